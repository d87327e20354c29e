/*
 * Callbacks through which device-sharing progress, success, failure and share details are reported
 * to the screen.
 */
package com.lanmenix.aiot.activity.share.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IAddShareDeviceView extends IBaseView {
    void onShareStarted();

    void onDeviceShared(long deviceId);

    void onShareFailed(String reason);

    void onShareResult(String shareId, String status);

    void onShareDetails(String name, String avatarUrl, String userId, String detail);

    void onShareError(String message);
}
