/*
 * Represents one BLE device and relays its GattConnection events to registered
 * GattDeviceListeners, passing this device along with each callback. connect() creates or reuses a
 * GattConnection with auto-connect on, registers this object as its attempt listener and starts
 * the too-long-connection timer. The inner GattListener stops that timer on connect or disconnect.
 * A single flag, set on connect and cleared on disconnect, decides whether connect() is skipped
 * and whether characteristic reads are forwarded.
 */
package com.lanmenix.iot.headset.tl.internal.connect.ble;

import android.content.Context;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.internal.scan.utils.ByteUtil;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class GattDevice extends Device implements GattConnectionAttemptListener {

    /**
     * Copy-on-write set, so listeners may be added or removed while a callback loop iterates it;
     * adding the same listener twice stores it once.
     */
    private final Set<GattDeviceListener> listeners2 = new CopyOnWriteArraySet<>();

    private GattConnection connection;

    /**
     * Acts as the connected flag: true after onConnected, false after onDisconnected;
     * onConnectionLost leaves it unchanged.
     */
    private boolean shouldReConnect = false;

    public GattDevice(Context paramContext, DeviceInfo paramDeviceInfo, IConnectionTooLongTimeCallback paramIConnectionTooLongTimeCallback) {
        super(paramContext, paramDeviceInfo, paramIConnectionTooLongTimeCallback);
        ensureDeviceInfo();
    }

    /**
     * Builds a fallback DeviceInfo from the Bluetooth device's address and name when none was
     * supplied; it reads bluetoothDevice, which must already be set by the superclass constructor.
     */
    private void ensureDeviceInfo() {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo();
            this.deviceInfo.setDeviceAddress(this.bluetoothDevice.getAddress());
            this.deviceInfo.setDeviceName(this.bluetoothDevice.getName());
        }
    }

    @Override
    public void connect() {
        LogUtil.info("GattDevice", "begin connect");
        // Returns early while the flag says connected, so a second call does not start another
        // connection or timer.
        if (initialize()) {
            LogUtil.info("GattDevice", "is connected not need connect");
            return;
        }
        startGattConnect();
        startConnectionTimeTooLongTimer();
    }


    @Override
    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    @Override
    public void setMtu(int paramInt) {
        if (this.connection != null) {
            this.connection.setMtu(paramInt);
        }
    }

    /**
     * Bridges connection events to every GattDeviceListener, substituting this device as the
     * source.
     */
    private final GattListener gattListener = new GattListener() {
        @Override
        public void onConnected() {
            shouldReConnect = true;
            LogUtil.info("GattDevice", "ui display onConnected, real connected! mShouldReConnect = false ");
            for (GattDeviceListener gattDeviceListener : listeners2) {
                gattDeviceListener.onDeviceConnected(GattDevice.this);
            }
            // A successful connection ends the too-long timer started in connect().
            stopConnectionTimeTooLongTimer();
        }

        @Override
        public void onConnecting() {
            for (GattDeviceListener gattDeviceListener : listeners2) {
                gattDeviceListener.onDeviceConnecting(GattDevice.this);
            }
        }

        @Override
        public void onConnectionLost() {
            // A lost link is reported as a connect failure; neither the connected flag nor the
            // timer is touched here.
            for (GattDeviceListener gattDeviceListener : listeners2) {
                gattDeviceListener.onConnectFailed(GattDevice.this);
            }
        }

        @Override
        public void onDisconnected(int paramInt) {
            shouldReConnect = false;
            for (GattDeviceListener gattDeviceListener : listeners2) {
                gattDeviceListener.onDeviceDisconnected(GattDevice.this, paramInt);
            }
            stopConnectionTimeTooLongTimer();
        }


        @Override
        public void onCharacteristicChanged(UUID paramUUID1, UUID paramUUID2, byte[] paramArrayOfbyte) {
            // Logs every notification payload as hex before fanning it out.
            LogUtil.error("GattDevice", "onCharacteristicChanged " + ByteUtil.toHexString(paramArrayOfbyte));
            for (GattDeviceListener gattDeviceListener : listeners2) {
                gattDeviceListener.onCharacteristicChanged(GattDevice.this,  paramUUID1, paramUUID2, paramArrayOfbyte);
            }
        }

        @Override
        public void onWriteComplete(int paramInt1, int paramInt2) {
            for (GattDeviceListener gattDeviceListener : listeners2) {
                gattDeviceListener.onWriteComplete(GattDevice.this, paramInt1, paramInt2);
            }
        }

        @Override
        public void onReadComplete(int paramInt1, int paramInt2) {
            for (GattDeviceListener gattDeviceListener : listeners2) {
                gattDeviceListener.onReadComplete(GattDevice.this, paramInt1, paramInt2);
            }
        }
    };

    private void startGattConnect() {
        LogUtil.info("GattDevice", "begin gattConnect");
        // Reuses the existing connection on later calls; the attempt listener and auto-connect are
        // reapplied before every connect.
        if (this.connection == null)
            this.connection = new GattConnection(this.context, this.bluetoothDevice, this.gattListener);
        this.connection.setConnectionAttemptListener(this);
        this.connection.setAutoConnect(true);
        this.connection.connect();
    }


    public void addListener(GattDeviceListener paramGattDeviceListener) {
        this.listeners2.add(paramGattDeviceListener);
    }


    public void removeListener(GattDeviceListener paramGattDeviceListener) {
        this.listeners2.remove(paramGattDeviceListener);
    }

    @Override
    protected void closeConnection() {
    }

    public boolean initialize() {
        return this.shouldReConnect;
    }

    /**
     * Forwards the read only while connected and a connection exists; otherwise the callback gets
     * a "Not connected" error, and with a null callback the request is dropped silently.
     */
    public void readCharacteristic(UUID paramUUID1, UUID paramUUID2, ReadCallback paramReadCallback, String paramString) {
        if (this.shouldReConnect && this.connection != null) {
            this.connection.readCharacteristic(paramUUID1, paramUUID2, paramReadCallback, paramString);
            return;
        }
        if (paramReadCallback != null)
            paramReadCallback.onError(new RuntimeException("Not connected"));
    }


    @Override
    public void onConnectionPhaseChanged(GattConnectionAttempt paramGattConnPhase) {
        // Only logs the phase; every case, including the two success phases, falls through to
        // break.
        LogUtil.info("GattDevice", "onConnectionPhaseChanged: " + paramGattConnPhase);
        switch (paramGattConnPhase) {
            case CONNECTING_ACTIVE_SUCCESS:
            case CONNECTING_PASSIVE_SUCCESS:
            default:
                break;
        }

    }
}
