/*
 * Handles geofence enter and exit work for BLE locks. Each intent carries a "type" extra (1 for
 * enter, 2 for exit) or an action that stops an iBeacon scan. On enter, the request id is split
 * into type, home, device and user keys and checked against the signed-in user and the cached
 * current home. The lock is then opened at once through BleNearUnlockService, or put under beacon
 * scan with a status listener, with a gateway disconnect requested first when it hangs off an
 * online gateway. On exit, pending near-unlock work is cancelled, the listener and scan filter are
 * removed, and per-device flags are reset so a later entry may open the door again. The shared
 * static listener opens the door when a watched lock comes back online over BLE and is still
 * allowed to open.
 */
package com.tuya.smart.nearunlock.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NearUnlockJobIntentService;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.interior.mqtt.IMqttServer;
import com.tuya.smart.interior.mqtt.IMqttServerStatusCallback;
import com.tuya.smart.nearunlock.R;
import com.tuya.smart.nearunlock.beacon.BeaconCapacityManagement;
import com.tuya.smart.nearunlock.manager.DeviceManager;
import com.tuya.smart.nearunlock.manager.FindNotifyInstance;
import com.tuya.smart.nearunlock.util.LockGeoFenceUtil;
import com.tuya.smart.nearunlock.util.PermissionUtil;
import com.tuya.smart.nearunlock.util.SettingValues;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.singleble.gw.api.BleGatewayService;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeoFenceService extends NearUnlockJobIntentService {
    /**
     * Intent action that bypasses the type check and removes the scan filter for the device in the
     * "devId" extra.
     */
    public static final String ACTION_STOP_IBEACON_SCAN = "cancelIBeaconScan";

    private static final String TAG = "Geofence";

    /**
     * Job id handed to enqueueWork; all work for this service class is queued under this same id.
     */
    private static final int JOB_ID = 9577;

    /**
     * Assigned only in registerMqttStatusListener and read by disConnectGateway, so until a
     * registration has run in this instance a disconnect request only logs.
     */
    private IMqttServer iMqttServer;

    /**
     * Bound to the main looper so toast and notification calls run on the UI thread whatever
     * thread handles the work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One static listener shared by every registered device and every service instance; it keeps
     * no per-device state and looks everything up from the devId it is given.
     */
    private static final InnerDevListener sListener = new InnerDevListener();

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GeoFenceService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate: " + this.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy: " + this.toString());
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        // The geofence request id; its key fields are parsed later by
        // LockGeoFenceUtil.splitRequestId.
        final String requestId = intent.getStringExtra("requestId");
        // Defaults to 0, so an intent with neither the stop action nor a "type" of 1 or 2 is
        // ignored.
        final int transType = intent.getIntExtra("type", 0);

        // Checked first, so a stop intent is handled even if it also carries a type.
        if (ACTION_STOP_IBEACON_SCAN.equals(intent.getAction())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String devId = intent.getStringExtra("devId");
                BeaconCapacityManagement.getInstance().removeScanFilterLogic(GeoFenceService.this, devId);
            }
        } else if (transType == 1) {//onEnter
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                L.e(TAG, "GeoFenceService: enter " + requestId);
                final String tips = TuyaSdk.getApplication().getString(R.string.ty_blelock_enter_geofence);
                // The feedback is posted, not awaited; the request analysis below runs straight
                // after posting.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TYToast.show(GeoFenceService.this, tips, Toast.LENGTH_LONG);
                        FindNotifyInstance.getInstance().showNotify(tips);
                    }
                });
                analysisGeoFenceRequestIdOnEnter(requestId);
            }
        } else if (transType == 2) {//onExit
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                L.e(TAG, "GeoFenceService: exit " + requestId);
                final String tips = TuyaSdk.getApplication().getString(R.string.ty_blelock_exit_geofence);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TYToast.show(GeoFenceService.this, tips, Toast.LENGTH_LONG);
                        FindNotifyInstance.getInstance().showNotify(tips);
                    }
                });
                analysisGeoFenceRequestIdOnExit(requestId);
            }
        }
    }

    /**
     * Stores the MQTT server and, only if it is not yet really connected, registers a one-shot
     * callback that sends the gateway disconnect once a connection succeeds. When it is already
     * connected this returns early and disConnectGateway sends the disconnect itself.
     */
    private void registerMqttStatusListener(final DeviceBean deviceBean) {
        ITuyaMqttPlugin iTuyaMqttPlugin = PluginManager.service(ITuyaMqttPlugin.class);
        if (iTuyaMqttPlugin != null) {
            iMqttServer = iTuyaMqttPlugin.getMqttServerInstance();
            if (iMqttServer != null) {
                if (iMqttServer.isRealConnect()) {
                    return;
                }
                L.e(TAG, "registerMqttCallback for devId: " + deviceBean.getDevId());
                iMqttServer.registerMqttCallback(new IMqttServerStatusCallback() {
                    @Override
                    public void onConnectSuccess() {
                        L.e(TAG, "registerMqttCallback onConnectSuccess");
                        // Unregistering inside the callback keeps each registration to a single
                        // disconnect, even if the connection later drops and reconnects.
                        iMqttServer.unRegisterMqttCallback(this);
                        realDisConnectGateWay(deviceBean);
                    }

                    @Override
                    public void onConnectError(String errCode, String errMsg) {
                        L.e(TAG, "registerMqttCallback onConnectError: "
                                + errCode + ", msg: " + errMsg);
                        iMqttServer.unRegisterMqttCallback(this);
                    }
                });
            } else {
                L.e(TAG, "registerMqttStatus-IMqttServer is null: ");
            }
        } else {
            L.e(TAG, "registerMqttStatus-ITuyaMqttPlugin is null: ");
        }
    }

    /**
     * Linear search of the home's device list; returns null for a null list or an absent id, and
     * skips null entries.
     */
    private static DeviceBean findDeviceBeanInLocalCurHome(final String devId, final HomeBean homeBean) {
        List<DeviceBean> deviceBeanList = homeBean.getDeviceList();
        if (deviceBeanList != null) {
            for (DeviceBean device : deviceBeanList) {
                if (device != null && TextUtils.equals(device.getDevId(), devId)) {
                    return device;
                }
            }

        }
        return null;
    }

    /**
     * Silently drops requests whose type is not "blelock" or whose uid differs from the signed-in
     * user. Everything after that runs inside the asynchronous home lookup.
     */
    private void analysisGeoFenceRequestIdOnEnter(final String requestId) {

        Map<String, String> keyMap = LockGeoFenceUtil.splitRequestId(requestId);
        final String type = keyMap.get("type");
        final String homeId = keyMap.get("homeId");
        final String devId = keyMap.get("DEV_ID_KEY");
        final String uid = keyMap.get("uid");

        // TextUtils.equals also rejects a null type, e.g. when the parsed map has no "type" key.
        if (!TextUtils.equals(type, "blelock")) {
            return;
        }

        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null || !TextUtils.equals(user.getUid(), uid)) {
            return;
        }

        // Reads only the local cache. If the cache returns no home or one with id 0, neither
        // callback method fires and the enter event ends here.
        getCurLocalHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                if (PermissionUtil.checkIsAdministrator(homeBean)) {
                    // The numeric home id is compared as text, e.g. home 123 must match the
                    // request's "homeId" value "123" exactly.
                    if (TextUtils.equals(String.valueOf(homeBean.getHomeId()), homeId)) {
                        DeviceBean deviceBean = findDeviceBeanInLocalCurHome(devId, homeBean);
                        if (deviceBean != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (checkContainsUnlockDpCode(deviceBean)) {
                                    // Three outcomes: through an online gateway, a lock already
                                    // online over BLE, or an offline lock left to the beacon scan.
                                    if (checkIsConnectedGateWay(deviceBean, homeBean)) {
                                        L.e(TAG, "getCurLocalHomeDetail: " + devId + " gateway online");
                                        // The scan filter and status listener are set up in both
                                        // the gateway and offline branches, so a later BLE status
                                        // change can reach the shared listener.
                                        addScanFilterLogic(deviceBean);
                                        // Registered before disConnectGateway, so the callback is
                                        // in place before it may trigger rawConnect.
                                        registerMqttStatusListener(deviceBean);
                                        disConnectGateway(deviceBean);
                                    } else if (deviceBean.getIsOnline() && deviceBean.getCommunicationOnline(CommunicationEnum.BLE)) {
                                        //门锁在线，直接开门
                                        L.e(TAG, "openDoor: " + devId + " online");
                                        openDoorNow(deviceBean.getDevId());
                                    } else {
                                        L.e(TAG, "getCurLocalHomeDetail: " + devId + " offline");
                                        addScanFilterLogic(deviceBean);
                                    }
                                } else {
                                    L.e(TAG, "getCurLocalHomeDetail-- not contains dpcode");
                                }
                            }
                        } else {
                            L.e(TAG, "getCurLocalHomeDetail-- dev is null");
                        }
                    } else {
                        L.e(TAG, "getCurLocalHomeDetail-- not fit current homeid");
                    }
                } else {
                    L.e(TAG, "getCurLocalHomeDetail-- not administrator");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Errors are only logged; there is no retry.
                L.e(TAG, "getCurLocalHomeDetail-- fail");
            }
        });
    }

    /**
     * Applies the same type and user checks as the enter path before any clean-up.
     */
    private void analysisGeoFenceRequestIdOnExit(final String requestId) {

        Map<String, String> keyMap = LockGeoFenceUtil.splitRequestId(requestId);
        final String type = keyMap.get("type");
        final String homeId = keyMap.get("homeId");
        final String devId = keyMap.get("DEV_ID_KEY");
        final String uid = keyMap.get("uid");

        if (!TextUtils.equals(type, "blelock")) {
            return;
        }

        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null || !TextUtils.equals(user.getUid(), uid)) {
            return;
        }

        // Reached only from the exit branch of onHandleWork, which already requires Android O, so
        // this check always passes here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopCurDeviceIBeaconNearUnlockAndClearListener(devId, homeId);
        }

        //添加控制标志位
        SettingValues settingValues = SettingValues.newInstance(devId);
        // Re-allows opening and clears the gateway-disconnected mark, so the next entry starts
        // fresh; the shared listener opens the door only while the first flag is set.
        settingValues.setAllowDoorOpenFlag(true);
        settingValues.setDisGatewayStatus(false);

        // Clears stored near-unlock info only when a uuid is stored locally for this device.
        if (!TextUtils.isEmpty(LockGeoFenceUtil.getLocalDevUuid(devId))) {
            LockGeoFenceUtil.clearDevNearUnlockInfo(devId);
        }
    }

    /**
     * The timer cancel and listener removal happen at once. The scan filter is removed later, and
     * only if the cached home is current, the user is an administrator and the device is in it.
     */
    private void stopCurDeviceIBeaconNearUnlockAndClearListener(final String devId, final String homeId) {
        cancelBleNearUnlockServiceTimer(devId);

        unregisterDevStatusListener(devId);


        getCurLocalHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                if (PermissionUtil.checkIsAdministrator(homeBean)) {
                    // String.valueOf turns a null homeId into "null", which never matches a
                    // numeric home id.
                    if (TextUtils.equals(String.valueOf(homeId), String.valueOf(homeBean.getHomeId()))) {
                        DeviceBean deviceBean = findDeviceBeanInLocalCurHome(devId, homeBean);
                        if (deviceBean != null) {
                            BeaconCapacityManagement.getInstance()
                                    .removeScanFilterLogic(GeoFenceService.this, deviceBean.getDevId());
                        } else {
                            L.e(TAG, "getCurHomeDetail-- dev is null");
                        }
                    } else {
                        L.e(TAG, "requestId-homeId: " + homeId + " is not in current home: "
                                + homeBean.getHomeId());
                    }

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "getCurHomeDetail OnError, code: " + errorCode + ", errorMsg: " + errorMsg);
            }
        });
    }

    /**
     * Hands cancellation to BleNearUnlockService as a "cancelIBeaconNearUnlock" work item; it
     * needs only the application context, so it is static.
     */
    private static void cancelBleNearUnlockServiceTimer(String devId) {
        Intent bleNearUnlockService = new Intent();
        bleNearUnlockService.putExtra("devId", devId);
        bleNearUnlockService.putExtra("type", "cancelIBeaconNearUnlock");
        BleNearUnlockService.enqueueWork(TuyaSdk.getApplication().getApplicationContext(), bleNearUnlockService);
    }

    /**
     * Queues an "openDoor" work item for BleNearUnlockService; the shared listener also calls
     * this, so it is static.
     */
    private static void openDoorNow(String devId) {
        Intent bleNearUnlockService = new Intent();
        bleNearUnlockService.putExtra("devId", devId);
        bleNearUnlockService.putExtra("type", "openDoor");
        BleNearUnlockService.enqueueWork(TuyaSdk.getApplication().getApplicationContext(), bleNearUnlockService);
    }

    /**
     * Order is listener, then the deal-status reset and uuid-to-devId record, then the scan
     * filter. The monitor start time is recorded only when onScanReady fires.
     */
    private void addScanFilterLogic(final DeviceBean deviceBean) {
        //注册dp监听
        registerDevStatusListener(deviceBean.getDevId());
        // 初始化处理逻辑标记
        initDealDeviceBeanInfo(deviceBean);
        BeaconCapacityManagement.getInstance().addScanFilterLogic(GeoFenceService.this, deviceBean,
                new BeaconCapacityManagement.OnAddScanFilterListener() {
                    @Override
                    public void onScanReady() {
                        LockGeoFenceUtil.updateBeaconMonitorStartTime(deviceBean.getDevId(),
                                System.currentTimeMillis());
                    }
                });
    }

    private void registerDevStatusListener(String devId) {
        // A device with no instance in DeviceManager is skipped without logging.
        ITuyaDevice iTuyaDevice = DeviceManager.INSTANCE.getDevice(devId);
        if (iTuyaDevice != null) {
            iTuyaDevice.registerDevListener(sListener);
        }
    }

    private void unregisterDevStatusListener(String devId) {
        // Removal goes through DeviceManager by devId rather than by passing the listener object.
        DeviceManager.INSTANCE.unregisterDevListener(devId);
    }

    private void initDealDeviceBeanInfo(DeviceBean deviceBean) {
        LockGeoFenceUtil.setDevInGeoFenceNearUnlockDealStatus(deviceBean.getUuid(), false);
        LockGeoFenceUtil.saveDevInfo(deviceBean.getUuid(), deviceBean.getDevId());
    }

    /**
     * Tries the network first and falls back to the local cache on error. A cached home that is
     * null or has id 0 counts as failure, and the original network error is passed on. With no
     * current home id, the callback is never invoked.
     */
    private void getCurHomeDetail(final ITuyaHomeResultCallback iTuyaHomeResultCallback) {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // 0 stands for no current home; when the family service is missing nothing is logged
        // either.
        long currentHomeId = 0;
        if (familyService != null) {
            currentHomeId = familyService.getCurrentHomeId();
        }
        if (currentHomeId != 0) {
            final ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(currentHomeId);
            iTuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    iTuyaHomeResultCallback.onSuccess(homeBean);
                }

                @Override
                public void onError(final String errorCode, final String errorMsg) {
                    //当网络情况不好时，尝试获取本地缓存的家庭信息
                    iTuyaHome.getHomeLocalCache(new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean homeBean) {
                            if (homeBean != null && homeBean.getHomeId() != 0) {
                                iTuyaHomeResultCallback.onSuccess(homeBean);
                            } else {
                                iTuyaHomeResultCallback.onError(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            iTuyaHomeResultCallback.onError(errorCode, errorMsg);
                        }
                    });
                }
            });
        } else if (familyService != null) {
            L.e(TAG, "currentHomeId is not ready.");
        }
    }

    /**
     * Cache-only variant: a null or zero-id cached home is dropped without calling either callback
     * method, while a cache error is passed on.
     */
    private void getCurLocalHomeDetail(final ITuyaHomeResultCallback iTuyaHomeResultCallback) {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        long currentHomeId = 0;
        if (familyService != null) {
            currentHomeId = familyService.getCurrentHomeId();
        }
        if (currentHomeId != 0) {
            final ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(currentHomeId);

            iTuyaHome.getHomeLocalCache(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    if (homeBean != null && homeBean.getHomeId() != 0) {
                        iTuyaHomeResultCallback.onSuccess(homeBean);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    iTuyaHomeResultCallback.onError(errorCode, errorMsg);
                }
            });

        } else if (familyService != null) {
            L.e(TAG, "currentHomeId is not ready.");
        }
    }

    /**
     * Sends the disconnect now if MQTT is really connected. Otherwise it starts rawConnect and
     * relies on the callback from registerMqttStatusListener to send it once connected.
     */
    private void disConnectGateway(DeviceBean deviceBean) {

        if (iMqttServer != null) {
            if (iMqttServer.isRealConnect()) {
                realDisConnectGateWay(deviceBean);
            } else {
                iMqttServer.rawConnect();
                L.e(TAG, "addScanFilterLogic: rawConnect");
            }
        } else {
            L.e(TAG, "iMqttServer is null");
        }
    }

    /**
     * True only when the lock has a parent id, that parent is found in the same home and is
     * online, and the lock itself reports cloud online.
     */
    private static boolean checkIsConnectedGateWay(DeviceBean deviceBean, HomeBean homeBean) {
        if (!TextUtils.isEmpty(deviceBean.getParentDevId())) {
            DeviceBean gatewayDevBean = findDeviceBeanInLocalCurHome(deviceBean.getParentDevId(), homeBean);
            if (gatewayDevBean != null && gatewayDevBean.getIsOnline() && deviceBean.isCloudOnline()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up the parent in the SDK's shared device cache, not the home bean, and asks it to drop
     * the lock's node. On success the device's gateway-disconnected mark is set, and the exit path
     * resets it.
     */
    private static void realDisConnectGateWay(final DeviceBean deviceBean) {
        if (deviceBean == null) {
            L.e(TAG, "disConnectGateWay-deviceBean is null: ");
            return;
        }
        // The bean fetched here is the parent gateway's, looked up by the lock's parent id.
        DeviceBean subDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getParentDevId());
        if (subDeviceBean != null) {
            List<String> nodeIdList = new ArrayList<>();
            nodeIdList.add(deviceBean.getNodeId());
            HashMap<String, Object> data = new HashMap<>();
            // The node list is sent as a JSON array string, e.g. one node id "n1" becomes ["n1"].
            data.put("key_nodeId_list", JSON.toJSONString(nodeIdList));
            BleGatewayService bleGatewayService = MicroContext.findServiceByInterface(BleGatewayService.class.getName());
            // If the gateway service is not available, nothing is sent and nothing is logged.
            if (bleGatewayService != null) {
                bleGatewayService.sendGatewayDisconnectTask(subDeviceBean.getDevId(), data, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "sendGatewayDisconnectTask onError() called  code = [" + errorCode + "], error = [" + errorMessage + "]");
                    }

                    @Override
                    public void onSuccess() {
                        SettingValues.newInstance(deviceBean.getDevId()).setDisGatewayStatus(true);
                        L.e(TAG, "sendGatewayDisconnectTask onSuccess: ");
                    }
                });
            }
        } else {
            L.i(TAG, "device: " + deviceBean.getName() + " has no parentId.");
        }
    }

    /**
     * True only when the schema has "unlock_ble_ibeacon" and lacks "finddev"; a lock with both
     * codes gives false. All keys are scanned, so their order does not matter.
     */
    private static boolean checkContainsUnlockDpCode(DeviceBean deviceBean) {
        boolean containsUnLockIdp = false;
        boolean containsReniBeaconIdp = false;
        Set<String> keys = deviceBean.getProductBean().getSchemaInfo().getDpCodeSchemaMap().keySet();
        for (String key : keys) {
            if (TextUtils.equals(key, "unlock_ble_ibeacon")) {
                containsUnLockIdp = true;
            }
            if (TextUtils.equals(key, "finddev")) {
                containsReniBeaconIdp = true;
            }
        }
        return containsUnLockIdp && !containsReniBeaconIdp;
    }

    /**
     * Only onStatusChanged acts; the other callbacks are empty.
     */
    private static class InnerDevListener implements IDevListener {

        @Override
        public void onDpUpdate(String devId, String dpStr) {

        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean status) {
            L.i(TAG, "onStatusChanged, devId: " + devId + ", online: " + status);
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                SettingValues settingValues = SettingValues.newInstance(devId);

                // BLE reachability is read from the cached bean first. The status argument then
                // decides whether the lock just came online.
                if (deviceBean.getCommunicationOnline(CommunicationEnum.BLE)) {
                    if (status) {
                        // This flag is reset to true on geofence exit; while it is false, an
                        // online event does not open the door.
                        if (settingValues.isDoorAllowedOpen()) {//可开锁
                            L.e(TAG, "onStatusChanged ble online: openDoorNow");
                            openDoorNow(devId);
                        } else {
                            L.w(TAG, "devId: " + devId + " is not allowed to open multiple times on " +
                                    "enter geofence once. can't open door directly.");
                        }
                    }
                } else {
                    L.e(TAG, "onStatusChanged ble offline.");
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    }
}
