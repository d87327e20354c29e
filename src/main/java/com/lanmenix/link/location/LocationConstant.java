/*
 * Holds the share path, built once from LogUtil's tag prefix.
 */
package com.lanmenix.link.location;

import com.lanmenix.iot.common.log.LogUtil;

public class LocationConstant {
    public static String sharePath = LogUtil.tagPrefix + "/share";
}
