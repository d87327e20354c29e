/*
 * Lists, creates and updates lamp groups in a Tuya home, and reports each result to a
 * LampGroupCallBack. queryGroup first fetches the home list and takes the first home's id. It then
 * asks that home which devices can join the given group, keeps only those that also exist in the
 * local device store, and labels them with the stored name and image. Failures carry a step name
 * such as "getHomeBeanList", plus the SDK code and message.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import com.lanmenix.aiot.contract.lamp.bean.LampGroupDeviceInfo;
import com.lanmenix.aiot.contract.lamp.deviceInfo.ILampGroupPerformer;
import com.lanmenix.aiot.contract.lamp.deviceInfo.LampGroupCallBack;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.utils.MacUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class LampGroupPerformer implements ILampGroupPerformer {
    @Override
    public void queryGroup(final String devMac, final long groupId, final LampGroupCallBack callBack) {
        // If the SDK returns no home manager, nothing is reported to the callback.
        ITuyaHomeManager iTuyaHomeManager = TuyaHomeSdk.getHomeManagerInstance();
        if (iTuyaHomeManager != null) {
            iTuyaHomeManager.queryHomeList(new ITuyaGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homeBeans) {
                    if (null == callBack) return;
                    if (homeBeans != null && homeBeans.size() > 0) {
                        // Only the first home is used, so any other homes are not queried.
                        long homeId = homeBeans.get(0).getHomeId();
                        queryDeviceListToAddGroup2(homeId, groupId, devMac, callBack);
                    } else {
                        callBack.onGroupFailed("getHomeBeanList", "", "no home found");
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (null != callBack)
                        callBack.onGroupFailed("getHomeBeanList", errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Asks the chosen home which devices can be added to groupId for devMac, and turns the answer
     * into LampGroupDeviceInfo entries.
     */
    private void queryDeviceListToAddGroup2(final long homeId, final long groupId, final String devMac, final LampGroupCallBack callBack) {
        TuyaHomeSdk.newHomeInstance(homeId)
                .queryDeviceListToAddGroup(groupId, devMac, new ITuyaResultCallback<List<GroupDeviceBean>>() {
                    @Override
                    public void onSuccess(List<GroupDeviceBean> device) {
                        handleDeviceList(device);
                    }

                    public void handleDeviceList(List<GroupDeviceBean> list) {
                        List<LampGroupDeviceInfo> lampGroupDeviceInfos = new ArrayList<>();
                        for (GroupDeviceBean bean : list) {
                            DeviceBean deviceBean = bean.getDeviceBean();
                            // The SDK mac is normalised with MacUtils so it matches the form used
                            // as the local store's lookup key.
                            String mac = MacUtils.formatMac(deviceBean.getMac());

                            // Devices unknown to the local store are skipped, so the result can be
                            // shorter than the SDK list, or empty.
                            if (!DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(mac)) {
                                continue;
                            }
                            DeviceDomain domain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac);

                            // Name and icon come from the local record; the device and product ids
                            // come from the SDK bean.
                            LampGroupDeviceInfo info = new LampGroupDeviceInfo();
                            info.setLampName(domain.getShowName());
                            info.setIconUrl(domain.getImgUrl());
                            info.setDeviceId(deviceBean.getDevId());
                            info.setProductId(deviceBean.getProductId());
                            lampGroupDeviceInfos.add(info);
                        }
                        // The home id travels with the list and matches the homeId parameter that
                        // createGroup3 takes.
                        callBack.onGroupDevicesLoaded(homeId, lampGroupDeviceInfos);
                    }

                    @Override
                    public void onError(String code, String error) {
                        callBack.onGroupFailed("getTheHomeDeviceList", code, error);
                    }
                });
    }

    /**
     * Creates a group in the given home from the listed device ids and reports the new group id
     * through onGroupCreated; failures are tagged "addNewGroup".
     */
    @Override
    public void createGroup3(final long homeId, String name, String iconUrl, List<String> devList, final LampGroupCallBack callBack) {
        TuyaHomeSdk.newHomeInstance(homeId)
                .createGroup(name, iconUrl, devList, new ITuyaResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        handleGroupId(aLong);
                    }

                    public void handleGroupId(Long res) {
                        if (null != callBack)
                            callBack.onGroupCreated(res);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (null != callBack)
                            callBack.onGroupFailed("addNewGroup", code, error);
                    }
                });
    }

    /**
     * Replaces the group's device list with newDevs; failures are tagged "refreshGroupDevices".
     */
    @Override
    public void updateGroupDevices(long groupId, List<String> newDevs, final LampGroupCallBack callBack) {
        TuyaHomeSdk.newGroupInstance(groupId)
                .updateDeviceList(newDevs, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (null != callBack)
                            callBack.onGroupFailed("refreshGroupDevices", code, error);
                    }

                    @Override
                    public void onSuccess() {
                        // Success reuses onGroupCreated and passes 0 rather than a group id, since
                        // no new group is made.
                        if (null != callBack)
                            callBack.onGroupCreated(0);
                    }
                });
    }

    private LampGroupPerformer() {
    }

    /**
     * The holder class defers construction until the first getInstance call.
     */
    private static class SingletonHolder {
        private static LampGroupPerformer instance = new LampGroupPerformer();
    }

    public static LampGroupPerformer getInstance() {
        return SingletonHolder.instance;
    }
}
