/*
 * A GPS record holding an id and its list of point items; toString prints the id under the key
 * "id".
 */
package com.lanmenix.iot.bracelet.calrovia.bean;

import java.util.List;

public class LSGpsBean {
    public int gpsId;
    public List<LSGpsItemBean> gpsItemList ;

    @Override
    public String toString() {
        return "LSGpsBean{" +
                "id=" + gpsId +
                ", gpsItemList=" + gpsItemList +
                '}';
    }
}
