/*
 * Moves watch-face resources between zip archives, files and bitmaps on local storage. Archives
 * are extracted either by streaming (unZipFolder) or through ZipFile (unzip), and both pass every
 * entry name through entryFile, which rejects paths that resolve outside the target folder.
 * unzipAndMakeRootPath wraps extraction in a step that emits the extracted root with
 * WATCHFACE_ROOTNAME appended, or an empty string on failure. The rest reads or writes whole
 * files, deletes folder trees and saves bitmaps as PNG.
 */
package com.calrovia.device.watchfacetool.Utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Function;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class FileTool {
    private static final String TAG = "FileTool";
    /**
     * Appended to an extraction folder that has no trailing separator, so the resulting root ends
     * with one.
     */
    public static final String WATCHFACE_ROOTNAME = "/WF/";

    /**
     * Path and name are joined with no separator, so path must end with one; every missing folder
     * in path is created, and I/O failures surface as RuntimeException.
     */
    public static void writeFile(String path, String name, byte[] contents) throws IOException {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            FileOutputStream outs = new FileOutputStream(path + name);
            try {
                outs.write(contents);
            } finally {
                outs.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Memory-maps the file read-only and copies it into an array of the file's size; an empty file
     * gives an empty array. The channel is closed even when reading fails.
     */
    public static byte[] toByteArray(String filename) throws IOException {
        FileChannel fc = null;
        try {
            fc = new RandomAccessFile(filename, "r").getChannel();
            MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size()).load();
            byte[] result = new byte[(int) fc.size()];
            if (byteBuffer.remaining() > 0) {
                byteBuffer.get(result, 0, byteBuffer.remaining());
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only the immediate parent folder is created, so the one above it must already exist; an
     * existing file is overwritten and I/O failures surface as RuntimeException.
     */
    public static void writeFile(String path, byte[] contents) throws IOException {
        try {
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outs = new FileOutputStream(path);
            try {
                outs.write(contents);
            } finally {
                outs.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Streams entries in archive order: folder entries lose their trailing slash and are created,
     * file entries get their parent folders and are overwritten in 1 KB chunks. A rejected entry
     * stops extraction, leaving earlier entries on disk.
     */
    public static void unZipFolder(String zipFileString, String outPathString) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = entryFile(outPathString, szName);
                folder.mkdirs();

            } else {
                LogUtils.i(TAG, outPathString + File.separator + szName);
                File file = entryFile(outPathString, szName);

                if (!file.exists()) {
                    LogUtils.i(TAG, "Create the file:" + outPathString + File.separator + szName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                try {


                int len;
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    /**
     * Both paths are made canonical, and the entry must equal or lie under the target. The
     * trailing separator on prefix stops /data/wf2/a from passing as inside /data/wf, and a name
     * such as ../a that resolves to /data/a throws.
     */
    private static File entryFile(String outPathString, String name) throws IOException {
        File file = new File(outPathString + File.separator + name);
        String base = new File(outPathString + File.separator).getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return file;
    }

    /**
     * 解压缩zip包
     *
     * @param filePath zip文件的全路径
     * @return 返回解压目录
     */
    public static String unZipFolder(String filePath) throws Exception {
        File zip = new File(filePath);
        String zipFileString = filePath;
        // Extracts beside the zip: /sdcard/face/res.zip unpacks into /sdcard/face, which is also
        // returned.
        String outPathString = zip.getParent(); // 路径
        unZipFolder(zipFileString, outPathString);
        return outPathString;
    }


    /**
     * Local-file-header and end-of-central-directory signatures; an archive with no entries starts
     * with the second.
     */
    private static byte ZIP_HEADER_1[] = new byte[]{0x50, 0x4b, 0x03, 0x04};
    private static byte ZIP_HEADER_2[] = new byte[]{0x50, 0x4b, 0x05, 0x06};

    /**
     * 判断压缩文件
     */
    public static boolean isArchiveFile(File file) {
        // False for null, a folder, a file under 4 bytes or a read error.
        boolean result = false;
        if (null == file) {
            return result;
        }

        if (file.isDirectory()) {
            return result;
        }

        byte[] header = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            if (in.read(header, 0, 4) == 4) {
                if (Arrays.equals(ZIP_HEADER_1, header) || Arrays.equals(ZIP_HEADER_2, header)) {
                    result = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    public static void unzip(String zipFileString, String outPathString) throws Exception {
        if (TextUtils.isEmpty(zipFileString) || TextUtils.isEmpty(outPathString)) {
        }
        File file = new File(zipFileString);
        File file2 = new File(outPathString);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        // Folder entries are recognised by a trailing slash and created one level deep; a file
        // entry needs its parent folder to exist already, for example from an earlier folder
        // entry.
        byte[] buffer = new byte[1024];
// 实例化ZipFile，每一个zip压缩文件都可以表示为一个ZipFile
        ZipFile zipFile = new ZipFile(file);
        try {
        for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            LogUtils.i(TAG, "log ing5:" + entry.getName());
            String outPath = outPathString + File.separator + entry.getName();
            File file1 = entryFile(outPathString, entry.getName());
            LogUtils.i(TAG, "~~是否是文件夹:" + file1.isDirectory());
            //如果是文件夹，就创建个文件夹
            if (outPath.endsWith("/")) {
                if (!file1.exists()) {
                    file1.mkdir();
                }
                continue;
            }
            BufferedOutputStream bos1 = new BufferedOutputStream(new FileOutputStream(file1));
            try {
            BufferedInputStream bis1 = new BufferedInputStream(zipFile.getInputStream(entry));
            try {
            int readSize = 0;
            while ((readSize = bis1.read(buffer, 0, 1024)) != -1) {
                bos1.write(buffer, 0, readSize);
            }
            bos1.flush();
            } finally {
                bis1.close();
            }
            } finally {
                bos1.close();
            }
        }
        } finally {
            zipFile.close();
        }
    }

    /**
     * The incoming value is ignored; each subscription unzips resZipPath beside itself and emits
     * that folder plus /WF/, such as /sdcard/face/WF/. On failure it emits the empty string, which
     * tranBitmapRgb565 reports as a missing root, and it completes either way.
     */
    public static Function<String, ObservableSource<String>> unzipAndMakeRootPath(final String resZipPath) {
        return new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) throws Exception {
                return new ObservableSource<String>() {
                    @Override
                    public void subscribe(Observer<? super String> observer) {
                        observer.onSubscribe(Disposables.empty());
                        try {
                            final String v = FileTool.unZipFolder(resZipPath) + WATCHFACE_ROOTNAME;
                            LogUtils.i(TAG, "unzipAndMakeRootPath | 表盘根路径为 = " + v);
                            observer.onNext(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                            observer.onNext("");
                            LogUtils.i(TAG, "unzipAndMakeRootPath | 解压失败 ~");
                        }
                        observer.onComplete();
                    }
                };

            }
        };


    }

    /**
     * Removes the whole folder holding path, siblings included: /sdcard/face/res.zip deletes
     * /sdcard/face.
     */
    public static void delParentDir(String path) {
        final File file = new File(path);
        deleteDir(file.getParentFile());
    }

    /**
     * Children go first because File.delete fails on a non-empty folder; failures are not
     * reported.
     */
    public static void deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    /**
     * PNG is lossless, so quality 100 changes nothing; a null bitmap writes nothing and errors are
     * only printed.
     */
    public static void saveBitmap(String path, Bitmap bitmapPath) {
        if (bitmapPath == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(path));
            bitmapPath.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
