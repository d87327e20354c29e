package com.lanmenix.iot.common.webkit;

/**
 * The JSON that a web page passes to alert() to ask the app for an action: {@code type} picks the
 * action (1 back, 2 open a discover item, 5 log in, 6 save the image at {@code imagePath}),
 * {@code data} carries its payload.
 */
public class JSAlertBean<T> {
    private int type;
    private T data;
    private String imagePath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
