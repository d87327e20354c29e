/*
 * Find-phone alert screen that shows over the lock screen, turns the screen on and keeps it on. It
 * opens FindPhoneDialogFragment and posts a FindPhoneMessage on the event bus. A message of type
 * 620, from either the local handleMessage path or the EventBus RemoteMessage subscription, marks
 * the dialog as found and closes the screen.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPhoneActivity extends BaseActivity{
    PowerManager.WakeLock wakeLock;
    FindPhoneDialogFragment dialogFragment;
    @Override
    public int getLayoutResID() {
        // No layout resource is given; the visible UI comes from the dialog fragment.
        return 0;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The shared app context may not be set when this screen starts, so it is initialised from
        // this application.
        if (LibApp.getContext() == null) {
            LibApp.initDefault(this.getApplication());
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is created here but not acquired until onResume.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                , FindPhoneActivity.class.getName());
        dialogFragment = new FindPhoneDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), null);
        EventBusHelper.post(new FindPhoneHelper.FindPhoneMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            // The 3000 ms timeout lets the lock release itself; each resume acquires it again.
            wakeLock.acquire(3000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock != null) {
            // WakeLock.release throws when the lock is no longer held, as after its timeout has
            // expired, so the error is ignored.
            try {
                wakeLock.release();
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        switch (msg.getType()) {
            case 620:
                if (dialogFragment != null) {
                    // setFound(true) runs before finish so the dialog learns the search ended.
                    dialogFragment.setFound(true);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleRemoteMessage(RemoteMessage remoteMessage) {
        // This is the same 620 handling as handleMessage, for messages delivered through EventBus
        // on the main thread.
        switch (remoteMessage.getType()) {
            case 620:
                if (dialogFragment != null) {
                    dialogFragment.setFound(true);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
