/*
 * Queues authorization records as JSON strings, persists the queue to shared preferences, and
 * uploads the records one at a time. Record building, persistence and upload start run on
 * ThreadUtil's single thread, which orders access to the shared authorizeRecords set. appendRecord
 * builds a record and persistCache saves the set. uploadNextRecord then takes an arbitrary pending
 * record, adds the phone ID and posts it. The record is removed and the next upload chained only
 * when the server answers true. A failure leaves the record queued until another record is added
 * or the cache is loaded again.
 */
package com.lanmenix.iot.common.authorizerecord;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.authorizerecord.AuthorizeRecordApi;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeUtil;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeManager {

    public static final String DEFAULT_SCENE_CODE = String.valueOf(9);
    public static final String DEFAULT_OPERATION_CODE = String.valueOf(11);
    private static final String KEY_CACHE = "KEY_AUTHORIZE_CACHED";
    /**
     * Holds the pending records. Because it is a HashSet, identical JSON strings collapse into
     * one, and iteration order does not follow creation order.
     */
    private static final Set<String> authorizeRecords = new HashSet<>();
    /**
     * True while an upload is in flight. It is volatile because onUploadResult can clear it from
     * the network callback instead of the background thread.
     */
    private static volatile boolean uploading = false;

    private @interface SceneCode {}

    private @interface OperationCode {}

    public static void loadCachedRecordsAsync() {
        runInBackground(() -> loadCachedRecords());
    }

    /**
     * Merges the stored set into memory and, when anything was stored, starts uploading. Records
     * added earlier are kept, since addAll merges rather than replaces.
     */
    private static void loadCachedRecords() {
        Set<String> allAuthorizeRecord = SPUtils.get(LibApp.getApplication(), KEY_CACHE, Collections.<String>emptySet());
        if (allAuthorizeRecord != null && !allAuthorizeRecord.isEmpty()) {
            authorizeRecords.addAll(allAuthorizeRecord);
            uploadPendingAsync();
        }
    }

    public static void recordAuthorize(Device device) {
        recordAuthorizeWithOperation(device, "3");
    }

    /**
     * A null device records nothing. BAND and WATCH share scene code "3". A type with no case
     * falls back to its toInt value as a string, so a type whose toInt is 12 gives "12".
     */
    public static void recordAuthorizeWithOperation(Device device, String operation) {
        if (device == null) {
            return;
        }

        String sceneCode = null;

        switch (device.getDeviceType()) {
            case BAND:
            case WATCH:
                sceneCode = "3";
                break;
            case SMART_SCALE:
                sceneCode = "4";
                break;
            case LAMP:
                sceneCode = "5";
                break;
            case SMART_OUTLET:
                sceneCode = "6";
                break;
            case AC_CONTROL:
                sceneCode = "7";
                break;
            case HEADSET:
                sceneCode = "8";
                break;
            case CAMERA:
                sceneCode = "2";
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(sceneCode)) {
            sceneCode = String.valueOf(device.getDeviceType().toInt());
        }

        // The device name is sent as deviceId and the MAC as deviceMacCode.
        addRecord(sceneCode, operation, device.getName(), device.getMac());
    }


    public static void addRecord(String sceneCode, String operation, String deviceID, String deviceMacCode) {
        addRecordWithClickTime(sceneCode, operation, deviceID, deviceMacCode, "");
    }

    /**
     * An empty clickTime means the creation time is used, and every record made through here
     * carries the same fixed policy version.
     */
    public static void addRecordWithClickTime(String sceneCode, String operation, String deviceID, String deviceMacCode, String clickTime) {
        addRecordAsync(sceneCode, operation, deviceID, deviceMacCode, clickTime, "20231022");
    }

    /**
     * A null or empty sceneIds does nothing. status must have at least as many entries as
     * sceneIds.
     */
    public static void recordBatch(String[] sceneIds, int[] status) {
        if (sceneIds == null || sceneIds.length <= 0) {
            return;
        }

        runInBackground(() -> addBatchRecords(sceneIds, status));
    }

    private static void addBatchRecords(String[] sceneIds, int[] status) {
        for (int index = 0; index < sceneIds.length; index++) {
            // Status 0 becomes operation "1" and any other value becomes "2". Device fields, click
            // time and policy version stay empty, and each record is queued as its own background
            // task.
            addRecordAsync(hashSceneId(sceneIds[index]), status[index] == 0 ? "1" : "2", "", "", "", "");
        }
    }

    /**
     * Produces the decimal String.hashCode of the id, which can be negative. For example, "ab"
     * gives 97*31+98 = 3105.
     */
    private static String hashSceneId(String id) {
        return String.valueOf(id.hashCode());
    }

    private static void addRecordAsync(String sceneCode, String operation, String deviceID, String deviceMacCode, String clickTime, String policyVersion) {
        // Taken on the calling thread before the task is queued, so the time reflects when the
        // record was requested, not when the task runs.
        final String currentDate = TimeUtil.formatDateTime(new Date());
        runInBackground(() -> saveAndPersist(sceneCode, operation, deviceID, deviceMacCode, currentDate, clickTime, policyVersion));
    }

    /**
     * Attempts an upload after every save, which is also how a record whose upload failed earlier
     * gets retried.
     */
    private static void saveAndPersist(String sceneCode, String operation, String deviceID, String deviceMacCode, String currentDate, String clickTime, String policyVersion) {
        appendRecord(sceneCode, operation, deviceID, deviceMacCode, currentDate, clickTime, policyVersion);
        uploadPendingAsync();
    }

    private static void appendRecord(String sceneCode, String operation, String deviceID, String deviceMacCode, String currentDate, String clickTime, String policyVersion) {
        try {
            JSONObject json = new JSONObject();
            json.put("sceneCode", sceneCode);
            json.put("operation", operation);
            json.put("deviceId", deviceID);
            json.put("deviceMacCode", deviceMacCode);
            // the given click time is sent, or the time the record was created when none is given
            json.put("clickTime", TextUtils.isEmpty(clickTime) ? currentDate : clickTime);
            json.put("deviceVersion", AppUtil.getVersionNameQuiet(LibApp.getContext()));
            json.put("policyVersion", policyVersion);
            // A record whose fields and formatted time match an existing one adds nothing new.
            authorizeRecords.add(json.toString());
        } catch (Exception e) {
            LogUtil.errorAndSave("transform Authorize record (sceneCode: " + sceneCode + ", operation:" + operation + ") to json failed -> " + e.getMessage(), LogPath.AUTHORIZE_LOG);
            e.printStackTrace();
        }
        // Runs even when building the JSON failed, in which case it rewrites the cache with the
        // unchanged set.
        persistCache();
    }

    /**
     * Writes the live set. An empty set removes the key instead of storing an empty one.
     */
    private static void persistCache() {
        final Set<String> copy = authorizeRecords;
        if (copy.isEmpty()) {
            SPUtils.remove(LibApp.getContext(), KEY_CACHE);
        } else {
            SPUtils.put(LibApp.getContext(), KEY_CACHE, copy);
        }
    }

    private static void uploadPendingAsync() {
        runInBackground(() -> uploadNextRecord());
    }

    /**
     * Keeps to one request in flight, and sends nothing while local_region is empty in
     * preferences; records stay queued in the meantime.
     */
    private static void uploadNextRecord() {
        if (uploading || TextUtils.isEmpty(SPUtils.get(LibApp.getContext(), "local_region", ""))) {
            return;
        }

        final String record = peekRecord();
        if (record == null) {
            return;
        }

        uploading = true;
        // The callback keeps the unmodified record so that the later remove matches the stored
        // string, which has no phone ID.
        uploadRecord(record, (success) -> onUploadResult(record, success));
    }

    /**
     * A false or failed reply only clears the flag and keeps the record. A true reply hands
     * removal back to the background thread.
     */
    private static void onUploadResult(String record, Boolean success) {
        if (!success) {
            uploading = false;
            return;
        }

        uploadRecordAsync(record);
    }

    /**
     * Returns an arbitrary pending record, or null when the set is empty.
     */
    private static String peekRecord() {
        final Set<String> authorizeRecords = AuthorizeManager.authorizeRecords;
        Iterator<String> iterator = authorizeRecords.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    private static void uploadRecordAsync(String record) {
        runInBackground(() -> removeUploadedRecord(record));
    }

    /**
     * The flag is cleared before the next upload is queued so it does not block uploadNextRecord.
     * The chain continues until the set is empty or a request fails.
     */
    private static void removeUploadedRecord(String record) {
        uploading = false;
        authorizeRecords.remove(record);
        persistCache();
        uploadPendingAsync();
    }

    private static void uploadRecord(String record, Consumer<Boolean> callback) {
        // phoneUniqueID is added only to the copy that gets sent.
        String recordWithPhoneID = appendPhoneUniqueId(record);
        ObservableUtils.ioToMainThread(NetworkHelper.createService(AuthorizeRecordApi.class)
                .saveAuthorizeRecord(RequestBody.create(NetworkHelper.JSON_MEDIA_TYPE, recordWithPhoneID)))
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean s) {
                        dispatchResult(s);
                    }

                    private void dispatchResult(Boolean s) {
                        CallbackUtils.accept(callback, s);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtil.errorAndSave("upload authorize record to server failed -> " + msg, LogPath.AUTHORIZE_LOG);
                        CallbackUtils.accept(callback, false);
                    }
                });
    }

    /**
     * If the record cannot be parsed, it is sent unchanged without the phone ID.
     */
    private static String appendPhoneUniqueId(String record) {
        try {
            final JSONObject recordJson = new JSONObject(record);
            recordJson.put("phoneUniqueID", AppUtil.getDeviceId(LibApp.getContext()));
            return recordJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return record;
        }
    }

    private static void runInBackground(Runnable runnable) {
        ThreadUtil.runOnSingleThread(runnable);
    }
}
