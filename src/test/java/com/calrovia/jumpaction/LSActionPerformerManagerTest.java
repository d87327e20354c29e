/*
 * Checks `LSActionPerformerManager`'s handling of a jump action. An `ActivityAction` built from a
 * page name and JSON values is sent, and the started intent carries that name as its action, this
 * app's package, and the values read back with `IntentUtils`. With the performer for the action
 * type unregistered, sending starts nothing. The performer is then registered again, since the
 * manager is a shared singleton.
 */
package com.calrovia.jumpaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.calrovia.jumpaction.action.ActivityAction;
import com.calrovia.jumpaction.utils.IntentUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A scale page's "jump" action opens the named page of this app with its JSON values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LSActionPerformerManagerTest {

    @Test
    public void jumpActionOpensPageWithItsValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The JSON holds a string, an int and a boolean, each read back below with the matching
        // getter.
        ActivityAction action = new ActivityAction("scale.DEVICE_DETAILS", app)
                .putJson(new JSONObject("{\"deviceId\":\"c10203\",\"count\":3,\"guest\":true}"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LSActionPerformerManager.getInstance().sendAction(action);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("scale.DEVICE_DETAILS", started.getAction());
        // The intent is limited to this app's own package.
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals("c10203", IntentUtils.getStringData("deviceId", started, ""));
        assertEquals(3, IntentUtils.getIntData("count", started, 0));
        assertEquals(true, IntentUtils.getBoolean("guest", started, false));
        // a key that the values lack gives the default, not a plain extra
        assertEquals(7L, IntentUtils.getLongData("missing", started, 7L));

        // an action type without a performer is dropped
        LSActionPerformerManager manager = LSActionPerformerManager.getInstance();
        // The performer is fetched by the action's type so the same instance can be registered
        // again afterwards.
        com.calrovia.jumpaction.performer.LSActionPerformerInterface performer = manager.getPerformer(action.getActionType());
        manager.unregisterPerformer(performer);
        manager.sendAction(action);
        // With no performer, no activity is started.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        // Restores the singleton's state for any later test.
        manager.registerPerformer(performer);
    }
}
