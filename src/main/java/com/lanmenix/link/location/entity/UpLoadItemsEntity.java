/*
 * Serializable carrier for three parallel upload series: coordinate pairs, heart rates and paces.
 * Each list is null until its setter is called. Java serialization of an instance succeeds only if
 * the list objects assigned at runtime are themselves serializable.
 */
package com.lanmenix.link.location.entity;

import java.io.Serializable;
import java.util.List;

public class UpLoadItemsEntity implements Serializable {
    /**
     * Each element is a boxed Double array. Its length and coordinate order are not enforced here
     * and are set by whoever fills the list.
     */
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
        return "UpLoadItemsEntity{" +
                "latlngs=" + latlngs +
                ", heartRates=" + heartRates +
                ", paces=" + paces +
                '}';
    }
}
