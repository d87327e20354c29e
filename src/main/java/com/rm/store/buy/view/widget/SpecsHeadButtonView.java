/*
 * Custom view for a specs head button. It inflates a layout with a name label and two stacked
 * views, and colors both views with the same vertical oval gradient taken from a TopBean. The top
 * view is shown only while the button is selected. setSelect stores the state and refreshes
 * visibility at once, and isSelectState reads the same field.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.SpecsEntity;

/**
 * 规格头按钮
 */
public class SpecsHeadButtonView extends FrameLayout {

    private View bottomView;
    private View topView;
    private TextView nameText;

    /**
     * -1 means not selected and 1 means selected; these are the only two values ever assigned.
     */
    private int selectedState = -1;

    public SpecsHeadButtonView(Context context) {
        super(context);
        initView();
    }

    public SpecsHeadButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpecsHeadButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the child views exist before setData or setSelect runs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.store_view_specs_head_button, this, true);
        bottomView = findViewById(R.id.v_specs_head_btn_bottom);
        topView = findViewById(R.id.v_specs_head_btn_top);
        nameText = findViewById(R.id.tv_btn_content);
    }

    /**
     * 更新显示隐藏
     */
    public void updateTopVisibility() {
        if (selectedState == -1) {
            topView.setVisibility(GONE);
        } else {
            topView.setVisibility(VISIBLE);
        }
    }

    public boolean isSelectState() {
        return selectedState != -1;
    }

    public void setSelect(boolean select) {
        if (select) {
            selectedState = 1;
        } else {
            selectedState = -1;
        }
        updateTopVisibility();
    }

    public void setData(SpecsEntity.TopBean topBean) {
        if (topBean == null) {
            return;
        }
        nameText.setText(topBean.getColorName());
        // The gradient is applied only when both colors are non-empty; otherwise the backgrounds
        // stay as they were. A null color string throws here, and parseColor throws on a string it
        // cannot parse.
        if (!topBean.getStartColor().isEmpty() && !topBean.getEndColor().isEmpty()) {
            int[] intc = {Color.parseColor(topBean.getStartColor()), Color.parseColor(topBean.getEndColor())};
            GradientDrawable bottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intc);
            bottomGradientDrawable.setShape(GradientDrawable.OVAL);
            bottomView.setBackground(bottomGradientDrawable);
            // A second drawable is built instead of reusing the first, so each view owns its own
            // drawable instance.
            GradientDrawable topGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intc);
            topGradientDrawable.setShape(GradientDrawable.OVAL);
            topView.setBackground(topGradientDrawable);
        }
    }
}
