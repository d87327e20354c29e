/*
 * Shows a settings row with only a title and an optional description, inflated from its own
 * layout. bindData fills the views that initViews looked up, and hides the description when it is
 * empty.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.model.JumpTwoTextItemInfo;

/**
 * @description
 * 需要跳转，仅有文字两个的item
 */
public class JumpTwoTextViewOneSpace extends BaseItemView<JumpTwoTextItemInfo> {
    private TextView titleView, descriptionView;
    public JumpTwoTextViewOneSpace(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setPadding(0,0,0,0);
        // The view fields below must be set before bindData runs, since bindData writes into them
        // without null checks.
        LayoutInflater.from(getContext()).inflate(R.layout.item_two_text_jump_info_one_space, this);
        titleView = findViewById(R.id.dynamic_text_top);
        descriptionView = findViewById(R.id.dynamic_text_bottom);
    }

    @Override
    public void bindData(JumpTwoTextItemInfo info) {
        LogUtil.saveVerbose("JumpTwoTextViewOneSpace bindData info = "+info +" --- " + GsonUtil.toJson(info));
        titleView.setText(info.getTitleRes());
        if (TextUtils.isEmpty(info.getDescription())) {
            // GONE, unlike INVISIBLE, frees the description's space so the title can use it.
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(info.getDescription());
        }
    }
}
