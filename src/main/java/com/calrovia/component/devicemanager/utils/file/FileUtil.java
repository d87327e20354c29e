/*
 * Static helpers that delete single files or batches of files, given as path strings or File
 * objects. Each single-file call returns false unless the target is an existing regular file. The
 * array overloads call the single versions in turn and discard their results.
 */
package com.calrovia.component.devicemanager.utils.file;

import java.io.File;

/**
 * <p>
 * desc: 文件删除工具类
 *
 */
public class FileUtil {

    private FileUtil() {

    }

    public static boolean deletedFile(final String path) {
        final File file = new File(path);
        // Directories fail the isFile check, so they are never removed here, only reported as
        // false.
        if (!file.isFile() || !file.exists()) {
            return false;
        }
        return file.delete();
    }

    public static void deletedFile(final String[] paths) {
        if (paths == null || paths.length <= 0) {
            return;
        }
        for (String path : paths) {
            deletedFile(path);
        }
    }

    /**
     * 删除文件
     *
     * @param file 待删除的文件对象
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        //文件如果存在
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static void deleteFile(File[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            deleteFile(file);
        }
    }
}
