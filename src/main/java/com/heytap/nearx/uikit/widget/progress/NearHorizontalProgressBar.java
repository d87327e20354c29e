/*
 * The kit's horizontal progress bar, a platform ProgressBar that defaults to the horizontal bar
 * style.
 */
package com.heytap.nearx.uikit.widget.progress;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's bar progress indicator. */
public class NearHorizontalProgressBar extends android.widget.ProgressBar {

    public NearHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public NearHorizontalProgressBar(Context context, AttributeSet attrs) {
        // Without this default style attribute, a bar created in code would draw as the platform's
        // spinning circle.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public NearHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
