/*
 * Keeps remotely supplied configuration strings in shared preferences under keys with the rus_
 * prefix, and turns them into headset vendor registrations, parsed beans or an extracted
 * config.json on disk. loadRusConfig tries an extracted config.json first, then a cached zip, and
 * otherwise calls downloadRusConfig, whose completion or error handler reports through
 * DownloadCallback. Each key has its own folder from getRusDir(key), holding the zip named by the
 * MD5 of the stored string and the extracted files in the config subfolder from getConfigDir.
 * Callers may pass keys with or without the prefix, because saving and reading add rus_ only when
 * it is missing.
 */
package com.lanmenix.iot.common.rus;

import android.os.Environment;
import android.text.TextUtils;

import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.BaseRusBean;
import com.lanmenix.iot.common.model.rus.headset.HeadsetAndroidConfig;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusConfig;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MD5Util;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ZipUtils;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class RusManager {

    private static final String configDir = "config" + File.separator + "rus";
    /**
     * addHeadsetVendorEntry cuts everything up to and including this prefix from a key to get the
     * device name.
     */
    public static String rusPrefix = "rus_";
    public static String imgPrefix = "img_";

    public static void addHeadsetVendorEntry(Map.Entry<String, HeadsetRusConfig> entry) {
        if (entry == null || TextUtils.isEmpty(entry.getKey()) || !isValidHeadsetConfig(entry.getValue())) {
            LogUtil.saveDebug("addHeadsetVendor param exception , entry = " + GsonUtil.toJson(entry));
            return;
        }
        // The name is the text after the first rus_, so the key rus_earbuds gives earbuds. With no
        // rus_ in the key, indexOf returns -1 and substring starts at 3 instead, so xyzabc gives
        // abc.
        try {
            addHeadsetVendor(entry.getKey().substring(entry.getKey().indexOf(rusPrefix) + rusPrefix.length()), entry.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.saveDebug("addHeadsetVendor exception , " + e.getMessage());
        }
    }

    public static void addHeadsetVendor(String deviceName, HeadsetRusConfig headsetRusConfig) {
        if (TextUtils.isEmpty(deviceName) || !isValidHeadsetConfig(headsetRusConfig)) {
            LogUtil.saveDebug("addHeadsetVendor param exception , deviceName  = " + deviceName + " , headsetRusConfig " + GsonUtil.toJson(headsetRusConfig));
            return;
        }
        // Any sdkVendor other than VENDOR_LD or VENDOR_WM keeps tl. The cast requires
        // androidConfig to be a HeadsetAndroidConfig, or a ClassCastException reaches the caller.
        String vendor = "tl";
        switch (((HeadsetAndroidConfig) headsetRusConfig.androidConfig).sdkVendor) {
            case "VENDOR_LD":
                vendor = "ld";
                break;
            case "VENDOR_WM":
                vendor = "wm";
                break;
        }
        LogUtil.saveDebug("addHeadsetVendor deviceName = " + deviceName + " , vendor = " + vendor);
        IotVendorManager.addHeadsetVendor(deviceName, vendor);
    }

    public static HeadsetRusConfig getHeadsetServerRusConfig(String key) {
        LogUtil.saveVerbose("getHeadsetServerRusConfig , key = " + key);
        // Returns null both when nothing is stored and when the parsed config fails
        // isValidHeadsetConfig, so any non-null result has passed isValid.
        String serverRusConfig = getServerRusConfig(key);
        if (TextUtils.isEmpty(serverRusConfig)) {
            LogUtil.saveVerbose("getHeadsetServerRusConfig , no server config , key = " + key);
            return null;
        }
        HeadsetRusConfig headsetRusConfig = GsonUtil.fromJson(serverRusConfig, HeadsetRusConfig.class);
        if (isValidHeadsetConfig(headsetRusConfig)) {
            return headsetRusConfig;
        }
        LogUtil.saveDebug("getHeadsetServerRusConfig , server config invalid !!! key = " + key + " , serverRusConfig = " + serverRusConfig + " , headsetRusConfig = " + headsetRusConfig);
        return null;
    }

    public static BaseRusBean getBaseRusConfig(String key) {
        String serverRusConfig = getServerRusConfig(key);
        if (!TextUtils.isEmpty(serverRusConfig)) {
            // Unlike the headset variant, the parsed bean is returned without any validity check.
            return GsonUtil.fromJson(serverRusConfig, BaseRusBean.class);
        }
        LogUtil.saveVerbose("getBaseRusConfig , no server config , key = " + key);
        return null;
    }

    public static void saveServerRusConfig(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            LogUtil.saveDebug("saveServerRusConfig exception , key = " + key + " , value = " + value);
            return;
        }
        if(!key.startsWith(rusPrefix)){
            key = rusPrefix + key;
        }
        // A null or empty value is stored as "", which getServerRusConfig and loadRusConfig treat
        // as no config, so saving empty clears the key in effect.
        value = TextUtils.isEmpty(value)?"":value;
        SPUtils.put(LibApp.getContext(), key, value, true);
    }

    public static String getServerRusConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtil.saveDebug("getServerRusConfig exception , key = null");
            return "";
        }
        // headset and rus_headset both become rus_headset, so saving with one form and reading
        // with the other hits the same entry.
        if(!key.startsWith(rusPrefix)){
            key = rusPrefix + key;
        }
        return SPUtils.get(LibApp.getContext(), key, "", true);
    }

    public static boolean isValidHeadsetConfig(HeadsetRusConfig headsetRusConfig){
        return headsetRusConfig != null && headsetRusConfig.isValid();
    }

    /**
     * The raw DownloadCallback is called without a null check on every path here. The cached paths
     * call back synchronously on the caller's thread, but a download calls back from its
     * subscription.
     */
    public static void loadRusConfig(String key, DownloadCallback callback) {
        String configPath = getConfigDir(key) + File.separator + "config.json";
        File configFile = new File(configPath);
        // An extracted config.json wins without comparing it to the stored string, so a newly
        // saved value takes effect once deleteRusConfig has removed the key's folder.
        if(configFile.exists()){
            String local = FileUtil.readFileToString(configPath);
            LogUtil.debug("RusManager","read json "+local);
            callback.onSuccess(local);
        }else {
            String rus = getServerRusConfig(key);
            // With nothing stored, onSuccess(null) is sent at once and no file is touched.
            if(TextUtils.isEmpty(rus)){
                callback.onSuccess(null);
            }else{
                String filePath = getRusDir(key);
                // The zip name comes from the MD5 of the stored string, so a changed string gives
                // a new name and an older zip is not reused for it.
                String fileName = MD5Util.getStringMd5(rus) + ".zip";
                File zipFile = new File(filePath, fileName);
                if(zipFile.exists()){
                    // 本地已有压缩包时重新解压一次
                    String unzipFilePath = getConfigDir(key);
                    // The result of unzip is not checked here. An empty read of config.json falls
                    // through to a fresh download instead.
                    ZipUtils.unzip(zipFile.getAbsolutePath(), unzipFilePath);
                    String jsonStr = FileUtil.readFileToString(configPath);
                    if(!TextUtils.isEmpty(jsonStr)){
                        callback.onSuccess(jsonStr);
                    }else {
                        downloadRusConfig(rus, key, filePath, fileName, callback);
                    }
                }else {
                    downloadRusConfig(rus, key, filePath, fileName, callback);
                }
            }
        }
    }

    public static String getConfigDir(String key) {
        return getRusDir(key)  + File.separator + "config";
    }

    /**
     * 从服务端下载配置文件
     */
    private static void downloadRusConfig(String rus, String key, String filePath, String fileName, DownloadCallback<String> downloadCallback) {
        LogUtil.saveVerbose("RusManager download filePath: " + filePath);
        try {
            // Removing the key's whole folder first clears old zips and extracted files, so only
            // the new download stays. A failed delete is only printed, and the download still goes
            // ahead.
            File file = new File(filePath);
            if (file.exists()) {
                FileUtil.deleteDirectory(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stored string is passed to downloadFile as its first argument. Emitted items are
        // ignored, and only the error and completion handlers report to the callback.
        FileApiHelper.instance.downloadFile(rus, filePath, fileName)
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(),
                        throwable -> onDownloadError(downloadCallback, filePath, throwable),
                        () -> onDownloadSuccess(filePath, fileName, key, downloadCallback));
    }

    /**
     * 下载错误回调
     */
    private static void onDownloadError(DownloadCallback downloadCallback, String filePath, Throwable throwable) throws Exception {
        LogUtil.saveVerbose("RusManager download guide config error: " + throwable.getMessage());
        // The callback gets null before the key's folder is removed, so a partly written zip is
        // not found by a later loadRusConfig.
        if (downloadCallback != null) {
            downloadCallback.onSuccess(null);
        }
        FileUtil.deleteDirectory(new File(filePath));
    }

    /**
     * 下载成功回调
     */
    private static void onDownloadSuccess(String filePath, String fileName, String key, DownloadCallback downloadCallback)
            throws Exception {
        LogUtil.saveVerbose("RusManager download guide config success");
        String zipFilePath = filePath + File.separator + fileName;
        String unZipFilePath = getConfigDir(key);
        LogUtil.saveVerbose("RusManager file path: " + zipFilePath);
        LogUtil.saveVerbose("RusManager unZipFilePath: " + unZipFilePath);
        // 删除解压出来的目录
        File unZipDir = new File(unZipFilePath);
        // Clearing the old extraction first keeps files from an earlier zip from mixing with the
        // new ones.
        if (unZipDir.exists()) {
            FileUtil.deleteDirectory(unZipDir);
        }

        // 解压文件
        boolean result = ZipUtils.unzip(zipFilePath, unZipFilePath);
        // A failed unzip reports null, the same as a failed download.
        if (!result) {
            LogUtil.saveVerbose("RusManager unzip file not success");
            if (downloadCallback != null) {
                downloadCallback.onSuccess(null);
            }
            return;
        }
        // Without a callback the zip is still extracted, so the next loadRusConfig finds
        // config.json on disk.
        if (downloadCallback != null) {
            // 读取配置信息并返回
            String jsonFilePath = unZipFilePath + File.separator + "config.json";
            LogUtil.saveVerbose("RusManager jsonFilePath: " + jsonFilePath);
            downloadCallback.onSuccess(FileUtil.readFileToString(jsonFilePath));
        }
    }

    /**
     * 返回rus配置文件夹地址,如果key不为空还要获取key的子目录
     */
    private static String getRusDir(String key) {
        // The shared log root is used when external storage is mounted, otherwise the app's
        // internal files folder. Both get config/rus appended.
        String rusDir = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                LogPath.rootDir : LibApp.getContext().getFilesDir().getAbsolutePath()) + File.separator + configDir;
        // An empty or null key returns the base folder itself, so deleteRusConfig with such a key
        // removes the files of all keys.
        return !TextUtils.isEmpty(key) ? rusDir + File.separator + key : rusDir;
    }

    /**
     * 删除特定key的rus配置
     */
    public static void deleteRusConfig(String key) {
        String filePath = getRusDir(key);
        LogUtil.saveVerbose("delete " + filePath);
        File file = new File(filePath);
        try {
            FileUtil.deleteDirectory(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载回调
     */
    public interface DownloadCallback<T> {
        /**
         * The argument holds the config.json text, or null on any failure.
         */
        void onSuccess(T configJson);
    }
}
