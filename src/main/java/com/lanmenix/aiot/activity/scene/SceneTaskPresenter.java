/*
 * Supplies the task-selection screen with its data and server results. It builds a type-sorted
 * list of devices that support scenes and are not shared, and a separate stream of the
 * scene-capable devices that are shared, which the screen uses for its one-time tip. Per-device
 * task lists and connection state come from the common manager obtained from AIotManager; when
 * that manager is missing the answer is null or false. The scene list is fetched from the server,
 * and the raw JSON string goes to the view's showTaskMessage, or refreshTasks is called on
 * failure.
 */
package com.lanmenix.aiot.activity.scene;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.api.scene.SceneApiHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.lanmenix.iot.common.utils.Util;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

public class SceneTaskPresenter extends BasePresenter<ISceneTaskView> {

    public boolean isConnected(Device device) {
        IAIotCommonManager commonManager = AIotManager.getCommonManager();
        if (commonManager == null) {
            return false;
        }
        return commonManager.isDeviceConnected(device);
    }

    public Single<List<DeviceDomain>> getSceneSupportedDevices() {
        // Flattens the stored device list, keeps scene-capable non-shared devices, gathers them
        // back into one list, then sorts it.
        return DeviceDomainDataSourceHelper.getInstance().loadAllDevices().flatMapIterable((data) -> data)
                .filter(deviceDomain -> isSupportedSceneDevice(deviceDomain)).toList().map((it) ->
                        sortDevices(it));
    }

    private boolean isSupportedSceneDevice(DeviceDomain deviceDomain) throws Exception {
        // Shared devices are left out of the selectable list; observeSharedDevices reports them
        // separately so the screen can explain why they are missing.
        return DeviceType.isSupportScene(deviceDomain.getDeviceType()) && !isDeviceShared(deviceDomain);
    }

    private List sortDevices(List it) throws Exception {
        return sortByDeviceType(it);
    }

    public Observable<DeviceDomain> observeSharedDevices() {
        // Emits each shared, scene-capable device one by one rather than as a list, so the
        // subscriber can react to the first one.
        return DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                .flatMapIterable((data) -> data)
                .filter(SceneTaskPresenter::isSceneSupported)
                .filter(this::isSharedDeviceFilter);
    }

    private static boolean isSceneSupported(DeviceDomain deviceDomain) throws Exception {
        return DeviceType.isSupportScene(deviceDomain.getDeviceType());
    }

    private boolean isSharedDeviceFilter(DeviceDomain deviceDomain) throws Exception {
        return isDeviceShared(deviceDomain);
    }

    private boolean isDeviceShared(DeviceDomain deviceDomain) {
        Device device = Util.toDevice(deviceDomain);
        // Sharing status comes from the share manager that AIotManager returns for this particular
        // device.
        return AIotManager.getSharedInstance().getDeviceShareManager(device).isShared(device);
    }

    private List<DeviceDomain> sortByDeviceType(List<DeviceDomain> domains) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(domains, (o1, o2) -> compareDeviceType(o1, o2));
        return domains;
    }

    private int compareDeviceType(DeviceDomain o1, DeviceDomain o2) {
        if (o1 == null || o2 == null) {
            return -1;
        }
        // Subtracting o1's rank from o2's gives descending order: with types 3 and 5, the type-5
        // device comes first.
        return sortRank(o2.getDeviceType()) - sortRank(o1.getDeviceType());
    }

    private int sortRank(int deviceType) {
        // Cameras get rank 99, so they sort ahead of every device type whose number is below 99.
        return deviceType == DeviceType.CAMERA.toInt() ? 99 : deviceType;
    }

    public List<SceneTaskBean> getSceneTasks(Device device) {
        IAIotCommonManager commonManager = AIotManager.getCommonManager();
        if (commonManager == null) {
            // Null here, and below when the device has no scene manager, tells the caller there
            // are no tasks; the activity then shows no picker.
            return null;
        }
        IAIotSceneManager sceneManager = commonManager.getSceneManager(device);
        if (sceneManager == null) {
            return null;
        }
        return sceneManager.getSceneTasks(device);
    }

    public void loadSceneList() {
        // Auto-disposal is bound to the view's lifecycle owner, so a view must be attached when
        // this is called.
        SceneApiHelper.Companion.getSceneTaskList().as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to String and passed on as raw JSON; the activity
                // parses it.
                onSceneListLoaded((String) data);
            }

            public void onSceneListLoaded(String data) {
                // The view may have detached before the response arrives, so both callbacks check
                // it first.
                if (getView() != null) {
                    getView().showTaskMessage(data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures are logged to the server log directory with their code and message
                // before the view is told to show a network error.
                LogUtil.debugCallerAndSave("getSceneList onFailed errCode：" + code + "errMsg " + msg,
                        LogPath.serverDir);
                if (getView() != null) {
                    getView().refreshTasks();
                }
            }
        });
    }
}
