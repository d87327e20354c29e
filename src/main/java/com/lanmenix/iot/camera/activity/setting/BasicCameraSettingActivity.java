/*
 * Base for camera setting screens that tracks network availability. It takes the initial state
 * from NetworkUtil at creation and updates it on network-change bus messages. It shows an error
 * toast whenever the network is checked and found missing.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.os.Bundle;

import androidx.core.util.Supplier;

import com.lanmenix.iot.camera.activity.CameraBaseActivity;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

public abstract class BasicCameraSettingActivity<T extends BasePresenter> extends
        CameraBaseActivity<T> implements Supplier<Object> {

    public boolean networkAvailable = true;

    /**
     * Supplier hook that answers through isNetworkAvailable, so asking while offline also shows
     * the error toast.
     */
    @Override
    public Object get() {
        return isNetworkAvailable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.networkAvailable = NetworkUtil.isNetworkAvailable(getApplicationContext());
        checkNetworkUnavailable();
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        // 303: network state changed
        if (msg.getType() == 303) {
            int type = (int) msg.getData();
            LogUtil.debug("BasicCameraSettingActivity", "type -> " + type);
            // A type value of 0 means no network; any other value counts as connected.
            networkAvailable = type != 0;
            checkNetworkUnavailable();
        }
    }

    /**
     * Shows a toast when the network is unavailable.
     *
     * @return true if the network is unavailable
     */
    boolean checkNetworkUnavailable() {
        if (!networkAvailable) {
            ToastUtil.showInAppContext(getString(R.string.realme_common_loading_network_error));
        }
        return !networkAvailable;
    }

    /**
     * Is network available boolean.
     *
     * @return true if the network is available
     */
    public Boolean isNetworkAvailable() {
        return !checkNetworkUnavailable();
    }
}
