/*
 * Offers static file helpers (delete, recursive clear, list, app link folder) and a singleton that
 * extracts a zip on a background thread. The extraction thread stores the result path or error
 * text in instance fields, then posts it to a main-looper handler. That handler passes it to
 * whichever callback is set when the message arrives, so setCallback must be called before the
 * work ends for the result to be seen.
 */
package com.lanmenix.iot.headset.tl.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.security.SecurityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /**
     * Runs on the main thread: what 1 carries the target path to onSuccess, and what 0 carries the
     * error text to onError; with no callback set, the result is dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == 1) {
                    callback.onSuccess((String) msg.obj);
                }
                if (msg.what == 0) {
                    callback.onError((String) msg.obj);
                }
            }
        }
    };
    private FileOperateCallback callback;
    /**
     * Both fields are written by unzip and read right after it inside the same lock, so one
     * extraction's values are not mixed with another's.
     */
    private String targetPath;
    private String errorMessage;

    private static FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    private FileUtils() {

    }

    /**
     * Returns false for a null or missing file without logging; otherwise it logs and returns the
     * delete result.
     */
    public static boolean deleteFile(File filePath) {
        if (filePath != null && filePath.exists()) {
            boolean deleteSuccess = filePath.delete();
            LogUtil.errorAndSave("delete file success ?" + deleteSuccess + " , filePath = " + filePath, LogPath.headsetDir);
            return deleteSuccess;
        }
        return false;
    }

    /**
     * Empties each subfolder before deleting it, since a folder that still has files cannot be
     * removed; the target folder itself is kept.
     */
    public static void clearDirectory(String targetDirectory) {
        File dir = new File(targetDirectory);
        if (dir.exists() == false) {
            return;
        }
        String[] tempList = dir.list();
        File temp = null;
        if (tempList == null || tempList.length <= 0) {
            return;
        }
        for (String fileName : tempList) {
            temp = new File(targetDirectory, fileName);
            if (temp.isDirectory()) {
                clearDirectory(temp.getAbsolutePath());
            }
            temp.delete();
        }
    }


    /**
     * Null means the path is missing; File.listFiles also gives null for a path that is not a
     * folder.
     */
    public static File[] listFiles(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        File[] files = file.listFiles();
        return files;
    }

    public static File getLinkDir() {
        String linkDirPath = LibApp.getContext().getFilesDir().getAbsolutePath()+ "/realmeLink/headset";
        File dir = new File(linkDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void setCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts a new thread on each call, and locking on the instance makes concurrent extractions
     * run one at a time. Returns this so the caller can chain calls.
     */
    public FileUtils unzipFileAsync(String sourceFile, String targetFile) {
        //异步线程
        new Thread(() -> {
            synchronized (FileUtils.this) {
                if (unzip(sourceFile, targetFile)) {
                    handler.obtainMessage(1, targetPath).sendToTarget();
                } else {
                    handler.obtainMessage(0, errorMessage).sendToTarget();
                }
            }
        }).start();
        return this;
    }

    public interface FileOperateCallback {
        void onSuccess(String targetFile);

        void onError(String errorMessage);
    }

    /**
     * Flattens each entry to its bare file name, so "fw/left/a.bin" is written as targetPath/a.bin
     * and same-named entries from different folders overwrite each other. Folder entries are
     * skipped, and any exception stops the loop and returns false with its message saved.
     */
    private boolean unzip(String zipFile, String targetPath) {
        this.targetPath = targetPath;
        int readLen = 0;
        int bufferSize = 1024 * 1024;
        byte[] buf = new byte[bufferSize];
        FileInputStream fis = null;
        ZipInputStream zis = null;
        ZipEntry zipEntry = null;
        FileOutputStream fos = null;
        try {
            LogUtil.saveVerbose("开始解压的文件：" + zipFile + ",解压的目标路径：" + targetPath);
            File path = new File(targetPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(fis);
            zipEntry = zis.getNextEntry();
            while (zipEntry != null) {
                if (zipEntry.isDirectory()) {
                    // ignore
                } else {
                    String fileName = zipEntry.getName();
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    File file = new File(targetPath + File.separator + fileName);
                    SecurityUtils.checkUnzipPath(file, targetPath);
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    // read returns -1 at the end of the current entry, which ends this copy before
                    // the next entry is fetched.
                    while ((readLen = zis.read(buf)) > 0) {
                        fos.write(buf, 0, readLen);
                    }
                    fos.close();
                }
                zipEntry = zis.getNextEntry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.saveDebug("unzipFile Exception" + e.toString());
            errorMessage = e.getMessage();
            return false;
        } finally {
            IOUtil.closeQuietly(zis);
            IOUtil.closeQuietly(fos);
        }
        return true;
    }
}
