/*
 * Static helpers that check whether the Bluetooth radio and the GPS provider are on, and that try
 * to switch Bluetooth on. Bluetooth services are looked up through LibApp's context; the GPS check
 * uses the context passed in. requestEnableBluetooth first checks permissions, then queues the
 * system enable-request screen on ThreadUtil.execute. Its true result only means the request was
 * queued, not that Bluetooth came on. openBle reports through BleOpenListener: at once when there
 * is no adapter or the radio is already on, otherwise after a background task calls
 * BluetoothUtil.openBluetooth and polls until the radio is on or about ten seconds pass.
 */
package com.lanmenix.iot.common.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

/**
 * bt utils.
 * 
 */
public class BleHelper {
    /**
     * 判断蓝牙是否打开.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter;
        // A device without Bluetooth gives a null adapter, which the next line treats as disabled.
        bluetoothAdapter = ((BluetoothManager)LibApp.getContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 判断GPS是否打开
     */
    public static boolean isGpsEnabled(Context context) {
        // A null context reports GPS as off instead of throwing.
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 请求打开蓝牙开关.
     */
    public static boolean requestEnableBluetooth() {
        // If any Bluetooth permission from PermissionConstant is missing, nothing is requested and
        // false is returned.
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getBluetoothPermissions())) {
            return false;
        }
        LogUtil.saveVerbose("openBLE ");
        ThreadUtil.execute(
                () -> {
                    startEnableBluetoothIntent();
                }
        );
        return true;
    }

    /**
     * Exceptions from startActivity are only logged, so requestEnableBluetooth's caller, which has
     * already received true, never learns of the failure.
     */
    private static void startEnableBluetoothIntent() {
        try {
            Intent startBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The activity is started from an application context rather than an Activity, so it
            // must be launched in a new task.
            startBluetoothIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibApp.getContext().startActivity(startBluetoothIntent);
        } catch (Exception ex) {
            LogUtil.saveDebug("openBLE enable bt exception : " + ex.getMessage());
        }
    }

    /**
     * check bluetooth open ,if close auto to open,and give callback notify.
     * @param openListener callback
     */
    public static void openBle(final BleOpenListener openListener) {

        LogUtil.saveVerbose("openBle");

        BluetoothAdapter bluetoothAdapter;
        bluetoothAdapter = ((BluetoothManager)LibApp.getContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // With no adapter at all, the listener gets false at once and no background work starts.
        if(bluetoothAdapter == null){
            if (openListener != null) {
                openListener.onOpenBleResult(false);
            }
            return;
        }

        if (BluetoothUtil.isBluetoothEnabled()) {
            if (openListener != null) {
                openListener.onOpenBleResult(true);
            }
        } else {
            new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public Object doInBackground(String... params) {
                    BluetoothUtil.openBluetooth();
                    //十秒超时
                    long current = System.currentTimeMillis();
                    // Polls every 100 ms until the radio is on; the ten-second limit caps this at
                    // roughly 100 passes.
                    while (!BluetoothUtil.isBluetoothEnabled()) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // After an interrupted sleep, this pass skips the deadline check.
                            continue;
                        }
                        if (System.currentTimeMillis() - current > 10 * 1000) {
                            break;
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {

                    // The state is read again here instead of being passed back from
                    // doInBackground, so a timeout gives false unless the radio came on in the
                    // meantime.
                    boolean success = BluetoothUtil.isBluetoothEnabled();
                    if (openListener != null) {
                        openListener.onOpenBleResult(success);
                    }

                }
            }).execute("");
        }
    }

    public interface BleOpenListener {
        void onOpenBleResult(boolean success);
    }
}
