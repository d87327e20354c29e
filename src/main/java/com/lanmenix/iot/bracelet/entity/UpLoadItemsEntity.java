/*
 * Serializable bundle of three lists (coordinate arrays, heart rates and paces), each null until
 * its setter is called.
 */
package com.lanmenix.iot.bracelet.entity;

import java.io.Serializable;
import java.util.List;

public class UpLoadItemsEntity implements Serializable{
    private List<Double[]> latlngs;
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
        // Lists print their elements, but each Double[] inside latlngs prints as an array type and
        // hash code rather than its numbers.
        return "UpLoadItemsEntity{" +
                "latlngs=" + latlngs +
                ", heartRates=" + heartRates +
                ", paces=" + paces +
                '}';
    }
}
