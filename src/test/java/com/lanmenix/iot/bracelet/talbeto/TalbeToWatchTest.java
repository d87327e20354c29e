package com.lanmenix.iot.bracelet.talbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.device.bind.BindDevicePersenter;
import com.lanmenix.iot.bracelet.device.bind.IBindDeviceView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceDelegate;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.devicesettings.FindDeviceActivity;
import com.lanmenix.iot.bracelet.setting.smsremind.ContactPersonActivity;
import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.link.devices.BluetoothDMFactory;
import com.lanmenix.link.devices.DeviceManagerService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches of the talbeTo family, as the program reaches them: the watch's device manager (the
 * BluetoothDMFactory WATCH route) finds the vendor's manager by the watch's name
 * (/bracelet_talbeTo/vendor), whose SDK stand-in has no watch in range. Each job goes from the
 * program's own way in to the adapter and ends in what the adapter reports for a watch that does not
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalbeToWatchTest {
    private Application app;
    private boolean logging;
    private BraceLetDeviceDelegate delegate;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        LibApp.initDefault(app);
        ARouter.init(app);
        delegate = (BraceLetDeviceDelegate) (Object) BluetoothDMFactory.getManager(DeviceType.WATCH);
        // the route's provider is made once per JVM: it starts again on this test's application
        ((TouchWatchDMImpl) delegate.getVendorDeviceManager(watch("00:00:00:00:00:00")))
                .registed(app, new Handler(Looper.getMainLooper()));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        hostServices();
    }

    @After
    public void tearDown() {
        DataProcessTestSupport.restore(logging);
    }

    private static BleDevice watch(String mac) {
        BleDevice watch = new BleDevice(mac, WearGlobal.talbeToWatch);
        watch.setDeviceType(DeviceType.WATCH);
        return watch;
    }

    /** The screens' proxy bound to the host's device manager service, on this test's application. */
    private void hostServices() throws Exception {
        Field instance = BraceLetDeviceManagerProxy.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field proxies = BaseDeviceManagerProxy.class.getDeclaredField("instances");
        proxies.setAccessible(true);
        Object old = ((Map<?, ?>) proxies.get(null)).remove(DeviceType.WATCH);
        if (old != null) {
            EventBusHelper.unregister(old);
        }
        Intent bind = new Intent("com.lanmenix.link.DEVICE_MANAGER_SERVICE").setPackage(app.getPackageName());
        IBinder pool = Robolectric.buildService(DeviceManagerService.class, bind).get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DeviceManagerService.class), pool);
        // as in a running program, the screens' proxy is bound before a screen asks it
        BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(app, DeviceType.WATCH);
        assertTrue(DataProcessTestSupport.waitFor(() -> proxy.getDelegate() != null, 10000));
    }

    /** The adapter's own line for its answer on whether this watch is connected. */
    private static boolean adapterAnsweredNotConnected(String mac) {
        String line = "realme link - isDeviceConnected, mac=" + mac + ", connected=false";
        return ShadowLog.getLogsForTag("TGSdk").stream().anyMatch(l -> line.equals(l.msg));
    }

    /** The types of the app's messages on its event bus. */
    public static class Messages {
        final List<Integer> types = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(BaseMessage<?> message) {
            types.add(message.getType());
        }

        @Subscribe
        public void on(NotificationMessage<?, ?> message) {
            types.add(message.getType());
        }
    }

    @Test
    public void aTalbeToNamedWatchGetsItsVendorManager() {
        BleDevice watch = watch("7B:0E:00:00:00:01");
        Object manager = delegate.getVendorDeviceManager(watch);
        assertTrue(manager instanceof TouchWatchDMImpl);
        assertFalse(((TouchWatchDMImpl) manager).isDeviceConnected(watch));
    }

    /**
     * Bind from the bind screen's presenter: the adapter connects, the watch never answers
     * (connecting, then disconnected), so the bind ends unbound, which the screen shows as failure -13.
     */
    @Test
    public void bindingAWatchThatDoesNotAnswerFails() throws Exception {
        List<Integer> failures = new CopyOnWriteArrayList<>();
        IBindDeviceView view = (IBindDeviceView) Proxy.newProxyInstance(IBindDeviceView.class.getClassLoader(),
                new Class<?>[]{IBindDeviceView.class}, (p, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return app;
                        case "showPairFailed":
                            failures.add((Integer) args[0]);
                            return null;
                        case "hashCode":
                            return System.identityHashCode(p);
                        case "equals":
                            return p == args[0];
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        BindDevicePersenter presenter = new BindDevicePersenter();
        presenter.attachView(view);
        presenter.pairDevice(watch("7B:0E:00:00:00:02"));
        assertTrue(DataProcessTestSupport.waitFor(() -> !failures.isEmpty(), 10000));
        assertEquals(Integer.valueOf(-13), failures.get(0));
    }

    /** Find the watch (the settings' Find row): the adapter answers not connected, the screen says so. */
    @Test
    public void findingAWatchOutOfRangeSaysNotConnected() throws Exception {
        String mac = "7B:0E:00:00:00:03";
        ActivityController<FindDeviceActivity> screen = Robolectric.buildActivity(FindDeviceActivity.class,
                new Intent(app, FindDeviceActivity.class).putExtra("KEY_DEVICE", watch(mac)));
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        try {
            screen.setup().get().findViewById(R.id.tv_find).performClick();
            assertTrue(DataProcessTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
            TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toastContent);
            assertEquals(app.getString(R.string.device_no_connect), text.getText().toString());
            assertTrue(adapterAnsweredNotConnected(mac));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Contacts (the settings' Frequent contacts row): the screen asks the watch's Bluetooth state,
     * which the watch does not answer, and shows the pairing instructions; Done pushes the list,
     * which the adapter refuses as not connected.
     */
    @Test
    public void contactsOfAWatchOutOfRangeShowThePairingInstructions() throws Exception {
        String mac = "7B:0E:00:00:00:04";
        ActivityController<ContactPersonActivity> screen = Robolectric.buildActivity(ContactPersonActivity.class,
                new Intent(app, ContactPersonActivity.class).putExtra("KEY_DEVICE", watch(mac)));
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        try {
            ContactPersonActivity activity = screen.setup().get();
            TextView instructions = activity.findViewById(R.id.view_Bluetooth_Pairing_Instructions);
            String expected = app.getString(R.string.view_Bluetooth_Pairing_Instructions);
            // asked 300 ms after the screen shows
            assertTrue(DataProcessTestSupport.waitFor(() -> expected.contentEquals(instructions.getText()), 10000));
            ShadowLog.clear();
            activity.findViewById(R.id.right).performClick();
            assertTrue(DataProcessTestSupport.waitFor(() -> adapterAnsweredNotConnected(mac), 10000));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /**
     * AGPS push (/link/AGPS_SYNC), forced as on a connection: the worker takes the adapter's GPS
     * capability (as the settings home fetched it), pushes, and the adapter answers not connected:
     * the transfer ends in failure, after which the worker refreshes the watch's weather (event 211).
     */
    @Test
    public void agpsPushToAWatchOutOfRangeEndsInFailure() throws Exception {
        String mac = "7B:0E:00:00:00:05";
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        DeviceCapability[] capability = new DeviceCapability[1];
        BraceLetDeviceManagerProxy.getInstance(app).fetchCapability(watch(mac), true, c -> capability[0] = c);
        assertTrue(DataProcessTestSupport.waitFor(() -> capability[0] != null, 10000));
        assertTrue(capability[0].isGpsSupported);
        DeviceConfigDomain config = new DeviceConfigDomain();
        config.setDeviceId(mac);
        config.setWeatherOnOff(1);
        DataProcessTestSupport.call(() -> DeviceConfigDataSourceHelper.insertOrReplace(config).blockingFirst(), 10000);

        Messages listener = new Messages();
        List<Integer> events = listener.types;
        EventBusHelper.register(listener);
        try {
            BleDevice forced = watch(mac);
            forced.setFroceAgps(true);
            OtaHelper.startAgpsCheck(app, forced, "TalbeToWatchTest");
            assertTrue(DataProcessTestSupport.waitFor(() -> events.contains(211), 20000));
            // 124: the files are fetched and the push goes out
            assertTrue(events.contains(124) && events.indexOf(124) < events.indexOf(211));
            assertTrue(adapterAnsweredNotConnected(mac));
        } finally {
            EventBusHelper.unregister(listener);
        }
    }
}
