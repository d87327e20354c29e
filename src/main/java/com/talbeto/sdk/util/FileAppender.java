package com.talbeto.sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the watch SDK: appending log lines and listing the unpacked A-GPS files.
 */
public class FileAppender {

    /** Writes the line and a line break, appending or replacing; false when writing fails. */
    public static boolean write(File file, String line, boolean append) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(line);
            writer.write('\n');
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Creates the folder and its parents when missing. */
    public static void ensureDirectory(String path) throws IOException {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
    }

    /** The paths of the plain files under the folder, sub-folders included. */
    public static List<String> listFiles(String path) {
        List<String> paths = new ArrayList<>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    paths.addAll(listFiles(child.getAbsolutePath()));
                } else {
                    paths.add(child.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** The byte count of all plain files under the folder. */
    public static long getTotalSize(File dir) {
        long size = 0;
        for (String path : listFiles(dir.getAbsolutePath())) {
            size += new File(path).length();
        }
        return size;
    }
}
