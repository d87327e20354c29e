/*
 * Wraps the caller's callback for one parsed request on a PbClient. Success and failure both end
 * the request: they remove the client's current request, pass the result on and then post message
 * 1000 on the client's handler, so the caller is told before the 1000 message is queued. Progress,
 * update and write notices are only forwarded and leave the client's state alone.
 */
package rensatec.client;

import android.os.Bundle;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import protocol.client.request.ParsedRequest;

public class PbRequestCallback extends AsyncProtocolCallback<Object, BleError> {
    public final PbClient client;
    public final AsyncProtocolCallback callback;
    public final ParsedRequest session;

    public PbRequestCallback(PbClient client, AsyncProtocolCallback callback, ParsedRequest session) {
        this.client = client;
        this.callback = callback;
        this.session = session;
    }

    @Override
    public void onFailure(BleError error) {
        // session is used only to name the request in this log line.
        BleLogger.e("ralvalia-wa-PbClient", "doPbRequestReal sessionId:" + session.requestId + "(" + session.cmd + ") onFailure:" + error);
        client.removeCurrentRequest();
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
        client.handler.sendEmptyMessage(1000);
    }

    @Override
    public void onProgress(float progressRate) {
        if (callback != null) {
            callback.sendProgressMessage(progressRate);
        }
    }

    @Override
    public void onSuccess(Object object) {
        client.removeCurrentRequest();
        if (callback != null) {
            callback.sendSuccessMessage(object);
        }
        client.handler.sendEmptyMessage(1000);
    }

    /**
     * @param bundle 跟设备交互过程中的中间数据，都通过此回调返回
     */
    @Override
    public void onUpdate(Bundle bundle) {
        if (callback != null) {
            callback.sendUpdateMessage(bundle);
        }
    }

    @Override
    public void onWrite() {
        if (callback != null) {
            callback.sendWriteSuccessMessage();
        }
    }
}
