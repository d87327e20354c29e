/*
 * Checks a headset's firmware against the server, makes sure the offered package is stored locally
 * (downloading it when needed), and tells a listener to show an update red point, a force-update
 * prompt or the update screen. updateHeadSetDfu starts the flow. Online it goes through
 * getLocalDfuInfo, the server callback, getDfuVersionSuccessHandle, isExistLocalPackage and
 * downFile; offline it goes through checkLocalIsExistDfuFile. Both routes end in sendEventRedPoint
 * or a loading dismissal. SPUtils preferences keep the firmware id, path, name, length and forced
 * flag between runs so offline checks can reuse them. setListener should come before
 * updateHeadSetDfu, because listener calls made while it is unset are skipped.
 */
package com.lanmenix.air.headset.airhelper;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.prinono.app.comm.lib.http.DownLoadFileObserver;
import com.prinono.app.comm.lib.http.DownloadFileManager;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.air.headset.util.DeviceUtils;
import com.lanmenix.air.headset.util.FileUtils;
import com.lanmenix.air.headset.util.HSConstant;
import com.lanmenix.iot.common.utils.NetworkUtil;

import java.io.File;

public class DeviceUpdateHelper {
    /**
     * When true, a failure calls dismissDeviceLoading, and a found package routes to the update
     * screen instead of the force-update prompt.
     */
    private boolean isCheckDevice = false;
    private DfuFirmwareBeanRes firmwareBeanRes;
    private static DeviceUpdateHelper deviceUpdateHelper;
    private DeviceUpdateHelpListener mListener;
    /**
     * Set when a request starts; while it is true, updateHeadSetDfu does nothing. It is cleared on
     * failure, on download completion, and in sendEventRedPoint when a listener is set.
     */
    private boolean isAlreadyRequestDfu = false;
    /**
     * Comes from the server reply or, offline, from the stored HEAD_SET_FORCE_UPDATE; it is read
     * only when isCheckDevice is false.
     */
    private boolean isForceUpdate = false;
    private DeviceDomain deviceDomain;
    /**
     * Firmware id from the server reply; it becomes the first part of the local package name.
     */
    private String deviceId;

    /**
     * Lazily created shared instance; synchronized so that concurrent first calls create one
     * object.
     */
    public static synchronized DeviceUpdateHelper getInstance() {
        if (null == deviceUpdateHelper) {
            deviceUpdateHelper = new DeviceUpdateHelper();
        }
        return deviceUpdateHelper;
    }

    public void setListener(DeviceUpdateHelpListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 耳机更新dfu
     */
    public void updateHeadSetDfu(DeviceDomain deviceDomain, boolean isCheckDevice) {
        // Ignored while an earlier request is pending or when no device is given.
        if (!isAlreadyRequestDfu && null != deviceDomain) {
            this.isCheckDevice = isCheckDevice;
            this.deviceDomain = deviceDomain;
            isAlreadyRequestDfu = true;
            // Without network only a stored package can be offered, so the id saved from the last
            // server reply is checked against the device's firmware version. When a package is
            // found the guard stays set here, and sendEventRedPoint clears it.
            if (!NetworkUtil.isNetworkConnected()) {
                if (!checkLocalIsExistDfuFile(SPUtils.get("HEAD_SET_FIRMWARE_ID", ""), deviceDomain.getFirmwareVersion())) {
                    isAlreadyRequestDfu = false;
                    if (isCheckDevice && null != mListener) {
                        mListener.dismissDeviceLoading();
                    }
                }
                return;
            }

            DfuFirmwareBeanReq param = getLocalDfuInfo();
            // Age is the current year minus the birth year (see getLocalDfuInfo); any result above
            // 100 is sent as 30.
            if (param.age > 100) {
                param.setAge(30);
            }
            LogUtil.d("本地固件参数信息：" + (null == GsonUtil.toJson(param) ? "null" : GsonUtil.toJson(param)));
            LogUtil.debugAndSave("本地固件参数信息==" + (null == GsonUtil.toJson(param) ? "null" : GsonUtil.toJson(param)), HSConstant.LOG_PATH);

            // The reply arrives asynchronously. Success continues in getDfuVersionSuccessHandle;
            // an error clears the guard and dismisses loading.
            AngleFitSdk.getInstance().checkFirmwareUpdate(param, new ResultCallback<String>() {
                @Override
                public void success(String json) {
                    getDfuVersionSuccessHandle(json);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.debugAndSave("从服务器获取固件信息失败==" + e.toString(), HSConstant.LOG_PATH);
                    isAlreadyRequestDfu = false;
                    if (DeviceUpdateHelper.this.isCheckDevice && null != mListener) {
                        mListener.dismissDeviceLoading();
                    }
                }
            });

        }
    }

    /**
     * A reply that does not parse or has no file URL means no update, and the request ends.
     * Otherwise version, id, description, URL and forced flag are saved to preferences before the
     * local package check.
     */
    private void getDfuVersionSuccessHandle(String json) {
        firmwareBeanRes = GsonUtil.fromJson(json, DfuFirmwareBeanRes.class);
        LogUtil.debugAndSave("firmwareBeanRes==" + firmwareBeanRes, HSConstant.LOG_PATH);
        if (null != firmwareBeanRes && !TextUtils.isEmpty(firmwareBeanRes.getFileUrl())) {
            SPUtils.put("HEAD_SET_UPDATE_VERSION", firmwareBeanRes.getVersion());
            deviceId = firmwareBeanRes.getId();
            isForceUpdate = firmwareBeanRes.getForced();
            // This saved id is what a later offline call passes to checkLocalIsExistDfuFile.
            SPUtils.put("HEAD_SET_FIRMWARE_ID", firmwareBeanRes.getId());
            SPUtils.put("HEAD_SET_UPDATE_DES", firmwareBeanRes.getDescription());
            SPUtils.put("HEAD_SET_DOWN_URL", firmwareBeanRes.getFileUrl());
            SPUtils.put("HEAD_SET_FORCE_UPDATE", isForceUpdate);
            //判断当前服务器的固件包是否已经下载
            isExistLocalPackage(firmwareBeanRes.getFileUrl());
        } else {
            isAlreadyRequestDfu = false;
            if (this.isCheckDevice && null != mListener) {
                mListener.dismissDeviceLoading();
            }
        }
    }

    /**
     * 判断服务器返回的下载地址是否已经下载
     *
     * @param fileUrl 文件下载地址
     */
    private void isExistLocalPackage(String fileUrl) {
        // Names the package "id&version", e.g. id A1 and version 1.2 give "A1&1.2", which
        // checkLocalIsExistDfuFile later splits on "&". getSuffixFileName adds a suffix taken from
        // the URL.
        String fileName = null == deviceId ? "headset" : deviceId + "&" + firmwareBeanRes.getVersion();
        File file = new File(FileUtils.createDfuFileDir(), DownloadFileInfo.getSuffixFileName(firmwareBeanRes.getFileUrl(), fileName));
        boolean isHasLocal = !(!file.exists());
        if (isHasLocal) {
            //如果存在判断文件是否是一样的，如果不一样重新下载，一样则不需要下载
            long length = (long) SPUtils.get("HEAD_SET_FILE_OTA_SYSTEM_LENGTH", 12L);
            long baseFileLength = file.length() / 10;
            long fileLength = length / 10;
            LogUtil.d("检测本地已存在在此版本固件包fileName:" + fileName + "文件fileLength/10==" + fileLength + "\t\t本地文件baseFileLength==" + baseFileLength);
            if (baseFileLength == fileLength) {
                SPUtils.put("HEAD_SET_FILE_OTA_SYSTEM_PATH", file.getAbsolutePath());
                SPUtils.put("HEAD_SET_FILE_OTA_SYSTEM_NAME", fileName);
                sendEventRedPoint();
            } else {
                LogUtil.d("文件与原始文件不同，删除文件，重新下载");
                downFile(fileUrl, fileName);
            }
        } else {
            LogUtil.d("检测本地不存在此版本固件包fileName:" + fileName);
            downFile(fileUrl, fileName);
        }
    }

    /**
     * 下载文件
     *
     * @param fileUrl  下载地址
     * @param fileName 文件名
     */
    private void downFile(String fileUrl, String fileName) {
        // This observer does nothing on completion; results arrive through the callback set on the
        // shared manager just after.
        DownloadFileManager.getInstance().download(fileUrl, FileUtils.createDfuFileDir(), fileName, "", new DownLoadFileObserver() {
            @Override
            public void onComplete() {

            }
        });
        // Set on the singleton manager, so it replaces any callback registered earlier.
        DownloadFileManager.getInstance().setLoadCallBack(new DownloadFileManager.DownLoadCallBack() {
            @Override
            public void onError(Throwable throwable) {
                isAlreadyRequestDfu = false;
                LogUtil.debugAndSave("从服务器下载固件包失败", HSConstant.LOG_PATH);
                // On any download error the whole firmware directory is removed.
                FileUtils.doDeleteDir(FileUtils.createDfuFileDir().getAbsolutePath());
                if (isCheckDevice && null != mListener) {
                    mListener.dismissDeviceLoading();
                }
                if (null != throwable) {
                    String error = throwable.getMessage();
                    if (null != error) {
                        if (error.equals("file_already_download")) {
                            LogUtil.d("从服务器下载固件包失败,本地已存在此文件包fileName:" + fileName);
                            FileUtils.doDeleteDir(FileUtils.createDfuFileDir().getAbsolutePath());
                        } else {
                            LogUtil.d(" linkUrl:" + firmwareBeanRes.getFileUrl() + "\nfileName:" + fileName);
                        }
                    }
                }
            }

            @Override
            public void onCompele(DownloadFileInfo downloadFileInfo) {
                isAlreadyRequestDfu = false;
                if (null == downloadFileInfo) {
                    if (isCheckDevice && null != mListener) {
                        mListener.dismissDeviceLoading();
                    }
                    return;
                }
                LogUtil.e(downloadFileInfo.toString());
                LogUtil.debugAndSave("从服务器下载成功\n" + downloadFileInfo.toString(), HSConstant.LOG_PATH);
                long progress = downloadFileInfo.getProgress() / 1000;
                long total = downloadFileInfo.getTotal() / 1000;
                if (progress == total) {
                    LogUtil.debugAndSave("progress==" + progress + "\t\ttotal==" + total, HSConstant.LOG_PATH);
                    SPUtils.put("HEAD_SET_FILE_OTA_SYSTEM_PATH", downloadFileInfo.getFile().getAbsolutePath());
                    SPUtils.put("HEAD_SET_FILE_OTA_SYSTEM_NAME", downloadFileInfo.getFileName());
                    // This stored byte count is what isExistLocalPackage and
                    // checkLocalIsExistDfuFile compare file sizes against.
                    SPUtils.put("HEAD_SET_FILE_OTA_SYSTEM_LENGTH", downloadFileInfo.getProgress());
                    sendEventRedPoint();
                } else {
                    FileUtils.doDeleteFile(downloadFileInfo.getFile().getAbsolutePath());
                    if (isCheckDevice && null != mListener) {
                        mListener.dismissDeviceLoading();
                    }
                }

            }

            @Override
            public void onProgress(DownloadFileInfo downloadFileInfo) {

            }
        });
    }

    /**
     * 判断本地存在的固件文件是否最新版本，是否依然存在
     *
     * @param deviceSid       服务器返回的固件id
     * @param firmwareVersion 当前设备固件版本
     */
    private boolean checkLocalIsExistDfuFile(String deviceSid, String firmwareVersion) {
        File[] files = FileUtils.getFileAllByDir(FileUtils.createDfuFileDir().getAbsolutePath());
        boolean isExistDfuFile = false;
        if (null != files && files.length != 0) {
            String path = SPUtils.get("HEAD_SET_FILE_OTA_SYSTEM_PATH", "");
            String name = SPUtils.get("HEAD_SET_FILE_OTA_SYSTEM_NAME", "");
            // No server reply is available here, so the forced flag is restored from preferences.
            isForceUpdate = (boolean) SPUtils.get("HEAD_SET_FORCE_UPDATE", false);
            long length = (long) SPUtils.get("HEAD_SET_FILE_OTA_SYSTEM_LENGTH", (long) 1);
            File file = new File(path);
            if (file.exists()) {
                //比较文件大小前先把文件换算成KB
                if (file.length() / 1000 != length / 1000) {
                    FileUtils.doDeleteFile(path);
                    LogUtil.d("本地存在此固件包但是固件包已被损坏,不发送红点更新");
                    return false;
                }
                // The base name without its extension is split on "&", e.g. "A1&1.2.bin" gives
                // ["A1", "1.2"].
                String[] split = file.getName().substring(0, file.getName().lastIndexOf(".")).split("&");
                String fileName = name;
                String fileSid = file.getName().substring(0, file.getName().lastIndexOf("."));
                if (!TextUtils.isEmpty(deviceSid) && fileSid.equals(fileName)) {
                    LogUtil.d("发送红点更新，存在此设备id的本地包:" + file.getName());
                    isExistDfuFile = true;
                    sendEventRedPoint();
                } else {
                    if (split.length >= 2) {
                        int compareVersion = DeviceUtils.compareVersion(firmwareVersion, split[1]);
                        if (split[0].equals(deviceSid) && compareVersion == -1) {
                            LogUtil.d("发送红点更新，存在此设备id的本地包:" + file.getName());
                            isExistDfuFile = true;
                            sendEventRedPoint();
                        }
                    }
                }
            }
        }
        if (!isExistDfuFile) {
            LogUtil.d("不发送红点更新，不存在此设备id的或者大于此设备固件版本最新的固件包");
        }
        return isExistDfuFile;
    }

    /**
     * Stores the red-point flag under the device MAC so it persists, so deviceDomain must have
     * been set by updateHeadSetDfu. Without a listener it returns before clearing the guard.
     */
    private void sendEventRedPoint() {
        SPUtils.put(deviceDomain.getMacAddress() + "HEAD_SET_RED_POINT", true);
        if (null == mListener) return;
        // With isCheckDevice it opens the update screen; otherwise it shows the force prompt only
        // when isForceUpdate is set. The red point is shown in both cases.
        if (isCheckDevice) {
            //进路由
            mListener.toDeviceUpdateActivity();
        } else {
            if (isForceUpdate) {
                mListener.showForceUpdate();
            }
        }//显示红点
        mListener.showRightRedImg(true);
        isAlreadyRequestDfu = false;

    }

    /**
     * After this, listener calls are skipped, and sendEventRedPoint only stores the flag.
     */
    public void unRegister() {
        mListener = null;
    }

    public interface DeviceUpdateHelpListener {
        void dismissDeviceLoading();

        void showForceUpdate();

        void toDeviceUpdateActivity();

        void showRightRedImg(boolean isShow);
    }

    /**
     * Fills the request with app version, OS version and phone model. When a device is set it adds
     * MAC, firmware version and the device name, used as both SID and name. Age and sex are added
     * when user info exists.
     */
    private DfuFirmwareBeanReq getLocalDfuInfo() {
        DfuFirmwareBeanReq param = new DfuFirmwareBeanReq();
        param.setAppVersion(DeviceUtils.getVersionName());
        param.setOsVersion(DeviceUtils.getSdkVersion());
        param.setPhoneModel(DeviceUtils.getPhoneModel());
        if (deviceDomain != null) {
            String aliasName = deviceDomain.getName();
            param.setMac(deviceDomain.getMacAddress());//设备mac
            param.setDeviceSID(aliasName);//设备sid，取设备名
            param.setName(aliasName);
            param.setOtaVersion(deviceDomain.getFirmwareVersion());

        }
        UserInfoDomain userInfoDomain = LibSDK.getUserInfo();
        if (null != userInfoDomain) {
            param.setAge(DateUtil.getYear() - userInfoDomain.getYear());
            // Gender 0 is sent as 1, and any other value as 2.
            param.setSex(userInfoDomain.getGender() == 0 ? 1 : 2);
        }
        return param;
    }
}
