package com.ralvalia.ble.transfer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceDelegate;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.bracelet.ralvalia.manager.OtaManager;
import com.lanmenix.iot.bracelet.ralvalia.model.PrefsDevice;
import com.lanmenix.iot.bracelet.ralvalia.model.PrefsEngine;
import com.lanmenix.iot.bracelet.remotecontrol.BraceletRCContrlManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.link.devices.BluetoothDMFactory;
import com.lanmenix.link.remotecontroller.RemoteControllerManager;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.common.ble.stack.BleCipher;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.device.BleDevice;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.request.dispatch.ProtocolUtils;
import connector.gatt.GattConnector;
import protocol.client.crypto.cipher.CrcParams;

/**
 * Test side of a watch over Robolectric's BluetoothGatt shadow: answers the connect, discovery and
 * MTU steps, reads what the phone wrote, and sends notifications back as characteristic changes.
 */
public class FakeWatchGatt {
    /** GattConnector's discovery timer message, pending while discovery waits for its answer. */
    private static final int DISCOVER_SERVICE_TIMEOUT = 1005;
    /** GattConnector's MTU timer message, pending while the MTU request waits for its answer. */
    private static final int MTU_TIMEOUT = 1003;

    private final BleDevice device;
    private final BluetoothGattCharacteristic characteristic;
    private final List<BluetoothGattService> services = new CopyOnWriteArrayList<>();
    /** Values the phone wrote to characteristics, oldest first. */
    public final List<byte[]> writes = new CopyOnWriteArrayList<>();
    private BluetoothGatt gatt;
    /** The characteristic RBP messages go over, and the RC4 key of that channel (null: open). */
    private UUID channel = BleSetting.CHARACTER_RALVALIA_OPEN;
    private byte[] key;

    public FakeWatchGatt(BleDevice device, UUID service, UUID character) {
        this.device = device;
        characteristic = addCharacteristic(service, character);
    }

    /** A watch with the protocol service (open, RC4, JSON, voice) and the handshake service. */
    public static FakeWatchGatt watch(BleDevice device) {
        FakeWatchGatt watch = new FakeWatchGatt(device, BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN);
        watch.addCharacteristic(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_RC4);
        watch.addCharacteristic(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_JSON);
        watch.addCharacteristic(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_VOICE);
        watch.addCharacteristic(BleSetting.SERVICE_MI, BleSetting.CHARACTER_MI_TOKEN);
        watch.addCharacteristic(BleSetting.SERVICE_MI, BleSetting.CHARACTER_MI_EVENT);
        return watch;
    }

    private BluetoothGattCharacteristic addCharacteristic(UUID service, UUID character) {
        BluetoothGattService gattService = null;
        for (BluetoothGattService s : services) {
            if (s.getUuid().equals(service)) {
                gattService = s;
            }
        }
        if (gattService == null) {
            gattService = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            services.add(gattService);
        }
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(character,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(c);
        return c;
    }

    /**
     * The watch's device manager as the program reaches it: BluetoothDMFactory's WATCH manager
     * routes a watch of this vendor's name to /bracelet_ralvalia/vendor. The route's provider is
     * made once per JVM, so it is started again on this test's application, with a fresh
     * DeviceManager, OtaManager and token store.
     */
    public static RalvaliaWatchDMImpl adapter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        ARouter.init(app);
        BraceLetDeviceDelegate delegate = (BraceLetDeviceDelegate) (Object) BluetoothDMFactory.getManager(DeviceType.WATCH);
        RalvaliaWatchDMImpl adapter = (RalvaliaWatchDMImpl) delegate.getVendorDeviceManager(routed("00:00:00:00:00:00"));
        reset(DeviceManager.class, "instance", null);
        reset(OtaManager.class, "instance", null);
        reset(PrefsEngine.class, "initialized", false);
        TestKeyStore.install();
        adapter.registed(app, new Handler(Looper.getMainLooper()));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return adapter;
    }

    private static void reset(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The app side's device of this vendor's watch. */
    public static com.lanmenix.iot.common.devices.BleDevice routed(String mac) {
        return new com.lanmenix.iot.common.devices.BleDevice(mac, WearGlobal.ralvaliaWatchA);
    }

    /** A bound watch known to the adapter's DeviceManager, connected and logged in (as after job 2). */
    public static FakeWatchGatt loggedIn(String mac, byte[] token) {
        PrefsDevice.putString(mac, Base64Coder.encode(token));
        DeviceManager.getInstance().setDevice(mac, Base64Coder.encode(token));
        WatchDevice device = DeviceManager.getInstance().getDevice(mac);
        FakeWatchGatt watch = watch(device);
        watch.connect();
        device.setLogin(true);
        watch.useRc4(token);
        return watch;
    }

    /**
     * Waits until the host's remote controller of this watch has ended its start: on workers it
     * loads the watch's settings, then looks the watch up among the stored devices, both through
     * this test's data-process provider. Left to run after the test, they would wait for ever on a
     * provider that the test's end took away, holding a computation thread and the device store's cache.
     */
    public static void awaitControllerStart(com.lanmenix.iot.common.devices.Device watch) throws Exception {
        Field controllers = RemoteControllerManager.class.getDeclaredField("controllers");
        Field settings = BraceletRCContrlManager.class.getDeclaredField("mDomain");
        controllers.setAccessible(true);
        settings.setAccessible(true);
        Map<?, ?> byDevice = (Map<?, ?>) controllers.get(null);
        waitFor(() -> {
            try {
                Object controller = byDevice.get(watch);
                return controller != null && settings.get(controller) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The lookup then reads the device store's cache, which this read fills, or waits for while the lookup fills it.
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().queryOptionalByMac(watch.getMac()).blockingFirst(), 10000);
    }

    /**
     * The watch manager (one for the JVM) no longer counts this watch connected, as it came to by
     * finding it connected: a later test's unit or language change is not pushed to it on the one
     * shared single thread, and a later connect of its MAC registers a controller again. (Its
     * disconnect cleanup would also unregister the controller through the bus, on the bus's one
     * background thread after the test; the tests unregister it themselves.)
     */
    public static void forgetConnected(String mac) throws Exception {
        Field connected = BraceLetDeviceDelegate.class.getDeclaredField("connectedDevices");
        connected.setAccessible(true);
        ((List<?>) connected.get(BluetoothDMFactory.getManager(DeviceType.WATCH))).remove(routed(mac));
    }

    /** Drops the stored token of this MAC (the store outlives a test), so other tests start clean. */
    public static void forget(String mac) {
        PrefsDevice.delete(mac);
    }

    /** RBP messages go over the RC4 characteristic, encrypted with this key. */
    public void useRc4(byte[] key) {
        channel = BleSetting.CHARACTER_RALVALIA_RC4;
        this.key = key;
    }

    /** RBP messages go over the open characteristic, unencrypted. */
    public void useOpen() {
        channel = BleSetting.CHARACTER_RALVALIA_OPEN;
        key = null;
    }

    /** Connects the device and plays the watch's side until the connect callback succeeds. */
    public void connect() {
        Result connected = new Result();
        device.connect(connected);
        acceptConnection();
        waitFor(connected::done);
        assertTrue(connected.success);
    }

    /** Plays the watch's side of a connection that the device started: discovery and MTU. */
    public void acceptConnection() {
        waitFor(() -> connector().bluetoothGatt != null);
        gatt = connector().bluetoothGatt;
        for (BluetoothGattService service : services) {
            shadowOf(gatt).addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadowOf(gatt).allowCharacteristicNotification(c);
            }
        }
        // The shadow answers writes at once, inside the request that the worker thread is still
        // running; a phone answers later. So each answer goes to the worker's queue, behind it.
        BluetoothGattCallback callback = connector().gattCallback;
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                writes.add(c.getValue().clone());
                connector().workerHandler.post(() -> callback.onCharacteristicWrite(g, c, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                connector().workerHandler.post(() -> callback.onDescriptorWrite(g, d, status));
            }
        });
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> connector().workerHandler != null && connector().workerHandler.hasMessages(DISCOVER_SERVICE_TIMEOUT));
        callback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        waitFor(() -> connector().workerHandler.hasMessages(MTU_TIMEOUT));
        callback.onMtuChanged(gatt, 247, BluetoothGatt.GATT_SUCCESS);
    }

    private GattConnector connector() {
        return (GattConnector) device.getBleTransfer().bleConnector;
    }

    /** The watch goes out of range: the link drops with a timeout status. */
    public void dropLink() {
        connector().gattCallback.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** The phone's current GATT link, null while it has none. */
    public BluetoothGatt currentGatt() {
        return connector().bluetoothGatt;
    }

    /** The bytes the phone wrote last. */
    public byte[] written() {
        return writes.isEmpty() ? null : writes.get(writes.size() - 1);
    }

    /** Waits until the phone has written a packet of this length, and returns it. */
    public byte[] awaitWrite(int length) {
        waitFor(() -> written() != null && written().length == length);
        return written();
    }

    public void notifyFromWatch(byte[] value) {
        notifyFromWatch(characteristic, value);
    }

    public void notifyFromWatch(UUID character, byte[] value) {
        for (BluetoothGattService service : services) {
            if (service.getCharacteristic(character) != null) {
                notifyFromWatch(service.getCharacteristic(character), value);
            }
        }
    }

    private void notifyFromWatch(BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        connector().gattCallback.onCharacteristicChanged(gatt, c);
    }

    /**
     * The watch's side of one RBP request: takes the session packet, acks it, collects the data
     * packets, acks them, checks the CRC16 and decrypts on the RC4 channel. Returns the request.
     */
    public PBRbp.RbpMsg readRequest() throws Exception {
        // a session packet: prefix 00 00, type 00, command 00 (a hang-up packet has type 02)
        waitFor(() -> written() != null && written().length == 8 && written()[0] == 0 && written()[1] == 0
                && written()[2] == 0 && written()[3] == 0);
        int count = (written()[4] & 0xFF) | (written()[5] & 0xFF) << 8;
        writes.clear();
        notifyFromWatch(channel, new byte[]{0, 0, 1, 1});
        waitFor(() -> writes.size() >= count);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] packet : writes) {
            data.write(packet, 2, packet.length - 2);
        }
        writes.clear();
        notifyFromWatch(channel, new byte[]{0, 0, 1, 0});
        byte[] bytes = data.toByteArray();
        byte[] request = Arrays.copyOf(bytes, bytes.length - 2);
        int crc = crc(request);
        assertTrue("crc", (bytes[bytes.length - 2] & 0xFF) == (crc & 0xFF) && (bytes[bytes.length - 1] & 0xFF) == (crc >> 8 & 0xFF));
        return PBRbp.RbpMsg.parseFrom(key == null ? request : BleCipher.encrypt(key, request));
    }

    /** Answers a request with code 0 and the given value, as one transfer session. */
    public void answer(PBRbp.RbpMsg request, ByteString value) {
        answer(request, value, 0);
    }

    public void answer(PBRbp.RbpMsg request, ByteString value, int code) {
        send(PBRbp.RbpMsg.newBuilder().setProtocolVer(1).setCmd(request.getCmd()).setSessionId(request.getSessionId())
                .setRes(PBRbp.RbpMsg_Res.newBuilder().setTotal(1).setSn(0).setCode(code).setVal(value)).build());
    }

    /** A request of the watch to the phone. */
    public void request(PBRbp.CMD cmd, ByteString value) {
        send(PBRbp.RbpMsg.newBuilder().setProtocolVer(1).setCmd(cmd).setSessionId(4242)
                .setReq(PBRbp.RbpMsg_Req.newBuilder().setTotal(1).setSn(0).setVal(value)).build());
    }

    private void send(PBRbp.RbpMsg message) {
        byte[] response = message.toByteArray();
        if (key != null) {
            response = BleCipher.encrypt(key, response);
        }
        byte[] withCrc = Arrays.copyOf(response, response.length + 2);
        int crc = crc(response);
        withCrc[response.length] = (byte) crc;
        withCrc[response.length + 1] = (byte) (crc >> 8);
        sendSession(withCrc);
    }

    public static int crc(byte[] data) {
        return (int) ProtocolUtils.computeCrc(CrcParams.CRC16, data) & 0xFFFF;
    }

    /** The watch's side of a transfer: a session packet, then data packets of up to 18 bytes. */
    public void sendSession(byte[] data) {
        int count = (data.length + 17) / 18;
        writes.clear();
        notifyFromWatch(channel, new byte[]{0, 0, 0, 0, (byte) count, 0, 0x22, 0x11});
        // The phone acks the session as ready before the data comes.
        waitFor(() -> writes.stream().anyMatch(w -> Arrays.equals(new byte[]{0, 0, 1, 1}, w)));
        for (int i = 0; i < count; i++) {
            byte[] chunk = Arrays.copyOfRange(data, i * 18, Math.min(data.length, (i + 1) * 18));
            byte[] packet = new byte[chunk.length + 2];
            packet[0] = (byte) (i + 1);
            System.arraycopy(chunk, 0, packet, 2, chunk.length);
            notifyFromWatch(channel, packet);
        }
        // as a watch does, the next session waits for the phone's ack of this one (or its hang-up)
        waitFor(() -> shadowOf(gatt).isClosed() || writes.stream().anyMatch(w -> Arrays.equals(new byte[]{0, 0, 1, 0}, w)));
    }

    /**
     * Runs the main looper and lets the stack's worker threads go until the condition holds. The
     * clock goes no faster than real time, so the stack's retry and ack timers don't fire while
     * its worker threads are still busy on a slow machine.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Records the outcome of a stack callback. */
    public static class Result<T> extends AsyncBleCallback<T, BleError> {
        public volatile boolean success;
        public volatile T value;
        public final AtomicReference<BleError> error = new AtomicReference<>();

        public boolean done() {
            return success || error.get() != null;
        }

        @Override
        public void onSuccess(T result) {
            value = result;
            success = true;
        }

        @Override
        public void onFailure(BleError e) {
            error.set(e);
        }
    }
}
