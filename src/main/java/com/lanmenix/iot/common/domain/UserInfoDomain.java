/*
 * Holds one user's profile as plain mutable fields: ids for several sign-in services, body
 * measures in more than one unit, birth date parts, unit choices, cycle settings and account text.
 * The @Parcel annotation lets Parceler generate a Parcelable wrapper for it, building instances
 * through the public no-arg constructor. Every accessor reads or writes one field with no check or
 * conversion, and clone gives a detached copy.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.config.IConfig;

import org.parceler.Parcel;

/**
 * Row of table t_user; the fields and their order are those of UserInfoDomainDao.
 */
@Parcel
public class UserInfoDomain implements Cloneable, IConfig {

    private String userId;
    private String weixin;
    private String qq;
    private String mobile;
    private String showName;
    /**
     * height and weight sit beside heightLb, weightLb and weightSt, and each setter writes only
     * its own field, so these values agree only if callers set them together.
     */
    private float height;
    private float weight;
    private String country;
    private String region;
    private float heightLb;
    private float weightLb;
    private float weightSt;
    /**
     * gender, isSet and the three unit fields are bare ints; this class gives no meaning to their
     * values and accepts any int.
     */
    private int gender;
    /**
     * The birth date is kept as three separate ints with no range check, so month 13 and day 40
     * are stored unchanged.
     */
    private int year;
    private int month;
    private int day;
    private String image;
    private String facebook;
    private String twitter;
    private String google;
    private String userToken;
    private int isSet;
    private int distUnit;
    private int weightUnit;
    private int tempUnit;
    /**
     * menstrualDays and menstrualCycle are plain ints with no relation enforced between them, so
     * days larger than the cycle are stored as given.
     */
    private int menstrualDays;
    private int menstrualCycle;
    /**
     * A long that stays 0 until set; this class fixes no unit for it.
     */
    private long lastMenstrualBegin;
    /**
     * The getter for this boolean is named getMenstrualAutoPredict rather than
     * isMenstrualAutoPredict, so code that looks the property up by accessor name must use the get
     * form.
     */
    private boolean menstrualAutoPredict;
    private String email;
    private String password;
    private String createdDateime;

    /**
     * Parceler rebuilds instances through this constructor, which leaves every string null and
     * every number 0 or false.
     */
    public UserInfoDomain() {
    }

    /**
     * Takes all 32 fields in declaration order. Several neighbouring parameters share a type, such
     * as the floats heightLb, weightLb and weightSt or the ints distUnit, weightUnit and tempUnit,
     * so swapped arguments still compile and land in the wrong field.
     */
    public UserInfoDomain(String userId, String weixin, String qq, String mobile, String showName, float height, float weight, String country, String region, float heightLb, float weightLb, float weightSt, int gender, int year, int month, int day, String image, String facebook, String twitter, String google, String userToken, int isSet, int distUnit, int weightUnit, int tempUnit, int menstrualDays, int menstrualCycle, long lastMenstrualBegin, boolean menstrualAutoPredict, String email, String password, String createdDateime) {
        this.userId = userId;
        this.weixin = weixin;
        this.qq = qq;
        this.mobile = mobile;
        this.showName = showName;
        this.height = height;
        this.weight = weight;
        this.country = country;
        this.region = region;
        this.heightLb = heightLb;
        this.weightLb = weightLb;
        this.weightSt = weightSt;
        this.gender = gender;
        this.year = year;
        this.month = month;
        this.day = day;
        this.image = image;
        this.facebook = facebook;
        this.twitter = twitter;
        this.google = google;
        this.userToken = userToken;
        this.isSet = isSet;
        this.distUnit = distUnit;
        this.weightUnit = weightUnit;
        this.tempUnit = tempUnit;
        this.menstrualDays = menstrualDays;
        this.menstrualCycle = menstrualCycle;
        this.lastMenstrualBegin = lastMenstrualBegin;
        this.menstrualAutoPredict = menstrualAutoPredict;
        this.email = email;
        this.password = password;
        this.createdDateime = createdDateime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public float getHeightLb() {
        return heightLb;
    }

    public void setHeightLb(float heightLb) {
        this.heightLb = heightLb;
    }

    public float getWeightLb() {
        return weightLb;
    }

    public void setWeightLb(float weightLb) {
        this.weightLb = weightLb;
    }

    public float getWeightSt() {
        return weightSt;
    }

    public void setWeightSt(float weightSt) {
        this.weightSt = weightSt;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public int getDistUnit() {
        return distUnit;
    }

    public void setDistUnit(int distUnit) {
        this.distUnit = distUnit;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public int getMenstrualDays() {
        return menstrualDays;
    }

    public void setMenstrualDays(int menstrualDays) {
        this.menstrualDays = menstrualDays;
    }

    public int getMenstrualCycle() {
        return menstrualCycle;
    }

    public void setMenstrualCycle(int menstrualCycle) {
        this.menstrualCycle = menstrualCycle;
    }

    public long getLastMenstrualBegin() {
        return lastMenstrualBegin;
    }

    public void setLastMenstrualBegin(long lastMenstrualBegin) {
        this.lastMenstrualBegin = lastMenstrualBegin;
    }

    public boolean getMenstrualAutoPredict() {
        return menstrualAutoPredict;
    }

    public void setMenstrualAutoPredict(boolean menstrualAutoPredict) {
        this.menstrualAutoPredict = menstrualAutoPredict;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The creation time is kept as text and never parsed, so its format is whatever the setter or
     * constructor was given.
     */
    public String getCreatedDateime() {
        return createdDateime;
    }

    public void setCreatedDateime(String createdDateime) {
        this.createdDateime = createdDateime;
    }

    /** A field-by-field copy, so changes to it leave this row as it is. */
    @Override
    public UserInfoDomain clone() {
        try {
            // Object.clone copies each field; since every field here is a primitive or an
            // immutable String, the copy shares nothing that a later setter on either object could
            // change.
            return (UserInfoDomain) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable, so the checked exception is
            // turned into an error instead of being declared on clone.
            throw new AssertionError(e);
        }
    }
}
