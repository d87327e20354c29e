/*
 * Renders a full-width blank spacer block. The constructors force match-parent width and
 * wrap-content height and inflate a layout that holds one inner frame. setData then colours the
 * whole view and sets that inner frame's height from the entity, so the spacer's height follows
 * the entity's value.
 */
package com.rm.store.toybrick.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rm.base.util.SizeUtils;
import com.rm.store.R;
import com.rm.store.toybrick.model.entity.ToyBrickIntervalEntity;

/**
 * 间隔View
 */
public class ToyBrickIntervalView extends FrameLayout {
    // 间隔内容
    private FrameLayout intervalContent;

    public ToyBrickIntervalView(Context context) {
        this(context, null);
    }

    public ToyBrickIntervalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToyBrickIntervalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        // A freshly built view has no layout params, so the first branch runs. These params then
        // apply whenever the view is added to a parent without explicit params.
        setLayoutParams(layoutParams);
    }

    private void initView() {
        // The layout is inflated with attachToRoot false, so its root keeps the params from XML,
        // and the addView call below attaches it.
        View intervalView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_toy_brick_interval, this, false);
        intervalContent = intervalView.findViewById(R.id.fl_interval_content);

        addView(intervalView);
    }

    public void setData(ToyBrickIntervalEntity intervalEntity) {
        // A null entity hides the spacer entirely, and the method returns before any other state
        // changes.
        if (intervalEntity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 设置背景颜色
        if (TextUtils.isEmpty(intervalEntity.background_color)) {
            // An empty colour falls back to the transparent resource. Any other value goes through
            // Color.parseColor, which throws IllegalArgumentException for a string it cannot
            // parse.
            setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            setBackgroundColor(Color.parseColor(intervalEntity.getBackgroundColor()));
        }

        ViewGroup.LayoutParams layoutParams = intervalContent.getLayoutParams();
        if (layoutParams != null) {
            // The entity's high value is converted with SizeUtils.dp2px and becomes the inner
            // frame's height. The outer view wraps content, so it follows that height.
            layoutParams.height = SizeUtils.dp2px(intervalEntity.high);
            intervalContent.setLayoutParams(layoutParams);
        }
    }
}
