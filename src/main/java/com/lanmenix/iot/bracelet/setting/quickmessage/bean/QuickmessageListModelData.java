/*
 * Serializable holder for one quick message, with its text content and, beside it, a checked flag,
 * a name resource, selected and unselected image ids, a model type and a sort index, each behind a
 * plain getter and setter. The activity shown sets only the content.
 */
package com.lanmenix.iot.bracelet.setting.quickmessage.bean;

import java.io.Serializable;

public class QuickmessageListModelData implements Serializable {
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    /**
     * Has no members, so any type that implements it can be stored as a model type.
     */
    public interface ModelType {

    }

    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private int nameRes;
    private int unselImageId;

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

    private int selImageId;

    private ModelType modelType;

    /**
     * Sort position value, read and written only through its getter and setter.
     */
    private int sortIntex;

    public int getSortIntex() {
        return sortIntex;
    }

    public void setSortIntex(int sortIntex) {
        this.sortIntex = sortIntex;
    }
}
