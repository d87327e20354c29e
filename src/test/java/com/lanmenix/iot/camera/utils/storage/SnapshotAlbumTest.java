/*
 * Saves a cached image through AndroidQStorageSaveUtils into shared storage and reads it back
 * through CameraStorageUtils. The media authority is served by a content provider defined in the
 * test. MediaProvider maps each insert to a file under a temporary folder, opens that file on
 * request and answers queries from its list of paths. FullMediaProvider accepts the row but
 * returns no file. The tests check the saved path, its bytes, the album entry and its time, an
 * empty album for another folder, and a null result when the source is missing or the file cannot
 * be opened.
 */
package com.lanmenix.iot.camera.utils.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.lanmenix.iot.camera.activity.main.album.AlbumDataBean;
import com.lanmenix.iot.camera.utils.CameraPathUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A snapshot saved to shared storage is what the album lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnapshotAlbumTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedSnapshotIsListedByTheAlbum() throws Exception {
        // Registering under the media authority sends the resolver's MediaStore calls to this
        // provider; root must be set before the save inserts anything.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        media.root = tmp.newFolder("storage");
        Application context = RuntimeEnvironment.getApplication();
        File cached = tmp.newFile("snap_1.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }

        String saved = AndroidQStorageSaveUtils.saveImageFile(context, cached.getPath(), CameraPathUtils.getDcimSnapshotPath());

        // The saved path ends with the relative path the provider joined to the display name under
        // its root.
        assertTrue(saved.endsWith("DCIM/realmeLink/snapshot/snap_1.jpg"));
        assertEquals(3, Files.readAllBytes(new File(saved).toPath()).length);
        List<AlbumDataBean.AlbumBean> album = CameraStorageUtils.queryImageAlbums(context, CameraPathUtils.getDcimSnapshotPath());
        assertEquals(1, album.size());
        assertEquals(saved, album.get(0).getFileName());
        // The provider reports DATE_ADDED in seconds, and the album entry's time is that value
        // times 1000.
        assertEquals(1000L * MediaProvider.ADDED, album.get(0).getTime());
        // The record-folder query returns no row, because no stored path contains that folder.
        assertTrue(CameraStorageUtils.queryImageAlbums(context, CameraPathUtils.getDcimRecordPath()).isEmpty());
        assertNull(AndroidQStorageSaveUtils.saveImageFile(context, cached.getPath() + ".missing", CameraPathUtils.getDcimSnapshotPath()));
    }

    @Test
    public void snapshotThatSharedStorageCannotWriteIsNotReportedAsSaved() throws Exception {
        FullMediaProvider media = Robolectric.setupContentProvider(FullMediaProvider.class, "media");
        media.root = tmp.newFolder("storage");
        Application context = RuntimeEnvironment.getApplication();
        File cached = tmp.newFile("snap_2.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }

        // The row is inserted but openFile gives no descriptor, so the save must return null.
        assertNull(AndroidQStorageSaveUtils.saveImageFile(context, cached.getPath(), CameraPathUtils.getDcimSnapshotPath()));
    }

    /** Shared storage that takes the row but has no room for the file. */
    public static class FullMediaProvider extends MediaProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            return null;
        }
    }

    /** Shared storage of the test: one table of images, files under a temporary folder. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Value given in every row's DATE_ADDED column.
         */
        static final long ADDED = 1_700_000_000L;
        File root;
        /**
         * Inserted file paths; a row's id is its index plus one.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // RELATIVE_PATH and DISPLAY_NAME are joined with no separator between them, so the
            // relative path must end in one, as the asserted suffix shows.
            File file = new File(root, values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            paths.add(file.getPath());
            // The id is the new list size, so the first insert gets 1 and the next gets 2.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = new File(paths.get((int) ContentUris.parseId(uri) - 1));
                // Parent folders and the file are created on first open, since insert only records
                // the path.
                file.getParentFile().mkdirs();
                file.createNewFile();
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED});
            // The selection argument is a LIKE pattern; dropping the % signs turns it into a
            // substring test on the stored path.
            String part = args == null ? null : args[0].replace("%", "");
            for (int i = 0; i < paths.size(); i++) {
                // A URI ending in digits names one row, matched by id; any other URI matches every
                // path containing the pattern.
                boolean one = uri.getLastPathSegment().matches("\\d+");
                if (one ? ContentUris.parseId(uri) == i + 1 : paths.get(i).contains(part)) {
                    cursor.addRow(new Object[]{i + 1, paths.get(i), ADDED});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
