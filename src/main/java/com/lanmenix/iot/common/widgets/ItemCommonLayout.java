/*
 * A settings-style row view that inflates sp_item_common_view into itself, holding a header icon,
 * a title, a description, a value text, an arrow, a red dot and a bottom divider. initView first
 * reads every ItemCommonLayout XML attribute into fields and recycles the TypedArray. Only then
 * does it configure the child views, so XML is applied once at construction. After that, the
 * public setters change the child views directly. A target_activty attribute makes a click on the
 * row launch that Activity by class name.
 */
package com.lanmenix.iot.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.lanmenix.iot.common.R;

/**
 * 标准ItemLayout
 **/
public class ItemCommonLayout extends RelativeLayout {

    private TextView titleView;
    private TextView descView;
    private TextView valueView;

    @ColorInt
    protected int labelColor;
    /**
     * Text sizes here and in valueTextSize and desTextSize are read with getInteger and passed to
     * setTextSize, which treats them as sp, e.g. a value of 14 means 14sp.
     */
    protected int labelTextSize;
    private String labelText = "";
    private String valueText = "";
    @ColorInt
    protected int valueColor;
    protected int valueTextSize;
    protected boolean hasBottomLine = true;
    @ColorInt
    protected int bottomLineColor;
    protected boolean hasHeaderDrawable = true;
    private Drawable leftDrawable;
    private Drawable rightArrowDrawable;
    /**
     * The divider's height is in pixels. The default 1 is one raw pixel, not 1dp, and initView
     * truncates fractions, so 1.5px becomes 1.
     */
    private float bottomLineWidth = 1;

    private View bottomLineView;                //底部Line
    private ImageView headerImage;
    private ImageView arrowImage;
    private ImageView redPointImage;

    /**
     * -1 means the inner layout keeps its own minimum height. An attribute value that truncates to
     * -1 is treated the same way.
     */
    protected int minHeight = -1;
    protected boolean hasValueText = false;
    /**
     * Holds the class name of an Activity to open on click. It is null when the attribute is
     * absent, and then no click listener is installed.
     */
    private String targetActivity;

    protected String desText = "";
    @ColorInt
    protected int desColor;
    protected int desTextSize = 12;

    private RelativeLayout itemLayout;

    /**
     * These are the horizontal paddings of the inner row, in pixels, defaulting to sw_dp_20 and
     * sw_dp_18. initView applies start as left and end as right, with no right-to-left mirroring.
     */
    private int endPadding;
    private int startPadding;

    /**
     * Rows created from code pass null attributes, so every TypedArray lookup in initView falls
     * back to its default.
     */
    public ItemCommonLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ItemCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Subclasses can override this, but it runs from the constructors, so an override executes
     * before the subclass's own field initializers.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    protected void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true, the inflated layout becomes a child of this view. It must be in
        // place before the findViewById calls below.
        LayoutInflater.from(context)
                .inflate(R.layout.sp_item_common_view, this, true);

        headerImage = findViewById(R.id.iv_item_header);
        arrowImage = findViewById(R.id.iv_arrow);
        titleView = findViewById(R.id.tv_tile);
        descView = findViewById(R.id.desTv);
        valueView = findViewById(R.id.tv_value);
        bottomLineView = findViewById(R.id.view_line);
        redPointImage = findViewById(R.id.img_dfu_red_point);

        // The try/finally recycles the array even if a lookup throws. applyHeaderParams sits
        // inside the block because the array cannot be read after recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemCommonLayout);
        try {
            // getString returns null when the attribute is absent, which replaces the empty-string
            // field defaults.
            labelText = typedArray.getString(R.styleable.ItemCommonLayout_lable_text);
            labelColor = typedArray.getColor(R.styleable.ItemCommonLayout_lable_color,
                    context.getResources().getColor(R.color.color_555656));
            labelTextSize = typedArray.getInteger(
                    R.styleable.ItemCommonLayout_lable_text_size, 14);

            valueText = typedArray.getString(R.styleable.ItemCommonLayout_value_text);
            valueColor = typedArray.getColor(R.styleable.ItemCommonLayout_value_color,
                    context.getResources().getColor(R.color.sp_device_item_value_color));
            valueTextSize = typedArray.getInteger(
                    R.styleable.ItemCommonLayout_value_text_size, 12);

            desText = typedArray.getString(R.styleable.ItemCommonLayout_des_text);
            desColor = typedArray.getColor(R.styleable.ItemCommonLayout_des_color,
                    context.getResources().getColor(R.color.sp_device_item_value_color));
            desTextSize = typedArray.getInteger(
                    R.styleable.ItemCommonLayout_des_text_size, 12);
            rightArrowDrawable = typedArray.getDrawable(R.styleable.ItemCommonLayout_right_arrow_drawable);
            leftDrawable = typedArray.getDrawable(R.styleable.ItemCommonLayout_left_drawable);

            hasBottomLine = typedArray.getBoolean(R.styleable.ItemCommonLayout_has_bottom_line, true);
            bottomLineColor = typedArray.getColor(R.styleable.ItemCommonLayout_bottom_line_color,
                    context.getResources().getColor(R.color.divider_color));
            bottomLineWidth = typedArray.getDimension(R.styleable.ItemCommonLayout_bottom_line_width, 1);

            minHeight = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_item_min_height, -1);

            hasHeaderDrawable = typedArray.getBoolean(R.styleable.ItemCommonLayout_has_header_drawable, true);
            hasValueText = typedArray.getBoolean(R.styleable.ItemCommonLayout_has_value_text, false);
            targetActivity = typedArray.getString(R.styleable.ItemCommonLayout_target_activty);

            endPadding = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_layout_padding_end, context.getResources().getDimension(R.dimen.sw_dp_20));
            startPadding = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_layout_padding_start, context.getResources().getDimension(R.dimen.sw_dp_18));

            applyHeaderParams(typedArray);
        } finally {
            typedArray.recycle();
        }

        // Minimum height and paddings go on this inner row, not on the outer view.
        RelativeLayout itemLayout = findViewById(R.id.itemLayout);
        this.itemLayout = itemLayout;
        if (minHeight != -1) {
            itemLayout.setMinimumHeight(minHeight);
        }

        // If has_header_drawable is true but there is no left_drawable, the header keeps whatever
        // visibility the inflated layout gave it.
        if (hasHeaderDrawable) {
            if (leftDrawable != null) {
                headerImage.setImageDrawable(leftDrawable);
                headerImage.setVisibility(View.VISIBLE);
            }
        } else {
            headerImage.setVisibility(View.GONE);
        }

        // The value view is shown only when has_value_text is set. setValueText later changes the
        // text but never makes a hidden value view visible again.
        if (hasValueText) {
            valueView.setText(valueText);
            valueView.setTextColor(valueColor);
            valueView.setTextSize(valueTextSize);
        } else {
            valueView.setVisibility(View.GONE);
        }
        // Without right_arrow_drawable, the arrow keeps the image from the layout.
        if (rightArrowDrawable != null) {
            arrowImage.setImageDrawable(rightArrowDrawable);
        }

        titleView.setText(labelText);
        titleView.setTextColor(labelColor);
        titleView.setTextSize(labelTextSize);

        // setDes below sets the text again and hides the view when the description is null or
        // empty.
        descView.setText(desText);
        descView.setTextColor(desColor);
        descView.setTextSize(desTextSize);
        setDes(desText);

        if (hasBottomLine) {
            bottomLineView.setVisibility(View.VISIBLE);
            bottomLineView.setBackgroundColor(bottomLineColor);
            // This cast requires the divider's parent in sp_item_common_view to be a
            // RelativeLayout; any other parent throws ClassCastException.
            LayoutParams layoutParams = (LayoutParams) bottomLineView.getLayoutParams();
            layoutParams.height = (int) bottomLineWidth;
            bottomLineView.setLayoutParams(layoutParams);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }

        // setClassName resolves the name inside the context's own package, so it must be the fully
        // qualified name of an Activity declared there.
        if (targetActivity != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(), targetActivity);
                    getContext().startActivity(intent);
                }
            });
        }
        // This runs last. It keeps the inflated top and bottom padding and replaces only left and
        // right.
        itemLayout.setPadding(startPadding, itemLayout.getPaddingTop(), endPadding, itemLayout.getPaddingBottom());
    }

    /**
     * Null or empty text hides the description, and any other text shows it. For example,
     * setDes("") after setDes("On") collapses the row back to the title alone.
     */
    public void setDes(String desText) {
        this.desText = desText;
        if (TextUtils.isEmpty(desText)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(this.desText);
            descView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This only toggles visibility. Unlike showRedPoint, it keeps whatever image the view already
     * has.
     */
    public void setRedPointVisible(boolean visible) {
        redPointImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * This also assigns the red-dot drawable, so the dot appears even if the layout gave the view
     * no image.
     */
    public void showRedPoint() {
        redPointImage.setImageResource(R.drawable.shape_red_point);
        redPointImage.setVisibility(View.VISIBLE);
    }

    public void hideRedPoint() {
        redPointImage.setVisibility(View.GONE);
    }

    public void setValueText(String value) {
        if (valueView != null) {
            valueView.setText(value);
        }
    }

    public void setValueTextColor(int color) {
        if (valueView != null) {
            valueView.setTextColor(color);
        }
    }

    public void setTitleText(CharSequence value) {
        if (titleView != null) {
            titleView.setText(value);
        }
    }

    /**
     * Returns an empty string rather than null when no title view was found.
     */
    public String getTitleText() {
        if (titleView != null) {
            return titleView.getText().toString();
        }
        return "";
    }

    public void setArrowDrawable(@DrawableRes int drawableRes) {
        arrowImage.setImageResource(drawableRes);
    }

    /**
     * Replaces any existing tint with a single colour used for every state.
     */
    public void setArrowDrawableTintColor(@ColorInt int color) {
        arrowImage.setImageTintList(ColorStateList.valueOf(color));
    }

    /**
     * Forces the header visible, even when has_header_drawable was false.
     */
    public void setLeftDrawable(@DrawableRes int drawableRes) {
        headerImage.setVisibility(View.VISIBLE);
        headerImage.setImageResource(drawableRes);
    }

    public void setLeftDrawableTintColor(@ColorInt int color) {
        headerImage.setImageTintList(ColorStateList.valueOf(color));
    }

    public void setTitleTextColor(@ColorInt int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Returns the last stored colour, whether it came from des_color or from setDesColor.
     */
    @ColorInt
    public int getDesColor() {
        return desColor;
    }

    public void setDesColor(@ColorInt int desColor) {
        this.desColor = desColor;
        if (descView != null) {
            descView.setTextColor(desColor);
        }
    }

    /**
     * The value is in pixels. It targets the same inner row as item_min_height.
     */
    public void setItemMinHeight(int minHeightVal) {
        itemLayout.setMinimumHeight(minHeightVal);
    }

    /**
     * Each of width, height and end margin is overridden only when its attribute is present.
     * Otherwise the layout's own values stand, so the -1 fallbacks are never used. Values are
     * pixel dimensions truncated to int.
     */
    private void applyHeaderParams(TypedArray typedArray) {
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
        if (typedArray.hasValue(R.styleable.ItemCommonLayout_header_drawable_width)) {
            headerParams.width = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_header_drawable_width, -1);
        }
        if (typedArray.hasValue(R.styleable.ItemCommonLayout_header_drawable_height)) {
            headerParams.height = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_header_drawable_height, -1);
        }
        if (typedArray.hasValue(R.styleable.ItemCommonLayout_header_drawable_margin_end)) {
            headerParams.setMarginEnd((int) typedArray.getDimension(R.styleable.ItemCommonLayout_header_drawable_margin_end, -1));
        }
        headerImage.setLayoutParams(headerParams);
    }

    /**
     * Exposes the value TextView itself, so callers can style it beyond what the setters here
     * cover.
     */
    public TextView getValueTextView() {
        return valueView;
    }
}
