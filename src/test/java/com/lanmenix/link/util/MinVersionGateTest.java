/*
 * Robolectric test that saves a lamp device through the data process and records "999.0.0" under
 * its name in GlobalParas.pendingEventParams. It then opens MainActivity and taps the first row of
 * the device list. Tapping must show a CommonDialog and start no activity. Setup repoints
 * ARouter's static context at the current application, makes sure WorkManager is initialised,
 * binds the remote event service in-process, and clears UpdateVersionUtil's static dialog.
 * tearDown closes the screens, removes the map entry and deletes the device by MAC.
 */
package com.lanmenix.link.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.MainScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Job 13, minimum-version gate: a device whose product entry asks for a newer app than this one
 * (DeviceManager keeps each product's minimum app version by device name) is not opened from the
 * home tab's device list; the tap offers the app update instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MinVersionGateTest {
    /**
     * Opens MainActivity for the test; closeAll in tearDown shuts what it opened.
     */
    private final MainScreens mainScreens = new MainScreens();
    /**
     * The key used to delete the saved device in tearDown.
     */
    private static final String MAC = "5C:0E:00:08:13:01";
    /**
     * The key under which the required version is put into pendingEventParams.
     */
    private static final String NAME = "min-version-gate-lamp";
    private boolean logging;

    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps the application it was initialised with (an earlier test's in this JVM).
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        try {
            // getInstance throws IllegalStateException when WorkManager is not yet initialised. In
            // that case the androidx startup provider is set up under the app's authority, which
            // runs the initialisers.
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        // Clears the static dialog, so the dialog checked at the end cannot be one left over from
        // an earlier test.
        Field dialog = UpdateVersionUtil.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        mainScreens.closeAll();
        GlobalParas.pendingEventParams.remove(NAME);
        // Deletion runs through the data process; blockingFirst waits for its result within the
        // 10_000 limit.
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void deviceNeedingANewerAppOffersTheUpdateInsteadOfItsHome() throws Exception {
        DeviceDomain lamp = new DeviceDomain();
        lamp.setMacAddress(MAC);
        lamp.setName(NAME);
        lamp.setShowName("Gate lamp");
        lamp.setDeviceType(DeviceType.LAMP.toInt());
        // Saving goes through the data process and completes before the main screen opens, so the
        // list can load the lamp.
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(lamp);
            return true;
        }, 10_000);
        // The required version recorded for this device name.
        GlobalParas.pendingEventParams.put(NAME, "999.0.0");

        MainActivity main = mainScreens.open();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The main looper is idled inside the poll, so posted work can set the adapter and fill
        // it.
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10_000));
        // An explicit measure and layout make the RecyclerView create child views; without them
        // getChildAt(0) has nothing to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Drains the activities started while opening, so the final assertNull only sees starts
        // caused by the click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        list.getChildAt(0).performClick();
        // Runs the click's posted work before the dialog is inspected.
        ShadowLooper.idleMainLooper();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof CommonDialog && shown.isShowing());
        // A null here means the tap opened no device screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
