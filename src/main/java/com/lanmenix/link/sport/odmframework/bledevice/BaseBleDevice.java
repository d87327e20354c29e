/*
 * Declares a device card contract that adds a connection-state query to ODMCard.
 */
package com.lanmenix.link.sport.odmframework.bledevice;

import com.lanmenix.link.sport.odmframework.ODMCard;

public interface BaseBleDevice extends ODMCard {


    /**
     * 是否连接中
     */
    boolean isConnect();


}
