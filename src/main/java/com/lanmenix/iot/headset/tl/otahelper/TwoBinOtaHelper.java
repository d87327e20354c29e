/*
 * Holds the state of one two-bin OTA session: a firmware package file and a file system file, both
 * found by substring keywords after unzipping, plus progress and a verified flag kept for callers.
 * unzip hands the archive to the FileUtils singleton for asynchronous extraction into its link
 * directory. It then scans that directory in the callback and reports the package file to the
 * listener only when both files were found. reset clears the found files, progress and verified
 * flag, but leaves the keywords and the paused flag.
 */
package com.lanmenix.iot.headset.tl.otahelper;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.tl.utils.FileUtils;

import java.io.File;

public class TwoBinOtaHelper {

    private File packageFile = null;
    private File fileSystemFile = null;
    private int progress = 0;
    private boolean verified = false;

    /**
     * Matched with String.contains against extracted file names, so a keyword of "fw" matches both
     * "fw.bin" and "myfw_v2.bin".
     */
    private String fotaKeyword;
    private String fileSystemKeyword;

    /**
     * Only written by setPaused; reset does not clear it.
     */
    private boolean paused = false;

    public TwoBinOtaHelper(String firstFile, String secondFile) {
        this.fotaKeyword = firstFile;
        this.fileSystemKeyword = secondFile;
    }

    /**
     * 重置值
     */
    public void reset() {
        packageFile = null;
        fileSystemFile = null;
        progress = 0;
        verified = false;
    }

    /**
     * 设置断开状态
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 是否校验通过，默认未校验
     */
    public boolean isVerified() {
        return verified;
    }

    /**
     * 是否校验通过
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int count) {
        progress = count;
    }

    /**
     * 解压固件
     */
    public void unzip(File file, HeadsetOtaHelper.FileUnZipListener listener) {
        // Only the name suffix is checked. "fw.zip" proceeds, while "fw.bin" reports null at once
        // on the calling thread without touching FileUtils.
        if (!file.getName().endsWith("zip")) {
            listener.onUnzipped(null);
            return;
        }
        FileUtils fileUtils = FileUtils.getInstance();
        // The callback is set before unzipFileAsync starts, so the extraction result reaches this
        // listener.
        fileUtils.setCallback(
                new FileUtils.FileOperateCallback() {

                    @Override
                    public void onSuccess(String unzipDir) {
                        String resPath = FileUtils.getLinkDir().getAbsolutePath();
                        // Results of an earlier unzip are cleared first, so a file missing from
                        // this archive is not masked by a stale one.
                        packageFile = null;
                        fileSystemFile = null;

                        File[] fileList = FileUtils.listFiles(resPath);
                        if (fileList == null) {
                            listener.onUnzipped(null);
                            return;
                        }
                        for (File file : fileList) {
                            // The package keyword is tested first, so a name containing both
                            // keywords counts as the package. If several files match one keyword,
                            // the last one listed wins.
                            if (file.getName().contains(fotaKeyword)) {
                                packageFile = file;
                            } else if (file.getName().contains(fileSystemKeyword)) {
                                fileSystemFile = file;
                            }
                        }
                        LogUtil.e(
                                " unzip ota file, mFotaPackageFile:"
                                        + packageFile
                                        + ", mFileSystem:"
                                        + fileSystemFile,
                                LogPath.headsetDir);

                        // Both files must be present. If only the file system file was found, it
                        // is still kept for getFileSystemFile, but the listener gets null.
                        if ((fileSystemFile == null || packageFile == null)) {
                            LogUtil.logToFile(
                                    " unzip  : mFotaPackageFile || mFileSystem == null",
                                    LogPath.headsetDir);

                            listener.onUnzipped(null);
                        } else {
                            listener.onUnzipped(packageFile);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        LogUtil.logToFile(
                                "TLHeadsetConnectionImp_startOta unzipFileTest Feiled : "
                                        + message,
                                LogPath.headsetDir);
                        // An extraction failure is reported the same way as a missing file: the
                        // listener receives null.
                        listener.onUnzipped(null);
                    }
                });
        fileUtils.unzipFileAsync(file.getAbsolutePath(), FileUtils.getLinkDir().getAbsolutePath());
    }

    /**
     * 获取文件系统文件
     */
    public File getFileSystemFile() {
        return fileSystemFile;
    }
}
