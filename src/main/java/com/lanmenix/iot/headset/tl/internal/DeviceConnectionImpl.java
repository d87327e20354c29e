/*
 * Keeps one shared link to headsets. enableDeviceConnection lazily builds a single
 * DeviceInteractionImpl from the stored application context, subscribes to its state and connects,
 * and state changes fan out to every ConnectionStateListener. Outgoing data goes through one
 * IMessageSender per device address, built on first use by MessageTransceiverFactory with a
 * wrapper chosen by product type. Traffic from the interaction arrives in receivedCallback and is
 * handed to that device's sender, whose reports return through deviceMsgCallback to every
 * DeviceChangeCallback. setContext has to be called before enableDeviceConnection, and until a
 * connection is enabled every send is dropped.
 */
package com.lanmenix.iot.headset.tl.internal;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.headset.HeadsetAndroidConfig;
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusConfig;
import com.lanmenix.iot.headset.tl.common.IGattMessageSender;
import com.lanmenix.iot.headset.tl.common.callback.DeviceChangeCallback;
import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.IDeviceInteraction;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.connect.impl.DeviceInteractionImpl;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.ConnectionStateListener;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.IDeviceMsgReceivedCallback;
import com.lanmenix.iot.headset.tl.internal.message.IMessageSender;
import com.lanmenix.iot.headset.tl.internal.message.IMessageWrapper;
import com.lanmenix.iot.headset.tl.internal.message.MessageTransceiverFactory;
import com.lanmenix.iot.headset.tl.internal.message.utils.HexUtil;
import com.lanmenix.iot.headset.tl.internal.message.wrapper.CommonWrapper;
import com.lanmenix.iot.headset.tl.internal.message.wrapper.OPPOv1Wrapper;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class DeviceConnectionImpl implements DeviceConnectionApi {
    private BluetoothDevice bluetoothDevice = null;
    /**
     * Senders keyed by device address. They are filled by getOrCreateMessageSender and cleared per
     * device by disableDeviceConnection, so a device used again after a disable gets a freshly
     * built sender.
     */
    private Map<String, IMessageSender> messageSenders = new HashMap<>();
    /**
     * Interaction used for sending and state queries. It stays null until enableDeviceConnection
     * obtains one, and afterwards it is the same object as defaultInteraction.
     */
    private IDeviceInteraction interaction;
    /**
     * Created at most once and reused by every later enableDeviceConnection.
     */
    private IDeviceInteraction defaultInteraction;
    /**
     * Weak reference, so the context may be collected; after that, createInteraction cannot build
     * a first interaction.
     */
    private WeakReference<Context> appContext;
    /**
     * Set semantics drop duplicate registrations, and copy-on-write iteration lets callbacks fire
     * while other threads register.
     */
    private CopyOnWriteArraySet<ConnectionStateListener> connectionStateListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<DeviceChangeCallback> deviceChangeCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Registered on the interaction in enableDeviceConnection; it logs each state change and
     * forwards it unchanged to every listener.
     */
    private ConnectionStateListener connectionStateCallback = new ConnectionStateListener() {
        @Override
        public void onConnectionStateChanged(DeviceInfo deviceInfo, int state, int error) {
            LogUtil.logToFile("connectionStateListener , state = " + state + " , error = " + error + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
            for (ConnectionStateListener listener : connectionStateListeners) {
                listener.onConnectionStateChanged(deviceInfo, state, error);
            }
        }
    };
    /**
     * Attached to each sender as it is created. Received messages and errors both go to
     * onMessageReceived, and sent messages go to onDataReceived.
     */
    private IDeviceMsgReceivedCallback deviceMsgCallback = new IDeviceMsgReceivedCallback() {
        @Override
        public void onMessageReceived(DeviceInfo deviceInfo, byte[] dataContent) {
            LogUtil.debugToFile("mBtDeviceCallback onMessageReceived, dataContent=" + HexUtil.bytesToHex(dataContent) + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
            for (DeviceChangeCallback callback : deviceChangeCallbacks) {
                callback.onMessageReceived(deviceInfo, dataContent);
            }
        }

        @Override
        public void onMessageSent(DeviceInfo deviceInfo, byte[] dataContent) {
            LogUtil.debugToFile("onDataReceived ,dataContent=" + HexUtil.bytesToHex(dataContent) + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
            for (DeviceChangeCallback callback : deviceChangeCallbacks) {
                callback.onDataReceived(deviceInfo, dataContent);
            }
        }

        @Override
        public void onMessageError(DeviceInfo deviceInfo, byte[] dataContent) {
            LogUtil.debugToFile("onDataNotify ,dataContent=" + HexUtil.bytesToHex(dataContent) + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
            for (DeviceChangeCallback callback : deviceChangeCallbacks) {
                callback.onMessageReceived(deviceInfo, dataContent);
            }
        }
    };
    private static volatile DeviceConnectionImpl instance;
    /**
     * Given to DeviceInteractionImpl, so link traffic reaches the per-device sender: a received
     * message goes to sendRaw, a sent one to sendResponse, and an error to sendError.
     */
    private IDeviceMsgReceivedCallback receivedCallback = new IDeviceMsgReceivedCallback() {
        @Override
        public void onMessageReceived(DeviceInfo deviceInfo, byte[] dataContent) {
            LogUtil.logToFile("receivedCallback onMessageReceived : "
                    + HexUtil.bytesToHex(dataContent) + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
            // A sender is created here if the device has none, so incoming traffic alone can set
            // one up. It is null, and the data dropped, for a null device, a missing interaction
            // or an unsupported product type.
            final IMessageSender sender = getOrCreateMessageSender(deviceInfo);
            if (sender != null) {
                sender.sendRaw(deviceInfo, dataContent);
            }
        }

        @Override
        public void onMessageSent(DeviceInfo deviceInfo, byte[] dataContent) {
            LogUtil.logToFile("receivedCallback onDataReceived : "
                    + HexUtil.bytesToHex(dataContent) + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
            final IMessageSender sender = getOrCreateMessageSender(deviceInfo);
            if (sender != null) {
                sender.sendResponse(deviceInfo, dataContent);
            }
        }

        @Override
        public void onMessageError(DeviceInfo deviceInfo, byte[] dataContent) {
            LogUtil.logToFile("receivedCallback onDataNotify : "
                    + HexUtil.bytesToHex(dataContent) + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
            final IMessageSender sender = getOrCreateMessageSender(deviceInfo);
            if (sender == null) {
                return;
            }
            // Only senders implementing IGattMessageSender take errors; for any other sender the
            // error is ignored.
            if (sender instanceof IGattMessageSender) {
                ((IGattMessageSender) sender).sendError(deviceInfo, dataContent);
            }
        }
    };

    /**
     * Double-checked locking on the volatile field gives one instance shared by all callers.
     */
    public static DeviceConnectionImpl getInstance() {
        if (instance == null) {
            synchronized (DeviceConnectionImpl.class) {
                if (instance == null) {
                    instance = new DeviceConnectionImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void setContext(Context context) {
        // Only the application context is kept, so a shorter-lived context passed in is not
        // retained; a null argument throws NullPointerException.
        appContext = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public void addConnectionStateListener(ConnectionStateListener connectionStateListener) {
        connectionStateListeners.add(connectionStateListener);
    }

    @Override
    public void addDeviceChangeCallback(DeviceChangeCallback deviceChangeCallback) {
        deviceChangeCallbacks.add(deviceChangeCallback);
    }

    @Override
    public void enableDeviceConnection(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            LogUtil.logToFile("enableDeviceConnection deviceInfo == null", LogPath.headsetDir);
            return;
        }
        LogUtil.logToFile("enableDeviceConnection " + BtLogUtils.maskMacAddress(deviceInfo.getDeviceAddress()), LogPath.headsetDir);
        // After the first call this returns the cached interaction. It returns null when none
        // exists yet and the weak context has been collected, in which case nothing is connected.
        interaction = createInteraction();
        if (interaction != null) {
            interaction.addConnectionStateListener(connectionStateCallback);
            interaction.connect(deviceInfo);
        }
    }

    @Override
    public void sendMessage(DeviceInfo deviceInfo, byte[] sendData, Callback<Void> callback) {
        LogUtil.debugToFile("sendMessage: "
                + ", sendData = " + HexUtil.bytesToHex(sendData)
                + ", mInteraction: " + interaction + " , deviceInfo = " + deviceInfo, LogPath.headsetDir);
        // In both send methods a missing sender means the data is dropped and the callback is
        // never invoked; sendData uses sendRawWithCallback instead of send.
        final IMessageSender sender = getOrCreateMessageSender(deviceInfo);
        if (sender != null) {
            sender.send(deviceInfo, sendData, callback);
        }
    }

    @Override
    public void sendData(DeviceInfo deviceInfo, byte[] sendData, final Callback<Void> callback) {
        final IMessageSender sender = getOrCreateMessageSender(deviceInfo);
        if (sender != null) {
            sender.sendRawWithCallback(deviceInfo, sendData, callback);
        }
    }

    /**
     * get/create send tool
     */
    private IMessageSender getOrCreateMessageSender(DeviceInfo deviceInfo) {
        if (null == deviceInfo) {
            return null;
        }

        if (interaction == null) {
            return null;
        }

        // The cache is keyed by address alone, so two DeviceInfo objects with the same address
        // share one sender even if their product types differ.
        IMessageSender sender = messageSenders.get(deviceInfo.getDeviceAddress());
        if (sender == null) {
            IMessageWrapper messageWrapper = createMessageWrapper(deviceInfo);
            // No wrapper means an unsupported product type; nothing is cached, so each later call
            // tries again.
            if (messageWrapper == null) {
                return null;
            }
            sender = MessageTransceiverFactory.create(deviceInfo, interaction, messageWrapper);
            messageSenders.put(deviceInfo.getDeviceAddress(), sender);
            // The callback is attached before the sender is returned to any caller, so none of its
            // reports are missed.
            sender.setReceivedCallback(deviceMsgCallback);
        }

        return sender;
    }

    /**
     * get or create interaction
     */
    private IDeviceInteraction createInteraction() {
        // appContext is null until setContext runs, so calling this earlier throws
        // NullPointerException.
        if (defaultInteraction == null && appContext.get() != null) {
            defaultInteraction = new DeviceInteractionImpl(appContext.get(), receivedCallback);
        }
        return defaultInteraction;
    }

    private IMessageWrapper createMessageWrapper(DeviceInfo deviceInfo) {
        // A product type of -1 never gets a wrapper.
        if (-1 == deviceInfo.getProductType()) {
            return null;
        }
        LogUtil.info("initMessageTransceiver deviceInfo =" + deviceInfo);
        IMessageWrapper messageWrapper = null;
        // Each supported product type gets fixed wrapper settings; any other type falls to default
        // and returns null, so no sender is built.
        switch (deviceInfo.getProductType()) {
            case 112:
            case 113:
                messageWrapper = new OPPOv1Wrapper();
                int mtu = deviceInfo.getMTU();
                int interval = 50;
                // A negative MTU falls back to 512 for both setMtu and setState; otherwise the
                // device's MTU is used for both, e.g. 247 gives 247.
                if (mtu < 0) {
                    messageWrapper.setMtu(512);
                    messageWrapper.setState(512);
                } else {
                    messageWrapper.setMtu(mtu);
                    messageWrapper.setState(mtu);
                }
                try {
                    // When DeviceInfo has no name, the stored device record for the same address
                    // supplies it, because the config lookup below is by name.
                    String deviceName = deviceInfo.getDeviceName();
                    if (TextUtils.isEmpty(deviceName)) {
                        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(deviceInfo.getDeviceAddress());
                        if (null != deviceDomain && !TextUtils.isEmpty(deviceDomain.getName())) {
                            deviceName = deviceDomain.getName();
                        }
                    }
                    HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(deviceName);
                    // A configured sppCmdInterval of 0 or more replaces the default 50, and a
                    // negative value keeps 50. Any failure here, such as an androidConfig that is
                    // not a HeadsetAndroidConfig or a failed database lookup, is caught and also
                    // keeps 50.
                    if (null != headsetRusConfig
                            && ((HeadsetAndroidConfig) headsetRusConfig.androidConfig).sppCmdInterval >= 0) {
                        interval = ((HeadsetAndroidConfig) headsetRusConfig.androidConfig).sppCmdInterval;
                    }
                } catch (Throwable e) {
                    LogUtil.error("initMessageTransceiver exception, name = " + deviceInfo.getDeviceName() + " , mac = " + deviceInfo.getDeviceAddress() + " , e =  " + e.getMessage());
                }
                LogUtil.info("initMessageTransceiver interval = " + interval + " , name = " + deviceInfo.getDeviceName() + " , mac = " + deviceInfo.getDeviceAddress() + " , productType = " + deviceInfo.getProductType());
                // The chosen interval goes to setTransferId; types 1 and 111 pass the fixed values
                // 10 and 20.
                messageWrapper.setTransferId(interval);
                break;
            case 1:
                messageWrapper = new CommonWrapper();
                messageWrapper.setMtu(500);
                messageWrapper.setState(100);
                LogUtil.info("initMessageTransceiver 10 , name = " + deviceInfo.getDeviceName() + " , mac = " + deviceInfo.getDeviceAddress() + " , productType = " + deviceInfo.getProductType());
                messageWrapper.setTransferId(10);
                break;
            case 111:
                messageWrapper = new CommonWrapper();
                messageWrapper.setMtu(2000);
                messageWrapper.setState(20);
                LogUtil.info("initMessageTransceiver 20 , name = " + deviceInfo.getDeviceName() + " , mac = " + deviceInfo.getDeviceAddress() + " , productType = " + deviceInfo.getProductType());
                messageWrapper.setTransferId(20);
                break;
            default:
        }
        return messageWrapper;
    }

    @Override
    public void connectDevice(DeviceInfo deviceInfo) {
        if (interaction != null && deviceInfo != null) {
            interaction.disconnect(deviceInfo);
        }
    }

    @Override
    public DeviceInfo getConnectedDevice() {
        if (interaction != null) {
            return interaction.getConnectedDevice();
        }

        return null;
    }

    @Override
    public void disableDeviceConnection(DeviceInfo deviceInfo) {
        // If the device has no cached sender, one is built here only to be closed and removed at
        // once. A null device or missing interaction skips this step.
        IMessageSender sender = getOrCreateMessageSender(deviceInfo);
        if (sender != null) {
            sender.close();
            removeMessageSender(deviceInfo);
        }
        if (interaction != null) {
            // The interaction is released even when no sender existed.
            interaction.release(deviceInfo);
        }
    }

    private void removeMessageSender(DeviceInfo deviceInfo) {
        if (deviceInfo == null)
            return;
        // Removing the entry makes the next send for this address build a new sender.
        messageSenders.remove(deviceInfo.getDeviceAddress());
    }

    @Override
    public int getConnectionState(DeviceInfo deviceInfo) {
        if (interaction != null) {
            return interaction.getState(deviceInfo);
        }

        // 3 is returned for every device while no interaction exists.
        return 3;
    }
}
