package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Supplier;

/**
 * An on/off switch that reports changes with itself as the view. An enable controller, when set,
 * decides at each tap whether the switch may change.
 */
public class SwitchButton extends SwitchCompat {

    /**
     * Called after the checked state changed, by the user or by setChecked. It is a
     * CompoundButton listener too, so a lambda given to setOnCheckedChangeListener picks this type.
     */
    public interface OnCheckedChangeListener extends CompoundButton.OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);

        @Override
        default void onCheckedChanged(CompoundButton button, boolean isChecked) {
            onCheckedChanged((SwitchButton) button, isChecked);
        }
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
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state as the user's change: the listener hears it, and the enable controller, which
     * decides only taps, is not asked.
     */
    public void setCheckedByUser(boolean checked) {
        setChecked(checked);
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
