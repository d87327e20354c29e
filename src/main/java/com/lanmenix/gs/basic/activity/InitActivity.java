/*
 * Routes a device passed in the "KEY_DEVICE" extra to its control screen. The address must pass
 * BluetoothAdapter's format check, and the name must start with one of four supported prefixes. A
 * valid device is announced on MessageBus as a bind and then opened in RT003DeviceMainActivity,
 * with the MAC passed as "DEVICE_UUID". The activity finishes in every case, so it never stays on
 * screen.
 */
package com.lanmenix.gs.basic.activity;

import app.base.core.lib.bt.util.DebugLogger;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.gs.colombiaheadset.RT003DeviceMainActivity;

public class InitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        DeviceDomain deviceDomain = intent == null
                ? null
                : (DeviceDomain) intent.getSerializableExtra("KEY_DEVICE");

        // A missing device, an empty MAC or a malformed MAC closes the screen without binding.
        if (deviceDomain == null ||
                TextUtils.isEmpty(deviceDomain.getMacAddress()) ||
                !BluetoothAdapter.checkBluetoothAddress(deviceDomain.getMacAddress())) {
            finish();
            return;
        }

        String deviceName = deviceDomain.getName();

        Class targetActivity = null;
        // Uses the same prefixes that BtReceiver checks before tracking a device; any other name
        // ends here.
        if (deviceName != null &&
                (deviceName.startsWith("RT001") ||
                        deviceName.startsWith("RT002") ||
                        deviceName.startsWith("RT003") ||
                        deviceName.startsWith("realme Buds Q"))) {
            targetActivity = RT003DeviceMainActivity.class;
        }

        if (targetActivity == null) {
            finish();
            return;
        }
        DebugLogger.log(InitActivity.class, "name " + deviceDomain.getName() + " address " + deviceDomain.getMacAddress());
        // The bind is announced before the device screen starts.
        MessageBus.getDefault().send(Constant.BUS_TYPE_BIND_DEVICE, deviceDomain);

        Intent deviceIntent = new Intent(InitActivity.this, targetActivity);
        deviceIntent.putExtra("DEVICE_UUID", deviceDomain.getMacAddress());
        startActivity(deviceIntent);
        finish();
    }

    public InitActivity() {
        "Vendor Headset Max".toUpperCase();
    }
}
