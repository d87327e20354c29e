/*
 * Checks isDfuCommand and how notifyDfuResult maps a status to onSuccess or to a DfuError. Results
 * are posted to the main looper, and the listener records each one in answers.
 */
package com.cylalia.ble.protocol.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylalia.ble.callback.CallBackManager;
import com.cylalia.ble.callback.EnterDfuModeCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Firmware update: the band's answer to "enter DFU mode" (400/401) reaches the waiting listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnterDfuModeHandlerTest {

    private final List<String> answers = new ArrayList<>();

    private final EnterDfuModeCallback.ICallBack listener = new EnterDfuModeCallback.ICallBack() {
        @Override
        public void onSuccess() {
            answers.add("ok");
        }

        @Override
        public void onError(EnterDfuModeCallback.DfuError dfuError) {
            answers.add(dfuError.name());
        }
    };

    @After
    public void tearDown() {
        // CallBackManager is a singleton, so the listener is removed to keep it from hearing other
        // tests.
        CallBackManager.getInstance().getEnterDfuModeCallBacks().unregister(listener);
    }

    @Test
    public void statusBecomesSuccessOrTheBandsReason() {
        CallBackManager.getInstance().getEnterDfuModeCallBacks().register(listener);
        assertTrue(EnterDfuModeHandler.isDfuCommand(400));
        assertTrue(EnterDfuModeHandler.isDfuCommand(401));
        // Of the three codes tried, only 400 and 401 are recognised.
        assertFalse(EnterDfuModeHandler.isDfuCommand(402));

        // 0 maps to success, 1 to LOW_BATTERY, 2 to DEVICE_NOT_SUPPORT and 3 to PARA_ERROR. The
        // unlisted values 9 and -1 both map to PARA_OTHER.
        for (int status : new int[]{0, 1, 2, 3, 9, -1}) {
            EnterDfuModeHandler.notifyDfuResult(401, status, 0);
        }
        // One idle delivers all six results, in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("ok", "LOW_BATTERY", "DEVICE_NOT_SUPPORT", "PARA_ERROR", "PARA_OTHER", "PARA_OTHER"),
                answers);
    }
}
