/*
 * Handles find-phone and call-control commands sent as intents, one at a time on the IntentService
 * worker thread. Each intent carries an integer command and a Device, and the action decides which
 * handler maps the command to a FindPhoneHelper or PhoneUtil call.
 */
package com.lanmenix.link.service;

import android.app.IntentService;
import android.content.Intent;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.PhoneUtil;
import com.lanmenix.link.findphone.FindPhoneHelper;

public class FindPhoneControlService extends IntentService {
    public FindPhoneControlService() {
        // The name passed here names the worker thread that runs onHandleIntent.
        super("PhoneControlService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.lanmenix.link.service.action.FIND_PHONE".equals(action)) {
                // A missing command extra yields -1, which matches no case in either handler, so
                // such an intent changes nothing.
                final int cmd = intent.getIntExtra("com.lanmenix.link.service.extra.REMOTE_CONTROL_CMD", -1);
                final Device device = (Device) intent.getSerializableExtra("KEY_DEVICE");
                handleFindPhoneCommand(cmd, device);
            } else if ("com.lanmenix.link.service.PHONE_CALL_CONTROL".equals(action)) {
                final int cmd = intent.getIntExtra("com.lanmenix.link.service.extra.REMOTE_CONTROL_CMD", -1);
                final Device device = (Device) intent.getSerializableExtra("KEY_DEVICE");
                handlePhoneCallCommand(cmd, device);
            }
        }
    }

    private void handleFindPhoneCommand(int cmd, Device device) {
        switch (cmd) {
            // start finding the phone
            case 2000:
                FindPhoneHelper.getInstance().startFindPhone(device);
                break;
            // cancelled/acknowledged or timed out
            case 2001:
            case 2003:
                FindPhoneHelper.getInstance().stop();
                break;
        }
    }

    /**
     * Only 1096, 1097 and 1098 act on the call; the device argument is passed along but this
     * switch decides on the command alone.
     */
    private void handlePhoneCallCommand(int cmd, Device device) {
        switch (cmd) {
            case 1096:
                PhoneUtil.muteRinger(this);
                break;
            case 1097:
                PhoneUtil.endCall(this);
                break;
            case 1098:
                PhoneUtil.answerCall(this);
                break;
            // Every other value, including -1, falls here and leaves the ringer and call
            // untouched.
            default:
                break;
        }
    }
}
