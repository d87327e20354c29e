/*
 * Holds the user's body data and birthday as four independent fields with no checks. Height,
 * weight and gender are raw ints whose units and codes are not fixed by this class.
 */
package com.talbeto.sdk.bean;

import java.util.Date;

/**
 * The user's profile on the watch: height, weight, gender, birthday.
 */
public class TGProfile {

    private int height;
    private int weight;
    private int gender;
    /**
     * Kept by reference and null until set.
     */
    private Date birthday;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }
}
