/*
 * Holds one sport session's detail domain, target, current heart rate and a list of
 * position-and-speed samples that is created on first use. Samples are appended through
 * addPointSpeed. getUpLoadItemsEntity turns them into upload lists of coordinate rows, paces and
 * heart rates, and caches the result so later calls skip the rebuild.
 */
package com.lanmenix.link.sport.vo;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SportDetailEntity implements Serializable {

    private SportHistoryDetailDomain detailDomain;

    private int targetValue; // 目标值

    private int targetType;

    private UpLoadItemsEntity upLoadItemsEntity;

    private List<Integer> avgHrValues;


    private int curHrValue;

    public int getCurHrValue() {
        return curHrValue;
    }

    public void setCurHrValue(int curHrValue) {
        this.curHrValue = curHrValue;
    }

    /**
     * Creates the list on first access and wraps it with Collections.synchronizedList, so that
     * adds from one thread are safe against the locked iteration in getUpLoadItemsEntity. A list
     * given to setPositionSpeed is stored as passed and does not get this wrapper.
     */
    public List<LatlngAndSpeedEntity> getPositionSpeed() {
        if (positionSpeed == null) {
            positionSpeed = Collections.synchronizedList(new ArrayList<>());
        }
        return positionSpeed;
    }

    public void setPositionSpeed(List<LatlngAndSpeedEntity> positionSpeed) {
        this.positionSpeed = positionSpeed;
    }

    public void addPointSpeed(LatlngAndSpeedEntity entity) {
        getPositionSpeed().add(entity);
    }

    private List<LatlngAndSpeedEntity> positionSpeed;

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

    /**
     * Once an entity is cached, whether built here or given to the setter, it is returned
     * unchanged, so samples added after that point do not appear in it.
     */
    public UpLoadItemsEntity getUpLoadItemsEntity() {
        if (upLoadItemsEntity != null) {
            return upLoadItemsEntity;
        }
        List<Double[]> latlngs = new ArrayList<>();
        List<Float> paces = new ArrayList<>();
        final List<LatlngAndSpeedEntity> points = getPositionSpeed();
        // Iterating a synchronizedList has to hold the list's own lock; without it, a concurrent
        // addPointSpeed can cause a ConcurrentModificationException.
        if (points != null) synchronized (points) {
            for (LatlngAndSpeedEntity bean : points) {
                if (bean == null)
                    continue;
                // Each row is [avgPaceSpeed, latitude, longitude, kmFlag] as doubles. Null samples
                // are skipped, so latlngs and paces always end up the same length.
                Double[] latlng = new Double[]{(double) bean.getAvgPaceSpeed(), bean.getLatitude(), bean.getLongitude(), (double) bean.getKmFlag()};
                latlngs.add(latlng);
                paces.add(bean.getAvgPaceSpeed());
            }
        }
        if (upLoadItemsEntity == null)
            upLoadItemsEntity = new UpLoadItemsEntity();
        upLoadItemsEntity.setHeartRates(avgHrValues);
        upLoadItemsEntity.setLatlngs(latlngs);
        upLoadItemsEntity.setPaces(paces);
        return upLoadItemsEntity;
    }

    public void setUpLoadItemsEntity(UpLoadItemsEntity upLoadItemsEntity) {
        this.upLoadItemsEntity = upLoadItemsEntity;
    }
}
