/*
 * Runs a device data sync over BLE and reports it to the registered listeners. startSynch checks
 * binding and Bluetooth and connects first if needed, and the connect callback then starts the
 * run. realSyn then runs the phases in order: an optional config sync, health data, an
 * activity-count query, and activity or GPS data only when those counts are non-zero. Each phase's
 * callback starts the next one, and most callbacks check state, so events that arrive after a run
 * has ended do nothing. One handler carries both the 20 s connect timeout and the 50 s sync
 * timeout, and both outcome methods cancel every task pending on it.
 */
package com.lanmenix.link.sport.odmframework.presenter;

import com.prinono.app.comm.lib.MessageBus;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.odmframework.callback.ActivityCallBackWrapper;
import com.lanmenix.link.sport.odmframework.callback.BaseConnCallBack;
import com.lanmenix.link.sport.odmframework.callback.GetDeviceInfoCallBackWrapper;
import com.lanmenix.link.sport.odmframework.callback.GpsDataCallBackWrapper;
import com.lanmenix.link.sport.odmframework.callback.SyncCallBackWrapper;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.SPForUser;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.SyncCallBack;
import com.cylalia.ble.protocol.model.ActivityDataCount;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DeviceSynchPresenterCard extends BaseDevicePresenterCard {
    private static final int ON_LIVE_PERIOD_TIME = 2000;
    private static int SYNCH_TIME_OUT = (50 * 1000);// 同步50s超时
    /**
     * Cancelled by realSyn when the connection completes in time; otherwise connTimeOut fails the
     * run.
     */
    private static int CONNT_TIME_OUT = (20 * 1000);// 连接超时时间20s
    private static final int SYNCH_STATE_NONE = -1;
    private static final int SYNCH_STATE_SYNING = 0;
    private static final int SYNCH_STATE_SUCCESS = 1;
    private static final int SYNCH_STATE_FAILD = 2;
    private static final int SYNCH_STATE_CONNECTING = 3;
    /**
     * Phase of the current run: SYNCH_STATE_SYNING from initSyn until handSynSuccess or
     * handSynFaild replaces it.
     */
    private int state = SYNCH_STATE_NONE;
    static final int CONN_NONE = 3;
    static final int CONN_ING = 1;
    static final int CONN_FAILD = 2;
    static final int CONN_SUCCESS = 3;
    /**
     * CONN_ING makes startSynch skip a second autoConnect; connTimeOut moves it to CONN_FAILD and
     * realSyn moves it to CONN_SUCCESS.
     */
    private int connState = CONN_NONE;
    /**
     * Set only when startSynch had to connect first, so onInitCompleted starts a sync only for a
     * connection this presenter asked for; both outcomes clear it.
     */
    private boolean isConnectedSynch = false;
    /**
     * Last health progress; onConnectBreak reads 0 and 100 as phase markers.
     */
    private int syncProgress = 0;

    /**
     * Device counts saved by getDeviceInfoCallBackWrapper; activityCallBack reads gps_count to
     * decide whether a GPS phase follows.
     */
    private ActivityDataCount mActivityDataCount;

    public DeviceSynchPresenterCard() {
    }

    /**
     * Listeners are notified in insertion order, and setiSynchDeviceCallback skips duplicates.
     */
    public List<ISynchDeviceCallback> iSynchDeviceCallbackList = new ArrayList<>();

    /**
     * Marks the run failed, cancels every pending handler task including both timeouts, and sends
     * bus message 105 (the same code success sends) before notifying each listener. It can run
     * without any earlier synchStart, for example when the device is unbound or Bluetooth is off.
     */
    private void handSynFaild() {
        state = SYNCH_STATE_FAILD;
        isConnectedSynch = false;
        LogWriteUtil.writeUpSynLogInfotoFile("同步失败:SYNCH_STATE_FAILD");
        handler.removeCallbacksAndMessages(null);
        MessageBus.getDefault().send(105);
        if (iSynchDeviceCallbackList != null && !iSynchDeviceCallbackList.isEmpty()) {
            for (ISynchDeviceCallback item : iSynchDeviceCallbackList) {
                item.synchFaild();
            }
        }
    }

    /**
     * Fails the run only if the connection is still pending, but always sets CONN_FAILD, so the
     * next startSynch may call autoConnect again.
     */
    private Runnable connTimeOut = () -> {
        LogUtil.d("同步失败.....");
        if (connState == CONN_ING) {
            handSynFaild();
        }
        connState = CONN_FAILD;
    };

    /**
     * Saves the sync time through SPForUser and cancels pending timeouts, then gives each listener
     * progress 100 followed by synchSuccess.
     */
    private void handSynSuccess() {

        state = SYNCH_STATE_SUCCESS;
        isConnectedSynch = false;
        SPForUser.setSynTime();
        syncProgress = 100;
        handler.removeCallbacksAndMessages(null);
        LogUtil.d("同步成功：" + "SYNCH_STATE_SUCCESS:" + new Date().getTime());

        LogWriteUtil.writeUpSynLogInfotoFile("同步成功.....");
        MessageBus.getDefault().send(105);
        LogUtil.d("同时上传服务器" + new Date().getTime());

        if (iSynchDeviceCallbackList != null && !iSynchDeviceCallbackList.isEmpty()) {
            for (ISynchDeviceCallback item : iSynchDeviceCallbackList) {
                item.synchProgress(100);
                item.synchSuccess();
            }
        }

    }

    @Override
    public void destroy() {
        super.destroy();

    }


    /**
     * Loaded when the object is built and reloaded at every health phase start; it may be null, so
     * each reader checks it.
     */
    SupportFunctionInfo functionInfos = protocolUtils.getFunctionInfosByDb();//  从数据库获取



    /**
     * On success it clears SYN_CONFIG_KEY so later runs skip config, then starts the health phase;
     * it unregisters itself on stop, success and failure.
     */
    SyncCallBack.IConfigCallBack configCallBack = new SyncCallBack.IConfigCallBack() {
        @Override
        public void onStart() {
            LogUtil.d("配置信息onStart开始");
            LogWriteUtil.writeUpSynLogInfotoFile("配置信息onStart开始");

        }

        @Override
        public void onStop() {
            BLEManager.unregisterSyncConfigCallBack(this);
        }

        @Override
        public void onSuccess() {
            BLEManager.unregisterSyncConfigCallBack(this);
            if (state == SYNCH_STATE_SYNING) {
                LogUtil.d("配置信息onSuccess");
                LogWriteUtil.writeUpSynLogInfotoFile("配置信息onSuccess");

                SPUtils.put("SYN_CONFIG_KEY", false);
                startSyncHealthData();
            }
        }

        @Override
        public void onFailed() {
            BLEManager.unregisterSyncConfigCallBack(this);
            if (state == SYNCH_STATE_SYNING) {
                LogUtil.d("同步配置失败,,,...");
                handSynFaild();
            }
        }
    };

    /**
     * Runs after activity data finishes; it goes on to GPS when the saved count reports GPS
     * records, or otherwise ends the run as a success.
     */
    ActivityCallBackWrapper activityCallBack = new ActivityCallBackWrapper() {
        @Override
        public void onSuccess() {
            super.onSuccess();
            if (state != SYNCH_STATE_SYNING) {
                return;
            }

            String exGps = functionInfos != null ? String.valueOf(functionInfos.ex_gps) : "null";
            LogWriteUtil.writeUpSynLogInfotoFile("同步活动数据-----是否支持GPS" + exGps + "  gps数据条数=" + mActivityDataCount.gps_count);
            LogUtil.d("同步活动数据-----是否支持GPS" + exGps);


            // Starting GPS here re-arms the 50 s timeout, so the GPS phase gets its own full
            // window.
            if (mActivityDataCount.gps_count > 0) {
                BLEManager.registerSyncGpsDataCallBack(gpsCallBack);
                BLEManager.startSyncGpsData();
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(timeOutTask, SYNCH_TIME_OUT);
            } else {
                handSynSuccess();
            }
        }

    };

    /**
     * Ends the run as a success when GPS data finishes, provided the run is still active.
     */
    GpsDataCallBackWrapper gpsCallBack = new GpsDataCallBackWrapper() {
        @Override
        public void onFinish() {
            super.onFinish();
            LogUtil.d("同步GPS数据结束");
            if (state == SYNCH_STATE_SYNING) {
                handSynSuccess();
            }
        }
    };

    BaseConnCallBack connectCallBack = new BaseConnCallBack() {
        @Override
        public void onInitCompleted(String macAddress) {
            super.onInitCompleted(macAddress);

            LogUtil.d("连接成功..");
            // Syncs only if this presenter requested the connection and the device is still bound.
            if (isConnectedSynch && ProtocolUtils.getIsBind()) {
                LogUtil.d("连接成功....自动同步数据");

                realSyn();
            }
        }

        @Override
        public void onConnectBreak() {
            LogUtil.d("蓝牙中断--同步进度=" + syncProgress);
            if (state != SYNCH_STATE_SYNING) {
                return;
            }
            // At 0 the run is still in config or has no health progress yet, so config is stopped
            // if its flag is still set. Between 1 and 99 health sync was interrupted; for example,
            // a break at 40 stops health sync and fails the run. At exactly 100 nothing happens
            // here and the timeout decides.
            if (syncProgress == 0) {
                boolean isSyncingConfig = (boolean) SPUtils.get("SYN_CONFIG_KEY", false);
                if (isSyncingConfig) {
                    LogUtil.d("上一次同步配置信息还没结束，手动结束下");
                    BLEManager.stopSyncConfigInfo();
                }
                handSynFaild();
            } else if (syncProgress != 100) {
                LogUtil.d("上一次同步健康数据还没结束，手动结束下");
                BLEManager.stopSyncHealthData();
                handSynFaild();
            }
        }
    };


    /**
     * Forwards health progress to listeners; on success it unregisters and asks for the activity
     * counts, which getDeviceInfoCallBackWrapper receives.
     */
    SyncCallBackWrapper healthCallBack = new SyncCallBackWrapper() {
        @Override
        public void onProgress(int total) {
            super.onProgress(total);
            syncProgress = total;
            syncActivityProgress(total);
        }

        @Override
        public void onStop() {
            super.onStop();
            BLEManager.unregisterSyncHealthCallBack(healthCallBack);   // 清除注册的监听
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            BLEManager.unregisterSyncHealthCallBack(healthCallBack);
            BLEManager.registerGetDeviceInfoCallBack(getDeviceInfoCallBackWrapper);
            BLEManager.getActivityCount();
        }
    };

    /**
     * Chooses the next phase: activity if count is above 0, else GPS if gps_count is above 0, else
     * success; a null result also counts as success. It does not check state, and it unregisters
     * itself after handling.
     */
    private GetDeviceInfoCallBackWrapper getDeviceInfoCallBackWrapper = new GetDeviceInfoCallBackWrapper() {
        @Override
        public void onGetActivityCount(ActivityDataCount activityDataCount) {
            super.onGetActivityCount(activityDataCount);
            mActivityDataCount = activityDataCount;
            if (mActivityDataCount != null) {
                if (mActivityDataCount.count > 0) {
                    BLEManager.registerSyncActivityCallBack(activityCallBack);
                    BLEManager.startSyncActivityData();
                } else if (mActivityDataCount.gps_count > 0) {
                    BLEManager.registerSyncGpsDataCallBack(gpsCallBack);
                    BLEManager.startSyncGpsData();
                } else {
                    handSynSuccess();
                }
            } else {
                handSynSuccess();
            }

            BLEManager.unregisterGetDeviceInfoCallBack(this);
        }
    };


    /**
     * 同步活动数据中
     *
     * @param total 同步的总进度
     */
    private void syncActivityProgress(int total) {
        LogUtil.d("同步活动数据中.....progress:" + syncProgress);
        // With timeLine support a total of 100 is reported as 99, so listeners see 100 only from
        // handSynSuccess.
        if (functionInfos != null && functionInfos.timeLine && syncProgress > 99) {
            syncProgress = 99;
        }
        if (iSynchDeviceCallbackList != null && !iSynchDeviceCallbackList.isEmpty()) {
            for (ISynchDeviceCallback item : iSynchDeviceCallbackList) {
                item.synchProgress(syncProgress);
            }
        }
    }


    private Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            // Failure is reported only while a sync is running.
            if (state == SYNCH_STATE_SYNING) {
                LogUtil.d("同步超时");
                handSynFaild();
            }
        }
    };


    /**
     * Drops every listener at once.
     */
    public void removeiSynchDeviceCallback() {
        iSynchDeviceCallbackList.clear();
    }

    public void removeiSynchDeviceCallback(ISynchDeviceCallback iSynchDeviceCallback) {
        iSynchDeviceCallbackList.remove(iSynchDeviceCallback);
        LogUtil.d("removeiSynchDeviceCallback..." + Arrays.toString(iSynchDeviceCallbackList.toArray()));
    }

    /**
     * Returns this so calls can be chained; adding a listener that is already present changes
     * nothing.
     */
    public DeviceSynchPresenterCard setiSynchDeviceCallback(ISynchDeviceCallback iSynchDeviceCallback) {
        if (!iSynchDeviceCallbackList.contains(iSynchDeviceCallback)) {
            iSynchDeviceCallbackList.add(iSynchDeviceCallback);
        }
        return this;
    }

    /**
     * 开始同步
     */
    public void startSynch() {
        // Both failed preconditions go through handSynFaild, so listeners get synchFaild without
        // synchStart.
        if (!ProtocolUtils.getIsBind()) {
            LogUtil.d("没有绑定....不同步");
            LogWriteUtil.writeUpSynLogInfotoFile("没有绑定....不同步");
            handSynFaild();
            return;
        }
        if (!BluetoothUtil.isOpenBluethooth()) {
            LogUtil.d("蓝牙未打开....不同步");
            LogWriteUtil.writeUpSynLogInfotoFile("蓝牙未打开....不同步");
            handSynFaild();
            return;
        }
        // Registers the connect callback on every call, before autoConnect, so onInitCompleted can
        // start the run.
        BLEManager.unregisterConnectCallBack(connectCallBack);
        BLEManager.registerConnectCallBack(connectCallBack);
        if (!BLEManager.isConnected()) {
            if (connState == CONN_ING) {
                LogUtil.d("已经在连接设备了........");
                return;
            }
            LogUtil.d("设备未连接.....先去连接设备");
            LogWriteUtil.writeUpSynLogInfotoFile("设备未连接.....先去连接设备");
            BLEManager.autoConnect(BandUtil.getCurrentBindDeviceMac());
            connState = CONN_ING;
            isConnectedSynch = true;
            // 同步连接20s超时
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(connTimeOut, CONNT_TIME_OUT);

            return;
        }
        // A call made during a running sync is only logged.
        if (state == SYNCH_STATE_SYNING) {
            LogWriteUtil.writeUpSynLogInfotoFile("已经在同步了");
            LogUtil.d("已经在同步了....");
        } else {
            LogUtil.d("开始同步.....");
            LogWriteUtil.writeUpSynLogInfotoFile("开始同步。。。。");
            realSyn();
        }
    }

    private void initSyn() {
        state = SYNCH_STATE_SYNING;
        syncProgress = 0;
    }

    /**
     * Cancels the connect timeout first; the later removeCallbacksAndMessages leaves the sync
     * timeout as the only pending task.
     */
    private void realSyn() {
        initSyn();
        handler.removeCallbacks(connTimeOut);
        connState = CONN_SUCCESS;
        if (iSynchDeviceCallbackList != null && !iSynchDeviceCallbackList.isEmpty()) {
            for (ISynchDeviceCallback item : iSynchDeviceCallbackList) {
                item.synchStart();
            }
        }
        // 需要时先同步配置信息，再同步健康数据
        boolean isSyncingConfig = (boolean) SPUtils.get("SYN_CONFIG_KEY", false);
        LogUtil.d("realSyn.........是否同步配置信息:" + isSyncingConfig + "  isSyncingConfig=" + BLEManager.isSyncingConfig());
        if (isSyncingConfig) {
            startConfigData();
        } else {
            startSyncHealthData();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(timeOutTask, SYNCH_TIME_OUT);/// 同步超过50s 回调失败
    }

    /**
     * Unregisters before registering so the config callback is attached once, then asks the device
     * for config info.
     */
    private void startConfigData() {
        LogUtil.d("同步之前同步配置信息.........");
        LogWriteUtil.writeUpSynLogInfotoFile("同步之前同步配置信息.....");
        BLEManager.unregisterSyncConfigCallBack(configCallBack);
        BLEManager.registerSyncConfigCallBack(configCallBack);
        BLEManager.startSyncConfigInfo();
    }

    private void startSyncHealthData() {
        LogUtil.d(".....开始同步健康数据");

        LogWriteUtil.writeUpSynLogInfotoFile(".....开始同步健康数据");
        // Refreshes the function info so the timeLine cap in syncActivityProgress uses current
        // data.
        functionInfos = protocolUtils.getFunctionInfosByDb();
        BLEManager.unregisterSyncHealthCallBack(healthCallBack);
        BLEManager.registerSyncHealthCallBack(healthCallBack);
        BLEManager.startSyncHealthData();
    }


    /**
     * A successful run calls synchStart, then repeated synchProgress, then synchProgress(100) and
     * synchSuccess; a failure calls only synchFaild.
     */
    public interface ISynchDeviceCallback {
        void synchProgress(int progress);

        void synchFaild();

        void synchSuccess();

        void synchStart();
    }


}
