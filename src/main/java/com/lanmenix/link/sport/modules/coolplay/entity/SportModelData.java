/*
 * Serializable model for one sport entry: a name resource id, a checked flag, and image ids for
 * the selected and unselected states, with plain getters and setters.
 */
package com.lanmenix.link.sport.modules.coolplay.entity;

import java.io.Serializable;

public class SportModelData implements Serializable {
    /**
     * The list adapter passes this to TextView.setText as an int, so it must be a string resource
     * id.
     */
    private int nameRes;
    private boolean isChecked;
    private int selImageId;
    private int unselImageId;

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getUnselImageId() {
        return unselImageId;
    }

    public void setUnselImageId(int unselImageId) {
        this.unselImageId = unselImageId;
    }

    public int getSelImageId() {
        return selImageId;
    }

    public void setSelImageId(int selImageId) {
        this.selImageId = selImageId;
    }
}
