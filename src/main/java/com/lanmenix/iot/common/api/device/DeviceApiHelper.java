/*
 * Wraps DeviceApi calls in Observables for callers. It turns string maps or JSON into request
 * bodies, adds device and phone details, and sets the subscribe and observe schedulers. The
 * disconnect path does the most work. A failed disconnect is parsed and treated as success when
 * its status is 200. Otherwise the server's list of connected devices is checked, and a device
 * that no longer appears there counts as disconnected. An empty country code skips that check and
 * fails instead.
 */
package com.lanmenix.iot.common.api.device;

import android.text.TextUtils;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DeviceAuthRequestBean;
import com.lanmenix.iot.common.model.DeviceBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DeviceApiHelper {

    public static Observable<NetResult<String>> disconnectByMac(String macAddress) {
        // An empty or null mac fails at once with no network request, and that error still goes
        // through disconnectAndVerify's recovery.
        if (TextUtils.isEmpty(macAddress)) {
            return Observable.error(new Exception("mac is empty!"));
        }
        Map<String, String> fMap = new HashMap<>();
        fMap.put("mac", macAddress);
        return NetworkHelper.createService(DeviceApi.class).disconnectDevice(NetworkHelper.mapBody(fMap))
                .as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<NetResult<String>> disconnectDevice(DeviceDomain deviceBean) {
        // A null domain fails the same way instead of throwing.
        if (deviceBean == null) {
            return Observable.error(new Exception("deviceDomain 参数为空"));
        }
        return disconnectByMac(deviceBean.getMacAddress());
    }

    /**
     * Callers see success either from the disconnect itself or from the recovery in handleError.
     * Any other failure keeps the disconnect's status and message.
     */
    public static Observable<NetResult<String>> disconnectAndVerify(String macAddress, String countryCode, String language) {
        // Switching to io before onErrorResumeNext keeps the error handling and its logging off the
        // main thread; a failed disconnect is replaced by the outcome of the verification.
        return disconnectByMac(macAddress)
                .observeOn(Schedulers.io())
                .onErrorResumeNext((Throwable throwable) -> handleError(throwable, macAddress, countryCode, language))
                .as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<NetResult<String>> disconnectDeviceAndVerify(DeviceDomain deviceDomain, String countryCode, String language) {
        return disconnectAndVerify(deviceDomain.getMacAddress(), countryCode, language);
    }

    private static Observable<NetResult<String>> handleError(Throwable throwable, String macAddress,
                                                             String countryCode, String language) {
        // With no country code, no verification query is made and this error replaces the original
        // failure.
        if (TextUtils.isEmpty(countryCode)) {
            return Observable.error(new Exception("countryCode 参数为空"));
        }
        NetResult netResult = NetworkHelper.parseError(throwable);
        // A parsed status of 200 counts as a successful disconnect even though the call errored;
        // the throwable is only logged.
        if (netResult != null && netResult.status == 200) {
            LogUtil.debugObjectAndSave(throwable, LogPath.serverDir);
            return Observable.just(NetResult.success());
        } else {
            // If the device query itself fails, map never runs and the caller receives that query
            // error.
            return queryDevicesOnMain(countryCode, language).map(result -> mergeResult(macAddress, netResult, result));
        }
    }

    private static NetResult mergeResult(String macAddress, NetResult aNetResult,
                                         NetResult bNetResult) throws Exception {
        // A failed query never counts as a lost connection, so the disconnect error is kept.
        // Example: the query succeeds with macs A and B and the target is C, so the result is
        // success. If C is listed, the result carries the disconnect's status and message.
        boolean isLossConnection = bNetResult.isSuccess() && !containsMac((List<Device>) bNetResult.data, macAddress);
        if (isLossConnection) {
            // 解绑接口返回后检测到链接已经断开
            return NetResult.success();
        } else {
            // A fresh result copies only the status and message, dropping any data from the parsed
            // error.
            NetResult result = new NetResult<>();
            result.status = aNetResult.status;
            result.message = aNetResult.message;
            return result;
        }
    }

    private static boolean containsMac(List<Device> devices, String macAddress) {
        // A null list counts as not containing the mac, so a successful query with no data reports
        // the device as disconnected.
        if (devices == null) {
            return false;
        }
        for (Device item : devices) {
            // TextUtils.equals also treats two nulls as equal, so a device with no mac matches a
            // null target.
            if (TextUtils.equals(item.getMac(), macAddress)) {
                return true;
            }
        }
        return false;
    }

    public static Observable<NetResult<List<Device>>> queryDevices(String localRegion, String language) {
        Map<String, String> fieldMap = new HashMap<>();
        // The status filter is fixed to connected; region and language come straight from the
        // caller.
        fieldMap.put("status", "connected");
        fieldMap.put("regionCode", localRegion);
        fieldMap.put("language", language);
        // Only the subscribe scheduler is set, so results arrive on an io thread;
        // queryDevicesOnMain adds main-thread delivery.
        return NetworkHelper.createService(DeviceApi.class).queryDevices(fieldMap)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<NetResult<List<Device>>> queryDevicesOnMain(String localRegion, String language) {
        return queryDevices(localRegion, language)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 链接设备数据的上来
     */
    public static Observable<NetResult<String>> bindDevice(DeviceDomain deviceDomain) {
        // The region is read from SPUtils under local_region, with an empty-string default.
        String localRegion = SPUtils.get("local_region", "");
        String otaVersion = deviceDomain.getFirmwareVersion();
        // This log line is written on every call, before the version is checked.
        LogUtil.debugCallerAndSave("bindDevice--->otaVersion is null or 0", LogPath.logDir);
        if (TextUtils.isEmpty(otaVersion)) {
            // A missing firmware version is sent as 0.
            otaVersion = "0";
        }
        Map<String, String> fMap = new HashMap<>();
        fMap.put("name", deviceDomain.getName());
        fMap.put("otaVersion", otaVersion);
        fMap.put("mac", deviceDomain.getMacAddress());
        // phonePower and phoneImei are sent as fixed literals rather than read from the phone.
        fMap.put("phonePower", "88");
        fMap.put("phoneOs", "Android");
        fMap.put("phoneModel", AppUtil.getDeviceModel());
        fMap.put("phoneImei", "phoneImei");
        fMap.put("osVersion", AppUtil.getSystemVersionString());
        if (!TextUtils.isEmpty(deviceDomain.getShowName())) {
            fMap.put("displayName", deviceDomain.getShowName());
        }
        fMap.put("regionCode", localRegion);
        // authCode and crossTag are sent together, and only when an auth code is present.
        if (!TextUtils.isEmpty(deviceDomain.getAuthCode())) {
            fMap.put("authCode", deviceDomain.getAuthCode());
            fMap.put("crossTag", String.valueOf(deviceDomain.getCrossTag()));
        }
        return NetworkHelper.createService(DeviceApi.class).connectDevice(NetworkHelper.mapBody(fMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 链接设备数据的上来
     */
    @Deprecated
    public static Observable<NetResult<String>> bindDeviceLegacy(DeviceBean deviceBean) {
        String localRegion = SPUtils.get("local_region", "");
        // Unlike bindDevice, the version is sent as given with no 0 default, the name field comes
        // from sId, and no auth code is sent.
        String otaVersion = deviceBean.otaVersion;
        LogUtil.debugCallerAndSave("bindDevice--->otaVersion is null or 0", LogPath.logDir);
        Map<String, String> fMap = new HashMap<>();
        fMap.put("name", deviceBean.sId);
        fMap.put("otaVersion", otaVersion);
        fMap.put("mac", deviceBean.mac);
        fMap.put("phonePower", "88");
        fMap.put("phoneOs", "Android");
        fMap.put("phoneModel", AppUtil.getDeviceModel());
        fMap.put("phoneImei", "phoneImei");
        fMap.put("osVersion", AppUtil.getSystemVersionString());
        if (!TextUtils.isEmpty(deviceBean.name)) {
            fMap.put("displayName", deviceBean.name);
        }
        fMap.put("regionCode", localRegion);
        return NetworkHelper.createService(DeviceApi.class).connectDevice(NetworkHelper.mapBody(fMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 重新设置产品名称给服务端：重命名 产品
     */
    public static Observable<NetResult<Object>> renameDevice(String mac, String newName) {
        Map<String, String> fMap = new HashMap<>();
        fMap.put("mac", mac);
        fMap.put("displayName", newName);
        return NetworkHelper.createService(DeviceApi.class).renameDevice(NetworkHelper.mapBody(fMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<String>> uploadFaceImage(String value, File file) {
        // A null file returns null rather than an error Observable, so callers must check before
        // subscribing.
        if (file == null) {
            return null;
        }
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named file and carries the file's own name.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return NetworkHelper.createService(DeviceApi.class).uploadFaceImage(value, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //健康管理
    public static Observable<NetResult<Object>> uploadMainData(String mac, String date) {
        Map<String, String> fMap = new HashMap<>();
        fMap.put("mac", mac);
        fMap.put("date", date);

        return NetworkHelper.createService(DeviceApi.class).uploadMainData(NetworkHelper.mapBody(fMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetResult<Object>> updateAuthCode(DeviceAuthRequestBean deviceBean) {
        // The bean is serialized to JSON with GsonUtil instead of going through a string map.
        return NetworkHelper.createService(DeviceApi.class).updateAuthCode(NetworkHelper.stringBody(GsonUtil.toJson(deviceBean)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
