/*
 * Text view whose paint can be switched to fake bold through the bold attribute of the NumTextType
 * styleable. Built in code it is bold; inflated from XML it is bold only when the attribute is
 * true.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.link.sport.R;

public class CycleNumTextView extends AppCompatTextView {

    /**
     * Stays true when there are no attributes; with attributes it is overwritten, defaulting to
     * false.
     */
    private boolean isBold = true;

    public CycleNumTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CycleNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CycleNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumTextType);
            isBold = typedArray.getBoolean(R.styleable.NumTextType_bold, false);
            typedArray.recycle();
        }
        // Fake bold is only ever switched on here, never cleared.
        if (isBold) {
            getPaint().setFakeBoldText(true);
        }
    }
}
