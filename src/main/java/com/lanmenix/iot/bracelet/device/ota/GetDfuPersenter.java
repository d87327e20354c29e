/*
 * Extends the watch presenter base with a log path under LogPath.logDir and two public flags that
 * start false; this class never changes them.
 */
package com.lanmenix.iot.bracelet.device.ota;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.mvp.IBaseView;

public abstract class GetDfuPersenter<V extends IBaseView> extends UpDateDfuLogStatePresenter<V> {

    public static final String dfuLogPath = LogPath.logDir + "/dfuLog";
    public boolean dfuRunning = false;
    public boolean dfuCancelled = false;

}
