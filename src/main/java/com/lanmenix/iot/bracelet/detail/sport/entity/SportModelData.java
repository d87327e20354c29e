/*
 * Serializable holder for one selectable sport entry: a SportType or WatchAppType, a name string
 * resource, a checked flag, image ids for the unselected and selected states, and an ordering
 * index. It has only plain getters and setters.
 */
package com.lanmenix.iot.bracelet.detail.sport.entity;

import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.home.card.WatchAppType;

import java.io.Serializable;

/**
 * Serializing an instance also serializes sportType and watchAppType, so both of those types must
 * be serializable for it to succeed.
 */
public class SportModelData implements Serializable {

    private SportType sportType;
    private WatchAppType watchAppType;
    private int nameRes;
    private boolean isChecked;
    private int unselImageId;
    private int selImageId;
    private int sortIntex;


    public SportType getSportType() {
        return sportType;
    }

    public void setSportType(SportType sportType) {
        this.sportType = sportType;
    }

    public WatchAppType getWatchAppType() {
        return watchAppType;
    }

    public void setWatchAppType(WatchAppType watchAppType) {
        this.watchAppType = watchAppType;
    }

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

    public int getSortIntex() {
        return sortIntex;
    }

    public void setSortIntex(int sortIntex) {
        this.sortIntex = sortIntex;
    }
}
