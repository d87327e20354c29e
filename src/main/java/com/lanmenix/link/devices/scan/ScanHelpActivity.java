/*
 * Help screen for device scanning, showing the scan-help title over the help layout.
 */
package com.lanmenix.link.devices.scan;

import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;

public class ScanHelpActivity extends BaseActivity {

    @Override
    public void initData() {
        setTitle(R.string.link_scan_device_help);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_scan_none_help;
    }
}
