/*
 * Title bar that inflates its own layout holding a back image, a description text and a right-side
 * text button, configured from XML attributes and later by setters. Clicks on the back image and
 * the right text go to one OnViewClickListener, which is looked up at click time, so it may be set
 * after construction. The enabled state of the right text is shown by its color, black when
 * enabled and gray when disabled.
 */
package com.lanmenix.iot.lamp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.lamp.R;

public class LampTitleLayout extends RelativeLayout {
    private ImageView backImageView;
    private TextView descTextView;
    private TextView rightTextView;
    private TextView subTitleView;
    private OnViewClickListener viewClickListener;

    public LampTitleLayout(Context context) {
        this(context, null);
    }

    public LampTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LampTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this must come before initViews, since findViewById looks up children of
        // the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.lamp_title_bar_layout, this);
        initViews();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.myTitleLayout);
        // Defaults: the right text starts disabled and visible, with no background when the
        // attribute is absent.
        boolean itemEnable = attributes.getBoolean(R.styleable.myTitleLayout_rightEnable, false);
        String rightContent = attributes.getString(R.styleable.myTitleLayout_rightContent);
        String descText = attributes.getString(R.styleable.myTitleLayout_descText);
        boolean rightVisible = attributes.getBoolean(R.styleable.myTitleLayout_rightVisible, true);
        int rightTextBg = attributes.getResourceId(R.styleable.myTitleLayout_rightBackground, 0);
        // INVISIBLE keeps the right text's space in the layout, unlike GONE.
        rightTextView.setVisibility(rightVisible ? View.VISIBLE : View.INVISIBLE);
        rightTextView.setText(rightContent);
        rightTextView.setBackgroundResource(rightTextBg);
        rightTextView.setEnabled(itemEnable);
        rightTextView.setTextColor(itemEnable ? Color.BLACK : Color.GRAY);

        descTextView.setText(descText);
        // Recycled only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        attributes.recycle();
        backImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing.
                if (viewClickListener != null) {
                    viewClickListener.onBackClick();
                }
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.onRightClick();
                }
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener l) {
        viewClickListener = l;
    }

    private void initViews() {
        backImageView = findViewById(R.id.back_image_view);
        descTextView = findViewById(R.id.device_desc_text_view);
        // Black is only the starting description color; setTitleLayoutSwitch and setTextDescColor
        // can change it later.
        descTextView.setTextColor(Color.BLACK);
        rightTextView = findViewById(R.id.right_text_view);
        subTitleView = findViewById(R.id.tv_sub_title);
    }

    /**
     * Applies the same color rule as the constructor, so the enabled state and the color stay in
     * step.
     */
    public void setRightTextViewEnable(boolean enable) {
        rightTextView.setTextColor(enable ? Color.BLACK : Color.GRAY);
        rightTextView.setEnabled(enable);
    }

    public void setDescTextView(String desc) {
        descTextView.setText(desc);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public TextView getSubTitle() {
        return subTitleView;
    }

    public void setRightTextViewVisible(int visibility){
        rightTextView.setVisibility(visibility);
    }
    /**
     * Off leaves the back and right views unselected with black description text; on selects them
     * and turns the description text white.
     */
    public void setTitleLayoutSwitch(boolean isOff) {
        backImageView.setSelected(!isOff);
        rightTextView.setSelected(!isOff);
        if (isOff) {
            descTextView.setTextColor(Color.BLACK);
        } else {
            descTextView.setTextColor(Color.WHITE);
        }
    }

    public void setLeftImageViewRes(int id) {
        backImageView.setImageResource(id);
    }

    public void setRightTextViewBag(int id) {
        rightTextView.setBackgroundResource(id);
    }

    public void setTextDescColor(int color) {
        descTextView.setTextColor(color);
    }

    public ImageView getLeftImageView() {
        return backImageView;
    }

    public interface OnViewClickListener {
        void onBackClick();

        void onRightClick();
    }
}
