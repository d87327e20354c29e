/*
 * Shows a settings row that can jump elsewhere, inflated from a layout with an optional icon, a
 * title, an optional description and a trailing value text. initViews must run before bindData,
 * because bindData writes into the view fields that initViews looks up. bindData chooses
 * visibility and colours from a JumpTwoTextItemInfo.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.model.JumpTwoTextItemInfo;

/**
 * @description
 *   设置页面子项目： 两行文字和跳转功能复用的子项目
 */
public class JumpTwoTextView extends BaseItemView<JumpTwoTextItemInfo> {
    private TextView titleView, descriptionView, arrowView;
    private ImageView iconView;

    public JumpTwoTextView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setPadding(0,0,0,0);
        LayoutInflater.from(getContext()).inflate(R.layout.item_two_text_jump_info, this);
        titleView = findViewById(R.id.dynamic_text_top);
        descriptionView = findViewById(R.id.dynamic_text_bottom);
        arrowView = findViewById(R.id.dynamic_arrow);
        iconView = findViewById(R.id.dynamic_img);
    }

    @Override
    public void bindData(JumpTwoTextItemInfo info) {
        LogUtil.saveVerbose("JumpTwoTextView bindData info = "+info +" --- " + GsonUtil.toJson(info));
        // An icon resource of 0 means no icon, and the view is removed from the layout with GONE
        // instead of being left blank.
        if (info.getIconRes() == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(info.getIconRes());
        }

        titleView.setText(info.getTitleRes());
        if (info.isAvailable()) {
            // Only the title colour shows whether the item is available; this class sets no
            // enabled or click state.
            titleView.setTextColor(getContext().getResources().getColor(R.color.text_black));
        } else {
            titleView.setTextColor(getContext().getResources().getColor(R.color.text_grey));
        }

        if (TextUtils.isEmpty(info.getDescription())) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(info.getDescription());
            // 默认描述和已选描述颜色区分
            if (TextUtils.equals(info.getDescription(), info.getDefaultDescription())) {
                // The description is shown in the default colour only when it is exactly the
                // default description text. Any other text counts as a user selection and gets the
                // selected colour.
                descriptionView.setTextColor(getContext().getResources().getColor(info.getDescriptionDefaultTextColor()));
            } else {
                descriptionView.setTextColor(getContext().getResources().getColor(info.getDescriptionSelectedTextColor()));
            }
        }

        if (TextUtils.isEmpty(info.getValue())) {
            // Writing an empty string, rather than skipping the call, clears a value left over
            // from an earlier bind of this same view.
            arrowView.setText("");
        } else {
            arrowView.setText(info.getValue());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
