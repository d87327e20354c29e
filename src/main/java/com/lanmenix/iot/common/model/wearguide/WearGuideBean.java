package com.lanmenix.iot.common.model.wearguide;

import java.io.Serializable;

/**
 * One page of a wearing guide: the keys of its title and text (looked up as string resources)
 * and its animation.
 */
public class WearGuideBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String detail;
    private String gifUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    @Override
    public String toString() {
        return "WearGuideBean{" +
                "title=" + title +
                ", detail=" + detail +
                ", gifUrl=" + gifUrl +
                '}';
    }
}
