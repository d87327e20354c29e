/*
 * Checks that SXDialPlateHandler and RebootHandler turn a command result into calls on listeners
 * registered with CallBackManager's singleton. Delivery is posted to the main looper. Both
 * listeners append to events in arrival order, and @After unregisters them so that registrations
 * on the shared singleton do not carry into other tests.
 */
package com.cylalia.ble.protocol.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylalia.ble.callback.CallBackManager;
import com.cylalia.ble.callback.RebootCallback;
import com.cylalia.ble.callback.SXDialPlateCallBack;
import com.cylalia.ble.protocol.model.SXDialPlateInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialPlateAndRebootDispatchTest {

    /**
     * Holds either the info objects passed to onGetPlateInfo or string labels for the other
     * callbacks.
     */
    private final List<Object> events = new ArrayList<>();

    private final SXDialPlateCallBack.ICallBack dialListener = new SXDialPlateCallBack.ICallBack() {
        @Override
        public void onGetPlateInfo(SXDialPlateInfo info) {
            events.add(info);
        }

        @Override
        public void onOperateResult(int result) {
            events.add("operate");
        }

        @Override
        public void onSetPlateResult(int result) {
            events.add("set");
        }

        @Override
        public void onSetTranFilePara(int result) {
            events.add("tran");
        }
    };

    private final RebootCallback.ICallBack rebootListener = new RebootCallback.ICallBack() {
        @Override
        public void onSuccess() {
            events.add("reboot ok");
        }

        @Override
        public void onFailed() {
            events.add("reboot failed");
        }
    };

    @After
    public void unregister() {
        CallBackManager.getInstance().getSXDialPlateCallBacks().unregister(dialListener);
        CallBackManager.getInstance().getRebootCallBacks().unregister(rebootListener);
    }

    @Test
    public void dialInfoJsonReachesListenersOnTheMainThread() {
        CallBackManager.getInstance().getSXDialPlateCallBacks().register(dialListener);
        byte[] json = "{\"all_num\":10,\"used_num\":2,\"run_id\":7,\"watch_id\":[3,7]}".getBytes(StandardCharsets.UTF_8);
        // 7654 is passed as the command id, and status 0 means success.
        SXDialPlateHandler.dispatchDialPlateData(7654, json, 0);
        // Nothing has arrived before idling, which shows that delivery is posted to the main
        // looper.
        assertEquals(0, events.size());
        shadowOf(Looper.getMainLooper()).idle();
        SXDialPlateInfo info = (SXDialPlateInfo) events.get(0);
        assertEquals(10, info.all_num);
        assertEquals(7, info.run_id);
        // The JSON array watch_id maps to a list of Integers.
        assertEquals(Arrays.asList(3, 7), info.watch_id);

        // a failed status gives no info, whatever the payload holds
        events.clear();
        SXDialPlateHandler.dispatchDialPlateData(7654, json, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With status 1, onGetPlateInfo is still called, but with null.
        assertNull(events.get(0));
    }

    @Test
    public void rebootResultFollowsTheInnerCode() {
        CallBackManager.getInstance().getRebootCallBacks().register(rebootListener);
        // The second argument decides: 0 gives success even though the third is 5, and 2 gives
        // failure even though the third is 0.
        RebootHandler.handleRebootResult(403, 0, 5);
        RebootHandler.handleRebootResult(403, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // One idle delivers both results in the order they were sent.
        assertEquals(Arrays.<Object>asList("reboot ok", "reboot failed"), events);
    }
}
