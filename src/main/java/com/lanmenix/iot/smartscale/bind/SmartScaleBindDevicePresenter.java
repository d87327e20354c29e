/*
 * Drives the binding of one Bluetooth scale chosen by the caller and reports progress to the
 * attached view through showBindStatus. startBind stores the device and logs in. On success, an
 * already bonded entry with the same MAC skips scanning; otherwise a scan runs with a 30-second
 * timeout. The first matching result is bound through the device service. Both paths end in
 * uploadToServer, which registers the device with the backend, saves it locally and in the
 * service, and posts events. Each view update is guarded by isAttachView, so results arriving
 * after detach are dropped.
 */
package com.lanmenix.iot.smartscale.bind;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.application.interfaces.callback.BindResultCallback;
import com.calrovia.component.devicemanager.application.interfaces.callback.SearchResultCallback;
import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.device.dto.device.LSEDeviceInfo;
import com.calrovia.component.devicemanager.device.product.DisplayProduct;
import com.calrovia.component.devicemanager.infrastructure.bean.BindRespondData;
import com.calrovia.component.devicemanager.infrastructure.entity.Device;
import com.calrovia.weidong.lzbinddivicelibs.common.LSEDeviceInfoApp;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.smartscale.login.LxLogin;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class SmartScaleBindDevicePresenter extends BasePresenter<IBindDeviceView> {
    /**
     * Parsed once in the constructor into displayProduct, which is then passed to searchDevice as
     * the product being searched for.
     */
    private String productJson = "{\"defaultBindMode\":3,\"displayBindType\":\"bluetooth\",\"displayProductId\":28,\"displayProductType\":\"weight\",\"factoryProducts\":[{\"bluetoothBroadcastName\":\"LS213-B1\",\"communicationType\":\"4\",\"configureManne\":0,\"displayProductId\":0,\"factoryProtocal\":\"InterConnection\",\"model\":\"LS213-B\",\"name\":\"乐心体脂秤 S11\",\"productTypeCode\":\"02\",\"randomCode\":false,\"transferProtocal\":\"InterConnection\"},{\"bluetoothBroadcastName\":\"realme Smart Scale\",\"communicationType\":\"4\",\"configureManne\":0,\"displayProductId\":0,\"factoryProtocal\":\"InterConnection\",\"model\":\"LS213-B\",\"name\":\"乐心体脂秤 S11\",\"productTypeCode\":\"02\",\"randomCode\":false,\"transferProtocal\":\"InterConnection\"}],\"imageUrl\":\"\",\"name\":\"S11\",\"productTypeCode\":3}";

    private DisplayProduct displayProduct;
    private BleDevice bleDevice;     //当前绑定的蓝牙设备信息
    /**
     * Holds at most the first matching result of a scan. A non-empty list makes later search
     * callbacks return early, and the list is cleared at the start of each scan.
     */
    private volatile List<LSEDeviceInfoApp> searchResults = new ArrayList<>();  //搜索的结果

    /**
     * Bound to the main looper, so the timeout task runs on the UI thread whichever thread
     * scheduled it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 搜索超时任务
     */
    private Runnable searchTimeoutTask = new Runnable() {
        // Runs only if nothing cancelled it within the delay set in startSearchDevice. It stops
        // scanning and reports status 2 with code 104, the same pair startBind sends for a null
        // device.
        @Override
        public void run() {
            LogUtil.errorAndSave("----- Runnable.searchFail 扫描超时 ", LogPath.smartScaleDir);
            stopSearchDevice();

            if (isAttachView()) {
                getView().showBindStatus(2, 104);
            }
        }
    };

    /**
     * Parsing in the constructor means a malformed productJson fails when the presenter is
     * created, not when a search starts.
     */
    public SmartScaleBindDevicePresenter() {
        displayProduct = JSON.parseObject(productJson, DisplayProduct.class);
    }

    /**
     * 开始绑定
     */
    public void startBind(BleDevice bleDevice) {
        // Stored before the null check, so a null argument also replaces any device from an
        // earlier call. A null device ends the flow here with status 2, code 104.
        this.bleDevice = bleDevice;
        if (bleDevice == null) {
            if (isAttachView()) {
                getView().showBindStatus(2, 104);
            }

            return;
        }

        prepareSearch();
    }

    /**
     * 准备搜索任务 ， 登录
     */
    private void prepareSearch() {
        LogUtil.debugCallerAndSave("-----prepareSearch  ", LogPath.smartScaleDir);
        // Login is asynchronous, and checkBondedState runs only from the success callback, so
        // scanning never starts before login completes. A login failure reports code 109, the same
        // code the bind callback uses.
        LxLogin.getInstance().initAndLogin(new LZDeviceService.LSLoginListener() {
            @Override
            public void loginLSSuccess() {
                LogUtil.debugCallerAndSave("-----prepareSearch  , loginLSSuccess", LogPath.smartScaleDir);
                //在绑定之前，先检查下绑定数据记录中是否存在. 若存在则使用本地存储刷新数据即可，不需要在扫描绑定了。
                checkBondedState();
            }

            @Override
            public void loginLSFail(String s) {
                LogUtil.debugCallerAndSave("-----prepareSearch  , loginLSFail", LogPath.smartScaleDir);
                if (isAttachView()) {
                    getView().showBindStatus(2, 109);
                }
            }
        });
    }

    /**
     * 检查是否绑定过，如果本地绑定过则直接使用，不需要扫描绑定了
     */
    private void checkBondedState() {
        LogUtil.debugCallerAndSave("-----checkBondedState  , ", LogPath.smartScaleDir);
        // A null or empty list, or a list with no MAC match, leads to a fresh scan. A match copies
        // the stored device id into bleDevice and uploads with that device's OTA version, skipping
        // both scanning and binding.
        List<Device> bondedDevices = LZDeviceService.getInstance().getBondedDevices();

        if (bondedDevices != null && bondedDevices.size() > 0) {
            for (Device device : bondedDevices) {
                if (MacUtils.isSameMac(device.getMac(), this.bleDevice.getMac())) {
                    LogUtil.errorAndSave("----checkBondedState , device has bonded  !!! ", LogPath.smartScaleDir);
                    this.bleDevice.setDeviceId(device.getId());
                    LZDeviceService.getInstance().restartDataReceive();
                    uploadToServer(device.getOtaVersion());
                    return;
                }
            }
            startSearchDevice();
        } else {
            startSearchDevice();
        }
    }


    /**
     * 开始搜索设备
     */
    private void startSearchDevice() {
        LogUtil.debugCallerAndSave("-----startSearchDevice  , ", LogPath.smartScaleDir);
        if (isAttachView()) {
            // Status 0 tells the view that a search is under way.
            getView().showBindStatus(0, 0);
        }

        this.searchResults.clear();

        // Removing the task first keeps only one timeout pending when a search restarts. The delay
        // is 30 * 1000 = 30000 ms, that is, 30 seconds.
        handler.removeCallbacks(searchTimeoutTask);
        handler.postDelayed(searchTimeoutTask, 30 * 1000);

        //先停止已有的扫描任务，再开始搜索。
        LZDeviceService.getInstance().stopSearch();
        LZDeviceService.getInstance().searchDevice(displayProduct, new SearchResultCallback() {
            @Override
            public void onSearchResult(LSEDeviceInfo lseDeviceInfo, int rssi) {
                LogUtil.errorAndSave("-----startSearchDevice searchLxDevice , " + "onSearchResult" + " rssi = " + rssi + " , device =" + GsonUtil.toJson(lseDeviceInfo), LogPath.smartScaleDir);
                if (lseDeviceInfo == null) {
                    return;
                }

                // After the first match is recorded, later callbacks return here, so the same scan
                // does not start a second bind.
                if (searchResults != null && searchResults.size() > 0) {
                    LogUtil.errorAndSave("device found ,return ,  device =" + GsonUtil.toJson(searchResults.get(0)), LogPath.smartScaleDir);
                    return;
                }

                // Results for other devices are ignored. The match is wrapped with the callback's
                // rssi and added to searchResults before binding starts, which triggers the early
                // return above for later results.
                if (MacUtils.isSameMac(bleDevice.getMac(), lseDeviceInfo.getMacAddress())) {
                    LSEDeviceInfoApp lseDeviceInfoApp = new LSEDeviceInfoApp();
                    lseDeviceInfoApp.setMacAddress(lseDeviceInfo.getMacAddress());
                    lseDeviceInfoApp.setDeviceName(lseDeviceInfo.getDeviceName());
                    lseDeviceInfoApp.setRssi(rssi);
                    lseDeviceInfoApp.setLSEDeviceInfo(lseDeviceInfo);
                    searchResults.add(lseDeviceInfoApp);

                    bindSmartScaleDevice(lseDeviceInfoApp);
                }

            }
        });
    }

    /**
     * 停止搜索
     */
    private void stopSearchDevice() {
        LogUtil.debugCallerAndSave("------stopSearchDevice  ", LogPath.smartScaleDir);
        // Cancelling the timeout here stops a scan that was already answered from reporting
        // failure later.
        handler.removeCallbacks(searchTimeoutTask);
        LZDeviceService.getInstance().stopSearch();
    }

    /**
     * 绑定智能体脂秤设备
     *
     * @param lseDeviceInfoApp 搜索到的设备
     */
    private void bindSmartScaleDevice(LSEDeviceInfoApp lseDeviceInfoApp) {
        LogUtil.debugCallerAndSave("bindSmartScaleDevice , lseDeviceInfoApp = " + GsonUtil.toJson(lseDeviceInfoApp), LogPath.smartScaleDir);
        // Scanning and the timeout stop before the bind request, so the 30-second task cannot
        // report failure while binding is pending. A null argument reports code 107.
        stopSearchDevice();
        if (lseDeviceInfoApp == null) {
            if (isAttachView()) {
                getView().showBindStatus(2, 107);
            }
            return;
        }

        LSEDeviceInfo lseDeviceInfo = lseDeviceInfoApp.getLSEDeviceInfo();
        LZDeviceService.getInstance().bindDeviceBySearchResult(lseDeviceInfo, new BindResultCallback() {
            @Override
            public void onSuccess(Device lxDevice) {
                LogUtil.debugCallerAndSave("bindDeviceBySearchResult onSuccess , lxDevice = " + GsonUtil.toJson(lxDevice) + " , lseDeviceInfo = " + GsonUtil.toJson(lseDeviceInfo), LogPath.smartScaleDir);
                // A null Device skips setting the id, but the upload still runs with whatever id
                // bleDevice already had.
                if (lxDevice != null) {
                    bleDevice.setDeviceId(lxDevice.getId());
                }
                // Falls back to an empty version when the scan result carries no nested device
                // info.
                String firmwareVersion = "";
                //固件版本拿到后需要带上给服务器。
                if (lseDeviceInfo.getLsDeviceInfo() != null) {
                    firmwareVersion = lseDeviceInfo.getLsDeviceInfo().getFirmwareVersion();
                }

                uploadToServer(firmwareVersion);

                //上传绑定成功结果上报
                reportBindResult(true);
            }

            @Override
            public void onFailed(int i, String s) {
                LogUtil.errorAndSave("bindDeviceBySearchResult onFailed , i = " + i + " , s = " + s, LogPath.smartScaleDir);
                if (isAttachView()) {
                    getView().showBindStatus(2, 109);
                }
                // Besides status 2 with code 109, the failure is sent to statistics. The bonded
                // path never reaches either reportBindResult call.
                reportBindResult(false);
            }
        });
    }

    /**
     * Logs a device_bind_result event under home, with bind_result set to success or failure and
     * device_id taken from bleDevice.name.
     */
    private void reportBindResult(boolean isSuccess) {
        Bundle bundle = new Bundle();
        bundle.putString("bind_result", isSuccess ? "success" : "failure");
        bundle.putString("device_id", bleDevice.name);
        StatisticsHelper.Companion.getApi().logEvent("home", "device_bind_result", bundle);
    }

    /**
     * 将自己的数据存到服务器中
     */
    private void uploadToServer(String firmwareVersion) {
        LogUtil.errorAndSave("------------uploadServer ,  firmwareVersion =" + firmwareVersion, LogPath.smartScaleDir);
        DeviceDomain deviceDomain = buildDeviceDomain();
        deviceDomain.setFirmwareVersion(firmwareVersion);
        LogUtil.errorAndSave("------------uploadServer , deviceDomain =  " + GsonUtil.toJson(deviceDomain), LogPath.smartScaleDir);
        // The backend call is the last step for both the bonded and the newly bound paths. Only a
        // success whose body parses to a Device produces status 1.
        DeviceApiHelper.bindDeviceLegacy(Util.toDeviceBean(deviceDomain)).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String result) {
                LogUtil.errorAndSave("------------uploadServer , acme, success , result = " + result, LogPath.smartScaleDir);
                try {
                    // A parse exception lands in the catch below and gives code 106. A null parse
                    // result gives 105, the same code as a network failure.
                    Device bindDeviceInfo = GsonUtil.fromJson(result, Device.class);
                    if (bindDeviceInfo != null) {
                        LogUtil.debugCallerAndSave("------------uploadServer , acme, data not null ", LogPath.smartScaleDir);

                        //绑定成功之后，将数据标记为已上传并存储到自己本地
                        deviceDomain.setUpload(1);
                        DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(deviceDomain);

                        //绑定成功之后，将数据存储到体脂秤本地
                        BindRespondData bindRespondData = new BindRespondData();
                        if (!TextUtils.isEmpty(bindDeviceInfo.getMac())) {
                            // Every colon is removed before the record goes to the device service,
                            // so a 17-character MAC written as six colon-separated pairs becomes
                            // 12 characters.
                            bindDeviceInfo.setMac(bindDeviceInfo.getMac().replace(":", ""));
                        }
                        bindRespondData.setDevice(bindDeviceInfo);
                        LZDeviceService.getInstance().saveBindRespondData(bindRespondData);
                        LZDeviceService.getInstance().restartDataReceive();

                        // Two events are posted, the first carrying the BleDevice and the second
                        // the saved DeviceDomain, before the view gets status 1 with code 100.
                        EventBusHelper.post(108, bleDevice);
                        EventBusHelper.post(100, deviceDomain);

                        if (isAttachView()) {
                            getView().showBindStatus(1, 100);
                        }
                    } else {
                        LogUtil.errorAndSave("------------uploadServer , acme, data null ", LogPath.smartScaleDir);
                        if (isAttachView()) {
                            getView().showBindStatus(2, 105);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.errorAndSave("------------uploadServer , acme ,inner exception , e = " + e.getMessage(), LogPath.smartScaleDir);
                    if (isAttachView()) {
                        getView().showBindStatus(2, 106);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String e) {
                LogUtil.errorAndSave("------------uploadServer , acme ,exception , e = " + e, LogPath.smartScaleDir);
                if (isAttachView()) {
                    getView().showBindStatus(2, 105);
                }
            }
        });
    }

    /**
     * Copies the selected device's identity into a new DeviceDomain and adds the current user id;
     * uploadToServer then sets the firmware version. getDeviceId reflects whatever
     * checkBondedState or the bind callback stored earlier.
     */
    private DeviceDomain buildDeviceDomain() {
        DeviceDomain deviceDomain = new DeviceDomain();
        deviceDomain.setMacAddress(bleDevice.getMac());
        deviceDomain.setName(bleDevice.getBluetoothName());
        deviceDomain.setShowName(bleDevice.getShowName());
        deviceDomain.setId(bleDevice.mId);
        deviceDomain.setDeviceId(bleDevice.getDeviceId());
        deviceDomain.setMIsInDfuMode(bleDevice.mIsInDfuMode);
        deviceDomain.setDeviceType(bleDevice.getDeviceType().toInt());
        deviceDomain.setUserId(BusImpl.getInstance().getUserId());
        return deviceDomain;
    }
}
