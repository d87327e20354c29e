/*
 * A text view meant for numeric text. It draws fake bold when created from code, and from XML only
 * when the NumTextType bold attribute is true.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.iot.common.R;

/**
 * 此类专用于纯数字的TextView
 */
public class NumTextView extends AppCompatTextView {
    /**
     * The true default matters only for views created from code. XML inflation replaces it with
     * the attribute, which defaults to false.
     */
    private boolean bold = true;

    public NumTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumTextType);
            bold = typedArray.getBoolean(R.styleable.NumTextType_bold, false);
            typedArray.recycle();
        }

        // Applies synthetic bolding on this view's paint instead of a bold typeface, once at
        // construction.
        if (bold) {
            TextPaint paint = this.getPaint();
            //实现文字加粗
            paint.setFakeBoldText(true);
        }
    }
}
