package com.ralvalia.watch.adapter.model.entity;

/**
 * A text shown for the device.
 */
public class IotTextFunction extends IotFunction {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
