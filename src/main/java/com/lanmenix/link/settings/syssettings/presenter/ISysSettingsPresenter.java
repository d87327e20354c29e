package com.lanmenix.link.settings.syssettings.presenter;

/** What the settings hub asks of its presenter: the current region's site and the wearable entry. */
public interface ISysSettingsPresenter {
    /** Shows the site of regionCode, first from the local list, then from the list fetched for clueCode. */
    void updateRegion(String clueCode, String regionCode);

    /** Shows the wearable entries when a band or watch is bound. */
    void loadDeviceDomains();
}
