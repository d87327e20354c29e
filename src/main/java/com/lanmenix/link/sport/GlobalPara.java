/*
 * Process-wide mutable values held in static fields. BandAarInit stores curAutoConnectMac here,
 * and InitActivity resets dfu_version on each create.
 */
package com.lanmenix.link.sport;

import com.lanmenix.link.sport.modules.sport.map.LatLngBean;

public class GlobalPara {

    public static String curAutoConnectMac;
    public static int  todaySteps = -1;
    public static LatLngBean newestLL;

    public static boolean isOtaing = false;
    public static boolean isSyning;
    public static boolean isSynSuccess;
    public static String dfu_version;

}
