/*
 * Builds the request bodies for DeviceShareApi. Each method fills a HashMap with the call's
 * fields, turns it into a body with NetworkHelper.mapBody and returns the Observable from a
 * service made by NetworkHelper.createService, leaving subscription and threading to the caller.
 */
package com.lanmenix.aiot.activity.share.api;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.DeviceShareUserBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class DeviceShareApiHelper {
    public static Observable<NetResult<DeviceShareUserBean>> checkAccount(String account, String areaCode, String region) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("areaCode", areaCode);
        params.put("region", region);
        return NetworkHelper.createService(DeviceShareApi.class).checkTuyaAccount(NetworkHelper.mapBody(params));
    }

    /**
     * device must be non-null, since its name and MAC are read.
     */
    public static Observable<NetResult<String>> sendShareInvite(Device device, int shareId, String senderName, long receiveId, String tuyaDeviceId) {
        Map<String, Object> params = new HashMap<>();
        // shareId goes into the map as a string, while receiveId keeps its long value; for example
        // shareId 42 is sent as "42".
        params.put("shareId", String.valueOf(shareId));
        params.put("senderName", senderName);
        params.put("receiveId", receiveId);
        params.put("deviceName", device.getName());
        params.put("mac", device.getMac());
        params.put("tuyaDeviceId", tuyaDeviceId);

        return NetworkHelper.createService(DeviceShareApi.class).sendShareMessage(NetworkHelper.mapBody(params));

    }

    /**
     * Only the record id is sent; the call returns the server's NetResult unchanged.
     */
    public static Observable<NetResult<String>> cancelShare(long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        return NetworkHelper.createService(DeviceShareApi.class).cancelShare(NetworkHelper.mapBody(params));

    }
}
