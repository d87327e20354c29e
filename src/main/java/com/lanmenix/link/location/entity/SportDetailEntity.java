/*
 * Holds per-activity data: split times, a target, position and speed samples, heart rates and a
 * detail record. It also turns the samples into an UpLoadItemsEntity on request. The list getters
 * create empty lists on first use, so they never return null. The position list is created wrapped
 * by Collections.synchronizedList. getUpLoadItemsEntity builds its result from the samples once
 * and caches it, so the samples should be complete before the first call.
 */
package com.lanmenix.link.location.entity;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SportDetailEntity implements Serializable {
    private List<Long> perKmTime;
    private List<Long> perMiTime;
    private int distUnit;

    private int targetType;
    private int targetValue;
    private List<LatlngAndSpeedEntity> positionSpeed;
    private SportHistoryDetailDomain detailDomain;
    private List<Integer> avgHrValues;
    private int curHrValue;
    private UpLoadItemsEntity upLoadItemsEntity;

    /**
     * Creates the list lazily: the first call on a fresh object allocates it, and later calls
     * return the same instance. A null passed to the setter is replaced on the next get.
     */
    public List<Long> getPerKmTime() {
        if(perKmTime == null){
            perKmTime = new ArrayList<>();
        }
        return perKmTime;
    }

    public void setPerKmTime(List<Long> perKmTime) {
        this.perKmTime = perKmTime;
    }

    public List<Long> getPerMiTime() {
        if(perMiTime == null){
            perMiTime = new ArrayList<>();
        }
        return perMiTime;
    }

    public void setPerMiTime(List<Long> perMiTime) {
        this.perMiTime = perMiTime;
    }

    public int getCurHrValue() {
        return curHrValue;
    }

    public void setCurHrValue(int curHrValue) {
        this.curHrValue = curHrValue;
    }

    public int getDistUnit() {
        return distUnit;
    }

    public void setDistUnit(int distUnit) {
        this.distUnit = distUnit;
    }

    /**
     * Only the list this getter creates is synchronized; a list passed to setPositionSpeed is used
     * as given.
     */
    public List<LatlngAndSpeedEntity> getPositionSpeed() {
        if(positionSpeed == null){
            positionSpeed =  Collections.synchronizedList(new ArrayList<LatlngAndSpeedEntity>());
        }
        return positionSpeed;
    }

    public void setPositionSpeed(List<LatlngAndSpeedEntity> positionSpeed) {
        this.positionSpeed = positionSpeed;
    }

    /**
     * Goes through the getter so the first sample also creates the list.
     */
    public void addPointSpeed(LatlngAndSpeedEntity latlngAndSpeedEntity) {
        getPositionSpeed().add(latlngAndSpeedEntity);
    }


    public SportHistoryDetailDomain getDetailDomain() {
        return detailDomain;
    }

    public void setDetailDomain(SportHistoryDetailDomain detailDomain) {
        this.detailDomain = detailDomain;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public UpLoadItemsEntity getUpLoadItemsEntity() {

        // Once built or set, the entity is returned as is. Points added later do not reach it
        // unless setUpLoadItemsEntity(null) clears the cache first.
        if (upLoadItemsEntity != null) {
            return upLoadItemsEntity;
        }

        List<Double[]> latlngs = new ArrayList<>();
        List<Float> paces = new ArrayList<>();

        final List<LatlngAndSpeedEntity> points = getPositionSpeed();
        // Iterating a synchronizedList requires holding its lock by hand; otherwise a concurrent
        // add can throw ConcurrentModificationException.
        if (points!=null) synchronized (points) {
            for (LatlngAndSpeedEntity latlngAndSpeedEntity : points) {
                if (latlngAndSpeedEntity == null) {
                    continue;
                }
                // Each row is [avg pace, latitude, longitude, current speed × 1000 / 3600], so a
                // current speed of 36 gives 10.0 in the last slot. Null samples were skipped
                // above, so latlngs and paces stay the same length.
                latlngs.add(new Double[]{(double) latlngAndSpeedEntity.getAvgPaceSpeed(), latlngAndSpeedEntity.getLatitude(), latlngAndSpeedEntity.getLongitude(), (double) (latlngAndSpeedEntity.getCurrentSpeed() * 1000 / 3600F)});
                paces.add(latlngAndSpeedEntity.getAvgPaceSpeed());
            }
        }
        if (upLoadItemsEntity == null) {
            upLoadItemsEntity = new UpLoadItemsEntity();
        }

        // avgHrValues is handed over as it is, including null when it holds no list.
        upLoadItemsEntity.setHeartRates(avgHrValues);
        upLoadItemsEntity.setLatlngs(latlngs);
        upLoadItemsEntity.setPaces(paces);


        return upLoadItemsEntity;
    }

    public void setUpLoadItemsEntity(UpLoadItemsEntity upLoadItemsEntity) {
        this.upLoadItemsEntity = upLoadItemsEntity;
    }

    @Override
    public String toString() {
        return "SportDetailEntity{" +
                "targetType=" + targetType +
                ", targetValue=" + targetValue +
                ", positionSpeed=" + positionSpeed +
                ", detailDomain=" + detailDomain +
                ", avgHrValues=" + avgHrValues +
                ", curHrValue=" + curHrValue +
                ", upLoadItemsEntity=" + upLoadItemsEntity +
                '}';
    }
}
