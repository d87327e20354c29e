// Stand-in for the Tuya panel SDK (not served by any registry): device panels are React Native pages of the vendor; no panel host is in this build.
package com.tuya.smart.panelcaller.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/** Opens a device's panel page. */
public abstract class AbsPanelCallerService extends MicroService {
    public abstract void goPanelWithCheckAndTip(Context context, String devId);

    public abstract void registerPanelOpenListener(OnPanelOpenListener listener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener listener);
}
