/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.mmi;

import java.util.List;

public interface OnLorvevelMmiClientAppListener {
    void OnBattery(byte status, byte level);

    void notifyAgentIsRight(boolean state);

    void notifyPartnerIsExisting(boolean existing);

    void notifyGetKeyAction(byte role, byte[] data);

    void notifySetKeyActionStatus(byte status, boolean isRight);

    void notifyGameModeState(byte gameModeOnOff);

    void OnGameModeStateChanged(boolean enable);

    void OnAncTurnOn(byte curveIndex);

    void OnAncTurnOff(byte ancIndex);

    void OnPassThrough(byte curveIndex);

    void OnRespSuccess(String response);

    void OnFindMeState(byte status);

    void notifyAncStatus(byte status);

    void notifySetVpIndex(boolean result);

    void notifyQueryVpLanguage(List<String> languages);

    void notifyGetVpIndex(byte index);

    void notifyReloadNv(byte role, boolean result);

    void notifyResetState(byte role, byte state);
}
