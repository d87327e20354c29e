/*
 * Holds a start-page advert as the server sends it: a type, five image slots, a display time, a
 * link and its kind, a text colour and an end date. Every field is public and also has a getter
 * and setter, so both paths see the same value. Nothing here checks the values or decides whether
 * the advert has expired; callers do that.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** Start page advert of the server: up to five images, how long it shows, where a tap goes, until when. */
public class StartupPageBean implements Serializable {
    public int type;
    /**
     * Five fixed slots rather than a list. Unused slots stay null, so code gathering the images
     * must skip the nulls.
     */
    public String image1;
    public String image2;
    public String image3;
    public String image4;
    public String image5;
    /**
     * Primitive, so a missing value reads as 0; the unit is not set by this class.
     */
    public int jumpTime;
    /**
     * A code read alongside linkUrl; its values are not defined in this class.
     */
    public int linkType;
    public String linkUrl;
    /**
     * Kept as the server's string; nothing here converts it to a colour int.
     */
    public String textColor;
    /**
     * A string; no date comparison happens here, so checking expiry is left to the caller.
     */
    public String endDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public int getJumpTime() {
        return jumpTime;
    }

    public void setJumpTime(int jumpTime) {
        this.jumpTime = jumpTime;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
