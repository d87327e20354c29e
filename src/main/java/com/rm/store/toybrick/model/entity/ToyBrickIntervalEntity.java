package com.rm.store.toybrick.model.entity;

import java.util.List;

/**
 * An interval block of a decoration page.
 */
public class ToyBrickIntervalEntity {
    public String background_color = "";
    public String backgroundColor = "";

    public String getBackgroundColor() {
        return backgroundColor;
    }
    public float high;
}
