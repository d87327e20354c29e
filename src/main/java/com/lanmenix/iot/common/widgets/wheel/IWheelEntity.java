package com.lanmenix.iot.common.widgets.wheel;

/** An item of a wheel picker that gives the text its row shows. */
public interface IWheelEntity {
    String getWheelText();
}
