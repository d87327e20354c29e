/*
 * Serializable holder for upload data that SportDetailEntity fills: coordinate rows, pace values
 * and heart rates, each kept and returned as the same list reference that was set.
 */
package com.lanmenix.link.sport.vo;

import java.io.Serializable;
import java.util.List;

public class UpLoadItemsEntity implements Serializable {

    /**
     * Each element is the four-value row [avgPaceSpeed, latitude, longitude, kmFlag] built in
     * SportDetailEntity.getUpLoadItemsEntity.
     */
    private List<Double[]> latlngs;
    private List<Integer> heartRates;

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

    private List<Float> paces;
}
