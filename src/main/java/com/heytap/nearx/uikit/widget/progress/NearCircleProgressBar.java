/*
 * The kit's round progress indicator: a platform ProgressBar with the default style, where each
 * constructor only forwards its arguments to the matching super constructor.
 */
package com.heytap.nearx.uikit.widget.progress;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's round loading indicator. */
public class NearCircleProgressBar extends android.widget.ProgressBar {

    public NearCircleProgressBar(Context context) {
        super(context);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
