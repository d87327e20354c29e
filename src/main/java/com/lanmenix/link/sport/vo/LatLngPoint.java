/*
 * Pairs an integer id with a LatLngBean so that points can be sorted by id; compareTo orders them
 * ascending by id and treats equal ids as equal.
 */
package com.lanmenix.link.sport.vo;

import com.lanmenix.link.sport.modules.sport.map.LatLngBean;

public class LatLngPoint implements Comparable<LatLngPoint> {

    public LatLngPoint(int id, LatLngBean bean) {
        this.id = id;
        this.latLng = bean;
    }
    public int id;

    public LatLngBean latLng;


    @Override
    public int compareTo(LatLngPoint o) {
        if(this.id<o.id){
            return -1;
        }
        if(this.id>o.id){
            return 1;
        }
        return 0;
    }
}
