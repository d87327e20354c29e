/*
 * Handles the device-info reply in the bind flow. A failure goes straight to the bind callback. A
 * success starts the device-credential request, whose handler receives this object and the info
 * just read.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;

public class CredentialCallback extends AsyncProtocolCallback<PBDevice.DeviceInfo, BleError> {
    public final WatchDevice device;
    public final AsyncBleCallback bleCallback;

    public CredentialCallback(BindManager manager, WatchDevice device, AsyncBleCallback bleCallback) {
        this.device = device;
        this.bleCallback = bleCallback;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-bind", "PbApi.getDeviceInfo onFailure:" + error);
        if (bleCallback != null) {
            bleCallback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(PBDevice.DeviceInfo deviceInfo) {
        // DevCredentialCallback receives this object, so it can still reach device and bleCallback
        // through the public fields.
        PbApi.getDevCredential(device, new DevCredentialCallback(this, deviceInfo));
    }
}
