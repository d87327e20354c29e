/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.fota.fotaInfo;

public class DualFotaInfo {
    public String agentVersion;
    public byte agentAudioChannelSetting;
    public byte partnerAudioChannelSetting;
}
