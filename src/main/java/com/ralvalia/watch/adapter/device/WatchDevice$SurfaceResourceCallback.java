/*
 * Handles the watch's reply to a request to start adding one surface resource. On success, the
 * result object is not read; a SurfaceDataUploader given this callback, and with it the device,
 * resource and caller callback, is posted to the worker handler. On failure, the error and the
 * caller callback are passed to the device's failure method.
 */
package com.ralvalia.watch.adapter.device;

import app.request.dispatch.SurfaceDataUploader;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.watch.adapter.model.entity.DeviceSurfaceInfo;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.entity.PBSurface;

public class WatchDevice$SurfaceResourceCallback extends AsyncProtocolCallback<PBSurface.SurfaceAddStartResult, BleError> {
    public final WatchDevice device;
    public final DeviceSurfaceInfo.Surface.Resource resource;
    public final AsyncBleCallback<Void, BleError> callback;

    public WatchDevice$SurfaceResourceCallback(WatchDevice device, DeviceSurfaceInfo.Surface.Resource resource, AsyncBleCallback callback) {
        this.device = device;
        this.resource = resource;
        this.callback = callback;
    }


    @Override
    public void onFailure(BleError watchError) {
        device.failure(watchError, callback);
    }

    @Override
    public void onSuccess(PBSurface.SurfaceAddStartResult surfaceAddStartResult) {
        BleHandler.getWorkerHandler().post(new SurfaceDataUploader(this));
    }
}
