/*
 * Receives GPS beans keyed by integer through onGpsData, and failures as a code and message
 * through onError.
 */
package com.lanmenix.iot.bracelet.calrovia;

import com.lanmenix.iot.bracelet.calrovia.bean.LSGpsBean;

import java.util.Map;

public interface IGPSCallback {

    public void onGpsData(Map<Integer, LSGpsBean> lsGpsBeanMap);

    public void onError(int errorCode, String message);
}
