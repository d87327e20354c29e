/*
 * Starts a three-step chain. A setPhoneAppInfo failure goes to the protocol callback; otherwise
 * getDeviceInfo runs with GetDeviceInfoCallback, which then syncs the time through
 * SyncTimeCallback. The later steps read this object's fields, so every outcome of the chain ends
 * on this same callback.
 */
package app.bind;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.PbApi;

/**
 * result of setPhoneAppInfo; on success reads the device info next
 */
public class PhoneAppInfoCallback extends AsyncProtocolCallback<Void, BleError> {
    public final WatchDevice device;
    /**
     * Read later by GetDeviceInfoCallback, which passes its negation to syncTime.
     */
    public final boolean needTimeSync;
    public final AsyncProtocolCallback callback;

    public PhoneAppInfoCallback(WatchDevice device, boolean needTimeSync, AsyncProtocolCallback callback) {
        this.device = device;
        this.needTimeSync = needTimeSync;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-Common", "setPhoneAppInfo onFailure:" + error);
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Void response) {
        PbApi.getDeviceInfo(device, new GetDeviceInfoCallback(this));
    }
}
