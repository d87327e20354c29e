/*
 * One GPS point with public fields for coordinates, an int utc value, an item id, speed and a
 * kmFlag, plus a toString for logging.
 */
package com.lanmenix.iot.bracelet.calrovia.bean;

public class LSGpsItemBean {

    public double latitude;
    public double longitude;
    public int utc;
    public int itemId;
    public double speed;
    public int kmFlag;

    @Override
    public String toString() {
        return "LSGpsItemBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", utc=" + utc +
                ", id=" + itemId +
                ", speed=" + speed +
                ", kmFlag=" + kmFlag +
                '}';
    }


}
