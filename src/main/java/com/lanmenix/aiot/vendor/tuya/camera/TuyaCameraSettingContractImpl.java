/*
 * Resolves a Tuya DeviceBean for a Device and serves the camera-settings contract by passing each
 * call on to one of five setting models: picture, cloud, storage, warning and device detail. Each
 * model is built from the resolved DeviceBean the first time one of its methods is used, and it is
 * cached in a volatile field. formatStorage drops all five cached models, so the next call of any
 * kind builds fresh ones. Voice calls bypass the models and go to the shared TuyaThirdApiManager
 * without any device argument.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.ICameraSettingContract;
import com.lanmenix.aiot.contract.camera.contract.setting.ICloudPlatformSettingModel;
import com.lanmenix.aiot.contract.camera.contract.setting.IDeviceDetailModel;
import com.lanmenix.aiot.contract.camera.contract.setting.IPictureSettingModel;
import com.lanmenix.aiot.contract.camera.contract.setting.IStorageSettingModel;
import com.lanmenix.aiot.contract.camera.contract.setting.IWarningSettingModel;
import com.lanmenix.aiot.vendor.tuya.camera.settings.TuyaCloudPlatformSettingImpl;
import com.lanmenix.aiot.vendor.tuya.camera.settings.TuyaDeviceDetailSettingImpl;
import com.lanmenix.aiot.vendor.tuya.camera.settings.TuyaPictureSettingImpl;
import com.lanmenix.aiot.vendor.tuya.camera.settings.TuyaStorageSettingImpl;
import com.lanmenix.aiot.vendor.tuya.camera.settings.TuyaWarningSettingImpl;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaThirdApiManager;
import com.lanmenix.iot.common.callback.IWifiStatusCallBack;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * The constructor is private and create returns null instead of building an instance without a
 * bean, so deviceBean is never null in a live instance.
 */
class TuyaCameraSettingContractImpl implements ICameraSettingContract {
    private final DeviceBean deviceBean;
    private final Device device;

    /**
     * Lookup order: first the family manager keyed by the device MAC, then the Tuya SDK's data
     * cache keyed by the device id. A null return means neither source knows the device.
     */
    static TuyaCameraSettingContractImpl create(Device device) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null) {
            // The SDK cache is only queried when the device id is non-empty. A null or empty id
            // goes straight to the failure path.
            if (!TextUtils.isEmpty(device.getDeviceId())) {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(device.getDeviceId());
            }
            if (deviceBean == null) {
                // On failure, the whole device is logged as JSON to the Tuya log directory before
                // null is returned. Callers must check for null.
                LogUtil.debugCallerAndSave("tryGetInstance is null " + GsonUtil.toJson(device), LogPath.tuyaDir);
                return null;
            }
        }
        return new TuyaCameraSettingContractImpl(device, deviceBean);
    }

    private TuyaCameraSettingContractImpl(Device device, DeviceBean deviceBean) {
        this.device = device;
        this.deviceBean = deviceBean;
    }

    /**
     * This getter and every contract method down to isPushAlertOn only forward to a model. The
     * first call creates that model, so the first use of a group can cost a constructor call.
     */
    @Override
    public boolean isCloudEnabled() {
        return getCloudPlatformSetting().isCloudEnabled();
    }

    @Override
    public void setCloudEnabled(boolean enabled, IResultCallback callback) {
        getCloudPlatformSetting().setCloudEnabled(enabled, callback);
    }

    @Override
    public void fetchCloudState(IResultCallback callback) {
        getCloudPlatformSetting().fetchCloudState(callback);
    }

    @Override
    public String getDeviceName() {
        return getDeviceDetailSetting().getDeviceName();
    }

    @Override
    public boolean isOnline() {
        return getDeviceDetailSetting().isOnline();
    }

    @Override
    public String getDeviceModel() {
        return getDeviceDetailSetting().getDeviceModel();
    }

    /**
     * setDetailOption and listenWifiStatus both go to the device-detail model, not to the storage
     * or cloud models their names might suggest.
     */
    @Override
    public void setDetailOption(boolean enabled, IResultCallback callback) {
        getDeviceDetailSetting().setDetailOption(enabled, callback);
    }

    @Override
    public int getStorageCapacity() {
        return getStorageSetting().getStorageCapacity();
    }

    @Override
    public void listenWifiStatus(IWifiStatusCallBack iWifiStatusCallBack) {
        getDeviceDetailSetting().listenWifiStatus(iWifiStatusCallBack);
    }

    @Override
    public String getStoragePath() {
        return getStorageSetting().getStoragePath();
    }

    @Override
    public void ejectStorage() {
        getStorageSetting().ejectStorage();
    }

    @Override
    public boolean isStorageFull() {
        return getStorageSetting().isStorageFull();
    }

    @Override
    public int getStorageUsage() {
        return getStorageSetting().getStorageUsage();
    }

    @Override
    public void checkStorageStatus(Consumer<Boolean> callback) {
        getStorageSetting().checkStorageStatus(callback);
    }

    @Override
    public void setLoopRecording(boolean enable, IResultCallback callback) {
        getStorageSetting().setLoopRecording(enable, callback);
    }

    @Override
    public void setRecordMode(int mode, IResultCallback callback) {
        getStorageSetting().setRecordMode(mode, callback);
    }

    @Override
    public Map<String, String> getDeviceProperties() {
        return getDeviceDetailSetting().getDeviceProperties();
    }

    @Override
    public String getPictureMode() {
        return getPictureSetting().getPictureMode();
    }

    @Override
    public boolean isWideDynamicRange() {
        return getPictureSetting().isWideDynamicRange();
    }

    @Override
    public int getBrightness() {
        return getPictureSetting().getBrightness();
    }

    @Override
    public void setNightMode(boolean night, IResultCallback callback) {
        getPictureSetting().setNightMode(night, callback);
    }

    @Override
    public void setPictureQuality(int quality, IResultCallback callback) {
        getPictureSetting().setPictureQuality(quality, callback);
    }

    @Override
    public void setBrightness(int brightness, IResultCallback callback) {
        getPictureSetting().setBrightness(brightness, callback);
    }

    @Override
    public int getContrast() {
        return getPictureSetting().getContrast();
    }

    /**
     * The Device parameter shadows the field and is the one passed on. The device given by the
     * caller is used, not the device this instance was created for.
     */
    @Override
    public void setFlipMode(Device device, boolean flip, IResultCallback callback) {
        getPictureSetting().setFlipMode(device, flip, callback);
    }

    /**
     * As with setFlipMode, the flip check uses the caller's Device argument.
     */
    @Override
    public boolean isFlipSupported(Device device) {
        return getPictureSetting().isFlipSupported(device);
    }

    @Override
    public Observable<Boolean> observeAlertStatus() {
        return getWarningSetting().observeAlertStatus();
    }

    @Override
    public Observable<Boolean> queryMotionAlert(boolean push) {
        return getWarningSetting().queryMotionAlert(push);
    }

    @Override
    public void setHumanDetection(boolean enabled, IResultCallback callback) {
        getWarningSetting().setHumanDetection(enabled, callback);
    }

    @Override
    public void setSoundAlert(boolean enabled, IResultCallback callback) {
        getWarningSetting().setSoundAlert(enabled, callback);
    }

    @Override
    public void setPushAlert(boolean enabled, IResultCallback callback) {
        getWarningSetting().setPushAlert(enabled, callback);
    }

    @Override
    public boolean isAlertEnabled() {
        return getWarningSetting().isAlertEnabled();
    }

    @Override
    public boolean isSoundAlertOn() {
        return getWarningSetting().isSoundAlertOn();
    }

    @Override
    public String getAlertSound() {
        return getWarningSetting().getAlertSound();
    }


    /**
     * cmdId is passed unchanged to the warning model, which decides what each id means.
     */
    @Override
    public void queryAlertState(int cmdId, Consumer<Boolean> consumer) {
        getWarningSetting().queryAlertState(cmdId, consumer);
    }

    @Override
    public boolean isPushAlertOn() {
        return getWarningSetting().isPushAlertOn();
    }

    /**
     * Voice state is global to TuyaThirdApiManager. Neither this.device nor deviceBean is passed
     * along.
     */
    @Override
    public void queryVoiceState(Consumer<Boolean> callback) {
        TuyaThirdApiManager.getInstance().queryVoiceState(callback);
    }

    /**
     * Every cached model is cleared, not only storage. Any state a model held, such as readings
     * taken before the format, is rebuilt from deviceBean on the next call.
     */
    @Override
    public void formatStorage() {
        pictureSetting = null;
        cloudPlatformSetting = null;
        // The format request goes through the storage model only when one has already been
        // created. Its reference is dropped after the call, so the next storage query builds a new
        // model.
        if (storageSetting != null) {
            storageSetting.formatStorage();
            storageSetting = null;
        }
        warningSetting = null;
        deviceDetailSetting = null;
    }

    @Override
    public void setVoiceEnabled(boolean enabled, Consumer<Boolean> callback) {
        TuyaThirdApiManager.getInstance().setVoiceEnabled(enabled, callback);
    }

    /**
     * Volatile so the double-checked creation in the getter publishes a fully built model to other
     * threads.
     */
    private volatile IPictureSettingModel pictureSetting;

    private IPictureSettingModel getPictureSetting() {
        if (pictureSetting == null) {
            // The lock is the implementation's Class object, which is shared by every instance of
            // this contract. Model creation is therefore serialized across all devices, even
            // though each instance keeps its own field.
            synchronized (TuyaPictureSettingImpl.class) {
                if (pictureSetting == null) {
                    pictureSetting = new TuyaPictureSettingImpl(deviceBean);
                }
            }
        }
        return pictureSetting;
    }

    /**
     * Cached cloud model, created on demand with the same double-checked pattern and cleared by
     * formatStorage.
     */
    private volatile ICloudPlatformSettingModel cloudPlatformSetting;

    private ICloudPlatformSettingModel getCloudPlatformSetting() {
        if (cloudPlatformSetting == null) {
            synchronized (TuyaCloudPlatformSettingImpl.class) {
                if (cloudPlatformSetting == null) {
                    cloudPlatformSetting = new TuyaCloudPlatformSettingImpl(deviceBean);
                }
            }
        }
        return cloudPlatformSetting;
    }

    /**
     * Cached storage model. formatStorage is the only code here that calls into it outside the
     * getter, and it nulls the field afterward.
     */
    private volatile IStorageSettingModel storageSetting;

    private IStorageSettingModel getStorageSetting() {
        if (storageSetting == null) {
            synchronized (TuyaStorageSettingImpl.class) {
                if (storageSetting == null) {
                    storageSetting = new TuyaStorageSettingImpl(deviceBean);
                }
            }
        }
        return storageSetting;
    }

    /**
     * Cached warning model, backing the alert getters, setters and observables.
     */
    private volatile IWarningSettingModel warningSetting;

    private IWarningSettingModel getWarningSetting() {
        if (warningSetting == null) {
            synchronized (TuyaWarningSettingImpl.class) {
                if (warningSetting == null) {
                    warningSetting = new TuyaWarningSettingImpl(deviceBean);
                }
            }
        }
        return warningSetting;
    }

    private volatile IDeviceDetailModel deviceDetailSetting;

    /**
     * Of the five models, only the device-detail model also receives the Device itself, not just
     * the DeviceBean.
     */
    private IDeviceDetailModel getDeviceDetailSetting() {
        if (deviceDetailSetting == null) {
            synchronized (TuyaDeviceDetailSettingImpl.class) {
                if (deviceDetailSetting == null) {
                    deviceDetailSetting = new TuyaDeviceDetailSettingImpl(device, deviceBean);
                }
            }
        }
        return deviceDetailSetting;
    }

}
