/*
 * Checks that replies to a device-parameter query reach a registered callback along with the MAC
 * of the band that answered. The test stores a last-connected-device record in the shared
 * preferences the BLE manager uses and registers a listener that records each goal and MAC pair.
 * It then feeds one successful reply and one failure for the same event type. The main looper is
 * drained before any assertion, so callbacks queued there have run. Teardown unregisters the
 * listener and clears the store, so later tests start with no remembered device.
 */
package com.cylalia.ble.protocol.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cylalia.ble.BLEManager;
import com.cylalia.ble.protocol.model.CalorieAndDistanceGoal;
import com.lanmenix.iot.bracelet.ido.callback.BaseDeviceParaCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetParaResponseHandlerTest {

    /**
     * Each entry is {goal, mac}, in the order the listener received them; the test expects exactly
     * two.
     */
    private final List<Object[]> goals = new ArrayList<>();

    private final BaseDeviceParaCallBack listener = new BaseDeviceParaCallBack() {
        @Override
        public void onGetSportThreeCircleGoal(CalorieAndDistanceGoal data, String mac) {
            goals.add(new Object[]{data, mac});
        }
    };

    @After
    public void tearDown() {
        BLEManager.unregisterGetDeviceParaCallBack(listener);
        RuntimeEnvironment.getApplication().getSharedPreferences("cylalia_ble_store", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    @Test
    public void goalReplyReachesTheListenerWithTheAnsweringBandsMac() {
        Application app = RuntimeEnvironment.getApplication();
        BLEManager.onApplicationCreate(app);
        // The MAC that the assertions expect is the mDeviceAddress in this stored JSON, so the
        // record is written after onApplicationCreate and before any reply is dispatched.
        app.getSharedPreferences("cylalia_ble_store", Context.MODE_PRIVATE).edit()
                .putString("last_connected_device", "{\"mDeviceAddress\":\"C1:1A:00:00:03:31\"}").commit();
        BLEManager.registerGetDeviceParaCallBack(listener);

        // Event type 331 is the one answered through onGetSportThreeCircleGoal; the JSON body
        // supplies the goal's calorie, distance and on_off values checked below.
        GetParaResponseHandler.dispatchResponse(331,
                "{\"calorie\":300000,\"distance\":5000,\"on_off\":1}".getBytes(StandardCharsets.UTF_8), 0);
        // a failed query of the same goal answers null, still with the MAC
        GetParaResponseHandler.handleGetInfoFailure(331, 7, 0);
        // Callbacks queued on the main looper run here, and the assertions below depend on them
        // having run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, goals.size());
        CalorieAndDistanceGoal goal = (CalorieAndDistanceGoal) goals.get(0)[0];
        assertEquals(300000, goal.calorie);
        assertEquals(5000, goal.distance);
        assertEquals(1, goal.on_off);
        assertEquals("C1:1A:00:00:03:31", goals.get(0)[1]);
        assertNull(goals.get(1)[0]);
        assertEquals("C1:1A:00:00:03:31", goals.get(1)[1]);
    }
}
