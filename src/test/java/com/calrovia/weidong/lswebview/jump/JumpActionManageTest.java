/*
 * Checks that parseLswearableScheme starts an activity whose action is the link's viewType, even
 * when the link's data parameter is not Base64.
 */
package com.calrovia.weidong.lswebview.jump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Links into the app open their page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JumpActionManageTest {

    @Test
    public void jumpLinkWithDataNotInBase64_stillOpensPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new JumpActionManage().parseLswearableScheme(activity, Uri.parse("realmesmartscale://jump?viewType=weight.home&data=hello"));
        // Robolectric records the intents an activity starts, and the next one must carry viewType
        // as its action.
        assertEquals("weight.home", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
