/*
 * Turns system Bluetooth adapter state broadcasts into app event-bus events. Only the fully on and
 * fully off states produce an event; the transitional and unknown states are ignored.
 */
package com.lanmenix;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.eventbus.EventBusHelper;

public class BleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing extra yields 0, which matches none of the adapter STATE_ constants, so
                // it falls to default and posts nothing.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                LogUtil.d("blueState:" + blueState);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        // Subscribers get the plain int code from Constants (300 on, 301 off)
                        // rather than the Intent.
                        EventBusHelper.post(Constants.EVENT_TYPE_BLE_STATE_ON);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        EventBusHelper.post(Constants.EVENT_TYPE_BLE_STATE_OFF);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                    case BluetoothAdapter.STATE_TURNING_ON:
                    default:
                        break;
                }
                break;
        }
    }
}
