/*
 * Tests that RealAccountHelper.clearAccount, with a saved login token, starts
 * VerifySystemBasicMainActivity exactly once. The intent must carry the new-task flag, a messenger
 * extra and a VerifyBusinessParamConfig with operate type VERIFY_TYPE, the token and request code
 * "0x01". setUp brings up LibApp, ARouter, the multi-process preferences provider and the
 * data-process connection. It then points the process-wide helper at this test's application by
 * reflection. tearDown clears the saved tokens, the cached login state and the account info, marks
 * the helper uninitialised and restores the data-process setup.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The verify entry that other modules call: the app's account helper asks for it when the user deletes
 * their data (DeleteDataActivity's confirm -> clearAccount), and it opens the in-app verify screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountVerifyAgentTest {

    private Application app;
    private boolean logging;
    private RealAccountHelper helper;

    @Before
    public void setUp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        ARouter.init(app);
        // the helper keeps its tokens in the shared preferences' provider and reads the current user
        // through the data process, as the start joins them
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        // The value connect returns is kept only to be handed back to restore in tearDown.
        logging = DataProcessTestSupport.connect(app);
        // The cast exposes RealAccountHelper's private fields to setHelperField, and fails if
        // getAccountHelper returns another implementation.
        helper = (RealAccountHelper) IAccountHelperKt.getAccountHelper();
        // Replaced because the helper may have been created under an earlier test's application.
        setHelperField("appContext", app);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        helper.saveLoginInfo("", "");
        // loginStateCache is set back through reflection alongside the saved tokens, so no login
        // state carries into the next test.
        setHelperField("loginStateCache", Boolean.FALSE);
        helper.resetAccountInfo();
        IAccountHelperKt.setInitialized(false);
        DataProcessTestSupport.restore(logging);
    }

    /** The helper is one per process and outlives a test's application. */
    private void setHelperField(String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField looks only at RealAccountHelper itself, not its superclasses. A renamed
        // field throws NoSuchFieldException and fails setUp or tearDown.
        java.lang.reflect.Field field = RealAccountHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(helper, value);
    }

    @Test
    public void clearAccountWithASignedInTokenOpensTheVerifyScreenMarkedAsVerify() throws InterruptedException {
        // The first token is the one expected to come back as the config's userToken.
        helper.saveLoginInfo("verify-o-token", "verify-link-token");

        helper.clearAccount(app);

        AtomicReference<Intent> started = new AtomicReference<>();
        // The activity start can come after clearAccount returns, so this polls for up to 10 s.
        // getNextStartedActivity removes each intent it returns, so the found intent is kept in
        // the reference.
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            started.set(Shadows.shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        }, 10_000));
        Intent intent = started.get();
        assertEquals("com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity",
                intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNotNull(intent.getParcelableExtra("key_messenger"));
        VerifyBusinessParamConfig sent =
                (VerifyBusinessParamConfig) intent.getSerializableExtra("KEY_VERIFY_BUSINESS_PARAM");
        assertEquals("VERIFY_TYPE", sent.getOperateType());
        assertEquals("verify-o-token", sent.getUserToken());
        assertEquals("0x01", sent.getRequestCode());
        // The polled intent was already taken from the queue, so null here means no second
        // activity was started.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
