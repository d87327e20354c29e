/*
 * Serializable container for the three upload lists: track rows as Double arrays, heart rates and
 * paces. It stores and returns the lists exactly as given, with no copying or checks, so any of
 * them may be null.
 */
package com.lanmenix.iot.bracelet.contract.model.sportEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 上传数据、gps时使用此格式
 */
public class UpLoadItemsEntity implements Serializable {
    /**
     * Each array holds four entries in the commented order; SportDetailEntity.getUpLoadItemsEntity
     * fills them in that order.
     */
    private List<Double[]> latlngs;//配速、纬度、经度、公里标记
    private List<Integer> heartRates;
    private List<Float> paces;

    public List<Double[]> getLatlngs() {
        return latlngs;
    }

    public void setLatlngs(List<Double[]> latlngs) {
        this.latlngs = latlngs;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
    }

    public List<Float> getPaces() {
        return paces;
    }

    public void setPaces(List<Float> paces) {
        this.paces = paces;
    }

    @Override
    public String toString() {
        return "UpLoadItemsEntity{" +
                "latlngs=" + latlngs +
                ", heartRates=" + heartRates +
                ", paces=" + paces +
                '}';
    }
}
