/*
 * Feeds wear-status pushes through CallbackManager into the prepare-detection view model and reads
 * its wear LiveData after each one. It expects false before any push, true with both buds in the
 * ear, and false again once the right bud is out. Each result is read only after the main looper
 * is idled, which delivers the push.
 */
package com.lanmenix.iot.headset.activity.hearid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.data.callback.EarBudsWearStatusData;
import com.lanmenix.iot.headset.manager.CallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Job 6: a hearing test may start only while both buds report being in the ear (DeviceUtils.isAllEarBudsInEar). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HearIdWearCheckTest {
    private static final String MAC = "11:22:33:44:55:B7";

    /**
     * Builds a two-entry list, left then right; only the third constructor argument changes, and
     * the other two booleans stay false.
     */
    private static EarBudsWearStatusData wear(boolean leftIn, boolean rightIn) {
        EarBudsWearStatusData data = new EarBudsWearStatusData();
        data.setEarBudsWearStatusList(Arrays.asList(
                new EarBudsWearStatus(HeadsetRole.LEFT_EAR, false, leftIn, false),
                new EarBudsWearStatus(HeadsetRole.RIGHT_EAR, false, rightIn, false)));
        return data;
    }

    @Test
    public void startIsAllowedOnlyWithBothBudsInEar() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        ViewModelStore store = new ViewModelStore();
        HearIdPrepareDetectionViewModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory())
                .get(HearIdPrepareDetectionViewModel.class);
        Device device = new Device(MAC, "buds");
        model.initData(device);
        shadowOf(Looper.getMainLooper()).idle();
        // The value is FALSE rather than null before any push, so the model must set it during
        // initData.
        assertEquals(Boolean.FALSE, model.isWearEarbudsLiveData().getValue());

        CallbackManager.pushData(device, wear(true, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, model.isWearEarbudsLiveData().getValue());

        // One bud out of the ear is enough to turn the value back to false.
        CallbackManager.pushData(device, wear(true, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, model.isWearEarbudsLiveData().getValue());
        // Ends the model so it does not outlive the test.
        store.clear();
    }
}
