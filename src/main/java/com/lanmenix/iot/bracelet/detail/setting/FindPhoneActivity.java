/*
 * Shows FindPhoneFragment over the lock screen and keeps the display awake while it is up.
 * onCreate sets the window flags and creates a wake lock, each onResume holds that lock for 3
 * seconds, and onDestroy releases it. An event-bus message of type 620 closes the screen.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.BaseActivity;

public class FindPhoneActivity extends BaseActivity {

    PowerManager.WakeLock wakeLock;


    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // the app context may not be initialised yet when this screen starts
        if (AppContext.getInstance() == null){
            AppContext.init(getApplication());
        }
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, rather than only
        // keeping it from turning off.
        wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, FindPhoneActivity.class.getName());
        FindPhoneFragment findPhoneFragment = new FindPhoneFragment();
        findPhoneFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null){
            // The timed hold releases itself after 3 seconds, and each return to the screen renews
            // it.
            wakeLock.acquire(3 * 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock != null){
            // Releasing after the timed hold has already expired throws, so any error here is
            // swallowed.
            try {
                wakeLock.release();
            }catch (Throwable e){

            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        if (message.getType() == 620) {
            finish();
        }
    }
}
