/*
 * Logs the action string of each broadcast intent delivered to this receiver and does nothing else
 * with it.
 */
package com.lanmenix.link.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.log.Logger;

public class TestReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(intent.getAction());

    }
}
