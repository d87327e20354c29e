/*
 * A fixed-height row with a bold title on the start side and a small icon on the end side;
 * bindData fills both from resource ids, and clicks are handled only on the icon.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.headset.model.ClickableTitleItemInfo;

public class ClickableTitleItemView extends BaseItemView<ClickableTitleItemInfo> {
    private TextView titleView;
    private ImageView iconView;

    public ClickableTitleItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Row height comes from a dimension resource; the horizontal padding set by the base
        // constructor still applies.
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(R.dimen.sw_dp_52)
        ));

        // 设置标题View
        titleView = new TextView(getContext());
        titleView.setTextColor(getContext().getResources()
                .getColor(com.lanmenix.iot.headset.R.color.text_black));
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(14f);
        LayoutParams titleLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        titleView.setLayoutParams(titleLp);
        addView(titleView);
        iconView = new ImageView(getContext());
        iconView.setId(4097);
        LayoutParams iconLp = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.sw_dp_18), getResources().getDimensionPixelSize(R.dimen.sw_dp_18));
        iconLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconLp);
        addView(iconView);
    }

    @Override
    public void bindData(ClickableTitleItemInfo baseItemInfo) {

        // A zero resource id leaves the title unchanged, so a reused view keeps its earlier text.
        if (baseItemInfo.getTitleId() != 0) {
            titleView.setText(baseItemInfo.getTitleId());
        }

        // The same rule holds for the icon: zero keeps the previous image.
        if (baseItemInfo.getClickableIconRes() != 0) {
            iconView.setImageResource(baseItemInfo.getClickableIconRes());
        }
    }

    /**
     * The listener goes on the icon view only; the title text and the rest of the row do not
     * react. iconView exists once the constructor has run.
     */
    public void setOnTitleClickListener(OnClickListener listener) {
        iconView.setOnClickListener(listener);
    }
}
