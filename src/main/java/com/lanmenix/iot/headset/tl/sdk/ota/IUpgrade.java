package com.lanmenix.iot.headset.tl.sdk.ota;

import com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo;

import java.util.List;

/**
 * An upgrade path: startUpgrade reports back through the listener it is given, and cancelUpgrade
 * stops it.
 */
public interface IUpgrade {

    /**
     * 取消升级
     */
    boolean cancelUpgrade();

    /**
     * 开始升级
     * @param infos 升级文件信息列表
     * @param upgradeListener 升级反馈
     */
    boolean startUpgrade(List<UpgradeFileInfo> infos,IUpgradeListener upgradeListener);

}
