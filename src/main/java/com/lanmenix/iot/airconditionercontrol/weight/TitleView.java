/*
 * Custom title bar whose text, right-hand action label and background come from XML attributes.
 * The two-argument constructor reads those attributes first and then inflates and configures the
 * child views from them. The public setters later change the same two TextViews.
 */
package com.lanmenix.iot.airconditionercontrol.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmenix.iot.airconditionercontrol.R;

public class TitleView extends FrameLayout {
    private static final String TAG = "TitleView";
    private TextView backView;
    private String titleName;
    private String rightOperationName;
    private boolean showRightOperation;
    private TextView rightView;
    private int rightDrawable;

    /**
     * This constructor neither inflates nor looks up the child views, so the setters below need an
     * instance built with the AttributeSet constructor.
     */
    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        inflateView(context);
    }
    // 读取配置属性
    private void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes the defaults stay as they are, which means a hidden right action, a
        // null title and a drawable id of 0.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.realme_aircon_TitleView);
            showRightOperation = ta.getBoolean(R.styleable.realme_aircon_TitleView_realme_aircon_isShowRightOperation, false);
            titleName = ta.getString(R.styleable.realme_aircon_TitleView_realme_aircon_titleName);
            rightOperationName = ta.getString(R.styleable.realme_aircon_TitleView_realme_aircon_rightOperationName);
            rightDrawable = ta.getResourceId(R.styleable.realme_aircon_TitleView_realme_aircon_rightDrawable,0);
            ta.recycle();
        }
    }

    private void inflateView(Context context) {
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.realme_aircon_widget_title_view, null);
        backView = contentView.findViewById(R.id.tv_back);
        rightView = contentView.findViewById(R.id.tv_right_operation);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backView.setText(titleName);
        if (showRightOperation) {
            rightView.setVisibility(VISIBLE);
            rightView.setText(rightOperationName);
            // A rightDrawable of 0, the default when the attribute is missing, clears the view's
            // background.
            rightView.setBackgroundResource(rightDrawable);
        } else {
            rightView.setVisibility(GONE);
        }
    }

    public void setRightOperationTextColor(int color){
        rightView.setTextColor(color);
    }

    public void setBackClickListener(OnClickListener onClickListener) {
        backView.setOnClickListener(onClickListener);
    }

    public void setTitleName(int title) {
        backView.setText(title);
    }

    public void setTitleName(CharSequence title) {
        backView.setText(title);
    }

    public void setRightOperationName(int nameRes) {
        rightView.setText(nameRes);
    }

    public void setRightOperationName(CharSequence name) {
        rightView.setText(name);
    }

    public void setRightOperationClickListener(OnClickListener onClickListener) {
        rightView.setOnClickListener(onClickListener);
    }

    /**
     * Exposes the right action view so callers can change properties that the setters do not
     * cover.
     */
    public TextView getRightText() {
        return rightView;
    }

}
