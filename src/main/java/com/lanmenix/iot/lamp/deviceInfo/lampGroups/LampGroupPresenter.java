/*
 * Connects the group screen to the model. Each request builds an anonymous LampGroupCallBack that
 * forwards to the attached view only the outcomes that request cares about, and leaves the rest
 * empty. Every forward checks getView() for null, so results that arrive while no view is attached
 * are dropped. The model is created from the device in the constructor, and the view must be
 * attached through attachView before callbacks can reach it.
 */
package com.lanmenix.iot.lamp.deviceInfo.lampGroups;

import com.lanmenix.aiot.contract.lamp.bean.LampGroupDeviceInfo;
import com.lanmenix.aiot.contract.lamp.deviceInfo.ILampGroupModel;
import com.lanmenix.aiot.contract.lamp.deviceInfo.LampGroupCallBack;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

import java.util.List;

public class LampGroupPresenter extends BasePresenter<ILampGroupView> {

    /**
     * Public and not final, and every method below calls it without a null check, so it must be
     * set before any request.
     */
    public ILampGroupModel model;

    public LampGroupPresenter(Device device) {
        this.model = new LampGroupModelImpl(device);
    }

    public void queryGroupInfo(String productID, long groupId) {
        model.queryGroup(productID, groupId, new LampGroupCallBack() {
            @Override
            public void onGroupFailed(String descStr, String errorCode, String error) {
                if (getView() != null) {
                    getView().onError(descStr, errorCode, error);
                }
            }

            // Queries report only loaded devices or failures to the view, so this outcome is
            // ignored.
            @Override
            public void onGroupCreated(long result) {

            }

            @Override
            public void onGroupDevicesLoaded(long homeId, List<LampGroupDeviceInfo> groupDeviceInfos) {
                if (getView() != null) {
                    getView().onGroupInfoLoaded(homeId, groupDeviceInfos);
                }
            }
        });
    }

    public void createGroup(long homeId, String productId, String name, List<String> groupMembers) {
        model.createGroup(homeId, productId, name, groupMembers, new LampGroupCallBack() {
            @Override
            public void onGroupFailed(String descStr, String errorCode, String error) {
                if (getView() != null) {
                    getView().onError(descStr, errorCode, error);
                }
            }

            @Override
            public void onGroupCreated(long result) {
                if (getView() != null) {
                    getView().onGroupCreated(result);
                }
            }

            @Override
            public void onGroupDevicesLoaded(long homeId, List<LampGroupDeviceInfo> groupDeviceInfos) {

            }
        });
    }

    public void addDevicesToGroup(long groupId, List<String> groupMembers) {
        model.updateGroupDevices(groupId, groupMembers, new LampGroupCallBack() {
            @Override
            public void onGroupFailed(String descStr, String errorCode, String error) {
                if (getView() != null) {
                    getView().onError(descStr, errorCode, error);
                }
            }

            // A member update reports completion through onGroupCreated, so the view receives the
            // update's result by the same path as a new group.
            @Override
            public void onGroupCreated(long result) {
                if (getView() != null) {
                    getView().onGroupCreated(result);
                }
            }

            @Override
            public void onGroupDevicesLoaded(long homeId, List<LampGroupDeviceInfo> groupDeviceInfos) {

            }
        });
    }


    /**
     * Answers synchronously from the model, unlike the callback-based requests above.
     */
    public int getGroupCount(Device device) {
        return  model.getGroupCount(device);
    }
}
