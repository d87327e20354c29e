/*
 * Holds the settings for one watch-face run: the file path, a unique ID, whether to only transfer
 * or also apply, and a listener for state updates. The transfer and operation listeners read
 * isOnlyTranslateWatchFile from the setter's config.
 */
package com.cylalia.ble.watch;

import com.cylalia.ble.watch.callback.WatchPlateCallBack;

/**
 * 辅助设置表盘的参数对象
 */
public class WatchPlateSetConfig {
    public String filePath;
    public String uniqueID;
    public boolean isOnlyTranslateWatchFile = true;//默认仅仅转译表盘文件（仅仅生成文件，但是并不设置到手表，设置到手表需要使用公开的方法来进行设置）
    public WatchPlateCallBack.IAutoSetPlateCallBack stateListener;

    @Override
    public String toString() {
        return "WatchPlateSetConfig{" +
                "filePath='" + filePath + '\'' +
                ", uniqueID='" + uniqueID + '\'' +
                ", isOnlyTranslateWatchFile=" + isOnlyTranslateWatchFile +
                ", stateListener=" + stateListener +
                '}';
    }
}
