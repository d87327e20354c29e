/*
 * A settings row with a title, an optional description, an optional left icon, a bottom divider
 * and a SwitchButton. Attributes from the ItemCommonLayout styleable are read only when attrs is
 * non-null; otherwise the field defaults stay. The switch's own listener forwards every checked
 * change to the OnToggleListener. It is installed before setChecked(isOpen), but no
 * OnToggleListener can be set during construction, so outside code never hears the initial state.
 * After construction the switch, not the isOpen field, holds the checked state.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.widgets.SwitchButton;

public class ItemCommonToggleLayout extends RelativeLayout {


    /**
     * Kept in step by setTitle and read back by getTitle instead of the view.
     */
    protected String titleText = "";

    protected String desText = "";
    protected int titleColor;
    protected int desColor;
    /**
     * 标题字体大小
     */
    protected int titleTextSize = 16;
    protected int desTextsize = 12;
    protected boolean isHasBottomLine = true;
    /**
     * Divider height in pixels; it is truncated to an int wherever it is applied.
     */
    protected float linewidth = 1;
    protected String targetActivity;
    protected View view_line;
    protected TextView tv_title;
    private TextView tv_des;
    protected ImageView iv_header;

    protected Drawable hearderDrawable;
    /**
     * Only the initial checked state from is_open; isOpen() reads the switch instead.
     */
    private boolean isOpen;
    private OnToggleListener onToggleListener;
    private SwitchButton switchButton;
    private LinearLayout itemLayout;
    protected int bottomLineColor;
    /**
     * -1 means no minimum height was given.
     */
    protected int itemMinHeight = -1;

    public ItemCommonToggleLayout(Context context) {
        super(context);
        init(context,null);
    }

    public ItemCommonToggleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.sp_item_toggle_item, this, true);
        // Without attrs, bottomLineColor stays 0, a fully transparent color, and the title keeps
        // the color and size the layout declares.
        if (attrs!=null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemCommonLayout);
            isOpen = typedArray.getBoolean(R.styleable.ItemCommonLayout_is_open, false);
            titleText = typedArray.getString(R.styleable.ItemCommonLayout_lable_text);
            titleColor = typedArray.getColor(R.styleable.ItemCommonLayout_lable_color, context.getResources().getColor(R.color.color_333333));
            titleTextSize = typedArray.getInteger(R.styleable.ItemCommonLayout_lable_text_size, 16);

            desText = typedArray.getString(R.styleable.ItemCommonLayout_des_text);
            desColor = typedArray.getColor(R.styleable.ItemCommonLayout_des_color, context.getResources().getColor(R.color.color_666666));
            desTextsize = typedArray.getInteger(R.styleable.ItemCommonLayout_des_text_size, 12);

            hearderDrawable = typedArray.getDrawable(R.styleable.ItemCommonLayout_left_drawable);

            isHasBottomLine = typedArray.getBoolean(R.styleable.ItemCommonLayout_has_bottom_line, true);
            bottomLineColor = typedArray.getColor(R.styleable.ItemCommonLayout_bottom_line_color, context.getResources().getColor(R.color.fenge_line_color));
            linewidth = typedArray.getDimension(R.styleable.ItemCommonLayout_bottom_line_width, 1);

            itemMinHeight = (int) typedArray.getDimension(R.styleable.ItemCommonLayout_item_min_height, -1);
            targetActivity = typedArray.getString(R.styleable.ItemCommonLayout_target_activty);
            typedArray.recycle();
        }

        iv_header = findViewById(R.id.left_drawable);
        tv_title = findViewById(R.id.tv_tile);
        tv_des = findViewById(R.id.desTv);
        view_line = findViewById(R.id.view_line);
        itemLayout = findViewById(R.id.itemLayout);
        if (itemMinHeight != -1) {
            itemLayout.setMinimumHeight(itemMinHeight);
        }

        if (hearderDrawable != null) {
            iv_header.setImageDrawable(hearderDrawable);
            iv_header.setVisibility(VISIBLE);
        } else {
            iv_header.setVisibility(GONE);
        }

        // Color and size are applied only from attributes, so a row built in code keeps the
        // layout's title style.
        if (attrs != null) {
            tv_title.setTextColor(titleColor);
            tv_title.setTextSize(titleTextSize);
        }
        // An absent or empty title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(titleText)) {
            tv_title.setText(titleText);
        } else {
            tv_title.setVisibility(GONE);
        }


        if (isHasBottomLine) {
            view_line.setVisibility(VISIBLE);

            view_line.setBackgroundColor(bottomLineColor);
            // This cast requires the divider's parent to be a LinearLayout in the toggle layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_line.getLayoutParams();
            layoutParams.height = (int) linewidth;
            view_line.setLayoutParams(layoutParams);
        } else {
            view_line.setVisibility(GONE);
        }


        // The value is a class name passed to setClassName with this context; without it no click
        // listener is set.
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

        switchButton = findViewById(R.id.alarm_switch);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (onToggleListener != null) {
                    onToggleListener.onToggle(switchButton, isChecked);
                }
            }
        });
        switchButton.setChecked(isOpen);
        // Hides the description when the attribute was absent or empty.
        setDes(desText);

    }


    /**
     * Reads the switch, so it reflects both user taps and setOpen.
     */
    public boolean isOpen() {
        return switchButton.isChecked();
    }

    public void setOpen(boolean open) {
        LogUtil.d("setOpen:" + open);
        switchButton.setChecked(open);
    }

    public SwitchButton getSwitchButton() {

        return switchButton;
    }

    public void setDes(String desStr) {

        this.desText = desStr;

        if (TextUtils.isEmpty(this.desText)) {
            tv_des.setVisibility(GONE);
        } else {
            tv_des.setText(desText);
            tv_des.setVisibility(VISIBLE);
        }
    }


    /**
     * A null or empty stored title gives an empty string; the result reflects the attribute and
     * setTitle only.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(titleText)) {
            return "";
        }
        return titleText;
    }

    public void setTitle(String title) {
        this.titleText = title;
        if (TextUtils.isEmpty(this.titleText)) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setText(this.titleText);
            tv_title.setVisibility(VISIBLE);
        }
    }


    /**
     * Changes the view only; the stored titleColor stays as it was.
     */
    public void setLableColor(int color) {

        tv_title.setTextColor(color);
    }



    public void setLeftDrawable(int resid) {

        iv_header.setImageResource(resid);
        iv_header.setVisibility(VISIBLE);
    }

    /**
     * Shows the icon as a square of sw_dp_30 pixels on each side; the cast requires a LinearLayout
     * parent.
     */
    public void setLeftDrawableWH() {

        iv_header.setVisibility(VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_header.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.sw_dp_30);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.sw_dp_30);
        iv_header.setLayoutParams(layoutParams);
    }


    public void setLeftDrawable(Drawable drawable) {

        iv_header.setImageDrawable(drawable);
        iv_header.setVisibility(VISIBLE);
    }

    /**
     * Only toggles visibility; color and height stay as they were.
     */
    public void setVisibleBottomLine(boolean isVisible) {
        view_line.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Shows the divider in the given color and keeps its current height and margins.
     */
    public void showBottomLine(int color) {
        view_line.setVisibility(VISIBLE);
        view_line.setBackgroundColor(color);
    }

    /**
     * Shows the divider at the stored line width with a left margin of sw_dp_55 and sets the other
     * three margins to 0.
     */
    public void setLeftSpace() {
        view_line.setVisibility(VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_line.getLayoutParams();
        layoutParams.height = (int) linewidth;
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.sw_dp_55), 0, 0, 0);
        view_line.setLayoutParams(layoutParams);
    }

    public interface OnToggleListener {
        void onToggle(SwitchButton button, boolean isOpen);
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }





    /**
     * A pixel height, set on itemLayout rather than on this view.
     */
    public void setItemMinHeight(int minHeight) {

        itemLayout.setMinimumHeight(minHeight);
    }

}
