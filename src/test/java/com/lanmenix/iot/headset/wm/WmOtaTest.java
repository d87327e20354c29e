package com.lanmenix.iot.headset.wm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.HeadsetBluetoothAdmin;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeOutUtil;
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate;
import com.lanmenix.iot.headset.manager.HeadsetManagerFactory;
import com.lanmenix.iot.headset.manager.HeadsetManagerRoute;
import com.lanmenix.iot.headset.wm.bt.BTManager;
import com.lanmenix.iot.headset.wm.spplibrary.cmd.SimpleSpp;
import com.lanmenix.iot.headset.wm.spplibrary.spp.SppConnector;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.devices.DeviceManagerService;
import com.lanmenix.link.devices.ota.BleOtaService;
import com.lanmenix.link.devices.ota.DeviceOtaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job 8 firmware OTA on buds of the WM vendor, on the library's own SPP link (authenticated with the library's key): the check
 * against the OTA server after a connect, the start with a firmware file through the device manager (chunks, progress, a failed
 * finish, a new start), and the OTA screen's retry offer when the buds refuse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WmOtaTest {
    // The same buds as the other WM tests: BTManager is one per process and keeps its first device.
    private static final String MAC = "11:22:33:44:55:66";
    private static final String NAME = "Test Buds W";

    private SimpleSpp spp;
    private MockWebServer server;
    private Boolean logging;
    private BluetoothProfile.ServiceListener profiles;
    private OutputStream toPhone;
    private InputStream fromPhone;
    private InputStream phoneIn;

    @After
    public void disconnect() throws Exception {
        if (profiles != null) {
            profiles.onServiceDisconnected(BluetoothProfile.HEADSET);
            ((Map<?, ?>) field(BaseDeviceManagerProxy.class, "instances").get(null)).remove(DeviceType.HEADSET);
        }
        TimeOutUtil.cancelAll();
        if (toPhone != null) {
            // The buds drop the link (the host's socket, unlike a phone's, leaves a blocked read waiting when the phone
            // closes it): the phone's reader reports the disconnection, closes its end and ends.
            toPhone.close();
            waitFor(this::readerEnded);
            assertFalse(spp.isConnected());
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (server != null) {
            System.clearProperty(NetworkConstants.SERVER_URL_PROPERTY);
            NetworkConstants.configure("sg", 3);
            NetworkHelper.refreshConfig();
            server.shutdown();
        }
        if (logging != null) {
            // the buds that the check stored go with the test
            DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(MAC).blockingFirst(), 10_000);
            DataProcessTestSupport.restore(logging);
        }
    }

    @Test
    public void firmwareGoesOutWithProgressAndAFailedFinishCanBeRetried() throws Exception {
        HeadsetManagerDelegate manager = connectAuthenticatedBuds();
        File firmware = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wm-ota-test.bin");
        byte[] image = new byte[32];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (0x40 + i);
        }
        try (FileOutputStream out = new FileOutputStream(firmware)) {
            out.write(image);
        }
        List<String> events = new CopyOnWriteArrayList<>();
        IOTACallback caller = new IOTACallback() {
            @Override
            public void onStage(int stage) {
                events.add("stage " + stage);
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error");
            }
        };
        Device buds = new Device(MAC, NAME);
        try {
            assertTrue(manager.startOta(buds, firmware, caller));
            next(0x81);
            send(0x81, new byte[]{0, 0, 0, 0, 0, 0, 16});
            assertArrayEquals(Arrays.copyOfRange(image, 0, 16), payload(next(0x82)));
            send(0x82, new byte[]{0, 0});
            next(0x83);
            send(0x83, new byte[]{0, 0, 0, 0, 16, 0, 16});
            // Offset 16, length 16, the file's second half, then its CRC32.
            assertArrayEquals(Arrays.copyOfRange(image, 16, 32), Arrays.copyOfRange(payload(next(0x84)), 6, 22));
            send(0x84, new byte[]{0, 0, 50, 0, 0, 0, 0, 0, 0});
            waitFor(() -> events.contains("stage 50"));
            // The buds report the finish as failed (status 3).
            send(0x86, new byte[]{0, 3});
            waitFor(() -> events.contains("error"));
            assertEquals("stage 50", events.get(0));

            // Retry: the same start asks the buds again from the beginning.
            assertTrue(manager.startOta(buds, firmware, caller));
            next(0x81);
        } finally {
            firmware.delete();
        }
    }

    /**
     * The home's status request (HeadsetDevicePresenter -> requestDeviceStatus, type 2048) runs the connected handling: 2 s
     * later the buds' firmware version goes with the stored buds to the OTA check service, which asks the OTA server (this
     * machine's, through the server setting) and keeps its answer for the buds.
     */
    @Test
    public void connectedBudsAreCheckedForNewFirmwareOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HeadsetManagerDelegate manager = connectAuthenticatedBuds();
        logging = DataProcessTestSupport.connect(app);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (String.valueOf(request.getPath()).startsWith("/ota/api/v3/ota/checkUpdate")) {
                    return new MockResponse().setBody("{\"status\":200,\"data\":{\"id\":\"81\",\"version\":\"1.2.4\","
                            + "\"fileUrl\":\"" + server.url("/files/buds-1.2.4.bin") + "\",\"deviceName\":\"" + NAME + "\","
                            + "\"mac\":\"" + MAC + "\",\"otaBattery\":30}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The phone is online; the OTA server is this machine's (the code's server setting).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        System.setProperty(NetworkConstants.SERVER_URL_PROPERTY, server.url("/").toString());
        NetworkConstants.configure("us", 3);
        NetworkHelper.refreshConfig();
        DeviceDomain stored = new DeviceDomain();
        stored.setMacAddress(MAC);
        stored.setName(NAME);
        stored.setDeviceType(DeviceType.HEADSET.toInt());
        stored.setFirmwareVersion("1.2.0");
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(stored);
            return null;
        }, 5000);
        Device buds = new Device(MAC, NAME);
        SPUtils.remove(OtaHelper.getUpdateInfoKey(buds));
        // Device info: left bud 1.2.3, right bud 1.2.2.
        send(0x05, new byte[]{4, 0x00, 1, 2, 3, 4, 0x01, 1, 2, 2});

        manager.getDeviceData(new ParcelableDevice(buds), 2048, false, null);
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent[] check = new Intent[1];
        assertTrue(DataProcessTestSupport.waitFor(() -> (check[0] = shadowOf(app).getNextStartedService()) != null, 5000));
        assertEquals("com.lanmenix.link.ota.ACTION_OTA_CHECK", check[0].getAction());
        assertEquals("1.2.3", ((DeviceDomain) check[0].getSerializableExtra(OtaHelper.extraDomain)).getFirmwareVersion());

        ServiceController<BleOtaService> checking = Robolectric.buildService(BleOtaService.class, check[0]).create().startCommand(0, 1);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The request body goes out encrypted (the network layer's own encoding): its path tells the check.
        assertTrue(request.getPath(), request.getPath().startsWith("/ota/api/v3/ota/checkUpdate?language="));
        assertTrue(DataProcessTestSupport.waitFor(() -> OtaHelper.readDfuBeanRes(buds) != null, 5000));
        assertEquals("1.2.4", OtaHelper.readDfuBeanRes(buds).getVersion());
        checking.destroy();
    }

    /**
     * The OTA screen (by its action, as OtaHelper.launchOtaActivity opens it) with the buds and a downloaded firmware: the upgrade
     * button hands the file to the OTA service, which starts the buds' update through the host's device manager service; the buds
     * refuse the start and the screen offers a retry.
     */
    @Test
    @Config(application = LinkApplication.class)
    public void aRefusedUpdateOnTheOtaScreenOffersRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connectAuthenticatedBuds();
        // Also frees the event bus's main-thread delivery that an earlier test may have left waiting.
        logging = DataProcessTestSupport.connect(app);
        Map<?, ?> proxies = (Map<?, ?>) field(BaseDeviceManagerProxy.class, "instances").get(null);
        proxies.remove(DeviceType.HEADSET);
        Intent bind = new Intent("com.lanmenix.link.DEVICE_MANAGER_SERVICE").setPackage(app.getPackageName());
        IBinder pool = Robolectric.buildService(DeviceManagerService.class, bind).get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DeviceManagerService.class), pool);
        // The OTA service's events reach the screen through the app's event bus (started by the splash screen).
        Intent events = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder bus = Robolectric.buildService(RemoteEventService.class, events).create().get().onBind(events);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(events, new ComponentName(app, RemoteEventService.class), bus);
        EventBusHelper.startLocalEventBusService(app);
        BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(app, DeviceType.HEADSET);
        assertTrue(DataProcessTestSupport.waitFor(() -> proxy.getDelegate() != null, 5000));

        // The phone's hands-free profile reports the buds connected (what the OS tells the profile listener).
        shadowOf(app).grantPermissions(PermissionConstant.getBluetoothPermissions());
        BluetoothHeadset handsFree = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(handsFree).addConnectedDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        profiles = (BluetoothProfile.ServiceListener) field(HeadsetBluetoothAdmin.class, "profileServiceListener")
                .get(HeadsetBluetoothAdmin.getInstance(app));
        profiles.onServiceConnected(BluetoothProfile.HEADSET, handsFree);
        BleDevice buds = new BleDevice(MAC, NAME);
        buds.setDeviceType(DeviceType.HEADSET);
        DfuFirmwareBeanRes firmware = new DfuFirmwareBeanRes();
        firmware.setId("82");
        firmware.setVersion("1.2.5");
        firmware.setDeviceName(NAME);
        firmware.setFileUrl("https://files.example/buds-1.2.5.bin");
        File file = OtaHelper.getLocalFirmwareFile(firmware, DeviceType.HEADSET);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[32]);
        }
        Intent open = new Intent("com.lanmenix.link.ota.ACTION_START_OTA").setPackage(app.getPackageName())
                .putExtra(OtaHelper.extraDevice, buds).putExtra(OtaHelper.extraBean, firmware);
        assertEquals(DeviceOtaActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        open.setClass(app, DeviceOtaActivity.class);
        ActivityController<DeviceOtaActivity> controller = Robolectric.buildActivity(DeviceOtaActivity.class, open).setup();
        DeviceOtaActivity screen = controller.get();
        try {
            screen.findViewById(R.id.tv_upgrade).performClick();
            Intent[] transfer = new Intent[1];
            assertTrue(DataProcessTestSupport.waitFor(() -> {
                Intent started = shadowOf(app).getNextStartedService();
                if (started != null && "com.lanmenix.link.ota.ACTION_OTA_TRANSFER".equals(started.getAction())) {
                    transfer[0] = started;
                }
                return transfer[0] != null;
            }, 5000));
            assertEquals(file.getPath(), transfer[0].getStringExtra(OtaHelper.keyFilePath));
            Robolectric.buildService(BleOtaService.class, transfer[0]).create().startCommand(0, 1);
            next(0x81);
            // The buds refuse the start (result 1).
            send(0x81, new byte[]{1});
            TextView button = screen.findViewById(R.id.tv_upgrade);
            assertTrue(DataProcessTestSupport.waitFor(() -> screen.getString(R.string.realme_common_ota_retry).contentEquals(button.getText()), 5000));
            assertEquals(View.VISIBLE, button.getVisibility());
        } finally {
            controller.pause().stop().destroy();
            file.delete();
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The manager's WM buds on the library's own SPP link, after the handshake with the library's key. */
    private HeadsetManagerDelegate connectAuthenticatedBuds() throws Exception {
        HeadsetManagerDelegate manager = HeadsetManagerRoute.forBuds(NAME, "VENDOR_WM");
        // The manager's vendor for these buds (by their name's config): WM, which sets up its Bluetooth manager.
        assertTrue(HeadsetManagerFactory.getContract(new Device(MAC, NAME)) instanceof WMHeadsetManagerImpl);
        Field sppField = BTManager.class.getDeclaredField("spp");
        sppField.setAccessible(true);
        spp = (SimpleSpp) sppField.get(BTManager.getInstance());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The buds' HFP and A2DP links are a device fact here: the SPP link is opened by the library itself.
        assertTrue(spp.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), true));
        waitFor(spp::isConnected);
        Field socketField = SppConnector.class.getDeclaredField("socket");
        socketField.setAccessible(true);
        BluetoothSocket phoneSocket = (BluetoothSocket) socketField.get(spp);
        ShadowBluetoothSocket socket = Shadow.extract(phoneSocket);
        phoneIn = phoneSocket.getInputStream();
        toPhone = socket.getInputStreamFeeder();
        fromPhone = socket.getOutputStreamSink();
        // The buds prove the key on the phone's random bytes and send their own challenge.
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
        return manager;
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
            byte[] frame = readFrame(end);
            if (frame != null && frame[3] == (byte) cmd) {
                return frame;
            }
        }
        throw new AssertionError("no frame " + Integer.toHexString(cmd));
    }

    private byte[] readFrame(long end) throws Exception {
        byte[] head = read(7, end);
        if (head == null) {
            return null;
        }
        int length = ((head[5] & 0xFF) << 8) | (head[6] & 0xFF);
        byte[] rest = read(length + 2, end);
        if (rest == null) {
            return null;
        }
        byte[] frame = Arrays.copyOf(head, 7 + rest.length);
        System.arraycopy(rest, 0, frame, 7, rest.length);
        return frame;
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
