/*
 * A compound view that inflates a layout into itself holding a number text and a tip text, fills
 * both from XML attributes when these are given, and offers setters for each. setNumber hides the
 * number view for null or empty input rather than showing blank text.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.R;

public class TextNumberLayout extends RelativeLayout {

    private TextView numberView;
    private TextView tipView;

    public TextNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_text_number, this, true);
        numberView = (TextView) findViewById(R.id.tvNumber);
        tipView = (TextView) findViewById(R.id.tv_tip);
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TextNumberLayout);
            // Styleable index 1 supplies the number and index 0 the tip; recycle releases the
            // TypedArray after both are read.
            setTexts(arr.getString(1), arr.getString(0));
            arr.recycle();
        }
    }

    /**
     * Visibility is left unchanged here, so a number view hidden by setNumber stays hidden.
     */
    public void setTexts(String number, String tip) {
        numberView.setText(number);
        tipView.setText(tip);
    }

    public void setTip(String text) {
        tipView.setText(text);
    }

    public void setTip(int resId) {
        tipView.setText(resId);
    }

    public void setNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            numberView.setVisibility(GONE);
        } else {
            numberView.setVisibility(VISIBLE);
            numberView.setText(number);
        }
    }

}
