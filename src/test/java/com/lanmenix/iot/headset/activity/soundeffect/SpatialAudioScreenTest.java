/*
 * Opens the spatial audio screen with a Device and a starting value for setting 38, then pushes a
 * settings query result for that device through CallbackManager and checks which of the two
 * preview views is visible and playing. The main looper is idled after setup and again after the
 * push, because the screen's updates are run from it and the assertions would otherwise see the
 * old state.
 */
package com.lanmenix.iot.headset.activity.soundeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.data.callback.SettingInfoData;
import com.lanmenix.iot.headset.manager.CallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

/** Job 5: the spatial audio screen shows and plays the preview of the state the buds report for setting 38. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpatialAudioScreenTest {
    private static final String MAC = "11:22:33:44:55:B5";

    @Test
    public void budsTurningSpatialAudioOnSwitchesToTheOpenPreview() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // Every data source the shadowed MediaPlayer is given gets media info (1000 ms long), so
        // the players behind both previews can load whatever source the screen sets.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Device device = new Device(MAC, "buds");
        Intent intent = new Intent(app, SpatialAudioActivity.class)
                .putExtra("KEY_DEVICE", device)
                .putExtra("normal_data", (android.os.Parcelable) new SettingsInfo(38, 0, 2));
        // setup() takes the activity through create, start and resume, so the previews have been
        // bound before the first check.
        ActivityController<SpatialAudioActivity> controller = Robolectric.buildActivity(SpatialAudioActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SpatialAudioActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.binding.avPreviewClose.getVisibility());
        assertTrue(activity.binding.avPreviewClose.isPlaying());

        // Another setting changes nothing; setting 38 = 1 from the buds turns spatial audio on.
        SettingInfoData data = new SettingInfoData();
        data.setPushType(SettingInfoData.TYPE_QUERY);
        data.setSettingList(java.util.Arrays.asList(new SettingsInfo(9, 0, 1), new SettingsInfo(38, 0, 1)));
        // The push uses the same Device instance the activity got in its intent, and setting 9
        // comes first in the list, so the screen has to pick setting 38 out of a mixed list.
        CallbackManager.pushData(device, data);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.binding.avPreviewOpen.getVisibility());
        assertEquals(View.GONE, activity.binding.avPreviewClose.getVisibility());
        assertTrue(activity.binding.avPreviewOpen.isPlaying());
        assertFalse(activity.binding.avPreviewClose.isPlaying());
        // Takes the activity through the rest of its lifecycle so it is not left resumed with a
        // preview playing when the test ends.
        controller.pause().stop().destroy();
    }
}
