/*
 * Singleton that pushes IoT configuration settings to a connected device. pushIotConfigSetting
 * first checks that a connected worker exists. A setting whose state is not Add is passed straight
 * to LSBluetoothManager.handleDeviceSetting with the caller's listener. An Add setting becomes
 * file transfers: pushIotDeviceIcon may send an icon file first, then the encoded JSON is sent;
 * both transfers report to mSettingListener. That listener relays events to the stored caller
 * listener but hides those tied to an icon request. Because the instance is shared,
 * iotSettingListener, fileSyncRequest and sessionId carry over between calls and between devices.
 */
package com.calrovia.plugin.ble.device.logic.control;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calrovia.plugin.ble.LSBluetoothManager;
import com.calrovia.plugin.ble.OnSettingListener;
import com.calrovia.plugin.ble.data.LSConnectState;
import com.calrovia.plugin.ble.data.LSErrorCode;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.data.tracker.ftp.send.ATFtpBeginReq;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotConfig;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotConfigSetting;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotSyncState;
import com.calrovia.plugin.ble.device.logic.IDeviceControl;
import com.calrovia.plugin.ble.device.proto.IProtoWorkerProfiles;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.plugin.ble.utils.ByteUtils;
import com.calrovia.plugin.ble.utils.CommonlyUtils;
import com.calrovia.plugin.ble.utils.FileManagerUtils;
import com.calrovia.plugin.ble.utils.ImageUtils;

import java.io.File;

/**
 * Has a private constructor, so getInstance is the only way to get an instance.
 */
public class LSIotControler extends IDeviceControl {

    private static LSIotControler mControler;
    private final static String IOT_JSON_FILE_NAME = "iot.json";

    private LSIotControler() {

    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized LSIotControler getInstance() {
        if (mControler == null) {
            mControler = new LSIotControler();
        }
        return mControler;
    }

    /**
     * A model number containing "453" is always supported. One containing "450" is supported only
     * when the parsed firmware version is above 112: for example 113 passes and 112 fails. A null
     * worker, a null device or an empty model number gives false.
     */
    public boolean isSupportJsonIot(IProtoWorkerProfiles workerProfiles) {
        boolean isSupport = false;
        if (workerProfiles != null && workerProfiles.getCurrentDevice() != null) {

            String modeNum = workerProfiles.getCurrentDevice().getModelNumber();
            if (TextUtils.isEmpty(modeNum)) return false;

            if (modeNum.contains("453")) {
                isSupport = true;
            } else if (modeNum.contains("450")) {
                if (ByteUtils.getVersionNumber(workerProfiles.getCurrentDevice().getFirmwareVersion()) > 112) {
                    isSupport = true;
                }
            }
        }
        return isSupport;
    }

    /**
     * With a null listener this returns at once, so no command is sent and no callback fires.
     * Every other failure is reported through listener.onFailure before anything is sent.
     */
    public void pushIotConfigSetting(String mac, ATIotConfigSetting configSetting, OnSettingListener listener) {

        if (listener == null) return;

        if (configSetting == null) {
            listener.onFailure(LSErrorCode.ParameterError.getCode());
            return;
        }
        String cmd = String.format("%X", configSetting.getCmd());
        IProtoWorkerProfiles workerProfiles = LSSyncControler.getInstance().checkConnectWorker(mac);
        if (workerProfiles == null) {
            printLogMessage(getGeneralLogInfo(mac, "failed to push sync setting,no worker=[" + mac + "]; cmd=" + ByteUtils.byte2hexString(configSetting.encodeCmdBytes()), ActionEvent.Operating_Msg, null, true));
            listener.onFailure(LSErrorCode.DeviceNotConnected.getCode());
            return;
        }

        if (workerProfiles.getDeviceConnectState() != LSConnectState.ConnectSuccess) {
            printLogMessage(getGeneralLogInfo(mac, "failed to push sync setting,not connected. device=[" + mac + "]; cmd=" + ByteUtils.byte2hexString(configSetting.encodeCmdBytes()), ActionEvent.Operating_Msg, null, true));
            listener.onFailure(LSErrorCode.DeviceNotConnected.getCode());
            return;
        }

        // Model and firmware are set on the setting before encodeCmdBytes runs, and
        // pushIotDeviceIcon later reads the model back through getDeviceModel.
        if (workerProfiles.getCurrentDevice() != null) {
            configSetting.setDeviceModel(workerProfiles.getCurrentDevice().getModelNumber());
            configSetting.setFirmwareVersion(workerProfiles.getCurrentDevice().getFirmwareVersion());
        }
        byte[] cmdBytes = configSetting.encodeCmdBytes();
        if (cmdBytes == null || cmdBytes.length == 0) {
            listener.onFailure(LSErrorCode.ParameterError.getCode());
            return;
        }

        // Each Add call replaces iotSettingListener, so the latest caller receives all later
        // relayed events, including those of a transfer begun earlier.
        if (ATIotSyncState.Add == configSetting.getIotSyncState()) {
            iotSettingListener = listener;
            String sdPath = BleReportCentre.getInstance().getLogPath();
            // sessionId is zero only before the first Add push on this instance, so old iot.json
            // files in the log path are cleared once.
            if (sessionId == 0) {
                int radio = FileManagerUtils.clearFiles(sdPath, IOT_JSON_FILE_NAME);
                printLogMessage(getGeneralLogInfo(null, "#FileRemove.Count=" + radio + "; Mac=" + mac, ActionEvent.Warning_Message, null, true));
            }
            sessionId++;
            // 更新icon
            String iconName = pushIotDeviceIcon(mac, configSetting.getIotConfig(), configSetting.isSaveToFile(), configSetting.getDeviceModel());
            // A non-null icon name means the icon transfer was started. The command is then
            // re-encoded so that the JSON includes that name; on null the bytes encoded earlier
            // are kept.
            if (iconName != null) {
                configSetting.getIotConfig().setIconName(iconName);
                cmdBytes = configSetting.encodeCmdBytes();
            }

            // The name joins the formatted MAC, with colons removed, the session number and
            // "iot.json". For example, "AA:BB:CC:DD:EE:FF" in session 2 gives
            // "AABBCCDDEEFF-2-iot.json".
            String fileName = String.format("%s-%d-%s", CommonlyUtils.formatMapKey(mac).replace(":", ""), sessionId, IOT_JSON_FILE_NAME);
            File tempFile;
            String logPath = "#";
            // The file is written only when isSaveToFile is true; logPath stays "#" when no file
            // is saved or saving returns null.
            if (configSetting.isSaveToFile() && (tempFile = FileManagerUtils.saveBytes2File(cmdBytes, sdPath, fileName)) != null) {
                logPath = tempFile.getAbsolutePath();
            }
            printLogMessage(getGeneralLogInfo(mac, "#iotControl.State=" + configSetting.getIotSyncState() + "; Size=" + cmdBytes.length + "; Path=" + logPath + "; Msg=" + configSetting.toString(), ActionEvent.Operating_Msg, null, true));

            ATFtpBeginReq beginReq = new ATFtpBeginReq();
            beginReq.setFileType(ATFtpFileType.IotJson);
            beginReq.setFileName(fileName);
            beginReq.setFileData(cmdBytes);
            LSBluetoothManager.getInstance().pushSyncSetting(mac, beginReq, mSettingListener);
        } else {
            LSBluetoothManager.getInstance().handleDeviceSetting(mac, configSetting, listener);
        }
    }

    private ATFtpBeginReq fileSyncRequest;
    private OnSettingListener iotSettingListener;
    /**
     * Shared by the icon and JSON transfers. It forwards to iotSettingListener unless the last
     * reported begin request is an icon file.
     */
    private OnSettingListener mSettingListener = new OnSettingListener() {
        @Override
        public void onDataUpdate(Object deviceData) {
            // fileSyncRequest changes only when an ATFtpBeginReq is reported. Until that happens,
            // the request from the previous transfer decides what is filtered.
            if (deviceData != null && deviceData instanceof ATFtpBeginReq) {
                fileSyncRequest = (ATFtpBeginReq) deviceData;
            }
            if (isIconAutoSyncRequest(fileSyncRequest)) return;

            if (iotSettingListener != null) {
                iotSettingListener.onDataUpdate(deviceData);
            }
        }

        @Override
        public void onProgressUpdate(String mac, int percent) {
            if (isIconAutoSyncRequest(fileSyncRequest)) return;
            if (iotSettingListener != null) {
                iotSettingListener.onProgressUpdate(mac, percent);
            }
        }

        @Override
        public void onStateChanged(String mac, int curState, int lastState) {
            if (isIconAutoSyncRequest(fileSyncRequest)) return;

            if (iotSettingListener != null) {
                iotSettingListener.onStateChanged(mac, curState, lastState);
            }
        }

        @Override
        public void onSuccess(String mac) {

            // Unlike the other callbacks, this checks for a listener before the icon filter, and
            // it logs the file name before forwarding.
            if (iotSettingListener != null) {
                if (isIconAutoSyncRequest(fileSyncRequest)) return;
                printLogMessage(getGeneralLogInfo(mac, "#FileSync.Success=" + getFileName(fileSyncRequest) + "; Mac=" + mac, ActionEvent.Callback_Msg, null, true));
                iotSettingListener.onSuccess(mac);
            }
        }

        @Override
        public void onFailure(int stateCode) {

            if (iotSettingListener != null) {
                if (isIconAutoSyncRequest(fileSyncRequest)) return;
                printLogMessage(getGeneralLogInfo(null, "#FileSync.Failed=" + getFileName(fileSyncRequest) + "; code=" + stateCode, ActionEvent.Callback_Msg, null, true));
                iotSettingListener.onFailure(stateCode);
            }
        }
    };

    /**
     * Needs a config with a bitmap and a non-empty MAC; otherwise it logs and returns null. It
     * returns the ".bin" file name it pushed, which the caller writes into the JSON.
     */
    private String pushIotDeviceIcon(String mac, ATIotConfig iotConfig, boolean isSaveToFile, String deviceModel) {

        byte[] treeRgbData = null;
        if (iotConfig != null && iotConfig.getIconBitMap() != null && !TextUtils.isEmpty(iotConfig.getMac())) {
            Bitmap iconBitMap = iotConfig.getIconBitMap();
            // The config's MAC has colons and spaces removed and is lowercased. For example,
            // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff_icon" before being passed to
            // ByteUtils.subBytes with 20.
            String treeFileName = String.format("%s_icon", iotConfig.getMac().replace(":", "").replace(" ", "").toLowerCase());
            treeFileName = ByteUtils.subBytes(treeFileName, 20);

            String iconFileType = iconBitMap.getConfig() == null ? "#" : iconBitMap.getConfig().toString();
            // A model containing "450" gets a 60x60 unfiltered scale converted by imageToRGBA. Any
            // other model, including an empty one, gets a 48x48 filtered scale converted by
            // image2RGBBmp.
            if (!TextUtils.isEmpty(deviceModel) && deviceModel.contains("450")) {
                treeRgbData = ImageUtils.imageToRGBA(Bitmap.createScaledBitmap(iconBitMap, 60, 60, false));
            } else {
                treeRgbData = ImageUtils.image2RGBBmp(Bitmap.createScaledBitmap(iconBitMap, 48, 48, true));
            }
            // If conversion yields null, nothing is pushed, and the null return makes the caller
            // keep the command encoded earlier.
            if (treeRgbData == null) {
                printLogMessage(getGeneralLogInfo(mac, "#IconSave.Exception=" + iconBitMap + "; Mac=" + mac + "; iconName=" + treeFileName, ActionEvent.Warning_Message, null, true));
                return null;
            }
            String fileName2 = String.format("%s.bin", treeFileName);
            File tempFile;
            String logPath = "#";
            String sdPath = BleReportCentre.getInstance().getLogPath();
            if (isSaveToFile && (tempFile = FileManagerUtils.saveBytes2File(treeRgbData, sdPath, fileName2)) != null) {
                logPath = tempFile.getAbsolutePath();
            }
            printLogMessage(getGeneralLogInfo(mac, "#IconSave.Name=" + fileName2 + "; fileSize=" + treeRgbData.length + "; path=" + logPath + "; imageType=" + iconFileType, ActionEvent.Warning_Message, null, true));

            ATFtpBeginReq beginReq = new ATFtpBeginReq();
            beginReq.setFileType(ATFtpFileType.IotIcon);
            beginReq.setFileName(fileName2);
            beginReq.setFileData(treeRgbData);

            // The icon transfer starts before the JSON one, and it uses the same mSettingListener.
            LSBluetoothManager.getInstance().pushSyncSetting(mac, beginReq, mSettingListener);
            return fileName2;
        }
        printLogMessage(getGeneralLogInfo(mac, "#Icon.Undefined", ActionEvent.Warning_Message, null, true));
        return null;
    }

    /**
     * True only for a non-null request whose file type is IotIcon; a null request counts as not an
     * icon, so its events are forwarded.
     */
    private boolean isIconAutoSyncRequest(ATFtpBeginReq fileSyncRequest) {
        boolean ret = false;
        if (fileSyncRequest != null) {
            ret = fileSyncRequest.getFileType() == ATFtpFileType.IotIcon;
        }
        return ret;
    }

    /**
     * Returns "#" as a placeholder when there is no request or it has no file.
     */
    private String getFileName(ATFtpBeginReq fileSyncRequest) {
        if (fileSyncRequest != null && fileSyncRequest.getFile() != null) {
            return fileSyncRequest.getFile().getName();
        }
        return "#";
    }

    /**
     * Counts Add pushes over the singleton's lifetime and never resets, so each JSON file name in
     * a run is unique per MAC.
     */
    private int sessionId = 0;

}
