/*
 * Listens for two account-logout broadcast actions and, on either one, sends BUS_TYPE_LOGOUT on
 * the shared MessageBus so the rest of the app can react. The receiver is registered in code
 * through resigter, which LinkApplication calls during main-process setup.
 */
package com.lanmenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.log.LogUtil;

public class LogoutReceiver extends BroadcastReceiver {
    public static final String HTMS_LOGOUT_ACTION = "com.heytap.htms.usercenter.account_logout";
    public static String HTMS_ACCOUNT_LOG_OUT_ACTION = "com.oppo.usercenter.account_logout";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        LogUtil.d("action:" + action);
        // The constant is compared with equals on the action, so a null action matches neither and
        // sends nothing.
        if (HTMS_ACCOUNT_LOG_OUT_ACTION.equals(action)
                || HTMS_LOGOUT_ACTION.equals(action)) {
            //发送登出消息
            MessageBus.getDefault().send(Constant.BUS_TYPE_LOGOUT);
        }
    }


    public static void resigter(Context context, LogoutReceiver logoutReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HTMS_ACCOUNT_LOG_OUT_ACTION);
        intentFilter.addAction(HTMS_LOGOUT_ACTION);
        // The filter holds both logout actions, so one registered receiver handles either
        // broadcast.
        context.registerReceiver(logoutReceiver, intentFilter);
    }
}
