/*
 * Runs on launch without showing a screen. It reads a DeviceDomain and a BleDevice from the
 * launching intent and posts the DeviceDomain through EventBusHelper with code 100. It then
 * initialises the HeadsetManager singleton from the device's Bluetooth name and opens
 * HeadsetDeviceActivity with the same BleDevice. Finally it finishes itself.
 */
package com.lanmenix.iot.headset.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.headset.activity.device.HeadsetDeviceActivity;
import com.lanmenix.iot.headset.manager.HeadsetManager;

public class InitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceDomain deviceDomain = (DeviceDomain) IntentExtras.getSerializable(getIntent(), "KEY_DEVICE");
        EventBusHelper.post(100, deviceDomain);

        BleDevice data1 = (BleDevice) IntentExtras.getSerializable(getIntent(), "com.lanmenix.iot.HOME_PAGE_DATA");
        Logger.log(" init device  = " + data1 + " , deviceDomain = " + deviceDomain);
        // Passing the application context keeps the manager from holding this activity, which
        // finishes a few lines below.
        HeadsetManager.getInstance().init(data1.getBluetoothName(), getApplicationContext());

        Intent intent = new Intent(InitActivity.this,HeadsetDeviceActivity.class);
        intent.putExtra("com.lanmenix.iot.HOME_PAGE_DATA",data1);
        startActivity(intent);
        // Finishing removes this activity from the back stack, so pressing Back on the device
        // screen does not return here.
        finish();
    }

}
