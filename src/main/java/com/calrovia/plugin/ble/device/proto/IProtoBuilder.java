/*
 * Singleton factory that picks a protocol worker for a device, based on its protocol type or on an
 * upgrade file. Syncing and pairing both build an A5SyncWorker keyed by the device's MAC address,
 * but pairing accepts fewer protocol types. An upgrade worker is built only for files that
 * IProtoManager reports as supporting background upgrade. Its message stack depends on whether the
 * address's current handler is already upgrading. Any unsupported case returns null.
 */
package com.calrovia.plugin.ble.device.proto;

import android.content.Context;

import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSProtocolType;
import com.calrovia.plugin.ble.data.LSUpgradeState;
import com.calrovia.plugin.ble.device.logic.control.LSSyncControler;
import com.calrovia.plugin.ble.device.proto.A5.A5OtaWorker;
import com.calrovia.plugin.ble.device.proto.A5.A5SyncWorker;
import com.calrovia.plugin.ble.log.BaseDebugLogger;
import com.calrovia.plugin.ble.log.report.ActionEvent;

import java.io.File;
import java.util.Queue;

public final class IProtoBuilder extends BaseDebugLogger {
    private final static String TAG = "IProtoBuilder";
    private static IProtoBuilder mWorkerBuilder;

    public synchronized static IProtoBuilder getInstance() {
        if (mWorkerBuilder == null) {
            mWorkerBuilder = new IProtoBuilder();
        }
        return mWorkerBuilder;
    }

    private IProtoBuilder() {
        super();

    }

    /**
     * The type is compared without regard to case. A null protocol type matches nothing and yields
     * null.
     */
    public synchronized IProtoWorkerProfiles createDataSyncingWorker(Context context, LSDeviceInfo deviceInfo) {
        String protoType = deviceInfo.getProtocolType();
        if (LSProtocolType.A5.toString().equalsIgnoreCase(protoType)
                || LSProtocolType.WechatActivityTracker.toString().equalsIgnoreCase(protoType)
                || LSProtocolType.WechatCallAT.toString().equalsIgnoreCase(protoType)) {
            return new A5SyncWorker(deviceInfo.getMacAddress(), deviceInfo, context);
        }
        return null;
    }

    /**
     * Only A5 is accepted here, so the two Wechat types get a worker for syncing but null for
     * pairing.
     */
    public IProtoWorkerProfiles createPairingWorker(Context context, LSDeviceInfo deviceInfo) {
        String protoType = deviceInfo.getProtocolType();
        if (LSProtocolType.A5.toString().equalsIgnoreCase(protoType)) {
            return new A5SyncWorker(deviceInfo.getMacAddress(), deviceInfo, context);
        }
        return null;
    }


    public IProtoWorkerProfiles createUpgradingWorker(Context context, String macAddress, File file) {

        String fileName = file.getName();
        // The uppercased name is used only in the log line below.
        fileName = fileName.toUpperCase();
        //判断是手表固件
        if (IProtoManager.getInstance().isSupportBackgroundUpgrade(file)) {
            printLogMessage(getGeneralLogInfo(macAddress, "upgrade file name=" + fileName, ActionEvent.Upgrade_Message, null, true));
            // This is the handler the sync controller holds for this address. It may be null when
            // none is registered.
            IProtoWorkerProfiles protoController = LSSyncControler.getInstance().getProtocolHandler(macAddress);
            // 已连接时....
            Queue<IProtoMessage> ppList = null;
            // The connected-watch stack is used only when a handler exists and already reports
            // Upgrading. A missing handler, or any other state, gets the full watch stack.
            if (protoController != null && protoController.getUpgradeStatus() == LSUpgradeState.Upgrading) {
                ppList = IProtoClassifier.getUpgradeProtocolStackForWatchOnConnected();

            } else {
                ppList = IProtoClassifier.getUpgradeProtocolStackForWatch();
            }
            return new A5OtaWorker(context, macAddress, ppList, file);
        }


        return null;
    }


    /**
     * Blocks the calling thread for 5000 ms. Returns true after the full wait, or false if the
     * sleep is interrupted, after logging the exception.
     */
    private boolean delayUpgrading() {
        try {
            Thread.sleep(5000);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            printLogMessage(getGeneralLogInfo(null, "delay upgrading,has exception.....", ActionEvent.Program_Exception, null, true));
        }

        return false;
    }
}
