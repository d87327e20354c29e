/*
 * Implements TGIotDeviceManager by passing every call, with its arguments and callback as given,
 * to the IoT device API obtained from the session. Results and failures therefore reach the
 * caller's callback from that API.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGIotDevice;

import java.util.List;

class IotDeviceManagerImpl implements TGIotDeviceManager {
    private final DeviceSession api;

    public IotDeviceManagerImpl(DeviceSession api) {
        // The IoT API is fetched from the session on each call rather than stored here, so each
        // call uses whatever the session returns at that moment.
        this.api = api;
    }


    @Override
    public void deleteIotDevice(TGIotDevice device, TGCallback<Void> callback) {
        api.getIotDeviceApi().deleteIotDevice(device, callback);
    }

    @Override
    public void deleteIotDeviceItems(TGIotDevice device, TGCallback<Void> callback) {
        api.getIotDeviceApi().deleteIotDeviceItems(device, callback);
    }

    @Override
    public void queryChangedIotDevice(TGProgressCallback<List<TGIotDevice>> callback) {
        api.getIotDeviceApi().queryChangedIotDevice(callback);
    }

    @Override
    public void queryMissedIcon(TGCallback<List<String>> callback) {
        api.getIotDeviceApi().queryMissedIcon(callback);
    }

    @Override
    public void syncIotDevice(List<TGIotDevice> devices, TGProgressCallback<Void> callback) {
        api.getIotDeviceApi().syncIotDevice(devices, callback);
    }

    @Override
    public void updateIotDevice(TGIotDevice device, TGCallback<Void> callback) {
        api.getIotDeviceApi().updateIotDevice(device, callback);
    }

    @Override
    public void updateIotDeviceItems(TGIotDevice device, TGCallback<Void> callback) {
        api.getIotDeviceApi().updateIotDeviceItems(device, callback);
    }
}
