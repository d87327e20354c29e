package com.lanmenix.link.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.aiot.vendor.tuya.TuyaHomeTestSupport;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.lamp.main.LampMainActivity;
import com.lanmenix.iot.lamp.widget.BubbleView;
import com.lanmenix.link.devices.scan.DeviceLoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 2: a Wi-Fi device stored as bound is listed on the home tab, and a tap opens its home screen, which stays open. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceListTest {
    private final MainScreens mainScreens = new MainScreens();
    private static final String LAMP_MAC = "5C:0E:00:02:06:04";
    private boolean logging;
    private ActivityController<LampMainActivity> lampHome;
    private ActivityController<DeviceLoadActivity> loadingScreen;

    @Before
    public void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start reaches the device store: join this application to the data process first.
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps the application it was initialised with (an earlier test's in this JVM).
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @After
    public void unbind() throws Exception {
        mainScreens.closeAll();
        if (loadingScreen != null) {
            // (it listens to the Wi-Fi home's events until destroyed)
            loadingScreen.pause().stop().destroy();
        }
        if (lampHome != null) {
            ((BubbleView) lampHome.get().findViewById(com.lanmenix.iot.lamp.R.id.background_view)).stop();
            lampHome.pause().stop().destroy();
            // the frames still due (the last floats' ends, the home list's layout) run before frames move the clock again
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        ShadowChoreographer.setPaused(false);
        // a frame asked for while paused (by the home list's refresh, from its worker) comes only as the clock
        // passes it, and its layout barrier holds the main looper's messages, the store's answers among them
        ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
        TuyaHomeTestSupport.signOut();
        GlobalParas.statisticsEnabled = true;
        SPUtils.removeKey(GdprUtils.buildDeviceInfoKey(LAMP_MAC), false);
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(LAMP_MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void storedLampIsListedAndItsTapOpensTheLampHome() throws Exception {
        DeviceDomain lamp = new DeviceDomain();
        lamp.setMacAddress(LAMP_MAC);
        lamp.setName("lamp");
        lamp.setShowName("Desk lamp");
        lamp.setDeviceType(DeviceType.LAMP.toInt());
        // The lamp's data notice was accepted when it was bound.
        SPUtils.put(GdprUtils.buildDeviceInfoKey(LAMP_MAC), false);
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(lamp);
            return true;
        }, 10_000);
        MainActivity main = mainScreens.open();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10_000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        list.getChildAt(0).performClick();
        // Until the Wi-Fi home is loaded, the tap shows the loading screen for this device.
        Intent loading = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceLoadActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals(LAMP_MAC, ((Device) loading.getSerializableExtra("KEY_DEVICE")).getMac());
        loadingScreen = Robolectric.buildActivity(DeviceLoadActivity.class, loading).setup();
        // The Wi-Fi vendor manager's "home loaded" (it clears the loading flag, then posts 624).
        GlobalParas.statisticsEnabled = false;
        EventBusHelper.post(624);
        // The route's interceptors run on ARouter's own threads.
        Intent[] home = new Intent[1];
        DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            home[0] = shadowOf(app).getNextStartedActivity();
            return home[0] != null;
        }, 10_000);
        assertEquals(LampMainActivity.class.getName(), home[0].getComponent().getClassName());
        Device opened = (Device) home[0].getSerializableExtra("KEY_DEVICE");
        assertEquals(LAMP_MAC, opened.getMac());
        assertEquals(DeviceType.LAMP, opened.getDeviceType());

        // The lamp is in the Wi-Fi vendor's home; its home screen stays open past the first float
        // of its background bubbles (1 s after they start). The bubbles float without end, so
        // frames run only as the clock is moved (not moved on by each frame).
        TuyaHomeTestSupport.lampInHome(LAMP_MAC, "home-list-lamp");
        ShadowChoreographer.setPaused(true);
        lampHome = Robolectric.buildActivity(LampMainActivity.class, home[0]).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(lampHome.get().isFinishing());
    }
}
