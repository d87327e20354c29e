/*
 * Receives the result of the data-upload finalize step and only logs it; neither outcome is passed
 * on to any other callback.
 */
package app.bind;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class DataUploadFinalizeCallback extends AsyncProtocolCallback<Void, BleError> {
    public DataUploadFinalizeCallback(DataUploadManager uploadManager) {
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-dataSync", "dataUploadFinalize onFailure " + error);
    }

    @Override
    public void onSuccess(Void response) {
        BleLogger.i("ralvalia-wa-dataSync", "dataUploadFinalize onSuccess");
    }
}
