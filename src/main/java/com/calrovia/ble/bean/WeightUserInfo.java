/*
 * Plain mutable holder in which every field is set on its own, with no range checks. Unset figures
 * read as 0, false or a null sex, so a caller cannot tell "not given" from a real zero.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.SexType;

/** A scale user's body facts, as the scale stores them for body-fat figures. */
public class WeightUserInfo extends BaseDeviceProperty {
    private int productUserNumber;
    private SexType sex;
    private int age;
    private float height;
    private boolean athlete;
    /**
     * This is set independently of athlete, so nothing here stops a level being stored while
     * athlete is false.
     */
    private int athleteActivityLevel;
    /**
     * Stored as a float while WeightData_A3 keeps weight as a double. Widening 70.1f gives
     * 70.0999984741211, not 70.1.
     */
    private float weight;

    public int getProductUserNumber() {
        return productUserNumber;
    }

    public void setProductUserNumber(int productUserNumber) {
        this.productUserNumber = productUserNumber;
    }

    public SexType getSex() {
        return sex;
    }

    public void setSex(SexType sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean isAthlete() {
        return athlete;
    }

    public void setAthlete(boolean athlete) {
        this.athlete = athlete;
    }

    public int getAthleteActivityLevel() {
        return athleteActivityLevel;
    }

    public void setAthleteActivityLevel(int athleteActivityLevel) {
        this.athleteActivityLevel = athleteActivityLevel;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
