/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.mmi;

import com.lorvevel.android.lib.transport.LorvevelLink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key, battery and game-mode requests to the earbuds. Requests go nowhere in the stand-in, so
 * no answer reaches the listeners.
 */
public class LorvevelMmiMgr {
    private final LorvevelLink link;
    private final Map<String, OnLorvevelMmiClientAppListener> listeners = new ConcurrentHashMap<>();

    public LorvevelMmiMgr(LorvevelLink link) {
        this.link = link;
    }

    public void registerMmiClientAppListener(String key, OnLorvevelMmiClientAppListener listener) {
        listeners.put(key, listener);
    }

    public void unRegisterMmiClientAppListener(String key) {
        listeners.remove(key);
    }

    public void getGameModeState() {
    }

    public void setGameModeState(boolean enable) {
    }

    public void checkPartnerExistence() {
    }

    public void checkAgentChannel() {
    }

    public void getKeyAction(boolean toAgent, boolean toPartner) {
    }

    public void setKeyAction(byte[] data, boolean toPartner) {
    }

    public void getBattery(boolean toAgent, boolean toPartner) {
    }
}
