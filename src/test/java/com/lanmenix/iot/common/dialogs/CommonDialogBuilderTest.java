/*
 * Builds CommonDialog through its Builder on a Robolectric activity, shows it, and clicks the
 * buttons by view id to check gravity, visibility and dismissal. The first test shows that by
 * default the positive button closes the dialog and passes BUTTON_POSITIVE to its listener. The
 * second shows that with setAutoDismiss(false) the positive button leaves the dialog open while
 * the negative one still closes it.
 */
package com.lanmenix.iot.common.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogBuilderTest {

    /**
     * Created and set up once per test object, which JUnit makes anew for each test, so no dialog
     * state is shared between tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void positiveButtonDismissesAndReportsItself() {
        List<Integer> clicks = new ArrayList<>();
        // The listener records the which value the dialog passes, so the assert can check that it
        // is BUTTON_POSITIVE.
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setMessage("delete?")
                .setMessageGravity(Gravity.CENTER)
                .setPositiveButton("OK", (d, which) -> clicks.add(which))
                .create();
        dialog.show();

        assertEquals(Gravity.CENTER, ((TextView) dialog.findViewById(R.id.message)).getGravity());
        // no negative text: that button and the line between the buttons are hidden
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void withoutAutoDismissOnlyTheNegativeButtonCloses() {
        // Both listeners are null, so each click shows its effect only through isShowing.
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setMessage("delete?")
                .setAutoDismiss(false)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();

        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
