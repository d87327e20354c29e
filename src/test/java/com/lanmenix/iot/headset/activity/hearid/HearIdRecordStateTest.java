/*
 * Builds the record-list view model in its own ViewModelStore, initializes it for one device, and
 * pushes hear-ID and settings data through CallbackManager, as the buds would. The model is
 * expected to take the pushed record as the current one. Its hear-ID switch should change only for
 * setting type 19; a push of type 20 must leave it off. Clearing the store at the end ends the
 * model.
 */
package com.lanmenix.iot.headset.activity.hearid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.data.callback.HearIdData;
import com.lanmenix.iot.headset.contract.data.callback.SettingInfoData;
import com.lanmenix.iot.headset.manager.CallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Job 6: the hear-ID record list's model follows the record in use and the hear-ID switch that the buds report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HearIdRecordStateTest {
    private static final String MAC = "11:22:33:44:55:A6";

    /**
     * Wraps one SettingsInfo in a query-type SettingInfoData; every call passes 0 as the middle
     * constructor argument.
     */
    private static SettingInfoData settings(int type, int value) {
        SettingsInfo info = new SettingsInfo(type, 0, value);
        SettingInfoData data = new SettingInfoData();
        data.setPushType(SettingInfoData.TYPE_QUERY);
        data.setSettingList(Collections.singletonList(info));
        return data;
    }

    @Test
    public void recordAndSwitchFromTheBudsReachTheListModel() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        // A private store in place of an activity lets the test decide when the model ends;
        // NewInstanceFactory creates it through its no-argument constructor.
        ViewModelStore store = new ViewModelStore();
        HearIdDetectionListViewModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory())
                .get(HearIdDetectionListViewModel.class);
        Device device = new Device(MAC, "buds");
        // Called before any push, with null for the other two arguments.
        model.initData(device, null, null);

        HearIdData record = new HearIdData();
        record.setPushType(HearIdData.TYPE_DETECTION_INFO);
        // Only the uid "7" and the device's MAC matter here; the detection data is null.
        record.setHearIdDetectionInfo(new HearIdDetectionInfo("7", "Mine", null, MAC, 1L, "1", null));
        CallbackManager.pushData(device, record);
        // Another setting type leaves the switch alone; type 19 (hear ID) value 1 turns it on.
        CallbackManager.pushData(device, settings(20, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Checked after the type-20 push and before the type-19 one, so an ignored push is told
        // apart from a later switch change.
        assertFalse(model.getHearIdSwitch());
        CallbackManager.pushData(device, settings(19, 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("7", model.getCurrDetectionInfoLiveData().getValue().getUid());
        assertTrue(model.getHearIdSwitch());
        // clear() ends every model in the store, calling onCleared on each.
        store.clear();
    }
}
