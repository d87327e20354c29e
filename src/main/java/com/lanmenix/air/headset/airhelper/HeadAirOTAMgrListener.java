/*
 * Reports a firmware-over-the-air transfer to its listener through separate callbacks. These cover
 * textual state and percentage progress, single and dual fota info, and available action updates.
 * The end of a transfer is signalled as completion, error, low headset battery or interruption,
 * using the fota library's info and action enum types.
 */
package com.lanmenix.air.headset.airhelper;

import com.lorvevel.android.lib.fota.actionEnum.DualActionEnum;
import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;
import com.lorvevel.android.lib.fota.fotaInfo.DualFotaInfo;
import com.lorvevel.android.lib.fota.fotaInfo.SingleFotaInfo;

public interface HeadAirOTAMgrListener {
    /**
     * Fota传输进行中的当前更新状态
     */
    void notifyStatus(String stateName);

    /**
     * Fota传输进行中的当前百分比
     */
    void onProgressUpdated(int percentage);

    void onSingleFotaInfoUpdated(SingleFotaInfo info);

    void onDualFotaInfoUpdated(DualFotaInfo info);

    void onAvailableSingleActionUpdated(SingleActionEnum action);

    void onAvailableDualActionUpdated(DualActionEnum action);

    /**
     * Fota传输进行中的状态说明
     */
    void notifyStateEnum(String description);

    /**
     * Fota传输完成提示
     */
    void notifyCompleted(String description);

    /**
     * Fota传输出错
     */
    void notifyError(String description);

    /**
     * 耳机电池电量不足
     */
    void notifyBatterLevelLow();

    void notifyInterrupted(String description);
}
