/*
 * Carries the settings LogConfigs.init reads: an app context, a log folder, a level and extra
 * paths, whose defaults (empty folder, level 0, empty list) make LogConfigs use its own fallbacks.
 */
package com.lanmenix.iot.common.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LogInitPara {
    private Context context;
    private String logDir = "";
    private int logLevel = 0;
    private List<String> extraPaths = new ArrayList<>();

    public Context getContext() {
        return context;
    }

    public LogInitPara setContext(Context context) {
        this.context = context;
        return this;
    }

    String getLogDir() {
        return logDir;
    }

    int getLogLevel() {
        return logLevel;
    }

    List<String> getExtraPaths() {
        return extraPaths;
    }
}
