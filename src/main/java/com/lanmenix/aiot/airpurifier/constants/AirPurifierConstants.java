package com.lanmenix.aiot.airpurifier.constants;

/**
 * 页面常量
 */
public interface AirPurifierConstants {

}
