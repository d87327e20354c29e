package com.rm.base.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The load-more footer of XListView: a plain view that the refresh layout keeps.
 */
public class RefreshFooterView extends View {

    public RefreshFooterView(Context context) {
        super(context);
    }

    public RefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
