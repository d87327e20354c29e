/*
 * Process-wide single entry point for headset firmware OTA state. init reads the product's OTA
 * configuration and, when it lists at least two bin file names, creates a TwoBinOtaHelper from the
 * first two. Every other method forwards to that helper. Before a successful init, or when the
 * config is missing or too short, each call does nothing or returns a default (false, 0 or null).
 * clearOtaFiles works directly on the FileUtils link directory rather than through the helper.
 */
package com.lanmenix.iot.headset.tl.otahelper;

import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager;
import com.lanmenix.iot.common.model.rus.headset.HeadsetOtaConfig;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusConfig;
import com.lanmenix.iot.headset.tl.utils.FileUtils;

import java.io.File;

/**
 * @describe: ota文件单例帮助类
 */
public class HeadsetOtaHelper {

    /**
     * 文件解压的回调
     */
    public interface FileUnZipListener {
        /**
         * Receives the firmware package file when both expected bins were found after extraction,
         * or null on any failure.
         */
        void onUnzipped(File file);
    }

    /**
     * Stays null until init succeeds. A later successful init replaces it, which discards the old
     * helper's found files, progress and flags.
     */
    private TwoBinOtaHelper twoBinHelper;

    // 实现单例模式
    private static HeadsetOtaHelper instance = new HeadsetOtaHelper();

    public static HeadsetOtaHelper getInstance() {
        return instance;
    }

    private HeadsetOtaHelper() {

    }

    /**
     * 初始化ota配置,需要至少两个bin文件名
     */
    public void init(String productId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(productId);
        // Any missing level of the config, or fewer than two names, returns early and leaves
        // whatever helper was created before in place.
        if (headsetRusConfig == null || headsetRusConfig.headsetOtaConfig == null
                || headsetRusConfig.headsetOtaConfig.otaBinFileNames == null
                || headsetRusConfig.headsetOtaConfig.otaBinFileNames.size() < 2) {
            return;
        }
        HeadsetOtaConfig otaConfig = headsetRusConfig.headsetOtaConfig;
        // Order matters: the first name becomes the keyword for the firmware package and the
        // second the keyword for the file system image; names beyond the second are ignored.
        String firstFile = otaConfig.otaBinFileNames.get(0);
        String secondFile = otaConfig.otaBinFileNames.get(1);
        twoBinHelper = new TwoBinOtaHelper(firstFile, secondFile);
    }

    /**
     * 重置值
     */
    public void reset() {
        if (twoBinHelper == null) {
            return;
        }
        twoBinHelper.reset();
    }

    /**
     * 设置断开状态
     */
    public void setPaused(boolean paused) {
        if (twoBinHelper == null) {
            return;
        }
        twoBinHelper.setPaused(paused);
    }

    /**
     * 是否校验通过，默认未校验
     */
    public boolean isVerified() {
        if (twoBinHelper == null) {
            return false;
        }
        return twoBinHelper.isVerified();
    }

    /**
     * 是否校验通过
     */
    public void setVerified(boolean verified) {
        if (twoBinHelper == null) {
            return;
        }
        twoBinHelper.setVerified(verified);
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        if (twoBinHelper == null) {
            return 0;
        }
        return twoBinHelper.getProgress();
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int count) {
        if (twoBinHelper == null) {
            return;
        }
        twoBinHelper.setProgress(count);
    }

    /**
     * 解压固件
     */
    public void unzip(File file, FileUnZipListener listener) {
        if (twoBinHelper == null) {
            return;
        }
        twoBinHelper.unzip(file, listener);
    }

    /**
     * 获取文件系统文件
     */
    public File getFileSystemFile() {
        if (twoBinHelper == null) {
            return null;
        }
        return twoBinHelper.getFileSystemFile();
    }

    /**
     * 清除整个ota文件夹
     */
    public void clearOtaFiles() {
        if (twoBinHelper == null) {
            return;
        }
        // Runs only after a successful init, although the helper itself is not used here.
        // Top-level files are deleted and subdirectories are cleared via FileUtils.clearDirectory.
        File[] fileList = FileUtils.listFiles(FileUtils.getLinkDir().getAbsolutePath());
        // A null listing, for example when the directory does not exist, means there is nothing to
        // clear.
        if (fileList == null) {
            return;
        }
        for (File file : fileList) {
            if (file.isDirectory()) {
                FileUtils.clearDirectory(file.getAbsolutePath());
            } else {
                FileUtils.deleteFile(file);
            }
        }
    }
}
