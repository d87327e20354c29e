/*
 * Runs as an Android service that follows Bluetooth headset and A2DP links, drives one
 * ServiceCallbacks connection to a chosen device and relays every event to registered
 * ServiceListener objects. onCreate registers a broadcast receiver and creates the connection,
 * wiring itself in as its callback; initProfiles must then be called to obtain the adapter and
 * both profile proxies. Broadcasts enter through StateReceiver, pass through the static dispatch
 * methods to the per-profile handlers, and end in handleConnected or handleDisconnected, which may
 * reconnect or drop the device link. Events raised by the connection come back through the notify
 * methods and fan out to the listeners list, which all paths share.
 */
package com.lanmenix.gs.basic.activity;

import headset.control.sdk.core.listener.ServiceListener;
import headset.control.sdk.core.device.DeviceRegistry;
import headset.control.sdk.core.device.DeviceStore;
import headset.control.sdk.core.bluetooth.state.DeviceState;
import headset.control.sdk.core.bluetooth.client.ServiceCallbacks;
import headset.control.sdk.core.bluetooth.protocol.AncStatus;
import headset.control.sdk.core.bluetooth.protocol.AttrType;
import headset.control.sdk.core.bluetooth.protocol.AttrValue;
import headset.control.sdk.core.bluetooth.log.DebugLogger;

import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Receives connection events through the Callback2 methods below, because onCreate stores this
 * service as connection.callback.
 */
public class BTService extends Service implements ServiceCallbacks.Callback2 {

    /**
     * Created in onCreate and set to null in onDestroy; most public methods return early while it
     * is null.
     */
    public ServiceCallbacks connection;
    /**
     * Assigned only by initProfiles, so methods that call the adapter directly need initProfiles
     * to have run first.
     */
    public BluetoothAdapter adapter;
    /**
     * Set when the profile proxy connects and cleared when it disconnects or in onDestroy;
     * isHeadsetAndA2dpConnected is false until both headset and a2dp are set.
     */
    public BluetoothHeadset headset;
    public BluetoothA2dp a2dp;

    public StateReceiver receiver;
    public final LocalBinder binder = new LocalBinder();
    /**
     * Refilled in place by refreshPairedDevices; listeners receive this same list object, not a
     * snapshot.
     */
    public LinkedList<BluetoothDevice> pairedDevices = new LinkedList<>();
    /**
     * Every event below walks this list in registration order; addListener keeps out null entries
     * and duplicates.
     */
    public LinkedList<ServiceListener> listeners = new LinkedList<>();

    // Entry points used by the broadcast receiver.
    public static void dispatchHeadsetState(BTService service, BluetoothDevice device, int state) {
        service.onHeadsetConnectionChanged(device, state);
    }

    public static void dispatchA2dpState(BTService service, BluetoothDevice device, int state) {
        service.onA2dpConnectionChanged(device, state);
    }

    public static void dispatchBondState(BTService service, BluetoothDevice device, int state) {
        service.notifyBondChanged(device, state);
    }

    /**
     * A new listener is handed the current bonded list at once, so it does not have to wait for
     * the next refresh.
     */
    public void addListener(ServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onBondedDevices(pairedDevices);
        }
    }

    public void removeListener(ServiceListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Only CONNECTED and DISCONNECTED trigger the internal handlers; every state, including
     * connecting or disconnecting, is still forwarded to the listeners afterwards.
     */
    public final void onHeadsetConnectionChanged(BluetoothDevice device, int state) {
        if (device == null) {
            return;
        }
        DebugLogger.log(BTService.class, "onHeadSetConnectionChanged " + state);
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED: {

                handleConnected(device);

                break;
            }
            case BluetoothProfile.STATE_DISCONNECTED: {

                handleDisconnected(device);

                break;
            }
        }

        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onHeadsetConnectionChanged(device, state);
            }
        }
    }

    /**
     * Bond changes change no service state and are only relayed.
     */
    public final void notifyBondChanged(BluetoothDevice device, int state) {
        if (device == null) {
            return;
        }

        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onBondStateChanged(device, state);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    /**
     * Mirrors the headset handler, so one device can reach handleConnected or handleDisconnected
     * once per profile broadcast.
     */
    public final void onA2dpConnectionChanged(BluetoothDevice device, int state) {
        if (device == null) {
            return;
        }
        DebugLogger.log(BTService.class, "onA2dpConnectionChanged " + state);
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED: {

                handleConnected(device);

                break;
            }
            case BluetoothProfile.STATE_DISCONNECTED: {

                handleDisconnected(device);

                break;
            }
        }

        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onA2dpConnectionChanged(device, state);
            }
        }
    }

    public boolean isSupported() {
        return connection.isSupported();
    }

    /**
     * True only when both proxies are bound and the device reports STATE_CONNECTED on headset and
     * on A2DP; for example, a device connected only for calls gives false.
     */
    public boolean isHeadsetAndA2dpConnected(BluetoothDevice dev) {
        if (headset == null || a2dp == null || dev == null) {
            return false;
        }

        return headset.getConnectionState(dev) == BluetoothProfile.STATE_CONNECTED
                && a2dp.getConnectionState(dev) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Rejects empty strings and anything checkBluetoothAddress does not accept as an uppercase
     * colon-separated address, then resolves the device through the adapter.
     */
    public boolean connectAddress(String address) {
        if (!TextUtils.isEmpty(address) && BluetoothAdapter.checkBluetoothAddress(address)) {
            return connectDevice(adapter.getRemoteDevice(address));
        }

        return false;
    }

    /**
     * Returns true only when a new connect was started and connection.connect reported success; it
     * returns false for a null device, a missing connection, a device lacking either profile, or a
     * link that is already connecting or connected.
     */
    public boolean connectDevice(BluetoothDevice dev) {
        boolean suc = false;
        if (dev == null) {
            return false;
        }

        if (connection == null) {
            return false;
        }

        connection.prepare(dev);
        if (!isHeadsetAndA2dpConnected(dev)) {
            return false;
        }

        DebugLogger.log(BTService.class, "connDevice 33333 ");

        int state = connection.state;
        // The target is only replaced when no link is in progress, so a second call during
        // CONNECTING does not redirect the connection.
        if (state != BluetoothProfile.STATE_CONNECTING && state != BluetoothProfile.STATE_CONNECTED) {
            // The stored device is what getConnectedDevice and reconnectDevice use later.
            connection.device = dev;
            connection.retry = false;
            suc = connection.connect(connection.device, connection.retry);
        }

        return suc;
    }

    /**
     * Reuses the device and retry flag stored on the connection by connectDevice; gives false when
     * none is stored or the device has lost either profile.
     */
    public boolean reconnectDevice() {
        BluetoothDevice dev = getConnectedDevice();
        if (dev == null) {
            return false;
        }
        boolean suc = false;
        DebugLogger.log(BTService.class, "reConnDevice 222 ");

        if (!isHeadsetAndA2dpConnected(getConnectedDevice())) {
            return false;
        }

        if (connection.device != null) {
            DebugLogger.log(ServiceCallbacks.class, "reConn 22222 ");
            suc = connection.connect(connection.device, connection.retry);
        }

        return suc;
    }

    /**
     * Returns the stored target device, which may not have a live link; isConnected reports the
     * link state.
     */
    public BluetoothDevice getConnectedDevice() {
        if (connection != null) {
            return connection.device;
        }
        return null;
    }

    /**
     * The status request is sent only while the link is fully connected.
     */
    public void refresh() {
        if (connection == null) {
            return;
        }

        if (!isConnected()) {
            return;
        }

        connection.requestStatus();
    }


    public void sendAttribute(AttrType type, AttrValue value) {
        connection.sendAttribute(type, value);
    }

    public void setNoiseMode(boolean strong, boolean workout, boolean aircraft) {
        // Each enabled mode sets its own bit of the cycle mask.
        int val = strong ? 1 : 0;

        if (connection == null) {
            return;
        }

        if (!isConnected()) {
            return;
        }

        // Bits are added only once the connection is ready; for example, strong and aircraft give
        // 1 + 4 = 5, all three give 7, and none gives 0, which is still sent.
        if (connection.ready) {
            if (workout) {
                val += 2;
            }

            if (aircraft) {
                val += 4;
            }

            byte value = (byte) val;
            connection.sendCommand((byte) 4, connection.buildAttribute(AttrType.ATTR_TYPE_ANC_CYCLE_MODE.value, value));
            // The local cache is updated right after sending, without waiting for a reply.
            connection.deviceState.setCycleMode(value);
        }
    }

    /**
     * Sends the status's own byte and caches the status; null and None are ignored and nothing is
     * sent for them.
     */
    public void setAncStatus(AncStatus status) {
        if (connection == null) {
            return;
        }

        if (!isConnected()) {
            return;
        }

        if (connection.ready) {
            if (status == null || status == AncStatus.None) {
                return;
            }

            byte value = status.getValue();
            connection.sendCommand((byte) 4, connection.buildAttribute(AttrType.ATTR_TYPE_ANC_STATUS.value, value));
            connection.deviceState.setAncStatus(status);
        }
    }

    public void setGamingMode(boolean on) {
        if (connection == null) {
            return;
        }

        if (!isConnected()) {
            return;
        }

        // Sends 1 or 0, and unlike the other setters it records nothing in deviceState.
        if (connection.ready) {
            connection.sendCommand((byte) 4, connection.buildAttribute(AttrType.ATTR_TYPE_GAMING_MODE.value, on ? (byte) 1 : (byte) 0));
        }
    }

    /**
     * Returns the live state object held by the connection, or null when no connection exists.
     */
    public DeviceState getState() {
        if (connection == null) {
            return null;
        }

        return connection.deviceState;
    }

    /**
     * Runs its body only while adapter is null, so later calls do nothing; both proxies arrive
     * asynchronously in onServiceConnected.
     */
    public void initProfiles() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    switch (profile) {
                        case BluetoothProfile.HEADSET: {
                            headset = (BluetoothHeadset) proxy;
                            // The bonded list is refreshed on each proxy arrival, so at startup
                            // listeners get it twice.
                            refreshPairedDevices();
                            DebugLogger.log(getClass(), "BluetoothProfile onServiceConnected profile == HEADSET");
                            break;
                        }
                        case BluetoothProfile.A2DP: {
                            a2dp = (BluetoothA2dp) proxy;
                            DebugLogger.log(getClass(), "BluetoothProfile onServiceConnected profile == A2DP");
                            refreshPairedDevices();
                            break;
                        }
                    }

                    // Reached once both proxies are set, normally when the second one arrives:
                    // listeners hear onProfilesReady first, then devices already connected are
                    // pushed.
                    if (headset != null && a2dp != null) {
                        if (listeners.size() > 0) {
                            for (ServiceListener listener : listeners) {
                                listener.onProfilesReady();
                            }
                        }

                        // Lists devices from the proxy delivered in this callback; since the check
                        // below needs both profiles, a device connected on only one of them is
                        // skipped.
                        List<BluetoothDevice> devices = proxy.getConnectedDevices();

                        if (devices != null) {
                            if (devices.size() > 0) {
                                for (BluetoothDevice dev : devices) {
                                    if (isHeadsetAndA2dpConnected(dev)) {
                                        checkDeviceAndPush(dev, true);
                                    }
                                }
                            }
                        }

                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    // Clearing a proxy makes isHeadsetAndA2dpConnected false until the profile
                    // reconnects.
                    if (profile == BluetoothProfile.HEADSET) {
                        BTService.this.headset = null;
                    } else if (profile == BluetoothProfile.A2DP) {
                        BTService.this.a2dp = null;
                    }
                }
            };

            // Both requests share one listener, which tells them apart by the profile argument.
            adapter.getProfileProxy(this, listener, BluetoothProfile.HEADSET);
            adapter.getProfileProxy(this, listener, BluetoothProfile.A2DP);
        }
    }

    /**
     * Names that are null or start with none of the four listed prefixes are ignored; a match
     * passes address, name and the push flag to DeviceStore, true from connect paths and false
     * from disconnect.
     */
    public final void checkDeviceAndPush(BluetoothDevice dev, boolean push) {
        String name = dev.getName();
        DebugLogger.log(BTService.class, "BluetoothProfile onServiceConnected checkDeviceAndPush deviceName = " + name);
        if (name == null || !(name.startsWith("RT001") || name.startsWith("RT002") || name.startsWith("RT003") || name.startsWith("realme Buds Q"))) {
            return;
        }
        DeviceStore.pushDeviceState(dev.getAddress(), dev.getName(), push);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        DebugLogger.log(BTService.class, "finalize");
    }

    /**
     * Only STATE_CONNECTED counts, so a link still connecting reports false.
     */
    public boolean isConnected() {
        return connection != null && connection.state == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isAdapterEnabled() {
        return adapter.isEnabled();
    }

    public boolean enableAdapter() {
        return adapter.enable();
    }

    /**
     * Every matching device is pushed, but a reconnect happens only when this device has the
     * stored target's address, is up on both profiles and the link is not yet connected.
     */
    public final void handleConnected(BluetoothDevice dev) {
        if (dev == null) {
            return;
        }
        DebugLogger.log(BTService.class, "whenBtConnected");

        checkDeviceAndPush(dev, true);

        BluetoothDevice connectedOne = getConnectedDevice();
        if (connectedOne == null) {
            return;
        }

        if (!connectedOne.getAddress().equals(dev.getAddress())) {
            return;
        }

        if (!isHeadsetAndA2dpConnected(connectedOne)) {
            return;
        }

        if (!isConnected()) {
            reconnectDevice();
        }
    }

    /**
     * The link is closed only when the stored target's address matches, it has lost at least one
     * profile, the link is connected and the connection is not busy; while busy, the link stays
     * open.
     */
    public final void handleDisconnected(BluetoothDevice dev) {
        if (dev == null) {
            return;
        }
        DebugLogger.log(BTService.class, "whenBtDisConnected ");

        checkDeviceAndPush(dev, false);

        BluetoothDevice connectedOne = getConnectedDevice();
        if (connectedOne == null) {
            return;
        }

        if (!connectedOne.getAddress().equals(dev.getAddress())) {
            return;
        }

        // Losing either profile is enough to continue; a device still connected on both keeps its
        // link.
        if (isHeadsetAndA2dpConnected(connectedOne)) {
            return;
        }

        if (isConnected()) {
            if (!isBusy()) {
                getConnectedDevice();
                connection.disconnect();
            }
        }
    }

    @Override
    public void notifyConnection(boolean connected) {
        final BluetoothDevice dev = getConnectedDevice();
        if (dev != null && connected && !DeviceRegistry.getInstance(this).contains(dev.getAddress())) {
            DeviceRegistry.getInstance(this).add(dev);
            DeviceStore.pushNewDevice(dev.getAddress(), dev.getName(), true);
        }
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onConnectionChanged(connected);
            }
        }
    }

    @Override
    public void notifyAttribute(boolean read, AttrType type, byte attr) {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onAttribute(read, type, attr);
            }
        }
    }

    @Override
    public void notifyAttrByte(byte noiseMode) {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onNoiseModeChanged(noiseMode);
            }
        }
    }

    @Override
    public void notifyAncStatus(AncStatus status) {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onAncStatusChanged(status);
            }
        }
    }

    @Override
    public void notifyStateChanged(DeviceState state) {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onStateChanged(state);
            }
        }
    }

    @Override
    public void notifyStateCleared(DeviceState state) {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onStateCleared(state);
            }
        }
    }

    @Override
    public void notifyIntValue(int decodeUShort) {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onIntValue(decodeUShort);
            }
        }
    }

    @Override
    public void notifyPowerChanged(boolean powerOn) {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onPowerChanged(powerOn);
            }
        }
    }

    @Override
    public void notifyReady() {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onReady();
            }
        }
    }

    @Override
    public void notifyStopped() {

        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onStopped();
            }
        }
    }

    @Override
    public void notifyClosed() {

        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onClosed();
            }
        }
    }

    @Override
    public void notifyResumed() {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onResumed();
            }
        }
    }

    @Override
    public void notifyDestroyed() {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onDestroyed();
            }
        }
    }


    @Override
    public void notifyPaused() {
        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onPaused();
            }
        }
    }

    /**
     * Synchronized so two proxy callbacks cannot interleave the clear and the refill of the shared
     * list.
     */
    public final synchronized void refreshPairedDevices() {
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();

        // Clearing first drops devices that are no longer bonded; with none bonded the list stays
        // empty and listeners still receive it.
        pairedDevices.clear();
        if (bondedDevices.size() > 0) {
            pairedDevices.addAll(bondedDevices);
        }

        if (listeners.size() > 0) {
            for (ServiceListener listener : listeners) {
                listener.onBondedDevices(pairedDevices);
            }
        }
    }

    /**
     * False when there is no connection; otherwise it reads the connection's busy flag.
     */
    public boolean isBusy() {
        return connection != null && (connection.busy.get());
    }

    /**
     * Null or empty addresses are ignored, as is any call while no connection exists.
     */
    public void setPreferredAddress(String addr) {
        if (connection != null && !TextUtils.isEmpty(addr)) {
            connection.setPreferredAddress(addr);
        }
    }

    /**
     * Turns four broadcast actions into service calls; adapter state goes straight to listeners,
     * with -1 when the extra is missing.
     */
    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (listeners.size() > 0) {
                        for (ServiceListener listener : listeners) {
                            listener.onAdapterStateChanged(state);
                        }
                    }

                    break;
                }

                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A missing state extra is read as DISCONNECTED, so such a broadcast takes the
                    // disconnect path.
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    dispatchHeadsetState(BTService.this, device, state);
                    break;
                }

                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    dispatchA2dpState(BTService.this, device, state);
                    break;
                }

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A missing bond extra is read as BOND_NONE.
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    dispatchBondState(BTService.this, device, state);
                    break;
                }
            }
        }
    }


    /**
     * Returned from onBind and holds no members, so a bound client gets no handle to the service
     * from it.
     */
    public class LocalBinder extends Binder {

    }

    /**
     * The adapter and proxies are not obtained here; the receiver is registered before the
     * connection exists, and profile broadcasts arriving in that gap see a null connection through
     * getConnectedDevice.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.log(BTService.class, "onCreate");

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);

        receiver = new StateReceiver();
        registerReceiver(receiver, filter);

        this.connection = new ServiceCallbacks();
        // This link is what routes connection events into the notify methods.
        connection.callback = this;
    }

    /**
     * The receiver is unregistered first so no broadcast reaches a connection that is being torn
     * down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.log(BTService.class, "onDestroy");

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        if (connection != null) {
            connection.disconnect();
            // After this line the connection no longer holds this service as its callback, so its
            // release, reset and close calls cannot reach the listeners through it.
            connection.callback = null;
            connection.release();
            connection.reset();
            connection.close();
            this.connection = null;
        }


        // If initProfiles never ran, both proxies are null and the adapter is not used here.
        if (headset != null) {
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
            this.headset = null;
        }

        if (a2dp != null) {
            adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
            this.a2dp = null;
        }
    }
}
