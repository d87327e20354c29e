/*
 * Title bar widget that inflates a layout holding a title text and an optional right-hand action
 * text. Only the two-argument constructor reads the XML attributes and inflates the layout, in
 * that order, and the setters work on the text views that this inflation assigns. The right action
 * is shown with its text and background only when the show flag attribute is true; otherwise it is
 * removed from the layout.
 */
package com.lanmenix.iot.outlet.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmenix.iot.outlet.R;

/**
 * 统一标题栏
 */

public class TitleView extends FrameLayout {
    private static final String TAG = "TitleView";

    private TextView titleView;
    private TextView rightOperationView;
    /**
     * When no attributes are given these keep their defaults: false, null, null and 0.
     */
    private boolean showRightOperation;
    private String titleName;
    private int rightDrawable;

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private String rightOperationName;

    private void init(Context context, AttributeSet attrs) {
        // Attributes must be read before initViews, because initViews applies them to the inflated
        // views.
        readAttributes(context, attrs);
        initViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.realme_outlet_TitleView);
            showRightOperation = ta.getBoolean(R.styleable.realme_outlet_TitleView_realme_outlet_isShowRightOperation, false);
            titleName = ta.getString(R.styleable.realme_outlet_TitleView_realme_outlet_titleName);
            rightOperationName = ta.getString(R.styleable.realme_outlet_TitleView_realme_outlet_rightOperationName);
            // 0 means no background resource was specified.
            rightDrawable = ta.getResourceId(R.styleable.realme_outlet_TitleView_realme_outlet_rightDrawable, 0);
            // The TypedArray must be recycled after reading; every value has already been copied
            // into fields.
            ta.recycle();
        }
    }

    private void initViews(Context context) {
        // The layout is inflated without a parent, so the layout params on its root are dropped;
        // addView below supplies MATCH_PARENT for both dimensions instead.
        View view = LayoutInflater.from(context).inflate(R.layout.realme_outlet_widget_title_view, null);
        // The same text view shows the title and receives the back click listener from
        // setBackClickListener.
        titleView = view.findViewById(R.id.tv_back);
        rightOperationView = view.findViewById(R.id.tv_right_operation);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView.setText(titleName);
        // GONE rather than INVISIBLE, so a hidden action takes no space. The name and background
        // are applied only when the action is shown.
        if (showRightOperation) {
            rightOperationView.setVisibility(VISIBLE);
            rightOperationView.setText(rightOperationName);
            rightOperationView.setBackgroundResource(rightDrawable);
        } else {
            rightOperationView.setVisibility(GONE);
        }
    }

    public void setRightOperationTextColor(int color) {
        rightOperationView.setTextColor(color);
    }

    public void setBackClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setTitleName(int id) {
        titleView.setText(id);
    }

    public void setTitleName(CharSequence name) {
        titleView.setText(name);
    }

    /**
     * Changes only the text; visibility stays as decided from the attributes at construction.
     */
    public void setRightOperationName(int id) {
        rightOperationView.setText(id);
    }

    public void setRightOperationName(CharSequence name) {
        rightOperationView.setText(name);
    }

    public void setRightOperationClickListener(OnClickListener listener) {
        rightOperationView.setOnClickListener(listener);
    }

    /**
     * Gives callers direct access to the right action view for changes that the setters do not
     * cover.
     */
    public TextView getRightText() {
        return rightOperationView;
    }
}
