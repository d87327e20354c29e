package com.lanmenix.iot.common.widgets.nearx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row container of a settings list item (the switch row's root): its children side by side.
 */
public class NearListSelectedItemLayout extends LinearLayout {

    public NearListSelectedItemLayout(Context context) {
        super(context);
    }

    public NearListSelectedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearListSelectedItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
