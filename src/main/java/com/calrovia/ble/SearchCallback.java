package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

/** Hears the scales a search finds. */
public interface SearchCallback {
    void onSearchResults(LsDeviceInfo lsDevice);
}
