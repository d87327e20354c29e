/*
 * Holds the mutable state of one watch-linked sport session: the detail card, device MAC, sport
 * type and status, distance counters, pace, and the track points together with the initial-fix
 * bookkeeping. It has no logic of its own. Callers read and write each field through its getter
 * and setter, and change the two lists through the references the getters return. Defaults are an
 * empty track, an empty first-point list, isFirstLocation and isPauseLocation true,
 * locationCountField 3, locationCount 0 and a null sportStatus.
 */
package com.lanmenix.iot.bracelet.detail.sport.entity;

import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatLngBean;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatlngAndSpeedEntity;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.home.presenter.WatchSportDetailCard;

import java.util.ArrayList;
import java.util.List;

public class SportWatchEntitiy {

    /**
     * The entity enforces no order between these states, and setSportStatus accepts any value,
     * including null.
     */
    public enum SportStatus {
        RUN,
        PAUSE,
        STOP,
    }

    private WatchSportDetailCard sportCard;
    //蓝牙设备的mac地址
    private String deviceMac;
    //最后一次的定位
    private LatLngBean lastLatLng;
    //总距离
    private volatile int distanceTotal;
    private float curDistance;
    private float kmDistance;
    private int kmFlag;
    //轨迹的经纬度数组
    private List<LatlngAndSpeedEntity> linePointEntitys = new ArrayList<>();
    // 初次运动定位数组
    private List<LatLngBean> firstPointFilter = new ArrayList<>();
    //gps起始定位标志
    private boolean isFirstLocation = true;
    //起始定位采纳次数
    private int locationCountField = 3;
    //定位次数
    private int locationCount = 0;
    //配速
    private double pace;
    //运动类型
    private SportType sportType;
    //是否定位暂停
    private boolean isPauseLocation = true;
    //运动状态
    private SportStatus sportStatus;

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

    public LatLngBean getLastLatLng() {
        return lastLatLng;
    }

    public void setLastLatLng(LatLngBean lastLatLng) {
        this.lastLatLng = lastLatLng;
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

    public List<LatlngAndSpeedEntity> getLinePointEntitys() {
        return linePointEntitys;
    }

    public List<LatLngBean> getFirstPointFilter() {
        return firstPointFilter;
    }

    public void setFirstPointFilter(List<LatLngBean> firstPointFilter) {
        this.firstPointFilter = firstPointFilter;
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

    public SportType getSportType() {
        return sportType;
    }

    public void setSportType(SportType sportType) {
        this.sportType = sportType;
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

    /**
     * Prints both lists in full, so the output grows with the number of track points. Some labels
     * differ from the field names: lastLatLng prints as lastLatlng, firstPointFilter as
     * firstPointFliter, and sportType as typeByKey.
     */
    @Override
    public String toString() {
        return "SportWatchEntitiy{" +
                "sportCard=" + sportCard +
                ", deviceMac='" + deviceMac + '\'' +
                ", lastLatlng=" + lastLatLng +
                ", distanceTotal=" + distanceTotal +
                ", curDistance=" + curDistance +
                ", kmDistance=" + kmDistance +
                ", kmFlag=" + kmFlag +
                ", linePointEntitys=" + linePointEntitys +
                ", firstPointFliter=" + firstPointFilter +
                ", isFirstLocation=" + isFirstLocation +
                ", locationCountField=" + locationCountField +
                ", locationCount=" + locationCount +
                ", pace=" + pace +
                ", typeByKey=" + sportType +
                ", isPauseLocation=" + isPauseLocation +
                ", sportStatus=" + sportStatus +
                '}';
    }
}
