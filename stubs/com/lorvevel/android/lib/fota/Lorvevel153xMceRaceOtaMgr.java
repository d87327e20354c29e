/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.fota;

import com.lorvevel.android.lib.fota.fotaSetting.FotaDualSettings;
import com.lorvevel.android.lib.fota.fotaSetting.FotaSingleSettings;
import com.lorvevel.android.lib.transport.LorvevelLink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Firmware update over the link. Without a connected device an update ends at once with an
 * error, and version queries get no answer.
 */
public class Lorvevel153xMceRaceOtaMgr {
    private final LorvevelLink link;
    private final Map<String, OnLorvevelFotaStatusClientAppListener> listeners = new ConcurrentHashMap<>();

    public Lorvevel153xMceRaceOtaMgr(LorvevelLink link) {
        this.link = link;
    }

    public void registerListener(String key, OnLorvevelFotaStatusClientAppListener listener) {
        listeners.put(key, listener);
    }

    public void unregisterListener(String key) {
        listeners.remove(key);
    }

    public void queryDualFotaInfo() {
    }

    public void querySingleFotaInfo(byte role) {
    }

    public void startDualFota(String agentFilePath, String partnerFilePath, FotaDualSettings settings) {
        for (OnLorvevelFotaStatusClientAppListener listener : listeners.values()) {
            listener.notifyError(link.isConnected() ? "fota unsupported" : "not connected");
        }
    }

    public void startSingleFota(String filePath, FotaSingleSettings settings, byte role) {
        for (OnLorvevelFotaStatusClientAppListener listener : listeners.values()) {
            listener.notifyError(link.isConnected() ? "fota unsupported" : "not connected");
        }
    }

    public void cancelSingleFota(byte role) {
    }

    public void cancelDualFota() {
    }
}
