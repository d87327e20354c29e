/*
 * Checks for a firmware update and fetches its package, starting either from OTA mode with a given
 * device id, mac and name (updateDfuOnOTAMode) or from the currently bound device
 * (getDfuOnNormalMode). Both paths set isAlreadyRequestDfu so that overlapping calls are ignored,
 * and doDfuFinish clears it on every outcome. OTA mode first looks for a package already on disk.
 * Otherwise the server is queried through LibSDK.getLastDfu2. On a good reply the response is kept
 * in SharedPreferences and the package is reused from disk or downloaded, with its path saved
 * under DFU_FILE_PATH. Results go to the subclass through the two abstract callbacks, a red-point
 * event is posted if a device is bound, and an OTA status is uploaded after a download.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.prinono.app.comm.lib.http.DownLoadCallBack;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.InitPara;
import com.lanmenix.link.sport.modules.coolplay.entity.DfuRedEvent;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.FileUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public abstract class GetDfuPersenter<V> extends UpDateDfuLogStatePresenter<V> {

    /**
     * Error code used when OTA mode has no network and no local package.
     */
    public static final int NETWORK_ERROR = 4;
    /**
     * Error code used when there is no bound device, or when the server reply is null or has no
     * file URL.
     */
    public static final int DFU_INFO_ERROR = -1010;

    //DFU升级限制
    static final int TIME_OUT = 15 * 60 * 1000;
    /**
     * Set at the start of either request method and cleared only by doDfuFinish, so a second call
     * made while a request is running returns at once.
     */
    public boolean isAlreadyRequestDfu = false;
    //是否处于dfu模式
    public boolean isDfuMode = false;

    /**
     * Last server reply, read by the download and status-upload steps; it is overwritten by each
     * reply, including a null one.
     */
    private DfuFirmwareBeanRes firmwareBeanRes;

    public static final String DFU_LOG_PATH = LogPath.logDir + "/dfuLog";

    /**
     * 请求dfu升级资源包
     *
     * @param deviceId   手环deviceId
     * @param mac        手环的mac地址
     * @param deviceName 手环名称
     */
    public void updateDfuOnOTAMode(String deviceId, String mac, String deviceName) {
        if (isAlreadyRequestDfu) {
            return;
        }
        LogUtil.debugAndSave("deviceId:" + deviceId + ",mac:" + mac + ",deviceName:" + deviceName, DFU_LOG_PATH);
        isAlreadyRequestDfu = true;
        // In DFU mode the local-file check accepts any package whose name matches, without
        // comparing versions.
        isDfuMode = true;
        // Cleared before the query; a good server reply writes its own forced flag at the point
        // where the reply is stored.
        SPUtils.put("DFU_UPDATE_FORCE", false);
        // The literal "1" is stored as the firmware version and also passed to the local-file
        // check below.
        setRecordDeviceDomain(getDefaultOTADevice(deviceId, mac, deviceName, "1"));

        // A true result means success has already been reported and the guard already released, so
        // nothing is left to do.
        if (checkLocalIsExistDfuFile(deviceId, deviceName, "1")) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            LogUtil.debugAndSave("无网络，，本地无文件:" + deviceId + ",mac:" + mac + ",deviceName:" + deviceName, DFU_LOG_PATH);
            AGException agException = new AGException(NETWORK_ERROR);
            updateDfuErrorCallBack(agException);
            doDfuFinish();
            return;
        }
        LibSDK.getLastDfu2(recordDeviceDomain.getName(), recordDeviceDomain.getOtaVersion(), recordDeviceDomain
            .getMac(), new AngleFitCallback<DfuFirmwareBeanRes>() {
            @Override
            public void success(DfuFirmwareBeanRes data) {
                LogUtil.debugAndSave("从服务器获取固件信息，，本地无文件:" + deviceId + ",mac:" + mac + ",deviceName:" + deviceName, DFU_LOG_PATH);
                getDfuVersionSuccessHandle(data);
            }

            @Override
            public void error(AGException e) {
                LogUtil.debugAndSave("从服务器获取固件信息失败" + deviceId + ",mac:" + mac + ",deviceName:" + deviceName, DFU_LOG_PATH);
                updateDfuErrorCallBack(e);
                doDfuFinish();
            }

        });
    }

    /**
     * 在正常模式检查升级
     */
    public void getDfuOnNormalMode() {
        if (isAlreadyRequestDfu) {
            return;
        }
        isAlreadyRequestDfu = true;
        isDfuMode = false;
        DeviceDomain deviceDomain = BandUtil.getDeviceDomain();
        if (deviceDomain == null) {
            updateDfuErrorCallBack(new AGException(DFU_INFO_ERROR));
            doDfuFinish();
            return;
        }
        setRecordDeviceDomain(getDefaultOTADevice(
                deviceDomain.getDeviceId(), deviceDomain.getMacAddress(), deviceDomain.getName(), deviceDomain.getFirmwareVersion()));

        if (NetworkUtil.isNetworkConnected()) {
            DfuFirmwareBeanReq dfuFirmwareBeanReq = getLocalDfuInfo();
            LogUtil.debugAndSave("本地固件参数信息：" + (GsonUtil.toJson(dfuFirmwareBeanReq) == null ? "null" : GsonUtil.toJson(dfuFirmwareBeanReq)), DFU_LOG_PATH);
            // Name, version and mac come from a fresh request object built from BandUtil, not from
            // recordDeviceDomain.
            LibSDK.getLastDfu2(dfuFirmwareBeanReq.getName(), dfuFirmwareBeanReq.getOtaVersion(),
                    dfuFirmwareBeanReq.getMac(), new AngleFitCallback<DfuFirmwareBeanRes>() {
                        @Override
                        public void success(DfuFirmwareBeanRes data) {
                            getDfuVersionSuccessHandle(data);
                        }

                        @Override
                        public void error(AGException e) {
                            LogUtil.debugAndSave(" 从服务器获取固件信息失败 " + e.toString(), DFU_LOG_PATH);
                            updateDfuErrorCallBack(e);
                            doDfuFinish();
                        }

                    });
        } else {
            LogUtil.debugAndSave(" 无网络，无文件 ", DFU_LOG_PATH);
            // Unlike OTA mode, the no-network case here reports error code -1.
            AGException agException = new AGException(-1, "");
            updateDfuErrorCallBack(agException);
            doDfuFinish();
        }
    }

    /**
     * Returns true only after reporting success and finishing; false tells the caller to ask the
     * server. Package names have the form "<id or name>&<version>.<ext>". When
     * InitPara.isLocalUpdate is set and no path is saved, any file whose name contains the device
     * id counts. Otherwise only the saved path is checked. Example: "Band&12.zip" splits to
     * ["Band","12"]; it matches deviceName "Band"; in normal mode with version "10" it counts
     * because 10 < 12.
     */
    private boolean checkLocalIsExistDfuFile(String deviceId, String deviceName, String version) {
        //防止重复下载文件
        //如果已经存在文件,直接不下载
        File[] fileDfuList = FileUtils.getFileAllByDir(FileUtils.createDfuFileDir().getAbsolutePath());
        // With an empty or missing package directory there is nothing to reuse.
        if (fileDfuList == null || fileDfuList.length == 0) {
            return false;
        }
        String filePath = (String) SPUtils.get("DFU_FILE_PATH", "");
        if (InitPara.isLocalUpdate && TextUtils.isEmpty(filePath)) {
            for (File file : fileDfuList) {
                if (file.getName().contains(deviceId)) {
                    LogUtil.debugAndSave("发送红点更新，存在此设备id的本地包:" + file.getName(), DFU_LOG_PATH);
                    sendEventRedPoint();
                    updateDfuSuccessCallBack(null);
                    doDfuFinish();
                    return true;
                }
            }
        }
        File file = new File(filePath);
        LogUtil.debugAndSave("dfuFilePath:" + filePath + ",exists:" + file.exists(), DFU_LOG_PATH);
        if (file.exists()) {
            String fileName = file.getName();
            // Strips the extension after the last dot, then splits the rest on '&' into a device
            // key and a version.
            String[] nameArray = fileName.substring(0, fileName.lastIndexOf(".")).split("&");
            if (nameArray.length >= 2 && (nameArray[0].equals(deviceId) || nameArray[0].equals(deviceName))) {
                LogUtil.debugAndSave("发送红点更新，存在此设备id的本地包:" + fileName + ",isDfuMode:" + isDfuMode, DFU_LOG_PATH);
                if (isDfuMode) {
                    sendEventRedPoint();
                    updateDfuSuccessCallBack(null);
                    doDfuFinish();
                    return true;
                } else if (NumUtil.parseIntOrZero(version) < NumUtil.parseIntOrZero(nameArray[1])) {
                    sendEventRedPoint();
                    updateDfuSuccessCallBack(null);
                    doDfuFinish();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rejects a null reply or one with an empty file URL. Otherwise it stores the id, version,
     * forced flag and description in SharedPreferences before downloading.
     */
    private void getDfuVersionSuccessHandle(DfuFirmwareBeanRes data) {
        firmwareBeanRes = data;
        if (firmwareBeanRes == null || TextUtils.isEmpty(firmwareBeanRes.getFileUrl())) {
            LogUtil.debugAndSave("从服务器获取固件信息失败,。。。" + data, DFU_LOG_PATH);
            updateDfuErrorCallBack(new AGException(DFU_INFO_ERROR));
            doDfuFinish();
        } else {
            SPUtils.put("DFU_UPDATE_ID", String.valueOf(firmwareBeanRes.getId()));
            SPUtils.put("DFU_UPDATE_VERSION", String.valueOf(firmwareBeanRes.getVersion()));
            SPUtils.put("DFU_UPDATE_FORCE", firmwareBeanRes.getForced());
            SPUtils.put("DFU_UPDATE_DES", firmwareBeanRes.getDescription());
            LogUtil.debugAndSave("从服务器获取固件信息成功,去下载固件..：" + data, DFU_LOG_PATH);
            downDeviceFileAndCallback();
        }
    }

    private void downDeviceFileAndCallback() {
        // Builds the file name base "<name>&<version>" so that a package for this exact version
        // already in the dfu directory is reused instead of downloaded again.
        String fileName = recordDeviceDomain == null ? "null" : recordDeviceDomain.getName() + "&" + firmwareBeanRes
            .getVersion();
        File file = new File(FileUtils.createDfuFileDir(), DownloadFileInfo.getSuffixFileName
            (firmwareBeanRes.getFileUrl(), fileName));
        if (file.exists()) {
            LogUtil.debugAndSave("检测本地已存在在此版本固件包fileName:" + fileName, DFU_LOG_PATH);
            // Saving the path lets checkLocalIsExistDfuFile find this package on a later OTA-mode
            // call.
            SPUtils.put("DFU_FILE_PATH", file.getAbsolutePath());
            updateDfuSuccessCallBack(null);
            doDfuFinish();
            sendEventRedPoint();
        } else {
            LogUtil.debugAndSave("检测本地不存在此版本固件包,去下载fileName:" + fileName, DFU_LOG_PATH);
            downDfuFile(recordDeviceDomain.getName());
        }
    }

    /**
     * dfu升级 限制成功
     */
    @Override
    protected void checkDfuLimitSuccess() {

    }

    /**
     * dfu升级 限制失败
     */
    @Override
    protected void checkDfuLimitFailed(AGException e) {
        // Only the error code is carried over into the new exception, not the original message.
        updateDfuErrorCallBack(new AGException(e.getErrorCode()));
        doDfuFinish();
    }

    /**
     * Saves the package as "<deviceName>&<version>.zip" in the dfu directory, the form that
     * checkLocalIsExistDfuFile splits back into name and version. It returns without a callback if
     * no server reply is stored.
     */
    private void downDfuFile(String deviceName) {
        if (firmwareBeanRes == null) {
            return;
        }
        final String url = firmwareBeanRes.getFileUrl();
        final String fileName = deviceName == null ? "null" : deviceName + "&" + firmwareBeanRes.getVersion() + ".zip";
        AngleFitSdk.getInstance().fileDown(url, FileUtils.createDfuFileDir().getPath(), fileName, new DownLoadCallBack() {
            @Override
            public void success() {
                DownloadFileInfo downloadFileInfo = new DownloadFileInfo(url);
                downloadFileInfo.setFile(new File(FileUtils.createDfuFileDir().getPath() + File.separator + fileName));
                // The saved path is what later local-file checks read.
                SPUtils.put("DFU_FILE_PATH", downloadFileInfo.getFile().getAbsolutePath());
                updateDfuSuccessCallBack(downloadFileInfo);
                doDfuFinish();
                sendEventRedPoint();
                if (firmwareBeanRes != null) {
                    LogUtil.debugAndSave("从服务器下载固件包成功,url:" + (firmwareBeanRes.getFileUrl() == null ? "" : firmwareBeanRes.getFileUrl()) + "\n fileName:" + fileName, DFU_LOG_PATH);
                }
                // A single space is sent as the status message on success; on failure the
                // exception message is sent instead.
                uploadOtaStatus(" ");
            }

            @Override
            public void fail() {
                // A plain failure is routed through error with code -1, so both failure kinds
                // follow the same cleanup.
                error(new AGException(-1));
            }

            @Override
            public void error(AGException e) {
                uploadOtaStatus(e.getMessage());
                updateDfuErrorCallBack(e);
                doDfuFinish();
                LogUtil.debugAndSave("从服务器下载固件包失败,url:" + firmwareBeanRes.getFileUrl() + "\n fileName:" + fileName, DFU_LOG_PATH);
            }

            @Override
            public void onDownloading(final int progress, final long downloadTotal, final long totalSize) {
            }
        });
    }

    public abstract void updateDfuErrorCallBack(AGException e);

    public abstract void updateDfuSuccessCallBack(DownloadFileInfo downloadFileInfo);

    /**
     * Skipped when no record device is set. It reports the reply id together with the device mac,
     * name and OTA version. The reply's version, or "0" when no reply is stored, is passed as the
     * old version, followed by the fixed strings "1" and "true" and the message.
     */
    void uploadOtaStatus(String msg) {
        if (recordDeviceDomain == null) {
            return;
        }
        String oldOtaVersion = firmwareBeanRes != null ?firmwareBeanRes.getVersion():"0";
        LogUtil.debugAndSave("otaStatus 1", DFU_LOG_PATH);
        LibSDK.otaStatus(firmwareBeanRes.getId(), recordDeviceDomain.getMac(), recordDeviceDomain.getName(),
            recordDeviceDomain.getOtaVersion(),oldOtaVersion,"1", "true",
            msg, new AngleFitCallback<String>() {
                @Override
                public void success(String data) {
                }

                @Override
                public void error(AGException e) {
                }
            });

    }

    /**
     * 去服务器查询 获取本地手环的固件dfu信息
     */
    public DfuFirmwareBeanReq getLocalDfuInfo() {
        //存储设备信息
        DfuFirmwareBeanReq dfuFirmwareBeanReq = new DfuFirmwareBeanReq();
        // Phone, OS and app details are always filled in. The device fields stay unset when no
        // device is bound, and the caller in normal mode still reads them.
        dfuFirmwareBeanReq.setPhoneModel(AppUtil.getPhoneModel());
        dfuFirmwareBeanReq.setOsVersion(AppUtil.getSystemVersionString());
        dfuFirmwareBeanReq.setAppVersion("" + AppUtil.getVersionName(LibApp.getAppContext()));

        DeviceDomain deviceDomain = BandUtil.getDeviceDomain();
        if (deviceDomain != null) {
            dfuFirmwareBeanReq.setName(deviceDomain.getName());
            dfuFirmwareBeanReq.setMac(deviceDomain.getMacAddress());
            dfuFirmwareBeanReq.setDeviceSID(deviceDomain.getDeviceId());
            dfuFirmwareBeanReq.setOtaVersion(deviceDomain.getFirmwareVersion());
        }

        //用户信息
        UserInfoDomain userInfoDomain = BandUtil.getCurUserInfo();
        if (userInfoDomain != null) {
            // The age is the current year minus the birth year; someone born 30 years before the
            // current year gets 30 whatever their birthday, so it can exceed the exact age by one.
            int age = DateUtil.getCurrentYear() - userInfoDomain.getYear();
            dfuFirmwareBeanReq.setAge(age);
            // Gender 0 is sent as 1 and every other value as 2.
            dfuFirmwareBeanReq.setSex(userInfoDomain.getGender() == 0 ? 1 : 2);
        }
        return dfuFirmwareBeanReq;
    }

    /**
     * 发送红点的eventbus更新
     */
    private void sendEventRedPoint() {
        // The red point is kept both in SharedPreferences (DFU_RED_POINT) and as an EventBus
        // event, and only while a device is bound.
        if (ProtocolUtils.getIsBind()) {
            SPUtils.put("DFU_RED_POINT", true);
            EventBus.getDefault().post(new DfuRedEvent(true));
        }
    }

    private void doDfuFinish() {
        // This is the only place the request guard is released.
        isAlreadyRequestDfu = false;
    }

}
