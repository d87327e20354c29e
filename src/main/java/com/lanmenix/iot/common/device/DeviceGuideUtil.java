/*
 * Downloads a zipped device guide package, keeps it in a per-device directory and unpacks it to
 * read guideImageAndTips.json as a GuideConfigBean. showGuideImage stores the zip URL in shared
 * preferences under a per-device key and starts a background download when the URL ends in .zip;
 * otherwise it only preloads the image. loadGuideConfig later reads that stored URL and tries, in
 * turn, already unpacked JSON, an existing zip, and a fresh download. Results go to
 * DownloadCallback.onSuccess, which receives null when no URL is stored or when the download or
 * unzip fails.
 */
package com.lanmenix.iot.common.device;

import android.os.Environment;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.entity.guide.GuideConfigBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MD5Util;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ZipUtils;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * 设备指引配置压缩包的下载与解压
 */
public class DeviceGuideUtil {
    /**
     * Path relative to the storage root; getGuideRootDir appends it and then a per-device
     * subfolder.
     */
    private static final String GUIDE_DIR = "config" + File.separator + "guide";

    public static boolean isZipGuide(DeviceGuildConfigs deviceGuildConfigs) {
        return deviceGuildConfigs != null
                && !TextUtils.isEmpty(deviceGuildConfigs.getGuideImageUrl())
                && deviceGuildConfigs.getGuideImageUrl().endsWith(".zip");
    }

    /**
     * deviceGuildConfigs is read for logging before isZipGuide's null check, so it must be
     * non-null. device.name becomes the preference key and folder name, so loadGuideConfig must
     * later be given that same value as macAddress.
     */
    public static void showGuideImage(DeviceGuildConfigs deviceGuildConfigs, Device device) {
        LogUtil.saveVerbose("DeviceGuideManager guideImageUrl: " + deviceGuildConfigs.getGuideImageUrl());
        if (isZipGuide(deviceGuildConfigs)) {
            // 下载指引图片压缩包
            downloadGuideZip(deviceGuildConfigs.getGuideImageUrl(), device.name);
        } else {
            // 预加载 guide图片
            GlideHelper.preloadImage(deviceGuildConfigs.getGuideImageUrl());
        }
    }

    /**
     * onSuccess runs on the caller's thread when unpacked JSON or an existing zip resolves the
     * config, and later from the download stream when a download is needed.
     */
    public static void loadGuideConfig(String macAddress, DownloadCallback downloadCallback) {
        String guideImageAndTipsPath = getGuideConfigDir(macAddress) + File.separator + "guideImageAndTips.json";
        File guideImageAndTipsFile = new File(guideImageAndTipsPath);
        if (guideImageAndTipsFile.exists()) {
            downloadCallback.onSuccess(GsonUtil.fromJson(FileUtil.readFileToString(guideImageAndTipsPath), GuideConfigBean.class));
            return;
        }
        // Same key that downloadGuideZip writes; an empty value means no zip guide was ever
        // recorded for this device, and the callback gets null.
        String zipGuideUrl = SPUtils.get(LibApp.getContext(), "SP_KEY_GUIDE_CONFIG_URL_" + macAddress, "");
        if (TextUtils.isEmpty(zipGuideUrl)) {
            downloadCallback.onSuccess(null);
            return;
        }
        String filePath = getGuideRootDir(macAddress);
        // The file name is the MD5 of the URL, so the same URL maps to the same zip, and a changed
        // URL gives a name that no existing file matches.
        String guideFileName = MD5Util.getStringMd5(zipGuideUrl) + ".zip";
        File guideFile = new File(filePath, guideFileName);
        // A zip without unpacked JSON is unpacked again; if that still parses to null, control
        // falls through to a fresh download, which first wipes the device directory.
        if (guideFile.exists()) {
            String unZipFilePath = getGuideConfigDir(macAddress);
            ZipUtils.unzip(guideFile.getAbsolutePath(), unZipFilePath);
            GuideConfigBean guildConfigBean = GsonUtil.fromJson(FileUtil.readFileToString(guideImageAndTipsPath), GuideConfigBean.class);
            if (guildConfigBean != null) {
                downloadCallback.onSuccess(guildConfigBean);
                return;
            }
        }
        downloadZip(zipGuideUrl, macAddress, filePath, guideFileName, downloadCallback);
    }

    /**
     * For example, MAC "AA:BB" gives <root>/config/guide/AA:BB/config, the folder that holds
     * guideImageAndTips.json.
     */
    public static String getGuideConfigDir(String macAddress) {
        return getGuideRootDir(macAddress) + File.separator + "config";
    }

    /**
     * @param zipGuideUrl 远程地址压缩链接
     * @param deviceName  设备名称 -> macAddress
     */
    private static void downloadGuideZip(String zipGuideUrl, String deviceName) {
        // The URL is stored before the existence check, so loadGuideConfig can find it even when
        // the download below is skipped.
        SPUtils.put(LibApp.getContext(), "SP_KEY_GUIDE_CONFIG_URL_" + deviceName, zipGuideUrl);
        // 保存文件磁盘路径
        String filePath = getGuideRootDir(deviceName);
        String guideFileName = MD5Util.getStringMd5(zipGuideUrl) + ".zip";
        File guideFile = new File(filePath, guideFileName);
        // The zip is already on disk, so nothing is downloaded; nothing needs notifying, because
        // this path has no callback.
        if (guideFile.exists()) {
            LogUtil.saveVerbose("DeviceGuideManager download file is exists ignore ");
            return;
        }
        downloadZip(zipGuideUrl, deviceName, filePath, guideFileName, null);
    }

    /**
     * Error and completion handlers receive the same callback, which may be null here; onNext
     * values are ignored through Functions.emptyConsumer.
     */
    private static void downloadZip(String zipGuideUrl, String deviceName, String filePath, String guideFileName, DownloadCallback downloadCallback) {
        LogUtil.saveVerbose("DeviceGuideManager download filePath: " + filePath);
        try {
            File guideFileDir = new File(filePath);
            // Deleting the whole device directory also removes zips for older URLs and the
            // unpacked config. An IOException is only printed, and the download still proceeds.
            if (guideFileDir.exists()) {
                FileUtil.deleteDirectory(guideFileDir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 下载文件返回压缩包
        FileApiHelper.instance.downloadFile(zipGuideUrl, filePath, guideFileName)
                // 在IO线程下载
                .subscribeOn(Schedulers.io())
                // 让我们可以在 onError 中写逻辑
                .subscribe(Functions.emptyConsumer(), throwable -> onDownloadError(downloadCallback, filePath, throwable), () -> unzipGuideConfig(filePath, guideFileName, deviceName, downloadCallback));
    }

    /**
     * Reports null so a waiting caller is not left hanging, then deletes the device directory so a
     * partial zip cannot pass the existence checks as a complete download later.
     */
    private static void onDownloadError(DownloadCallback downloadCallback, String filePath, Throwable throwable) throws Exception {
        LogUtil.saveVerbose("DeviceGuideManager download guide config error: " + throwable.getMessage());
        if (downloadCallback != null) {
            downloadCallback.onSuccess(null);
        }
        // 删除下载的文件
        FileUtil.deleteDirectory(new File(filePath));
    }

    /**
     * Clears the old unpacked folder first so files from an earlier package do not survive
     * alongside the new one. With a null callback, coming from showGuideImage, it only unpacks.
     */
    private static void unzipGuideConfig(String filePath, String guideFileName, String macAddress, DownloadCallback downloadCallback) throws Exception {
        LogUtil.saveVerbose("DeviceGuideManager download guide config success");
        String fileZipPath = filePath + File.separator + guideFileName;
        String unZipFilePath = getGuideConfigDir(macAddress);
        LogUtil.saveVerbose("DeviceGuideManager file path: " + fileZipPath);
        LogUtil.saveVerbose("DeviceGuideManager unZipFilePath: " + unZipFilePath);
        File unZipFile = new File(unZipFilePath);
        if (unZipFile.exists()) {
            FileUtil.deleteDirectory(unZipFile);
        }
        boolean success = ZipUtils.unzip(fileZipPath, unZipFilePath);
        if (!success) {
            LogUtil.saveVerbose("DeviceGuideManager unzip file not success");
            if (downloadCallback != null) {
                downloadCallback.onSuccess(null);
            }
        } else {
            if (downloadCallback != null) {
                String jsonFilePath = unZipFilePath + File.separator + "guideImageAndTips.json";
                LogUtil.saveVerbose("DeviceGuideManager jsonFilePath: " + jsonFilePath);
                downloadCallback.onSuccess(GsonUtil.fromJson(FileUtil.readFileToString(jsonFilePath), GuideConfigBean.class));
            }
        }
    }

    /**
     * The root is LogPath.rootDir when external storage is mounted and the app's internal files
     * directory otherwise. An empty MAC yields the shared guide directory with no device
     * subfolder.
     */
    private static String getGuideRootDir(String macAddress) {
        String rootDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? LogPath.rootDir
                : LibApp.getContext().getFilesDir().getAbsolutePath();
        String filePath = rootDir + File.separator + GUIDE_DIR;
        if (!TextUtils.isEmpty(macAddress)) {
            filePath = filePath + File.separator + macAddress;
        }
        return filePath;
    }

    /**
     * This single method signals both outcomes; a null argument means no guide config is
     * available.
     */
    public interface DownloadCallback {
        void onSuccess(GuideConfigBean guildConfigBean);
    }
}
