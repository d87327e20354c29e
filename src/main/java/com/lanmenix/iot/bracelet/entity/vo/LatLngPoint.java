/*
 * Pairs a LatLngBean with an integer id and orders points by ascending id, so sorting a list of
 * them puts the points in id order.
 */
package com.lanmenix.iot.bracelet.entity.vo;

import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatLngBean;

/**
 * @Des: 经纬度实体类（增加id）
 */
public class LatLngPoint implements Comparable<LatLngPoint>{

    public int id;

    public LatLngBean latLng;

    public LatLngPoint(int id, LatLngBean latLng) {
        this.id = id;
        this.latLng = latLng;
    }

    @Override
    public int compareTo(LatLngPoint o) {
        // The ids are compared directly rather than subtracted, which avoids int overflow; equal
        // ids give 0.
        if(id<o.id){
            return -1;
        }else if(id>o.id){
            return 1;
        }
        return 0;
    }
}
