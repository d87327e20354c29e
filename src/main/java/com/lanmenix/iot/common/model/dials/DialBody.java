package com.lanmenix.iot.common.model.dials;

import java.io.Serializable;

/**
 * One part of a dial face sent to a wearable (pointer, background, numbers, scale lines): its
 * resource id, the layer it is drawn on, its colour and whether that colour is drawn hollow.
 * Unset ints are -1, as in the part classes of DialTransfEntity.
 */
public class DialBody implements Serializable {
    public int id = -1;
    public int layer = -1;
    public int colorBg = -1;
    public boolean isAirCore;

    public DialBody() {
    }

    public DialBody(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", layer=" + layer + ", colorBg=" + colorBg
                + ", isAirCore=" + isAirCore + '}';
    }
}
