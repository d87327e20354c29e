/*
 * Shows a single section title in a text view created in code. It is styled bold, 14 sp and
 * text_black_2 unless the bound info asks otherwise. bindData sets the text and then either
 * applies the info's color and size or resets to those defaults.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.headset.model.TitleItemInfo;

public class TitleItemView extends BaseItemView<TitleItemInfo> {
    private TextView titleView;

    public TitleItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the top and bottom padding change, to sw_dp_14 each, and left and right keep their
        // current values.
        setPadding(getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.sw_dp_14), getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.sw_dp_14));
        titleView = new TextView(getContext());
        titleView.setTextColor(getContext().getResources().getColor(com.lanmenix.iot.headset.R.color.text_black_2));
        // Fake bold is drawn by the paint, so bindData can switch it off and on without changing
        // the typeface.
        titleView.getPaint().setFakeBoldText(true);
        // The float overload treats the size as sp.
        titleView.setTextSize(14.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(layoutParams);
        addView(titleView);
    }

    @Override
    public void bindData(TitleItemInfo info) {
        titleView.setText(info.getTitleId());
        // A value of 0 keeps the default color or size. A custom color also turns off fake bold.
        // A value of 0 restores the default, so a reused view does not keep earlier custom styling.
        if (info.getTextColor() != 0) {
            titleView.getPaint().setFakeBoldText(false);
            titleView.setTextColor(getContext().getResources().getColor(info.getTextColor()));
        } else {
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextColor(getContext().getResources().getColor(com.lanmenix.iot.headset.R.color.text_black_2));
        }
        if (info.getTextSize() != 0) {
            // The info's size is also read as sp.
            titleView.setTextSize(info.getTextSize());
        } else {
            titleView.setTextSize(14.0f);
        }
    }
}
