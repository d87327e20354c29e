/*
 * Drives the home screen for a bound BLE device. init registers connection and device-info
 * listeners, which react to connect, break, DFU-mode and flash-info events and start a data sync
 * when one is due. Sync progress flows from DeviceSynchPresenterCard into synchDeviceCallback.
 * That flow is guarded by isSysBindingData and the shared GlobalPara.isSyning flag, which also
 * pauses the two-second live-data poll. Home data is loaded from local storage or the server on
 * tagged background runnables, and the results return through LocalMainDataCallback and
 * RemoteMainDataCallback. destory undoes init's registrations and cancels the pending tagged work.
 */
package com.lanmenix.link.sport.modules.home.mvp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.prinono.app.comm.lib.dao.DataManager;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBaseInfo;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBatteryInfo;
import com.lanmenix.link.sport.modules.coolplay.mvp.DfuUpdatePresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.GetDfuPersenter;
import com.lanmenix.link.sport.odmframework.bledevice.BaseNewADDevice;
import com.lanmenix.link.sport.odmframework.callback.BaseBandConnCallBack;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.callback.BaseConnCallBack;
import com.lanmenix.link.sport.odmframework.callback.GetDeviceInfoCallBackWrapper;
import com.lanmenix.link.sport.odmframework.presenter.DeviceSynchPresenterCard;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.odmframework.util.ThreadUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.SPForUser;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.protocol.model.BasicInfo;
import com.cylalia.ble.protocol.model.BatteryInfo;
import com.cylalia.ble.protocol.model.FlashBinInfo;
import com.cylalia.ble.protocol.model.LiveData;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The overridden DFU callbacks and the getDeviceSynchPresenterCard and
 * getDeviceConfigPresenterCard accessors come from the inherited presenter hierarchy.
 */
public class HomePresenter extends GetDfuPersenter<IHomeView> {

    /**
     * Registers the two listener instances held in fields below. destory unregisters exactly these
     * instances, so init must run before any connection events are expected.
     */
    public void init() {
        BLEManager.registerConnectCallBack(bleConnectBack);
        BLEManager.registerGetDeviceInfoCallBack(getDeviceInfoCallBac);
    }

    /**
     * True from sync start or any progress tick until the sync finishes or fails.
     * sysBindDeviceData checks the same flag to refuse a second sync.
     */
    public boolean isSysBindingData() {
        return isSysBindingData;
    }

    /**
     * Main-thread handler used only to post the sync-start tip to the view.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private boolean isSysBindingData = false;
    //记录当前同步数据的发起来源
    private String currentTag;
    /**
     * Whenever the device reports its supported function table, saves it as JSON under the
     * currently bound MAC.
     */
    private GetDeviceInfoCallBackWrapper getDeviceInfoCallBac = new GetDeviceInfoCallBackWrapper() {
        @Override
        public void onGetFunctionTable(SupportFunctionInfo info) {
            super.onGetFunctionTable(info);
            BandUtil.saveSupportFunctionInfo(BandUtil.getCurrentBindDeviceMac(), GsonUtil.toJson(info));
        }
    };
    // 同步状态
    DeviceSynchPresenterCard.ISynchDeviceCallback synchDeviceCallback = new DeviceSynchPresenterCard.ISynchDeviceCallback() {
        // Only this event is posted to the main thread. Progress, failure and success call the
        // view directly on whichever thread delivers them.
        @Override
        public void synchStart() {
            isSysBindingData = true;
            handler.post(() -> {
                try {
                    if(isAttachView()) {
                        getView().setRefreshTips(true, LibApp.getAppContext().getString(R.string.now_sysing));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void synchProgress(int i) {
            // Re-asserts the busy flag on every tick, so a progress event alone also blocks new
            // syncs.
            isSysBindingData = true;
            if(isAttachView()) {
                getView().sysDeviceDataPropress(i);
            }
        }

        @Override
        public void synchFaild() {
            // Clears both the local and the global sync flags. This lets sysBindDeviceData start
            // again and lets liveDataTask resume sending requests.
            isSysBindingData = false;
            GlobalPara.isSyning = false;
            if(isAttachView()) {
                getView().sysDeviceDataFailed();
                // If this sync was started by a fresh connection, the view is then asked to sync
                // the device configuration. The tag is cleared so this happens once per connect.
                if(TAG_CONNECT_SUCCESS.equals(currentTag)){
                    getView().synDeviceConfig();
                    currentTag = null;
                }
            }
        }

        @Override
        public void synchSuccess() {
            isSysBindingData = false;
            GlobalPara.isSyning = false;
            if(isAttachView()) {
                getView().sysDeviceDataSuccess();
                // Same follow-up as on failure: a connect-triggered sync ends with the
                // configuration request whether or not the data sync succeeded.
                if(TAG_CONNECT_SUCCESS.equals(currentTag)){
                    getView().synDeviceConfig();
                    currentTag = null;
                }
            }
        }
    };
    // BLE 连接状态
    BaseBandConnCallBack bleConnectBack = new BaseBandConnCallBack() {
        @Override
        public void onConnecting() {
            super.onConnecting();
            LogUtil.d("mainData--->onConnecting...");
            if (isAttachView()) {
                getView().bleConnecting();
            }
        }

        // Failure and break are reported only when a device is bound; with no binding these events
        // stay silent.
        @Override
        public void onConnectFailed() {
            super.onConnectFailed();
            LogUtil.d("mainData--->自动重连onConnectFailed...");
            // 已经绑定的连接操作
            if (!ProtocolUtils.getIsBind()) {
                return;
            }
            if (isAttachView()) {
                getView().bleConnectFailed();
            }
        }

        // After init completes, queries the flash bin info unless a DFU update is running. The
        // reply goes to getFlashComple, which chooses between offering an OTA and syncing data.
        @Override
        public void onInitCompleted(String macAddress) {
            super.onInitCompleted(macAddress);
            if(DfuUpdatePresent.isUpdating()){
                return;
            }
            BaseNewADDevice.getFlashInfo(new BaseCallback<FlashBinInfo>(){

                @Override
                public void success(FlashBinInfo flashBinInfo) {
                    getFlashComple(flashBinInfo);
                }

                // On error nothing further happens for this connection event.
                @Override
                public void error(AGException error) {

                }
            });
        }

        @Override
        public void onConnectBreak() {
            super.onConnectBreak();
            LogUtil.d("mainData--->蓝牙onConnectBreak...");
            // 已经绑定的连接操作
            if (!ProtocolUtils.getIsBind()) {
                return;
            }
            if (isAttachView()) {
                getView().bleUnConnect();
            }
        }


        // Ignored while an update runs, or when the device, its address or its name is null.
        // Otherwise acted on only when the address matches the currently bound MAC.
        @Override
        public void onInDfuMode(BLEDevice device) {
            LogUtil.d("mainData--->dfuUpdate--->自动重连onInDfuMode...");
            if (DfuUpdatePresent.isUpdating()) {
                return;
            }
            if (device == null)
                return;
            if (device.mDeviceAddress == null)
                return;
            if (device.mDeviceName == null)
                return;
            if (device.mDeviceAddress.equals(BandUtil.getCurrentBindDeviceMac())) {
                device.mIsInDfuMode = true;
                if("realme-band".equals(device.mDeviceName)){
                    device.mDeviceName = "realme Band";
                }
                // A device id of 0 is replaced by the id stored for the bound device.
                // parseIntOrZero yields 0 again if that stored id is not numeric.
                if ("0".equals(""+device.mDeviceId)) {
                    device.mDeviceId = NumUtil.parseIntOrZero(BandUtil.getDeviceDomain().getDeviceId());
                }
                if (isAttachView()) {
                    getView().findOtaDevice(device);
                }
                if (Math.abs(System.currentTimeMillis() - lasttime) > 3000) {
                    lasttime = System.currentTimeMillis();
                }
            }
        }

        // Reports success with false here. getFlashComple reports it again once the flash check
        // returns.
        @Override
        public void onConnectSuccess(String macAddress) {
            super.onConnectSuccess(macAddress);
            if (isAttachView()) {
                getView().bleConnectSuccess(false);
            }
        }

        // A positive flash status sends the device to the view as an OTA candidate, built from the
        // stored device record and marked not in DFU mode. Any other status, or null info, starts
        // a sync tagged as connect-triggered if isShouldSycnData says one is due.
        @Override
        protected void getFlashComple(FlashBinInfo flashInfo) {
            super.getFlashComple(flashInfo);

            if(flashInfo!=null && flashInfo.status >0) {
                BLEDevice device = new BLEDevice();
                DeviceDomain deviceDomain = BandUtil.getDeviceDomain();
                device.mDeviceName = deviceDomain.getName();
                device.mDeviceId = NumUtil.parseIntOrZero(deviceDomain.getDeviceId());
                device.mDeviceAddress = deviceDomain.getMacAddress();
                device.mIsInDfuMode = false;
                if (isAttachView()) {
                    getView().findOtaDevice(device);
                }
            }else {
                if (isShouldSycnData()) {
                    sysBindDeviceData(TAG_CONNECT_SUCCESS);
                }
            }
            // Runs after either branch, so the view sees the connection as successful once the
            // flash check completes.
            if (isAttachView()) {
                getView().bleConnectSuccess(false);
            }
        }
    };
    /**
     * Passed by the connect flow; synchDeviceCallback compares currentTag with it to decide
     * whether to request the configuration sync.
     */
    public static final String TAG_CONNECT_SUCCESS = "device connect_success";
    /**
     * These tags group background runnables in ThreadUtil so destory can cancel each kind
     * separately.
     */
    private static final String TAG_SYS_RUNNABLE = "sysdata";
    private static final String TAG_LOCAL_RUNNABLE = "localdata";
    private static final String TAG_NET_RUNNABLE = "netdata";
    private long lasttime;

    /**
     * Opens Bluetooth at most once per calendar day by comparing the stored yyyy-MM-dd string with
     * today. Today is written back on every call. When nothing is stored yet, Bluetooth is opened
     * right away.
     */
    public void checkBlueStatus() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowTimeStr = dateFormat.format(new Date(System.currentTimeMillis()));
        String lastTimeStr = (String) SPUtils.get("last_check_blue", null);
        if (StringUtil.isValidString(lastTimeStr)) {
            if (!lastTimeStr.equals(nowTimeStr)) {
                BluetoothUtil.openBluetooth();
            }
        } else {
            BluetoothUtil.openBluetooth();
        }
        SPUtils.put("last_check_blue", nowTimeStr);
    }

    /**
     * 同步已绑定设备的数据
     */
    public void sysBindDeviceData(String from) {
        // The bind card tag item is removed before the guards run, so this happens even when no
        // sync starts.
        if(isAttachView()) {
            getView().removeBindCardTagItem();
        }

        // Skips when a sync is already running or no device is connected; currentTag is then left
        // unchanged.
        if(isSysBindingData){
            return;
        }
        if(!BLEManager.isConnected()){
            return;
        }

        if(from!=null){
            LogUtil.d("mainData---> sysBindData from "+from);
        }
        // Stored before the asynchronous start so the finish callbacks can tell which caller
        // started this sync.
        this.currentTag = from;
        ThreadUtil.run(() -> {
            getDeviceSynchPresenterCard().setiSynchDeviceCallback(synchDeviceCallback);
            getDeviceSynchPresenterCard().startSynch();
            // The global flag is set on the worker thread after startSynch returns. liveDataTask
            // reads it to hold back live requests during a sync.
            GlobalPara.isSyning = true;
        }, TAG_SYS_RUNNABLE);
    }

    /**
     * 从本地中拿首页数据
     */
    public void getMainDataFromLocal() {
        // Runs the local query off the main thread; the result reaches the view through
        // LocalMainDataCallback.
        ThreadUtil.run(() -> DataManager.getMainDataFromLocalByRank(BandUtil.getCurrentBindDeviceMac(), new LocalMainDataCallback(HomePresenter.this)), TAG_LOCAL_RUNNABLE);
    }

    /**
     * Set by getMainData and cleared only by RemoteMainDataCallback. A new server request is
     * therefore refused until the previous one reports back.
     */
    boolean isRefreshingDataFromServer;
    public void getMainData(String from) {
        if(isRefreshingDataFromServer){
            return;
        }
        if(from!=null){
            LogUtil.d("mainData--->getMainData  from "+from);
        }
        isRefreshingDataFromServer = true;
        ThreadUtil.run(() -> {
            DataManager.getMainData(BandUtil.getCurrentBindDeviceMac(), new RemoteMainDataCallback(HomePresenter.this));
        }, TAG_NET_RUNNABLE);
    }

    /**
     * Cancels pending background tasks by tag and removes the sync, connect and device info callbacks.
     */
    public void destory() {
        // Reverses init and cancels queued work for all three tags. Live polling has its own stop
        // in stopGetLiveData.
        getDeviceSynchPresenterCard().removeiSynchDeviceCallback();
        ThreadUtil.removeRunnable(TAG_NET_RUNNABLE);
        ThreadUtil.removeRunnable(TAG_SYS_RUNNABLE);
        ThreadUtil.removeRunnable(TAG_LOCAL_RUNNABLE);
        BLEManager.unregisterConnectCallBack(bleConnectBack);
        BLEManager.unregisterGetDeviceInfoCallBack(getDeviceInfoCallBac);
    }

    // 定义十分钟为一个间距，用于更新数据
    static final long TEN_MIN = 10 * 60 * 1000;

    /**
     * Returns false while the cached flash info has a positive status. Otherwise it returns true
     * when more than 600000 ms lie between now and the stored sync time. Example: a last sync 5
     * minutes ago gives 300000, so false; 11 minutes gives 660000, so true. Because of the
     * absolute value, a stored time in the future also counts once it is far enough ahead.
     */
    public boolean isShouldSycnData() {
        FlashBinInfo flashBinInfo = BaseConnCallBack.getFlashBinInfo();
        if(flashBinInfo!=null && BaseConnCallBack.getFlashBinInfo().status>0){
            return false;
        }
        if (Math.abs(new Date().getTime() - SPForUser.getSynTime()) > TEN_MIN) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * DFU outcomes from the parent presenter are forwarded to the view only while it is attached.
     */
    @Override
    public void updateDfuSuccessCallBack(DownloadFileInfo info) {
        LogUtil.d("dfuUpdate---> updateDfuSuccessCallBack" + (info == null ? "null" : info.toString()) + GlobalPara.isSyning + "   " + isAttachView());
        if (isAttachView()) {
            getView().updateDfuSuccess(info);
        }
    }

    @Override
    public void updateDfuErrorCallBack(AGException e) {
        if (isAttachView()) {
            getView().updateDfuError(e);
        }
    }


    /**
     * Shows the device card in two passes. The first uses stored data: the device record, the
     * cached BasicInfo and the sync time. If connected, a second pass refreshes energy and
     * firmware version from the device. The same DeviceBaseInfo object is mutated and handed to
     * the view both times.
     */
    public void getDeviceBraceletInfo() {
        final DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
        DeviceDomain deviceDomain = DongHaDao.getInstance().getDeviceDomain(BandUtil.getCurrentBindDeviceMac());
        deviceBaseInfo.setDeviceName(deviceDomain.getShowName());
        deviceBaseInfo.setMac(BandUtil.getCurrentBindDeviceMac());
        LogUtil.d("getDeviceDomain="+deviceDomain.toString());
        BasicInfo info = LocalDataManager.getBasicInfo();
        if(info!=null){
            LogUtil.d("getBasicInfo="+info.toString());
            deviceBaseInfo.setEnerge(info.energe);
            deviceBaseInfo.setFirmwareVersion(info.firmwareVersion + "");
            deviceBaseInfo.setDeviceId(info.deivceId + "");
        }
        // A non-empty GlobalPara.dfu_version overrides the cached firmware version in the first
        // pass. The device reply later sets the version from the device again.
        if(!TextUtils.isEmpty(GlobalPara.dfu_version)){
            deviceBaseInfo.setFirmwareVersion(GlobalPara.dfu_version);
        }

        long synTime = SPForUser.getSynTime();
        // A stored sync time of 0 or less shows the no-sync text. Otherwise the time is formatted
        // in 12- or 24-hour style following the system setting, using localized AM and PM symbols.
        if (synTime > 0) {
            String[] meridiemSymbols = new String[]{LibApp.getString(R.string.alarm_am), LibApp.getString(R.string.alarm_pm)};
            deviceBaseInfo.setSynTime(LibApp.getAppContext().getResources().getString(R.string.link_sync_time, TimeUtil.timeStamp2Date(synTime, "yyyy/MM/dd HH:mm", TimeUtil.is24Hour(LibApp.getAppContext()), meridiemSymbols)));
        } else {
            deviceBaseInfo.setSynTime(LibApp.getAppContext().getResources().getString(R.string.link_sync_time_null));
        }

        if (isAttachView()) {
            getView().getDeviceBraceletInfo(deviceBaseInfo);
        }

        // The device query runs only when connected; otherwise the card keeps its stored values.
        if (BLEManager.isConnected()) {

            getDeviceConfigPresenterCard().getDeviceInfo(new BaseCallback() {
                @Override
                public void success(Object obj) {
                    // The callback is untyped, so any reply that is not a BasicInfo is ignored.
                    if(obj instanceof BasicInfo) {
                        BasicInfo info = (BasicInfo) obj;
                        if (info == null) {
                            return;
                        }
                        deviceBaseInfo.setEnerge(info.energe);
                        deviceBaseInfo.setFirmwareVersion(info.firmwareVersion + "");
                        LogUtil.d("====getDeviceInfo=" + info.toString());
                        if (isAttachView()) {
                            getView().getDeviceBraceletInfo(deviceBaseInfo);
                        }
                    }
                }

                @Override
                public void error(AGException error) {

                }
            });

        }

    }

    /**
     * When online, fetches the goal for the bound MAC from the server. On a server error, or when
     * offline, the view gets the locally stored goal instead.
     */
    public void getGoalData() {
        if (NetworkUtil.isNetworkConnected()) {
            LibSDK.getGoalByDeviceId(BandUtil.getCurrentBindDeviceMac(), new AngleFitCallback<GoalDomain>() {
                @Override
                public void success(GoalDomain goalDomain) {
                    if (isAttachView()) {
                        getView().getGoalInfoSuccess(goalDomain);
                        // The goal is stamped with user id and MAC and saved only inside the
                        // attached branch, so a reply that arrives after detach is not cached.
                        goalDomain.setUserId(BusImpl.getInstance().getUserId());
                        goalDomain.setSourceMac(BandUtil.getCurrentBindDeviceMac());
                        StepDao.getInstance().saveGoal(goalDomain);
                    }
                }

                @Override
                public void error(AGException error) {
                    if (isAttachView()) {
                        getView().getGoalInfoSuccess(StepDao.getInstance().getGoal(BandUtil.getCurrentBindDeviceMac()));
                    }
                }
            });
        } else {
            getView().getGoalInfoSuccess(StepDao.getInstance().getGoal(BandUtil.getCurrentBindDeviceMac()));
        }
    }

    /**--------------------获取实时数据 Start-----------------------**/
    private static final int TIME_LIVE_DELAY = 2000;
    /**
     * isSending gates the request without stopping the loop. stopGetLiveData clears it and removes
     * the posted task.
     */
    private boolean isSending;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Self-rescheduling poll: while a device is bound, it reposts itself every 2000 ms. It sends a
     * live-data request only when polling is enabled, the device is connected and no data sync is
     * running. Once the device is unbound, the task stops reposting itself.
     */
    private Runnable liveDataTask = new Runnable() {
        @Override
        public void run() {
            if (!ProtocolUtils.getIsBind()) {
                return;
            }
            mHandler.postDelayed(this, TIME_LIVE_DELAY);

            if (!isSending) {
                return;
            }

            if (!BLEManager.isConnected()) {
                return;
            }

            // 如果正在同步数据，直接return
            if (GlobalPara.isSyning) {
                return;
            }

            BLEManager.getLiveData();
        }
    };

    public void startGetLiveData() {
        isSending = true;
        // Removing the listener and any queued task before adding them again lets startGetLiveData
        // be called repeatedly without running two poll loops.
        BLEManager.unregisterGetDeviceInfoCallBack(getDeviceInfoCallBackWrapper);
        BLEManager.registerGetDeviceInfoCallBack(getDeviceInfoCallBackWrapper);
        mHandler.removeCallbacks(liveDataTask);
        mHandler.post(liveDataTask);
    }

    public void stopGetLiveData() {
        isSending = false;
        // Clears every pending message on mHandler; the separate handler used for sync tips is
        // unaffected.
        mHandler.removeCallbacksAndMessages(null);

        BLEManager.unregisterGetDeviceInfoCallBack(getDeviceInfoCallBackWrapper);
    }

    /**
     * Registered only between startGetLiveData and stopGetLiveData; forwards each live sample to
     * the attached view.
     */
    private GetDeviceInfoCallBackWrapper getDeviceInfoCallBackWrapper = new GetDeviceInfoCallBackWrapper() {

        @Override
        public void onGetLiveData(LiveData data) {
            super.onGetLiveData(data);
            if(isAttachView()){
                getView().onGetLiveData(data);
            }
        }
    };

    /**--------------------获取实时数据 end----------------------**/


    public void getDeviceBatteryInfo() {
        // Shows the last cached battery state first; a null parse result skips that display. If
        // connected, the device is then queried and its reply replaces the cached JSON.
        DeviceBatteryInfo deviceBatteryInfo = GsonUtil.fromJson((String)SPUtils.get("LAST_DEVICEBATTERYINFO", ""), DeviceBatteryInfo.class);
        if (deviceBatteryInfo != null && isAttachView()) {
            getView().getDeviceBatteryInfo(deviceBatteryInfo);
        }
        if (BLEManager.isConnected()) {
            getDeviceConfigPresenterCard().getDeviceBatteryInfo(new BaseCallback() {
                @Override
                public void success(Object obj) {
                    if (obj instanceof BatteryInfo) {
                        BatteryInfo info = (BatteryInfo) obj;
                        DeviceBatteryInfo battChargingInfo = new DeviceBatteryInfo();
                        battChargingInfo.setStatus(info.status);
                        battChargingInfo.setLevel(info.level);
                        // The device reports the year as an offset from 2000, so 2000 is added
                        // before the value is cached.
                        battChargingInfo.setLastChargingYear(2000 + info.lastChargingYear);
                        battChargingInfo.setLastChargingMonth(info.lastChargingMonth);
                        battChargingInfo.setLastChargingDay(info.lastChargingDay);
                        battChargingInfo.setLastChargingHour(info.lastChargingHour);
                        battChargingInfo.setLastChargingMinute(info.lastChargingMinute);
                        battChargingInfo.setLastChargingSecond(info.lastChargingSecond);
                        SPUtils.put("LAST_DEVICEBATTERYINFO", com.prinono.app.comm.lib.utils.GsonUtil.toJson(battChargingInfo));
                        if (isAttachView()) {
                            getView().getDeviceBatteryInfo(battChargingInfo);
                        }
                    }
                }

                @Override
                public void error(AGException error) {

                }
            });
        }
    }
}
