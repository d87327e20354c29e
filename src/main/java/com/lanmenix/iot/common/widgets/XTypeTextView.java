/*
 * A text view that turns on fake bold on its paint when the bold styled attribute is true; all
 * three constructors run the same attribute step after the base constructor.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.iot.common.R;

public class XTypeTextView extends AppCompatTextView {
    private boolean bold = false;

    public XTypeTextView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public XTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public XTypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Without attrs, as from the code-only constructor, bold stays false and the paint is left
        // unchanged.
        if (attrs != null) {
            // Reads with no default style, so the defStyleAttr passed to the three-argument
            // constructor has no effect on bold.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTypeTextType);
            bold = a.getBoolean(com.lanmenix.iot.common.R.styleable.XTypeTextType_bold, false);
            a.recycle();
        }
        if (bold) {
            getPaint().setFakeBoldText(true);
        }
    }
}
