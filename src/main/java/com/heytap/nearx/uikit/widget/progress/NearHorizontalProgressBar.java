package com.heytap.nearx.uikit.widget.progress;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's bar progress indicator. */
public class NearHorizontalProgressBar extends android.widget.ProgressBar {

    public NearHorizontalProgressBar(Context context) {
        super(context);
    }

    public NearHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
