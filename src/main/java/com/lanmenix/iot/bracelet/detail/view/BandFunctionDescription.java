/*
 * Compound view that inflates a title-and-description layout into itself, fills both text views
 * from XML attributes while being built, and lets callers replace the text or hide the inner block
 * later. Every constructor ends in the three-argument one. That constructor must inflate and look
 * up the children before reading attributes, because applying the attributes writes straight into
 * those child views.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;

/**
 * 描述:功能说明
 */
public class BandFunctionDescription extends LinearLayout {
    private TextView descriptionView;
    private LinearLayout bandFunctionLayout;
    private TextView titleView;
    private String titleText;
    private String descriptionText;


    public BandFunctionDescription(Context context) {
        this(context, null);
    }

    public BandFunctionDescription(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BandFunctionDescription(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        loadAttributes(context, attrs);
    }

    private void initViews(Context context) {
        // Attaching to this makes the inflated layout a child of this LinearLayout, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.lx_sp_band_function_describe, this);
        bandFunctionLayout = (LinearLayout)findViewById(R.id.band_function);
        titleView = (TextView)findViewById(R.id.band_function_title);
        descriptionView = (TextView)findViewById(R.id.band_function_des);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BandFunctionDescription);
        // getString returns null when the attribute is absent from the XML, and a TextView shows
        // null as empty text.
        titleText = typedArray.getString(R.styleable.BandFunctionDescription_band_function_title);
        descriptionText = typedArray.getString(R.styleable.BandFunctionDescription_band_function_des);
        setContent(titleText, descriptionText);
        typedArray.recycle();
    }

    /**
     * 设置band功能是否显示
     */
    public void setShow(boolean show) {
        // Only the inner band_function block changes visibility, not this view itself; GONE also
        // frees the block's space in the parent.
        if (show) {
            bandFunctionLayout.setVisibility(VISIBLE);
        } else {
            bandFunctionLayout.setVisibility(GONE);
        }
    }

    public void setContent(String title, String description) {
        titleView.setText(title);
        descriptionView.setText(description);
    }
}
