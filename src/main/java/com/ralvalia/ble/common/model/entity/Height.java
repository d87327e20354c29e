package com.ralvalia.ble.common.model.entity;

/**
 * The user's height and its unit, as pushed to the watch.
 */
public class Height {
    private float height;
    private Unit unit;

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public enum Unit {
        CM
    }
}
