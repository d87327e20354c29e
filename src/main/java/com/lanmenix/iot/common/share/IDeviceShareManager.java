package com.lanmenix.iot.common.share;

import com.lanmenix.iot.common.callback.ICommonResultCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.DeviceSharedUserInfoBean;

import java.util.List;

/** Sharing a device with other accounts, as the device's vendor cloud offers it. */
public interface IDeviceShareManager {

    /** Shares the device with an account; the result is the share id. */
    void shareToUser(Device device, String account, ICommonResultCallback<Integer> callback);

    void setSharePermission(Device device, int shareId, ICommonResultCallback<Integer> callback);

    String getShareKey(Device device);

    void getSharedUsers(Device device, ICommonResultCallback<List<DeviceSharedUserInfoBean>> callback);

    void removeSharedUser(Device device, long memberId, IResultCallback callback);

    /** Whether this account received the device from another one. */
    boolean isShared(Device device);
}
