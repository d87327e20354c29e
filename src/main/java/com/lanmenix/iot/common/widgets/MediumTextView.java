/*
 * A text view that draws fake-bold text when its XML sets the bold attribute of XTypeTextType.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.iot.common.R;

/**
 * Bold is off by default, so views created from code, and XML without bold, render normal weight.
 */
public class MediumTextView extends AppCompatTextView {
    private boolean bold = false;

    public MediumTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XTypeTextType);
            bold = typedArray.getBoolean(R.styleable.XTypeTextType_bold, false);
            typedArray.recycle();
        }

        // Fake bold thickens the strokes on this view's own paint instead of switching to a bold
        // typeface. It is applied once, at construction.
        if (bold) {
            TextPaint paint = this.getPaint();
            //实现文字加粗
            paint.setFakeBoldText(true);
        }
    }
}
