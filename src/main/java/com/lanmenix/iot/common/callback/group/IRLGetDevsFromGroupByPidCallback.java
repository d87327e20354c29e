/*
 * Receives the group device beans loaded for a group lookup, or an error code and message.
 */
package com.lanmenix.iot.common.callback.group;

import com.lanmenix.iot.common.model.group.RLGroupDeviceBean;

import java.util.List;

public interface IRLGetDevsFromGroupByPidCallback {
    void onDevicesLoaded(List<RLGroupDeviceBean> deviceBeans);
    void onError(String code, String message);
}
