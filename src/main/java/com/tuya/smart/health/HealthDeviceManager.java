/*
 * Tracks health devices and routes their data. startService requests the local category list and
 * registers login and logout callbacks. Each login runs init, which installs the BLE
 * local-processing filter and deletes visitor data. Devices passed to setBlueServiceListener are
 * checked with Utils.isLocalDataDevice: local-data devices get a device listener that forwards DP
 * updates to HealthDataManager with a cached per-product config, and the rest are parked in
 * bleList until the category list loads. Logout or clearBlueServiceListener unregisters every
 * listener. The three maps are plain HashMaps shared by these callbacks with no locking.
 */
package com.tuya.smart.health;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.os.TuyaOSDevice;
import com.tuya.smart.android.ble.api.OnDataLocalProcessingListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.health.atop.bean.LocalCategoryBean;
import com.tuya.smart.health.atop.bean.LocalConfigBean;
import com.tuya.smart.health.bean.HealthDataCenterTypeEnum;
import com.tuya.smart.health.utils.LocalCategoryUtils;
import com.tuya.smart.health.utils.Utils;
import com.tuya.smart.sdk.api.IExtDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.DpsInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDeviceManager {
    private static HealthDeviceManager instance;
    /**
     * Keyed by device id. An entry means a device listener is registered, so
     * registerTransferListener skips ids already here. stopService empties it and onRemoved trims
     * it.
     */
    private final HashMap<String, ITuyaDevice> listenerMap = new HashMap<>();
    /**
     * Holds devices seen before the local category list loaded that were not local-data devices. A
     * successful login-time fetch replays them through registerTransferListener.
     */
    private final HashMap<String, DeviceBean> bleList = new HashMap<>();
    /**
     * Per-product config cache filled by getCategoryConfig. stopService leaves it intact, so it
     * outlives logout.
     */
    private final HashMap<String, LocalConfigBean> localConfigList = new HashMap<>();
    /**
     * True only after a local category fetch succeeds. While it is false, non-local devices are
     * kept in bleList.
     */
    private boolean isLocalCategory = false;
    /**
     * Read by every Utils.isLocalDataDevice check here. Defaults to the cloud type.
     */
    private HealthDataCenterTypeEnum healthDataCenterTypeEnum = HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD;

    /**
     * Lazy singleton, synchronized so concurrent first calls create one instance.
     */
    public static synchronized HealthDeviceManager getInstance() {
        if (instance == null) {
            instance = new HealthDeviceManager();
        }
        return instance;
    }

    private HealthDeviceManager() {
        L.i("health_data_center", "HealthDeviceManager");
    }

    /**
     * Requests the category list, then registers for login and logout. Local processing and
     * visitor cleanup wait for onLogin.
     */
    public void startService() {
        L.i("health_data_center", "startService");
        getLocalCategoryList();
        addLoginListener();
    }

    private void getLocalCategoryList() {
        LocalCategoryUtils.getLocalCategoryList(new LocalCategoryUtils.LocalCategoryCallback() {
            @Override
            public void onSuccess(LocalCategoryBean localCategoryBean) {
                isLocalCategory = true;
            }

            @Override
            public void onFailure(String message) {
                isLocalCategory = false;
            }
        });
    }

    private void addLoginListener() {
        AbsLoginEventService absLoginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        absLoginEventService.registerLoginEventCallbacks(new AbsLoginEventService.LoginEventCallback() {
            @Override
            public void onLogin() {
                L.i("health_data_center", "onLogin" + " isLocalCategory:" + isLocalCategory);
                // If the earlier fetch failed or had not succeeded, the list is requested again.
                // init runs whether or not this retry succeeds.
                if (!isLocalCategory) {
                    LocalCategoryUtils.getLocalCategoryList(new LocalCategoryUtils.LocalCategoryCallback() {
                        @Override
                        public void onSuccess(LocalCategoryBean localCategoryBean) {
                            // Set before the replay so registerTransferListener cannot add to
                            // bleList while it is being iterated. bleList is cleared afterwards.
                            isLocalCategory = true;
                            for (Map.Entry<String, DeviceBean> entry : bleList.entrySet()) {
                                registerTransferListener(entry.getValue());
                            }
                            bleList.clear();
                            init();
                        }

                        @Override
                        public void onFailure(String message) {
                            init();
                        }
                    });
                } else {
                    init();
                }
            }

            @Override
            public void onLogout() {
                L.w("health_data_center", "onLogout");
                stopService();
            }
        });
    }

    /**
     * Registers the BLE local-processing filter, then deletes visitor data through
     * HealthDataManager. Runs on every login.
     */
    private void init() {
        setDataLocalProcessing();
        HealthDataManager.deleteVisitor();
    }

    /**
     * Affects only later checks: listeners already registered stay. The local-processing filter
     * reads the field on each call.
     */
    public void setHealthDataCenterType(HealthDataCenterTypeEnum healthDataCenterTypeEnum) {
        this.healthDataCenterTypeEnum = healthDataCenterTypeEnum;
    }

    public void setBlueServiceListener(List<DeviceBean> familyDeviceList) {
        // The list must not be null. Each device goes through registerTransferListener, which
        // ignores ids it already holds.
        L.i("health_data_center", "onFamilyDeviceListUpdate size: " + familyDeviceList.size());
        for (DeviceBean deviceBean : familyDeviceList) {
            registerTransferListener(deviceBean);
        }
    }

    public void clearBlueServiceListener() {
        stopService();
    }

    /**
     * Unregisters each stored device listener and empties both device maps. localConfigList is not
     * touched.
     */
    private void stopService() {
        L.i("health_data_center", "stopService");
        for (Map.Entry<String, ITuyaDevice> entry : listenerMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                entry.getValue().unRegisterDevListener();
            }
        }
        listenerMap.clear();
        bleList.clear();
    }

    private void registerTransferListener(DeviceBean deviceBean) {
        if (null == deviceBean) return;
        String devId = deviceBean.devId;
        // One listener per device id; a second call for the same id only logs.
        if (listenerMap.get(devId) != null) {
            L.w("health_data_center", "listenerMap devId already exists");
            return;
        }
        // For a local-data device, an instance is created and kept in listenerMap so stopService
        // and onRemoved can unregister it later. Its product config is then fetched and validated.
        if (Utils.isLocalDataDevice(devId, healthDataCenterTypeEnum)) {
            L.i("health_data_center", "registerTransferListener: " + devId);
            ITuyaDevice tuyaDevice = TuyaOSDevice.newDeviceInstance(devId);
            listenerMap.put(devId, tuyaDevice);
            tuyaDevice.registerDevListener(iDevListener);
            getCategoryConfig(deviceBean.productId);
            LocalCategoryUtils.getLocalValidate(deviceBean.productId);
        } else if (!isLocalCategory) {
            bleList.put(devId, deviceBean);
        }
    }

    private void getCategoryConfig(String productId) {
        // Fetched once per product id. On failure nothing is cached, so a later registration of
        // the same product asks again.
        if (localConfigList.get(productId) == null) {
            LocalCategoryUtils.getCategoryConfig(productId, new LocalCategoryUtils.LocalCategoryConfigCallback() {
                @Override
                public void onSuccess(LocalConfigBean localCategoryBean) {
                    localConfigList.put(productId, localCategoryBean);
                    L.w("health_data_center", "localConfigList size:" + localConfigList.size());
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }
    }

    /**
     * Registered with the BLE manager in setDataLocalProcessing. Both methods decide by
     * Utils.isLocalDataDevice with the current data-center type.
     */
    private final OnDataLocalProcessingListener localProcessingListener = new OnDataLocalProcessingListener() {

        @Override
        public String filterLocalProcessingData(String gatewayId, String data) {
            // Returns null for a local-data gateway and passes data from other gateways through
            // unchanged.
            if (Utils.isLocalDataDevice(gatewayId, healthDataCenterTypeEnum)) {
                return null;
            } else {
                return data;
            }
        }

        @Override
        public boolean isBigDataLocalProcess(String uuid) {
            return Utils.isLocalDataDevice(uuid, healthDataCenterTypeEnum);
        }
    };


    private final IExtDevListener iDevListener = new IExtDevListener() {
        @Override
        public void onDpUpdate(String devId, DpsInfoBean dataBean) {
            if (dataBean == null) {
                return;
            }
            L.d("health_data_center", "onDpUpdate" + JSONObject.toJSONString(dataBean));
            // Forwards the update with the device's category and its cached product config. The
            // config is null if getCategoryConfig has not succeeded yet.
            if (Utils.getDataInstance() != null) {
                DeviceBean bean = Utils.getDataInstance().getDeviceBean(devId);
                if (bean != null) {
                    String categoryId = bean.getProductBean().getCategory();
                    HealthDataManager.onDpUpdate(devId, categoryId, dataBean, localConfigList.get(bean.productId));
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            // Unregisters the listener and drops the entry, so a later registration for the same
            // id creates a new instance.
            if (listenerMap.get(devId) != null) {
                ITuyaDevice tuyaDevice = listenerMap.get(devId);
                if (null != tuyaDevice) {
                    tuyaDevice.unRegisterDevListener();
                }
                listenerMap.remove(devId);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.i("health_data_center", "online: " + online);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

            L.i("health_data_center", "onNetworkStatusChanged status: " + status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.i("health_data_center", "onDevInfoUpdate: " + devId);
        }

    };

    private void setDataLocalProcessing() {
        L.i("health_data_center", "setDataLocalProcessing");
        // Without a BLE manager nothing is registered and no error is raised.
        if (Utils.getBleManager() == null) {
            return;
        }
        Utils.getBleManager().registerDataLocalProcessingListener(localProcessingListener);
    }

}
