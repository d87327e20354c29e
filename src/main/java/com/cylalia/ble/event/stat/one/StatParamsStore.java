/*
 * A lazily created singleton that stores a single value, the last IP, through PrefsHelper, in
 * storage opened under PREFS_NAME.
 */
package com.cylalia.ble.event.stat.one;

import android.content.Context;

import com.cylalia.ble.common.AppContextHolder;
import com.cylalia.ble.common.PrefsHelper;

/**
 * 类说明: 日志参数记录类
 */

class StatParamsStore extends PrefsHelper {
    private static final String PREFS_NAME = "LOG_STAT_PARAS";
    private static final String LAST_IP_KEY = "last_ip";


    private static StatParamsStore instance;

    public static final StatParamsStore getInstance() {
        // The first call creates the instance and opens its storage with the context from
        // AppContextHolder, so that holder must supply a context by then.
        if (instance == null) {
            instance = new StatParamsStore();
            instance.initPrefs(AppContextHolder.getContext());
        }
        return instance;
    }

    @Override
    public void initPrefs(Context context) {
        super.init(context, PREFS_NAME);
    }

    public String getLastIp() {
        // Passes an empty string as the fallback value for when no IP has been stored.
        return getString(LAST_IP_KEY, "");
    }

    public void setLastIp(String last_ip) {
        putString(LAST_IP_KEY, last_ip);
    }


}
