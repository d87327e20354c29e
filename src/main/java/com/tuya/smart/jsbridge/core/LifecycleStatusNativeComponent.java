/*
 * Holds a per-instance first-show flag. The query action returns it as a Boolean starting at true,
 * and the off action sets it to false for good, since nothing here resets it.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class LifecycleStatusNativeComponent implements INativeComponent {

    private boolean mIsFirstShow = true;

    @Override
    public Object doAction(HybridContext hybridContext, int action, Object data) {

        if (action == R.id.lifecycle_status_is_first_show_action) {
            return mIsFirstShow;
        } else if (action == R.id.lifecycle_status_first_show_off_action) {
            mIsFirstShow = false;
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }
}
