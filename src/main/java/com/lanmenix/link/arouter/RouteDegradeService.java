/*
 * ARouter degrade service that the router calls when a route cannot be found. It saves a debug
 * line with the lost postcard to the log directory, then passes the postcard to handleLostRoute.
 */
package com.lanmenix.link.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * Global degrade service, implements {@link DegradeService}.
 * Logs routes that could not be found.
 */

public class RouteDegradeService implements DegradeService {
    /**
     * Holds the application context taken in init, so the service keeps no reference to an
     * Activity.
     */
    Context context;
    @Override
    public void onLost(Context context, Postcard postcard) {
        LogUtil.debugAndSave("onLost "+postcard, LogPath.logDir);
        handleLostRoute(postcard);
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean handleLostRoute(Postcard post) {
        boolean handled = false;
        return handled;
    }

    /**
     * Navigation callback that only records each of the four outcomes, found, lost, arrival and
     * interrupt, to the log directory with a retry route prefix.
     */
    private static class RetryRouteLogCallback implements NavigationCallback {
        @Override
        public void onFound(Postcard postcard) {
            LogUtil.debugAndSave("retry route : onFound "+postcard, LogPath.logDir);
        }

        @Override
        public void onLost(Postcard postcard) {
            LogUtil.debugAndSave("retry route : onLost "+postcard, LogPath.logDir);
        }

        @Override
        public void onArrival(Postcard postcard) {
            LogUtil.debugAndSave("retry route : onArrival "+postcard, LogPath.logDir);
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            LogUtil.debugAndSave("retry route : onInterrupt "+postcard, LogPath.logDir);
        }
    }
}
