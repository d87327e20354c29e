/*
 * Adds nothing to the AppCompat check box. The three constructors pass their arguments straight to
 * the super class, so unlike InnerCheckBox its state stays a plain checked or unchecked boolean.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's check box. */
public class NearCheckBox extends androidx.appcompat.widget.AppCompatCheckBox {

    public NearCheckBox(Context context) {
        super(context);
    }

    public NearCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
