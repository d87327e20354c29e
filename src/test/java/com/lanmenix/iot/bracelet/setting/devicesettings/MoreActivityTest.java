/*
 * Checks that MoreActivity's music-control switch shows a stored setting for a watch with no
 * connection. The test stores music on through DeviceConfigPresenterCard and pumps the main looper
 * until the store confirms. It then opens the screen and pumps again until the raise-to-wake text
 * shows one of its two states, which signals that the stored states have been applied. Only then
 * is the switch checked.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.http.AGException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The watch's "more functions" screen shows the stored settings of the watch on its switches.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private Application app;
    /**
     * Result of connect, passed to restore after each test.
     */
    private boolean logging;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
    }

    @After
    public void tearDown() {
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void musicControlSwitchShowsTheStoredSettingOfAWatchThatIsNotConnected() throws Exception {
        BleDevice watch = new BleDevice("AA:BB:CC:DD:E6:02", "Demo Watch");
        boolean[] saved = new boolean[1];
        // Stores music on for this watch. onSuccess2 sets the flag that the loop waits for. An
        // error leaves the flag false, so the assertion after the loop fails.
        DeviceConfigPresenterCard.getInstance(watch).setMusicOnOff(true, new BaseCallback<Object>() {
            @Override public void onSuccess2(Object datas) { saved[0] = true; }
            @Override public void onError2(AGException error) { }
        });
        // the store answers on the main looper
        for (int i = 0; i < 250 && !saved[0]; i++) {
            // Sleep, then idle: up to 250 rounds of 20 ms, about 5 seconds, for the store's answer
            // to be posted and run.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(saved[0]);
        ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class,
                new Intent().putExtra("KEY_DEVICE", watch));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        try {
            MoreActivity screen = controller.setup().get();
            TextView raiseWake = screen.findViewById(R.id.tv_raise_wake_state);
            // The loop below stops as soon as the raise-to-wake text equals either of these two
            // strings.
            String[] shown = {screen.getString(R.string.link_open), screen.getString(R.string.link_unopen)};
            // the stored states are read on a worker thread and shown on the main looper
            for (int i = 0; i < 250 && !shown[0].contentEquals(raiseWake.getText())
                    && !shown[1].contentEquals(raiseWake.getText()); i++) {
                // Same bounded polling as above. If neither text appears, the switch is still
                // checked after about 5 seconds.
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The switch must be on, matching the value stored before the screen was opened.
            assertTrue(((CompoundButton) screen.findViewById(R.id.sb_music_control_state)).isChecked());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
