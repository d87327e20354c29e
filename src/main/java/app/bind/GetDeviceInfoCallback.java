/*
 * Second step of the chain started by PhoneAppInfoCallback. A device-info failure goes to that
 * session's protocol callback. A success records the model on the device and starts a time sync,
 * whose result SyncTimeCallback forwards to the same callback.
 */
package app.bind;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;

public class GetDeviceInfoCallback extends AsyncProtocolCallback<PBDevice.DeviceInfo, BleError> {
    public final PhoneAppInfoCallback session;

    public GetDeviceInfoCallback(PhoneAppInfoCallback session) {
        this.session = session;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-Common", "getDeviceInfo onFailure:" + error);
        AsyncProtocolCallback protocolCallback = session.callback;
        if (protocolCallback != null) {
            protocolCallback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(PBDevice.DeviceInfo response) {
        session.device.setModel(response.getModel());                                   //save client device info
        // syncTime receives the negation of needTimeSync, for example false when the session asked
        // for a time sync.
        session.device.syncTime(!session.needTimeSync, new SyncTimeCallback(this));
    }
}
