/*
 * Tars a folder into a file and extracts a tar into a folder using commons-compress. tar calls the
 * recursive add, which writes one entry per folder and file, and copy streams each file's bytes.
 * Both public methods catch IOException, log it, and return false. Files written before a failure
 * are left on disk.
 */
package com.ralvalia.ble.common.tar;

import com.ralvalia.ble.connector.log.BleLogger;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Packs a watch-face folder into a tar and unpacks one, through commons-compress. Failures are
 * logged and reported as false.
 */
public final class RalvaliaTar {
    private static final String TAG = "ralvalia-tar";

    private RalvaliaTar() {
    }

    /** Unpacks tarPath into destDir, keeping the entries' folders. */
    public static boolean unTar(String tarPath, String destDir) {
        try (TarArchiveInputStream in = new TarArchiveInputStream(new BufferedInputStream(new FileInputStream(tarPath)))) {
            TarArchiveEntry entry;
            // The canonical paths resolve "..", ".", and links, so each entry is compared with the
            // real destination.
            String dest = new File(destDir).getCanonicalPath();
            while ((entry = in.getNextTarEntry()) != null) {
                File out = new File(destDir, entry.getName());
                String path = out.getCanonicalPath();
                // For example, if destDir is /d and the entry is ../x, the path resolves to /x and
                // the extraction fails. Appending the separator keeps a sibling such as /dx from
                // matching /d.
                if (!path.equals(dest) && !path.startsWith(dest + File.separator)) {
                    throw new IOException("entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry can arrive without an earlier entry for its folder, so the parent
                // folders are created before the file is opened.
                out.getParentFile().mkdirs();
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    // The tar stream's read stops at the end of the current entry, so copy writes
                    // only that entry's bytes.
                    copy(in, os);
                }
            }
            return true;
        } catch (IOException e) {
            BleLogger.e(TAG, "unTar " + tarPath + " " + e);
            return false;
        }
    }

    /** Packs the folder srcDir into tarPath; with includeRoot the folder itself is the top entry. */
    public static boolean tar(String srcDir, String tarPath, boolean includeRoot) {
        File src = new File(srcDir);
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new BufferedOutputStream(new FileOutputStream(tarPath)))) {
            // The POSIX long-file mode stores names longer than the classic 100-character tar
            // field in PAX headers rather than failing.
            out.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            add(out, src, includeRoot ? src.getName() : "");
            // finish writes the end-of-archive records. The surrounding try then closes the
            // stream.
            out.finish();
            return true;
        } catch (IOException e) {
            BleLogger.e(TAG, "tar " + srcDir + " " + e);
            return false;
        }
    }

    private static void add(TarArchiveOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // When the name is empty, the root folder is skipped and its children start at the top
            // level. For example, folder face with child a.png becomes a.png without includeRoot
            // and face/a.png with it.
            if (!name.isEmpty()) {
                // The trailing slash marks the entry as a folder inside the tar.
                out.putArchiveEntry(new TarArchiveEntry(file, name + "/"));
                out.closeArchiveEntry();
            }
            File[] children = file.listFiles();
            // listFiles returns null when the folder cannot be listed. The folder's entry is still
            // written, but nothing under it is.
            if (children != null) {
                for (File child : children) {
                    add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
                }
            }
        } else {
            out.putArchiveEntry(new TarArchiveEntry(file, name));
            try (InputStream in = new BufferedInputStream(Files.newInputStream(file.toPath()))) {
                copy(in, out);
            }
            out.closeArchiveEntry();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // The loop ends when read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
