/*
 * Drives over-the-air upgrades for devices keyed by address, with every step run as a message on
 * one lazily started background HandlerThread. startUpgrade picks a Processor, stores an
 * UpgradeItem for the address and passes the given file straight to onResult, which posts the file
 * list to the worker. The worker starts that item's processor unless another item is running
 * (currentItem). Processor events return through the weakly held Listener, which forwards them to
 * the item's own listener and to the registered listeners. A finish message removes the item and
 * quits the thread once no items remain. The handler also holds a query chain: upgrade info, then
 * battery, then version, then UpgradeChecker, with each step posting the next.
 */
package com.lanmenix.iot.headset.tl.protocol.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Pair;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.upgrade.vendor.OppoProcessor;
import com.lanmenix.iot.headset.tl.sdk.BatteryInfo;
import com.lanmenix.iot.headset.tl.sdk.IPropertyCall;
import com.lanmenix.iot.headset.tl.sdk.PropertyUtils;
import com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo;
import com.lanmenix.iot.headset.tl.sdk.UpgradeInfo;
import com.lanmenix.iot.headset.tl.sdk.VersionInfo;
import com.lanmenix.iot.headset.tl.sdk.ota.IUpgradeListener;
import com.lanmenix.iot.headset.tl.sdk.ota.Processor;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeManager implements UpgradeChecker.Callback{

    /**
     * Message codes for WorkHandler. For MSG_UPGRADE_FINISH, arg1 carries the status and obj the
     * address. Other codes carry an address, a Processor or a Pair in obj, as each case casts it.
     */
    private static final int MSG_UPGRADE_FINISH = 0;
    private static final int MSG_START_UPGRADE = 1;
    private static final int MSG_GET_UPGRADE_INFO = 2;
    private static final int MSG_CHECK_BATTERY_LEVEL = 3;
    private static final int MSG_GET_DEVICE_VERSION = 4;
    private static final int MSG_VERSION_CHECK = 5;
    private static final int MSG_VERSION_CHECK_RESULT = 6;
    private static final int MSG_CANCEL_UPGRADE = 7;
    private static final int MSG_RECEIVE_PACKET = 8;
    private static final int MSG_CLEAR_ITEM = 9;

    /**
     * Both fields are created together in startUpgrade and nulled together in
     * releaseHandlerIfIdle, always under handlerLock. While they are null, sendMessage drops every
     * message.
     */
    private HandlerThread handlerThread;
    private WorkHandler workHandler;
    /**
     * Set and cleared only inside handleMessage. While it is non-null, any new version-check
     * result is ignored, so at most one processor is started at a time.
     */
    private UpgradeItem currentItem;
    private final Object listenerLock = new Object();
    /**
     * Guarded by listenerLock. Each notify method holds that lock while it calls every listener.
     */
    private Set<IUpgradeListener> listeners = new HashSet<>();
    private Object handlerLock = new Object();
    private Context context;
    private IPacketSender packetSender;
    private UpgradeChecker upgradeChecker;
    /**
     * One item per address. It is put in startUpgrade and removed only by MSG_UPGRADE_FINISH. When
     * the map is empty, releaseHandlerIfIdle may stop the worker thread.
     */
    private ConcurrentHashMap<String, UpgradeItem> items;
    /**
     * Addresses whose most recent result had an empty file list. An address is dropped again when
     * a non-empty result arrives.
     */
    private Set<String> pendingAddresses;
    /**
     * The single callback passed to every processor's startUpgrade.
     */
    private Listener listener;

    public UpgradeManager(Context context, IPacketSender packetSender) {
        this.context = context;
        this.packetSender = packetSender;
        this.upgradeChecker = new UpgradeChecker(context);
        this.items = new ConcurrentHashMap<>();
        this.pendingAddresses = new HashSet<>();
        this.listener = new Listener(this);
        listeners.clear();
    }

    /**
     * A null file throws at getAbsolutePath before anything else happens. If no processor matches
     * the address, the method returns without calling the listener. A new call for the same
     * address overwrites the stored item.
     */
    public void startUpgrade(String address, IUpgradeListener listener, File file) {
        LogUtil.debugCallerAndSave("upg_startUpgrade , mac = "+ address
                + " , file = " + file.getAbsolutePath(), LogPath.headsetDir);
        Processor processor = ProcessorFactory.createProcessor(address, packetSender);
        if (processor == null) {
            LogUtil.errorAndSave("Can't find processor for the device", LogPath.headsetDir);
            BtLogUtils.logErrorMessage("UpgradeManager", address,
                    "Can't find processor for the device ");
            return;
        }

        // Clears currentItem ahead of the result message that startManualUpgrade posts below, so a
        // stale running item cannot block this start. On the first call there is no handler yet,
        // so this message is dropped.
        sendMessage(MSG_CLEAR_ITEM, -1, -1, address);

        UpgradeItem item = new UpgradeItem();
        item.listener = listener;
        item.processor = processor;
        synchronized (handlerLock) {
            if(handlerThread == null) {
                handlerThread = new HandlerThread("UpgradeManager", Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                workHandler = new WorkHandler(handlerThread.getLooper(), this);
            }
            LogUtil.debugCallerAndSave("real start ota ", LogPath.headsetDir);
            // startManualUpgrade posts its work through sendMessage, so the handler created just
            // above must already exist, and the item must be stored for the worker to find it.
            items.put(address, item);
            startManualUpgrade(address,file);
        }
    }

    @Override
    public void onResult(String address, List<UpgradeFileInfo> fileInfoList) {
        LogUtil.errorAndSave("onVersionCheckResult , mac = " + address +
                " , fileInfoList =" + GsonUtil.toJson(fileInfoList), LogPath.headsetDir);
        if(fileInfoList == null || fileInfoList.isEmpty()) {
            LogUtil.errorAndSave("File information list is empty", LogPath.headsetDir);
            sendMessage(MSG_UPGRADE_FINISH, 259, -1,
                    address);
            if (pendingAddresses != null && !pendingAddresses.contains(address)) {
                pendingAddresses.add(address);
            }

            notifyUpgradeFinish(address, 259);
            return;
        }
        if (pendingAddresses != null && pendingAddresses.contains(address)) {
            pendingAddresses.remove(address);
        }
        sendMessage(MSG_VERSION_CHECK_RESULT, -1, -1, new Pair<>(address, fileInfoList));
    }

    /**
     * Only posts the request; the worker does the cancel. The item stays in items until a
     * MSG_UPGRADE_FINISH for the address arrives.
     */
    public void cancelUpgrade(String address){
        LogUtil.errorAndSave("cancelUpgrade , mac = " + address, LogPath.headsetDir);
        if (address == null) {
            LogUtil.errorAndSave("Address is not valid when cancel upgrade.", LogPath.headsetDir);
            return;
        }

        sendMessage(MSG_CANCEL_UPGRADE, -1, -1, address);
    }

    /**
     * Packets go through the worker queue, so they are handled in order with the other upgrade
     * steps.
     */
    public void receivePacket(String address, Packet packet) {
        sendMessage(MSG_RECEIVE_PACKET, -1, -1, new Pair<String, Packet>(address, packet));
    }

    public void onDeviceDisconnect(String address) {
        LogUtil.errorAndSave("--onDeviceDisconnect , mac = "+ address,LogPath.headsetDir);
        cancelUpgrade(address);
    }

    /**
     * Holding handlerLock stops releaseHandlerIfIdle from nulling workHandler between the null
     * check and the send.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        LogUtil.errorAndSave("--sendMessage , what = " +what+
                " , arg1 = "+arg1+ " , arg2 = "+ arg2+ " , obj = "+obj,LogPath.headsetDir);
        synchronized (handlerLock) {
            if(workHandler == null) {
                LogUtil.writeErrorFile("UpgradeManager",
                        "Handler is null when send message " + what);
                return;
            }

            workHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    /**
     * Runs on the worker thread from the finish case. removeCallbacksAndMessages(null) discards
     * every queued message, including ones for other steps. quit lets the message now being
     * handled finish first.
     */
    private void releaseHandlerIfIdle() {
        synchronized (handlerLock) {
            if(items.isEmpty() && handlerThread != null){
                workHandler.removeCallbacksAndMessages(null);
                workHandler = null;
                handlerThread.quit();
                handlerThread = null;
            }
        }
    }

    /**  设备信息查询  */
    private void queryUpgradeInfo(final Processor processor) {
        processor.query(processor.getName(), 3, new IPropertyCall.Listener<UpgradeInfo>() {
            @Override
            public void onResult(String address, int property, List<UpgradeInfo> list) {
                LogUtil.debugCallerAndSave("getProperty onProperty , address = " + address +
                        " , property = " + property + " , list = " + GsonUtil.toJson(list),
                        LogPath.headsetDir);
                if(list == null || list.isEmpty()) {
                    BtLogUtils.logErrorMessage("UpgradeManager", address,
                            "Can't get upgrade information from the remote ");
                    sendMessage(MSG_UPGRADE_FINISH, 257, -1, address);
                    return;
                }

                UpgradeItem item = items.get(address);
                if(item == null) {
                    BtLogUtils.logErrorMessage("UpgradeManager", address,
                            "Can't find the item when get upgrade info for device ");
                    sendMessage(MSG_UPGRADE_FINISH, 257, -1, address);
                    return;
                }

                for(UpgradeInfo upgradeInfo : list) {
                    if(upgradeInfo.isSupportOta()) {
                        item.validDevices.add(upgradeInfo.getDeviceType());
                    }
                }

                if(item.validDevices.isEmpty()) {
                    LogUtil.debugCallerAndSave("No device support ota.", LogPath.headsetDir);
                    sendMessage(MSG_UPGRADE_FINISH, 260,
                            -1, address);
                    return;
                }

                sendMessage(MSG_CHECK_BATTERY_LEVEL, -1, -1, processor);
            }
        });

    }

    /**检查电池电量*/
    private void checkBatteryLevel(final Processor processor) {
        processor.query(processor.getName(), 1, new IPropertyCall.Listener<BatteryInfo>() {
            @Override
            public void onResult(String address, int property, List<BatteryInfo> list) {
                LogUtil.debugCallerAndSave("checkBatteryLevel onProperty ,mac = " + address +
                        " , property = " + property + " , list = " + GsonUtil.toJson(list),
                        LogPath.headsetDir);

                if(list == null || list.isEmpty()) {
                    LogUtil.errorAndSave("No valid battery information.", LogPath.headsetDir);
                    sendMessage(MSG_UPGRADE_FINISH, 257, -1, address);
                    return;
                }

                UpgradeItem item = items.get(address);
                if(item == null) {
                    BtLogUtils.logErrorMessage("UpgradeManager", address,
                            "Can't find the item when check battery");
                    sendMessage(MSG_UPGRADE_FINISH, 257, -1, address);
                    return;
                }

                for(BatteryInfo batteryInfo : list) {
                    if(batteryInfo.battery < 30) {
                        item.validDevices.remove(PropertyUtils.toUpgradeType(batteryInfo.deviceType));
                    }
                }

                if(item.validDevices.isEmpty()) {
                    LogUtil.errorAndSave("No device is valid after check battery.", LogPath.headsetDir);
                    sendMessage(MSG_UPGRADE_FINISH, 258, -1, address);
                    return;
                }

                sendMessage(MSG_GET_DEVICE_VERSION, -1, -1, processor);
            }
        });

    }

    /**  获取版本信息 */
    private void queryDeviceVersion(final Processor processor) {
        processor.query(processor.getName(), 2, new IPropertyCall.Listener<VersionInfo>() {
            @Override
            public void onResult(String address, int property, List<VersionInfo> list) {
                LogUtil.debugCallerAndSave("getDeviceVersion onProperty ,mac = " + address +
                        " , property = " + property + " , list = " + GsonUtil.toJson(list),
                        LogPath.headsetDir);
                if(list == null || list.isEmpty()) {
                    LogUtil.errorAndSave("Can't get protocol version information from the remote.", LogPath.headsetDir);
                    sendMessage(MSG_UPGRADE_FINISH, 260, -1, address);
                    return;
                }

                UpgradeItem item = items.get(address);
                if(item == null) {
                    BtLogUtils.logErrorMessage("UpgradeManager", address,
                            "Can't find the item when filter version for ");
                    sendMessage(MSG_UPGRADE_FINISH, 257, -1, address);
                    return;
                }

                List<VersionInfo> versionInfoList = new ArrayList<>();
                for(VersionInfo versionInfo : list) {
                    if(item.validDevices.contains(PropertyUtils.toUpgradeType(versionInfo.getType()))) {
                        versionInfoList.add(versionInfo);
                    }
                }

                if(versionInfoList.isEmpty()) {
                    BtLogUtils.logErrorMessage("UpgradeManager", address,"No valid version for device ");
                    sendMessage(MSG_UPGRADE_FINISH, 257, -1, address);
                    return;
                }
                BtLogUtils.logErrorMessage("UpgradeManager", address,"Current device , version info " + versionInfoList);
                Pair<String, List<VersionInfo>> params = new Pair<>(address, versionInfoList);
                sendMessage(MSG_VERSION_CHECK, -1, -1, params);
            }
        });

    }

    /**
     * Passes this as the callback, so the checker's answer comes back through onResult.
     */
    private void startUpgradeCheck(String address, List<VersionInfo> versionInfoList) {
        LogUtil.errorAndSave("--startUpgradeCheck , mac = "+ address + " , versionInfoList = " + GsonUtil.toJson(versionInfoList),LogPath.headsetDir);
        upgradeChecker.checkUpgrade(address, versionInfoList, this);
    }

    /**
     * 通知升级进度开始
     */
    public void notifyUpgradeStart(String address) {
        synchronized (listenerLock) {
            for(IUpgradeListener listener : listeners) {
                listener.onFinish(address);
            }
        }
    }

    private void notifyUpgradeProgress(String address, int progress) {
        synchronized (listenerLock) {
            for(IUpgradeListener listener : listeners) {
                listener.onProgress(address, progress);
            }
        }
    }

    /**
     * Every outcome, including failure codes from this class, reaches listeners through onFailed
     * with its status.
     */
    private void notifyUpgradeFinish(String address, int status) {
        synchronized (listenerLock) {
            for(IUpgradeListener listener : listeners) {
                listener.onFailed(address, status);
            }
        }
    }

    /**
     * Skips the query chain. The one file becomes a single-entry list, built with second argument
     * 1, and goes to onResult as if the checker had produced it.
     */
    private void startManualUpgrade(String address, File file) {
        LogUtil.debugCallerAndSave("startManualUpgrade  ， address = "+address+" , file = "+ file.getAbsolutePath(),
                LogPath.headsetDir);
        List<UpgradeFileInfo> infoList = new ArrayList<>();
        UpgradeFileInfo upgradeFileInfo = new UpgradeFileInfo(file, 1);
        infoList.add(upgradeFileInfo);
        this.onResult(address, infoList);
    }

    /**
     * Holds the manager weakly, so processors keeping this callback do not keep the manager
     * reachable. Once it has been collected, events are logged and dropped.
     */
    private static class Listener implements IUpgradeListener {
        private WeakReference<UpgradeManager> managerRef;

        public Listener(UpgradeManager manager) {
            this.managerRef = new WeakReference<UpgradeManager>(manager);
        }

        @Override
        public void onProgress(String address, int progress) {
            LogUtil.saveVerbose("---- onUpgradeProgress , mac = "+ address +
                    " , percent = " + progress);
            UpgradeManager manager = managerRef.get();
            if(manager == null) {
                LogUtil.errorAndSave("Instance is null when process going", LogPath.headsetDir);
                return;
            }

            UpgradeItem item = manager.items.get(address);
            if(item == null) {
                BtLogUtils.logErrorMessage("UpgradeManager", address,
                        "Item is null when process going for device ");
                return;
            }

            // The item's own listener is told first, then every registered listener.
            item.listener.onProgress(address, progress);
            manager.notifyUpgradeProgress(address, progress);
        }

        @Override
        public void onFinish(String address) {
            LogUtil.debug("---- onUpgradeStart , mac = "+ address ,LogPath.headsetDir);
            UpgradeManager manager = managerRef.get();
            if(manager == null) {
                LogUtil.writeErrorFile("UpgradeManager",
                        "Instance is null when upgrade started.");
                return;
            }

            UpgradeItem item = manager.items.get(address);
            if(item == null) {
                BtLogUtils.logErrorMac("UpgradeManager",
                        "Item is null when upgrade started for device ");
                return;
            }

            item.listener.onFinish(address);
            manager.notifyUpgradeStart(address);
        }

        @Override
        public void onFailed(String address, int status) {
            LogUtil.errorAndSave("onUpgradeFinish , address = "+ address
                    + " , status = " +status, LogPath.headsetDir);
            UpgradeManager manager = managerRef.get();
            if(manager == null) {
                LogUtil.errorAndSave("Instance is null when upgrade finished.",
                        LogPath.headsetDir);
                return;
            }

            manager.sendMessage(MSG_UPGRADE_FINISH, status, -1, address);

            manager.notifyUpgradeFinish(address, status);
        }
    }

    /**
     * Holds the manager weakly; if it is gone, every message is ignored.
     */
    private static class WorkHandler extends Handler{

        private WeakReference<UpgradeManager> managerRef;

        public WorkHandler(Looper looper, UpgradeManager manager) {
            super(looper);
            this.managerRef = new WeakReference<UpgradeManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.debugCallerAndSave("WorkHandler handleMessage , msg.what = "+ msg.what
                    + ", data = "+ GsonUtil.toJson(msg.obj),LogPath.headsetDir);
            UpgradeManager manager = managerRef.get();
            if(manager == null){return;}

            switch (msg.what) {
                case MSG_UPGRADE_FINISH: {
                    LogUtil.errorAndSave("--MSG_UPGRADE_FINISH",LogPath.headsetDir);
                    String address = (String)msg.obj;
                    int status = msg.arg1;
                    // Removing before notifying makes later finish messages for the same address
                    // find nothing. Each stored item therefore gets at most one onFailed.
                    UpgradeItem item = manager.items.remove(address);
                    if(item == null) {
                        BtLogUtils.logErrorMessage("UpgradeManager", address,
                                "Can't find the item when finish for address , status = " + status);
                        return;
                    }

                    item.listener.onFailed(address, status);
                    // Release runs before currentItem is cleared; quitting the looper does not
                    // stop the rest of this case. currentItem is cleared whichever address
                    // finished.
                    manager.releaseHandlerIfIdle();
                    manager.currentItem = null;
                    BtLogUtils.logErrorMessage("UpgradeManager", address,"Upgrade finished for device , status " + status);
                    break;
                }
                case MSG_START_UPGRADE: {
                    LogUtil.errorAndSave("--MSG_START_UPGRADE",LogPath.headsetDir);
                    // Forwards the same Processor object to begin the info, battery and version
                    // chain.
                    obtainMessage(MSG_GET_UPGRADE_INFO, msg.obj).sendToTarget();
                    break;
                }
                case MSG_GET_UPGRADE_INFO: {
                    LogUtil.errorAndSave("--MSG_GET_UPGRADE_INFO",LogPath.headsetDir);
                    manager.queryUpgradeInfo((Processor) msg.obj);
                    break;
                }
                case MSG_CHECK_BATTERY_LEVEL: {
                    LogUtil.errorAndSave("--MSG_CHECK_BATTERY_LEVEL",LogPath.headsetDir);
                    manager.checkBatteryLevel((Processor) msg.obj);
                    break;
                }
                case MSG_GET_DEVICE_VERSION: {
                    LogUtil.errorAndSave("--MSG_GET_DEVICE_VERSION",LogPath.headsetDir);
                    manager.queryDeviceVersion((Processor) msg.obj);
                    break;
                }

                case MSG_VERSION_CHECK: {
                    LogUtil.errorAndSave("--MSG_VERSION_CHECK",LogPath.headsetDir);
                    Pair<String,List<VersionInfo>> params = (Pair<String,List<VersionInfo>>)msg.obj;
                    manager.startUpgradeCheck(params.first, params.second);
                    break;
                }
                case MSG_VERSION_CHECK_RESULT: {
                    LogUtil.errorAndSave("--MSG_VERSION_CHECK_RESULT",LogPath.headsetDir);
                    Pair<String, List<UpgradeFileInfo>> params = (Pair<String, List<UpgradeFileInfo>>)msg.obj;
                    String address = params.first;
                    UpgradeItem item = manager.items.get(address);
                    if(item == null) {
                        LogUtil.errorAndSave( "Can't find the item when receive check result.",LogPath.headsetDir);
                        manager.sendMessage(MSG_UPGRADE_FINISH, 257, -1, address);
                        return;
                    }

                    // The result for a second address is dropped here, and its item stays stored
                    // until a finish for that address arrives.
                    if(manager.currentItem != null) {
                        LogUtil.errorAndSave("Upgrade processor is running for device .",LogPath.headsetDir);
                        BtLogUtils.logErrorMessage("UpgradeManager", address, "Upgrade processor is running for device ");
                        return;
                    }
                    manager.currentItem = item;
                    // The processor reports back through manager.listener. A false return ends the
                    // upgrade with 257, which also clears currentItem.
                    if(!item.processor.startUpgrade(params.second, manager.listener)) {
                        LogUtil.errorAndSave("Failed when start upgrade." ,LogPath.headsetDir);
                        manager.sendMessage(MSG_UPGRADE_FINISH, 257, -1, address);
                    }

                    break;
                }

                case MSG_CANCEL_UPGRADE: {
                    LogUtil.errorAndSave("--MSG_CANCEL_UPGRADE",LogPath.headsetDir);
                    UpgradeItem item = manager.items.get((String)msg.obj);
                    if(item == null) {
                        LogUtil.errorAndSave("Can't find the item when cancel for device "+
                                (String)msg.obj, LogPath.headsetDir);
                        return;
                    }

                    // Removes only pending MSG_START_UPGRADE messages whose obj is this same
                    // processor object, then asks the processor to stop.
                    removeMessages(MSG_START_UPGRADE, item.processor);
                    item.processor.cancelUpgrade();
                    break;
                }

                case MSG_RECEIVE_PACKET: {
                    LogUtil.errorAndSave("--MSG_RECEIVE_PACKET",LogPath.headsetDir);
                    Pair<String, Packet> params = (Pair<String, Packet>)msg.obj;
                    UpgradeItem item = manager.items.get(params.first);
                    // Only items whose processor is an OppoProcessor receive packets; for any
                    // other item, or with no item, the packet is discarded.
                    if(item != null && item.processor instanceof OppoProcessor){
                        ((OppoProcessor) item.processor).onPacketReceived(params.first, params.second);
                    }
                    break;
                }

                case MSG_CLEAR_ITEM: {
                    LogUtil.errorAndSave("--MSG_CLEAR_ITEM",LogPath.headsetDir);
                    manager.currentItem = null;
                    break;
                }
            }
        }
    }

    /**
     * Per-address state. validDevices is filled by the info query, narrowed by the battery check,
     * and then used to filter versions.
     */
    private static class UpgradeItem {
        private IUpgradeListener listener;
        private Processor processor;
        private HashSet<Integer> validDevices = new HashSet<>();
    }
}
