/*
 * Holds the headset log directory path, built as LogUtil.tagSuffix plus "/headset".
 */
package com.lanmenix.iot.headset.ld.util;

import com.lanmenix.iot.common.log.LogUtil;

public interface LDConstant {

    String headsetLogDir = LogUtil.tagSuffix+"/headset";

}
