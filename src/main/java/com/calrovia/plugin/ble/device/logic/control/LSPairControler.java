/*
 * Runs Bluetooth LE pairing sessions, one per device MAC. A pairing request checks the device, may
 * change its broadcast ID, gets the device's pairing protocol queue, creates a pairing worker and
 * starts a connect in pairing mode. Workers report back through one shared listener, which turns
 * results, pairing requests and confirms into Messages for a handler on a dedicated HandlerThread,
 * so those events reach the caller's OnPairingListener on that thread. Two maps, both keyed by the
 * formatted MAC, hold the worker and the callback for each device. initParameters builds the
 * thread, handler and maps on demand; releaseResources disconnects every worker and quits the
 * thread.
 */
package com.calrovia.plugin.ble.device.logic.control;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calrovia.plugin.ble.OnPairingListener;
import com.calrovia.plugin.ble.OnSettingListener;
import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSDevicePairSetting;
import com.calrovia.plugin.ble.data.LSDeviceType;
import com.calrovia.plugin.ble.data.LSManagerStatus;
import com.calrovia.plugin.ble.data.LSPairCommand;
import com.calrovia.plugin.ble.data.other.BleScanResults;
import com.calrovia.plugin.ble.device.logic.IBConnectMode;
import com.calrovia.plugin.ble.device.logic.IDeviceControl;
import com.calrovia.plugin.ble.device.logic.IDeviceControlListener;
import com.calrovia.plugin.ble.device.logic.control.push.IPushMessage;
import com.calrovia.plugin.ble.device.proto.IProtoBuilder;
import com.calrovia.plugin.ble.device.proto.IProtoClassifier;
import com.calrovia.plugin.ble.device.proto.IProtoManager;
import com.calrovia.plugin.ble.device.proto.IProtoMessage;
import com.calrovia.plugin.ble.device.proto.IProtoWorkerProfiles;
import com.calrovia.plugin.ble.link.IBluetoothAdapter;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.plugin.ble.utils.CommonlyUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public final class LSPairControler extends IDeviceControl {
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static LSPairControler mDevicesPairCentre = null;
    private IDeviceControlListener mCentreStatusChangeListener;
    /**
     * pairing device bind callback map . sample data:mac address - callbackListener
     */
    private Map<String, OnPairingListener> mPairCallbackMap;

    /**
     * The thread whose looper runs DevicePairHandler. initParameters creates it; initControler
     * (when no worker remains) and releaseResources quit it.
     */
    private HandlerThread pairCentreThread;
    /**
     * pairing device list , key=mac;value=IProtoWorkerProfiles
     */
    private Map<String, IProtoWorkerProfiles> pairingDeviceMap;

    /**
     * pairing message handler
     */
    private Handler devicePairHandler;
    /**
     * This and the next two fields only feed checkCustomBroadcastId, which uses them to decide the
     * broadcast ID set on a device before pairing.
     */
    private String mCustomBroadcastId;
    private String mCustomDeviceName;
    private List<LSDeviceType> mDeviceFilter;
    /**
     * Status codes. PAIR_FAILURE is passed to onStateChanged on early rejection and returned by
     * pushPairingMessage.
     */
    final int PAIR_FAILURE = -1;
    final int PAIR_SUCCESS = 0;
    /**
     * These three values go in Message.arg1 and choose the branch taken in
     * DevicePairHandler.handleMessage.
     */
    final int MSG_PAIR_RESULTS = 8;
    final int MSG_PAIR_MESSAGE = 20;
    final int MSG_PAIR_COMFIRM = 21;
    /**
     * Bundle key that carries the MAC for MSG_PAIR_MESSAGE, because that message's obj already
     * holds the setting.
     */
    final String KEY_DEVICE_PAIRING_MAC = "deviceMac";
    final String KEY_DEVICE_PAIRING_MODE = "pairingMode";
    private LSManagerStatus currentManagerStatus;


    /**
     * Synchronized, so concurrent first calls still create exactly one instance.
     */
    public static synchronized LSPairControler getInstance() {
        if (mDevicesPairCentre == null) {
            return mDevicesPairCentre = new LSPairControler();
        }
        return mDevicesPairCentre;
    }

    private LSPairControler() {
    }

    @Override
    public void initControler(Context context, IDeviceControlListener listener) {
        super.initControler(context, listener);
        // When no pairing worker remains, the old thread is quit and nulling these makes the next
        // pairingBleDevice rebuild the thread and the callback map. pairingDeviceMap is left as it is.
        if (pairingDeviceMap == null || pairingDeviceMap.isEmpty()) {
            if (pairCentreThread != null) {
                pairCentreThread.quitSafely();
            }
            pairCentreThread = null;
            mPairCallbackMap = null;
        }
        this.mCentreStatusChangeListener = listener;
    }

    /**
     * Pair device
     *
     * @param device   Bluetooth device
     * @param callback OnPairingListener callback
     */
    public boolean pairingBleDevice(LSDeviceInfo device, OnPairingListener callback) {
        // Returns true only when a new worker was created and its connect started. It returns
        // false without notifying the callback when the callback is null or a worker already
        // exists for this MAC (logged as Waiting). It returns false after calling
        // onStateChanged(null, PAIR_FAILURE) when the device, its MAC or its type is null, or when
        // no protocol queue exists.
        if (callback == null) {
            return false;
        }
        if (device == null || device.getMacAddress() == null || device.getDeviceType() == null) {
            printLogMessage(getGeneralLogInfo(null,
                    "#PairRequest.Fails(Invalid argument)",
                    ActionEvent.Operating_Msg, null, true));
            callback.onStateChanged(null, PAIR_FAILURE);
            return false;
        }
        // This must run before any worker is added. addPairCallback and addDevicePairingWorker
        // silently do nothing while the maps are null, and mDeviceCentreCallback posts to
        // devicePairHandler.
        this.initParameters();

        // update custom device's BroadcastID if need
        device = this.checkCustomBroadcastId(device);
        // Built after checkCustomBroadcastId, so the protocol queue reflects the broadcast ID as
        // it was just adjusted.
        Queue<IProtoMessage> devicePairingProtocol = IProtoClassifier.getDevicePairingProtocolStack(device);
        if (devicePairingProtocol == null) {
            printLogMessage(getGeneralLogInfo(null,
                    "#PairRequest.Fails(Undefined); Info=" + device.toString(),
                    ActionEvent.Operating_Msg, null, true));
            callback.onStateChanged(null, PAIR_FAILURE);
            return false;
        }
        //check connected and bond devices.
        checkConnectedDevices();
        //execute device's pairing logic
        IProtoWorkerProfiles pairingWorker = getDevicePairWorker(device.getMacAddress());
        // A worker left in the map, for example after a successful pairing, blocks new requests
        // for that MAC until onDisconnect or a failed result removes it.
        if (pairingWorker == null) {
            //prepare pairing callback
            printLogMessage(getGeneralLogInfo(null,
                    "#PairRequest.Create=" + device.getMacAddress(),
                    ActionEvent.Operating_Msg, null, true));
            // The callback is stored before the worker exists and connects, so any event the
            // worker reports can already find it.
            addPairCallback(device.getMacAddress(), callback);

            //create pairing worker
            pairingWorker = IProtoBuilder.getInstance().createPairingWorker(mAppContext, device);
            this.addDevicePairingWorker(device.getMacAddress(), pairingWorker);
            // Registered before connectDevice so that the earliest worker events reach the pairing
            // handler.
            pairingWorker.registerDeviceCentreCallback(mDeviceCentreCallback);
            pairingWorker.connectDevice(device.getMacAddress(), devicePairingProtocol, IBConnectMode.PAIRING);
            return true;
        }

        printLogMessage(getGeneralLogInfo(null,
                "#PairRequest.Waiting(Lock); Mac=" + device.getMacAddress() + ", State=" + pairingWorker.getDeviceConnectState(),
                ActionEvent.Operating_Msg, null, true));
        return false;
    }

    /**
     * push pairing message to the pairing device
     *
     * @return -1 failure ,0 success
     */
    public int pushPairingMessage(final String mac, final LSDevicePairSetting setting) {
        // Needs an active pairing worker for the MAC, or it returns -1. A return of 0 only means
        // the message was handed to LSPushControler; the empty listener below passes no push
        // outcome back to the caller.
        IProtoWorkerProfiles pairingWorker = this.getDevicePairWorker(mac);
        if (pairingWorker == null) {
            return PAIR_FAILURE;
        }
        IPushMessage pushMessage = new IPushMessage();
        pushMessage.setObject(setting);
        // The setting must not be null, because its push command is read here.
        pushMessage.setPushType(setting.getPushCmd());
        LSPushControler.getInstance().sendPushMessageNotify(mac, pushMessage, new OnSettingListener() {
            @Override
            public void onSuccess(String macAddress) {}

            @Override
            public void onFailure(int status) {}
        });
        return PAIR_SUCCESS;
    }

    /**
     * cancel pairing process and disconnect the pairing device
     *
     * @param macAddress
     */
    public void cancelPairingProcess(String macAddress) {
        // getDevicePairWorker returns null for an unknown or malformed MAC, and then the cancel
        // only logs State=#.
        IProtoWorkerProfiles pairingWorker = this.getDevicePairWorker(macAddress);
        if (pairingWorker != null) {
            printLogMessage(getGeneralLogInfo(macAddress,
                    "#PairCancel.Mac=" + macAddress + "; State=" + pairingWorker.getDeviceConnectState(),
                    ActionEvent.Warning_Message, null, true));
            pairingWorker.disconnect();
        } else {
            printLogMessage(getGeneralLogInfo(macAddress,
                    "#PairCancel.Mac=" + macAddress + "; State=#",
                    ActionEvent.Warning_Message, null, true));
        }
    }

    /**
     * cancel all pairing process and disconnect all pairing devices
     */
    public void cancelAllPairingProcess() {
        if (this.pairingDeviceMap == null || this.pairingDeviceMap.size() == 0) {
            return;
        }
        // The map is a ConcurrentSkipListMap, so iterating its key set does not throw if entries
        // are removed while workers disconnect.
        for (String macAddress : this.pairingDeviceMap.keySet()) {
            IProtoWorkerProfiles pairingWorker = this.pairingDeviceMap.get(macAddress);
            pairingWorker.disconnect();
        }
    }

    /**
     * release all pairing resources
     */
    public void releaseResources() {
        try {
            // Returns early when initParameters never ran. Neither map is cleared here.
            if (this.pairingDeviceMap == null && this.mPairCallbackMap == null) {
                return;
            }
            cancelAllPairingProcess();
            if (this.pairCentreThread != null) {
                this.pairCentreThread.quitSafely();
                // Setting this to null lets the next pairing request's initParameters build a
                // fresh thread and a handler on the new looper.
                this.pairCentreThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

   /**
    * Creates the thread, handler and maps on demand. The handler is rebuilt only together with a
    * new thread.
    */
   private void initParameters() {
        if (this.pairCentreThread == null) {
            /* construct pairing handler object. for callback pairing messages */
            this.pairCentreThread = new HandlerThread("DevicePairCentreHandler");
            this.pairCentreThread.start();
            this.devicePairHandler = new DevicePairHandler(this.pairCentreThread.getLooper());
        }
        if (pairingDeviceMap == null) {
            // Concurrent maps, because the caller's thread and the pairing handler thread both
            // read and remove entries.
            pairingDeviceMap = new ConcurrentSkipListMap<String, IProtoWorkerProfiles>();
        }
        if (mPairCallbackMap == null) {
            mPairCallbackMap = new ConcurrentSkipListMap<String, OnPairingListener>();
        }

    }

    /**
     * Mutates and returns the same device. The three rules run in order, and any later rule that
     * applies overrides an earlier one. Example: with custom ID "X" and custom name "Scale", a
     * device named "Band" first gets "X" and then null. If the filter also contains its type, it
     * ends with "X" again. When all three settings are empty, the device keeps its own broadcast
     * ID.
     */
    private LSDeviceInfo checkCustomBroadcastId(LSDeviceInfo device) {
        if (mCustomBroadcastId != null && mCustomBroadcastId.length() > 0) {
            device.setBroadcastID(mCustomBroadcastId);
        }
        if (mCustomDeviceName != null && mCustomDeviceName.length() > 0) {
            if (mCustomDeviceName.equals(device.getDeviceName())) {
                device.setBroadcastID(mCustomBroadcastId);
            } else {
                device.setBroadcastID(null);
            }
        }
        if (mDeviceFilter != null && mDeviceFilter.size() > 0) {
            if (mDeviceFilter.contains(IProtoManager.getInstance().getDeviceTypeByString(device.getDeviceType()))) {
                device.setBroadcastID(mCustomBroadcastId);
            } else {
                device.setBroadcastID(null);
            }
        }

        return device;
    }

    /**
     * get the pairing worker by mac address
     *
     * @param mac
     * @return IProtoWorkerProfiles the pairing device worker
     */
    public IProtoWorkerProfiles getDevicePairWorker(String mac) {
        // Every map accessor uses the same formatted key, so lookups match how entries were
        // stored.
        String key = CommonlyUtils.formatMapKey(mac);
        // checkBluetoothAddress accepts only the upper-case, colon-separated form such as
        // "00:11:22:AA:BB:CC", so the MAC is upper-cased before it is checked.
        if (key == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase(Locale.US))) {
            return null;
        }
        // Returns null for a missing map, an empty map or an unknown key, so callers only need to
        // check for null.
        if (this.pairingDeviceMap == null || this.pairingDeviceMap.size() == 0 || !this.pairingDeviceMap.containsKey(key)) {
            return null;
        }
        return this.pairingDeviceMap.get(key);
    }

    private void addDevicePairingWorker(String mac, IProtoWorkerProfiles worker) {
        String key = CommonlyUtils.formatMapKey(mac);
        if (key == null || worker == null || this.pairingDeviceMap == null) {
            return;
        }
        // A worker already stored under the key is disconnected and dropped before the new one
        // replaces it, leaving at most one worker per MAC.
        if (this.pairingDeviceMap.containsKey(key)) {
            this.pairingDeviceMap.get(key).disconnect();
            this.pairingDeviceMap.remove(key);
        }
        this.pairingDeviceMap.put(key, worker);
    }

    private OnPairingListener getPairCallback(String mac) {
        String key = CommonlyUtils.formatMapKey(mac);
        if (key == null || this.mPairCallbackMap == null || this.mPairCallbackMap.size() == 0) {
            return null;
        }
        if (!this.mPairCallbackMap.containsKey(key)) {
            return null;
        }
        return this.mPairCallbackMap.get(key);
    }

    private void addPairCallback(String mac, OnPairingListener callback) {
        String key = CommonlyUtils.formatMapKey(mac);
        if (key == null || this.mPairCallbackMap == null) {
            return;
        }
        // Replaces any older callback, so only the latest listener for a MAC is notified.
        if (this.mPairCallbackMap.containsKey(key)) {
            this.mPairCallbackMap.remove(key);
        }
        this.mPairCallbackMap.put(key, callback);
    }

    private void removePairCallback(String mac) {
        String key = CommonlyUtils.formatMapKey(mac);
        if (key == null || this.mPairCallbackMap == null) {
            return;
        }
        if (this.mPairCallbackMap.containsKey(key)) {
            this.mPairCallbackMap.remove(key);
        }
    }

    /**
     * Returns the removed worker, or null if none was stored. It does not disconnect it: the
     * failure path in the handler disconnects it, and onDisconnect does not.
     */
    public IProtoWorkerProfiles removePairWorker(String mac) {
        IProtoWorkerProfiles worker = null;
        if (mac != null && this.pairingDeviceMap != null && this.pairingDeviceMap.size() > 0) {
            String key = CommonlyUtils.formatMapKey(mac);
            worker = this.pairingDeviceMap.remove(key);
        }
        return worker;
    }

    /**
     * log the connected and bonded ble devices.
     */
    private void checkConnectedDevices() {
        // Each connected or system-bonded device with a non-null address is only logged; the
        // BleScanResults objects built here are not stored or returned.
        List<BluetoothDevice> connectDevicesList = IBluetoothAdapter.getInstance().getConnectedBleDevices();
        if (connectDevicesList != null && !connectDevicesList.isEmpty()) {
            for (BluetoothDevice device : connectDevicesList) {
                if (device != null && device.getAddress() != null) {
                    BleScanResults results = new BleScanResults();
                    results.setDevice(device);
                    results.setAddress(device.getAddress());
                    results.setName(device.getName());
                    printLogMessage(getGeneralLogInfo(null,
                            "[Pair]-Connected.Device=" + device.getName() + "[" + device.getAddress() + "]",
                            ActionEvent.Warning_Message,
                            null, true));
                }
            }
        }
        Set<BluetoothDevice> bondingDevices = IBluetoothAdapter.getInstance().getSystemBindedDevices();
        if (bondingDevices != null && !bondingDevices.isEmpty()) {
            for (BluetoothDevice device : bondingDevices) {
                if (device != null && device.getAddress() != null) {
                    BleScanResults results = new BleScanResults();
                    results.setDevice(device);
                    results.setAddress(device.getAddress());
                    results.setName(device.getName());

                    printLogMessage(getGeneralLogInfo(null,
                            "[Pair]-Bond.Device=" + device.getName() + "[" + device.getAddress() + "]",
                            ActionEvent.Warning_Message,
                            null, true));

                }
            }

        }
    }


    /**
     * Runs on pairCentreThread, so worker events reach the OnPairingListener one at a time, in the
     * order they were posted.
     */
    private class DevicePairHandler extends Handler {
        public DevicePairHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                String message = "faield to callback pairing message,obj is null...; msg=" + msg;
                printLogMessage(getGeneralLogInfo(null,
                        message,
                        ActionEvent.Warning_Message,
                        null, false));

                return;
            }
            // The callback is fetched and then removed, so each session reports its result at most
            // once; a later result for the same MAC finds no callback and is dropped silently.
            if (MSG_PAIR_RESULTS == msg.arg1) {
                LSDeviceInfo device = (LSDeviceInfo) msg.obj;
                int status = msg.arg2;
                OnPairingListener mPairCallback = getPairCallback(device.getMacAddress());
                if (mPairCallback == null) {
                    return;
                }
                removePairCallback(device.getMacAddress());
                // On failure the worker is removed and disconnected before the listener runs, so a
                // retry made inside onStateChanged finds no worker and is not rejected. On success
                // the worker stays in the map.
                if (status != PAIR_SUCCESS) {
                    IProtoWorkerProfiles worker = removePairWorker(device.getMacAddress());
                    if (worker != null) {
                        worker.disconnect();
                    }
                }
                mPairCallback.onStateChanged(device, status);

            }
            else if (MSG_PAIR_MESSAGE == msg.arg1) {
                LSDevicePairSetting setting = null;
                // The MAC comes from the Bundle and the setting from obj; a null obj is forwarded
                // as a null setting.
                String macAddress = msg.getData().getString(KEY_DEVICE_PAIRING_MAC);
                if (msg.obj != null) {
                    setting = (LSDevicePairSetting) msg.obj;
                }
                OnPairingListener pairCallback = getPairCallback(macAddress);
                if (pairCallback == null) {
                    String message = "failed to callback device's operation cmd,no callback...." + setting;
                    printLogMessage(getGeneralLogInfo(macAddress,
                            message,
                            ActionEvent.Warning_Message,
                            null, true));
                    return;
                }
                pairCallback.onMessageUpdate(macAddress, setting);
            }
            else if (MSG_PAIR_COMFIRM == msg.arg1) {
                // Here obj is the MAC string itself. A new setting carrying PairConfirm and a null
                // object is built, so the listener gets the same onMessageUpdate shape as for
                // other pairing messages.
                String macAddress = (String) msg.obj;
                OnPairingListener pairCallback = getPairCallback(macAddress);
                if (pairCallback == null) {
                    String message = "failed to callback device's operation cmd,no callback...." + LSPairCommand.PairConfirm;
                    printLogMessage(getGeneralLogInfo(null,
                            message,
                            ActionEvent.Warning_Message,
                            null, true));
                    return;
                }
                LSDevicePairSetting setting = new LSDevicePairSetting();
                setting.setObj(null);
                setting.setPairCmd(LSPairCommand.PairConfirm);
                pairCallback.onMessageUpdate(macAddress, setting);
            }
        }
    }

    /**
     * The listener given to every pairing worker. The first three methods only post Messages, so
     * devicePairHandler must already exist when they run. onDisconnect runs on the caller's thread
     * and drops the worker without disconnecting it again; any callback stored for that MAC stays
     * in place.
     */
    private IDeviceControlListener mDeviceCentreCallback = new IDeviceControlListener() {
        @Override
        public void onDevicePairedResult(LSDeviceInfo device, int state) {
            // obtainMessage takes a Message from the shared pool and sets this handler as its
            // target, so sendMessage delivers it to handleMessage.
            Message msg = devicePairHandler.obtainMessage();
            msg.obj = device;
            msg.arg1 = MSG_PAIR_RESULTS;
            msg.arg2 = state;
            devicePairHandler.sendMessage(msg);

        }

        @Override
        public void onPairingRequest(String macAddress, LSDevicePairSetting setting) {
            Message msg = devicePairHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_DEVICE_PAIRING_MAC, macAddress);
            msg.setData(bundle);
            msg.obj = setting;
            msg.arg1 = MSG_PAIR_MESSAGE;
            devicePairHandler.sendMessage(msg);

        }

        @Override
        public void onPairingConfirm(String macAddress) {
            Message msg = devicePairHandler.obtainMessage();
            msg.obj = macAddress;
            msg.arg1 = MSG_PAIR_COMFIRM;
            devicePairHandler.sendMessage(msg);
        }

        @Override
        public void onDisconnect(String macAddress) {
            String message="#ClearPairWorker.Mac=" + macAddress;
            printLogMessage(getGeneralLogInfo(null,
                    message,
                    ActionEvent.Warning_Message,
                    null, true));
            removePairWorker(macAddress);
        }
    };


}
