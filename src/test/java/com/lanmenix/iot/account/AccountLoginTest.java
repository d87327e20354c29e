package com.lanmenix.iot.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.account.internal.ui.login.view.LoginActivity;
import com.lanmenix.iot.account.internal.ui.login.view.LoginH5Fragment;
import com.lanmenix.iot.account.internal.ui.login.view.ReLoginFragment;
import com.lanmenix.iot.account.internal.data.AccountLocalDataManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.model.rus.common.CommonRusBean;
import com.lanmenix.iot.common.rus.CommonRusConfigLiveData;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's sign-in: the helper opens the login screen, which signs in through the account SDK or the H5 page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // As the app's start does: the network layer finds the account helper through the router.
        ARouter.init(app);
        // As the start does (LinkApplicationInitHelper): the user store reaches the data process through it.
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        // The data process's provider (content://<package>.bg_process), which answers the user store; once
        // signed in, every server call reads the current user through it (TokenInterceptor). Robolectric
        // does not create it from the manifest (process :link.monitor): it is set up here.
        Robolectric.setupContentProvider(BgProcessContentProvider.class, app.getPackageName() + ".bg_process");
        startSignedOut();
    }

    @After
    public void tearDown() {
        IAccountHelperKt.setInitialized(false);
        startSignedOut();
    }

    /** The helper is one per process and outlives a test's application: each test begins signed out on its own. */
    private void startSignedOut() {
        RealAccountHelper helper = (RealAccountHelper) IAccountHelperKt.getAccountHelper();
        try {
            for (String name : new String[] {"appContext", "loginStateCache"}) {
                java.lang.reflect.Field field = RealAccountHelper.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(helper, name.equals("appContext") ? app : Boolean.FALSE);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        helper.resetAccountInfo();
    }

    @Test
    public void loginOpensTheLoginScreenInANewTask() {
        IAccountHelper helper = IAccountHelperKt.getAccountHelper();
        assertTrue(helper instanceof RealAccountHelper);
        helper.login(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void signedOutAccountSdkClosesTheLoginScreen() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The SDK is set up off the main thread before it answers; wait for the refusal to close the screen.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(false, IAccountHelperKt.getAccountHelper().isLoggedIn());
    }

    @Test
    public void reLoginShowsTheReLoginDialogWhichOpensTheLoginScreen() throws InterruptedException {
        SPUtils.setAgreeFullFunction(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IAccountHelperKt.getAccountHelper().reLogin(activity);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("reLogin") instanceof ReLoginFragment);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void startCheckWithTheSystemAccountSignedOutAsksToSignInAgain() throws InterruptedException {
        SPUtils.setAgreeFullFunction(true);
        ((RealAccountHelper) IAccountHelperKt.getAccountHelper()).saveLoginInfo("o-token", "link-token");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The server config turns the check off: nothing is asked.
        CommonRusBean config = new CommonRusBean();
        CommonRusConfigLiveData.INSTANCE.setValue(config);
        IAccountHelperKt.getAccountHelper().onAppStart(activity);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Turned on, the signed-out SDK stand-in makes the start ask; confirming opens the re-login page.
        config.setConfigIsCheckAccount(1);
        IAccountHelperKt.getAccountHelper().onAppStart(activity);
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.lanmenix.iot.account.R.id.positiveButton).performClick();
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag("reLogin") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("reLogin") instanceof ReLoginFragment);
    }

    @Test
    public void silentTokenRepairKeepsAStoredSdkTokenAndFailsWithTheSdkSignedOut() throws InterruptedException {
        RealAccountHelper helper = (RealAccountHelper) IAccountHelperKt.getAccountHelper();
        AtomicReference<Boolean> result = new AtomicReference<>();
        helper.autoRepairTokenSilent(result::set);
        assertEquals(Boolean.FALSE, result.get());

        // A stored SDK token counts as repaired without asking the SDK.
        helper.saveLoginInfo("o-token", "link-token");
        helper.autoRepairTokenSilent(result::set);
        assertEquals(Boolean.TRUE, result.get());

        // Without one the SDK is asked, and the signed-out stand-in has no token to give.
        helper.saveLoginInfo("", "link-token");
        result.set(null);
        helper.autoRepairTokenSilent(result::set);
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.FALSE, result.get());
    }

    @Test
    public void h5PageSessionIsAuthorisedTheProfileFetchedAndTheRegionSet() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"data\":\"link-token\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"data\":{\"userId\":\"u1\",\"realmeId\":\"r1\","
                + "\"nickName\":\"Nick\",\"sex\":1,\"height\":170,\"weight\":60,\"region\":\"\","
                + "\"userinfo\":\"{\\\"userName\\\":\\\"n\\\"}\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200}"));
        server.start();
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("us", 3);
        NetworkHelper.refreshConfig();
        try {
            // The server has no region for this user yet: the one chosen on this phone (and of the server
            // it talks to: a token of another region is refused before it goes out) is sent.
            SPUtils.put(app, "local_region", "us");
            IAccountHelperKt.setInitialized(true);
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = activity.getSupportFragmentManager()
                    .findFragmentById(com.lanmenix.iot.account.R.id.fragment_content);
            assertTrue(page instanceof LoginH5Fragment);

            // The sign-in page sets its session cookie and navigates; the page client picks the session up.
            WebView webView = page.requireView().findViewById(com.lanmenix.iot.account.R.id.web_view);
            String url = "https://id.login.example/done";
            CookieManager.getInstance().setCookie(url, "sessionId=s1");
            WebViewClient client = shadowOf(webView).getWebViewClient();
            client.shouldOverrideUrlLoading(webView, url);
            client.onPageStarted(webView, url, null);
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            RecordedRequest auth = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(auth);
            assertEquals("/health/api/user/session/auth", auth.getPath());
            assertTrue(auth.getBody().readUtf8().contains("sessionId=s1"));
            assertEquals("/health/api/userbody/userinfo/get", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // Its JSON body goes out encrypted by the network layer.
            assertEquals("/health/api/user/region/set", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // the screen closes once the region's answer is back on the main thread
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            assertTrue(IAccountHelperKt.getAccountHelper().isLoggedIn());
            assertEquals("link-token", AccountLocalDataManager.Companion.getTokens(app).getFirst());
            // What the network layer sends from now on: the server's token and this phone's region.
            com.lanmenix.iot.common.account.AccountInfo sent = com.lanmenix.iot.common.account.AccountManagerWrapper.getAccountInfo();
            assertEquals("link-token", sent.getUserId());
            assertEquals("us", sent.getAvatarUrl());
        } finally {
            System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
            server.shutdown();
        }
    }
}
