/*
 * Ends the bind chain. Success marks the bind SUCCESS and then tells the device's protocol
 * callback that it is connected; failure disconnects and marks it FAILURE. It reaches the task by
 * walking owner.owner.
 */
package app.bind;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class ConnectedPolicyCallback2 extends AsyncProtocolCallback<Void, BleError> {
    public final BindRalvaliaCallback owner;

    public ConnectedPolicyCallback2(BindRalvaliaCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
        BleLogger.i("ralvalia-wa-bind", "doConnectedPolicy onSuccess");
        owner.owner.task.manager.setState(BindManager.BindState.SUCCESS, null);
        // The connected message is optional, and a device with no protocol callback still counts
        // as bound.
        if(owner.owner.task.device.getProtocolCallback() != null){
            owner.owner.task.device.getProtocolCallback().sendConnectedMessage();
        }
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-bind", "doConnectedPolicy onFailure:" + error);
        owner.owner.task.device.disconnect(error, null);
        owner.owner.task.manager.setState(BindManager.BindState.FAILURE, error);
    }
}
