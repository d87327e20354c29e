/*
 * ScrollView that reports each change of its vertical scroll offset to one optional listener. The
 * call happens after the framework's own onScrollChanged handling.
 */
package com.rm.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MakeListenerScrollView extends ScrollView {
    /**
     * Only one listener is held. Setting a new one replaces the old one, and null turns reporting
     * off.
     */
    private OnScrollListener listener;

    public MakeListenerScrollView(Context context) {
        super(context);
    }

    public MakeListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeListenerScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            // Only the new vertical offset is passed on. The horizontal and previous offsets are
            // dropped.
            listener.onScroll(y);
        }
    }
}
