package com.heytap.nearx.uikit.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/** A {@link NearSeekBar} that moves in whole steps of its max, one section each. */
public class NearSectionSeekBarCompat extends NearSeekBar {

    public NearSectionSeekBarCompat(Context context) {
        super(context);
    }

    public NearSectionSeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearSectionSeekBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
