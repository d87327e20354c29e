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
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.model.rus.common.CommonRusBean;
import com.lanmenix.iot.common.rus.CommonRusConfigLiveData;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's sign-in: the helper opens the login screen, which signs in through the account SDK or the H5 page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
// By name: the H5 sign-in (h5...) runs before the sign-out (logout...), which frees the event bus, so that
// screens earlier test classes left listening do not answer that sign-in.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountLoginTest {

    private Application app;
    private boolean logging = LogUtil.enabled;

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
        DataProcessTestSupport.restore(logging);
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
        // The page signs the stored account out, then opens the login screen. That sign-out tells every
        // screen a second later (home screens then drop the stored devices): it ends here, not in a later test.
        Intent login = null;
        for (int i = 0; i < 200 && login == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            login = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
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
    public void logoutThroughTheAccountSdkClearsTheLocalAccount() throws Exception {
        RealAccountHelper helper = (RealAccountHelper) IAccountHelperKt.getAccountHelper();
        // The sign-out waits for an upload run's end: uploader, device store and event bus start free of what
        // earlier tests left (after the H5 sign-in case: see the class's method order).
        logging = DataProcessTestSupport.connect(app);
        helper.saveLoginInfo("o-token", "link-token");
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The SDK signs out, the health data upload is handed off and waited for, then the local account goes.
        helper.logout(result::set);
        assertTrue(DataProcessTestSupport.waitFor(() -> result.get() != null, 20_000));
        assertEquals(Boolean.TRUE, result.get());
        assertFalse(helper.isLoggedIn());
        assertEquals("", AccountLocalDataManager.Companion.getTokens(app).getFirst());
    }

    @Test
    public void h5PageSessionIsAuthorisedTheProfileFetchedAndTheRegionSet() throws Exception {
        MockWebServer server = new MockWebServer();
        // Answered by path: screens that earlier tests left open may call the same host meanwhile.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (String.valueOf(request.getPath())) {
                    case "/health/api/user/session/auth":
                        return new MockResponse().setBody("{\"status\":200,\"data\":\"link-token\"}");
                    case "/health/api/userbody/userinfo/get":
                        return new MockResponse().setBody("{\"status\":200,\"data\":{\"userId\":\"u1\",\"realmeId\":\"r1\","
                                + "\"nickName\":\"Nick\",\"sex\":1,\"height\":170,\"weight\":60,\"region\":\"\","
                                + "\"userinfo\":\"{\\\"userName\\\":\\\"n\\\"}\"}}");
                    case "/health/api/user/region/set":
                        return new MockResponse().setBody("{\"status\":200}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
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

            RecordedRequest auth = next(server, "/health/api/user/session/auth");
            assertNotNull(auth);
            assertTrue(auth.getBody().readUtf8().contains("sessionId=s1"));
            assertNotNull(next(server, "/health/api/userbody/userinfo/get"));
            // Its JSON body goes out encrypted by the network layer.
            assertNotNull(next(server, "/health/api/user/region/set"));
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

    /** The next request to the path, after any other that reached the host first; null after 5 s without one. */
    private static RecordedRequest next(MockWebServer server, String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !path.equals(request.getPath()));
        return request;
    }
}
