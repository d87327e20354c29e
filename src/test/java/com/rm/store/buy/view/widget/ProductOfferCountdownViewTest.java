/*
 * Starts a one-second offer countdown on a ProductOfferCountdownView built on the application
 * context, runs the main looper clock 5 s, and counts the listener calls.
 */
package com.rm.store.buy.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rm.store.common.other.TimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductOfferCountdownViewTest {

    /** The offer's end is reported to the page once, not once more when the timer runs out. */
    @Test
    public void offerEndIsReportedOnce() {
        // Setting server time to the device clock makes the offer end 1 s after startCountdown.
        TimeManager.getInstance().setServerTime(System.currentTimeMillis());
        ProductOfferCountdownView view = new ProductOfferCountdownView(RuntimeEnvironment.getApplication());
        // An array cell lets the lambda increment the count.
        int[] finished = new int[1];
        view.setOnCountdownChangeListener(() -> finished[0]++);
        view.startCountdown(TimeManager.getInstance().getCurrentTime() + 1000);
        // Five seconds runs well past the end, so a repeat report when the timer runs out would
        // push the count to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, finished[0]);
    }
}
