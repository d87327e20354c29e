/*
 * Hosts GdprDialogFragment and hands it this activity's intent extras as its arguments. On a first
 * create it shows a new dialog fragment. When savedInstanceState is present it returns early,
 * because the fragment manager restores the existing dialog and a second one would be stacked on
 * it.
 */
package com.lanmenix.iot.bracelet.home;

import android.os.Bundle;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeSupport;

@PhoneModeSupport(2)
public class GdprDialogActivity extends BaseActivity {

    Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        GdprDialogFragment dialogFragment = new GdprDialogFragment();
        dialogFragment.setArguments(getIntent().getExtras());
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void initData() {
        device = (Device) getIntent().getSerializableExtra("KEY_DEVICE");
    }

    @Override
    public int getLayoutResID() {
        return 0;
    }
}
