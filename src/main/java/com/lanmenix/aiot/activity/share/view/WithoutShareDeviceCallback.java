/*
 * LoadSir callback state whose view is inflated from the activity_without_share_device layout.
 */
package com.lanmenix.aiot.activity.share.view;

import com.kingja.loadsir.callback.Callback;
import com.lanmenix.aiot.R;

public class WithoutShareDeviceCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.activity_without_share_device;
    }
}
