/*
 * No-op implementation of WheelView.OnWheelChangedListener, so callers can subclass it and
 * override only the callbacks they need.
 */
package com.lanmenix.air.headset.util.wheel;

public class WheelChangeListener implements  WheelView.OnWheelChangedListener {
    @Override
    public void onWheelItemChanged(int oldPosition, int newPosition) {

    }

    @Override
    public void onWheelScroll(int scrollOffsetY) {

    }

    @Override
    public void onWheelScrollStateChanged(int state) {

    }

    @Override
    public void onWheelSelected(int position) {

    }
}
