package com.lanmenix.iot.headset.ld.helper;

import com.lorvevel.android.lib.fota.actionEnum.DualActionEnum;
import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;
import com.lorvevel.android.lib.fota.fotaInfo.DualFotaInfo;
import com.lorvevel.android.lib.fota.fotaInfo.SingleFotaInfo;

/**
 * Firmware update callbacks. Dual and single action and info callbacks follow the two Lorvevel FOTA
 * enum and info types imported here.
 */
public interface HeadAirOTAMgrListener {

    void onOtaStart();
    void onOtaProgress(int per);
    void onDualOtaAction(DualActionEnum action);
    void onSingleOtaAction(SingleActionEnum action);
    void onDualFotaInfo(DualFotaInfo fotaInfo);
    void onSingleFotaInfo(SingleFotaInfo fotaInfo);
    void onOtaStatus(String stausMessage);
    void onOtaError(String errMsg);
    void onOtaFinished(String mac);
    void onOtaCancelled(String status);
    void onOtaVersion(String mac);

}
