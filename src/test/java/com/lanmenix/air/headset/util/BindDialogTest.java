/*
 * Checks that BindDialog closes on either button and calls the listener passed to initView only
 * for the sure button.
 */
package com.lanmenix.air.headset.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.lanmenix.air.headset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindDialogTest {

    @Test
    public void onlySureReachesTheListenerAndEveryClickCloses() {
        // A bare Activity is enough as the dialogs' context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One counter serves both dialogs, so the 1 after the sure click also proves that the
        // cancel click added nothing.
        final int[] calls = {0};
        BindDialog cancelled = new BindDialog(activity);
        cancelled.initView(() -> calls[0]++);
        cancelled.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(0, calls[0]);
        assertFalse(cancelled.isShowing());

        BindDialog confirmed = new BindDialog(activity);
        confirmed.initView(() -> calls[0]++);
        confirmed.findViewById(R.id.dialog_sure).performClick();
        assertEquals(1, calls[0]);
        assertFalse(confirmed.isShowing());
    }
}
