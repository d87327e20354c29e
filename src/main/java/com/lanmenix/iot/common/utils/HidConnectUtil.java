/*
 * Connects and unbonds bonded Bluetooth devices, and reports the devices connected on the profile
 * whose id comes from getHidProfileType(), through one lazily created instance. Each public call
 * stores its target or listener in a field and then asks the default adapter for a profile proxy.
 * The work finishes later in a ServiceListener callback, which reads that field and then closes
 * the proxy. Because device is shared, a second connect or unbond call made before the callback
 * arrives changes which device the callback acts on.
 */
package com.lanmenix.iot.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HidConnectUtil {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HidConnectUtil instance;

    public interface BluetoothProfileDelegate {

    }

    /**
     * onResult receives the shared connectedDevices list itself, not a copy, so its contents
     * change when the next result arrives; onError does nothing unless overridden.
     */
    public interface GetHidConncetListListener {
        void onResult(ArrayList<BluetoothDevice> bluetoothDevices);

        default void onError(Exception e) {
        }
    }

    /**
     * At most one listener is held; each requestConnectedDevices call replaces the previous one
     * under the listProfileListener lock.
     */
    private GetHidConncetListListener listener;

    /**
     * Target read later by connectProfileListener and disconnectProfileListener when their proxy
     * callbacks run.
     */
    private BluetoothDevice device;
    /**
     * Reused buffer handed to listeners; listProfileListener clears and refills it on each result
     * for the matching profile.
     */
    private ArrayList<BluetoothDevice> connectedDevices = new ArrayList<>();

    private HidConnectUtil() {
    }

    public static HidConnectUtil getInstance() {
        if (instance == null) {
            instance = new HidConnectUtil();
        }
        return instance;
    }

    /**
     * The same id is passed to getProfileProxy and closeProfileProxy and compared in every
     * callback, so all three stay consistent through this one method.
     */
    public static int getHidProfileType() {
        return 4;
    }

    /**
     * Matches the address case-insensitively against bonded devices only. Returns null when
     * nothing is bonded, when there is no match, or when address is null.
     */
    private static BluetoothDevice findBondedDevice(String address) {
        Set<BluetoothDevice> bondedDevices = BluetoothUtil.getBondedDevices();
        if (bondedDevices != null && bondedDevices.size() > 0) {
            Iterator<BluetoothDevice> it = bondedDevices.iterator();
            while (it.hasNext()) {
                BluetoothDevice next = it.next();
                if (next.getAddress().equalsIgnoreCase(address)) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Starts pairing and returns createBond's result; false when there is no adapter, and any
     * Exception or Error from createBond is printed and also gives false.
     */
    public static boolean createBond(String address) {
        BluetoothDevice remoteDevice;
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return false;
        }
        remoteDevice = defaultAdapter.getRemoteDevice(address);
        try {
            return remoteDevice.createBond();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The bonded lookup runs before createBond, so an address that is not yet bonded only starts
     * pairing and is not connected by this call.
     */
    public void connectByAddress(String address) {
        device = findBondedDevice(address);
        createBond(address);
        if (device != null) {
            connectProfile(device);
        }

    }

    /**
     * Only stores the device and requests the proxy; the connect itself happens in
     * connectProfileListener once the service connects, and failures here, such as a missing
     * adapter, are only printed.
     */
    public void connectProfile(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
        try {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(LibApp.getContext(), connectProfileListener, getHidProfileType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeBondByAddress(String address) {
        this.device = findBondedDevice(address);
        if (this.device != null) {
            removeBond(this.device);
        }
    }

    public void removeBond(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
        try {
            // Called by reflection, so a missing method or a failure inside it is printed and not
            // reported to the caller.
            BluetoothDevice.class.getMethod("removeBond").invoke(this.device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is set and the proxy requested under the same lock the result callback takes,
     * so delivery cannot interleave with the swap; a failure here is only logged and the listener
     * is not told.
     */
    public void requestConnectedDevices(GetHidConncetListListener getHidConncetListListener, Context context) {
        synchronized (this.listProfileListener) {
            this.listener = getHidConncetListListener;
            try {
                BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, this.listProfileListener, getHidProfileType());
            } catch (Exception e) {
                LogUtil.debugAndSave("getHidConnectList error " + e.getMessage(), LogUtil.tagSuffix);
            }
        }
    }

    public void removeListener(GetHidConncetListListener getHidConncetListListener) {
        synchronized (this.listProfileListener) {
            // The listener is cleared only if it is still the current one, so an older caller
            // cannot remove a newer registration.
            if (this.listener == getHidConncetListListener) {
                this.listener = null;
            }
        }
    }

    /**
     * For a callback with another profile id, the list is not refreshed, but onResult still
     * receives its previous contents.
     */
    private BluetoothProfile.ServiceListener listProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            try {
                if (i == getHidProfileType()) {
                    connectedDevices.clear();
                    List<BluetoothDevice> connectedDevices2 = bluetoothProfile.getConnectedDevices();
                    if (connectedDevices2 != null) {
                        connectedDevices.addAll(connectedDevices2);
                    }
                }
                // Here this is the anonymous listener, which is the same object
                // requestConnectedDevices and removeListener lock on.
                synchronized (this) {
                    if (listener != null) {
                        listener.onResult(connectedDevices);
                    }
                }
            } catch (Exception e) {
                synchronized (this) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
                LogUtil.debugObjectAndSave(e, LogUtil.tagSuffix);
                e.printStackTrace();
            } finally {
                // The proxy is closed after both success and error, so each request holds the
                // proxy for one callback only.
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(getHidProfileType(), bluetoothProfile);
            }
        }

        @Override
        public void onServiceDisconnected(int i) {
        }
    };
    private BluetoothProfile.ServiceListener connectProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            try {
                if (i == getHidProfileType() && device != null) {
                    // connect is looked up by reflection on the proxy's runtime class and applied
                    // to the stored device.
                    bluetoothProfile.getClass().getMethod("connect", BluetoothDevice.class).invoke(bluetoothProfile, device);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debugAndSave("onServiceConnected connect exception:" + e.getMessage(), LogPath.bindDir);
            } finally {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(getHidProfileType(), bluetoothProfile);
            }

        }

        @Override
        public void onServiceDisconnected(int i) {
        }
    };

    private BluetoothProfile.ServiceListener disconnectProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            try {
                if (i == getHidProfileType()) {

                    // Devices are appended without clearing the shared list first, unlike
                    // listProfileListener.
                    List<BluetoothDevice> connectedDevices2 = bluetoothProfile.getConnectedDevices();
                    if (connectedDevices2 != null) {
                        connectedDevices.addAll(connectedDevices2);
                    }
                    if (device != null) {
                        bluetoothProfile.getClass().getMethod("disconnect", BluetoothDevice.class).invoke(bluetoothProfile, device);
                    }
                }
            } catch (Exception e2) {
                LogUtil.debugAndSave("onServiceConnected disConnect exception:" + e2.getMessage(), LogPath.bindDir);
            }

        }

        @Override
        public void onServiceDisconnected(int i) {
        }
    };
}
