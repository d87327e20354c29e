/*
 * Runs a firmware upgrade of one or more files on one device, one file at a time. startUpgrade
 * keeps only files that exist, adds up their lengths, and starts the last entry. Each file runs in
 * its own UpgradeStateMachine on a shared HandlerThread, and onPacketReceived feeds incoming
 * packets to it. The machine reports back through fileListener, which counts the finished file's
 * bytes, removes the file and starts the next one from the end of the list, retrying status 6 a
 * bounded number of times. lock guards stateMachine so at most one machine runs at a time.
 */
package com.lanmenix.iot.headset.tl.protocol.upgrade.vendor;

import android.os.HandlerThread;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.tl.multidevice.MultiDeviceManager;
import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.sdk.IPropertyCall;
import com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo;
import com.lanmenix.iot.headset.tl.sdk.UpgradeInfo;
import com.lanmenix.iot.headset.tl.sdk.ota.IUpgradeListener;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HeadSetProcessor extends OppoProcessor {

    /**
     * The list containing the file, change when device is upgrading.
     */
    private ArrayList<UpgradeFileInfo> fileInfoList;


    /**
     * Held weakly so this processor does not keep the caller's listener alive; every callback
     * checks get() for null before reporting.
     */
    private WeakReference<IUpgradeListener> listenerRef;

    /**
     * The upgrade type of currently upgrading device.
     */
    private int upgradeType = 255;

    /**
     * The total length of the files which need to be upgraded.
     */
    private long totalFileLength = 0L;

    /**
     * The length of file which has been upgraded successfully.
     */
    private long finishedFileLength = 0L;

    /**
     * The times of retry
     */
    private int retryTime = 0;

    /**
     * Per-file callbacks that UpgradeStateMachine receives as its listener; fileListener is the
     * implementation passed in here.
     */
    public interface IListener {

        void onUpgradeStart(String deviceId, UpgradeFileInfo file);

        void onUpgradeProgress(String deviceId, UpgradeFileInfo file, int progress);

        void onUpgradeFinish(String deviceId, UpgradeFileInfo file, int result);
    }

    /**
     * Guards stateMachine in start, finish, cancel and packet dispatch, and also guards the lazy
     * creation of handlerThread.
     */
    private Object lock = new Object();


    private MultiDeviceManager multiDeviceManager;

    /**
     * Fetched once per startUpgrade for this device's name; findUpgradeType searches it for each
     * file's device type.
     */
    private List<com.lanmenix.iot.headset.tl.sdk.UpgradeInfo> upgradeInfos;
    /**
     * Whether the upgrade has been cancelled.
     */
    private boolean cancelled = false;
    /**
     * Created on the first task and reused across files and retries; it is quit and nulled only
     * when no further task starts.
     */
    private HandlerThread handlerThread;

    /**
     * Non-null while a file is in flight; startUpgradeTask refuses to start while it is set, so it
     * must be cleared before a retry or the next file.
     */
    private UpgradeStateMachine stateMachine;
    private IPacketSender packetSender;

    private IListener fileListener = new IListener() {

        // Walks the list from the end so that remove(i) does not shift entries still to be
        // visited. A file that fails to start has its length counted as finished, so the
        // percentage still reaches the total, and it is dropped. Returns false when cancelled or
        // when no file could start.
        private boolean startNextUpgradeTask() {
            if (cancelled) {
                return false;
            }
            for (int i = fileInfoList.size() - 1; i >= 0; i--) {
                UpgradeFileInfo upgradeFileInfo = fileInfoList.get(i);
                if (startUpgradeTask(upgradeFileInfo, this)) {
                    return true;
                }
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.error("HeadSetProcessor", "Start failed for device type " + upgradeFileInfo);
                finishedFileLength += upgradeFileInfo.getFile().length();
                fileInfoList.remove(i);
            }
            return false;
        }

        @Override
        public void onUpgradeProgress(String address, com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo upgradeFileInfo, int offset) {
            IUpgradeListener listener = listenerRef.get();
            if (listener != null) {
                // The sum is computed as a long because finishedFileLength is a long. Example:
                // total 1000, finished 400, offset 100 gives (500 * 100) / 1000 = 50.
                long percent = ((offset + finishedFileLength) * 100) / totalFileLength;
                LogUtil.e("--onUpgradeStart , mFinishedFileLength = " + finishedFileLength + " , mTotalFileLength = " + totalFileLength + " , offset = " + offset + " , percent = " + percent + " , fileInfo = " + upgradeFileInfo + " , listener" + listener, LogPath.headsetDir);
                listener.onProgress(address, (int) percent);
                return;
            }
            LogUtil.e("--onUpgradeStart , listener null  ", LogPath.headsetDir);
        }

        @Override
        public void onUpgradeStart(String address, com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo upgradeFileInfo) {
            LogUtil.e("--onUpgradeStart , address = " + address + " , fileInfo = " + upgradeFileInfo, LogPath.headsetDir);
            // A positive finishedFileLength means an earlier file already completed, so the
            // listener is called only while the first file of the run is starting.
            if (finishedFileLength > 0) {
                com.lanmenix.iot.headset.tl.internal.logger.LogUtil.warn("HeadSetProcessor", "This is not the first time we start upgrade.");
                return;
            }
            IUpgradeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFinish(address);
            }
        }

        @Override
        public void onUpgradeFinish(String address, com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo upgradeFileInfo, int status) {
            LogUtil.e("--onUpgradeFinish , address = " + address + " , fileInfo = " + upgradeFileInfo + " , status = " + status, LogPath.headsetDir);
            // Quitting and clearing the machine first is needed, because otherwise the retry or
            // next-file start below is refused as an upgrade already in progress.
            synchronized (lock) {
                if (stateMachine != null) {
                    stateMachine.quit();
                    stateMachine = null;
                }
            }
            BtLogUtils.logErrorMessage("HeadSetProcessor", address, "Upgrade finished, type = " + upgradeFileInfo.getDeviceType() + ", status " + status + ", retry time " + retryTime);
            // Status 6 is retried while retryTime is 0 through 9, which allows up to 10 restarts
            // of the same file; any other outcome resets the counter.
            if (status == 6 && !cancelled && retryTime < 10) {
                LogUtil.e("--onUpgradeFinish , timeout ,retry , retryTime = " + retryTime, LogPath.headsetDir);
                startUpgradeTask(upgradeFileInfo, this);
                retryTime++;
                return;
            }
            retryTime = 0;
            finishedFileLength += upgradeFileInfo.getFile().length();
            // UpgradeFileInfo does not override equals, so this removes the exact instance that
            // the state machine reported.
            fileInfoList.remove(upgradeFileInfo);
            if (startNextUpgradeTask()) {
                LogUtil.e("--onUpgradeFinish , startNextUpgradeTask , return ", LogPath.headsetDir);
                return;
            }
            LogUtil.e("--onUpgradeFinish , The upgrade task finished. ", LogPath.headsetDir);
            // No file is left to start, so the thread is stopped; the next startUpgradeTask
            // creates a fresh one.
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            IUpgradeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFailed(address, status);
            }
        }
    };

    public HeadSetProcessor(String address, IPacketSender packetSender) {
        super(address);
        this.packetSender = packetSender;
        multiDeviceManager = MultiDeviceManager.getInstance();
    }

    /**
     * Resets totals and cancelled for a new run. Null or missing files are skipped and do not
     * count toward totalFileLength. Returns false when nothing valid remains, or when
     * startUpgradeTask refuses because a machine is still active.
     */
    @Override
    public boolean startUpgrade(List<com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo> list, IUpgradeListener listener) {
        LogUtil.e("--startUpgrade , fileInfoList = " + list + ", listener = " + listener, LogPath.headsetDir);
        fileInfoList = new ArrayList<>();
        totalFileLength = 0L;
        finishedFileLength = 0L;
        for (com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo upgradeFileInfo : list) {
            File file = upgradeFileInfo.getFile();
            if (file != null && file.exists()) {
                fileInfoList.add(upgradeFileInfo);
                totalFileLength += file.length();
            } else {
                LogUtil.e("--startUpgrade , File is not valid when start upgrade. ", LogPath.headsetDir);
            }
        }
        if (fileInfoList.isEmpty()) {
            LogUtil.e("--startUpgrade , There's no valid files for device ", LogPath.headsetDir);
            return false;
        }
        LogUtil.e("--startUpgrade , mUpgradeFileInfoList =   " + fileInfoList, LogPath.headsetDir);
        cancelled = false;
        upgradeInfos = multiDeviceManager.getUpgradeInfos(name);
        listenerRef = new WeakReference<>(listener);
        return startUpgradeTask(fileInfoList.get(fileInfoList.size() - 1), fileListener);
    }

    /**
     * File existence is checked again here because the retry and next-file paths call this
     * directly. The type lookup uses upgradeInfos, which startUpgrade must set first.
     */
    private boolean startUpgradeTask(com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo upgradeFileInfo, IListener listener) {
        LogUtil.e("--startUpgrade , UpgradeFileInfo = " + upgradeFileInfo + " , listener = " + listener, LogPath.headsetDir);
        File file = upgradeFileInfo.getFile();
        if (file == null || !file.exists()) {
            LogUtil.e("--startUpgrade , File is not valid when start upgrade. ", LogPath.headsetDir);
            return false;
        }
        synchronized (lock) {
            if (stateMachine != null) {
                LogUtil.e("--startUpgrade , Upgrade is going for device ", LogPath.headsetDir);
                return false;
            }
            if (handlerThread == null) {
                handlerThread = new HandlerThread("HeadSetProcessor", 10);
                handlerThread.start();
            }
            // The machine processes its work on handlerThread's looper and reports to the given
            // listener.
            stateMachine = new UpgradeStateMachine(handlerThread.getLooper(), name, packetSender, listener);
            upgradeType = findUpgradeType(upgradeFileInfo.getDeviceType());
            stateMachine.startUpgrade(upgradeFileInfo, upgradeType);
            return true;
        }
    }

    /**
     * Packets that arrive while no upgrade is active are ignored.
     */
    @Override
    public void onPacketReceived(String address, Packet packet) {
        synchronized (lock) {
            if (stateMachine != null) {
                stateMachine.dispatchPacket(packet);
            }
        }
    }


    /**
     * Setting cancelled stops both the status-6 retry and startNextUpgradeTask. Returns false when
     * no machine is running, and in that case cancelled is left unchanged.
     */
    @Override
    public boolean cancelUpgrade() {
        LogUtil.e("--cancelUpgrade  ,device  " + name, LogPath.headsetDir);
        synchronized (lock) {
            if (stateMachine != null) {
                stateMachine.cancel();
                cancelled = true;
                return true;
            }
            return false;
        }
    }

    /**
     * Returns the otaType of the first entry whose device type matches, or 255 when the list is
     * null or nothing matches.
     */
    private int findUpgradeType(int deviceType) {
        List<com.lanmenix.iot.headset.tl.sdk.UpgradeInfo> list = this.upgradeInfos;
        int type = 255;
        if (list == null) {
            BtLogUtils.logErrorMessage("HeadSetProcessor", name, "Can't find the upgrade info for device ");
        } else {
            Iterator<com.lanmenix.iot.headset.tl.sdk.UpgradeInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                com.lanmenix.iot.headset.tl.sdk.UpgradeInfo info = iterator.next();
                if (info.getDeviceType() == deviceType) {
                    type = info.getOtaType();
                    com.lanmenix.iot.headset.tl.internal.logger.LogUtil.info("HeadSetProcessor", "Find the type " + type);
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Property 1 returns battery infos, 2 version infos and 3 upgrade infos, all for the given
     * address; any other value returns false without calling the listener.
     */
    @Override
    public boolean query(String address, int property, IPropertyCall.Listener listener) {
        if (property != 1) {
            if (property != 2) {
                if (property != 3) {
                    return false;
                }
                listener.onResult(address, property, multiDeviceManager.getUpgradeInfos(address));
                return true;
            }
            listener.onResult(address, property, multiDeviceManager.getVersionInfos(address));
            return true;
        }
        listener.onResult(address, property, multiDeviceManager.getBatteryInfos(address));
        return true;
    }
}
