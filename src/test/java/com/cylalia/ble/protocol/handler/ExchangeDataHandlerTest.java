/*
 * Checks that ExchangeDataHandler.dispatchExchangeData routes the band's JSON replies during an
 * app-started workout to a listener registered through BLEManager. Routing is by command code, and
 * delivery happens on the main looper. The listener keeps the last payload of each kind, so a null
 * field means that callback never ran.
 */
package com.cylalia.ble.protocol.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylalia.ble.BLEManager;
import com.cylalia.ble.protocol.model.AppExchangeDataIngDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataStopDeviceReplyData;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataPausePara;
import com.lanmenix.link.sport.odmframework.callback.BaseAppExchangeDataCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExchangeDataHandlerTest {

    /**
     * Overrides only three callbacks of the base class; each stores the object it receives.
     */
    static class Listener extends BaseAppExchangeDataCallBack {
        AppExchangeDataIngDeviceReplyData ing;
        AppExchangeDataStopDeviceReplyData stop;
        DeviceNoticeAppExchangeDataPausePara pause;

        @Override
        public void onReplyExchangeDateIng(AppExchangeDataIngDeviceReplyData data) {
            ing = data;
        }

        @Override
        public void onReplyExchangeDateStop(AppExchangeDataStopDeviceReplyData data) {
            stop = data;
        }

        @Override
        public void onDeviceNoticeAppPause(DeviceNoticeAppExchangeDataPausePara data) {
            pause = data;
        }
    }

    /**
     * Encodes with UTF-8 explicitly so the bytes do not depend on the platform's default charset.
     */
    private static byte[] json(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void bandRepliesDuringAnAppWorkoutReachTheRegisteredListener() {
        Listener listener = new Listener();
        BLEManager.registerAppExchangeDataCallBack(listener);
        // 603 goes to onReplyExchangeDateIng, with the JSON fields mapped by name onto the reply
        // object.
        ExchangeDataHandler.dispatchExchangeData(603,
                json("{\"status\":1,\"cur_hr_value\":121,\"distance\":350,\"step\":480,\"calories\":25}"), 0);
        // 610 with an empty object goes to the pause notice.
        ExchangeDataHandler.dispatchExchangeData(610, json("{}"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(121, listener.ing.cur_hr_value);
        assertEquals(480, listener.ing.step);
        assertEquals(350, listener.ing.distance);
        assertEquals(1, listener.ing.status);
        // The pause payload has no fields to compare, so its toString is checked to confirm that
        // the callback ran.
        assertEquals("DeviceNoticeAppExchangeDataPausePara{}", listener.pause.toString());
        BLEManager.unregisterAppExchangeDataCallBack(listener);
    }

    @Test
    public void appSideCodesAndUnregisteredListenersHearNothing() {
        Listener listener = new Listener();
        BLEManager.registerAppExchangeDataCallBack(listener);
        // 604 is the app's own stop packet and 611 its answer to a pause notice: accepted, not dispatched
        ExchangeDataHandler.dispatchExchangeData(604, json("{\"errCode\":0}"), 0);
        ExchangeDataHandler.dispatchExchangeData(611, json("{}"), 0);
        // The listener is removed before 605 is sent, so the stop reply cannot reach it.
        BLEManager.unregisterAppExchangeDataCallBack(listener);
        ExchangeDataHandler.dispatchExchangeData(605, json("{\"errCode\":0,\"aerobic_mins\":12}"), 0);
        // The looper is idled only after unregistering, so whatever the three dispatches posted
        // runs now, and all three fields must still be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listener.stop);
        assertNull(listener.pause);
        assertNull(listener.ing);
    }
}
