package com.lanmenix.iot.common.model;

import android.graphics.Bitmap;

import com.lanmenix.iot.common.model.dials.DiaStyleModel;

import java.util.List;

/**
 * One dial of a dial list: its type, its place on the device and, for a picture dial, the bitmaps
 * to send (not serialized).
 */
public class ServerFace extends DiaStyleModel {
    private int dialType;
    private int index;
    private transient List<Bitmap> bitmaps;

    public int getDialType() {
        return dialType;
    }

    public void setDialType(int dialType) {
        this.dialType = dialType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }
}
