/*
 * Opens the dual-connection screen for a device and pushes a three-entry MultiConnectData through
 * CallbackManager, as the buds would. It then forces a layout and reads each row's status text.
 * The rows are expected in the pushed order, with this phone labelled as the user's own device,
 * the connected tablet as connected and the laptop as not connected.
 */
package com.lanmenix.iot.headset.activity.dualconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.contract.bean.MultiConnectInfo;
import com.lanmenix.iot.headset.contract.data.callback.MultiConnectData;
import com.lanmenix.iot.headset.manager.CallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Job 7: the dual-connection screen lists the phones the buds report, with this phone and each link state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DualConnectionScreenTest {
    private static final String MAC = "11:22:33:44:55:D7";

    /**
     * Reads by child index, not adapter position, so the check depends on every row being laid out
     * and on children being in adapter order.
     */
    private static String status(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void phonesReportedByTheBudsAreListedWithTheirState() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        Device device = new Device(MAC, "buds");
        Intent intent = new Intent(app, DualConnectionActivity.class).putExtra("device", device);
        ActivityController<DualConnectionActivity> controller = Robolectric.buildActivity(DualConnectionActivity.class, intent).setup();
        // Idled after setup so the screen has finished starting before the buds' data is pushed.
        shadowOf(Looper.getMainLooper()).idle();

        // The first entry differs from the second only by its last argument, 0x01, and is expected
        // to show as this phone; the second and third differ only in CONNECTED versus DISCONNECT.
        CallbackManager.pushData(device, new MultiConnectData(Arrays.asList(
                new MultiConnectInfo("AA:00:00:00:00:01", "This phone", MultiConnectInfo.CONNECTED, 0x01),
                new MultiConnectInfo("AA:00:00:00:00:02", "Tablet", MultiConnectInfo.CONNECTED, 0),
                new MultiConnectInfo("AA:00:00:00:00:03", "Laptop", MultiConnectInfo.DISCONNECT, 0))));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // An explicit measure and layout into a 1000 by 2000 area makes the RecyclerView create
        // its row children; only then can they be counted and read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getChildCount());
        assertEquals(app.getString(R.string.headset_my_device), status(list, 0));
        assertEquals(app.getString(R.string.voca_main_device_conned), status(list, 1));
        assertEquals(app.getString(R.string.headset_state_not_connected), status(list, 2));
        // Drives the activity to destroyed so it does not outlive this test.
        controller.pause().stop().destroy();
    }
}
