/*
 * Unpacks a zip archive into a directory, and packs folder trees into one zip while skipping
 * anything older than a given number of days. unzip is static and stands alone. zipFolder sends
 * each source through the recursive zipFiles, which writes into one shared ZipOutputStream, then
 * finishes and closes that stream before notifying the optional Zip callback.
 */
package com.lanmenix.iot.common.utils;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.security.SecurityUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Notified through onFinished once zipFolder has written and closed the archive; null means no
     * notification.
     */
    private Zip callback;

    /**
     * Returns true only when every entry was extracted without an exception; on failure it logs,
     * returns false and leaves whatever was already written under path.
     */
    public static boolean unzip(String zipFilePath, String path) {

        boolean isSuccess = false;
        ZipFile zipFile = null;
        BufferedInputStream bins = null;
        BufferedOutputStream bouts = null;
        FileOutputStream fouts = null;

        try {
            zipFile = new ZipFile(zipFilePath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory()) {
                    File dir = new File(path + "/" + entry.getName());
                    // Each target is checked against path by SecurityUtils before any directory or
                    // file is created for it.
                    SecurityUtils.checkUnzipPath(dir, path);
                    dir.mkdirs();
                    continue;
                }
                bins = new BufferedInputStream(zipFile.getInputStream(entry));
                File file = new File(path + "/" + entry.getName());
                SecurityUtils.checkUnzipPath(file, path);
                File parent = file.getParentFile();
                if (parent != null && (!parent.exists())) {
                    parent.mkdirs();
                }
                fouts = new FileOutputStream(file);
                bouts = new BufferedOutputStream(fouts);

                final int bufSize = 1024 * 4;
                byte[] buf = new byte[bufSize];
                int read = -1;
                while ((read = bins.read(buf, 0, bufSize)) != -1) {
                    bouts.write(buf, 0, read);
                }
                // Each entry's streams are closed inside the loop; the finally block only catches
                // streams left open when an exception interrupts an entry.
                bouts.flush();
                bouts.close();
                bins.close();
            }
            zipFile.close();
            isSuccess = true;
        } catch (Exception e) {
            LogUtil.writeErrorFile("ZipUtil", "unzip error! zip file:" + zipFilePath + " unzip to path:" + path);
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(fouts);
            IOUtil.closeQuietly(bins);
            IOUtil.closeQuietly(bouts);
            IOUtil.closeQuietly(zipFile);
        }

        return isSuccess;
    }


    /**
     * Each srcFolder is split into its parent with a trailing separator and its name, e.g.
     * /sdcard/log gives /sdcard/ and log, so its entries are named log/... . If anything throws,
     * the stream is still closed but the callback is skipped.
     */
    public void zipFolder(int days, String zipFileName, String... srcFolder) throws Exception {
        LogUtil.debug("ZipFolder(String, String)", LogPath.serverDir);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
        try {
            for (String srcF : srcFolder) {
                File f = new File(srcF);
                zipFiles(days,f.getParent() + File.separator, f.getName(), out);
            }
            out.finish();
        } finally {
            IOUtil.closeQuietly(out);
        }


        if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * folderString stays fixed through the recursion while fileString grows by one name per level,
     * so their concatenation is the real path and fileString alone is the entry name.
     */
    private static void zipFiles(int days, String folderString, String fileString, ZipOutputStream zipOutputSteam) throws IOException {
        if (zipOutputSteam == null) {
            return;
        }
        File file = new File(folderString + fileString);
        LogUtil.debug("ZipFiles " + file.getPath(), LogPath.serverDir);
        if (file.isDirectory()) {
            final File[] fileList = file.listFiles();
            List<String> fileNamesList = new ArrayList<>();
            List<String> dirNamesList = new ArrayList<>();
            if (fileList != null) {
                for (File value : fileList) {
                    long currentTime = System.currentTimeMillis();
                    long mDate = value.lastModified();
                    // Age in whole days by integer division: a file changed 3.9 days ago counts as
                    // 3 and is kept when days is 3. Directories are filtered by their own
                    // modification time too, so an old folder is dropped with all its content.
                    long dataCount = (currentTime - mDate) / (1000 * 60 * 60 * 24);
                    if (dataCount > days) {
                        LogUtil.debug("XZip ignore file "+value.getPath(), LogPath.serverDir);
                        continue;
                    }
                    if (value.isDirectory()) {
                        dirNamesList.add(value.getName());
                    } else {
                        fileNamesList.add(value.getName());
                    }
                }
            }
            // A directory with no kept files still gets an entry ending in the separator, so it
            // appears in the archive even when it holds only subdirectories or nothing.
            if (fileNamesList.isEmpty()) {
                zipOutputSteam.putNextEntry(new ZipEntry(fileString + File.separator));
                zipOutputSteam.closeEntry();
            }
            //如果不需要保持压缩文件中的目录结构，上边三行代码可屏蔽
            int dirIndex;
            for (dirIndex = 0; dirIndex < dirNamesList.size(); dirIndex++) {
                zipFiles(days, folderString, fileString + File.separator + dirNamesList.get(dirIndex), zipOutputSteam);
            }
            for (dirIndex = 0; dirIndex < fileNamesList.size(); dirIndex++) {
                zipFiles(days, folderString, fileString + File.separator + fileNamesList.get(dirIndex), zipOutputSteam);
            }
        } else {
            long currentTime = System.currentTimeMillis();
            long mDate = file.lastModified();
            // A missing file reports lastModified 0, which gives a very large age, so it is
            // skipped here.
            long dateCount = (currentTime - mDate) / (1000 * 60 * 60 * 24);
            if (dateCount > days) {
                LogUtil.debug("XZip ignore file "+file.getPath(), LogPath.serverDir);
                return;
            }
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = null;
            // A read error is swallowed, so one unreadable file does not stop the rest of the
            // tree; its entry may be partial or absent.
            try {
                inputStream = new FileInputStream(file);
                zipOutputSteam.putNextEntry(zipEntry);
                int len = 0;
                byte[] buffer = new byte[1024 * 4];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
            } catch (IOException ignored) {
            } finally {
                IOUtil.closeQuietly(inputStream);
            }
            zipOutputSteam.closeEntry();
        }
    }

    /**
     * Completion callback for zipFolder.
     */
    public interface Zip {
        void onFinished();
    }
}
