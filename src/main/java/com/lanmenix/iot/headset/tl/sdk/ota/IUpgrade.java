package com.lanmenix.iot.headset.tl.sdk.ota;

import com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo;

import java.util.List;

/**
 * An upgrade path: isAvailable says whether it can run, and startUpgrade reports back through the
 * listener it is given.
 */
public interface IUpgrade {

    /**
     * 检查是否可以升级
     */
    boolean isAvailable();

    /**
     * 开始升级
     * @param infos 升级文件信息列表
     * @param upgradeListener 升级反馈
     */
    boolean startUpgrade(List<UpgradeFileInfo> infos,IUpgradeListener upgradeListener);

}
