/*
 * Passes each constructor straight to the AppCompat text field and adds no behavior of its own.
 */
package com.heytap.nearx.uikit.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's text field. */
public class NearEditText extends androidx.appcompat.widget.AppCompatEditText {

    public NearEditText(Context context) {
        super(context);
    }

    public NearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
