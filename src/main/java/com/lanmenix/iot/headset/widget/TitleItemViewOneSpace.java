/*
 * Shows a single title line in a lighter style than TitleItemView: 12 sp, color_89000000 and no
 * bold, with sw_dp_16 left padding, sw_dp_24 above and sw_dp_8 below. bindData sets the text and
 * applies the info's color and size, or these defaults when either value is 0.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.headset.model.TitleItemInfo;

public class TitleItemViewOneSpace extends BaseItemView<TitleItemInfo> {
    private TextView titleView;

    public TitleItemViewOneSpace(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Right padding keeps its current value, and the other three sides are fixed.
        setPadding(getResources().getDimensionPixelSize(R.dimen.sw_dp_16), getResources().getDimensionPixelSize(R.dimen.sw_dp_24), getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.sw_dp_8));
        titleView = new TextView(getContext());
        titleView.setTextColor(getContext().getResources().getColor(com.lanmenix.iot.headset.R.color.color_89000000));
        // The size is in sp, the same unit bindData uses for a custom size.
        titleView.setTextSize(12.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams);
        addView(titleView);
    }

    @Override
    public void bindData(TitleItemInfo info) {
        titleView.setText(info.getTitleId());
        // A value of 0 restores the default, so a reused view does not keep earlier custom styling.
        if (info.getTextColor() != 0) {
            titleView.setTextColor(getContext().getResources().getColor(info.getTextColor()));
        } else {
            titleView.setTextColor(getContext().getResources().getColor(com.lanmenix.iot.headset.R.color.color_89000000));
        }
        if (info.getTextSize() != 0) {
            titleView.setTextSize(info.getTextSize());
        } else {
            titleView.setTextSize(12.0f);
        }
    }
}
