/*
 * Callbacks through which OutletGroupPresenter reports group listing, group creation and member
 * removal, each as a success call or as a failure with an error code and message.
 */
package com.lanmenix.iot.outlet.activity.setting.view;

import com.lanmenix.iot.common.model.group.RLGroupDeviceBean;

import java.util.List;

public interface IOutletGroupView {

    void showGroupDevices(List<RLGroupDeviceBean> list);
    void onCreateGroupFailed(String errorCode, String errorMessage);
    void onCreateGroupSuccess(String groupId);
    void onGetGroupDevicesFailed(String errorCode, String errorMessage);
    void onRemoveDevicesFailed(String errorCode, String errorMessage);
    void onRemoveDevicesSuccess();
}
