/*
 * Collects the folders that hold log files and settles where this module's own logs go. init first
 * appends the LogPath folder fields to the shared logPaths list, then checks its parameters, keeps
 * them, and appends any extra paths and finally the resolved log folder; resolveLogDir and
 * getLogLevel read the kept parameters afterwards. The LogPath fields are read at the moment init
 * runs, so LogPath.setRootFolder has to come first. Each init call appends again, and the list
 * keeps duplicates.
 */
package com.lanmenix.iot.common.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogConfigs {
    /**
     * Copy-on-write lists: a reader iterating one sees a fixed snapshot while another thread
     * appends.
     */
    static List<String> logPaths = new CopyOnWriteArrayList<>();
    static List<String> ignoredPaths = new CopyOnWriteArrayList<>();

    private static LogInitPara initPara;

    public static void init(LogInitPara para) {
        registerLogPaths();

        // These checks run after registerLogPaths, so a call that throws here has already appended
        // the LogPath folders.
        if (para == null) throw new RuntimeException("init para can not be null");
        if (para.getContext() == null) throw new RuntimeException("app context can not be null");


        initPara = para;

        if (para.getExtraPaths() != null && initPara.getExtraPaths().size() > 0) {
            logPaths.addAll(initPara.getExtraPaths());
        }

        // Added last; skipped when it resolves to "" (no folder in the parameters and external
        // storage not mounted).
        String folder = resolveLogDir();
        if (!TextUtils.isEmpty(folder)) {
            logPaths.add(folder);
        }

    }

    /**
     * Swaps only the context once init has run; otherwise runs init with a new LogInitPara, whose
     * empty folder, level 0 and empty extra list fall back to defaults. A null context on that
     * first path makes init throw.
     */
    public static void initWithContext(Context context) {
        if (initPara == null) {
            init(new LogInitPara().setContext(context));
        } else {
            initPara.setContext(context);
        }
    }

    private static String logDir = "";

    /**
     * Resolves once and caches in logDir, where "" means not yet resolved. A folder from the
     * parameters wins; otherwise it builds <external storage>/<appFolder>/Log/ble_sdk, e.g.
     * /sdcard/<appFolder>/Log/ble_sdk. If storage is not mounted the result stays "", so the next
     * call tries again.
     */
    static String resolveLogDir() {
        if (logDir.equals("")) {
            if (initPara != null && !TextUtils.isEmpty(initPara.getLogDir())) {
                logDir = initPara.getLogDir();
            } else {
                String path = "";
                boolean sdStatus = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (sdStatus) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(LogPath.appFolder).append(File.separator).append("Log").append(File.separator).append("ble_sdk");
                    path = sb.toString();
                    sb.setLength(0);
                }
                logDir = path;
            }
        }

        return logDir;
    }

    /**
     * A level of 0 or below, or no parameters yet, falls back to 7.
     */
    static int getLogLevel() {
        if (initPara != null && initPara.getLogLevel() > 0) {
            return initPara.getLogLevel();
        }

        return 7;
    }

    static void registerLogPaths() {
        List<String> paths = LogConfigs.getLogPaths();
        paths.add(LogPath.bindDir);
        paths.add(LogPath.dfuDir);
        paths.add(LogPath.flashLogDir);
        paths.add(LogPath.endCallDir);
        paths.add(LogPath.connectNoticeDir);
        paths.add(LogPath.unbindDir);
        paths.add(LogPath.sportDir);
        paths.add(LogPath.bleSdkDir);
        paths.add(LogPath.serverDir);
        paths.add(LogPath.agpsDir);
        paths.add(LogPath.googleFitDir);
        paths.add(LogPath.notificationDir);
        paths.add(LogPath.bandDataDir);
        paths.add(LogPath.scanDir);
        paths.add(LogPath.syncDir);
        paths.add(LogPath.weatherLocationDir);
        paths.add(LogPath.weatherDir);
        paths.add(LogPath.bugDir);
        paths.add(LogPath.bleDir);
        paths.add(LogPath.thirdPlatformDir);
        paths.add(LogPath.crashDir);
        paths.add(LogPath.tuyaDir);
        paths.add(LogPath.smartScaleDir);
        paths.add(LogPath.headsetDir);
        paths.add(LogPath.pushDir);
        paths.add(LogPath.logDir + File.separator + "dfuLog");
        paths.add(LogPath.logDir + File.separator + "headset");
        paths.add(LogPath.controllerDir);


    }

    public static List<String> getLogPaths() {
        return logPaths;
    }

    public static List<String> getIgnoredPaths() {
        return ignoredPaths;
    }

}
