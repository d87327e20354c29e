/*
 * Static file helpers: unpacking a zip archive into a folder beside it, writing a Bitmap as a PNG
 * file, and packing a file or directory tree into a zip. zipFolder checks its arguments, prepares
 * the output file, then hands the source to addToZip, which recurses through directories and
 * writes each regular file as one entry named by its path below a base directory.
 */
package com.lanmenix.iot.bracelet.ido.utils;

import android.graphics.Bitmap;

import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ZipUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ido help utils
 */
public class IdoHelpUtils {


    /**
     * Unzip file string.
     *
     * @param filePath the file path
     * @return the string
     */
    public static String unzipFile(String filePath) {
        File zipFile = new File(filePath);
        // Folder name is the archive name up to its last dot, e.g. "fw.zip" gives "fw"; the name
        // must contain a dot, or substring(0, -1) throws.
        String fileName = zipFile.getName().substring(0, zipFile.getName().lastIndexOf("."));

        // Extracts beside the archive, so repeated calls for one archive reuse the same folder.
        File outputDir = new File(zipFile.getParent(), fileName);
        if (outputDir.exists() && outputDir.isDirectory()) {
            // delete the previous folder if it already exists
            try {
                // A failed delete is only printed and unzip still runs over whatever remains.
                FileUtil.deleteDirectory(outputDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ZipUtils.unzip(zipFile.getAbsolutePath(), outputDir.getAbsolutePath());
        // Returns the folder path whether or not unzip succeeded; callers cannot tell the two
        // apart here.
        return outputDir.getAbsolutePath();
    }


    /**
     * Save bitmap.
     *
     * @param bitmap   the bitmap
     * @param fileName the file name
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        // A null bitmap is skipped silently; no file is created.
        if (null == bitmap) {
            return;
        }

        FileOutputStream fos = null;
        try {
            File file = new File(fileName);
            File parent = file.getParentFile();
            // fileName must have a parent directory, since getParentFile returns null for a bare
            // name.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 is ignored by the encoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Flush and close run after any IOException too, as long as the stream was opened.
        if (null != fos) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据源文件路径，递归压缩该文件或目录下的所有文件
     *
     * @param srcPath 源文件路径（文件或目录）所有文件
     * @param zipDir  zip文件存放目录
     * @param zipName zip文件名称
     * @throws Exception 异常
     */
    public static void zipFolder(String srcPath, String zipDir, String zipName) throws Exception {
        // Null or empty arguments are rejected before any file is touched.
        if (StringUtil.isEmpty(srcPath) || StringUtil.isEmpty(zipDir) || StringUtil.isEmpty(zipName)) {
            throw new Exception("para is empty");
        }
        ZipOutputStream outZip = null;
        try {
            File srcFile = new File(srcPath);
            if (srcFile.isDirectory()) {
                // Plain substring test on the path strings: src "/a" with zipDir "/ab" is also
                // rejected, because "/ab" contains "/a".
                if (zipDir.indexOf(srcPath) != -1) {
                    throw new Exception("zipPath must not be the child directory of srcPath.");
                }
            }
            File zipFileDir = new File(zipDir);
            if (!zipFileDir.exists() || !zipFileDir.isDirectory()) {
                zipFileDir.mkdirs();
            }
            String zipFilePath = zipDir + File.separator + zipName;
            File zipFile = new File(zipFilePath);

            // An existing zip of the same name is replaced, after a delete permission check.
            if (zipFile.exists()) {
                SecurityManager securityManager = new SecurityManager();
                securityManager.checkDelete(zipFilePath);
                zipFile.delete();
            }
            // The CRC32 wrapper checksums every byte written to the file.
            CheckedOutputStream cos = new CheckedOutputStream(new FileOutputStream(zipFile), new CRC32());
            outZip = new ZipOutputStream(cos);

            //如果只是压缩一个文件，则需要截取该文件的父目录
            if (srcFile.isFile()) {
                // For a single file the base is its parent path, e.g. "/x/y/f.txt" gives base
                // "/x/y", so the entry becomes "/f.txt".
                int index = srcPath.lastIndexOf(File.separator);
                String dir = index != -1 ? srcPath.substring(0, index) : srcPath;
                //调用递归压缩方法进行目录或文件压缩
                addToZip(dir, srcFile, outZip);
            } else {
                addToZip(srcPath, srcFile, outZip);
            }
            outZip.flush();
        } finally {
            if (outZip != null) {
                try {
                    outZip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Recurses depth first; an empty directory adds no entry, since its loop runs zero times.
     */
    private static void addToZip(String basePath, File srcFile, ZipOutputStream outZip) throws Exception {
        if (srcFile == null) {
            return;
        }
        //如果是文件，则直接压缩该文件
        if (srcFile.isFile()) {
            //获取文件相对于压缩文件夹根目录的子路径
            int index = srcFile.getAbsolutePath().indexOf(basePath);
            String absolutePath = srcFile.getAbsolutePath();
            if (index != -1) {
                // Drops the first basePath.length() characters whenever basePath appears anywhere
                // in the absolute path, so the entry name is relative only when basePath is its
                // prefix.
                absolutePath = absolutePath.substring(basePath.length());
            }
            //将源文件写入到zip文件中
            ZipEntry zipEntry = new ZipEntry(absolutePath);
            outZip.putNextEntry(zipEntry);
            // Copies in 1024-byte chunks; the input stream is closed in finally even if a write
            // fails.
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile));
            try {
                int len;
                byte[] buf = new byte[1024];
                while ((len = bis.read(buf, 0, 1024)) != -1) {
                    outZip.write(buf, 0, len);
                }
            } finally {
                bis.close();
            }
            // Each file's entry is closed before the next begins, as ZipOutputStream requires one
            // open entry at a time.
            outZip.closeEntry();
        } else {//如果是目录，则压缩整个目录
            //压缩目录中的文件或子目录
            File[] childFileList = srcFile.listFiles();
            // listFiles returns null for an unreadable path, which would fail here on length.
            for (int n = 0; n < childFileList.length; n++) {
                childFileList[n].getAbsolutePath().indexOf(srcFile.getAbsolutePath());
                addToZip(basePath, childFileList[n], outZip);
            }
        }
    }

}
