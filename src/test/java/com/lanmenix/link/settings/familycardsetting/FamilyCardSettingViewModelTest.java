/*
 * Drives FamilyCardSettingViewModel on a plain Application with LibApp initialized, reading the
 * show-location flag from its LiveData. With no saved switch the flag follows whether
 * FAMILY_ADDRESS holds an address; once the switch is set to 0 or 1, that value wins.
 */
package com.lanmenix.link.settings.familycardsetting;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Family card settings: whether the home card shows the home location. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyCardSettingViewModelTest {
    private Application app;
    private FamilyCardSettingViewModel viewModel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        viewModel = new FamilyCardSettingViewModel();
    }

    private boolean showLocation() {
        viewModel.getShowFLIState(app);
        // The value is delivered through the main looper, so it is idled before reading; getValue
        // returns whatever has been posted by then.
        ShadowLooper.idleMainLooper();
        // Unboxed to boolean, so a null value throws here and fails the test.
        return viewModel.getShowFLIStateLiveData().getValue();
    }

    @Test
    public void unsavedSwitchFollowsWhetherAHomeAddressIsSaved() {
        assertEquals(false, showLocation());
        SPUtils.put(app, "FAMILY_ADDRESS", "{\"address\":\"1 Main St\"}", true);
        assertEquals(true, showLocation());
    }

    @Test
    public void savedSwitchWinsOverTheAddress() {
        SPUtils.put(app, "FAMILY_ADDRESS", "{\"address\":\"1 Main St\"}", true);
        // With an address saved, 0 hides the location and 1 shows it.
        viewModel.setShowFLIState(app, 0);
        assertEquals(false, showLocation());
        viewModel.setShowFLIState(app, 1);
        assertEquals(true, showLocation());
    }
}
