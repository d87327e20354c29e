/*
 * TextView that always reports itself as focused. Code that checks isFocused, such as marquee
 * scrolling, treats it as focused without real focus.
 */
package com.rm.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/* 用于跑马灯效果 - 伪装为“获取焦点的控件，跑马灯就会自动滚动起来” */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
