/*
 * EditText subclass whose only change is in onCreateInputConnection, where it clears one bit of
 * imeOptions after the platform has filled them.
 */
package com.rm.store.user.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Edit box that clears the IME "no enter action" flag.
 */
public class InputsEditText extends EditText {
    public InputsEditText(Context context) {
        super(context);
    }

    public InputsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection con = super.onCreateInputConnection(outAttrs);
        if (con != null) {
            // Applied only when super created a connection and after it filled outAttrs; otherwise
            // the options stay as the platform set them.
            outAttrs.imeOptions &= ~0x40000000;
        }
        return con;
    }
}
