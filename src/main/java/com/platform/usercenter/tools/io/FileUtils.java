/*
 * Creates, deletes, writes and reads files. saveToFile first makes the file through
 * makeSureFileExist(File), and both read methods share readString, which drains a stream into
 * UTF-8 text. Streams that reach the copy loops are closed through try-with-resources, also on
 * failure.
 */
package com.platform.usercenter.tools.io;

import android.content.Context;

import com.platform.usercenter.tools.log.UCLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** File helpers of the account store's backup; failures are logged and reported as false or null. */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /** Makes the folder at path with its parents. */
    public static boolean makeSureFileExist(String path) {
        // A null path gives false.
        if (path == null) {
            return false;
        }
        File folder = new File(path);
        // A folder already there counts as success; mkdirs fails when a plain file holds the path,
        // giving false.
        return folder.isDirectory() || folder.mkdirs();
    }

    /** Makes the file with its parent folders. */
    public static boolean makeSureFileExist(File file) {
        if (file == null) {
            return false;
        }
        // Any existing entry at this path, file or folder, counts as success.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        // Parents are made only when missing; if that fails, false is returned before
        // createNewFile.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            UCLogUtil.e(TAG, e);
            return false;
        }
    }

    public static boolean makeSureFileDelete(File file) {
        // A null or missing file counts as deleted; only a failed delete gives false.
        return file == null || !file.exists() || file.delete();
    }

    /** Writes the whole stream into file, replacing what it held, and closes the stream. */
    public static boolean saveToFile(File file, InputStream input) {
        // Null arguments or a file that cannot be made give false before the stream is read.
        if (file == null || input == null || !makeSureFileExist(file)) {
            return false;
        }
        // append false truncates the file, so old content is replaced.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file, false)) {
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at the end of the stream; each chunk is at most 8192 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            UCLogUtil.e(TAG, e);
            return false;
        }
    }

    public static String readStringFromFile(String path) {
        // A missing path or a folder gives null without logging.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            // readString closes this stream.
            return readString(new FileInputStream(path));
        } catch (IOException e) {
            UCLogUtil.e(TAG, e);
            return null;
        }
    }

    public static String readStringFromAssert(Context context, String name) {
        try {
            // name is a path inside the app's assets; a missing asset throws IOException, so null
            // is returned.
            return readString(context.getAssets().open(name));
        } catch (IOException e) {
            UCLogUtil.e(TAG, e);
            return null;
        }
    }

    private static String readString(InputStream input) throws IOException {
        try (InputStream in = input; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two chunks still decodes right.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
