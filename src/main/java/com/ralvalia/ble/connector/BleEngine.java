/*
 * Process-wide static entry point for the BLE connector. init stores the application context and
 * an optional connect config, may set up logging, and registers one broadcast receiver for
 * Bluetooth adapter state changes. The receiver passes state changes on to listeners in a shared
 * static list, which addBluetoothChangeListener and removeBluetoothChangeListener maintain.
 * release unregisters the receiver, and a later init registers a fresh one. init must run before
 * getAppContext or getDeviceRootDir can return a usable context.
 */
package com.ralvalia.ble.connector;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralvalia.ble.connector.callback.OnBluetoothChangeListener;
import com.ralvalia.ble.connector.log.BleLogCallback;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.model.ConnectConfig;
import com.ralvalia.ble.connector.utils.ExceptionUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleEngine {

    private static final String TAG = "ralvalia-ble";

    public static final String KEY_LENGTH = "key_length";
    public static final String KEY_SPEED = "key_speed";
    /**
     * 23 bytes is the default ATT MTU in Bluetooth Low Energy before any MTU exchange.
     */
    public static final int DEFAULT_MTU = 23;
    public static final int DEFAULT_PB_MAX = 2048;

    /**
     * Set by init to the application context rather than the caller's context, so a passed
     * Activity is not retained; null until init runs.
     */
    public static Context appContext;
    public static BroadcastReceiver bluetoothStateReceiver;

    /**
     * Keeps repeated init calls from registering the receiver twice; release clears it.
     */
    public static boolean receiverRegistered = false;
    /**
     * Copy-on-write, so the receiver iterates a snapshot while listeners are added or removed,
     * even from inside a callback, without a ConcurrentModificationException.
     */
    public static final List<OnBluetoothChangeListener> bluetoothChangeListeners = new CopyOnWriteArrayList<>();

    public static ConnectConfig connectConfig;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取ryeex根目录
     */
    public static String getDeviceRootDir(String deviceMac) {
        // Fails if init has not been called yet, since appContext is still null. The result is the
        // app files dir followed by "/ralvalia/" and the MAC, e.g.
        // "<filesDir>/ralvalia/AA:BB:CC:DD:EE:FF".
        return BleEngine.getAppContext().getFilesDir().getPath() + File.separator + "ralvalia" + File.separator + deviceMac;
    }

    /**
     * 初始化
     */
    public static void init(Context context, BleLogCallback bleLogCallback) {
        // Uses no connect config and turns logging on; the logger is still set up only when the
        // callback is non-null.
        init(context, null, true, bleLogCallback);
    }

    /**
     * 初始化时可设置建联配置
     *
     * @param bleLogCallback 日志回调
     */
    public static void init(Context context, ConnectConfig connectConfig, BleLogCallback bleLogCallback) {
        init(context, connectConfig, true, bleLogCallback);
    }

    /**
     * 初始化
     *
     * @param enableLog      是否开启日志
     * @param bleLogCallback 日志回调
     */
    public static void init(Context context, ConnectConfig connectConfig, boolean enableLog, BleLogCallback bleLogCallback) {
        BleEngine.appContext = context.getApplicationContext();
        // Every init overload overwrites the stored config, so a later call with a null config
        // clears an earlier one.
        BleEngine.connectConfig = connectConfig;

        // Both conditions are needed: enableLog true with a null callback leaves the logger
        // untouched.
        if (enableLog && bleLogCallback != null) {
            BleLogger.init(enableLog, bleLogCallback);
        }

        BleLogger.i(TAG, "BleEngine.init config:" + (connectConfig != null ? connectConfig.toString() : null));

        if (!receiverRegistered) {
            // The flag is set before the receiver is built, so only the first init after startup
            // or after release registers one.
            receiverRegistered = true;
            bluetoothStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The default 0 matches no adapter state, since those start at 10, so a
                    // missing extra falls through to default and notifies nobody.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            BleLogger.i(TAG, "BleEngine BroadcastReceiver STATE_ON");
                            for (OnBluetoothChangeListener listener : bluetoothChangeListeners) {
                                if (listener != null) {
                                    listener.onBluetoothChange(true);
                                }
                            }
                            break;
                        // Listeners are told false as soon as shutdown starts; STATE_OFF below
                        // only logs.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            BleLogger.e(TAG, "BleEngine BroadcastReceiver STATE_TURNING_OFF");
                            for (OnBluetoothChangeListener listener : bluetoothChangeListeners) {
                                if (listener != null) {
                                    listener.onBluetoothChange(false);
                                }
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            BleLogger.i(TAG, "BleEngine BroadcastReceiver STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            BleLogger.e(TAG, "BleEngine BroadcastReceiver STATE_OFF");
                            break;
                        default:
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            BleEngine.getAppContext().registerReceiver(bluetoothStateReceiver, filter);
        }
    }

    /**
     * 初始化
     *
     * @param enableLog      是否开启日志
     * @param bleLogCallback 日志回调
     */
    public static void init(Context context, boolean enableLog, BleLogCallback bleLogCallback) {
        init(context, null, enableLog, bleLogCallback);
    }

    public static void release() {
        if (receiverRegistered) {
            // Cleared before unregistering, so a failing unregister still lets the next init
            // register a new receiver.
            receiverRegistered = false;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; any exception here is logged and swallowed.
            try {
                if (bluetoothStateReceiver != null) {
                    BleEngine.getAppContext().unregisterReceiver(bluetoothStateReceiver);
                }
            } catch (Exception e) {
                BleLogger.e(TAG, "BleEngine release Exception=" + ExceptionUtils.getStackMessage(e));
            }
        }
    }

    public static void addBluetoothChangeListener(OnBluetoothChangeListener listener) {
        // Null and duplicates by equals are ignored, so a listener added twice is still notified
        // once per state change.
        if (listener != null && !bluetoothChangeListeners.contains(listener)) {
            bluetoothChangeListeners.add(listener);
        }
    }

    public static void removeBluetoothChangeListener(OnBluetoothChangeListener listener) {
        if (listener != null) {
            // Removes the first equal entry; removing a listener that was never added does
            // nothing.
            bluetoothChangeListeners.remove(listener);
        }
    }
}
