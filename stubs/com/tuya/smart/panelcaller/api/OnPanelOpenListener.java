// Stand-in for the Tuya panel SDK (not served by any registry): device panels are React Native pages of the vendor; no panel host is in this build.
package com.tuya.smart.panelcaller.api;

/** Told when a device panel page has opened. */
public interface OnPanelOpenListener {
    void onOpenPanel(String panelName, long time);
}
