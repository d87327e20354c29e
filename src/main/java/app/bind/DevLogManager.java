/*
 * Collects numbered chunks of a device log and writes them, ordered by sequence number, into a
 * dated CSV file under logDirectory. The handler's five-second timeout message (what 1) gates
 * intake: addLogData only accepts a chunk while that message is pending, cancels it, stores the
 * chunk, and then either writes the file once logTotal chunks are held or re-arms the timeout. If
 * the timeout fires first, whatever chunks are held are written anyway. The file write runs on the
 * same worker thread, and every outcome is relayed to the shared callback field.
 */
package app.bind;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralvalia.ble.common.model.entity.DeviceLogData;
import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ByteUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevLogManager {
    /**
     * Chunk contents keyed by sequence number; a repeated sn replaces the earlier bytes and does
     * not raise the count that is compared with logTotal.
     */
    public HashMap<Integer, byte[]> logDataMap = new HashMap<>();
    public Handler handler;
    /**
     * Receives progress fractions, the directory path on success, and failures; every use checks
     * it for null first.
     */
    public AsyncBleCallback<String, BleError> callback;
    public String logDirectory;
    /**
     * Number of chunks expected; reaching it ends collection without waiting for the timeout.
     */
    public int logTotal;

    public DevLogManager() {

        MessageHandlerThread handlerThread = new MessageHandlerThread("DevLogManager-worker");
        handlerThread.start();
        // Messages run on the worker thread's looper, so the timeout branch and the posted write
        // both run off the caller's thread.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 接收日志超时，生产日志文件
                if (msg.what == 1) {
                    // On timeout a partial set of chunks is still written; only an empty map gives
                    // a plain timeout failure.
                    if (logDataMap.entrySet().size() > 0) {
                        writeLogFile(logDataMap, new AsyncBleCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                String log = (String) o;
                                if (DevLogManager.this.callback != null) {
                                    DevLogManager.this.callback.sendSuccessMessage(log);
                                }
                            }

                            @Override
                            public void onFailure(BleError error) {
                                if (DevLogManager.this.callback != null) {
                                    // Any write failure in the timeout path is reported as a
                                    // timeout error instead of the original error.
                                    DevLogManager.this.callback.sendFailureMessage(new BleError(-1, "timeout"));
                                }
                            }
                        });
                    } else {
                        if (DevLogManager.this.callback != null) {
                            DevLogManager.this.callback.sendFailureMessage(new BleError(-1, "timeout"));
                        }
                    }
                }
            }
        };
    }

    /**
     * 添加手表日志
     *
     * @param logData 当前的日志数据
     * @param cb      添加成功或者失败的回调
     */
    public void addLogData(DeviceLogData logData, AsyncBleCallback<Void, BleError> cb) {
        // A chunk counts only while a timeout message is pending; with none pending the chunk is
        // dropped and cb gets no call. After the final chunk no timeout is re-posted, so later
        // chunks are ignored.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
            logDataMap.put(logData.getSn(), logData.getContent());
            BleLogger.i("ralvalia-wa-devLog", "DevLogData logData.sn:" + logData.getSn() + " logStart.total:" + this.logTotal + " mLogDataMap.size:" + this.logDataMap.size());
            // Example: with logTotal 3, chunks with sn 1, 2 and 3 bring the size to 3 and trigger
            // the write; with logTotal 0 the first chunk triggers it.
            if (this.logDataMap.entrySet().size() >= this.logTotal) {
                if (this.callback != null) {
                    this.callback.sendProgressMessage(1f);
                }
                writeLogFile(this.logDataMap, new AsyncBleCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        String log = (String) o;
                        if (DevLogManager.this.callback != null) {
                            DevLogManager.this.callback.sendSuccessMessage(log);
                        }
                    }

                    @Override
                    public void onFailure(BleError error) {
                        if (DevLogManager.this.callback != null) {
                            DevLogManager.this.callback.sendFailureMessage(error);
                        }
                    }
                });
            } else {
                // Progress is the held-chunk count over logTotal, so 2 of 5 gives 0.4; here
                // logTotal exceeds the count, so it cannot be zero.
                int percent = this.logDataMap.entrySet().size();
                if (this.callback != null) {
                    this.callback.sendProgressMessage((float) percent / this.logTotal);
                }
                // Re-arming the timeout lets the next chunk be accepted and makes a stalled
                // transfer still end in a write.
                handler.sendMessageDelayed(Message.obtain(handler, 1), 5000L);
            }
            // cb is told the chunk was accepted in both branches, before the asynchronous write
            // finishes.
            cb.sendSuccessMessage(null);
        }
    }

    /**
     * Checks run on the calling thread, then merging and writing are posted to the worker thread.
     * A null or empty logDirectory fails at once; an empty map succeeds with a null result.
     */
    public final void writeLogFile(HashMap<Integer, byte[]> dataMap, AsyncBleCallback<String, BleError> finishCb) {
        if (TextUtils.isEmpty(this.logDirectory)) {
            if (finishCb != null) {
                finishCb.sendFailureMessage(new BleError("log file path error"));
            }
        } else if (dataMap.isEmpty()) {
            if (finishCb != null) {
                finishCb.sendSuccessMessage(null);
            }
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    FileWriter fos = null;
                    byte[] finalBytes = null;
                    // Entries are sorted by ascending sequence number so chunks join in order
                    // whatever the map's iteration order.
                    List<Map.Entry<Integer, byte[]>> list = new ArrayList(dataMap.entrySet());
                    Collections.sort(list, new Comparator<Map.Entry<Integer, byte[]>>() {
                        @Override
                        public int compare(Map.Entry<Integer, byte[]> o1, Map.Entry<Integer, byte[]> o2) {
                            return o1.getKey() - o2.getKey();
                        }
                    });
                    for (Map.Entry<Integer, byte[]> mapping : list) {
                        // An empty buffer is replaced by the next chunk instead of being
                        // concatenated.
                        if (ByteUtil.isEmpty(finalBytes)) {
                            finalBytes = mapping.getValue();
                        } else {
                            finalBytes = ByteUtil.concat(finalBytes, mapping.getValue());
                        }
                    }

                    BleLogger.i("ralvalia-wa-devLog", "onReceive finalBytes.length:" + (finalBytes == null ? 0 : finalBytes.length));
                    if (!ByteUtil.isEmpty(finalBytes)) {
                        String log = new String(finalBytes);

                        String logFilePath = DevLogManager.this.logDirectory;
                        Date now = new Date();
                        long nowTs = System.currentTimeMillis();
                        now.setTime(nowTs);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                        String fileDate = formatter.format(now);

                        File f = new File(logFilePath);
                        if (f.isDirectory()) {
                            // Files accepted by OldDevCsvFilter for this formatter and the current
                            // time are deleted before writing.
                            File[] oldFiles = f.listFiles(new OldDevCsvFilter(DevLogManager.this, formatter, nowTs));

                            if (oldFiles != null) {
                                for (File oldFile : oldFiles) {
                                    oldFile.delete();
                                }
                            }
                        } else {
                            f.mkdirs();
                        }

                        // Finds the first unused logs_dev_<date>_<n>.csv name and keeps the last
                        // existing one in pre; with _0 and _1 present, the loop stops at _2 and
                        // pre is _1.
                        int suffix = 0;
                        File pre = null;
                        File newFile = new File(f, String.format("logs_dev_%s_%s.csv", fileDate, suffix));
                        while (newFile.exists()) {
                            pre = newFile;
                            suffix++;
                            newFile = new File(f, String.format("logs_dev_%s_%s.csv", fileDate, suffix));
                        }

                        File writeToFile = newFile;
                        // The log is appended to the latest existing file while it is under 512000
                        // bytes; otherwise the new numbered file is used. With _1 at 100 KiB the
                        // log goes to _1, and at 600 KiB it goes to _2.
                        if (pre != null && pre.length() < 500 * 1024) {
                            writeToFile = pre;
                        }

                        try {
                            fos = new FileWriter(writeToFile, true);
                            fos.append(log);
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            // On a write error the writer is closed if it was opened, close errors
                            // are ignored, and a failure is reported.
                            if (fos != null) {
                                try {
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e2) {
                                }
                            }
                            if (finishCb != null) {
                                finishCb.sendFailureMessage(new BleError("log file write error"));
                            }
                            return;
                        }

                        if (finishCb != null) {
                            // Success carries the directory path, not the name of the file
                            // written.
                            finishCb.sendSuccessMessage(DevLogManager.this.logDirectory);
                        }
                    }
                }
            });
        }
    }
}
