package com.platform.usercenter.sdk.verifysystembasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig;
import com.platform.usercenter.sdk.verifysystembasic.opensdk.AccountVerifyAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The verify entry that other modules call (the account helper's clear-account path). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountVerifyAgentTest {

    @Test
    public void withoutAnAccountAppTheInAppVerifyScreenGetsACopyMarkedAsVerify() {
        Application app = RuntimeEnvironment.getApplication();
        VerifyBusinessParamConfig param = new VerifyBusinessParamConfig.Builder()
                .addUserToken("token").businessId("scene").appId("app").requestCode("0x01").create();

        AccountVerifyAgent.startOperateVerify(app, param, new Handler(Looper.getMainLooper()));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity",
                started.getComponent().getClassName());
        assertNotNull(started.getParcelableExtra("key_messenger"));
        VerifyBusinessParamConfig sent =
                (VerifyBusinessParamConfig) started.getSerializableExtra("KEY_VERIFY_BUSINESS_PARAM");
        assertEquals("VERIFY_TYPE", sent.getOperateType());
        assertEquals("token", sent.getUserToken());
        assertEquals("scene", sent.getBusinessId());
        // the caller's object is left as it was
        assertNull(param.getOperateType());
    }
}
