/*
 * Installs one watch face on a connected watch from a downloaded zip and blocks the thread that
 * calls run until the install ends. run chooses the album path for CLOUD_NEW dials that are
 * DialTransfEntity objects, and the cloud path otherwise. Both paths unzip into a tmp folder
 * beside the zip, find the .watch file, delete the dial being replaced if there is one, and then
 * hand the new dial to the SDK. The worker methods run on a computation thread. Either onCompleted
 * or reportSyncFailure closes the task by clearing the tmp folder, reporting to the callback and
 * setting finished under lock.
 */
package com.lanmenix.iot.bracelet.talbeto;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.model.dials.DialBody;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ZipUtils;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGCloudDial;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.TGDial;
import com.talbeto.sdk.TGDialManager;
import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.TGPhotoDialBuilder;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SyncWatchFaceTask implements TGDialManager.OnSyncDialListener, Runnable {

    private final DialPlateConfig dialPlateConfig;
    private final TGConnection connection;
    private final IOTACallback iotaCallback;
    private final Object lock = new Object();
    /**
     * Guarded by lock; set by onCompleted or reportSyncFailure to release run.
     */
    private boolean finished;

    /**
     * Set by whichever sync method runs; deleteTmpDir does nothing while it is null.
     */
    private String tmpDirPath;

    SyncWatchFaceTask(TGConnection connection, DialPlateConfig dialPlateConfig, IOTACallback iotaCallback) {
        this.connection = connection;
        this.iotaCallback = iotaCallback;
        this.dialPlateConfig = dialPlateConfig;
    }

    @Override
    public void run() {
        // Only the first dial entry is synced, so the list must hold at least one ServerFace.
        ServerFace serverFace = (ServerFace) dialPlateConfig.getDialPlateData().get(0);
        ServerFaceBean targetFace = serverFace.getmTargetFace();
        long targetId;
        if (targetFace != null) {
            // The replace id is the system dial id when positive, otherwise the user face id plus
            // 100, the same offset used for new dial ids. Example: system id 0 and user id 7 give
            // 107. With no target face the id is 0, which skips the delete step.
            if (targetFace.getSystemDialId() > 0) {
                targetId = targetFace.getSystemDialId();
            } else {
                targetId = targetFace.getFaceUserId() + 100;
            }
        } else {
            targetId = 0;
        }
        // The instanceof check keeps the cast on the next line from failing when the type code
        // matches but the object is not a DialTransfEntity.
        if (serverFace.getDialType() == DialTransfEntity.DialType.CLOUD_NEW.getType() && serverFace instanceof DialTransfEntity) {
            scheduleAlbumSync((DialTransfEntity) dialPlateConfig.getDialPlateData().get(0), (int) targetId);
        } else {
            scheduleCloudSync(serverFace.getId() + 100, serverFace.filePath, (int) targetId);
        }
        // The loop covers spurious wakeups and the case where the worker finished before the wait
        // began.
        synchronized (lock) {
            try {
                while (!finished) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and restores the interrupt flag.
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    private void scheduleCloudSync(int dialId, String targetFilePath, int replaceDialId) {
        TGLogger.d("companion app - 同步表盘：dialId=" + dialId + "， replaceId=" + replaceDialId);
        // The work is moved to another thread so that run can reach its wait while unzipping and
        // transfer happen there.
        ThreadUtil.runOnComputation(() -> syncCloudDial(targetFilePath, replaceDialId, dialId));
    }


    private void syncCloudDial(String filePath, int replaceDialId, int dialId) {
        File dialFile = new File(filePath);
        // The tmp folder sits next to the zip and is emptied first, so files from an earlier sync
        // can't be picked up by findWatchFile.
        tmpDirPath = dialFile.getParent() + File.separator + "tmp";
        deleteTmpDir();

        String watchFile = null;
        // A failed unzip leaves watchFile null, which ends in reportSyncFailure.
        if (ZipUtils.unzip(filePath, tmpDirPath)) {
            watchFile = findWatchFile(new File(tmpDirPath));
        }

        if (!TextUtils.isEmpty(watchFile)) {
            TGLogger.d("companion app - 云表盘：" + watchFile);
            TGDialManager dialManager = connection.getDialManager();
            // The listener is attached before the delete, so a failed delete's cleanup in
            // reportSyncFailure detaches it as well.
            dialManager.addOnSyncDialListener(this);
            if (replaceDialId > 0) {
                String cloudDialPath = watchFile;
                // The old dial is deleted first, and the new one is sent only after the delete
                // succeeds; a failed delete aborts the install.
                dialManager.deleteDial(replaceDialId).execute(new TGCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        onDialDeleted(data);
                    }

                    private void onDialDeleted(Integer data) {
                        dialManager.syncDial(new TGCloudDial(dialId, cloudDialPath));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        reportSyncFailure();
                    }
                });
            } else {
                dialManager.syncDial(new TGCloudDial(dialId, watchFile));
            }
        } else {
            TGLogger.e("companion app - 云表盘文件不存在：" + dialId);
            reportSyncFailure();
        }
    }

    /**
     * Depth-first search that returns the first path ending in ".watch". A plain file with another
     * suffix, or a folder that listFiles can't read, yields null. Order within a folder follows
     * listFiles, which has no fixed order, so when there are several .watch files any one may be
     * chosen.
     */
    private String findWatchFile(File dir) {
        if (dir.isFile()) {
            String path = dir.getAbsolutePath();
            return path.endsWith(".watch") ? path : null;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String path = findWatchFile(file);
                if (path != null) {
                    return path;
                }
            }
        }
        return null;
    }

    private void scheduleAlbumSync(DialTransfEntity dialEntity, int replaceDialId) {
        ThreadUtil.runOnComputation(() -> syncAlbumDial(dialEntity, replaceDialId));
    }

    private void syncAlbumDial(DialTransfEntity dialTransfEntity, int replaceDialId) {
        int timeColor = dialTransfEntity.getTimeColor();
        int timePosition = dialTransfEntity.getTimePosition();
        List<DialBody> dialBodies;
        // Unless the first body is a DialImageNumber, the color and position come from the entity
        // itself.
        if (null != (dialBodies = dialTransfEntity.getListDialBody()) && dialBodies.size() > 0) {
            DialBody dialBody = dialBodies.get(0);
            if (dialBody instanceof DialTransfEntity.DialImageNumber) {
                DialTransfEntity.DialImageNumber imageNumber = (DialTransfEntity.DialImageNumber) dialBody;
                timeColor = imageNumber.colorBg;
                // The body's position is shifted by one before matching TimePosition in
                // position.json; for example, body position 0 selects the entry with TimePosition
                // 1.
                timePosition = imageNumber.timePosition + 1;
            }
        }
        TGLogger.d(String.format(Locale.getDefault(), "timeColor=0X%x, timePosition=%d", timeColor, timePosition));

        File watchFile = null;
        String timePositionStr = "";

        // 解压缩全部文件
        File dialFile = new File(dialTransfEntity.filePath);
        tmpDirPath = dialFile.getParent() + File.separator + "tmp";
        deleteTmpDir();

        if (ZipUtils.unzip(dialTransfEntity.filePath, tmpDirPath)) {
            // 按时间位置查找表盘文件
            File positionFile = new File(tmpDirPath, "position.json");
            // A failed unzip, a missing or empty position.json, or no matching entry each leave
            // watchFile null and end in reportSyncFailure.
            JSONObject positionEntry = findPositionEntry(positionFile, timePosition);
            if (positionEntry != null) {
                String watchFileName = positionEntry.optString("WatchFile");
                watchFile = new File(tmpDirPath, watchFileName);
                JSONArray location = positionEntry.optJSONArray("Location");
                if (location != null) {
                    // Location is passed on as its JSON text; without a Location array, an empty
                    // string is sent instead.
                    timePositionStr = location.toString();
                }
            }
        }

        if (watchFile != null) {
            // The dial id uses the same plus-100 offset as the cloud path. The background is the
            // entity's first bitmap, so getBitmaps must not be empty.
            TGDial tgDial = new TGPhotoDialBuilder()
                    .setDialId(dialTransfEntity.getId() + 100)
                    .setFilePath(watchFile.getAbsolutePath())
                    .setBackground(dialTransfEntity.getBitmaps().get(0))
                    .setColor(timeColor)
                    .setTimePosition(timePositionStr)
                    .build();
            TGDialManager dialManager = connection.getDialManager();
            if (replaceDialId > 0) {
                dialManager.deleteDial(replaceDialId).execute(new TGCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        onDialDeleted(data);
                    }

                    private void onDialDeleted(Integer data) {
                        // On this path the listener is attached only after the delete succeeds,
                        // unlike the cloud path.
                        dialManager.addOnSyncDialListener(SyncWatchFaceTask.this);
                        dialManager.syncDial(tgDial);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        reportSyncFailure();
                    }
                });
            } else {
                dialManager.addOnSyncDialListener(this);
                dialManager.syncDial(tgDial);
            }
        } else {
            TGLogger.e("companion app - 相册表盘文件不存在：" + dialTransfEntity.getId());
            reportSyncFailure();
        }
    }

    /**
     * Returns the first object in the JSON array whose TimePosition equals the argument; an object
     * without the field counts as 0. Empty file contents or malformed JSON give null.
     */
    private JSONObject findPositionEntry(File positionJson, int timePosition) {
        String json = FileUtil.readFileToString(positionJson.getPath());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null && object.optInt("TimePosition") == timePosition) {
                    return object;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onProgress(int progress) {
        if (iotaCallback != null) {
            // SDK progress is passed on unchanged as the callback's stage value.
            iotaCallback.onStage(progress);
        }
    }

    @Override
    public void onCompleted() {
        // Clears the unzipped files before reporting, then detaches the listener and releases run.
        deleteTmpDir();

        if (iotaCallback != null) {
            iotaCallback.onComplete();
        }
        connection.getDialManager().removeOnSyncDialListener(this);
        synchronized (lock) {
            finished = true;
            lock.notify();
        }
    }

    @Override
    public void onError(Throwable e) {
        reportSyncFailure();
    }

    /**
     * Every failure, whatever its cause, is reported as error code -1 after the tmp folder is
     * cleared. It then detaches the listener and releases run, the same as onCompleted.
     */
    private void reportSyncFailure() {
        deleteTmpDir();

        if (iotaCallback != null) {
            iotaCallback.onErrorCode(-1);
        }
        connection.getDialManager().removeOnSyncDialListener(this);
        synchronized (lock) {
            finished = true;
            lock.notify();
        }
    }

    private void deleteTmpDir() {
        if (!TextUtils.isEmpty(tmpDirPath)) {
            FileUtil.deleteAllFiles(tmpDirPath);
        }
    }
}
