/*
 * A reusable settings row configured from the ItemCommonLayout XML attributes. init first reads
 * isCheckRight to pick one of two row layouts. It then reads the remaining attributes and applies
 * the title, optional value text, header and arrow drawables, minimum height and bottom divider,
 * and only then recycles the attribute array. When target_activty is given, a click on the row
 * starts that activity. The setters afterwards change single child views; showBottomLine alone
 * reuses the stored divider color and width.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.link.sport.R;

/**
 * 通用的条目Layout控件
 */
public class ItemCommonLayout extends RelativeLayout {
    /**
     * 标题文本
     */
    private String lableText = "";

    /**
     * 标题字体颜色
     */
    protected int lableColor;
    /**
     * 标题字体大小
     */
    protected int lableTextSize;

    /**
     * 值字体颜色
     */
    protected int valueColor;
    /**
     * 值字体大小
     */
    protected int valueTextsize;

    /**
     * 值文本
     */
    private String valueText = "";


    /**
     * 底部线条颜色
     */
    protected int bottomLineColor;

    /**
     * 布局是否显示底部线条
     */
    protected boolean isHasBottomLine = true;

    /**
     * 是否显示header
     */
    protected boolean isHasheader = true;

    /**
     * 是否显示文本值
     */
    protected boolean isHasvalue = false;

    /**
     * 底部线条宽度
     */
    private float linewidth = 1;
    /**
     * 点击后启动的页面类名
     */
    private String targetActivity;
    /**
     * These views come from whichever layout init inflated, so both row layouts must contain the
     * same ids.
     */
    private View view_line;
    private TextView tv_title;
    private TextView tv_value;

    private ImageView iv_arrow;

    private ImageView iv_header;

    /**
     * Stays null when the attribute is absent, and the layout's own arrow image is then kept.
     */
    private Drawable arrowDrawable;
    private Drawable hearderDrawable;
    /**
     * 是否是在右边样式
     */
    private boolean isCheckboxRight = false;
    private RelativeLayout itemLayout;
    /**
     * -1 means no minimum height was given; any other value is a pixel height applied to
     * itemLayout.
     */
    protected int itemMinHeight = -1;
    private ImageView iv_redpoint;

    public ItemCommonLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ItemCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    protected void init(final Context context, AttributeSet attrs) {


        // The one-argument constructor passes null attrs; every read below then falls back to its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemCommonLayout);
        isCheckboxRight = typedArray.getBoolean(R.styleable.ItemCommonLayout_isCheckRight, false);

        if (isCheckboxRight) {
            LayoutInflater.from(context).inflate(R.layout.sp_item_common_view2, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.sp_item_common_view, this, true);
        }

        iv_header = findViewById(R.id.iv_item_header);
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_title = findViewById(R.id.tv_tile);
        tv_value = findViewById(R.id.tv_value);
        view_line = findViewById(R.id.view_line);
        iv_redpoint = findViewById(R.id.img_dfu_red_point);
        // getString yields null when the attribute is absent, and the title then shows as empty
        // text.
        lableText = typedArray.getString(R.styleable.ItemCommonLayout_lable_text);
        lableColor = typedArray.getColor(R.styleable.ItemCommonLayout_lable_color, context.getResources().getColor(R.color.color_555656));
        // Read as a plain integer and applied with setTextSize(float), which treats it as sp, so
        // the default 12 means 12 sp.
        lableTextSize = typedArray.getInteger(R.styleable.ItemCommonLayout_lable_text_size, 12);

        valueText = typedArray.getString(R.styleable.ItemCommonLayout_value_text);
        valueColor = typedArray.getColor(R.styleable.ItemCommonLayout_value_color, context.getResources().getColor(R.color.color_999999));
        valueTextsize = typedArray.getInteger(R.styleable.ItemCommonLayout_value_text_size, 12);


        arrowDrawable = typedArray.getDrawable(R.styleable.ItemCommonLayout_right_arrow_drawable);

        hearderDrawable = typedArray.getDrawable(R.styleable.ItemCommonLayout_left_drawable);

        isHasBottomLine = typedArray.getBoolean(R.styleable.ItemCommonLayout_has_bottom_line, true);
        bottomLineColor = typedArray.getColor(R.styleable.ItemCommonLayout_bottom_line_color, context.getResources().getColor(R.color.fenge_line_color));
        // Pixels from the XML dimension; the later int cast truncates, so 1.5 px becomes 1 px and
        // anything below 1 px becomes 0.
        linewidth = typedArray.getDimension(R.styleable.ItemCommonLayout_bottom_line_width, 1);

        itemMinHeight = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_item_min_height, -1);
        isHasheader = typedArray.getBoolean(R.styleable.ItemCommonLayout_has_header_drawable, true);

        isHasvalue = typedArray.getBoolean(R.styleable.ItemCommonLayout_has_value_text, false);

        targetActivity = typedArray.getString(R.styleable.ItemCommonLayout_target_activty);
        itemLayout = findViewById(R.id.itemLayout);
        if (itemMinHeight != -1) {
            itemLayout.setMinimumHeight(itemMinHeight);
        }
        // With has_header_drawable true but no drawable given, the header keeps the image and
        // visibility the layout declares.
        if (isHasheader) {
            if (hearderDrawable != null) {
                iv_header.setImageDrawable(hearderDrawable);
                iv_header.setVisibility(VISIBLE);
            }
        } else {
            iv_header.setVisibility(GONE);
        }

        if (isHasvalue) {
            tv_value.setText(valueText);
            tv_value.setTextColor(valueColor);
            tv_value.setTextSize(valueTextsize);
        } else {
            tv_value.setVisibility(GONE);
        }

        if (arrowDrawable != null) {
            iv_arrow.setImageDrawable(arrowDrawable);
        }


        tv_title.setText(lableText);
        tv_title.setTextColor(lableColor);
        tv_title.setTextSize(lableTextSize);


        if (isHasBottomLine) {
            view_line.setVisibility(VISIBLE);

            view_line.setBackgroundColor(bottomLineColor);
            // This cast requires the divider's parent to be a RelativeLayout in both row layouts.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
            layoutParams.height = (int) linewidth;
            view_line.setLayoutParams(layoutParams);
        } else {
            view_line.setVisibility(GONE);
        }

        typedArray.recycle();

        // The value is a class name passed to setClassName with this context; without the
        // attribute the row gets no click listener here.
        if (targetActivity != null) {

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(), targetActivity);
                    getContext().startActivity(intent);
                }
            });
        }

    }

    public void showRedPoint(boolean isShow) {
        if (isShow) {
            iv_redpoint.setVisibility(View.VISIBLE);
        } else {
            iv_redpoint.setVisibility(View.GONE);
        }
    }

    public void setValueText(String valueText) {
        if (tv_value != null) {
            tv_value.setText(valueText);
        }

    }

    public void setTitleText(String titleText) {
        if (tv_title != null) {
            tv_title.setText(titleText);
        }
    }

    /**
     * Reads the view, so it reflects setTitleText; it returns an empty string only when no title
     * view was found.
     */
    public String getTitleText() {
        if (tv_title != null) {
            return tv_title.getText().toString();
        } else {
            return "";
        }

    }

    public void setArrowDrawable(int resId) {
        iv_arrow.setImageResource(resId);

    }

    /**
     * The arrow is not made GONE; it stays in the layout, shrunk to 1 px wide, so it takes almost
     * no room.
     */
    public void hideArrow() {
        iv_arrow.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = iv_arrow.getLayoutParams();
        layoutParams.width = 1;
        iv_arrow.setLayoutParams(layoutParams);
    }

    /**
     * Forces the header visible, even when has_header_drawable was false.
     */
    public void setLeftDrawable(int resId) {
        iv_header.setVisibility(VISIBLE);
        iv_header.setImageResource(resId);

    }

    public void setTitleTextColor(int color) {

        if (tv_title != null) {

            tv_title.setTextColor(color);
        }

    }

    /**
     * Stores the flag and reapplies the divider color and width read from the attributes.
     */
    public void showBottomLine(boolean isShow) {

        this.isHasBottomLine = isShow;
        if (isHasBottomLine) {
            view_line.setVisibility(VISIBLE);

            view_line.setBackgroundColor(bottomLineColor);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_line.getLayoutParams();

            layoutParams.height = (int) linewidth;
            view_line.setLayoutParams(layoutParams);
        } else {
            view_line.setVisibility(GONE);
        }
    }


    /**
     * A pixel height, set on itemLayout rather than on this view.
     */
    public void setItemMinHeight(int minHeight) {

        itemLayout.setMinimumHeight(minHeight);
    }
}
