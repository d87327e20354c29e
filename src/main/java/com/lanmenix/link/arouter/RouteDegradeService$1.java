package com.lanmenix.link.arouter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * Navigation callback that logs every stage of a retried route with a "retry route" prefix.
 */
class RouteDegradeService$1 implements NavigationCallback {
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
