/*
 * Shows a two-step picture guide for pairing the bracelet's classic Bluetooth in the phone's
 * settings. initContentView inflates the view binding and keeps the two step sub-bindings.
 * initData then finds the device name from a stored classic address, fills both steps with it and
 * wires up the controls. The button opens the system Bluetooth settings, and the title's back
 * arrow finishes the screen.
 */
package com.lanmenix.iot.bracelet.setting.help;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.databinding.ActivitySystemBtBindGuideBinding;
import com.lanmenix.iot.bracelet.databinding.ActivitySystemBtBindGuideSystemScreenBinding;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.SPUtils;

/**
 * Guides the user through pairing the device for Bluetooth calls in the system settings.
 */
public class BluetoothCallPairGuildScreen extends BaseBraceletActivity {


    ActivitySystemBtBindGuideBinding binding;

    ActivitySystemBtBindGuideSystemScreenBinding firstStepBinding;
    ActivitySystemBtBindGuideSystemScreenBinding secondStepBinding;

    String deviceName;

    @Override
    protected void initContentView() {
        super.initContentView();
        binding = ActivitySystemBtBindGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.firstStepBinding = binding.bindGuideOne;
        this.secondStepBinding = binding.bindGuideTwo;
    }

    @Override
    public int getLayoutResID() {
        // The content comes from the binding set in initContentView, so no layout id is returned.
        return 0;
    }

    @Override
    public void initData() {
        super.initData();

        // Reads the stored classic address under a key built from the device MAC, falling back to
        // the device MAC itself.
        String classMac = SPUtils.get(this, "classBtMac_" + device.getMac(), device.getMac(), true);

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException on a malformed address, and getName may
        // return null, which would then fill every name field.
        BluetoothDevice btDevice = bluetoothAdapter.getRemoteDevice(classMac);
        deviceName = btDevice.getName();

        // deviceName must be set before these calls because bindStep copies it into each step;
        // only the second step shows the finger pointer.
        bindStep(firstStepBinding, false);
        bindStep(secondStepBinding, true);
        binding.tvBtn.setOnClickListener(this::openBluetoothSettings);
        binding.tvMainBar.setLeftClickListener(this::onBackClick);
        binding.tvMainBar.setCenterText(getString(R.string.realme_common_bluetooth_phone_pairing_guide));
        binding.bindGuideTwoTitle.setText(getString(com.lanmenix.iot.bracelet.R.string.band_system_bt_bind_step_two, deviceName));
    }

    private void openBluetoothSettings(View view){
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    private void onBackClick(View view){
        finish();
    }

    private void bindStep(ActivitySystemBtBindGuideSystemScreenBinding firstStepBinding, boolean needShowFinger) {
        firstStepBinding.tvMainBar.setLeftImgVisiable(true);
        firstStepBinding.tvMainBar.setCenterText(R.string.realme_common_bluetooth);
        firstStepBinding.tvAvailableDevice.setText(deviceName);
        firstStepBinding.fingerPointer.setVisibility(needShowFinger ? View.VISIBLE : View.GONE);
        firstStepBinding.tvMainBar.setBackground(null);
    }

}
