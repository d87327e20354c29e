/*
 * Singleton that lets this module handle health data from selected devices instead of the device
 * SDK. startService records where device data comes from, marks the service running, and registers
 * a local-processing listener with the BLE manager. setBlueServiceListener then attaches one
 * device listener per qualifying device and fetches that product's config. Device data point
 * updates go to HealthDataManager together with the product config, if it has arrived yet.
 * stopService clears the running flag and detaches the device listeners.
 */
package com.tuya.smart.health;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.os.TuyaOSDevice;
import com.tuya.smart.android.ble.api.OnDataLocalProcessingListener;
import com.tuya.smart.android.common.utils.L;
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

public class HealthDataCenterManager {

    /**
     * Maps a device id to the device instance whose listener is registered. It also stops the same
     * device from being registered twice.
     */
    private final HashMap<String, ITuyaDevice> listenerMap = new HashMap<>();


    /**
     * Maps a product id to its config, filled by asynchronous callbacks. A lookup can return null
     * until the fetch succeeds.
     */
    private final HashMap<String, LocalConfigBean> localConfigList = new HashMap<>();

    private HealthDataCenterTypeEnum healthDataCenterTypeEnum = HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD;

    /**
     * The field is volatile because the BLE filter callbacks read it while startService and
     * stopService write it.
     */
    private volatile boolean serviceRunning;

    private static HealthDataCenterManager instance;


    private HealthDataCenterManager() {
        L.i("health_data_center", "HealthDataCenterManager");
    }

    public static synchronized HealthDataCenterManager getInstance() {
        if (instance == null) {
            instance = new HealthDataCenterManager();
        }
        return instance;
    }

    public void startService(HealthDataCenterTypeEnum healthDataCenterTypeEnum) {
        L.i("health_data_center", "startService");
        // The type must be set before init, because the BLE filter decides through
        // isLocalDataDevice using this type.
        this.healthDataCenterTypeEnum = healthDataCenterTypeEnum;
        serviceRunning = true;
        if (healthDataCenterTypeEnum == HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD) {
            // Both callbacks are empty, so only what LocalCategoryUtils does on its own takes
            // effect.
            getLocalCategoryList();
        }
        init();
    }

    private void getLocalCategoryList() {
        LocalCategoryUtils.getLocalCategoryList(new LocalCategoryUtils.LocalCategoryCallback() {
            @Override
            public void onSuccess(LocalCategoryBean bean) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }


    private void init() {
        setDataLocalProcessing();
        HealthDataManager.deleteVisitor();
    }

    /**
     * The list must not be null, because its size is read before the loop.
     */
    public void setBlueServiceListener(List<DeviceBean> list) {
        L.i("health_data_center", "onFamilyDeviceListUpdate size: " + list.size());
        for (DeviceBean deviceBean : list) {
            registerTransferListener(deviceBean);
        }
    }

    /**
     * The BLE filter stays registered. With the flag false it returns every device's data to the
     * SDK. Product configs are cleared too, so they are fetched again on the next registration.
     */
    public void stopService() {
        L.i("health_data_center", "stopService");
        serviceRunning = false;
        for (Map.Entry<String, ITuyaDevice> entry : listenerMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                entry.getValue().unRegisterDevListener();
            }
        }
        listenerMap.clear();
        localConfigList.clear();
    }

    private void registerTransferListener(DeviceBean deviceBean) {
        if (null == deviceBean) {
            return;
        }
        String devId = deviceBean.devId;
        if (listenerMap.get(devId) != null) {
            L.w("health_data_center", "listenerMap devId already exists");
            return;
        }

        // Only devices that isLocalDataDevice accepts for the current type get a listener. Others
        // are skipped and can be offered again by a later call.
        if (Utils.isLocalDataDevice(devId, healthDataCenterTypeEnum)) {
            L.i("health_data_center", "registerTransferListener: " + devId);
            ITuyaDevice mTuyaDevice = TuyaOSDevice.newDeviceInstance(devId);
            listenerMap.put(devId, mTuyaDevice);
            mTuyaDevice.registerDevListener(iDevListener);
            String productId = deviceBean.productId;
            getCategoryConfig(productId);
            LocalCategoryUtils.getLocalValidate(productId);
        }

    }

    private void getCategoryConfig(final String productId) {
        // Each product is requested only until its config is cached. Two devices of the same
        // product registered before the first reply both trigger a request.
        if (localConfigList.get(productId) == null) {
            LocalCategoryUtils.getCategoryConfig(productId, new LocalCategoryUtils.LocalCategoryConfigCallback() {
                @Override
                public void onSuccess(LocalConfigBean bean) {
                    localConfigList.put(productId, bean);
                    L.w("health_data_center", "localConfigList size:" + localConfigList.size());
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }
    }

    private void setDataLocalProcessing() {
        L.i("health_data_center", "setDataLocalProcessing");
        if (Utils.getBleManager() == null) {
            return;
        }
        Utils.getBleManager().registerDataLocalProcessingListener(localProcessingListener);
    }

    private final OnDataLocalProcessingListener localProcessingListener = new OnDataLocalProcessingListener() {
        @Override
        public String filterLocalProcessingData(String devId, String dps) {
            // The same condition is used in isBigDataLocalProcess, so both answers about a device
            // always agree.
            if (serviceRunning && Utils.isLocalDataDevice(devId, healthDataCenterTypeEnum)) {
                // 已经被sdk使用了，sdk不能再处理
                return null;
            }
            // sdk处理
            return dps;
        }

        @Override
        public boolean isBigDataLocalProcess(String devId) {
            return serviceRunning && Utils.isLocalDataDevice(devId, healthDataCenterTypeEnum);
        }
    };

    private final IExtDevListener iDevListener = new IExtDevListener() {
        @Override
        public void onDpUpdate(String devId, DpsInfoBean dpsInfoBean) {
            if (dpsInfoBean == null) {
                return;
            }
            L.d("health_data_center", "onDpUpdate" + JSONObject.toJSONString(dpsInfoBean));
            if (Utils.getDataInstance() != null) {
                DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    // The product config may still be null here if its fetch has not succeeded
                    // yet.
                    HealthDataManager.onDpUpdate(devId, deviceBean.getProductBean().getCategory(),
                            dpsInfoBean, localConfigList.get(deviceBean.productId));
                }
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

        @Override
        public void onRemoved(String devId) {
            // Dropping the entry lets the same device id be registered again by a later
            // setBlueServiceListener call.
            if (listenerMap.get(devId) != null) {
                ITuyaDevice mTuyaDevice = listenerMap.get(devId);
                if (mTuyaDevice != null) {
                    mTuyaDevice.unRegisterDevListener();
                }
                listenerMap.remove(devId);
            }
        }

    };
}
