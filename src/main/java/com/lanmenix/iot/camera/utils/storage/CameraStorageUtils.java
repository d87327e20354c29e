/*
 * Bridges camera media between app file paths and MediaStore: it loads thumbnails, lists album
 * images and videos under a directory, copies legacy mp4 recordings into the record directory, and
 * wipes the cache folders. On Android Q and later, thumbnail lookup and import go through
 * AndroidQStorageQueryUtils and AndroidQStorageSaveUtils. The album queries have no version check
 * and read each row's _data column, returning rows newest first with DATE_ADDED converted from
 * seconds to milliseconds. No state is kept between calls; each method gets its own
 * ContentResolver and closes any cursor it opens.
 */
package com.lanmenix.iot.camera.utils.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanmenix.iot.camera.activity.main.album.AlbumDataBean;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.IOUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage utility classes under Android Q
 */
public class CameraStorageUtils {

    /**
     * Load thumbnails according to local path
     * Under Android Q, the corresponding Uri is looked up by the local path and loaded;
     * otherwise the image is loaded by its path
     */
    public static void loadThumbnail(Context context, String filePath, ImageView imageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri;
            // A ".mp4" suffix selects the video collection; any other path is looked up among
            // images.
            if (filePath.endsWith(".mp4")) {
                uri = AndroidQStorageQueryUtils.getMediaUriByPath(context, filePath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            } else {
                uri = AndroidQStorageQueryUtils.getMediaUriByPath(context, filePath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            // The lookup returns null when no row has this exact _data value or the resolver is
            // missing, and control then falls through to the path-based load.
            if (uri != null) {
                Glide.with(context).load(uri).into(imageView);
                return;
            }
        }
        // Reached below Android Q, or on Q and later when no MediaStore row matched.
        GlideHelper.loadImage(context, filePath, imageView);
    }

    /**
     * Query all pictures under the current folder
     * @param context context
     * @param dcimPath photo album directory
     * @return List<AlbumDataBean.AlbumBean>
     */
    public static List<AlbumDataBean.AlbumBean> queryImageAlbums(Context context, String dcimPath) {
        // Filter criteria
        String selection = MediaStore.Images.Media.DATA + " LIKE ?";
        // Wrapping in % makes this a substring match: dcimPath "/DCIM/Cam" matches
        // "/storage/emulated/0/DCIM/Cam/a.jpg" and any other path containing it.
        String[] selectionArgs = new String[]{"%" + dcimPath + "%"};
        // Return column names
        String[] projection = {};
        List<AlbumDataBean.AlbumBean> albumList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection,
                selectionArgs, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        // Rows with no _ID column are skipped; the index is used for nothing else.
                        if (idIndex == -1) {
                            continue;
                        }

                        // local path
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                        // Time added, converted from seconds to milliseconds
                        long taken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))*1000;

                        AlbumDataBean.AlbumBean albumBean = new AlbumDataBean.AlbumBean();
                        albumBean.setFileName(path);
                        albumBean.setTime(taken);
                        albumList.add(albumBean);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    IOUtil.closeCursor(cursor);
                }
            }
        }

        // Never null: empty when the resolver or cursor is null or nothing matched.
        return albumList;
    }

    /**
     * Query all videos under the current directory
     * @param context context
     * @param dcimPath photo album directory
     * @return List<AlbumDataBean.AlbumBean>
     */
    public static List<AlbumDataBean.AlbumBean> queryVideoAlbums(Context context, String dcimPath) {
        // Filter criteria
        String selection = MediaStore.Video.Media.DATA + " LIKE ?";
        String[] selectionArgs = new String[]{"%" + dcimPath + "%"};
        // Return column names
        String[] projection = {};
        List<AlbumDataBean.AlbumBean> albumList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " desc");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                        if (idIndex == -1) {
                            continue;
                        }

                        // local path
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                        // Time added, converted from seconds to milliseconds
                        long taken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))*1000;
                        // Video length, milliseconds
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                        // Derives the thumbnail beside the video: "/DCIM/Cam/clip.mp4" first
                        // becomes "/DCIM/Cam/clip.jpg".
                        int index = path.lastIndexOf(".");
                        String thumbPath = null;
                        if (index != -1) {
                            thumbPath = path.substring(0, index) + ".jpg";
                        }

                        // If the .jpg is absent, the .png name is used without checking that it
                        // exists; a path with no dot keeps thumbPath null.
                        if (index != -1 && !FileUtil.fileExists(thumbPath)) {
                            thumbPath = path.substring(0, index) + ".png";
                        }

                        AlbumDataBean.AlbumBean albumBean = new AlbumDataBean.AlbumBean();
                        albumBean.setFileName(path);
                        albumBean.setTime(taken);
                        albumBean.setDuration(duration);
                        albumBean.setFilePath(thumbPath);
                        // Only video beans set this flag; queryImageAlbums leaves it at its
                        // default.
                        albumBean.setVideo(true);
                        albumList.add(albumBean);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    IOUtil.closeCursor(cursor);
                }
            }
        }

        return albumList;
    }


    /**
     * Copy the existing App local mp4 files into the record directory if they are not there yet
     */
    public static void importLegacyVideos(Context context, String queryDirectory) {
        // Only Android Q needs to be processed
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            return;
        }

        File file = new File(queryDirectory);
        // A plain file is not scanned; listFiles below also returns null for a missing or
        // unreadable directory.
        if(file.isFile()){
            return;
        }

        File[] listFiles = file.listFiles();
        if(listFiles == null){
            return;
        }

        // This value builds the absolute target path checked for existence, and the same getter
        // supplies the relative path passed to saveVideoFile.
        String recordDirectory = CameraPathUtils.getDcimRecordPath();
        for(File videoFile : listFiles){
            String fileName = videoFile.getName();
            // The test has no dot, so "clip.mp4" matches, as does any other name ending in those
            // three letters.
            if(videoFile.getName().endsWith("mp4")){
                String targetPath = recordDirectory + "/" + fileName;
                File targetFile = new File(targetPath);
                LogUtil.saveVerbose("save "+videoFile.getPath()+" to "+targetPath+"  exiest "+targetFile.exists());
                // Files already present at the target path are skipped, so repeated imports do not
                // add duplicates for them.
                if(!targetFile.exists()){
                    // The returned path is ignored; a failed save is only printed inside
                    // saveVideoFile, and the loop goes on to the next file.
                    AndroidQStorageSaveUtils.saveVideoFile(context, videoFile.getPath(), CameraPathUtils.getDcimRecordPath(), null);
                }
            }
        }
    }


    /**
     * To clear the cache, delete the cache directory
     */
    public static void clearCameraCache() {
        // Each directory is deleted separately.
        deleteFileQuietly(CameraPathUtils.getCacheSnapshotPath());
        deleteFileQuietly(CameraPathUtils.getCacheRecordPath());
        deleteFileQuietly(CameraPathUtils.getCachePlaybackPath());
        deleteFileQuietly(CameraPathUtils.getCacheAlarmDownPath());
    }


    /**
     * The IOException is printed and swallowed, so a failure on one cache directory does not stop
     * clearCameraCache from deleting the rest.
     */
    private static void deleteFileQuietly(String path) {
        try {
            FileUtil.deleteDirectory(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
