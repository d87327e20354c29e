/*
 * Builds a reusable title bar by inflating R.layout.title_view into this RelativeLayout and
 * keeping references to its left icon, centered title, subtitle, right icon, right text, drop-down
 * icon and root layout. Every constructor runs initView, so any setter may be called right after
 * construction; most setters forward to one child view, and several resolve resource ids through
 * getResources(). The right side has an icon and a text slot, and the text setters that take a
 * listener hide the icon. Tapping the left icon goes back in the hosting Activity unless a caller
 * replaces that listener.
 */
package com.lanmenix.iot.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.R;

/**
 * @desc : 统一标题组件
 */
public class TitleView extends RelativeLayout {
    private ImageView leftImg;
    private TextView centerText;
    private ImageView rightImg;
    private TextView rightText;
    private LinearLayout rootLayout;
    private ImageView dropDownImg;
    private RelativeLayout titleLayout;
    private int dragStatus = 0;
    private TextView subTitle;


    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Must run before any setter, since every view field is assigned only here; inflating with
     * this as root attaches the layout's children directly to this view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.title_view, this);
        leftImg = (ImageView) findViewById(R.id.left);
        centerText = (TextView) findViewById(R.id.center);
        rightImg = (ImageView) findViewById(R.id.right);
        rightText = (TextView) findViewById(R.id.tv_syn);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        dropDownImg = (ImageView) findViewById(R.id.iv_down);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        subTitle = findViewById(R.id.tv_sub_title);
        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is the one captured from the constructor; when it is not an
                // Activity, such as an application context, the default back tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }

            }
        });
    }

    public void setLeftResource(int res) {
        leftImg.setImageResource(res);
    }

    public void setLeftDrawable(Drawable res) {
        leftImg.setImageDrawable(res);
    }

    public void setLeftImgVisiable(boolean isVisiable) {
        leftImg.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    public void setCenterText(String text) {
        centerText.setSingleLine(true);// 设置文本显示一行
        centerText.setText(text);
    }

    public void setCenterText(int resId) {
        centerText.setSingleLine(true);// 设置文本显示一行
        centerText.setText(getResources().getString(resId));
    }

    /**
     * resId is a dimension resource, not a size; it is turned into whole pixels and applied with
     * COMPLEX_UNIT_PX so TextView does not scale it again.
     */
    public void setCenterTextSize(int resId) {
        int dimen = getResources().getDimensionPixelSize(resId);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
    }

    /**
     * Both color arguments are color resource ids resolved through getResources(), not color
     * values; calling this always makes the subtitle visible, even when subTitles is empty.
     */
    public void setTitleWithColors(String title, String subTitles, int titleColor, int subTitleColor) {
        centerText.setTextColor(getResources().getColor(titleColor));
        centerText.setText(title);
        subTitle.setVisibility(VISIBLE);
        subTitle.setText(subTitles);
        subTitle.setTextColor(getResources().getColor(subTitleColor));
    }

    public void setSubTitleVisible(boolean isVisible){
        if(isVisible){
            subTitle.setVisibility(VISIBLE);
        }else {
            subTitle.setVisibility(GONE);
        }
    }

    public void setTitle(String title, String subTitles) {
        setTitleWithColors(title, subTitles, R.color.color_d9000000, R.color.color_8c000000);
    }

    public void setRightTextSize(int resId) {
        int dimen = getResources().getDimensionPixelSize(resId);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
    }

    public void setCenterTextColor(int color) {
        centerText.setTextColor(getResources().getColor(color));
    }

    /**
     * alpha runs from 0 to 255, so 0 is transparent and 255 is opaque.
     */
    public void setTitleAlpha(int alpha) {
        // Applies to the whole bar and all its children; for example 128 gives 128/255f, about
        // 0.5.
        setAlpha(alpha / 255f);
    }

    public void setRightResource(int res) {
        rightImg.setImageResource(res);
    }

    public void setRightDrawable(Drawable res) {
        rightImg.setImageDrawable(res);
    }

    public void setRightImgVisiable(boolean isVisiable) {
        // Unlike the left icon, a hidden right icon becomes INVISIBLE and keeps its space in the
        // layout.
        rightImg.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Replaces the default back-press listener set in initView and makes the icon visible in
        // case it was hidden.
        leftImg.setVisibility(VISIBLE);
        leftImg.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightImg.setOnClickListener(listener);
    }

    public void setRightClickable(boolean clickable) {
        rightImg.setClickable(clickable);
        // The disabled state is shown by dimming to half opacity, since clickable alone does not
        // change how the icon looks.
        rightImg.setAlpha(clickable ? 1f : 0.5f);
    }

    public void setRightString(String rightStr) {
        rightText.setText(rightStr);
    }

    /**
     * 获取当前右侧文本
     *
     * @return 右侧标题文本
     */
    public String getRightText() {
        if (rightText != null) {
            return rightText.getText().toString();
        } else {
            return "";
        }
    }

    public void setRightTitleColor(int color) {
        rightText.setTextColor(getResources().getColor(color));
    }

    public void setSpaceLineShow(boolean isShow) {
        if (isShow) {
            findViewById(R.id.space_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.space_line).setVisibility(View.INVISIBLE);
        }

    }

    public void setRightTvListener(OnClickListener listener) {
        // Switches the right side to text mode: shows the text, removes the icon from the layout,
        // and attaches the listener to the text.
        rightText.setVisibility(VISIBLE);
        rightImg.setVisibility(GONE);
        rightText.setOnClickListener(listener);
    }

    /**
     * 设置背景并清除根布局背景
     */
    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        // The superclass constructor may call setBackground before initView has assigned
        // rootLayout, so the null check avoids a crash during construction.
        if (rootLayout != null) {
            rootLayout.setBackground(null);
        }
    }

    /**
     * This overload takes a color resource id and paints the inner root layout, leaving this
     * view's own background unchanged.
     */
    public void setBackground(int color) {
        rootLayout.setBackgroundColor(getResources().getColor(color));
    }

    public void setBackgroundDrawable(int drawable) {
        rootLayout.setBackground(getResources().getDrawable(drawable));
    }

    public void setRightTextWithListener(int rightText, OnClickListener listener) {
        // -1 means keep the current right side unchanged; the parameter shadows the field, so
        // this.rightText is the TextView and rightText is the string resource id.
        if (rightText != -1) {
            this.rightText.setText(rightText);
            this.rightText.setVisibility(VISIBLE);
            this.rightText.setOnClickListener(listener);
            this.rightImg.setVisibility(GONE);
        }
    }

    public void setRightTextClickable(boolean clickable) {
        if (rightText != null) {
            rightText.setClickable(clickable);
        }
    }

    public void setIvDrapDownImg(int resId) {
        if (dropDownImg != null) {
            dropDownImg.setImageResource(resId);
        }
    }

    public void setDragStatus(int dragStatus) {
        this.dragStatus = dragStatus;
    }

    public void setRightTvVisible(boolean visible) {
        rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TextView getRightTextView() {
        return rightText;
    }

}
