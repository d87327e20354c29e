package com.lanmenix.iot.headset.tl.sdk.ota;

/**
 * Upgrade callbacks; each one carries the name of the item being upgraded, so one listener can
 * follow several items.
 */
public interface IUpgradeListener {

    /**
     * 当前升级进度
     * @param name 名称
     * @param progress 进度
     */
    void onProgress(String name,int progress) ;

    /**
     * 升级失败
     * @param name 名称
     * @param error 错误码
     */
    void onFailed(String name,int error);

    /**
     * Finished.
     * @param name 名称
     */
    void onFinish(String name);
}
