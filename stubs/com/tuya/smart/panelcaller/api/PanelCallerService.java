// Stand-in for the Tuya panel SDK (not served by any registry): device panels are React Native pages of the vendor; no panel host is in this build.
package com.tuya.smart.panelcaller.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open listeners; with no panel host, no panel opens, so none is told. */
public class PanelCallerService extends AbsPanelCallerService {
    private final List<OnPanelOpenListener> listeners = new ArrayList<>();

    @Override
    public void goPanelWithCheckAndTip(Context context, String devId) {
    }

    @Override
    public synchronized void registerPanelOpenListener(OnPanelOpenListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void unregisterPanelOpenListener(OnPanelOpenListener listener) {
        listeners.remove(listener);
    }
}
