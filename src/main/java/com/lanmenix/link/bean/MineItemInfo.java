package com.lanmenix.link.bean;

/**
 * One entry of the me tab's server-configured items: its title, icon, link and link type
 * (MALLLINK, ORIGINLINK, ...) and the count its red dot shows.
 */
public class MineItemInfo {
    private String title;
    private String imageUrl;
    private String linkUrl;
    private String linkType;
    private int redDot;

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
}
