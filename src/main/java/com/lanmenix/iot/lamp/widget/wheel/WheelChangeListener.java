package com.lanmenix.iot.lamp.widget.wheel;

/**
 * No-op version of every wheel callback; subclass it and override only those needed.
 */
public class WheelChangeListener implements WheelView.OnWheelChangedListener{
    @Override
    public void onChanged(int wheelIndex, int oldValue) {

    }

    @Override
    public void onSelected(int wheelIndex) {

    }

    @Override
    public void onScrollStarted(int wheelIndex) {

    }

    @Override
    public void onScrollFinished(int wheelIndex) {

    }
}
