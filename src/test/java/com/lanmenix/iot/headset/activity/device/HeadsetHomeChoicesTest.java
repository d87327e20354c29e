package com.lanmenix.iot.headset.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.HeadsetBluetoothAdmin;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeOutUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.manager.HeadsetManagerFactory;
import com.lanmenix.iot.headset.manager.HeadsetManagerProxy;
import com.lanmenix.iot.headset.wm.WMHeadsetManagerImpl;
import com.lanmenix.iot.headset.wm.bt.BTManager;
import com.lanmenix.iot.headset.wm.spplibrary.cmd.SimpleSpp;
import com.lanmenix.iot.headset.wm.spplibrary.spp.SppConnector;
import com.lanmenix.link.devices.DeviceManagerService;
import com.lanmenix.link.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Job 3 and job 7: buds of the WM vendor, connected on the library's own SPP link, opened from the home tab's device
 * list: a noise-control mode chosen on their home's radio row and the game-mode switch reach the buds as the library's
 * setting commands.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetHomeChoicesTest {
    // The MAC of the other WM tests (BTManager is one per process and keeps its first device); a name of their own, since
    // the config of a name is read once per process.
    private static final String MAC = "11:22:33:44:55:66";
    private static final String NAME = "Choice Buds W";

    private boolean logging;
    private BluetoothProfile.ServiceListener profiles;
    private SimpleSpp spp;
    private OutputStream toPhone;
    private InputStream fromPhone;
    private InputStream phoneIn;
    private ActivityController<MainActivity> main;
    private ActivityController<HeadsetDeviceActivity> home;

    @After
    public void tearDown() throws Exception {
        // the screens go, or their windows would still be laid out when the next test starts
        for (ActivityController<?> screen : new ActivityController<?>[] {home, main}) {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        }
        if (profiles != null) {
            profiles.onServiceDisconnected(BluetoothProfile.HEADSET);
        }
        ((Map<?, ?>) field(BaseDeviceManagerProxy.class, "instances").get(null)).remove(DeviceType.HEADSET);
        field(HeadsetManagerProxy.class, "instance").set(null, null);
        TimeOutUtil.cancelAll();
        if (toPhone != null) {
            // The buds drop the link (the host's socket, unlike a phone's, leaves a blocked read waiting when the phone
            // closes it): the phone's reader reports the disconnection, closes its end and ends.
            toPhone.close();
            waitFor(this::readerEnded);
            assertFalse(spp.isConnected());
        }
        SPUtils.removeKey(GdprUtils.buildDeviceInfoKey(MAC), false);
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void noiseModeAndGameModeChosenOnTheHomeReachTheBuds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps the application and the providers of an earlier test in this JVM: point it at this one
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            field(Class.forName(holder), "mContext").set(null, app);
        }
        ((Map<?, ?>) field(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "providers").get(null)).keySet()
                .removeIf(type -> ((Class<?>) type).getName().startsWith("com.lanmenix.iot.headset."));
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        // the app's event bus and the device manager service of the data process, as the start binds them (the headset
        // manager of an earlier test's start holds its own binding: made anew)
        Intent events = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder bus = Robolectric.buildService(RemoteEventService.class, events).create().get().onBind(events);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(events, new ComponentName(app, RemoteEventService.class), bus);
        ((Map<?, ?>) field(BaseDeviceManagerProxy.class, "instances").get(null)).remove(DeviceType.HEADSET);
        field(HeadsetManagerProxy.class, "instance").set(null, null);
        Intent bind = new Intent("com.lanmenix.link.DEVICE_MANAGER_SERVICE").setPackage(app.getPackageName());
        IBinder pool = Robolectric.buildService(DeviceManagerService.class, bind).get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DeviceManagerService.class), pool);
        BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(app, DeviceType.HEADSET);
        assertTrue(DataProcessTestSupport.waitFor(() -> proxy.getDelegate() != null, 5000));

        // the buds' config (WM vendor): a noise-control row (reduction, transparent, off) and a game-mode switch
        RusManager.saveServerRusConfig(NAME, "{\"androidConfig\":{\"sdkVendor\":\"VENDOR_WM\",\"version\":\"1\"},\"headsetOtaConfig\":{},"
                + "\"viewItems\":[{\"itemType\":\"GROUP_NOISE_CONTROL\",\"subItems\":[{\"itemType\":\"GROUP_NOISE_CONTROL_MODE\",\"subItems\":"
                + "[{\"itemType\":\"ITEM_NOISE_REDUCTION\"},{\"itemType\":\"ITEM_NOISE_TRANSPARENT\"},{\"itemType\":\"ITEM_NOISE_CLOSE\"}]}]},"
                + "{\"itemType\":\"GROUP_MODE\",\"subItems\":[{\"itemType\":\"ITEM_GAME_MODE\"}]}],\"productAttr\":{}}");
        DeviceDomain buds = new DeviceDomain();
        buds.setMacAddress(MAC);
        buds.setName(NAME);
        buds.setShowName(NAME);
        buds.setDeviceType(DeviceType.HEADSET.toInt());
        SPUtils.put(GdprUtils.buildDeviceInfoKey(MAC), false);
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(buds);
            return true;
        }, 10_000);

        // The phone: Bluetooth on and allowed, the buds on its hands-free profile and on the library's SPP link.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(PermissionConstant.getBluetoothPermissions());
        BluetoothHeadset handsFree = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(handsFree).addConnectedDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        profiles = (BluetoothProfile.ServiceListener) field(HeadsetBluetoothAdmin.class, "profileServiceListener")
                .get(HeadsetBluetoothAdmin.getInstance(app));
        profiles.onServiceConnected(BluetoothProfile.HEADSET, handsFree);
        connectAuthenticatedBuds();

        // the home tab lists the buds; a tap opens their home
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView devices = main.get().findViewById(com.lanmenix.R.id.recyclerView);
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return devices.getAdapter() != null && devices.getAdapter().getItemCount() > 0;
        }, 10_000));
        layOut(devices);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        devices.getChildAt(0).performClick();
        // the route's interceptors run on ARouter's executor; the start is posted back to the main looper
        Intent[] started = new Intent[1];
        assertTrue(DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
        }, 10_000));
        assertEquals(HeadsetDeviceActivity.class.getName(), started[0].getComponent().getClassName());
        home = Robolectric.buildActivity(HeadsetDeviceActivity.class, started[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.get().findViewById(R.id.recycler_view);
        layOut(rows);

        // the noise row's second option (transparent): the buds get the setting command for the ANC status, value 3
        rows.findViewById(2).performClick();
        assertArrayEquals(new byte[]{0x02, 0x05, 0x03}, payload(next(0x04)));
        // the game-mode switch, off: the buds get the gaming-mode setting, on
        rows.findViewById(R.id.dynamic_switchButton).performClick();
        assertArrayEquals(new byte[]{0x02, 0x06, 0x01}, payload(next(0x04)));
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The buds on the library's own SPP link, after the handshake with the library's key (as WmOtaTest plays it). */
    private void connectAuthenticatedBuds() throws Exception {
        // the manager's vendor for these buds (by their name's config): WM, which sets up its Bluetooth manager
        assertTrue(HeadsetManagerFactory.getContract(new Device(MAC, NAME)) instanceof WMHeadsetManagerImpl);
        spp = (SimpleSpp) field(BTManager.class, "spp").get(BTManager.getInstance());
        assertTrue(spp.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), true));
        waitFor(spp::isConnected);
        BluetoothSocket phoneSocket = (BluetoothSocket) field(SppConnector.class, "socket").get(spp);
        ShadowBluetoothSocket socket = Shadow.extract(phoneSocket);
        phoneIn = phoneSocket.getInputStream();
        toPhone = socket.getInputStreamFeeder();
        fromPhone = socket.getOutputStreamSink();
        byte[] random = Arrays.copyOfRange(next(0x01), 7, 23);
        byte[] challenge = new byte[16];
        Arrays.fill(challenge, (byte) 7);
        byte[] reply = new byte[49];
        System.arraycopy(hmac(random), 0, reply, 1, 32);
        System.arraycopy(challenge, 0, reply, 33, 16);
        send(0x01, reply);
        assertArrayEquals(hmac(challenge), Arrays.copyOfRange(next(0x02), 8, 40));
        send(0x02, new byte[]{0, 0x0A});
        next(0x03);
    }

    private static byte[] hmac(byte[] message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("hmac_key".getBytes(), "HmacSHA256"));
        return mac.doFinal(message);
    }

    private static byte[] payload(byte[] frame) {
        return Arrays.copyOfRange(frame, 7, frame.length - 2);
    }

    /** A frame from the buds, built and checksummed by the library's own framing. */
    private void send(int cmd, byte[] payload) throws Exception {
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        toPhone.write((byte[]) build.invoke(spp, (byte) cmd, payload));
        toPhone.flush();
    }

    /** The phone's next frame of this command within 5 s (others are skipped); the main looper runs meanwhile. */
    private byte[] next(int cmd) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            byte[] head = read(7, end);
            byte[] rest = head == null ? null : read((((head[5] & 0xFF) << 8) | (head[6] & 0xFF)) + 2, end);
            if (rest != null && head[3] == (byte) cmd) {
                byte[] frame = Arrays.copyOf(head, 7 + rest.length);
                System.arraycopy(rest, 0, frame, 7, rest.length);
                return frame;
            }
        }
        throw new AssertionError("no frame " + Integer.toHexString(cmd));
    }

    private byte[] read(int count, long end) throws Exception {
        byte[] bytes = new byte[count];
        int got = 0;
        while (got < count) {
            if (fromPhone.available() > 0) {
                got += fromPhone.read(bytes, got, Math.min(count - got, fromPhone.available()));
            } else if (System.currentTimeMillis() > end) {
                return null;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        return bytes;
    }

    /** The phone's reader has ended: it closed the phone's end of the link (which, open, reads the closed buds' end as -1). */
    private boolean readerEnded() {
        try {
            phoneIn.read();
            return false;
        } catch (IOException closed) {
            return true;
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
