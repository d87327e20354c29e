package com.lanmenix.link.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.HandlerThread;
import android.os.IBinder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanmenix.R;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.OppoAccountSdkHelper;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.account.internal.data.AccountLocalDataManager;
import com.lanmenix.iot.account.internal.utils.AccountListenerManager;
import com.lanmenix.iot.account.internal.ui.login.view.LoginActivity;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.outlet.activity.main.OutletMainActivity;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.modles.ProductConfigs;
import com.lanmenix.link.init.LinkApplicationInitHelper;
import com.lanmenix.link.settings.syssettings.view.SysSettingsActivity;
import com.lanmenix.link.settings.userinfo.InitRegionActivity;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Sign-in through the phone's system account: the account SDK signs in the account that the setting
 * account.name names, the app's server (a local one, through link.server.url) takes its token for a
 * session, and what waits for a signed-in user runs (the app's own account reactions, which its start
 * registers, too; the home's list of the user's devices, a Wi-Fi one typed by the product config);
 * signing out leaves the SDK signed out again.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFromStartTest {
    private static final String ACCOUNT = "mia@example.org";
    /** The outlet's MAC as the app bound it: the vendor's with colons put in (as the vendor session matches it). */
    private static final String OUTLET_MAC = "aa:bb:cc:0e:00:26";
    /** The outlet's product, as the product config lists it and as the user's device list names it. */
    private static final String OUTLET = "LX6 plug";

    private boolean logging;
    private Application app;
    private MockWebServer server;
    private DeviceBean outlet;
    /**
     * The app's vendor SDK start as an earlier test left it: context, "initialised" flag, SDK thread, and the
     * vendor managers that ARouter made (once a process; each starts the SDK when made).
     */
    private Object[] vendorStart;
    private final MainScreens screens = new MainScreens();
    /** The home's "Wi-Fi home still loading" flag, which the vendor session clears once it loads the home. */
    private final boolean wifiHomeLoading = GlobalParas.statisticsEnabled;

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        newProcess();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps the application it was initialised with (an earlier test's in this JVM).
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        // a fresh install, signed out
        MultiProcessSharedPreferences.getDefaultSharedPreferences(app).edit().clear().commit();
        SPUtils.put("IS_FIRST_PERMISSION_KEY", true);
        SPUtils.put("KEY_USER_READ_PRIVACY_POLICY_VERSION", "");
        MainActivity.created = false;
        signedIn(null);
        // the phone is online
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);

        // The app's server: answered by path (screens of the start call it meanwhile too).
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (String.valueOf(request.getPath())) {
                    case "/health/api/user/session/auth":
                        return new MockResponse().setBody("{\"status\":200,\"data\":\"link-token\"}");
                    case "/health/api/userbody/userinfo/get":
                        return new MockResponse().setBody("{\"status\":200,\"data\":{\"userId\":\"u1\",\"realmeId\":\"r1\","
                                + "\"nickName\":\"Mia\",\"region\":\"\",\"userinfo\":\"{\\\"userId\\\":\\\"u1\\\"}\"}}");
                    case "/health/api/user/region/set":
                        return new MockResponse().setBody("{\"status\":200}");
                    // the user's devices: the outlet, bound earlier (its type is the product config's)
                    case "/ota/api/v2/user/device/query":
                        return new MockResponse().setBody("{\"status\":200,\"data\":[{\"mac\":\"" + OUTLET_MAC
                                + "\",\"name\":\"" + OUTLET + "\",\"displayName\":\"Desk plug\"}]}");
                    default:
                        if (String.valueOf(request.getPath()).startsWith("/ota/api/v4/device/whitelist")) {
                            return new MockResponse().setBody("{\"status\":200,\"data\":[{\"id\":10006,\"name\":\"Energy\","
                                    + "\"deviceList\":[{\"name\":\"" + OUTLET + "\",\"typeInt\":7}]}]}");
                        }
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        // the hosts as the setting gives them (an earlier test in this JVM may have set others)
        NetworkConstants.configure("sg", 3);
        NetworkHelper.refreshConfig();
        System.setProperty("account.name", ACCOUNT);
    }

    @After
    public void signOutAndRestore() throws Exception {
        screens.closeAll();
        System.clearProperty("account.name");
        System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
        OppoAccountSdkHelper.Companion.getAccountSdk().logout();
        AccountLocalDataManager.Companion.saveTokens(app, "", "");
        AccountLocalDataManager.Companion.setLoginState(app, false);
        signedIn(null);
        SPUtils.removeKey("local_region", false);
        SPUtils.removeKey("PRODUCT_CONFIG", false);
        SPUtils.removeKey("DEVICE_LIST", false);
        if (outlet != null) {
            vendorStart(vendorStart);
            GlobalParas.statisticsEnabled = wifiHomeLoading;
            SPUtils.removeKey(GdprUtils.buildDeviceInfoKey(OUTLET_MAC), false);
            DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(OUTLET_MAC).blockingFirst(), 10_000);
            TuyaHomeSdk.newDeviceInstance(outlet.getDevId()).removeDevice(null);
            TuyaHomeSdk.getUserInstance().removeUser();
            endVendorSession();
        }
        server.shutdown();
        // this process's account reactions answer no later test
        newProcess();
        DataProcessTestSupport.restore(logging);
    }

    /**
     * A process's start anew (Robolectric keeps the statics of earlier tests): the init helper runs again,
     * with no account listeners yet, and DeviceManager has no product list.
     */
    private static void newProcess() throws ReflectiveOperationException {
        LinkApplicationInitHelper.onTerminate();
        Field listeners = AccountListenerManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        Field configs = DeviceManager.class.getDeclaredField("productConfigs");
        configs.setAccessible(true);
        configs.set(null, new ProductConfigs());
        Field fetching = DeviceManager.class.getDeclaredField("isFetchingProductConfig");
        fetching.setAccessible(true);
        fetching.set(null, false);
    }

    /** The account helper's login state as its login leaves it (null: read from storage). */
    private static void signedIn(Boolean state) throws ReflectiveOperationException {
        Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        cache.set(IAccountHelperKt.getAccountHelper(), state);
        ((RealAccountHelper) IAccountHelperKt.getAccountHelper()).resetAccountInfo();
    }

    /** The screen that the given one started next, brought up. */
    private <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        return started(from, expected).get();
    }

    private <T extends Activity> ActivityController<T> started(Activity from, Class<T> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(app).getNextStartedActivity();
            }
            return next[0] != null;
        }, 10_000));
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup();
    }

    /** The login screen signs in (the SDK, then the app's server) and closes. */
    private void signIn(LoginActivity login) throws InterruptedException {
        assertTrue(DataProcessTestSupport.waitFor(login::isFinishing, 20_000));
        assertTrue(IAccountHelperKt.getAccountHelper().isLoggedIn());
        RecordedRequest auth;
        do {
            auth = server.takeRequest(5, TimeUnit.SECONDS);
        } while (auth != null && !"/health/api/user/session/auth".equals(auth.getPath()));
        assertNotNull(auth);
        // the token that the system account's sign-in made
        String token = OppoAccountSdkHelper.Companion.getAccountSdk().getToken();
        assertNotNull(token);
        assertTrue(URLDecoder.decode(auth.getBody().readUtf8()).contains("token=" + token));
        assertEquals(ACCOUNT, OppoAccountSdkHelper.Companion.getAccountSdk().getUserName());
        assertEquals("link-token", AccountLocalDataManager.Companion.getTokens(app).getFirst());
        // the user's data is stored (the home reads the user's name from it)
        assertTrue(DataProcessTestSupport.waitFor(() -> "Mia".equals(storedUserName()), 10_000));
    }

    /** The signed-in user's name as the data store gives it (none until the user is stored). */
    private static String storedUserName() {
        try {
            return DataProcessTestSupport.call(() -> UserInfoDataSourceHelper.queryCurrentUser().blockingFirst().getShowName(), 5_000);
        } catch (Exception notYet) {
            return null;
        }
    }

    /** The SDK's re-sign-in request, as the app's token refresh makes it. */
    private static NetResult<?> refreshAccount() throws InterruptedException {
        return (NetResult<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> OppoAccountSdkHelper.Companion.refreshAccount(continuation));
    }

    @Test
    public void signedInFromTheStartTheOutletSwitches() throws Exception {
        outlet = userOutletInTheVendorSession();
        // (the process's start: its Wi-Fi home is not loaded yet)
        GlobalParas.statisticsEnabled = true;
        // launcher -> consent -> region -> home tab
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog consent = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                consent = (AlertDialog) shown;
            }
        }
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        InitRegionActivity region = next(splash, InitRegionActivity.class);
        ListView regions = region.findViewById(R.id.lv_regions);
        assertTrue(DataProcessTestSupport.waitFor(
                () -> regions.getAdapter() != null && regions.getAdapter().getCount() > 1, 10_000));
        regions.performItemClick(null, 1, 1);
        region.findViewById(R.id.tv_next).performClick();
        ActivityController<MainActivity> front = screens.add(started(region, MainActivity.class));
        MainActivity main = front.get();
        while (shadowOf(main).getNextStartedActivity() != null || shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }

        // Signed out, the add-device entry asks for sign-in.
        main.findViewById(R.id.rlAddDevice).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        front.pause().stop(); // (the login screen covers the home)
        signIn(login);
        // signed in, the app's account reaction fetches the product config again and brings its home
        // back to the front, which lists the user's devices from the server
        Intent toFront = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toFront.getComponent().getClassName());
        assertTrue(DataProcessTestSupport.waitFor(() -> GlobalParas.connectedDevices.stream()
                .anyMatch(product -> OUTLET.equals(product.getName())), 10_000));
        // (the outlet's data notice was accepted when it was bound)
        SPUtils.put(GdprUtils.buildDeviceInfoKey(OUTLET_MAC), false);
        front.newIntent(toFront).restart().start().resume();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        int[] row = {-1};
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
            for (int i = 0; rows != null && i < rows.getData().size(); i++) {
                if (OUTLET_MAC.equals(((DeviceDomain) rows.getData().get(i)).getMacAddress())) {
                    row[0] = rows.getHeaderLayoutCount() + i;
                }
            }
            return row[0] >= 0;
        }, 10_000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // The outlet listed (typed as the product config gives its product), the home starts the
        // vendor session, which loads the Wi-Fi home (until then a tap shows a loading screen). The
        // outlet's row opens its home; the session finds it online, and its switch turns it off.
        assertTrue(DataProcessTestSupport.waitFor(() -> !GlobalParas.statisticsEnabled, 10_000));
        list.findViewHolderForAdapterPosition(row[0]).itemView.performClick();
        OutletMainActivity home = next(main, OutletMainActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(CommSdkInit.isSdkInitialized());
        TextView status = home.findViewById(com.lanmenix.iot.outlet.R.id.tv_status);
        assertEquals(home.getString(com.lanmenix.iot.outlet.R.string.realme_outlet_power_on), status.getText().toString());
        home.findViewById(com.lanmenix.iot.outlet.R.id.iv_power).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, TuyaHomeSdk.getDataInstance().getDeviceBean(outlet.getDevId()).getDps().get("1"));
    }

    @Test
    public void signingOutLeavesTheSystemAccountSignedOut() throws Exception {
        // a later run's start, the consent and the region given before
        LinkApplicationInitHelper.init();
        SPUtils.put(app, "local_region", "sg");
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // signed in, the app fetches the product list with the user's session
        RecordedRequest products;
        do {
            products = server.takeRequest(10, TimeUnit.SECONDS);
        } while (products != null && !products.getPath().startsWith("/ota/api/v4/device/whitelist"));
        assertNotNull(products);
        assertEquals("link-token", products.getHeader("X-Authorization"));
        // signed in, the SDK answers the app's token refresh for that account
        assertTrue(refreshAccount().isSuccess());

        SysSettingsActivity settings = Robolectric.buildActivity(SysSettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnSingOut).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.findViewById(R.id.positiveButton).performClick();
        }
        assertTrue(DataProcessTestSupport.waitFor(settings::isFinishing, 20_000));
        assertFalse(IAccountHelperKt.getAccountHelper().isLoggedIn());
        assertEquals("", AccountLocalDataManager.Companion.getTokens(app).getFirst());
        // the app's reaction to the ended session clears the account's data
        assertEquals("", SPUtils.get("realmeId", "r1", true));
        // signed out again: the token refresh fails with "not login", and no token is given
        assertEquals(1001, refreshAccount().status);
        assertEquals(null, OppoAccountSdkHelper.Companion.getAccountSdk().getToken());
    }

    /**
     * The vendor SDK's kept session (its user, signed in earlier on this phone) with the user's outlet,
     * on; the app's side of the vendor session starts anew.
     */
    private DeviceBean userOutletInTheVendorSession() throws Exception {
        endVendorSession();
        vendorStart = vendorStart(new Object[] {null, false, new HandlerThread("tuya-sdk"), new HashMap<>()});
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("91", "mia-tuya", "secret", new ILoginCallback() {
            @Override public void onSuccess(User user) { }
            @Override public void onError(String code, String message) { }
        });
        HomeBean[] home = new HomeBean[1];
        // the session's first home (the one the app loads), made if there is none
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override public void onSuccess(List<HomeBean> homes) { home[0] = homes.isEmpty() ? null : homes.get(0); }
            @Override public void onError(String errorCode, String error) { }
        });
        if (home[0] == null) TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(),
                new ITuyaHomeResultCallback() {
                    @Override public void onSuccess(HomeBean bean) { home[0] = bean; }
                    @Override public void onError(String errorCode, String errorMsg) { }
                });
        DeviceBean bean = new DeviceBean();
        bean.setDevId("i26-outlet");
        bean.setMac(OUTLET_MAC.replace(":", "").toLowerCase());
        bean.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        bean.setDps(dps);
        TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), bean);
        return bean;
    }

    /**
     * Sets the app's vendor SDK start (context, "initialised" flag, SDK thread, ARouter's vendor managers);
     * returns it as it was.
     */
    @SuppressWarnings("unchecked")
    private static Object[] vendorStart(Object[] state) throws ReflectiveOperationException {
        Field context = CommSdkInit.class.getDeclaredField("appContext");
        context.setAccessible(true);
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        Map<Class<?>, Object> made = (Map<Class<?>, Object>) providers.get(null);
        Map<Class<?>, Object> managers = new HashMap<>(made);
        managers.keySet().removeIf(type -> !type.getName().startsWith("com.lanmenix.aiot.vendor.tuya."));
        Object[] was = {context.get(null), CommSdkInit.sdkInitialized, CommSdkInit.sdkThread, managers};
        context.set(null, state[0]);
        CommSdkInit.sdkInitialized = (Boolean) state[1];
        CommSdkInit.sdkThread = (HandlerThread) state[2];
        made.keySet().removeAll(managers.keySet());
        made.putAll((Map<Class<?>, Object>) state[3]);
        return was;
    }

    /** Forgets the app's vendor session (user and device manager), so the next use loads it anew. */
    private static void endVendorSession() throws Exception {
        Class<?> accounts = Class.forName("com.lanmenix.aiot.vendor.tuya.common.TuyaAccountManager");
        java.lang.reflect.Method getInstance = accounts.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object manager = getInstance.invoke(null);
        for (String name : new String[] {"user", "deviceManager"}) {
            Field field = accounts.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, null);
        }
    }
}
