/*
 * A text view that can be drawn in synthetic bold, chosen by a boolean bold attribute from the
 * XTypeTextType styleable. Every constructor passes its attributes to applyAttributes.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.iot.common.R;

public class RegularTextView extends androidx.appcompat.widget.AppCompatTextView {

    static Typeface typeface;
    private boolean bold=false;

    public RegularTextView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public RegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }


    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled right after the one read it is needed for.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTypeTextType);
            bold = a.getBoolean(R.styleable.XTypeTextType_bold,false);
            a.recycle();
        }

        // Fake bold is only ever switched on here; the one-argument constructor passes null attrs,
        // so its text keeps the default weight.
        if (bold) {
            getPaint().setFakeBoldText(true);
        }
    }
}
