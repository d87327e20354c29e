/*
 * Reports the result of a stop-OTA request to the optional callback. When the failure is a
 * response timeout, it also disconnects the device. Through DisconnectCallback it then schedules a
 * new login two seconds later, whether or not the disconnect succeeded.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class StopOtaCallback extends AsyncProtocolCallback<Void, BleError> {
    public final AsyncBleCallback callback;
    public final WatchDevice device;

    public StopOtaCallback(OtaManager2 manager, AsyncBleCallback callback, WatchDevice device) {
        this.callback = callback;
        this.device = device;
    }

    @Override
    public void onSuccess(Void data) {
        BleLogger.i("ralvalia-wa-ota", "stopOta onSuccess");
        if (callback != null) {
            callback.sendSuccessMessage(null);
        }
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-ota", "stopOta onFailure:" + error);
        // The caller hears of the failure before any recovery starts, and the later login, made
        // with a null callback, sends it nothing more.
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
        // 27: timed out waiting for the device's response
        if (error != null && error.getCode() == 27) {
            BleLogger.e("ralvalia-wa-ota", "failure BLE_WAIT_RESPONSE_TIMEOUT do disconnect and login");
            device.disconnect(error, new DisconnectCallback(this));
        }
    }

    /**
     * Both outcomes post the same login to the UI handler after 2000 ms. The success path uses
     * LoginRetryTask and the failure path an inline Runnable.
     */
    static class DisconnectCallback extends AsyncBleCallback<Void, BleError> {
        public final StopOtaCallback stopOta;

        DisconnectCallback(StopOtaCallback stopOta) {
            this.stopOta = stopOta;
        }

        @Override
        public void onSuccess(Void data) {
            BleHandler.getUiHandler().postDelayed(new LoginRetryTask(this), 2000);
        }

        @Override
        public void onFailure(BleError error) {
            BleHandler.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopOta.device.login(null);
                }
            }, 2000);
        }
    }
}
