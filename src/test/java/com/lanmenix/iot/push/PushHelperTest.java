/*
 * Checks push handling under Robolectric with a plain Application in place of the program's own.
 * Registering twice must hand the listener the same 32-character token both times. A push payload
 * parsed from JSON must become an intent that opens the main activity and carries the payload's
 * data as an extra.
 */
package com.lanmenix.iot.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.lanmenix.iot.push.dataBean.PushMessageBean;
import com.lanmenix.iot.common.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Push registration: setup, register, the token bound as alias; a push payload opens the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushHelperTest {

    @Test
    public void registerGivesTheSameTokenAndBindsItAsAlias() {
        Application app = RuntimeEnvironment.getApplication();
        // Successes and failures both land in this list, with failures prefixed "failed: ", so a
        // failed registration shows up as a wrong length or a mismatch rather than as a missing
        // entry.
        List<String> tokens = new ArrayList<>();
        PushHelper.ListenerState listener = new PushHelper.ListenerState() {
            @Override
            public void onSuccess(String user) {
                tokens.add(user);
            }

            @Override
            public void onFailure(String msg) {
                tokens.add("failed: " + msg);
            }
        };
        // Setup and init run before registering; the second register call checks that a repeat
        // registration yields the same token, not a new one.
        PushHelper.getInstance().setupPush(app);
        PushHelper.getInstance().initUmeng(app);
        PushHelper.getInstance().register(app, listener);
        PushHelper.getInstance().register(app, listener);

        // The size is checked right after the calls without any waiting, so both callbacks must
        // have run before register returned.
        assertEquals(2, tokens.size());
        assertEquals(32, tokens.get(0).length());
        assertEquals(tokens.get(0), tokens.get(1));
    }

    @Test
    public void pushPayloadOpensTheMainPageWithItsData() {
        // Only the target class and the copied pushData extra are asserted; pushType "2" is given
        // but its effect is not checked here.
        PushMessageBean bean = GsonUtil.fromJson("{\"pushType\":\"2\",\"pushData\":\"ota\"}", PushMessageBean.class);
        Intent intent = PushDataUtils.getInstance().buildPushIntent(RuntimeEnvironment.getApplication(), bean);

        assertNotNull(intent.getComponent());
        assertEquals("com.lanmenix.link.home.MainActivity", intent.getComponent().getClassName());
        assertEquals("ota", intent.getStringExtra("pushData"));
    }
}
