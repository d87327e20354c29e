/*
 * Lets bind-flow screens close together: each instance listens through LocalBroadcastManager for
 * the BIND_SUCCESS_ACTIVITY_FINISH action from onCreate until onDestroy, and hands it to the
 * subclass's activityFinsh.
 */
package com.lanmenix.link.sport.modules.devicebind.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.base.BaseMvpPresent;
import com.lanmenix.link.sport.base.IBaseView;
import com.lanmenix.iot.common.log.LogUtil;

public abstract class BindBaseActivity<P extends BaseMvpPresent<V>, V extends IBaseView> extends BaseMvpActivity<P, V> {
    protected BroadcastReceiver finishBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Subclasses decide what closing means; ChooseDeviceActivity simply calls finish.
            if (action.equals("BIND_SUCCESS_ACTIVITY_FINISH")) {
                LogUtil.d("BindBaseActivity 接收到页面销毁广播");
                activityFinsh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs on every creation and is matched by the single unregister in
        // onDestroy; a subclass that overrides rigistReceiver takes over registration.
        rigistReceiver();
    }

    protected void rigistReceiver() {
        if (finishBroadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            //一些监听状态
            intentFilter.addAction("BIND_SUCCESS_ACTIVITY_FINISH");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishBroadcastReceiver, intentFilter);
            LogUtil.d("BindBaseActivity 注册了页面销毁广播");
        }
    }

    protected abstract void activityFinsh();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver object that rigistReceiver registered, so a destroyed
        // screen no longer reacts to the broadcast.
        if (finishBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishBroadcastReceiver);
            LogUtil.d("BindBaseActivity 注销广播");
        }
    }
}
