package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Supplier;

/**
 * An on/off switch that reports changes with itself as the view. An enable controller, when set,
 * decides at each tap whether the switch may change.
 */
public class SwitchButton extends SwitchCompat {

    /** Called after the checked state changed, by the user or by setChecked. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private Supplier<?> enableController;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null
                : (button, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }

    /** A supplier answering Boolean.TRUE lets a tap toggle the switch; anything else blocks it. */
    public SwitchButton setEnableController(Supplier<?> controller) {
        this.enableController = controller;
        return this;
    }

    @Override
    public void toggle() {
        if (enableController != null && !Boolean.TRUE.equals(enableController.get())) {
            return;
        }
        super.toggle();
    }
}
