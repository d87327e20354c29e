/*
 * Draws a one-dimension-tall grey divider pinned to the bottom of a full-width item. bindData can
 * give it a bottom margin when the next item on the page is a button.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.model.LineItemInfo;

/**
 * @description
 * 代表页面中间的横线（“——”）
 */
public class LineItemView extends BaseItemView<LineItemInfo> {
    public LineItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the item takes the full width and sizes its
        // height from its child.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));

        View view = new View(getContext());
        view.setBackgroundColor(getContext().getResources().getColor(R.color.color_bg_grey));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_1));
        // BOTTOM gravity puts the line on the item's bottom edge.
        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);
        addView(view);
    }

    @Override
    public void bindData(LineItemInfo info) {
        // 这个横线的下一个元素是 button 底部需要加大间距
        if (info.isButtonMargin() && getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // The margin is only applied when the parent's params are FrameLayout params. When
            // isButtonMargin is false nothing is changed, so a margin set by an earlier bind
            // stays.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.bottomMargin = getContext().getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_14);
            setLayoutParams(params);
        }
    }
}
