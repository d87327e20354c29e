/*
 * Static helpers for local file work: making a fresh empty file, deleting one file or a folder's
 * contents, listing a folder, checking existence, resolving the dfu folder, and copying a folder
 * tree. The methods share no state. copy recurses into subfolders and passes each plain file to
 * copyFile, but ignores copyFile's 0 or -1 result.
 */
package com.lanmenix.link.sport.util;

import android.os.Environment;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     *
     * @param mDirPath 文件夹路径
     * @param fileName 文件名（带后缀）
     */
    public static File createFile(String mDirPath, String fileName) {
        // Any existing file at this path is deleted first, so the caller gets a new empty file.
        // Returns null when creation throws, for example when the folder does not exist.
        File file = new File(mDirPath, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static boolean doDeleteFile(String mDirPath, String fileName) {
        boolean bRet = false;
        // Returns false for a null or empty name without touching the disk. It also returns false
        // when the path is missing, is a directory, or delete fails.
        if (fileName == null || fileName.equals(""))
            return bRet;

        File file = new File(mDirPath, fileName);
        if (file.exists() && file.isFile()) {
            bRet = file.delete();
        }
        return bRet;
    }


    public static boolean doDeleteFile(String mFilePath) {
        boolean bRet = false;
        if (mFilePath == null || mFilePath.equals(""))
            return bRet;

        File file = new File(mFilePath);
        if (file.exists() && file.isFile()) {
            bRet = file.delete();
        }
        return bRet;
    }

    public static void doDeleteDir(String mDirPath) {
        File file = new File(mDirPath);
        if (!file.exists())
            return;

        // Works depth first: each subfolder is emptied by recursion before its own delete, because
        // File.delete fails on a folder that is not empty. The folder at mDirPath itself is kept.
        String[] sDirList = file.list();
        if (null != sDirList && sDirList.length > 0) {
            for (String name : sDirList) {
                File tmpFile = new File(mDirPath, name);
                if (tmpFile.isDirectory()) {
                    doDeleteDir(tmpFile.getAbsolutePath());
                }
                tmpFile.delete();
            }
        }
    }



    public static File[] getFileAllByDir(String folderPath) {
        File file = new File(folderPath);

        // A path that exists but is not a folder still returns null, because listFiles returns
        // null for it.
        if (!file.exists()) {
            return null;
        }

        return file.listFiles();
    }

    /**
     * 文件是否存在
     */
    public static boolean isExistFile(String path){
        return new File(path).exists();
    }

    /**
     * 获得dfu文件存放父路径
     */
    public static File createDfuFileDir() {
        String dfuPath;
        // Uses the shared log-path dfu folder when external storage is mounted, otherwise a dfu
        // folder under the app's private files directory. The mkdirs result is not checked.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            dfuPath = LogPath.dfuDir;
        } else {
            dfuPath = LibApp.getAppContext().getFilesDir().getAbsolutePath()+"/realme/dfu";
        }
        File dfuFile = new File(dfuPath);
        if (!dfuFile.exists()) {
            dfuFile.mkdirs();
        }
        return dfuFile;
    }

    /**
     * 复制文件夹
     * @param srcFolder 原文件夹
     * @param destFolder 目标文件夹
     * @return  0成功，-1失败
     */
    public static int copy(String srcFolder,String destFolder){
        File srcFile = new File(srcFolder);
        // Only a missing source gives -1. Failures on single files are not reported, so 0 does not
        // mean every file was copied.
        if(!srcFile.exists()) {
            return -1;
        }

        File childFile[] = srcFile.listFiles();
        File destFile = new File(destFolder);
        if(!destFile.exists()){//检查文件夹是否存在，不存在则新建相关文件夹
            destFile.mkdirs();
        }

        for(int i=0;i<childFile.length;i++){
            if(childFile[i].isDirectory()){
                // Files are written to destFolder + name with no separator added, so destFolder
                // must end in "/". The recursive call passes such a path.
                copy(childFile[i].getPath() + "/", destFolder+"/"+childFile[i].getName()+"/");//递归调用，复制整个文件夹
            }else{
                copyFile(childFile[i].getPath(),destFolder+childFile[i].getName());
            }
        }
        return 0;
    }

    /**
     * 复制文件
     * @param srcFile 源文件
     * @param destFile 目标文件
     * @return  0成功，-1失败
     */
    public static int copyFile(String srcFile,String destFile){
        // 源文件
        try (InputStream in = new FileInputStream(srcFile);
             //目标文件
             OutputStream out = new FileOutputStream(destFile)) {

            // Copies in 1 KB chunks. Try-with-resources closes both streams, and any exception,
            // including a missing source, returns -1.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
