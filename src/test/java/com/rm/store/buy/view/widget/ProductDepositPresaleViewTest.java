/*
 * Starts a presale countdown that ends 1.5 s ahead on a view in a Robolectric activity, runs the
 * main looper clock 5 s, and counts how often the end listener fires.
 */
package com.rm.store.buy.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rm.store.common.other.TimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Product detail: the deposit presale countdown tells its end once, so the product reloads once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductDepositPresaleViewTest {

    @Test
    public void theEndOfTheCountdownIsToldOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDepositPresaleView view = new ProductDepositPresaleView(activity);
        // A one-element array lets the lambda change the count, since lambdas capture only
        // effectively final locals.
        int[] finished = new int[1];
        view.setOnCountdownChangeListener(() -> finished[0]++);
        // Setting server time to now lines getCurrentTime up with the device clock, so the end
        // falls 1.5 s later.
        TimeManager.getInstance().setServerTime(System.currentTimeMillis());

        view.startCountdown(TimeManager.getInstance().getCurrentTime() + 1500);
        // Five seconds runs well past the end, so a second report when the timer itself expires
        // would also be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, finished[0]);
    }
}
