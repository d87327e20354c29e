/*
 * Starts and tracks device flash-log dumps over BLE through one shared instance, whose constructor
 * registers a single common response listener. uploadFlashLog queues the caller's callback and,
 * only while idle, sends a JSON request on a background thread that names a newly created log
 * file. A device reply carrying responseCode clears the busy flag and notifies every queued
 * callback, so callers arriving while a request is pending share its one reply. collectDeviceLog
 * is a separate route that has BLEManager write the dump straight into a new file and reports on
 * finish.
 */
package com.lanmenix.iot.bracelet.ido.utils;

import com.lanmenix.iot.bracelet.contract.ota.FlashLogParam;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.veryfit.multi.nativeprotocol.Protocol;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.firmware.log.flash.ICollectFlashLogListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

public class IdoFlashLogUtil {
    private static IdoFlashLogUtil instance;
    /**
     * Command id passed to WriteJsonData for the log request; replies are matched against
     * responseCode, not this value.
     */
    int writeCommand = 5511;
    int responseCode = 5513;
    /**
     * Set false when a request is dispatched and reset only when a reply with responseCode
     * arrives, so overlapping uploads send one request.
     */
    boolean idle = true;
    /**
     * Format gives a 14-digit stamp, for example a year, month, day, hour, minute and second
     * packed as yyyyMMddHHmmss.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA);
    /**
     * Used as a stack: push and pop both work at the head, so the most recently queued callback is
     * notified first.
     */
    private Deque<IResultCallback> callbacks = new ArrayDeque<>();

    private IdoFlashLogUtil() {
        // Every common device response passes through this listener, whatever its code.
        BLEManager.registerDeviceResponseCommonCallBack((code, data) -> {
            onDeviceResponse(code, data);

        });
    }


    public static synchronized IdoFlashLogUtil getInstance() {
        if (instance == null) {
            synchronized (IdoFlashLogUtil.class) {
                instance = new IdoFlashLogUtil();
            }
        }
        return instance;

    }

    private synchronized void onDeviceResponse(int code, String data) {
        if (code == responseCode) {
            idle = true;
            // Empties the whole queue on one reply; an upload made after this point finds idle
            // true and sends a fresh request.
            while (!callbacks.isEmpty()) {
                IResultCallback callback = callbacks.pop();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

    public synchronized void uploadFlashLog(Device device, IResultCallback callback) {
        // Null callbacks are never stored, and one already queued (by equals) is not added again,
        // so it is notified once per reply.
        if (!callbacks.contains(callback) && callback != null)
            callbacks.push(callback);
        // Only the first call while idle dispatches; later calls just wait in the queue for the
        // same reply.
        if (idle) {
            idle = false;
            ThreadUtil.runWithTag(() -> sendFlashLogRequest(device), null);
        }
    }

    private void sendFlashLogRequest(Device device) {
        idle = false;
        FlashLogParam flashLogParam = new FlashLogParam();
        // Each request gets its own file path, serialised into FlashLogParam as JSON and sent as
        // bytes.
        flashLogParam.logPath = createLogFile(device.getMac());
        Protocol.getInstance().WriteJsonData(GsonUtil.toJson(flashLogParam).getBytes(), writeCommand);
    }

    public void collectDeviceLog(Device device, IResultCallback resultCallback){
        // Ignores the queue and idle flag entirely; 600 is passed unchanged to BLEManager.
        BLEManager.collectDeviceFlashLog(createLogFile(device.getMac()),600,new ICollectFlashLogListener(){

            @Override
            public void onStart() {
                LogUtil.debugAndSave("start dump device log", LogPath.syncDir);
            }

            @Override
            public void onFinish() {
                LogUtil.debugAndSave("finish dump device log", LogPath.syncDir);
                if (resultCallback!=null){
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Returns flashLogDir + mac + "_" + stamp + ".txt". Two calls for one mac within the same
     * second yield the same path, and the existing file is reused rather than recreated.
     */
    private String createLogFile(String mac) {
        Date date = Calendar.getInstance().getTime();
        File logPath = new File(LogPath.flashLogDir);
        if (!logPath.exists()) logPath.mkdirs();
        String path = LogPath.flashLogDir + mac + "_"
                + dateFormat.format(date) + ".txt";
        File file = new File(path);
        if (!file.exists())
            try {
                // A failure to create the file is only printed; the path is still returned.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return path;
    }

}
