package com.lanmenix.aiot.bean;

/**
 * One numbered step of a pairing help page: a title with either a picture (configuration help) or
 * a text (bind help).
 */
public class DeviceConfigHelpBean {
    private final String title;
    private final String content;
    private final int imageResId;

    public DeviceConfigHelpBean(String title, int imageResId) {
        this.title = title;
        this.content = null;
        this.imageResId = imageResId;
    }

    public DeviceConfigHelpBean(String title, String content) {
        this.title = title;
        this.content = content;
        this.imageResId = 0;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getImageResId() {
        return imageResId;
    }
}
