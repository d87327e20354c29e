package com.lanmenix.link.sport.modules.sport.other;

/**
 * @Desc 运动开始回调[成功，失败]
 */
public interface ISportStartCallBack {
    /**
     * 运动开始成功
     */
    void sportStartSuccess();

    /**
     * 运动开始失败
     */
    void sportStartFaild();

    /**
     * 运动开始失败-低电量
     */
    void sportStartFaildByLowPower();
}
