package com.lanmenix.link.remotecontroller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.IBinder;

import com.lanmenix.aiot.manager.lamp.IotLampManager;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.account.internal.RealAccountHelper;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceDelegate;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper;
import com.lanmenix.iot.common.bgprocess.contentprovider.BgProcessContentProvider;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.link.devices.BluetoothDMFactory;
import com.lanmenix.link.devices.DeviceManagerService;
import com.lanmenix.link.service.IotControllerService;
import com.lanmenix.link.service.RemoteControllerService;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBIot;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job 12, the watch as remote control: the user's Wi-Fi lamp (registered by the lamp manager once
 * the home finds it online) is switched from a connected watch. The watch's IoT control request
 * goes through the watch vendor's listener to the host's IoT controller manager (bus 806), which
 * hands it to the lamp's controller; that sends the lamp's switch data point through the lamp
 * manager's device controller to the Wi-Fi vendor's device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchSwitchesIotDeviceTest {
    private static final String WATCH_MAC = "3A:7C:00:00:16:01";
    private static final String LAMP_MAC = "3A:7C:00:00:16:02";
    private static final String LAMP_ID = "link11-lamp";

    private final Device lamp = new Device(LAMP_MAC, "Hall lamp");
    private Object signedIn;
    private final boolean sdkWasInitialized = CommSdkInit.sdkInitialized;
    /** The home's "Wi-Fi home still loading" flag, which the vendor session clears once it loads the home. */
    private final boolean wifiHomeLoading = GlobalParas.statisticsEnabled;
    private final boolean logging = LogUtil.enabled;
    private boolean watchConnected;

    @After
    public void tearDown() throws Exception {
        if (watchConnected) {
            FakeWatchGatt.forgetConnected(WATCH_MAC);
        }
        IotLampManager.getInstance().unregister(lamp);
        RemoteControllerManager.getInstance().unregisterController(FakeWatchGatt.routed(WATCH_MAC),
                "com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager");
        FakeWatchGatt.forget(WATCH_MAC);
        unregister(reset(RemoteControllerManager.class, "instance"));
        unregister(reset(IotControllerManager.class, "instance"));
        loginState(signedIn);
        TuyaHomeSdk.getUserInstance().removeUser();
        CommSdkInit.sdkInitialized = sdkWasInitialized;
        GlobalParas.statisticsEnabled = wifiHomeLoading;
        LogUtil.enabled = logging;
        endVendorSession();
    }

    @Test
    public void watchSwitchesTheLampOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeWatchGatt.adapter();
        LogUtil.enabled = false;
        Robolectric.setupContentProvider(MultiProcessSharedPreferences.class, "com.lanmenix.multiprocess_sp");
        BgProcessServiceApiHelper.INSTANCE.setContext(app);
        Robolectric.setupContentProvider(BgProcessContentProvider.class, "com.lanmenix.bg_process");
        signedIn = loginState(Boolean.TRUE);

        // The host's services on this test's application: IoT controller manager, remote controllers,
        // and the device manager service that the watch screens' proxy binds.
        unregister(reset(IotControllerManager.class, "instance"));
        Robolectric.buildService(IotControllerService.class).create();
        unregister(reset(RemoteControllerManager.class, "instance"));
        Robolectric.buildService(RemoteControllerService.class).create();
        reset(BraceLetDeviceManagerProxy.class, "sInstance");
        Field proxies = BaseDeviceManagerProxy.class.getDeclaredField("instances");
        proxies.setAccessible(true);
        unregister(((Map<?, ?>) proxies.get(null)).remove(DeviceType.WATCH));
        Intent bind = new Intent("com.lanmenix.link.DEVICE_MANAGER_SERVICE").setPackage(app.getPackageName());
        IBinder pool = Robolectric.buildService(DeviceManagerService.class, bind).get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DeviceManagerService.class), pool);

        // The phone is online; the lamp, off, is in the Wi-Fi vendor's home of the signed-in user.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        DeviceBean bean = vendorLamp();
        lamp.setDeviceType(DeviceType.LAMP);
        // the home's status check finds it online and registers it with the IoT controller manager
        FakeWatchGatt.waitFor(() -> LampDeviceManager.getInstance().isDeviceConnected(lamp));
        FakeWatchGatt.waitFor(() -> IotControllerManager.getInstance().getAllMemoryConfigs().stream()
                .anyMatch(config -> lamp.equals(config.getDevice()) && config.getIotFunctions() != null));

        // The watch's device manager finds the logged-in watch connected.
        FakeWatchGatt watch = FakeWatchGatt.loggedIn(WATCH_MAC, new byte[12]);
        watchConnected = true;
        BraceLetDeviceDelegate delegate = (BraceLetDeviceDelegate) (Object) BluetoothDMFactory.getManager(DeviceType.WATCH);
        delegate.checkDeviceConnected(FakeWatchGatt.routed(WATCH_MAC));
        Field handlers = DeviceManager.class.getDeclaredField("remoteCmdHandlers");
        handlers.setAccessible(true);
        Map<?, ?> byMac = (Map<?, ?>) handlers.get(DeviceManager.getInstance());
        FakeWatchGatt.waitFor(() -> byMac.containsKey(WATCH_MAC));
        FakeWatchGatt.awaitControllerStart(FakeWatchGatt.routed(WATCH_MAC));

        // The user turns the lamp on from the watch's IoT page.
        PBIot.IotFunction on = PBIot.IotFunction.newBuilder().setType(PBIot.IotFunction.Type.ON_OFF)
                .setName("Switch").setNameEnum("SWITCH")
                .setOnOff(PBIot.IotFunction.OnOff.newBuilder().setEnable(true)).build();
        watch.request(PBRbp.CMD.APP_IOT_CONTROL,
                PBIot.IotControl.newBuilder().setDeviceId(LAMP_MAC).setFunction(on).build().toByteString());
        FakeWatchGatt.waitFor(() -> Boolean.TRUE.equals(bean.getDps().get("20")));
    }

    /** A lamp of the vendor session's home (its first home, as the session loads it), off, in white mode. */
    private DeviceBean vendorLamp() throws Exception {
        CommSdkInit.sdkInitialized = true;
        endVendorSession();
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "link11-user", "secret",
                new com.tuya.smart.android.user.api.ILoginCallback() {
                    @Override public void onSuccess(com.tuya.smart.android.user.bean.User user) { }
                    @Override public void onError(String code, String message) { }
                });
        HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback() {
            @Override public void onSuccess(List<HomeBean> homes) { home[0] = homes.isEmpty() ? null : homes.get(0); }
            @Override public void onError(String errorCode, String error) { }
        });
        if (home[0] == null) {
            TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(),
                    new com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback() {
                        @Override public void onSuccess(HomeBean bean) { home[0] = bean; }
                        @Override public void onError(String errorCode, String errorMsg) { }
                    });
        }
        DeviceBean bean = new DeviceBean();
        bean.setDevId(LAMP_ID);
        bean.setMac(LAMP_MAC.replace(":", "").toLowerCase());
        bean.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("20", false);
        dps.put("21", "white");
        dps.put("22", 500);
        bean.setDps(dps);
        TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), bean);
        return bean;
    }

    /** Forgets the vendor session's user and device manager, so the next use loads the home anew. */
    private static void endVendorSession() throws Exception {
        Class<?> accounts = Class.forName("com.lanmenix.aiot.vendor.tuya.common.TuyaAccountManager");
        java.lang.reflect.Method getInstance = accounts.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object manager = getInstance.invoke(null);
        for (String name : new String[]{"user", "deviceManager"}) {
            Field field = accounts.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, null);
        }
    }

    /** The app's account helper as its login leaves it (TRUE) or as it was; returns what it was. */
    private static Object loginState(Object state) throws Exception {
        Field cache = RealAccountHelper.class.getDeclaredField("loginStateCache");
        cache.setAccessible(true);
        Object helper = IAccountHelperKt.getAccountHelper();
        Object previous = cache.get(helper);
        cache.set(helper, state);
        return previous;
    }

    private static void unregister(Object subscriber) {
        if (subscriber != null) {
            EventBusHelper.unregister(subscriber);
        }
    }

    private static Object reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object previous = field.get(null);
        field.set(null, null);
        return previous;
    }
}
