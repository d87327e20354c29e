package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGIotDevice;

import java.util.List;

/**
 * The IoT devices shown on the watch: sync, update and delete them, and read what the watch
 * changed or misses.
 */
public interface TGIotDeviceManager {

    void deleteIotDevice(TGIotDevice device, TGCallback<Void> callback);

    void deleteIotDeviceItems(TGIotDevice device, TGCallback<Void> callback);

    void queryChangedIotDevice(TGProgressCallback<List<TGIotDevice>> callback);

    void queryMissedIcon(TGCallback<List<String>> callback);

    void syncIotDevice(List<TGIotDevice> devices, TGProgressCallback<Void> callback);

    void updateIotDevice(TGIotDevice device, TGCallback<Void> callback);

    void updateIotDeviceItems(TGIotDevice device, TGCallback<Void> callback);
}
