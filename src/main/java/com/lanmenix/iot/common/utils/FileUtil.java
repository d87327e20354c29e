package com.lanmenix.iot.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanmenix.iot.common.log.LogPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers; failures give false, null or 0 rather than throwing. */
public final class FileUtil {

    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    private FileUtil() {
    }

    public static boolean pathExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && deleteFolder(new File(path));
    }

    /** Callers catch the IOException of a file that could not be deleted. */
    public static boolean deleteDirectory(File file) throws IOException {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("Unable to delete " + file);
        }
        return true;
    }

    public static boolean deleteFolder(File folder) {
        try {
            return deleteDirectory(folder);
        } catch (IOException e) {
            return false;
        }
    }

    /** Empties a folder and keeps the folder itself. */
    public static void deleteAllFiles(String folder) {
        File[] children = folder == null ? null : new File(folder).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
    }

    /** Deletes the files under the folder (at any depth) last changed more than a day ago. */
    public static void deleteFilesOlderThanOneDay(String folder) {
        File[] children = folder == null ? null : new File(folder).listFiles();
        if (children == null) {
            return;
        }
        long limit = System.currentTimeMillis() - ONE_DAY_MILLIS;
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFilesOlderThanOneDay(child.getPath());
            } else if (child.lastModified() < limit) {
                child.delete();
            }
        }
    }

    /** Size of a file, or of all files in a folder. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static String readFileToString(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String readFile(String path) {
        return readFileToString(path);
    }

    /** Writes the text, creating the parent folders; an existing file is replaced. */
    public static boolean writeFile(String path, String content) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            Files.write(file.toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static boolean writeStringToFile(String path, String content) {
        return writeFile(path, content);
    }

    /** 0 when the file was copied, -1 when it could not be. */
    public static int copyFileBytes(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Copies every file under the folder from into the folder to, keeping relative paths. */
    public static boolean copyDirectory(String from, String to) {
        File[] children = new File(from).listFiles();
        boolean ok = children != null;
        if (ok) {
            for (File child : children) {
                String target = to + File.separator + child.getName();
                ok &= child.isDirectory() ? copyDirectory(child.getPath(), target) : copyFileBytes(child.getPath(), target) == 0;
            }
        }
        return ok;
    }

    /** A text file bundled in the app's assets, or null when it cannot be read. */
    public static String readAssetAsString(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** A folder under the AGPS folder (also where test firmware and vendor data files are put). */
    public static File getAgpsDir(String name) {
        File dir = new File(LogPath.agpsDir, name);
        dir.mkdirs();
        return dir;
    }

    /** The folder of downloaded watch faces. */
    public static File getDialDir() {
        File dir = new File(LogPath.rootDir, "dial");
        dir.mkdirs();
        return dir;
    }

    /** Writes the bytes to a file of that name in the watch-face folder; null when writing fails. */
    public static File writeBytesToDialFile(byte[] bytes, String name) {
        File file = new File(getDialDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies an asset to dir/name, making the folder; false when the asset can't be copied. */
    public static boolean copyAssetToFile(Context context, String assetName, String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file path behind a file: or content: uri (the media store's data column), or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
