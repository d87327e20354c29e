package com.cylalia.ble.protocol.model;

import java.util.List;

/**
 * The band's answer to the sport-type list query (OperateType.SPORT_100_TYPE_SORT): its sport
 * types in display order, of which the first now_user_location are the ones in use.
 */
public class Sport100TypeSort {

    public int now_user_location;
    public List<Sport100TypeItem> items;

    @Override
    public String toString() {
        return "Sport100TypeSort{now_user_location=" + now_user_location + ", items=" + items + '}';
    }
}
