/*
 * Adapts the SDK's group API to the app's IGroupManager through one stateless shared instance. A
 * group travels through the app as a Device whose mac holds the numeric group id, so every SDK
 * call first parses that mac back into a long. Reads come from the SDK's cached data for the
 * current home supplied by FamilyManager. Writes go through an ITuyaGroup or the home instance and
 * report back to the app's callbacks. The product id links a group to the devices that may join it
 * and to the count of its sibling groups.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.callback.SportSortCallback;
import com.lanmenix.iot.common.callback.group.IRLCreateGroupCallback;
import com.lanmenix.iot.common.callback.group.IRLGetDevsFromGroupByPidCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.model.group.RLGroupDeviceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Device groups of the current home (lamps, outlets). A group is shown as a device whose mac and
 * device id are the group id; its members are devices of one product.
 */
public class TuyaGroupManager implements IGroupManager {
    /**
     * Fixed cap, handed out by getMaxGroupCount. Nothing in this class compares it with
     * getGroupCount before createGroup runs.
     */
    private static final int MAX_GROUP_COUNT = 20;

    /**
     * Eager singleton; the class keeps no fields, so all callers share it freely.
     */
    private static final TuyaGroupManager INSTANCE = new TuyaGroupManager();

    public static TuyaGroupManager getInstance() {
        return INSTANCE;
    }

    private TuyaGroupManager() {
    }

    public ITuyaGroup getTuyaGroup(Device device) {
        // The device must be a group. Long.parseLong throws NumberFormatException for any mac that
        // is not a decimal number.
        return TuyaHomeSdk.newGroupInstance(Long.parseLong(device.getMac()));
    }

    private static GroupBean getGroupBean(Device device) {
        return TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(device.getMac()));
    }

    /** Product of a group, or of a single device. */
    private static String getProductId(Device device) {
        // A group's product comes from its cached group bean. A single device is looked up by its
        // mac used as a device id.
        if (device.isGroup()) {
            GroupBean group = getGroupBean(device);
            return group == null ? null : group.getProductId();
        }
        DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());
        return bean == null ? null : bean.getProductId();
    }

    /** The member device ids of a group; a single device has none. */
    @Override
    public List<String> getGroupIds(Device device) {
        // Only group devices reach getGroupBean, so a single device's mac is never parsed. The
        // member ids are copied into a new list.
        GroupBean group = device.isGroup() ? getGroupBean(device) : null;
        return group == null ? new ArrayList<String>() : new ArrayList<>(group.getDevIds());
    }

    /** Groups of the device's product in the current home. */
    @Override
    public int getGroupCount(Device device) {
        HomeBean home = FamilyManager.getInstance().getCurrentHome();
        String productId = getProductId(device);
        int count = 0;
        if (home != null) {
            // Counts every group in the home with the same product. Example: two lamp groups and
            // one outlet group give 2 for a lamp. An unknown product, or no current home, gives 0.
            for (GroupBean group : TuyaHomeSdk.getDataInstance().getHomeGroupList(home.getHomeId())) {
                if (productId != null && productId.equals(group.getProductId())) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getMaxGroupCount() {
        return MAX_GROUP_COUNT;
    }

    @Override
    public void createGroup(final Device device, final String groupName, List<String> devIds, final IRLCreateGroupCallback callback) {
        HomeBean home = FamilyManager.getInstance().getCurrentHome();
        if (home == null) {
            // A missing current home is reported with code "-1", and the SDK is not called.
            callback.onError("-1", "home_bean_error");
            return;
        }
        TuyaHomeSdk.newHomeInstance(home.getHomeId()).createGroup(groupName, "", devIds, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long groupId) {
                // Both mac and device id become the decimal group id, e.g. 12345 becomes "12345",
                // so getTuyaGroup can parse it back later. The device type is copied from the
                // device that started the creation.
                Device group = new Device(String.valueOf(groupId), groupName);
                group.setDeviceId(String.valueOf(groupId));
                group.setShowName(groupName);
                group.setDeviceType(device.getDeviceType());
                group.setGroup(true);
                callback.onDeviceCreated(group, groupId);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void unbindDevice(Device device, IUnbindCallback callback) {
        // Unbinding a group device dismisses the whole group.
        unbindGroup(device, callback);
    }

    public void unbindGroup(final Device device, final IUnbindCallback callback) {
        // Failures reach the caller only as onUnbindFailed; the error code and message are
        // dropped.
        getTuyaGroup(device).dismissGroup(new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onUnbindFailed(device);
            }

            @Override
            public void onSuccess() {
                callback.onUnbindSuccess(device);
            }
        });
    }

    @Override
    public void renameGroup(Device device, String name, final IResultCallback callback) {
        getTuyaGroup(device).renameGroup(name, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onFailure(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Overload for SportSortCallback. The callback may be null, success hands back the new name,
     * and on failure only the message is passed on.
     */
    public void renameGroup(Device device, final String name, final SportSortCallback callback) {
        getTuyaGroup(device).renameGroup(name, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(name);
                }
            }
        });
    }

    /** Devices of the home of the same product, those in the group selected. */
    @Override
    public void getDevicesInGroup(Device device, IRLGetDevsFromGroupByPidCallback callback) {
        HomeBean home = FamilyManager.getInstance().getCurrentHome();
        if (home == null) {
            callback.onError("-1", "home_bean_error");
            return;
        }
        String productId = getProductId(device);
        List<String> members = getGroupIds(device);
        List<RLGroupDeviceBean> list = new ArrayList<>();
        // Lists every home device of the same product and marks current members as selected. With
        // no known product the list is empty, but it is still delivered.
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(home.getHomeId())) {
            if (productId != null && productId.equals(bean.getProductId())) {
                RLGroupDeviceBean item = new RLGroupDeviceBean();
                item.setDevId(bean.getDevId());
                item.setName(bean.getName());
                item.setSelect(members.contains(bean.getDevId()));
                list.add(item);
            }
        }
        callback.onDevicesLoaded(list);
    }

    /** Sets the group's members to devIds. */
    @Override
    public void addDevicesToGroup(Device device, List<String> devIds, final IResultCallback callback) {
        // Because the call sets the member list, a current member left out of devIds is taken out
        // of the group.
        getTuyaGroup(device).updateDeviceList(devIds, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onFailure(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }
}
