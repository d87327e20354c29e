package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/** The kit's filled button. */
public class NearButton extends androidx.appcompat.widget.AppCompatButton {

    public NearButton(Context context) {
        super(context);
    }

    public NearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colour of the button's fill (its background), e.g. grey for a button that can't be used. */
    public void setButtonDrawableColor(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
