package com.lanmenix.link.bean;

/**
 * One entry of the me tab's server-configured items: its title, icon, link and link type
 * (MALLLINK, ORIGINLINK, ...), the count its red dot shows, and its weight (higher entries take
 * the tab's slots first).
 */
public class MineItemInfo {
    private String title;
    private String imageUrl;
    private String linkUrl;
    private String linkType;
    private int redDot;
    private int weights;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public int getRedDot() {
        return redDot;
    }

    public void setRedDot(int redDot) {
        this.redDot = redDot;
    }

    public int getWeights() {
        return weights;
    }
}
