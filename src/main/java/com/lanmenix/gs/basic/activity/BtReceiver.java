/*
 * Keeps the connected state of supported headsets in DeviceStore up to date. When an "ACTION_INIT"
 * broadcast arrives, onReceive adds the handler to MessageBus and registers an inner StateReceiver
 * for adapter, bond, A2DP and headset broadcasts. Headset and A2DP state changes pass through the
 * static dispatch methods to the per-profile callbacks, then into checkDeviceAndPush, which
 * filters devices by name prefix. Device-update requests, sent either as a broadcast or as a bus
 * message, run syncConnectedDevices, which reads the connected list from a profile proxy. Unbind
 * bus messages remove the device from DeviceRegistry and DeviceStore. The handler's update case
 * and removeDevice read the context field, so onReceive must run before either can reach the
 * registry.
 */
package com.lanmenix.gs.basic.activity;

import app.base.core.lib.device.DeviceRegistry;
import app.base.core.lib.device.DeviceStore;
import app.base.core.lib.bt.util.DebugLogger;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.domain.DeviceDomain;

import java.util.List;

public class BtReceiver extends BroadcastReceiver {
    /**
     * Last context passed to onReceive, replaced on each broadcast; it stays null until the first
     * one arrives.
     */
    public Context context;

    /**
     * Added to MessageBus on "ACTION_INIT", so bus messages arrive here; an unbind message's obj
     * goes to removeDevice, which ignores anything that is not a DeviceDomain.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DebugLogger.log(getClass(), "onReceive handleMessage = " + msg.what);
            switch (msg.what) {
                case Constant.BUS_TYPE_UNBIND_DEVICE:
                    removeDevice(msg.obj);
                    break;
                case Constant.BUS_TYPE_DEVICE_UPDATE:
                    DebugLogger.log(getClass(), "onReceive handleMessage BUS_TYPE_DEVICE_UPDATE ");
                    // Calls context.getApplicationContext(), so it depends on onReceive having set
                    // context first.
                    syncConnectedDevices(context.getApplicationContext());
                    break;
            }
        }
    };

    /**
     * Static, so the handler and onReceive can both call it; it does nothing when there is no
     * adapter or the adapter is off.
     */
    public static void syncConnectedDevices(Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null
                || !mBluetoothAdapter.isEnabled()) {
            return;
        }

        int a2dpState = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headsetState = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        // The headset proxy is queried only when both headset and A2DP report STATE_CONNECTED.
        // Otherwise -100 is used as a marker and the method returns; for example, headset
        // connected but A2DP still connecting gives -100 and no query.
        int profile = headsetState == BluetoothProfile.STATE_CONNECTED &&
                a2dpState == BluetoothProfile.STATE_CONNECTED ? BluetoothProfile.HEADSET : -100;

        if (profile == -100) {
            return;
        }

        // The proxy is delivered asynchronously, so the device scan happens inside
        // onServiceConnected and not before this call returns.
        mBluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (proxy == null) {
                    return;
                }

                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                if (devices != null && devices.size() > 0) {
                    for (BluetoothDevice device : devices) {
                        String deviceName = device.getName();
                        if (deviceName == null) {
                            continue;
                        }
                        // Uses the same four name prefixes as checkDeviceAndPush and InitActivity.
                        // This path only sets devices to connected; devices that have dropped off
                        // the list are not cleared here.
                        if (deviceName.startsWith("RT001") ||
                                deviceName.startsWith("RT002") ||
                                deviceName.startsWith("RT003") ||
                                deviceName.startsWith("realme Buds Q"))
                            DeviceStore.setConnected(device.getAddress(), device.getName(), true);
                    }
                }

                try {
                    // The proxy is closed after a single read, so each sync binds a fresh one.
                    mBluetoothAdapter.closeProfileProxy(profile, proxy);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, profile);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with a null or empty action are ignored before context is stored.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        DebugLogger.log(BtReceiver.class,"onReceive action = " + action);
        this.context = context;

        switch (action) {
            // Each delivery of this action adds the handler again and registers another
            // StateReceiver.
            case "ACTION_INIT":
                // 注册总线和监听器
                MessageBus.getDefault().add(handler);

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                StateReceiver stateReceiver = new StateReceiver();
                // The receiver is registered on the application context, so it stays registered
                // after this onReceive returns; as an inner class, it keeps this BtReceiver
                // reachable.
                context.getApplicationContext().registerReceiver(stateReceiver, intentFilter);
                break;
            case "BUS_TYPE_DEVICE_UPDATE":
                syncConnectedDevices(context.getApplicationContext());
                break;
        }
    }

    /**
     * Needs a DeviceDomain with a non-empty MAC address. The DeviceRegistry removal is skipped
     * while context is null, but the DeviceStore entry is removed either way.
     */
    public final void removeDevice(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof DeviceDomain) {
            DeviceDomain domain = (DeviceDomain) object;
            if (TextUtils.isEmpty(domain.getMacAddress())) return;
            if(context != null)
                DeviceRegistry.get(context).remove(domain.getMacAddress());
            DeviceStore.remove(domain.getMacAddress());
        }
    }

    public final void onHeadsetConnectionChanged(final BluetoothDevice bluetoothDevice, int state) {
        if (bluetoothDevice == null) {
            return;
        }
        DebugLogger.log(BtReceiver.class,"onHeadSetConnectionChanged " + state);

        boolean connected;
        // Only STATE_CONNECTED and STATE_DISCONNECTED change the stored state; CONNECTING and
        // DISCONNECTING return without any update.
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                connected = true;
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                connected = false;
                break;
            default:
                return;
        }

        checkDeviceAndPush(bluetoothDevice, connected);
    }

    public final void onA2dpConnectionChanged(final BluetoothDevice bluetoothDevice, int state) {
        if (bluetoothDevice == null) {
            return;
        }

        DebugLogger.log(BtReceiver.class,"onA2dpConnectionChanged " + state);

        boolean connected;
        // Same mapping as the headset callback: intermediate states are dropped, so only final
        // states reach checkDeviceAndPush.
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                connected = true;
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                connected = false;
                break;
            default:
                return;
        }

        checkDeviceAndPush(bluetoothDevice, connected);
    }

    /**
     * Expects a non-null device, which both callers check. A null name, such as one not yet
     * resolved, leaves the store untouched.
     */
    public final void checkDeviceAndPush(BluetoothDevice bluetoothDevice, boolean isConnected) {
        String deviceName = bluetoothDevice.getName();

        DebugLogger.log(BtReceiver.class,"BluetoothProfile onServiceConnected checkDeviceAndPush deviceName = " + deviceName);

        if (deviceName == null) {
            return;
        }

        if (deviceName.startsWith("RT001") ||
                deviceName.startsWith("RT002") ||
                deviceName.startsWith("RT003") ||
                deviceName.startsWith("realme Buds Q")) {
            DeviceStore.setConnected(bluetoothDevice.getAddress(), bluetoothDevice.getName(), isConnected);
        }
    }

    /**
     * Static entry points that let StateReceiver forward events to a given BtReceiver instance.
     */
    public static void dispatchHeadsetState(BtReceiver receiver, BluetoothDevice device,
                                            int state ) {
        receiver.onHeadsetConnectionChanged(device, state);
    }

    public static void dispatchA2dpState(BtReceiver receiver, BluetoothDevice device,
                                         int state ) {
        receiver.onA2dpConnectionChanged(device, state);
    }

    public static void dispatchMessage(BtReceiver receiver, Object object) {
        receiver.removeDevice(object);
    }

    /**
     * A non-static inner class, so it forwards each event to the BtReceiver that registered it.
     */
    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            DebugLogger.log(StateReceiver.class, "action " + action);

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    int bondState;
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    break;
                }
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: {
                    // 监听蓝牙的连接状态
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // If the extra is missing, the default of STATE_DISCONNECTED is used, so the
                    // device is marked disconnected.
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    dispatchHeadsetState(BtReceiver.this, device, state);
                    break;
                }
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED: {
                    // 监听蓝牙的连接状态
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Same default as the headset case: a broadcast without a state counts as a
                    // disconnect.
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    dispatchA2dpState(BtReceiver.this, device, state);
                    break;
                }
            }
        }
    }
}
