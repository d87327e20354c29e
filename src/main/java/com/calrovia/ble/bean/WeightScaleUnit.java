/*
 * Wraps one UnitType, fixed when built, alongside the inherited device ids. Null is accepted and
 * returned as is.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.UnitType;

/** The unit that the scale shows. */
public class WeightScaleUnit extends BaseDeviceProperty {
    private final UnitType unitType;

    public WeightScaleUnit(UnitType unitType) {
        this.unitType = unitType;
    }

    public UnitType getUnitType() {
        return unitType;
    }
}
