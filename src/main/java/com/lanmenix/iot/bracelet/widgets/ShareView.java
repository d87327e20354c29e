/*
 * A RelativeLayout whose three constructors all chain to the three-argument form, so creation from
 * XML and from code both pass through the same init call.
 */
package com.lanmenix.iot.bracelet.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShareView extends RelativeLayout {

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }
}
