/*
 * Adds nothing to the AppCompat button. Each constructor passes its arguments to the super class,
 * and unlike NearButton it has no setter for its fill colour.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's outlined button. */
public class NearOutlineButton extends androidx.appcompat.widget.AppCompatButton {

    public NearOutlineButton(Context context) {
        super(context);
    }

    public NearOutlineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearOutlineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
