/*
 * Continues a bind after the first bind step answers. On success it sends the phone app info to
 * the watch and passes along a policy callback that finishes the bind. On failure it disconnects
 * and marks the bind as failed, reaching the device and the manager through its owner's task.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.pb.PbApi;

public class BindRalvaliaCallback extends AsyncBleCallback<String, BleError> {
    public final BindAckCallback owner;

    public BindRalvaliaCallback(BindAckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String s) {
        // A cancel that arrives while the step is in flight stops the chain here, so no further
        // request reaches the device.
        if (BindManager.isCanceled(owner.task.manager)) {
            BleLogger.e("ralvalia-wa-bind", "startBindRalvalia onSuccess, but canceled");
            return;
        }
        WatchDevice device = owner.task.device;
        ConnectedPolicyCallback2 policyCallback = new ConnectedPolicyCallback2(this);
        PbApi.setPhoneAppInfo(device, new PhoneAppInfoCallback(device, true, policyCallback));
    }

    @Override
    public void onFailure(BleError error) {
        owner.task.device.disconnect(error, null);
        owner.task.manager.setState(BindManager.BindState.FAILURE, error);
    }
}
