/*
 * The kit's category heading over a group of preference rows; it adds nothing to the androidx
 * PreferenceCategory, and each constructor passes its arguments unchanged to the matching super
 * constructor.
 */
package com.heytap.nearx.uikit.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;

/** The kit's heading over a group of rows. */
public class NearPreferenceCategory extends PreferenceCategory {

    public NearPreferenceCategory(Context context) {
        super(context);
    }

    public NearPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
