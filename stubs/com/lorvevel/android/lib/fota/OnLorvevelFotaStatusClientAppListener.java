/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.fota;

import com.lorvevel.android.lib.fota.actionEnum.DualActionEnum;
import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;
import com.lorvevel.android.lib.fota.fotaInfo.DualFotaInfo;
import com.lorvevel.android.lib.fota.fotaInfo.SingleFotaInfo;

public interface OnLorvevelFotaStatusClientAppListener {
    void notifyError(String error);

    void notifyStatus(String status);

    void notifyCompleted(String completed);

    void notifyWarning(String warning);

    void notifyInterrupted(String interrupted);

    void notifyStateEnum(String state);

    void notifyBatterLevelLow();

    void notifyClientExistence(boolean existing);

    void onAvailableDualActionUpdated(DualActionEnum action);

    void onAvailableSingleActionUpdated(SingleActionEnum action);

    void onDualFotaInfoUpdated(DualFotaInfo info);

    void onSingleFotaInfoUpdated(SingleFotaInfo info);

    void onProgressUpdated(String stage, int completedStages, int totalStages, int completedTasks, int totalTasks);
}
