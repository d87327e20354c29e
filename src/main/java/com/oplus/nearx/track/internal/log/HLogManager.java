/*
 * Wraps the logging library's Logger in a process-wide singleton that writes track logs to files
 * under the app's external cache directory. A static block checks whether the Logger class can be
 * loaded, and init, logDebug and uploadLogs return early when it cannot. init must succeed once
 * with the Application before logDebug or uploadLogs do anything, because both skip work while
 * logger is null. Both also require setDebugEnabled(true). init builds the logger with file-only
 * output, seven-day expiry, empty IMEI and OpenID providers and the current process name, and logs
 * upload results.
 */
package com.oplus.nearx.track.internal.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oplus.log.Logger;
import com.oplus.log.Settings;
import com.oplus.log.uploader.UploadManager;
import com.oplus.nearx.track.StdId;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.utils.ProcessUtil;
import com.oplus.nearx.track.internal.utils.TrackExtKt;

import java.io.File;

public class HLogManager {

    /**
     * Set once by the static block: false when the Logger class fails to load, which makes most
     * operations no-ops.
     */
    private static boolean available;

    private Logger logger = null;

    private Application application;

    private String tracePkg;

    /**
     * Record name passed to checkUpload when an upload is requested.
     */
    private final String logRecordName = "log_record";

    /**
     * Set only at the very end of init, so an init that stops early because the external cache dir
     * is null can be retried by a later call.
     */
    private boolean initialized = false;

    private boolean debugEnabled = false;

    private static HLogManager instance;

    static {
        try {
            // Catching Throwable also covers NoClassDefFoundError and similar linkage errors, not
            // only ClassNotFoundException.
            Class.forName(Logger.class.getName());
            available = true;
        } catch (Throwable e) {
            available = false;
        }
    }

    public static HLogManager getInstance() {
        // The instance is built lazily and checked again inside the lock, so two threads racing on
        // the first call still create only one instance.
        if (instance == null) {
            synchronized (HLogManager.class) {
                if (instance == null) {
                    instance = new HLogManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        if (!available) return;
        if (initialized) {
            return;
        }
        this.application = application;
        String productId = GlobalConfigHelper.INSTANCE.getProductId();
        StdId localStdId = GlobalConfigHelper.INSTANCE.getStdId();
        File externalCacheDir = application.getExternalCacheDir();
        // Without external storage there is nowhere to write log files, so init gives up and
        // leaves initialized false.
        if (externalCacheDir == null) {
            TrackExtKt.getLogger().i("HLog", "HLog external cache dir unavailable", null);
            return;
        }
        // Yields <externalCacheDir>/Statistics/track_log, which is used for both the log files and
        // the mmap cache.
        String logPath = externalCacheDir.getAbsolutePath() + File.separator + "Statistics" + File.separator + "track_log";
        TrackExtKt.getLogger().i("HLog", "logPath：" + logPath, null);
        // For example, the package com.example.app gives the trace package com.example.app.track.
        tracePkg = application.getPackageName() + ".track";
        Logger.Builder builder = Logger.newBuilder()
                .withHttpDelegate(new DefaultHttpDelegate())
                .logFilePath(logPath)
                .mmapCacheDir(logPath)  //mmap文件的输出目录
                .fileLogLevel(Log.VERBOSE)  //日志写入文件的等级
                .consoleLogLevel(-1)  //logcat打印日志的等级
                .fileExpireDays(7)  //日志文件的过期天数
                .setTracePkg(tracePkg)
                .setImeiProvider(new Settings.IImeiProvider() {
                    @Override
                    public String getImei(Context context) {
                        return "";
                    }
                })
                .setOpenIdProvider(new Settings.IOpenIdProvider() {
                    @Override
                    public String getOpenId(Context context) {
                        return "";
                    }
                });
        // Any Throwable from reading the process name or from the setter is only logged, and the
        // logger is then built without a process name.
        try {
            String processName = ProcessUtil.INSTANCE.getCurrentProcessName();
            if (!TextUtils.isEmpty(processName)) {
                builder.setProcessName(processName);
            }
        } catch (Throwable e) {
            TrackExtKt.getLogger().i("HLog", "HLog don't support setProcessName", null);
        }

        logger = builder.create(application);

        // The listener only reports upload results to the track logger and changes no state.
        logger.setUploaderListener(new UploadManager.UploaderListener() {
            @Override
            public void onUploadFail(int i, String s, String s1, String s2, String s3) {
                TrackExtKt.getLogger().i("HLog", "onUploadFail:" +
                        "i:" + i +
                        "s:" + s +
                        "s1:" + s1 +
                        "s2:" + s2 +
                        "s3:" + s3, null);
            }

            @Override
            public void onUploadSuccess(String s, String s1, String s2, String s3) {
                TrackExtKt.getLogger().i("HLog", "onUploadSuccess:" +
                        "s:" + s +
                        "s1:" + s1 +
                        "s2:" + s2 +
                        "s3:" + s3, null);
            }
        });
        initialized = true;
    }

    private HLogManager() {

    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public void logDebug(String tag, String msg) {
        // Messages are dropped unless debug is enabled and init has produced a logger.
        if (!available || !debugEnabled) return;
        if (logger != null) {
            logger.getSimpleLog().d(tag, msg);
        }
    }

    public void uploadLogs() {
        if (!available || !debugEnabled) return;
        if (logger != null) {
            // Starts an upload check for log_record with an empty second argument, and nothing
            // acts on the completion callback.
            logger.checkUpload(logRecordName, "", new UploadManager.UploadCheckerListener() {
                @Override
                public void onUploadCheckCompletion(boolean b, String s, String s1, String s2, String s3, String s4) {

                }
            });
        }
    }

    public boolean isAvailable() {
        return available;
    }
}
