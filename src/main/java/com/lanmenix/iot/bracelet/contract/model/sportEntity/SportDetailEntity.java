/*
 * Serializable model of one sport session. It gathers location and speed samples, heart-rate
 * values and the stored history detail, and turns them into an UpLoadItemsEntity for upload.
 * Samples come in through addPointSpeed into a synchronized list that is created on first use.
 * getUpLoadItemsEntity builds the upload form from that list once and caches it;
 * setUpLoadItemsEntity can replace or clear that cache.
 */
package com.lanmenix.iot.bracelet.contract.model.sportEntity;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SportDetailEntity implements Serializable {
    /**运动目标类型**/
    private int targetType;
    /**运动目标**/
    private int targetValue;
    //位置 配速 速度
    private List<LatlngAndSpeedEntity> positionSpeed;
    private SportHistoryDetailDomain detailDomain;
    private List<Integer> avgHrValues;//心率
    private int curHrValue;
    private UpLoadItemsEntity upLoadItemsEntity;

    public int getCurHrValue() {
        return curHrValue;
    }

    public void setCurHrValue(int curHrValue) {
        this.curHrValue = curHrValue;
    }

    public List<LatlngAndSpeedEntity> getPositionSpeed() {
        // Created on first use as a synchronized list. That guards single calls only; iterating
        // needs a lock on the list itself, which getUpLoadItemsEntity takes.
        if(positionSpeed==null) positionSpeed = Collections.synchronizedList(new ArrayList<LatlngAndSpeedEntity>());
        return positionSpeed;
    }

    public void setPositionSpeed(List<LatlngAndSpeedEntity> positionSpeed) {
        this.positionSpeed = positionSpeed;
    }

    public void addPointSpeed(LatlngAndSpeedEntity entity) {
        getPositionSpeed().add(entity);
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
        // Once built, the result is cached. Samples added later are not reflected until
        // setUpLoadItemsEntity(null) clears the cache.
        if(upLoadItemsEntity!=null) return upLoadItemsEntity;
        List<Double[]> latlngs = new ArrayList<>();
        List<Float> paces = new ArrayList<>();
        final List<LatlngAndSpeedEntity> points = getPositionSpeed();
        // synchronizedList uses itself as its lock, so holding it here blocks addPointSpeed from
        // changing the list during the loop.
        if (points != null) synchronized (points) {
            for (LatlngAndSpeedEntity lastData : points) {
                if(lastData==null)continue;
                // Each row holds pace, latitude, longitude and km flag, in the order
                // UpLoadItemsEntity documents. For example, a sample with pace 6.5 at 31.2, 121.4
                // and flag 0 gives the row {6.5, 31.2, 121.4, 0.0}, and 6.5 also goes into paces.
                // Null samples are skipped in both lists, so rows and paces stay aligned by index.
                latlngs.add(new Double[]{Double.valueOf(lastData.getAvgPaceSpeed()), Double.valueOf(lastData.getLatitude()),
                        Double.valueOf(lastData.getLongitude()),Double.valueOf(lastData.getKmFlag())});
                paces.add(Float.valueOf(lastData.getAvgPaceSpeed()));
            }
        }
        if(upLoadItemsEntity==null)  upLoadItemsEntity = new UpLoadItemsEntity();
        // The heart-rate list is stored as the same list object. It is null unless something
        // outside this class has filled avgHrValues, because no method shown here assigns it.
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
