/*
 * The kit's switch row; it adds nothing to the androidx SwitchPreferenceCompat, and every
 * constructor passes its arguments straight to the matching super constructor.
 */
package com.heytap.nearx.uikit.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

/** The kit's switch row. */
public class NearSwitchPreference extends SwitchPreferenceCompat {

    public NearSwitchPreference(Context context) {
        super(context);
    }

    public NearSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
