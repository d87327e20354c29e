/*
 * Drives the group screen for one outlet: it lists the devices in the outlet's group, creates
 * groups and changes membership, reporting each asynchronous result to an attached
 * IOutletGroupView. setDevice must be called first, since each call resolves a group manager from
 * the stored device through the model. The one exception is getGroupCount, which goes to
 * OutletManager directly. Callbacks check isAttachView because they can arrive after the screen
 * detaches.
 */
package com.lanmenix.iot.outlet.activity.setting.presenter;

import com.lanmenix.aiot.contract.outlet.contract.setting.IDeviceDetailModel;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.group.IRLCreateGroupCallback;
import com.lanmenix.iot.common.callback.group.IRLGetDevsFromGroupByPidCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.group.RLGroupDeviceBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.outlet.activity.setting.model.DeviceDetailImpl;
import com.lanmenix.iot.outlet.activity.setting.view.IOutletGroupView;

import java.util.List;

public class OutletGroupPresenter extends BasePresenter<IOutletGroupView> {
    private Device device;
    private IDeviceDetailModel model = new DeviceDetailImpl();

    public void setDevice(Device device) {
        this.device = device;
    }

    public void loadGroupDevices() {
        model.getGroupManager(device).getDevicesInGroup(device, new IRLGetDevsFromGroupByPidCallback() {
            @Override
            public void onDevicesLoaded(List<RLGroupDeviceBean> list) {
                if (isAttachView()) {
                    getView().showGroupDevices(list);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (isAttachView()) {
                    getView().onGetGroupDevicesFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public List<String> getGroupDeviceIds() {
        // Synchronous; the list comes straight from the group manager, with no view involved.
        return model.getGroupManager(device).getGroupIds(device);
    }

    public void createGroup(String groupName, List<String> deviceIdList) {
        model.getGroupManager(device).createGroup(device, groupName, deviceIdList, new IRLCreateGroupCallback() {
            @Override
            public void onDeviceCreated(Device groupDev, long len) {
                // The new group device is logged as JSON and posted on the event bus before the
                // view is told, so the post happens even when the view is already gone. The view
                // only receives the group's device id.
                LogUtil.d("groupPresenter createGroup " + GsonUtil.toJson(groupDev), LogPath.groupDir);
                EventBusHelper.post(98, groupDev);
                if (isAttachView()) {
                    getView().onCreateGroupSuccess(groupDev.getDeviceId());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (isAttachView()) {
                    getView().onCreateGroupFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public void removeDevicesFromGroup(List<String> deviceIdList) {
        // Success and failure both go to the view's remove callbacks, each only while the view is
        // attached.
        model.getGroupManager(device).addDevicesToGroup(device, deviceIdList, new IResultCallback() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (isAttachView()) {
                    getView().onRemoveDevicesFailed(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if (isAttachView()) {
                    getView().onRemoveDevicesSuccess();
                }
            }
        });
    }

    public int getGroupCount() {
        // Returns the count that OutletManager's group manager reports for this device, with no
        // callback.
        return OutletManager.getInstance().getGroupManager(device).getGroupCount(device);
    }

}
