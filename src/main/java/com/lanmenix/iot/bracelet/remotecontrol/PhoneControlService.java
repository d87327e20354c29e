/*
 * Runs remote-control commands from a paired device on the phone side. Callers use the two static
 * starters, which pack an integer command and the Device into an Intent under one of two actions.
 * IntentService then delivers each Intent to onHandleIntent on a worker thread, one at a time.
 * There the action picks the find-phone or call-control handler, and the integer picks the
 * operation.
 */
package com.lanmenix.iot.bracelet.remotecontrol;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.bracelet.setting.devicesettings.FindPhoneHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.PhoneUtil;

public class PhoneControlService extends IntentService {

    public PhoneControlService() {
        super("PhoneControlService");
    }

    /**
     * The starters and onHandleIntent compare against these same strings, so an Intent with any
     * other action is ignored.
     */
    private static final String ACTION_FIND_PHONE = "com.lanmenix.iot.bracelet.remotecontrol.action.FIND_PHONE";
    private static final String ACTION_PHONE_CALL_CONTROL = "com.lanmenix.iot.bracelet.remotecontrol.action.PHONE_CALL_CONTROL";

    private static final String EXTRA_REMOTE_CONTROL_CMD = "com.lanmenix.iot.bracelet.remotecontrol.extra.REMOTE_CONTROL_CMD";

    public static void startFindPhone(Context context, int cmd, Device device) {
        Intent intent = new Intent(context, PhoneControlService.class);
        intent.setAction(ACTION_FIND_PHONE);
        intent.putExtra(EXTRA_REMOTE_CONTROL_CMD, cmd);
        intent.putExtra("KEY_DEVICE", device);
        context.startService(intent);
    }

    public static void startPhoneCallControl(Context context, int cmd, Device device) {
        Intent intent = new Intent(context, PhoneControlService.class);
        intent.setAction(ACTION_PHONE_CALL_CONTROL);
        intent.putExtra(EXTRA_REMOTE_CONTROL_CMD, cmd);
        intent.putExtra("KEY_DEVICE", device);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FIND_PHONE.equals(action)) {
                // A missing command extra reads as -1, which matches no case in either handler and
                // so does nothing.
                final int cmd = intent.getIntExtra(EXTRA_REMOTE_CONTROL_CMD, -1);
                // The device is read back with getSerializableExtra, so it must travel as a
                // Serializable extra under the same KEY_DEVICE name the starters use.
                final Device device = (Device) intent.getSerializableExtra("KEY_DEVICE");
                handleFindPhoneCmd(cmd, device);
            } else if (ACTION_PHONE_CALL_CONTROL.equals(action)) {
                final int cmd = intent.getIntExtra(EXTRA_REMOTE_CONTROL_CMD, -1);
                final Device device = (Device) intent.getSerializableExtra("KEY_DEVICE");
                handlePhoneCallCmd(cmd, device);
            }
        }
    }

    private void handleFindPhoneCmd(int cmd, Device device) {
        switch (cmd) {
            case 2000:
                FindPhoneHelper.getInstance().startFinding(device);
                break;
            case 2001:
                FindPhoneHelper.getInstance().stop();
                break;
            // This command calls sendStopFindPhone before stop, whereas 2001 only calls stop.
            case 2003:
                FindPhoneHelper.getInstance().sendStopFindPhone();
                FindPhoneHelper.getInstance().stop();
                break;
            default:
        }
    }

    /**
     * The device argument is not read; each call operation acts through this service's context.
     */
    private void handlePhoneCallCmd(int cmd, Device device) {
        switch (cmd) {
            case 1096:
                PhoneUtil.answerCall(PhoneControlService.this);
                break;
            case 1097:
                PhoneUtil.endCall(PhoneControlService.this);
                break;
            case 1098:
                PhoneUtil.muteRinger(PhoneControlService.this);
                break;
            default:
                break;
        }
    }

}
