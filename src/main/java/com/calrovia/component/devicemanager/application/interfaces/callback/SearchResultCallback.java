package com.calrovia.component.devicemanager.application.interfaces.callback;

import com.calrovia.component.devicemanager.device.dto.device.LSEDeviceInfo;

/** A scale of the searched product came into range, with its signal strength. */
public interface SearchResultCallback {

    void onSearchResult(LSEDeviceInfo deviceInfo, int rssi);
}
