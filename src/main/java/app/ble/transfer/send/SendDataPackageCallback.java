package app.ble.transfer.send;

import android.os.Bundle;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.transfer.BleTransfer.SendTask;

/**
 * Ends one data send. A failure is passed on, for a canceled request as a cancel failure. A
 * success that arrives after cancel is reported as a failure.
 */
public class SendDataPackageCallback extends AsyncBleCallback<Void, BleError> {
    public final SendTask sender;

    public SendDataPackageCallback(SendTask sender) {
        this.sender = sender;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-ble-transfer", "sendRequest sendDataPackage" + " sessionId:" + sender.request.getSessionId() + " onFailure:" + error);
        // A canceled request is reported as cancelled instead of with the stage error.
        if (sender.callback != null) {
            sender.callback.sendFailureMessage(sender.request.canceled ? new BleError("request is cancel") : error);
        }
    }

    @Override
    public void onSuccess(Void response) {
        // A canceled request still ends its task, but as a failure, so the caller never sees a
        // canceled send succeed.
        if (sender.request.canceled) {
            BleLogger.e("ralvalia-ble-transfer", "sessionId:" + sender.request.getSessionId() + " sendDataPackage success but request is cancel");
            if (sender.callback != null) {
                sender.callback.sendFailureMessage(new BleError("sendDataPackage success but request is cancel"));
            }
            return;
        }

        long endTime = System.currentTimeMillis();
        long time = endTime - sender.startTime;
        // For example, 4000 bytes over 2000 ms gives 2000 per second. Float division means an
        // elapsed time of zero gives Infinity instead of throwing.
        float speed = sender.totalBytes / (time / 1000.0f);
        if (sender.callback != null) {
            Bundle bundle = new Bundle();
            bundle.putFloat("key_speed", speed);
            sender.callback.sendUpdateMessage(bundle);//在数据流传输结束后,发送一次进度更新消息
            // Success comes after the speed update, so the caller gets the speed before
            // completion.
            sender.callback.sendSuccessMessage(null);
        }
    }


}
