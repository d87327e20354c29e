/*
 * Compound view made of a text label and an indeterminate progress bar. Attributes set the label
 * and an optional spinner tint, and setMode switches the spinner's visibility and the text colour
 * together.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.R;

public class TextProgressLayout extends ConstraintLayout {
    private TextView descText;
    private ProgressBar progressBar;

    public TextProgressLayout(@NonNull Context context) {
        super(context);
        initAttrs(context, null);
    }

    public TextProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public TextProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Inflates the layout and binds the views. Every constructor calls this; the single-argument
     * constructor passes null attributes. Every instance starts in mode 1.
     */
    protected void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_text_progress, this, true);
        descText = findViewById(R.id.tv_desc);
        progressBar = findViewById(R.id.progressbar);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextProgressLayout);
        // Styleable index 0 is the label; when it is absent, a null label is set.
        String desc = a.getString(0);
        descText.setText(desc);
        // Index 1 tints the spinner only when it is present; otherwise the progress bar keeps its
        // own tint.
        if (a.hasValue(1)) {
            @ColorInt int tint = a.getColor(1, 0);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(tint));
        }
        a.recycle();

        setMode(1);
    }


    /**
     * No value list is declared here, so any int compiles at call sites.
     */
    public @interface Mode {}

    /**
     * 0 shows the spinner with blue text, 1 hides it with grey text, and -1 hides it with blue
     * text. Any other value leaves the view unchanged.
     */
    public void setMode(@Mode int mode) {
        switch (mode) {
            case 0: {
                progressBar.setVisibility(View.VISIBLE);
                descText.setTextColor(getContext().getResources().getColor(R.color.blue_3D99FF));
            }
            break;
            case 1: {
                progressBar.setVisibility(View.GONE);
                descText.setTextColor(getContext().getResources().getColor(R.color.text_grey));
            }
            break;
            case -1: {
                progressBar.setVisibility(View.GONE);
                descText.setTextColor(getContext().getResources().getColor(R.color.blue_3D99FF));
            }
            break;
            default:
                break;
        }
    }
}
