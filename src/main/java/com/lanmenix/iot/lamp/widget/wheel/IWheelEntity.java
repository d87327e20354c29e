package com.lanmenix.iot.lamp.widget.wheel;

/**
 * Items a wheel view shows provide their text through getLabel.
 */
public interface IWheelEntity {
    /**
     * Gets wheel view entity label.
     *
     * @return wheel view entity label.
     */
    String getLabel();
}
