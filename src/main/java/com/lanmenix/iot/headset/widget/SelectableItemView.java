/*
 * Builds a list row in code: a label that fills the remaining width and, after it, a check-box
 * image, inside a horizontal LinearLayout. The constructor flag picks one of two styles: the
 * mic-preset style uses a smaller minimum height and smaller, lighter text. setTitleAndSelected
 * then sets the label and the check box's selected state.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.R;

public class SelectableItemView extends FrameLayout {
    private TextView labelView;
    private ImageView checkBox;
    /**
     * isMicPreset is only read while the views are built, so the style cannot be changed later.
     */
    public SelectableItemView(Context context, boolean isMicPreset) {
        super(context);
        initView(isMicPreset);
    }

    private void initView(boolean isMicPreset) {
        // 设置根布局参数
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // The mic-preset row uses a different minimum height dimension from the default row.
        setMinimumHeight(getContext().getResources().getDimensionPixelSize(isMicPreset ?
                com.lanmenix.iot.common.R.dimen.sw_dp_40 : com.lanmenix.iot.headset.R.dimen.dimen_52));

        // 设置水平内边距
        int horizontalPadding = getResources().getDimensionPixelOffset(com.lanmenix.iot.headset.R.dimen.dimen_24);
        // Only the horizontal padding is replaced; the current top and bottom padding are kept.
        setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());

        // 创建内部容器
        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        container.setOrientation(LinearLayout.HORIZONTAL);

        // 初始化内容
        addLabel(container, isMicPreset);
        addCheckBox(container);

        // 添加到根布局
        addView(container);
    }

    private void addLabel(LinearLayout container, boolean isMicPreset) {
        labelView = new TextView(getContext());
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        // Mic-preset labels are 14sp and use one colour resource; the other rows use 16sp and a
        // different colour resource.
        labelView.setTextSize(isMicPreset ? 14 : 16);
        labelView.setTextColor(getResources().getColor(isMicPreset ?
                com.lanmenix.iot.common.R.color.color_8c000000 :
                com.lanmenix.iot.common.R.color.color_d9000000));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        // Width 0 with weight 1 lets the label take all the space the check box does not, which
        // pushes the check box to the end.
        params.weight = 1;
        params.setMarginEnd(getResources().getDimensionPixelSize(
                com.lanmenix.iot.common.R.dimen.sw_dp_5));
        labelView.setLayoutParams(params);

        container.addView(labelView);
    }

    private void addCheckBox(LinearLayout container) {
        checkBox = new ImageView(getContext());
        // The drawable is set once here; setTitleAndSelected only changes its selected state,
        // which a state-based drawable can show.
        checkBox.setImageResource(com.lanmenix.iot.headset.R.drawable.check_box_drawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        checkBox.setLayoutParams(params);

        container.addView(checkBox);
    }

    public void setTitleAndSelected(int labelTextId, boolean micSelected) {
        // A label id of 0 keeps the current text, while the selected state is always updated.
        if (labelTextId != 0) {
            labelView.setText(labelTextId);
        }
        checkBox.setSelected(micSelected);
    }
}
