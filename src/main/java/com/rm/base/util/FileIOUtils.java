/*
 * Copies an input stream into a file, first creating the file and any missing parent directories.
 * writeFile checks the target through createFileIfNotExists, then copies in bufferSize chunks
 * through a buffered stream, appending or overwriting according to the flag. The input stream is
 * closed on every return path. Failures print a stack trace and return false instead of throwing.
 */
package com.rm.base.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileIOUtils {


    private FileIOUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 8 KB chunk size, used both to size the buffer and as the length of each read.
     */
    private static int bufferSize = 8192;

    /**
     * 行分隔符
     */
    private static final String lineSeparator = System.getProperty("line.separator");


    /**
     * 将输入流写入文件
     */
    public static boolean writeFile(final File file, final InputStream is, final boolean append) {
        // On these early returns the input stream is closed too, as on every later path.
        if (!createFileIfNotExists(file) || is == null) {
            CloseUtils.closeIO(is);
            return false;
        }
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte data[] = new byte[bufferSize];
            // read returns -1 only at end of stream; a read of 0 bytes just writes nothing and
            // loops again.
            for (int len; (len = is.read(data, 0, bufferSize)) != -1; ) {
                os.write(data, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(is, os);
        }
    }

    /**
     * 创建对应的文件如果不存在的话
     *
     * @param file
     * @return
     */
    private static boolean createFileIfNotExists(File file) {
        if (file == null) return false;
        // An existing path is accepted only if it is a regular file; a directory of that name
        // makes writeFile return false.
        if (file.exists()) return file.isFile();
        if (!createDirIfNotExists(file.getParentFile())) return false;
        try {
            // createNewFile returns false if the file already exists by this point.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 创建对应的文件夹，如果不存在
     */
    private static boolean createDirIfNotExists(File dir) {
        // mkdirs creates every missing ancestor. A null parent, as for a bare relative name like
        // "a.txt", makes the whole write return false.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }



}
