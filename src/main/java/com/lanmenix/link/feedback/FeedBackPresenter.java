/*
 * Handles a feedback submission. The picked images and videos are uploaded one at a time, and each
 * returned URL is written into one shared form map. Recent log folders are then zipped, the
 * archive is uploaded as logUrl, and the map is posted as feedback. Control runs from
 * uploadFeedback through uploadImages, cleanupAndSubmit, zipAndUpload, zipLogs and uploadLogFile
 * to submitFeedback, with logZipFile shared between zipping, uploading and deleteLogZip.
 * Separately, the presenter builds a firmware version string from stored devices and turns a
 * content Uri into a LocalMedia, with a thumbnail for videos.
 */
package com.lanmenix.link.feedback;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.ZipUtils;
import com.lanmenix.link.Constants;
import com.lanmenix.link.api.feedback.FeedbackApiHelper;
import com.lanmenix.link.bean.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Map;

public class FeedBackPresenter extends BasePresenter<IFeedBackView> {
    /**
     * Day window for log zipping. zipLogs resets it to 10 on each run and halves it while the
     * archive is too big, so afterwards it holds the last window used.
     */
    private int logDays = 10;

    /**
     * Image uploads and every later step run on the io scheduler, so the map is filled and read
     * off the main thread. The map passed in is the same object that submitFeedback finally sends,
     * so the caller's own entries travel with the uploaded URLs.
     */
    public void uploadFeedback(List<LocalMedia> photos, Map<String, String> map) {
        Observable.just(photos)
                .observeOn(Schedulers.io())
                .concatMap(list -> uploadImages(map, list))
                .subscribe(s -> cleanupAndSubmit(map, s));
    }

    /**
     * Uploads each item in order with blockingSubscribe, so one upload ends before the next
     * begins. Keys follow list position, not success. For three items where the second is a video
     * over 50 MB, only image1Url and image3Url are set. A failed upload is only logged and leaves
     * its key absent.
     */
    private ObservableSource<Boolean> uploadImages(Map map, List list) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            String path = resolveUploadPath((LocalMedia) list.get(i));
            final String imageKey = String.format("image%sUrl", i + 1);
            // An empty path means resolveUploadPath rejected the item, so it is skipped and gets
            // no key.
            if (!TextUtils.isEmpty(path)) {
                FileApiHelper.Companion.uploadFile(path)
                        .observeOn(Schedulers.io())
                        .blockingSubscribe(new BaseObserver() {
                            @Override
                            public void onSuccess(Object o) {
                                handleImageUrl((String) o);
                            }

                            public void handleImageUrl(String s) {
                                map.put(imageKey, s);
                                LogUtil.d("\u56fe\u7247\u4e0a\u4f20\u6210\u529f" + imageKey + "\tresult:\n" + s, LogPath.serverDir);
                            }

                            @Override
                            public void onFailed(int errCode, String errMsg) {
                                LogUtil.d("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25" + imageKey + " photos.get(j)=" + path + "AGException== errCode: " + errCode + ", errMsg: " + errMsg, LogPath.serverDir);
                            }
                        });
            }
        }

        // Emits once every upload has finished. The image keys are written from each upload's
        // own callback before this point.
        return Observable.just(Boolean.TRUE);
    }

    /**
     * Runs on the single TRUE from uploadImages, so every successful image key is already in map
     * before the log step starts.
     */
    private void cleanupAndSubmit(Map map, Boolean s) throws Exception {
        FeedbackUtil.Companion.clearCache();
        zipAndUpload(map);
    }

    /**
     * Sends the finished map. On success the submit control is enabled, and on failure it is
     * disabled. Both branches check isAttachView because the response may arrive after the view is
     * gone. With no attached view, the auto-dispose helper is given a null lifecycle owner.
     */
    public void submitFeedback(Map<String, String> map) {
        FeedbackApiHelper.Companion.createFeedback(map)
                .as(AutoDisposeUtils.autoDispose(isAttachView() ? getView().getLifecycleOwner() : null))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSubmitResult((String) o);
                    }

                    public void handleSubmitResult(String result) {
                        LogUtil.e("result==" + result, LogPath.serverDir);
                        if (isAttachView()) {
                            getView().setSubmitEnabled(true);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtil.e("errCode: " + errCode + " , errMsg: " + errMsg, LogPath.serverDir);
                        if (isAttachView()) {
                            getView().setSubmitEnabled(false);
                        }
                    }
                });
    }


    /**
     * Archive file under LogPath.rootDir. It is set by zipAndUpload and read by zipLogs,
     * uploadLogFileChain and deleteLogZip.
     */
    File logZipFile;

    /**
     * Feedback is submitted whether or not the log upload works; only success adds logUrl. Success
     * also prunes older files from four log folders, while failure removes only the zip, so local
     * logs are kept when they could not be sent.
     */
    private void uploadLogFile(String zipPath, Map<String, String> map) {
        FileApiHelper.Companion.uploadFile(zipPath).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                handleLogUploaded((String) o);
            }

            public void handleLogUploaded(String s) {
                LogUtil.d("log\u6587\u4ef6\u4e0a\u4f20\u6210\u529f,\u5220\u9664\u538b\u7f29\u6587\u4ef6,\u7ee7\u7eed\u4e0a\u4f20" + s, LogPath.serverDir);
                map.put("logUrl", s);
                submitFeedback(map);
                Observable.just(Boolean.TRUE)
                        .concatMap(b -> deleteFilesAndZip(zipPath, b))
                        .subscribe();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                submitFeedback(map);
                Observable.just(Boolean.TRUE)
                        .concatMap(b -> deleteZipFile(zipPath, b))
                        .subscribe();
                LogUtil.d("log\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25,\u5220\u9664\u538b\u7f29\u6587\u4ef6\uff0c\u7ee7\u7eed\u4e0a\u4f20 errCode: " + errCode + ", errMsg: " + errMsg, LogPath.serverDir);
            }
        });
    }

    /**
     * Prunes files older than a day from the app, log, server and band data folders, then removes
     * the archive. b only triggers the chain.
     */
    private static ObservableSource deleteFilesAndZip(String zipPath, Boolean b) throws Exception {
        FileUtil.deleteFilesOlderThanOneDay(Constants.APP_LOG_DIR);
        FileUtil.deleteFilesOlderThanOneDay(LogPath.logDir);
        FileUtil.deleteFilesOlderThanOneDay(LogPath.serverDir);
        FileUtil.deleteFilesOlderThanOneDay(LogPath.bandDataDir);
        // then delete the log zip file
        FileUtil.deleteFile(zipPath);
        return Observable.just(Boolean.TRUE);
    }

    private static ObservableSource deleteZipFile(String zipPath, Boolean b) throws Exception {
        FileUtil.deleteFile(zipPath);
        return Observable.just(Boolean.TRUE);
    }

    /**
     * Any old log.zip is removed first so the zipper writes a fresh archive. The two concatMap
     * steps ensure the upload starts only after zipLogs returns.
     */
    public void zipAndUpload(Map<String, String> map) {
        // compress several days file
        logZipFile = new File(LogPath.rootDir, "log.zip");
        if (logZipFile.exists()) {
            logZipFile.delete();
        }
        Observable.just(Boolean.TRUE)
                .concatMap(this::zipLogs)
                .concatMap(b -> uploadLogFileChain(map, b))
                .subscribe();
    }

    private ObservableSource<Boolean> zipLogs(Boolean b) throws Exception {
        ZipUtils zipUtils = new ZipUtils();
        // When otaEnabled is false, the app database is copied into the log folder so that it is
        // included in the archive.
        if (!BusImpl.otaEnabled) {
            copyFile(LibApp.getContext().getDatabasePath("realme.db").getAbsolutePath(), LogPath.logDir + "/realme.db");
        }

        try {
            logDays = 10;
            // halve the number of days until the zip fits the upload limit
            do {
                LogUtil.d("zipUploadLogSize zip file size:  in day: " + logDays, LogPath.serverDir);
                zipUtils.zipFolder(logDays, logZipFile.getAbsolutePath(), LogPath.logDir, LogPath.bandDataDir, LogPath.serverDir);
                LogUtil.d("zipUploadLogSize zip file size: " + FileUtil.sizeOf(logZipFile) + "  in day: " + logDays, LogPath.serverDir);
                // Halving trace: 10 days, then 5, 2 and 1 by integer division. At 1 day the loop
                // stops even if the archive is still over 50 MB, so that archive is uploaded as
                // is. An exception also ends the loop, and TRUE is still emitted, so the upload
                // step runs.
                if (FileUtil.sizeOf(logZipFile) > 50 * 1024 * 1024 && logDays > 1) { // 50M
                    LogUtil.debug("zipUploadLogSize " + logDays + " day zip file too big for upload size: " + FileUtil.sizeOf(logZipFile), LogPath.serverDir);
                    logZipFile.delete();
                    logDays /= 2;
                } else {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Observable.just(Boolean.TRUE);
    }

    private ObservableSource uploadLogFileChain(Map map, Boolean b) throws Exception {
        uploadLogFile(logZipFile.getAbsolutePath(), map);
        return Observable.just(Boolean.TRUE);
    }

    /**
     * Replaces dest with a copy of src made by FileChannel.transferTo over the file's length. If
     * src does not exist, dest is only deleted. Errors are printed, and both streams and both
     * channels are closed in finally.
     */
    private void copyFile(String src, String dest) {
        File inDBFile = new File(src);
        File outDBFile = new File(dest);
        if (outDBFile.exists()) {
            outDBFile.delete();
        }

        if (inDBFile.exists()) {
            FileInputStream inputStream = null;
            FileChannel inChannel = null;
            FileOutputStream outputStream = null;
            FileChannel outChannel = null;

            try {
                outputStream = new FileOutputStream(outDBFile);
                outChannel = outputStream.getChannel();

                inputStream = new FileInputStream(inDBFile);
                inChannel = inputStream.getChannel();

                long transferred = inChannel.transferTo(0, inDBFile.length(), outChannel);
                LogUtil.saveVerbose("cpDb2Sdcard2 transferTo: " + transferred);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeQuietly(outChannel);
                IOUtil.closeQuietly(outputStream);
                IOUtil.closeQuietly((Closeable) inputStream);
                IOUtil.closeQuietly(inChannel);
            }
        }
    }

    /**
     * Images use their own path. A video over 50 MB gives an empty string, which uploadImages
     * skips. Below Android Q a video's file path is used directly; from Q on, the video goes
     * through saveVideoToCache and that result is uploaded.
     */
    private String resolveUploadPath(LocalMedia media) {
        if (media.isImage()) {
            return media.getPath();
        }

        if (media.getSize() > 50 * 1024 * 1024) {
            LogUtil.d("upload video file too large size: " + media.getSize(), LogPath.logDir);
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return media.getPath();
        }

        return FeedbackUtil.Companion.saveVideoToCache(media);
    }

    public void deleteLogZip() {
        try {
            if (logZipFile.exists()) {
                logZipFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String firmwareVersion = "";

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * An empty mac loads every stored device and joins their versions; otherwise only that
     * device's version is used. The subscription is tied to the view's lifecycle owner.
     * firmwareVersion is written only when results arrive, so getFirmwareVersion can return the
     * old or empty value before then.
     */
    public void loadFirmwareVersions(String startMac) {
        if (TextUtils.isEmpty(startMac)) {
            DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                    .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                    .subscribe(devices -> buildFirmwareVersions(devices));
        } else {
            DeviceDomainDataSourceHelper.getInstance().loadDeviceByMac(startMac)
                    .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                    .subscribe(device -> useFirmwareVersion(device));
        }
    }

    /**
     * Joins the non-empty versions with commas and drops the final comma: versions "1.2", "" and
     * "3.0" give "1.2,3.0". If none are non-empty, firmwareVersion keeps its prior value.
     */
    private void buildFirmwareVersions(List devices) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < devices.size(); i++) {
            if (!TextUtils.isEmpty(((DeviceDomain) devices.get(i)).getFirmwareVersion())) {
                sb.append(((DeviceDomain) devices.get(i)).getFirmwareVersion()).append(",");
            }
        }
        if (sb.length() > 0) {
            firmwareVersion = sb.subSequence(0, sb.length() - 1).toString();
        }
        sb.setLength(0);
    }

    /**
     * An empty version leaves the prior value in place.
     */
    private void useFirmwareVersion(DeviceDomain device) throws Exception {
        if (!TextUtils.isEmpty(device.getFirmwareVersion())) {
            firmwareVersion = device.getFirmwareVersion();
        }
    }


    /**
     * Reads id, path, size, MIME type and name from the row for the Uri. Videos also get a
     * thumbnail: 300 by 300 through loadThumbnail from Android Q on, and the MINI_KIND thumbnail
     * from the file path below Q. A video with no thumbnail returns null; other media come back
     * without one.
     */
    public LocalMedia queryMedia(Uri uri) {
        String[] projection = {MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DISPLAY_NAME};

        ContentResolver cr = LibApp.getContext().getContentResolver();

        Cursor c = cr.query(uri, projection, null, null, null);
        // Only the first row is read, since the Uri is expected to match a single item.
        c.moveToFirst();
        int indexId = c.getColumnIndex(projection[0]);
        int indexPath = c.getColumnIndex(projection[1]);
        int indexSize = c.getColumnIndex(projection[2]);
        int indexType = c.getColumnIndex(projection[3]);
        int indexName = c.getColumnIndex(projection[4]);

        LocalMedia localMedia = new LocalMedia();
        localMedia.setId(c.getLong(indexId));
        localMedia.setUri(uri);
        localMedia.setSize(c.getLong(indexSize));
        localMedia.setType(c.getString(indexType));
        localMedia.setDisplayName(c.getString(indexName));
        localMedia.setPath(c.getString(indexPath));
        c.close();

        // videos need a thumbnail; give up if none can be loaded
        if (localMedia.isVideo()) {
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    bitmap = LibApp.getContext().getContentResolver().loadThumbnail(uri, new Size(300, 300), null);
                } catch (IOException e) {
                    bitmap = null;
                    LogUtil.d("loadThumbnail exception: " + e.getMessage(), LogPath.logDir);
                }
            } else {
                bitmap = ThumbnailUtils.createVideoThumbnail(localMedia.getPath(),
                        MediaStore.Video.Thumbnails.MINI_KIND);
            }

            if (bitmap == null) {
                LogUtil.d("load video thumbnail fail return null", LogPath.logDir);
                return null;
            }
            localMedia.setThumbnailBitmap(bitmap);
        }

        return localMedia;
    }
}
