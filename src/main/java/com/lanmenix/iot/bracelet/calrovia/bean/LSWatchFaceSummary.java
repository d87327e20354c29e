/*
 * Snapshot of a watch-face summary copied from the BLE SDK into DeviceData form. It holds counts
 * and index lists for static, dynamic and fixed faces, with plain getters and setters and a
 * toString for logging.
 */
package com.lanmenix.iot.bracelet.calrovia.bean;

import com.calrovia.plugin.ble.data.tracker.config.ATWatchFaceSummary;
import com.lanmenix.iot.common.model.health.DeviceData;

import java.util.List;

public class LSWatchFaceSummary extends DeviceData {

    /**
     * Each count is stored separately from its index list, and nothing in this class keeps a count
     * equal to its list's size.
     */
    private int countOfStatic;
    private List<Integer> staticIndex;
    private int countOfDynamic;
    private List<Integer> dynamicIndex;
    private int countOfFixed;
    private List<Integer> fixedIndex;

    /**
     * Copies each count and assigns each list exactly as the SDK getters return it, without
     * wrapping the lists here, so a null summary fails at once with a NullPointerException.
     */
    public LSWatchFaceSummary(ATWatchFaceSummary summary) {
        this.countOfStatic = summary.getCountOfStatic();
        this.staticIndex = summary.getStaticIndex();
        this.countOfDynamic = summary.getCountOfDynamic();
        this.dynamicIndex = summary.getDynamicIndex();
        this.countOfFixed = summary.getCountOfFixed();
        this.fixedIndex = summary.getFixedIndex();
    }

    public int getCountOfStatic() {
        return countOfStatic;
    }

    public void setCountOfStatic(int countOfStatic) {
        this.countOfStatic = countOfStatic;
    }

    public List<Integer> getStaticIndex() {
        return staticIndex;
    }

    public void setStaticIndex(List<Integer> staticIndex) {
        this.staticIndex = staticIndex;
    }

    public int getCountOfDynamic() {
        return countOfDynamic;
    }

    public void setCountOfDynamic(int countOfDynamic) {
        this.countOfDynamic = countOfDynamic;
    }

    public List<Integer> getDynamicIndex() {
        return dynamicIndex;
    }

    public void setDynamicIndex(List<Integer> dynamicIndex) {
        this.dynamicIndex = dynamicIndex;
    }

    public int getCountOfFixed() {
        return countOfFixed;
    }

    public void setCountOfFixed(int countOfFixed) {
        this.countOfFixed = countOfFixed;
    }

    public List<Integer> getFixedIndex() {
        return fixedIndex;
    }

    public void setFixedIndex(List<Integer> fixedIndex) {
        this.fixedIndex = fixedIndex;
    }

    @Override
    public String toString() {
        return "LSWatchFaceSummary{" +
                "countOfStatic=" + countOfStatic +
                ", staticIndex=" + staticIndex +
                ", countOfDynamic=" + countOfDynamic +
                ", dynamicIndex=" + dynamicIndex +
                ", countOfFixed=" + countOfFixed +
                ", fixedIndex=" + fixedIndex +
                '}';
    }
}
