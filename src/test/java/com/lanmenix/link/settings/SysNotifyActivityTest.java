/*
 * Saves a scale through the data-process support, then reaches the notification settings page from
 * the settings hub while signed in, and toggles the first row's switch, counting posted
 * notifications before and after. Setup clears NotificationHelper's singleton so it is rebuilt
 * with this run's application; teardown deletes the saved device by MAC and restores logging.
 * Sign-in is forced through RealAccountHelper's loginStateCache field and reset in a finally block
 * around the hub click.
 */
package com.lanmenix.link.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;
import com.lanmenix.link.util.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: a device's switch on the notification settings page (settings hub, signed in) posts its ongoing notification; off takes it away. */
@RunWith(RobolectricTestRunner.class)
public class SysNotifyActivityTest {
    /**
     * The same MAC is used for the save and for the delete in restore, so the device row does not
     * outlive the test.
     */
    private static final String SCALE_MAC = "5C:0E:00:11:00:06";
    private boolean logging;

    @Before
    public void joinDataProcess() throws Exception {
        logging = DataProcessTestSupport.connect(RuntimeEnvironment.getApplication());
        // The helper keeps the application it was first made with: made again for this one.
        java.lang.reflect.Field instance = NotificationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void restore() throws Exception {
        // The delete blocks on its first result, run through the data-process support with a
        // 10-second limit.
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(SCALE_MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void deviceSwitchPostsItsNotification() throws Exception {
        DeviceDomain scale = new DeviceDomain();
        scale.setMacAddress(SCALE_MAC);
        scale.setName("scale");
        scale.setShowName("Bathroom scale");
        scale.setDeviceType(6);
        // The blocking save goes through the data-process support and must finish within 10 s; the
        // lambda returns true only because call needs a value.
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(scale);
            return true;
        }, 10_000);
        // Signed in (the state the tap reads), the settings hub's notification row opens the page.
        Activity hub = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
        java.lang.reflect.Field login = RealAccountHelper.class.getDeclaredField("loginStateCache");
        login.setAccessible(true);
        login.set(IAccountHelperKt.getAccountHelper(), Boolean.TRUE);
        Intent next;
        try {
            hub.findViewById(R.id.ilNotify).performClick();
            next = shadowOf(hub).getNextStartedActivity();
        } finally {
            // Reset in finally, so a failed click never leaves the cache forced to true for later
            // tests.
            login.set(IAccountHelperKt.getAccountHelper(), null);
        }
        assertEquals(SysNotifyActivity.class.getName(), next.getComponent().getClassName());
        SysNotifyActivity page = Robolectric.buildActivity(SysNotifyActivity.class, next).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Without a measure and layout the RecyclerView creates no child views, and getChildAt(0)
        // would find no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's notifications are allowed in the system settings.
        shadowOf(notifications).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        // Counts the notifications already present, so the check only looks at what the switch
        // adds.
        int before = shadowOf(notifications).size();
        list.getChildAt(0).findViewById(R.id.switchButton).performClick();
        // The notification is posted once its device image has loaded.
        assertTrue(DataProcessTestSupport.waitFor(() -> shadowOf(notifications).size() == before + 1, 5_000));
        // The second click turns the switch off, and the count is checked at once, with no wait,
        // to be back at its old value.
        list.getChildAt(0).findViewById(R.id.switchButton).performClick();
        assertEquals(before, shadowOf(notifications).size());
    }
}
