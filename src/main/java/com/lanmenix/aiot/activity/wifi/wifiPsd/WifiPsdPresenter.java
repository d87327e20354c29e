/*
 * Binds a device to a network through the shared AIotManager in three variants, and supplies a
 * phone-model blacklist either parsed from local preferences or fetched from the server. Each bind
 * method first checks its required inputs. If one is null, it logs them and reports code -1 with a
 * null message to the view. Otherwise it passes an IBindDeviceCallback that forwards chosen steps
 * and every failure to the view. The callbacks check isAttachView because binding finishes
 * asynchronously and the view may be gone by then. No variant acts on onSuccess, so the view
 * learns of progress only through steps and failures.
 */
package com.lanmenix.aiot.activity.wifi.wifiPsd;

import com.lanmenix.aiot.common.api.AIotApiHelper;
import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.List;

public class WifiPsdPresenter extends BasePresenter<IWifiPsdView> {

    /**
     * Binds through a hotspot with the trailing flag false. Only step 2 is acted on, and its first
     * data element is read as the configuration result that the view shows along with the hotspot.
     */
    public void configWithHotSpot(AccessPoint accessPoint, AccessPoint hotSpot, Device deviceDomain) {
        if (accessPoint == null || hotSpot == null || deviceDomain == null) {
            LogUtil.saveDebug("configDeviceWifi ----- data null ,return , accessPoint = "
                    + accessPoint + " , hotSpot = " + hotSpot + " , deviceDomain = " + deviceDomain);
            getView().showBindError(-1, null);
            return;
        }
        AIotManager.getSharedInstance().bindDevice(deviceDomain, new IBindDeviceCallback() {
            @Override
            public void onStep(int curStep, Object... datas) {
                if (curStep == 2) {
                    boolean success = (boolean) datas[0];
                    if (isAttachView()) {
                        getView().showWifiConfig(success, hotSpot);
                    }
                }
            }

            @Override
            public void onSuccess(Object... datas) {
            }

            // Failures reach the view with the code and message from the binder, unlike the fixed
            // -1 and null used for missing input.
            @Override
            public void onFail(int code, String message, Object... datas) {
                if (isAttachView()) {
                    getView().showBindError(code, message);
                }
            }
        }, accessPoint, hotSpot, false);
    }

    /**
     * Works like the hotspot variant, but with no hotspot and the flag true. Here step 1 is the
     * step acted on, and it tells the view to restart its scan.
     */
    public void configWifi(AccessPoint accessPoint, Device deviceDomain) {
        if (accessPoint == null || deviceDomain == null) {
            LogUtil.saveDebug("configDeviceWifi ----- data null ,return , accessPoint = "
                    + accessPoint + " , deviceDomain = " + deviceDomain);
            getView().showBindError(-1, null);
            return;
        }

        AIotManager.getSharedInstance().bindDevice(deviceDomain, new IBindDeviceCallback() {
            @Override
            public void onStep(int curStep, Object... datas) {
                if (curStep == 1) {
                    if (isAttachView()) {
                        getView().restartScan();
                    }
                }
            }

            @Override
            public void onSuccess(Object... datas) {
            }

            @Override
            public void onFail(int code, String message, Object... datas) {
                if (isAttachView()) {
                    getView().showBindError(code, message);
                }
            }
        }, accessPoint, null, true);
    }

    /**
     * 获取本地机型黑名单
     */
    public List<PhoneModelBean> getPhoneBlackList() {
        // Reads the JSON saved under phone_black_list, or an empty string when nothing was saved,
        // and parses it as an array of phone models.
        String existLocal = SPUtils.get("phone_black_list", "");
        return GsonUtil.jsonToList(existLocal, PhoneModelBean[].class);
    }

    /**
     * 获取机型黑名单
     */
    public void loadPhoneModels() {
        // The request is tied to the view's lifecycle owner through AutoDispose, so its
        // subscription is disposed when that lifecycle ends.
        AIotApiHelper.fetchPhoneModelBlacklist()
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        showPhoneModels((List<PhoneModelBean>) o);
                    }

                    // Drops the result when the view has detached or the list is null. Failures
                    // below are ignored too, so in both cases the view keeps the list it already
                    // had.
                    public void showPhoneModels(List<PhoneModelBean> phoneModels) {
                        if (!isAttachView()) return;
                        if (phoneModels != null) {
                            getView().setPhoneModels(phoneModels);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }
                });
    }

    /**
     * Only the access point and device are required. The config device is not checked; it is
     * passed to bindDevice as an extra trailing argument and handed back to the view on step 1.
     */
    public void configWithDevice(AccessPoint accessPoint, AIotConfigDevice aIotConfigDevice, Device deviceDomain) {
        if (accessPoint == null || deviceDomain == null) {
            LogUtil.saveDebug("configDeviceWifi ----- data null ,return , accessPoint = "
                    + accessPoint + " , hotSpot =  , deviceDomain = " + deviceDomain);
            getView().showBindError(-1, null);
            return;
        }

        AIotManager.getSharedInstance().bindDevice(deviceDomain, new IBindDeviceCallback() {
            @Override
            public void onStep(int curStep, Object... datas) {
                // Unlike the other two variants, the attach check here runs for every step before
                // the step number is looked at.
                if (!isAttachView()) return;
                if (curStep == 1) {
                    getView().showConfigDevice(aIotConfigDevice);
                }
            }

            @Override
            public void onSuccess(Object... datas) {
            }

            @Override
            public void onFail(int code, String message, Object... datas) {
                if (!isAttachView()) return;
                getView().showBindError(code, message);
            }
        }, accessPoint, null, true, aIotConfigDevice);
    }
}
