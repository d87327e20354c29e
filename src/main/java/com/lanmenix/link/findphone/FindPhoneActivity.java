/*
 * Full-screen host for the find-phone alert. On creation it sets window flags to show over the
 * lock screen and prepares a wake lock. It then shows FindPhoneDialogFragment and posts a
 * FindPhoneMessage, which tells FindPhoneHelper to cancel its delayed notification fallback. It
 * finishes when a message of type 620 arrives, the type FindPhoneHelper.stop posts, through either
 * the base-class handler or the event bus subscription.
 */
package com.lanmenix.link.findphone;

import android.os.Bundle;
import android.os.PowerManager;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPhoneActivity extends BaseActivity {
    FindPhoneDialogFragment dialogFragment;
    PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keep the screen on, show over the lock screen and turn the screen on
        getWindow().addFlags(2621568);
        // LibApp is initialized here when it has no context yet, since the notification's intent
        // can start this activity directly.
        if (LibApp.getContext() == null) {
            LibApp.initDefault(getApplication());
        }
        // Dim screen wake lock that also wakes the device up
        this.wakeLock = ((PowerManager) getSystemService("power")).newWakeLock(268435462, FindPhoneActivity.class.getName());
        this.dialogFragment = new FindPhoneDialogFragment();
        this.dialogFragment.show(getSupportFragmentManager(), null);
        EventBusHelper.post(new FindPhoneHelper.FindPhoneMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        PowerManager.WakeLock lock = this.wakeLock;
        if (lock != null) {
            // The timed acquire lets the lock expire by itself after 3000 ms. Each resume starts a
            // new 3-second window.
            lock.acquire(3000);
        }
    }

    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PowerManager.WakeLock lock = this.wakeLock;
        if (lock != null) {
            try {
                // WakeLock.release throws when the timed lock has already expired and is no longer
                // held, so the Throwable is swallowed.
                lock.release();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void handleMessage(BaseMessage baseMessage) {
        super.handleMessage(baseMessage);
        // The dialog is marked cancelled before the activity finishes, and the same steps are
        // repeated for remote messages below.
        if (baseMessage.getType() == 620) {
            FindPhoneDialogFragment findPhoneDialogFragment = this.dialogFragment;
            if (findPhoneDialogFragment != null) {
                findPhoneDialogFragment.setCancelled(true);
            }
            finish();
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleRemoteMessage(RemoteMessage remoteMessage) {
        if (remoteMessage.getType() == 620) {
            FindPhoneDialogFragment findPhoneDialogFragment = this.dialogFragment;
            if (findPhoneDialogFragment != null) {
                findPhoneDialogFragment.setCancelled(true);
            }
            finish();
        }
    }
}
