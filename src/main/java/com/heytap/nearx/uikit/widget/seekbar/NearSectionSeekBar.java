package com.heytap.nearx.uikit.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/** A {@link NearSeekBar} that moves in whole steps of its max, one section each. */
public class NearSectionSeekBar extends NearSeekBar {

    public NearSectionSeekBar(Context context) {
        super(context);
    }

    public NearSectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearSectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
