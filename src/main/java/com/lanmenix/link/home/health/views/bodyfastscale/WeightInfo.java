/*
 * Holds one scale measurement, as filled by parseScaleCardData and drawn by BodyFatChart.
 */
package com.lanmenix.link.home.health.views.bodyfastscale;

public class WeightInfo {
    /**
     * Epoch milliseconds; BodyFatChart formats it with SimpleDateFormat and checks it against
     * today.
     */
    private long measurementDate; // 测量时间
    private double weight; // 体重
    /**
     * Kept as a fraction from 0 to 1: the parser divides the percentage by 100, and BodyFatChart
     * scales the fill height by it.
     */
    private float bodyFat; // 体脂率
    /**
     * Unit code copied into every entry from the top level of the card JSON.
     */
    private int unit;

    public long getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(long measurementDate) {
        this.measurementDate = measurementDate;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public float getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "WeightInfo{" +
                "measurementDate=" + measurementDate +
                ", weight=" + weight +
                ", bodyFat=" + bodyFat +
                ", unit=" + unit +
                '}';
    }
}
