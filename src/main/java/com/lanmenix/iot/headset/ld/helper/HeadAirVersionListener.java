package com.lanmenix.iot.headset.ld.helper;

import com.lorvevel.android.lib.fota.actionEnum.DualActionEnum;
import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;

/**
 * Version query callbacks, using the same Lorvevel action enums as the update listener.
 */
public interface HeadAirVersionListener {
    void onSingleVersionAction(SingleActionEnum action);
    void onDualVersionAction(DualActionEnum action);
    void onVersionReceived(String 		mgs);
}
