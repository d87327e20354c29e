/*
 * Mixes static file helpers with a singleton that unzips an archive off the main thread. The
 * static methods delete files or directory contents, list a directory, check existence, pick a
 * headset folder, parse JSON and read an asset. For unzipping, a caller registers a
 * FileOperateCallback on getInstance() and then calls unzipFileTest. A worker thread runs
 * unzipFile, which stores its outcome in isSuccess, errorStr and filePath. A main-looper Handler
 * then reads those fields to call onSuccess or onFailed.
 */
package com.lanmenix.air.headset.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static FileUtils instance;

    /**
     * Creates the instance on first call; the callback and unzip state live on it, so registration
     * and unzipping must go through the same object.
     */
    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    private FileUtils() {
    }

    /*
     * 删除指定目录下的文件
     * dirPath:文件路径
     * fileName:文件名称
     * */
    public static boolean doDeleteFile(String dirPath, String fileName) {
        boolean isDeleteSuccess = false;
        if (fileName == null || fileName.equals("")) {
            return false;
        }
        File file = new File(dirPath, fileName);
        if (file.exists() && file.isFile()) {
            isDeleteSuccess = file.delete();
        }
        return isDeleteSuccess;
    }

    /*
     * 删除指定文件
     * dirPath:文件路径
     * */
    public static boolean doDeleteFile(String dirPath) {
        boolean isDeleteSuccess = false;
        if (dirPath == null || dirPath.equals("")) {
            return false;
        }
        File file = new File(dirPath);
        if (file.exists() && file.isFile()) {
            isDeleteSuccess = file.delete();
        }
        return isDeleteSuccess;
    }

    /**
     * 删除指定目录
     * dirPath 目录路径
     */
    public static void doDeleteDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return;
        }
        String[] list = file.list();
        if (list != null && list.length > 0) {
            for (String path : list) {
                File subFile = new File(dirPath, path);
                // File.delete only removes an empty directory, so the subfolder is emptied first
                // and then removed by the delete below.
                if (subFile.isDirectory()) {
                    //递归删除下一级目录
                    doDeleteDir(subFile.getAbsolutePath());
                }
                //删除文件
                subFile.delete();
            }
        }
    }

    /**
     * 通过文件夹路径，获取文件夹下所有文件
     * dirPath ： 文件夹路径
     */
    public static File[] getFileAllByDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return null;
        }
        File[] files = file.listFiles();
        return files;
    }

    public static boolean isExistFile(String pathName) {
        File file = new File(pathName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 蓝牙耳机固件存储地址
     */
    public static File createDfuFileDir() {
        String folderPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            folderPath = LogPath.rootDir + "/" + "headset";
        } else {
            folderPath = LibApp.getAppContext().getFilesDir().getAbsolutePath() + "/" + "realmeLink" + "/" + "headset";
        }
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * Makes the same choice as createDfuFileDir but with the passed context and a different
     * internal subfolder, and returns the path string.
     */
    public static String getFilePathName(Context context) {
        String folderPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            folderPath = LogPath.rootDir + "/" + "headset";
        } else {
            folderPath = context.getFilesDir().getAbsolutePath() + "/" + "realme" + "/" + "headset";
        }
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return folderPath;
    }


    /*
     * 操作回调
     * */
    private FileUtils.FileOperateCallback callback;
    /**
     * isSuccess, errorStr and filePath carry the latest unzip result to the handler; each new
     * unzip overwrites them.
     */
    private volatile boolean isSuccess;
    private String errorStr;
    private String filePath;

    private static final int SUCCESS = 1;
    private static final int FAILED = 0;
    /**
     * Tied to the main looper, so callbacks run on the UI thread whichever thread posts. The
     * callback is read only when the message is handled, so unregistering before then skips the
     * notification.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == SUCCESS) {
                    callback.onSuccess(filePath);
                }
                if (msg.what == FAILED) {
                    callback.onFailed(errorStr);
                }
            }
        }
    };

    public interface FileOperateCallback {
        void onSuccess(String filePath);

        void onFailed(String error);
    }

    /**
     * 设置回调函数
     */
    public void setFileOperateCallback(FileUtils.FileOperateCallback callback) {
        this.callback = callback;
    }

    public void unRegisFileOperateCallback() {
        this.callback = null;
    }

    /**
     * Starts a new thread per call and returns this at once. Success reports the target folder and
     * failure reports the exception message.
     */
    public FileUtils unzipFileTest(final String zipFilePath, final String targetFilePath) {
        Thread t = new Thread(() -> {
            unzipFile(zipFilePath, targetFilePath);
            if (isSuccess) {
                handler.obtainMessage(SUCCESS).sendToTarget();
            } else {
                handler.obtainMessage(FAILED).sendToTarget();
            }
        });
        t.start();
        return this;
    }

    /**
     * Creates the target folder and walks the entries, skipping directories. Each file entry is
     * written in 1 MB chunks until read returns a non-positive count. Any exception stops the
     * remaining entries and stores its message in errorStr, and finally closes any open streams.
     */
    private boolean unzipFile(String zipFilePath, String targetFolderName) {
        this.filePath = targetFolderName;
        ZipInputStream zipInputStream = null;
        FileOutputStream outputStream = null;
        try {
            LogUtil.d("开始解压的文件：" + zipFilePath + ",解压的目标路径：" + targetFolderName);
            File targetDir = new File(targetFolderName);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            FileInputStream inputStream = new FileInputStream(zipFilePath);
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            byte[] buffer = new byte[1024 * 1024];
            int count = 0;
            while (zipEntry != null) {
                if (!zipEntry.isDirectory()) {
                    String fileName = zipEntry.getName();
                    // entries are flattened into the target folder
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    File file = new File(targetFolderName + File.separator + fileName);
                    // If the file already exists, FileOutputStream truncates it. For example,
                    // entries a/x.bin and b/x.bin both become x.bin, and the later one wins.
                    file.createNewFile();
                    // get the output stream of the file
                    outputStream = new FileOutputStream(file);
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        // write current file
                        outputStream.write(buffer, 0, count);
                    }
                    // close the output stream
                    outputStream.close();
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
            isSuccess = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(("unzipFile Exception" + e.toString()));
            isSuccess = false;
            errorStr = e.getMessage();
            return false;
        } finally {
            IOUtil.closeQuietly(outputStream);
            IOUtil.closeQuietly(zipInputStream);
        }
    }

    public static <T> T fromJson(String json, Class<T> gsonClass) {
        return new Gson().fromJson(json, gsonClass);
    }

    /**
     * Reads the asset as UTF-8 and joins trimmed lines with no separator: lines `  {"a": 1,` and `
     * "b": 2 }` become `{"a": 1,"b": 2 }`. On an IOException it returns whatever text was read so
     * far, possibly empty.
     */
    public static String getAsstesJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(assetManager.open(fileName), "utf-8"))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
