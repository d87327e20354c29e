/*
 * Holds what the scale card shows for one user: a display name, a head image string, a flag
 * marking sample data, and the weight entries, which parseScaleCardData fills with up to three
 * items.
 */
package com.lanmenix.link.home.health.views.bodyfastscale;

import java.util.ArrayList;
import java.util.List;

public class BodyFatScaleCardData {
    private String userName;
    private String headImg;
    private boolean sampleData;
    private List<WeightInfo> weightList;

    /**
     * The list is created here, so getWeightList does not return null.
     */
    public BodyFatScaleCardData() {
        weightList = new ArrayList<>();
    }

    public boolean isSampleData() {
        return sampleData;
    }

    public void setSampleData(boolean sampleData) {
        this.sampleData = sampleData;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Returns the live list, not a copy; parseScaleCardData clears and fills it through this
     * getter.
     */
    public List<WeightInfo> getWeightList() {
        return weightList;
    }

    @Override
    public String toString() {
        return "BodyFatScaleCardData{" +
                "sampleData=" + sampleData +
                ", userName='" + userName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", list=" + weightList +
                '}';
    }
}
