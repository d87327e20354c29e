/*
 * A plain bean for one shortcut card. Each id, name and flag is stored and returned as given.
 */
package com.ralvalia.ble.common.model.entity;

/**
 * A shortcut card: its names and ids (top, bottom, picture), type, and whether it is on the watch.
 */
public class ShortCutObject {
    private String topID;
    private String bottomID;
    private String shortCutName;
    /**
     * A numeric picture id, kept apart from the string ids above it. Like type, its int values are
     * not defined or checked anywhere in this class.
     */
    private int pic_id;
    private int type;
    /**
     * This reads false until it is set, so a new object counts as not on the watch until
     * setInBand(true) is called.
     */
    private boolean inBand;

    public String getTopID() {
        return topID;
    }

    public void setTopID(String topID) {
        this.topID = topID;
    }

    public String getBottomID() {
        return bottomID;
    }

    public void setBottomID(String bottomID) {
        this.bottomID = bottomID;
    }

    public String getShortCutName() {
        return shortCutName;
    }

    public void setShortCutName(String shortCutName) {
        this.shortCutName = shortCutName;
    }

    public int getPic_id() {
        return pic_id;
    }

    public void setPic_id(int pic_id) {
        this.pic_id = pic_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isInBand() {
        return inBand;
    }

    public void setInBand(boolean inBand) {
        this.inBand = inBand;
    }
}
