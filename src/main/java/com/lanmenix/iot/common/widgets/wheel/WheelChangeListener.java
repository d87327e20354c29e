/*
 * Implements the wheel change callbacks with empty bodies, so a subclass can override only the
 * events it needs, such as onScrollFinished.
 */
package com.lanmenix.iot.common.widgets.wheel;

public class WheelChangeListener implements WheelView.OnWheelChangedListener{
    @Override
    public void onScrollStarted(int position) {

    }

    @Override
    public void onValueChanged(int oldValue, int newValue) {

    }

    @Override
    public void onScrollFinished(int position) {

    }

    @Override
    public void onScrollStateChanged(int state) {

    }
}
