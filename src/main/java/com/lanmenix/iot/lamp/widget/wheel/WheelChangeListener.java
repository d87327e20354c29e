/*
 * Implements every wheel callback as empty, so a subclass can override only the callbacks it needs
 * and ignore the rest.
 */
package com.lanmenix.iot.lamp.widget.wheel;

import com.lanmenix.iot.common.widgets.wheel.WheelView;

public class WheelChangeListener implements WheelView.OnWheelChangedListener{
    @Override
    public void onValueChanged(int wheelIndex, int oldValue) {

    }

    @Override
    public void onScrollStateChanged(int wheelIndex) {

    }

    @Override
    public void onScrollStarted(int wheelIndex) {

    }

    @Override
    public void onScrollFinished(int wheelIndex) {

    }
}
