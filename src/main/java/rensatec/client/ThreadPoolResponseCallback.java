/*
 * On success it hands the received bytes to a CrcAppendTask on BleThreadPool, and a
 * ForwardingBleCallback delivers that task's result to the wrapped callback. Failures skip the
 * task and go straight to the wrapped callback, unless it is null.
 */
package rensatec.client;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleThreadPool;

import protocol.client.crypto.crc.CrcAppendTask;

public class ThreadPoolResponseCallback extends AsyncBleCallback<byte[], BleError> {
    public final AsyncBleCallback callback;

    public ThreadPoolResponseCallback(PbClient client, AsyncBleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(byte[] content) {
        ForwardingBleCallback forwardBleCallback = new ForwardingBleCallback(this);
        BleThreadPool.get().submit(new CrcAppendTask(content, forwardBleCallback));
    }
}
