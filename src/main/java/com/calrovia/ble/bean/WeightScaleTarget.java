/*
 * Pairs a user number on the scale with a goal weight, both fixed at construction. The inherited
 * ids are the only values that can be set afterwards.
 */
package com.calrovia.ble.bean;

/** A scale user's goal weight. */
public class WeightScaleTarget extends BaseDeviceProperty {
    private final int productUserNumber;
    private final int goalWeight;

    public WeightScaleTarget(int productUserNumber, int goalWeight) {
        this.productUserNumber = productUserNumber;
        this.goalWeight = goalWeight;
    }

    public int getProductUserNumber() {
        return productUserNumber;
    }

    public int getGoalWeight() {
        return goalWeight;
    }
}
