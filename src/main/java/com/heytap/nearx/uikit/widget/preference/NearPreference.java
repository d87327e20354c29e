/*
 * The kit's base preference row: it adds no behaviour to the androidx Preference, and each
 * constructor only hands its arguments to the matching super constructor.
 */
package com.heytap.nearx.uikit.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/** The kit's plain preference row. */
public class NearPreference extends Preference {

    public NearPreference(Context context) {
        super(context);
    }

    public NearPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
