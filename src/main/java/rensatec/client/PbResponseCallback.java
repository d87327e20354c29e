/*
 * Completes a PbClient's current request for a SequencedRequest that has no caller callback.
 * Success and failure both remove the current request and post message 1000 to the client's
 * handler. A failure is only logged, with the packet's requestId and cmd.
 */
package rensatec.client;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import protocol.client.request.SequencedRequest;

public class PbResponseCallback extends AsyncProtocolCallback {

    public final PbClient client;
    public final SequencedRequest packet;

    public PbResponseCallback(PbClient client, SequencedRequest packet) {
        this.client = client;
        this.packet = packet;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-PbClient", "doPbResponseReal sessionId:" + packet.requestId + "(" + packet.cmd + ") onFailure:" + error);
        client.removeCurrentRequest();
        client.handler.sendEmptyMessage(1000);
    }

    @Override
    public void onSuccess(Object o) {
        client.removeCurrentRequest();
        client.handler.sendEmptyMessage(1000);
    }
}
