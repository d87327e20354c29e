/*
 * Turns the outcome of the acknowledgement write into the ack callback's result. A successful
 * write becomes a success with no data, and a failed write is logged and forwarded with its error.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.WriteResult;

public class TokenWriteCallback2 extends AsyncBleCallback<WriteResult, BleError> {
    public final AsyncBleCallback callback;

    public TokenWriteCallback2(BindManager manager, AsyncBleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(WriteResult data) {
        if (this.callback != null) {
            // The WriteResult is dropped because TokenAckCallback takes Void.
            this.callback.sendSuccessMessage(null);
        }
    }

    @Override
    public void onFailure(BleError e) {
        BleLogger.e("ralvalia-wa-bind", "startRalvaliaTokenAck sendRequest CHARACTER_MI_TOKEN onFailure:" + e);
        if (this.callback != null) {
            this.callback.sendFailureMessage(e);
        }
    }
}
