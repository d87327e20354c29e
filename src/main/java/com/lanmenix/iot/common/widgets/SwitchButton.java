package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Supplier;

/**
 * An on/off switch that reports the user's changes (a tap or a drag) with itself as the view;
 * setChecked only shows a state. An enable controller, when set, decides at each tap whether the
 * switch may change.
 */
public class SwitchButton extends SwitchCompat {

    /**
     * Called after the user changed the checked state. It is a CompoundButton listener too, so a
     * lambda given to setOnCheckedChangeListener picks this type.
     */
    public interface OnCheckedChangeListener extends CompoundButton.OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);

        @Override
        default void onCheckedChanged(CompoundButton button, boolean isChecked) {
            onCheckedChanged((SwitchButton) button, isChecked);
        }
    }

    private Supplier<?> enableController;
    private boolean byUser;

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
        setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) listener);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : (button, checked) -> {
            if (byUser) {
                listener.onCheckedChanged(button, checked);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        byUser = true;
        try {
            return super.onTouchEvent(event);
        } finally {
            byUser = false;
        }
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
        byUser = true;
        try {
            super.toggle();
        } finally {
            byUser = false;
        }
    }
}
