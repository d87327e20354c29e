/*
 * Callbacks that HeadSetManager forwards from MMI events, with the battery level widened to an int
 * from 0 to 255.
 */
package com.lanmenix.air.headset.airhelper;

public interface ManagerKeyActionListener {
    void notifyAgentIsRight(boolean isAgentRight);

    void notifyPartnerIsExisting(boolean isPartnerExisting);

    void OnBattery(byte mask, int level);

    void notifyGetKeyAction(byte isLeft, byte[] mPairingData);

    void notifySetKeyActionStatus(byte idLeft, boolean isLeft);
}
