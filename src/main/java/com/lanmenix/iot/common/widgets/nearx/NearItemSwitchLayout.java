/*
 * Wraps an inflated switch row so callers set and read its on/off state through two methods that
 * pass straight to the switch in the binding. No copy of the state is kept here, so the switch
 * view is the only place it lives.
 */
package com.lanmenix.iot.common.widgets.nearx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanmenix.iot.common.databinding.RealmeCommonNearLayoutSwitchBinding;

/**
 * A settings row with an on/off switch (realme_common_near_layout_switch).
 */
public class NearItemSwitchLayout extends FrameLayout {

    private final RealmeCommonNearLayoutSwitchBinding binding;

    public NearItemSwitchLayout(Context context) {
        this(context, null);
    }

    public NearItemSwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearItemSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToParent true, the row's views become children of this frame, so no addView
        // is needed.
        binding = RealmeCommonNearLayoutSwitchBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setChecked(boolean checked) {
        binding.btnSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return binding.btnSwitch.isChecked();
    }
}
