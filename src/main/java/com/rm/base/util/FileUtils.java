/*
 * Provides null-tolerant checks and edits on java.io.File paths. A null path gives a plain result
 * rather than an exception, such as false, "" or -1, and for deleteFile it gives true. copy and
 * moveFile share copyOrMove, which settles an existing destination through the listener, streams
 * the bytes in 8 KB chunks and, for a move, deletes the source afterwards.
 */
package com.rm.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return path != null && isFileExists(new File(path));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * A file that exists and is not empty.
     */
    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static long getFileLength(String path) {
        File file = path == null ? null : new File(path);
        // -1 marks a null path, a missing file or a directory, so 0 means an existing empty file.
        return file != null && file.isFile() ? file.length() : -1;
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // Example: "a/b/c.txt" gives "c.txt". With no separator the whole path comes back, and a
        // path ending in a separator gives "".
        int index = path.lastIndexOf(File.separatorChar);
        return index == -1 ? path : path.substring(index + 1);
    }

    public static boolean createOrExistsDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // An existing plain file of that name makes this false; mkdirs also creates any missing
        // parents.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        File file = path == null ? null : new File(path);
        // Returns true when there is nothing to delete, that is a null path or no file; a
        // directory gives false.
        return file == null || !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * Renames the file in its own folder. Fails when a file of the new name is already there.
     */
    public static boolean rename(String path, String newName) {
        if (path == null || newName == null || newName.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // The same name counts as done without touching the disk.
        if (newName.equals(file.getName())) {
            return true;
        }
        File newFile = new File(file.getParent(), newName);
        return !newFile.exists() && file.renameTo(newFile);
    }

    public static boolean copy(File src, File dest, OnReplaceListener listener) {
        return copyOrMove(src, dest, listener, false);
    }

    public static boolean moveFile(File src, File dest, OnReplaceListener listener) {
        return copyOrMove(src, dest, listener, true);
    }

    /**
     * An existing destination is replaced only when the listener agrees.
     */
    private static boolean copyOrMove(File src, File dest, OnReplaceListener listener, boolean isMove) {
        if (src == null || dest == null || !src.isFile() || src.equals(dest)) {
            return false;
        }
        if (dest.exists()) {
            // A declining listener leaves dest as it was and still returns true. A null listener
            // always replaces.
            if (listener != null && !listener.onReplace()) {
                return true;
            }
            if (!dest.delete()) {
                return false;
            }
        }
        // Creates dest's folder when needed; a plain file standing in its place makes the call
        // fail.
        if (dest.getParentFile() != null && !createOrExistsDir(dest.getParent())) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            return false;
        }
        // A move is a copy followed by deleting src. If that delete fails, the result is false
        // even though dest already holds the copy.
        return !isMove || src.delete();
    }

    public interface OnReplaceListener {
        boolean onReplace();
    }
}
