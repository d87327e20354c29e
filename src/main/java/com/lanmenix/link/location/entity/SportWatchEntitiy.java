/*
 * Mutable per-device state for a watch sport session that tracks location: the detail card and MAC
 * it belongs to, the last point, the running and per-kilometre distance values, duration, lap
 * count, pace, sport type, the collected track points, first-fix filtering counters and a
 * run/pause/stop status. The class holds no logic of its own, so callers drive it entirely through
 * its getters and setters. The two lists are handed out by reference, so callers add to them in
 * place.
 */
package com.lanmenix.link.location.entity;

import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.sport.presenter.WatchSportDetailCard;

import java.util.ArrayList;
import java.util.List;

public class SportWatchEntitiy {
    private WatchSportDetailCard sportCard;//手表运动详情卡片
    private String deviceMac;

    private LatLngBean lastLatlng;
    /**
     * Volatile makes each single read or write of the total visible across threads. A
     * read-modify-write such as adding a segment is still not atomic, and none of the other fields
     * are volatile.
     */
    private volatile int distanceTotal;
    private float curDistance;//当前距离
    private float kmDistance;//一公里的距离
    private int kmFlag;
    private long sportDuration;
    private int lapCount;

    /**
     * Created empty and has no setter, so it is never null. Callers append track points through
     * the list returned by getLinePointEntitys().
     */
    private List<LatlngAndSpeedEntity> linePointEntitys = new ArrayList<>();

    /**
     * Starts as an empty list, but setFirstPointFliter can replace it with any list, including
     * null.
     */
    private List<LatLngBean> firstPointFliter = new ArrayList<>();
    /**
     * Starts true, so the first fix of a new instance is treated as the first location until a
     * caller clears it.
     */
    private boolean isFirstLocation = true;//记录是不是第一次定位
    /**
     * Defaults to 3. It is kept separately from locationCount, which starts at 0, so callers can
     * compare the two.
     */
    private int locationCountField = 3;
    private int locationCount = 0;
    private double pace;
    private SportType typeByKey;
    /**
     * Starts true for a new instance.
     */
    private boolean isPauseLocation = true;

    /**
     * Null until setSportStatus is called; the constructor gives it no default.
     */
    private SportStatus sportStatus;

    public long getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(long sportDuration) {
        this.sportDuration = sportDuration;
    }

    public int getLapCount() {
        return lapCount;
    }

    public void setLapCount(int lapCount) {
        this.lapCount = lapCount;
    }

    public WatchSportDetailCard getSportCard() {
        return sportCard;
    }

    public void setSportCard(WatchSportDetailCard sportCard) {
        this.sportCard = sportCard;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public LatLngBean getLastLatlng() {
        return lastLatlng;
    }

    public void setLastLatlng(LatLngBean lastLatlng) {
        this.lastLatlng = lastLatlng;
    }

    public int getDistanceTotal() {
        return distanceTotal;
    }

    public void setDistanceTotal(int distanceTotal) {
        this.distanceTotal = distanceTotal;
    }

    public float getCurDistance() {
        return curDistance;
    }

    public void setCurDistance(float curDistance) {
        this.curDistance = curDistance;
    }

    public float getKmDistance() {
        return kmDistance;
    }

    public void setKmDistance(float kmDistance) {
        this.kmDistance = kmDistance;
    }

    public int getKmFlag() {
        return kmFlag;
    }

    public void setKmFlag(int kmFlag) {
        this.kmFlag = kmFlag;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller change this object's
     * state.
     */
    public List<LatlngAndSpeedEntity> getLinePointEntitys() {
        return linePointEntitys;
    }

    /**
     * Returns the current list object, which may be a caller-supplied list or null after
     * setFirstPointFliter.
     */
    public List<LatLngBean> getFirstPointFliter() {
        return firstPointFliter;
    }

    public void setFirstPointFliter(List<LatLngBean> firstPointFliter) {
        this.firstPointFliter = firstPointFliter;
    }

    public boolean isFirstLocation() {
        return isFirstLocation;
    }

    public void setFirstLocation(boolean firstLocation) {
        isFirstLocation = firstLocation;
    }

    public int getLocationCountField() {
        return locationCountField;
    }

    public void setLocationCountField(int locationCountField) {
        this.locationCountField = locationCountField;
    }


    public SportType getTypeByKey() {
        return typeByKey;
    }

    public void setTypeByKey(SportType typeByKey) {
        this.typeByKey = typeByKey;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public boolean isPauseLocation() {
        return isPauseLocation;
    }

    public void setPauseLocation(boolean pauseLocation) {
        isPauseLocation = pauseLocation;
    }

    public SportStatus getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(SportStatus sportStatus) {
        this.sportStatus = sportStatus;
    }

    @Override
    public String toString() {
        // Prints every field except sportDuration and lapCount. The lists are rendered through
        // their own toString, which can be long for a full track.
        return "SportWatchEntitiy{" +
                "sportCard=" + sportCard +
                ", deviceMac='" + deviceMac + '\'' +
                ", lastLatlng=" + lastLatlng +
                ", distanceTotal=" + distanceTotal +
                ", curDistance=" + curDistance +
                ", kmDistance=" + kmDistance +
                ", kmFlag=" + kmFlag +
                ", linePointEntitys=" + linePointEntitys +
                ", firstPointFliter=" + firstPointFliter +
                ", isFirstLocation=" + isFirstLocation +
                ", locationCountField=" + locationCountField +
                ", locationCount=" + locationCount +
                ", pace=" + pace +
                ", typeByKey=" + typeByKey +
                ", isPauseLocation=" + isPauseLocation +
                ", sportStatus=" + sportStatus +
                '}';
    }

    /**
     * ordinal() follows declaration order, giving RUN 0, PAUSE 1 and STOP 2. Reordering the
     * constants changes those numbers for any code that stores or compares ordinals.
     */
    public enum SportStatus {
        /**
         * 运动状态 0=运动 1=暂停 2=停止
         */
        RUN,
        PAUSE,
        STOP
    }
}
