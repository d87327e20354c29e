/*
 * Unpacks a zip archive on a background thread into a target directory and reports the outcome on
 * the main thread through a registered callback. It also works out the headset storage directory.
 * unzipFile starts a thread that runs unzip, which stores targetDir, success and errorMessage in
 * instance fields. unzipInBackground then posts message 1 or 0 to a main-looper Handler, which
 * reads those fields and calls onSuccess or onFailure. Every call on the single instance writes
 * the same fields, and the callback must be set before the unzip finishes or the result is
 * dropped.
 */
package com.lanmenix.iot.headset.ld.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanmenix.iot.common.Constant;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    /**
     * Created on the first getInstance call and reused afterwards, so callback and result fields
     * are shared by all users.
     */
    private static FileUtils instance;
    private String targetDir;
    /**
     * Written by unzip on the worker thread just before unzipInBackground reads it to choose which
     * message to post.
     */
    private volatile boolean success;
    private String errorMessage;
    private FileOperateCallback callback;

    public static FileUtils getInstance(){
        if(instance == null){
            instance = new FileUtils();
        }
        return instance;
    }
    private FileUtils(){

    }

    /**
     * Uses a path under Constant.defaultLogTag when external storage is mounted, otherwise the
     * app's private files directory, and creates the directory if it is absent.
     */
    public static File getHeadsetDir(){
        String dirPath;
        String storageState = Environment.getExternalStorageState();
        if(storageState.equals(Environment.MEDIA_MOUNTED)){
            dirPath = Constant.defaultLogTag+"/headset";
        }else {
            dirPath =
                LibApp.getContext().getFilesDir()
                    .getAbsolutePath()+"/realmeLink/headset";
        }
        File dir = new File(dirPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    public void setOperateCallback(FileOperateCallback callback){
        this.callback = callback;
    }

    /**
     * Bound to the main looper, so both callbacks run on the UI thread. Message 1 passes
     * targetDir, message 0 passes errorMessage, and nothing happens when no callback is set.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(callback != null){
                if(msg.what == 1){
                    callback.onSuccess(targetDir);
                }
                if(msg.what == 0){
                    callback.onFailure(errorMessage);
                }
            }
        }
    };

    /**
     * zip解压
     * @param zipPath 解压的文件路径
     * @param targetDir 解压的目标路径
     */
    public FileUtils unzipFile(String zipPath, String targetDir) {
        // Returns this at once so setOperateCallback can be chained onto it. The result arrives
        // later through the handler, not through the return value.
        new Thread(() -> {
            unzipInBackground(zipPath,targetDir);
        }).start();
        return this;
    }

    private void unzipInBackground(String zipPath, String targetDir){
        unzip(zipPath, targetDir);

        // success carries the same outcome as unzip's boolean return, which is not used here.
        if(success){
            handler.obtainMessage(1).sendToTarget();
        }else {
            handler.obtainMessage(0).sendToTarget();
        }
    }

    /**
     * Flattens the archive: directory entries are skipped and each file name is cut to its last
     * path segment, so "a/b/c.txt" is written as targetDir/c.txt. Files with the same name in
     * different folders overwrite each other, and the last one read wins.
     */
    private boolean unzip(String zipPath, String targetDir){
        boolean isOk = false;
        this.targetDir = targetDir;
        FileOutputStream fos = null;
        ZipInputStream zipInputStream = null;
        try{
            LogUtil.saveVerbose("开始解压的文件："+zipPath +",解压的目标路径："+targetDir);

            File dir = new File(targetDir);
            if(!dir.exists()){
                dir.mkdirs();
            }
            FileInputStream fis = new FileInputStream(zipPath);
            zipInputStream = new ZipInputStream(fis);
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // One 1 MiB buffer is reused for every entry.
            byte[] buffer = new byte[1024*1024];
            int length = 0;
            while (zipEntry != null){
                if(!zipEntry.isDirectory()){
                    String fileName = zipEntry.getName();
                    fileName = fileName.substring(fileName.lastIndexOf("/")+1);
                    File file = new File(targetDir + File.separator + fileName);
                    // Throws SecurityException before anything is written for an entry that
                    // resolves outside targetDir. The catch below turns that into a failed result,
                    // and files extracted before it stay on disk.
                    checkCanonicalPath(file, targetDir);
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    while ((length = zipInputStream.read(buffer))>0){
                        fos.write(buffer,0,length);
                    }
                    fos.close();
                }
                // Cleared after each entry so that finally does not close a stream that was
                // already closed.
                fos = null;
                zipEntry = zipInputStream.getNextEntry();
            }
            isOk = true;
            success = true;
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.saveDebug("unzipFile Exception" +e.toString());
            success = false;
            errorMessage = e.getMessage();
        }finally {
            // Closing the ZipInputStream also closes the wrapped FileInputStream.
            IOUtil.closeQuietly(zipInputStream);
            IOUtil.closeQuietly(fos);
        }
        return isOk;
    }

    /***
     * 检查路径是否有效，防止ZIP攻击
     * @param file File
     * @param targetDir String
     * @throws SecurityException
     */
    private void checkCanonicalPath(File file, String targetDir) throws SecurityException {
        boolean isPath = false;
        String canonicalPath = null;

        try {
            canonicalPath = file.getCanonicalPath();
            isPath = canonicalPath.startsWith(targetDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!isPath) {
            throw  new SecurityException("Path crossing exception: " + canonicalPath);
        }
    }

    /**
     * 文件结果回调
     */
    public interface FileOperateCallback{
        //成功
        void onSuccess(String dirPath);
        //失败
        void onFailure(String errMsg);
    }
}
