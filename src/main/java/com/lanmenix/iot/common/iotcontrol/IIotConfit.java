/*
 * Marker interface for control configuration; it declares no members.
 */
package com.lanmenix.iot.common.iotcontrol;

public interface IIotConfit {
    //  控制配置
}
