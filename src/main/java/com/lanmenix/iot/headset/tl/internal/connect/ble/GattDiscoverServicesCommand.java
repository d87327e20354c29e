/*
 * GattCommand that starts GATT service discovery 1.6 seconds after execute() and reports its
 * outcome through a Callback<Void>. Discovery is requested on the handler's thread. onComplete
 * signals success, while onFailure reports error code 2006, marks the command finished and cancels
 * any pending delayed discovery.
 */
package com.lanmenix.iot.headset.tl.internal.connect.ble;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;

import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

class GattDiscoverServicesCommand extends GattCommand {

    private static final String TAG = "GattDiscoverServicesCommand";

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the command.
     */
    private final Handler handler = new Handler();

    private Callback<Void> callback;

    private boolean finished = false;


    public GattDiscoverServicesCommand(final Callback<Void> callback) {
        super("");
        this.callback = callback;
    }

    @Override
    public void execute(final BluetoothGatt gatt) {
        if (handler != null) {
            // Discovery starts after a delay and is skipped once the command has failed
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!finished) {
                        discoverServices(gatt);
                    }
                }
            }, 1600);
        }
    }

    private void discoverServices(BluetoothGatt mBluetoothGatt) {
        // A null gatt counts as a failed start; the failure is only logged and the callback is not
        // notified.
        final boolean successfullyStarted = mBluetoothGatt != null && mBluetoothGatt.discoverServices();
        if (!successfullyStarted) {
            LogUtil.debug(TAG, "Discover services did not successfully start! gatt = " + mBluetoothGatt);
        }
    }

    @Override
    public void onComplete() {
        callback.onSuccess(null);
    }

    @Override
    public void onFailure(final Throwable error) {
        callback.onError(error, 2006);
        finished = true;
        handler.removeCallbacksAndMessages(null);
    }
}
