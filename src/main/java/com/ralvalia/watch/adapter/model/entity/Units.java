/*
 * The watch's display unit for distance, temperature and weight, each as its own enum with two
 * choices.
 */
package com.ralvalia.watch.adapter.model.entity;

/**
 * The units the watch shows: distance, temperature and weight.
 */
public class Units {
    /**
     * Each field is null until set, so readers must handle a quantity with no unit chosen.
     */
    private DistanceType distance;
    private TemperatureType temperature;
    private WeightType weight;

    public DistanceType getDistance() {
        return distance;
    }

    public void setDistance(DistanceType distance) {
        this.distance = distance;
    }

    public TemperatureType getTemperature() {
        return temperature;
    }

    public void setTemperature(TemperatureType temperature) {
        this.temperature = temperature;
    }

    public WeightType getWeight() {
        return weight;
    }

    public void setWeight(WeightType weight) {
        this.weight = weight;
    }

    public enum DistanceType {
        KM, MILE
    }

    public enum TemperatureType {
        /**
         * C is Celsius, F is Fahrenheit.
         */
        C, F
    }

    public enum WeightType {
        KG, LB
    }
}
