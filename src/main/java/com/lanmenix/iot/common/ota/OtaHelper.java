/*
 * Static helpers that drive over-the-air firmware updates for connected devices. They start the
 * check, download and transfer services through package-scoped intents, and they launch the
 * upgrade screen. They also work out where firmware packages live on internal storage and compare
 * server and device version strings. OTA state, cached update info and bind-report state are kept
 * in SharedPreferences through SPUtils. The bind-report path (updateDeviceVersionForBind,
 * requestVersionUpdate, onVersionUpdateResult) uploads a device's firmware version on a background
 * thread. It retries failures using a per-MAC counter held in memory.
 */
package com.lanmenix.iot.common.ota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.api.ota.OtaApiHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.location.IAgpsSync;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtaHelper {
    /**
     * Extra and preference key names shared between these helpers and the components that read the
     * intents. Changing a value breaks any reader that uses the literal string.
     */
    public static String extraBean = "OTA_BEAN";
    public static String extraDevice = "OTA_DEVICE";
    public static String extraDomain = "OTA_DEVICEDOMAIN";
    public static String extraNotification = "OTA_NOTIFICTION";
    public static String keyHasNewVersion = "HAS_NEW_VERSION";
    public static String keyForceUpdate = "FORCE_UPDATE";
    public static String keyFileSystemPath = "FILE_OTA_SYSTEM_PATH";
    public static String keyFileSystemName = "FILE_OTA_SYSTEM_NAME";
    public static String keyFileSystemLength = "FILE_OTA_SYSTEM_LENGTH";
    public static String keyFilePath = "FILE_OTA_FILE_PATH";
    public static String keyEventType = "EVENTTYPE_MSG_TYPE";
    public static String keyStartServiceType = "OTA_START_SERVICE_TYPE";
    public static String keyDoNotShowOta = "DO_NO_SHOW_OTA";

    public static void startOtaCheck(Context mContext, Device device, DeviceDomain deviceDomain) {
        // 500 is the default event type passed as the EVENTTYPE_MSG_TYPE extra.
        startOtaCheckService(mContext, device, deviceDomain, 500);
    }

    public static void startOtaCheckService(Context mContext, Device device, DeviceDomain deviceDomain, int startEvent) {
        // The device and deviceDomain are logged with toString(), so both must be non-null.
        LogUtil.debugCallerAndSave("startOtaDownLoad" + device.toString() + "--->" + deviceDomain.toString(), LogPath.OTA);
        Intent intent = new Intent();
        // Limiting the intent to this app's package lets the action string resolve only to this
        // app's own service.
        intent.setPackage(mContext.getPackageName());
        intent.setAction("com.lanmenix.link.ota.ACTION_OTA_CHECK");
        intent.putExtra(extraDevice, device);
        intent.putExtra(extraDomain, deviceDomain);
        intent.putExtra(keyEventType, startEvent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !GlobalParas.appInForeground) {
            //notify from background, use foreground service
            intent.putExtra(keyStartServiceType, 1);
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    public static void startAgpsCheck(Context mContext, Device device, String tag) {
        LogUtil.debugAndSave("startAgpsCheck from=" + tag, LogPath.AGPS);
        // The AGPS sync service is resolved by its route path through ARouter, then asked to sync
        // the given device.
        IAgpsSync service = (IAgpsSync) ARouter.getInstance().build("/link/AGPS_SYNC").navigation();
        service.sync(mContext, device);
    }

    public static void startOtaDownload(Context mContext, Device device, DeviceDomain deviceDomain) {
        LogUtil.saveVerbose("startOtaDownLoad" + device.toString() + "--->" + deviceDomain.toString());
        Intent intent = new Intent();
        intent.setPackage(mContext.getPackageName());
        intent.setAction("com.lanmenix.link.ota.ACTION_OTA_DOWNLOAD");
        intent.putExtra(extraDevice, device);
        intent.putExtra(extraDomain, deviceDomain);
        // Unlike the check, the download is always started as a foreground service on Android O
        // and later, whether or not the app is in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }


    public static void stopOtaTransfer(Context mContext) {
        //stop the OTA transfer service
        Intent service = new Intent();
        // The action and package match those used by startOtaTransfer, so the stop intent resolves
        // to the same service.
        service.setAction("com.lanmenix.link.ota.ACTION_OTA_TRANSFER");
        service.setPackage(mContext.getPackageName());
        mContext.stopService(service);
    }

    public static void startOtaTransfer(Context mContext, Device device, String path, DeviceDomain deviceDomain) {
        LogUtil.saveVerbose("startOtaDownLoad" + device.toString() + "--->" + deviceDomain.toString());
        Intent intent = new Intent();
        intent.setPackage(mContext.getPackageName());
        intent.setAction("com.lanmenix.link.ota.ACTION_OTA_TRANSFER");
        intent.putExtra(extraDevice, device);
        intent.putExtra(extraDomain, deviceDomain);
        // The local firmware file path travels as the FILE_OTA_FILE_PATH extra.
        intent.putExtra(keyFilePath, path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    @Deprecated
    public static void startOtaActivity(Activity mContext, Device device, DfuFirmwareBeanRes firmwareBeanRes) {
        LogUtil.saveVerbose("startOtaDownLoad" + device.toString() + "--->" + firmwareBeanRes.toString());
        Intent intent = new Intent();
        intent.setPackage(mContext.getPackageName());

        intent.setAction("com.lanmenix.link.ota.ACTION_START_OTA");
        // SINGLE_TOP together with REORDER_TO_FRONT reuses an existing OTA screen instead of
        // stacking a new one. The result arrives with request code 1.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(extraDevice, device);
        intent.putExtra(extraBean, firmwareBeanRes);
        mContext.startActivityForResult(intent, 1);
    }

    public static void launchOtaActivity(ActivityResultLauncher mLauncher, Device device, DfuFirmwareBeanRes firmwareBeanRes) {
        Intent intent = new Intent();
        // No activity is available here, so the package name comes from the application context.
        // The result is delivered to the caller's launcher callback.
        intent.setPackage(LibApp.getContext().getPackageName());
        intent.setAction("com.lanmenix.link.ota.ACTION_START_OTA");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(extraDevice, device);
        intent.putExtra(extraBean, firmwareBeanRes);
        mLauncher.launch(intent);
    }

    public static File getOtaDir(DeviceType type){
      // The directory lives under internal storage. For example, a DeviceType whose toString is
      // "WATCH" maps to <filesDir>/realmeLink/watch. It is created on first use.
      String dir = LibApp.getContext().getFilesDir().getAbsolutePath() + "/realmeLink/"+type.toString().toLowerCase();
      File file = new File(dir);
      if(!file.exists()){
        file.mkdirs();
      }
      return file;
    }

    public static File getLocalFirmwareFile(DfuFirmwareBeanRes firmwareBeanRes, DeviceType deviceType) {
        // Returns null when the bean, its file URL or its device name is missing. Otherwise it
        // returns a File that may not exist yet, so callers must check exists() themselves.
        if (firmwareBeanRes == null ||
                TextUtils.isEmpty(firmwareBeanRes.getFileUrl()) ||
                TextUtils.isEmpty(firmwareBeanRes.getDeviceName())
        ) {
            return null;
        }
        final String fileName = buildFirmwareFileName(firmwareBeanRes);

        // The stored name comes from combining the URL with the built firmware name through
        // getSuffixFileName.
        File file = new File(getOtaDir(deviceType), DownloadFileInfo.getSuffixFileName(firmwareBeanRes.getFileUrl(), fileName));
        LogUtil.saveVerbose("--- getLocalNewFirmwareFile , file.isExit = " + file.exists() + " , fileName = " + fileName + " , filePath =" + file.getAbsolutePath() + " , firmwareBeanRes = " + firmwareBeanRes);
        return file;
    }

    public static String buildFirmwareFileName(DfuFirmwareBeanRes firmwareBeanRes){
      // The name joins device name, id and version with "&". For example, device "Watch " with id
      // 12 and version "1.0.3" gives "Watch&12&1.0.3". createTestFirmware splits names in this
      // same three-part format.
      return firmwareBeanRes.getDeviceName().trim() + "&" + firmwareBeanRes.getId() + "&" + firmwareBeanRes.getVersion();
    }

    public static DfuFirmwareBeanRes readDfuBeanRes(Device device) {
        // Reads the JSON that saveDfuBeanRes stored under the same per-device key. The empty
        // default is what gets passed to GsonUtil when nothing is stored.
        String updateJson = SPUtils.getString(LibApp.getContext(), getUpdateInfoKey(device), "");
        LogUtil.debugCallerAndSave("readDfuBeanRes--->" + device + "  , info = " + updateJson, LogPath.OTA_CHECK);
        return GsonUtil.fromJson(updateJson, DfuFirmwareBeanRes.class);
    }

    public static void saveDfuBeanRes(Device device, String deviceJson) {
        SPUtils.putString(LibApp.getContext(), getUpdateInfoKey(device), deviceJson);
    }

    public static String getUpdateInfoKey(Device device) {

        // The key source is chosen in order: the trimmed Bluetooth name, then the trimmed device
        // name, then a fixed fallback. Every device that lands in the same fallback case shares
        // one stored entry.
        if (device == null) {
            return "UPDATE_INFO_DEVICE_NOT_FIND";
        }

        if (device.getBluetoothName() != null) {
            return "UPDATE_INFO_" + device.getBluetoothName().trim();
        } else if (device.getName() != null) {
            return "UPDATE_INFO_" + device.getName().trim();
        } else {
            return "UPDATE_INFO_KNOW_DEVICE";
        }
    }

    public static String getHasNewVersionKey(Device device) {
        // These key builders call getBluetoothName().trim() with no null check, so they need a
        // device with a Bluetooth name.
        return keyHasNewVersion + "_" + device.getBluetoothName().trim();
    }

    public static String getForceUpdateKey(Device device) {
        return keyForceUpdate + "_" + device.getBluetoothName().trim();
    }

    public static String getFileSystemPathKey(Device device) {
        return keyFileSystemPath + "_" + device.getBluetoothName().trim();
    }

    public static String getFileSystemNameKey(Device device) {
        return keyFileSystemName + "_" + device.getBluetoothName().trim();
    }

    public static boolean isNewerVersion(String serverVersion, String firwmareVersion) {
        // Only the last dot-separated segment of each version is compared, as integers. For
        // example, server "v1.0.3" against firmware "2" compares 3 > 2, which is true. Against
        // "1.0.5" it compares 3 > 5, which is false. Against "2.0.1" it compares 3 > 1, which is
        // true, even though the major version is lower.
        String newServerVersion = OtaHelper.parseVersionCode(serverVersion);
        boolean result = false;
        try {
            // An empty firmware version leaves the result false.
            if (!TextUtils.isEmpty(firwmareVersion)) {
                if (!firwmareVersion.contains(".")) {
                    // A firmware version without a dot is parsed whole as an integer.
                    if(!TextUtils.isEmpty(newServerVersion) && Integer.parseInt(newServerVersion) > Integer.parseInt(firwmareVersion)){
                        result = true;
                    }
                } else {
                    String newLocalVersion = OtaHelper.parseVersionCode(firwmareVersion);
                    if (!TextUtils.isEmpty(newServerVersion) && (Integer.parseInt(newServerVersion)) > Integer.parseInt(newLocalVersion)) {
                        result = true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debugCallerAndSave("compareVersion--->serverVersion:" + serverVersion + "   localVersion:" + firwmareVersion + "   result:" + result, LogPath.OTA_CHECK);
        return result;
    }

    /**
     * parse server versionCode, eg: parse v1.0.3 -> 3
     * without a dot the whole string is parsed as a number, null if that fails
     */
    public static String parseVersionCode(String originFileName) {
        if (TextUtils.isEmpty(originFileName)) {
            return null;
        }

        if (originFileName.contains(".")) {
            // String.split drops trailing empty strings. So "1.0." splits into ["1","0"] and
            // returns "0".
            String[] parts = originFileName.split("\\.");
            return parts[parts.length - 1];
        } else {
            //parse to number
            try {
                // Round-tripping through Integer drops leading zeros, so "007" gives "7". An input
                // such as "abc", or a number outside int range, gives null.
                return String.valueOf(Integer.parseInt(originFileName));
            } catch (Exception ignore) {
                return null;
            }
        }
    }

    /**
     * normalize version
     * empty -> 0, a version with a dot is returned unchanged,
     * otherwise only its digits are kept, eg 317331s -> 317331
     */
    public static String normalizeVersion(String originFileName) {
        if (TextUtils.isEmpty(originFileName)) {
            return "0";
        }
        //include dot
        if (originFileName.contains(".")) {
            // Dotted versions are left exactly as they are, including letters, for example
            // "v1.0.3".
            return originFileName;
        }
        //parse to number
        return stripNonDigits(originFileName);
    }


    public static String stripNonDigits(String input) {
        if (TextUtils.isEmpty(input)) {
            return "0";
        }
        // Every character outside 0-9 is removed before parsing. For example, "V12a3" becomes
        // "12a3" and then "123".
        final Pattern NON_DIGITS = Pattern.compile("[^0-9]");
        Matcher matcher = NON_DIGITS.matcher(input);
    
        String query = "0";
        
        try {
            // A result with no digits, or one too large for an int, makes parseInt throw. The
            // empty catch then leaves the default "0". Leading zeros are dropped, so "0042x" gives
            // "42".
            query = String.valueOf(Integer.parseInt(matcher.replaceAll("").trim()));
        } catch (NumberFormatException e) {
        }
    
        LogUtil.saveVerbose("before firmwareVersion："+input+" after："+query);
        
        return query;
    }

    public static void saveOtaState(String deviceId, String macAddress, int state) {
        // The call is silently ignored unless both the device id and the MAC address are
        // non-empty.
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        if (StringUtil.isEmpty(macAddress)) {
            return;
        }
        // The state is written under the new-format key, and the older "u_<id>_<mac>" entry is
        // removed. After a save, only the new key remains.
        SPUtils.put(buildOtaStateKey(deviceId, macAddress), state);
        SPUtils.remove(buildDeviceOtaKey(deviceId, macAddress));
    }

    public static int getOtaState(String deviceId, String macAddress) {
        // -1 means the lookup was impossible because an id was missing. 0 means nothing was stored
        // under the new key.
        if (StringUtil.isEmpty(deviceId)) {
            return -1;
        }
        if (StringUtil.isEmpty(macAddress)) {
            return -1;
        }


        int state = SPUtils.get(buildOtaStateKey(deviceId, macAddress), 0);
        // The older entry is only consulted when the new-format state is 0. If it is found,
        // saveOtaState copies it to the new key and deletes it, so the older entry is read at most
        // once.
        if (state == 0) {
            boolean isResetState = SPUtils.getBoolean(LibApp.getContext(), buildDeviceOtaKey(deviceId, macAddress), false);
            if (isResetState) {
                state = SPUtils.get(buildDeviceOtaKey(deviceId, macAddress), 0);
                saveOtaState(deviceId, macAddress, state);
            }
        }

        return state;
    }

    private static String buildOtaStateKey(String deviceId, String macAddress) {
        // The MAC is reduced to its String.hashCode, so the key holds an int that can be negative.
        // Two MACs with the same hash would share one state entry.
        return "u_OTA_STATE_" + deviceId + "_" + macAddress.hashCode();
    }

    private static String buildDeviceOtaKey(String deviceId, String macAddress) {
        return "u_" + deviceId + "_" + macAddress;
    }

    public static void deleteOtaPackage(DfuFirmwareBeanRes fireware, Device device) {
        // The package path comes from getLocalFirmwareFile, so it returns without deleting
        // anything when the bean lacks a URL or a device name.
        File pkg = getLocalFirmwareFile(fireware, device.getDeviceType());
        if (pkg != null && pkg.exists()) {
            String dir = pkg.getParent();
            // The extracted directory is the package name cut at its last dot. For example,
            // "Watch&12&1.0.3.zip" maps to the sibling directory "Watch&12&1.0.3".
            String pkgName = pkg.getName().substring(0, pkg.getName().lastIndexOf("."));
            File extractedDir = new File(dir, pkgName);
            pkg.delete();
            if (extractedDir.exists() && extractedDir.isDirectory()) {
                try {
                    LogUtil.debugAndSave("delectOtaPkg: " + extractedDir.getAbsolutePath(), LogPath.OTA);
                    // A directory that fails to delete is only logged. The follow-up log records
                    // whether the directory still exists.
                    FileUtil.deleteDirectory(extractedDir);
                } catch (IOException e) {
                    LogUtil.debugAndSave("delectOtaPkg: " + e.getMessage(), LogPath.OTA);
                }
                LogUtil.debugAndSave("isOtaPkgExists: " + extractedDir.exists(), LogPath.OTA);
            }
        }
    }

    public static DfuFirmwareBeanRes createTestFirmware(Device device) {
        // A test bean is built from a .bin or .zip file in the "dfuTest" directory. The file name
        // must split on "&" into exactly three parts.
        File dir = FileUtil.getAgpsDir("dfuTest");
        if (dir != null && dir.isDirectory()) {
            DfuFirmwareBeanRes bean = new DfuFirmwareBeanRes();
            File[] files = dir.listFiles((srcSampleFile) -> {
                String fName = srcSampleFile.getName();
                if ((fName.endsWith(".bin") || fName.endsWith(".zip")) && fName.contains("&")) {
                    String[] names = fName.split("&");
                    if (names.length == 3) {
                        // Only the first accepted file fills the bean, because later matches see a
                        // non-null version. listFiles returns matches in the order the filter
                        // accepted them, so files[0] is that same file.
                        if (bean.getVersion() == null) {
                            bean.setDeviceName(names[0]);
                            bean.setId(names[1]);
                            // The extension is cut from the third part. For example,
                            // "Watch&12&1.0.3.bin" gives name "Watch", id "12" and version
                            // "1.0.3".
                            bean.setVersion(names[2].substring(0, names[2].lastIndexOf(".")));
                        }
                        return true;
                    }
                }
                return false;
            });
            if (files != null && files.length > 0) {
                File otaDir = getOtaDir(device.getDeviceType());
                String newFile = files[0].getName();
                File targetFile = new File(otaDir.getAbsolutePath(), newFile);
                int result = 0;
                // An existing copy in the OTA directory is reused without copying. Only a copy
                // result of 0 counts as success; any other result falls through to null.
                if (!targetFile.exists()) {
                    result = FileUtil.copyFileBytes(files[0].getAbsolutePath(), targetFile.getAbsolutePath());
                }
                if (result == 0) {
                    bean.setFileUrl(targetFile.getAbsolutePath());
                    bean.setDescription("temp version" + bean.getVersion());
                    return bean;
                }
            }
        }

        return null;
    }


    public static void sendCanJumpBroadcast(Context context, boolean b) {
        Intent intent = new Intent();
        // The flag travels as "sp_key_can_jump". The broadcast is limited to this app's own
        // package.
        intent.putExtra("sp_key_can_jump", b);
        intent.setAction("com.lanmenix.notification.isCanJumpAction");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void checkOtaInfo(Context context, DeviceInfo info, int handleType) {
        if (info != null) {
            // The check needs a device and a firmware version. It also requires a non-empty device
            // name, checked below after the domain is partly filled.
            if (info.getDevice() != null && !TextUtils.isEmpty(info.getFirmwareVersion())) {
                BleDevice bleDevice = info.getDevice();

                LogUtil.debugAndSave("checkOtaInfo" + info, LogPath.OTA_CHECK);
                DeviceDomain domain = new DeviceDomain();
                domain.setName(bleDevice.getName());
                domain.setMacAddress(bleDevice.getMac());
                domain.setDeviceId(String.valueOf(bleDevice.getmDeviceId()));
                String deviceName = bleDevice.getName();
                if (StringUtil.isEmpty(deviceName)) {
                    return;
                }
                if (WearGlobal.idoWatchPrimary.equalsIgnoreCase(deviceName)) {
                    String[] versionInfos = info.getFirmwareVersion().split("\\.");
                    //ido 类版本如果小于4位不对其进行ota检测
                    if (versionInfos.length < 4) {
                        return;
                    }
                }
                domain.setFirmwareVersion(info.getFirmwareVersion());
                domain.setSupportSplitRule(info.isSupportSplitRule());
                OtaHelper.startOtaCheckService(context, bleDevice, domain, handleType);
            }
        }
    }

    public static void checkNeedUpdateDefault(Context context, Device device, int handleType) {
        // The default path assumes the device supports the split rule.
        checkNeedUpdate(context, device, true, handleType);
    }

    public static void checkNeedUpdate(Context context, Device device, Boolean splitRule, int handleType) {
        // The version sent for comparison here is the OTA-mode version, not the regular firmware
        // version. Both the Bluetooth name and the MAC must be non-empty.
        if (device != null && !TextUtils.isEmpty(device.getOtaModeVersion())) {
        String deviceName = device.getBluetoothName();
        String deviceAddress = device.getMac();
        LogUtil.debugCallerAndSave("---- checkNeedUpdate , deviceName =  " + deviceName + " , deviceAddress = " + deviceAddress + " , firmwareVersion = " + device.getOtaModeVersion(),LogPath.OTA_CHECK);
        if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddress)) {
            DeviceDomain domain = new DeviceDomain();
            domain.setName(deviceName);
            domain.setMacAddress(deviceAddress);
            domain.setSupportSplitRule(splitRule);
            domain.setFirmwareVersion(device.getOtaModeVersion());
            OtaHelper.startOtaCheckService(context, device, domain, handleType);
        }
        }
    }

    public static void goHome(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is required when the given context is not an Activity, so any
        // context can be passed.
        ARouter.getInstance().build("/link/HOME_SCREEN").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withAction("com.lanmenix.iot.ACTION_APP_HOME").navigation(context);
    }



    /**
     * report the firmware version of a bound device unless already done
     *
     * @param deviceDomain
     */
    public static synchronized void updateDeviceVersionForBind(DeviceDomain deviceDomain) {
        // Reporting runs only when the stored bind state is NONE or FAILED. UPDATING and SUCCESS
        // both skip it, so a success blocks every later report for that MAC. The network work is
        // moved onto a computation thread. Because the method is synchronized, concurrent callers
        // check the state one at a time.
        if (deviceDomain == null || Util.toDevice(deviceDomain).isVirtual() || TextUtils.isEmpty(deviceDomain.getFirmwareVersion())) {
            LogUtil.debugCallerAndSave("updateDeviceVersionForBind--->参数不合法:" + deviceDomain, LogPath.OTA_CHECK);
            return;
        }

        if (getBindUpdateState(deviceDomain.getMacAddress()).equals(STATE_NONE) || getBindUpdateState(deviceDomain.getMacAddress()).equals(STATE_FAILED)) {
            LogUtil.debugCallerAndSave("updateDeviceVersionForBind--->deviceDomain:" + deviceDomain, LogPath.OTA_CHECK);
            ThreadUtil.runOnComputation(() -> {
                requestVersionUpdate(deviceDomain);
            });
        } else {
            LogUtil.debugAndSave("updateDeviceVersionForBind--->bind updated success", LogPath.OTA_CHECK);
        }
    }

    private static void requestVersionUpdate(DeviceDomain deviceDomain) {
        synchronized (OtaHelper.class) {
            // The increment is done under the class lock, the same lock that getRequestCount
            // holds, so counts from parallel attempts are not lost.
            requestCounts.put(deviceDomain.getMacAddress(), getRequestCount(deviceDomain.getMacAddress()) + 1);
        }
        // The device domain is handed to the result callback through this ThreadLocal. set() only
        // affects the current thread, but initialValue returns the same domain. So get() yields it
        // on whichever thread the callback runs.
        ThreadLocal<DeviceDomain> local = new ThreadLocal<DeviceDomain>() {
            @Override
            protected DeviceDomain initialValue() {
                return currentDomain();
            }

            protected DeviceDomain currentDomain() {
                return deviceDomain;
            }
        };
        local.set(deviceDomain);

        // With an empty name, nothing is uploaded and the state is left unchanged, but the attempt
        // has already been counted.
        if(!TextUtils.isEmpty(deviceDomain.getName())){
            // UPDATING is saved before the request so that a second bind call meanwhile skips
            // reporting.
            saveBindUpdateState(deviceDomain.getMacAddress(), STATE_UPDATING);
            OtaApiHelper.Companion.uploadDeviceVersion("0", deviceDomain.getMacAddress(),
                    deviceDomain.getName(), deviceDomain.getFirmwareVersion(), deviceDomain.getFirmwareVersion(), "4", "")
                    .subscribe(result -> onVersionUpdateResult(local, result), e -> {
                        // A thrown error marks the state FAILED and is only logged. Only the
                        // result path below retries.
                        saveBindUpdateState(deviceDomain.getMacAddress(), STATE_FAILED);
                        onVersionUpdateError(e);
                    });
        }

    }

    /**
     * A failed result stores FAILED and calls updateDeviceVersionForBind again while the count is
     * at most 3. Since each attempt first increments the count, repeated failures stop after the
     * fourth request (counts 1, 2, 3 retry; 4 stops).
     */
    private static void onVersionUpdateResult(ThreadLocal<DeviceDomain> local, NetResult result) throws Exception {
        DeviceDomain tmpDomain = local.get();
        String macAddress = tmpDomain.getMacAddress();
        LogUtil.debugAndSave("updateDeviceVersionForBind--->result:" + (String) result.data + "      " + result.describe(), LogPath.OTA_CHECK);
        if (result.isSuccess()) {
            saveBindUpdateState(macAddress, STATE_SUCCESS);
        } else {
            LogUtil.debugAndSave("updateDeviceVersionForBind--->request count:" + requestCounts.get(macAddress) + " tmpDomain:" + tmpDomain, LogPath.OTA_CHECK);
            saveBindUpdateState(tmpDomain.getMacAddress(), STATE_FAILED);
            if (requestCounts.containsKey(macAddress)) {
                if (requestCounts.get(macAddress) <= MAX_REQUEST_COUNT) {
                    //retry while the request count allows it
                    updateDeviceVersionForBind(tmpDomain);
                }
            }
        }
        // The ThreadLocal entry is cleared after the result has been handled.
        local.remove();
    }

    private static void onVersionUpdateError(Throwable throwable) throws Exception {
        LogUtil.debugAndSave("updateDeviceVersionForBind---> error:" + throwable.getMessage(), LogPath.OTA_CHECK);
    }

    /**
     * These values are stored per MAC under "BIND_DEVICE_UPDATE_". Negative values mark failed and
     * in-progress attempts.
     */
    private static final Integer STATE_NONE = 0;
    private static final Integer STATE_SUCCESS = 1;
    private static final Integer STATE_FAILED = -1;
    private static final Integer STATE_UPDATING = -2;


    private static final Integer MAX_REQUEST_COUNT = 3;

    /**
     * Upload attempts per MAC, kept only in memory for the process.
     */
    private static volatile HashMap<String, Integer> requestCounts = new HashMap<>();

    private synchronized static Integer getBindUpdateState(String mac) {
        // A MAC with no stored entry reads as STATE_NONE, which allows a report.
        return SPUtils.get("BIND_DEVICE_UPDATE_" + mac, STATE_NONE);
    }

    private synchronized static void saveBindUpdateState(String mac, Integer state) {
        SPUtils.put("BIND_DEVICE_UPDATE_" + mac, state);
    }

    private synchronized static int getRequestCount(String macAddress) {
        // A MAC never attempted counts as 0, so its first request records 1.
        if (requestCounts.containsKey(macAddress)) {
            return requestCounts.get(macAddress);
        }
        return 0;
    }
}
