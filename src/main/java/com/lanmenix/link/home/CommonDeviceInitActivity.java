/*
 * Shows the activity_common_device_init layout through BaseActivity; initData is empty, so it
 * loads no data.
 */
package com.lanmenix.link.home;

import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;

public class CommonDeviceInitActivity extends BaseActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_device_init;
    }

    @Override
    public void initData() {

    }
}
