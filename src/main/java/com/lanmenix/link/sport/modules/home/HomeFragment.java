/*
 * Runs the home screen of the band app: a pull-to-refresh list of cards for connection status, the
 * bound device, steps, sleep, heart rate and sport, driven by a HomePresenter that calls back
 * through IHomeView. initView builds the list and adds the handler to MessageBus. initData
 * reconnects to the bound MAC when needed, registers a local broadcast receiver and then asks the
 * presenter for local data, goals, device info, battery and a DFU check. Most presenter results
 * become message codes sent through sendMessage and are handled in onMessageCallBack, which
 * updates the refresh header and the adapter. mainDataVO and goalStep feed every card refresh, and
 * otBle, otaDevice and isDfuMode carry an OTA-mode device from findOtaDevice to updateDfuSuccess.
 */
package com.lanmenix.link.sport.modules.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinono.app.comm.lib.MessageBus;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.DongHaMainDataVO;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpFragment;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.customview.xrecyclerview.XRecyclerView;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import org.greenrobot.eventbus.EventBus;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBaseInfo;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBatteryInfo;
import com.lanmenix.link.sport.modules.coolplay.mvp.DfuUpdatePresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.GetDfuPersenter;
import com.lanmenix.link.sport.modules.coolplay.ui.BandDeviceManagerActivity;
import com.lanmenix.link.sport.modules.coolplay.ui.CoolDfuUpdateActivity;
import com.lanmenix.link.sport.modules.home.adpaters.DongHaAdapter;
import com.lanmenix.link.sport.modules.home.mvp.HomePresenter;
import com.lanmenix.link.sport.modules.home.mvp.IHomeView;
import com.lanmenix.iot.bracelet.util.ViewType;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.link.sport.odmframework.util.BluetoothUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.DeviceConfigUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.DialogUtil;
import com.lanmenix.link.sport.util.SPForUser;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.protocol.model.LiveData;

import java.util.Date;

/**
 * Implements IHomeView, so the presenter reports connection, sync, goal, DFU and live-data results
 * back through the overridden view methods below.
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter, IHomeView> implements IHomeView {

    TitleView titleView;
    XRecyclerView contentRecyclerView;

    /**
     * Message codes posted by the presenter callbacks and consumed by onMessageCallBack; they must
     * stay distinct from each other and from the raw code 106 that is also handled there.
     */
    private static final int SYS_SUCCESS = 2;
    private static final int REFRESH_SUCCESS = 5;
    private static final int SCYN_ING = 6;
    private static final int SYS_FALIE = 7;
    private static final int REFRESH_FAIL = 8;

    private DongHaAdapter dongHaAdapter;
    /**
     * Last main data delivered by getMainDataSuccess; null until then, in which case inflatData
     * and the heart-interval broadcast do nothing.
     */
    private DongHaMainDataVO mainDataVO;
    private UpdateUIBroadcastReceiver syncReceiver;

    /**
     * Band found in OTA mode by findOtaDevice; the OTA dialog's confirm handler reads its
     * mIsInDfuMode flag.
     */
    BLEDevice otBle;
    /**
     * Time of the last accepted card click, used by the one-second click debounce in initEvent.
     */
    private long lasttime;

    /**
     * Latch that lets synDeviceConfig push the SDK device config at most once per fragment
     * instance.
     */
    private boolean isSysUserInfo;
    /**
     * Stays 0 until getGoalInfoSuccess runs, so step refreshes made before that are given a goal
     * of 0.
     */
    private int goalStep = 0; //目标步数

    @Override
    public int setContent() {
        return R.layout.sp_fragment_home;
    }

    @Override
    public void initView() {
        // -1 marks today's steps as unknown until onGetLiveData stores a live total.
        GlobalPara.todaySteps = -1;
        // The handler must exist before it is added to MessageBus, otherwise bus messages could
        // not reach onMessageCallBack.
        initHandler();
        MessageBus.getDefault().add(handler);
        titleView = (TitleView) mRootView.findViewById(R.id.mainTitleView);
        contentRecyclerView = (XRecyclerView) mRootView.findViewById(R.id.content_dongha);
        // Padding is cleared only for the range KITKAT <= SDK < LOLLIPOP; other versions keep the
        // layout's padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                titleView.setPadding(0, 0, 0, 0);
            }
        }
        // Paging is off; only pull-to-refresh is used, so onLoadMore is left empty.
        contentRecyclerView.setLoadingMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        contentRecyclerView.setLayoutManager(layoutManager);

        dongHaAdapter = new DongHaAdapter(getContext());
        contentRecyclerView.setAdapter(dongHaAdapter);
    }

    @Override
    public void initData() {
        BLEDevice device = LocalDataManager.getLastConnectedDeviceInfo();
        String mainMac = BandUtil.getCurrentBindDeviceMac();
        LogUtil.d("mainData--->最近一次连接的mac="
                + (device == null ? "null" : device.toString())
                + "  ---  主容器传来的=" + mainMac
                +"  isConnected="+ BLEManager.isConnected()
                +"  重连设备："+GlobalPara.curAutoConnectMac);
        // Reconnects when any of these holds: BLE is not connected, there is no last device, the
        // last device's address differs from the bound MAC, or a recorded auto-connect target
        // differs from it. Example: connected to AA while BB is bound, so autoConnect(BB) runs and
        // BB is recorded.
        if (!BLEManager.isConnected() || device == null || !device.mDeviceAddress.equals(mainMac)
                ||(!TextUtils.isEmpty(GlobalPara.curAutoConnectMac)&&!mainMac.equals(GlobalPara.curAutoConnectMac))
        ) {
            LogUtil.d("mainData--->autoConnect  "+mainMac+"   "+GlobalPara.curAutoConnectMac);
            BLEManager.autoConnect(mainMac);
            // Recording the target makes the last clause false on the next initData for the same
            // bound MAC, so a reconnect already in flight is not started again.
            GlobalPara.curAutoConnectMac=mainMac;
        }

        // The receiver registered here is unregistered in onDestroy.
        registerUpdateSync();
        // init runs before the other presenter calls; initTipCardStatus runs last because it asks
        // the presenter whether a sync is due.
        mPresenter.init();
        mPresenter.getMainDataFromLocal();
        mPresenter.getGoalData();
        mPresenter.checkBlueStatus();
        mPresenter.getDeviceBraceletInfo();
        mPresenter.getDeviceBatteryInfo();
        dongHaAdapter.refreshSport();
        mPresenter.getDfuOnNormalMode();
        initTipCardStatus();
    }

    /**
     * When connected, hides the bind card and either starts a full band sync or only pushes the
     * device config; when not connected, shows the loading tip and a "connecting" refresh header.
     * The minutes value is used only for the log and uses integer division: a 150000 ms gap gives
     * 150 s, then 2 minutes.
     */
    private void initTipCardStatus() {
        if (BLEManager.isConnected()) {
            removeBindCardTagItem();
            long time = Math.abs(new Date().getTime() - SPForUser.getSynTime()) / 1000L / 60L;
            LogUtil.d("同步时间差=" + new Date().getTime() + "-" + SPForUser.getSynTime()
                    + "=" + time + "分");
            if (mPresenter.isShouldSycnData()) {
                mPresenter.sysBindDeviceData("bind device syndata");
            } else {
                synDeviceConfig();
            }
        } else {
            dongHaAdapter.setTipsType(2);
            setRefreshTips(true, getString(R.string.contect_ing));
        }
    }

    /**
     * With Bluetooth off, a tap only asks to turn it on; reconnecting needs a second tap once
     * Bluetooth is on.
     */
    private void statusClickEvent() {
        if (!BluetoothUtil.isOpenBluethooth()) {
            BluetoothUtil.openBluetooth();
        } else {
            if (!BLEManager.isConnected()) {
                //ble没有连接,去尝试连接
                BLEManager.autoConnect(BandUtil.getCurrentBindDeviceMac());
                dongHaAdapter.setTipsType(2);//Loading
            }
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
    }

    @Override
    public void initEvent() {
        // A pull is ignored while a bind sync is running, so two syncs are never started together.
        // With Bluetooth on and the band connected it syncs from the band; otherwise it shows the
        // refreshing text and loads main data through the presenter. Device info, battery and goal
        // are requested in both cases.
        contentRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                if (mPresenter.isSysBindingData()) {
                    return;
                }
                if (BluetoothUtil.isOpenBluethooth() && BLEManager.isConnected()) {
                    LogUtil.d("sysBindDeviceData");
                    mPresenter.sysBindDeviceData(getString(R.string.refresh));
                } else {
                    setRefreshTips(true, getString(R.string.refresh_ing));
                    mPresenter.getMainData("down refresh");
                }
                mPresenter.getDeviceBraceletInfo();
                mPresenter.getDeviceBatteryInfo();
                mPresenter.getGoalData();//刷新目标
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Position 0 is the status card, 1 the device card (opens only while connected) and 5 does
        // nothing. 2, 3 and 4 open the detail screen with the matching ViewType, and any other
        // position opens it with no VIEWTYPE extra.
        dongHaAdapter.setItemClickListener(position -> {
            // Math.abs also lets a click through when the clock has moved backwards by more than a
            // second.
            if (Math.abs(System.currentTimeMillis()-lasttime)>1000){//1秒内只能点击一次，防止快速点击
                lasttime=System.currentTimeMillis();
                if(position==0){
                    //BLE状态
                    statusClickEvent();
                }else if(position==1){
                    if(BLEManager.isConnected()){
                        startActivity(new Intent(getActivity(), BandDeviceManagerActivity.class));
                    }
                    //设备点击事件
                }else if(position==5){
                    //点击连接手环
                }else {
                    Intent intent = new Intent(getActivity(), BaseHomeDetailActivity.class);
                    if(position==2){
                        intent.putExtra("VIEWTYPE", ViewType.STEP);
                    }else if(position==3){
                        intent.putExtra("VIEWTYPE", ViewType.SLEEP);
                    }else if(position==4){
                        intent.putExtra("VIEWTYPE", ViewType.HEART);
                    }
                    startActivity(intent);
                }
            }
        });
        // The title's left button closes the whole host activity, not just this fragment.
        titleView.setLeftClickListener(view -> {
            getActivity().finish();
        });
    }

    /**
     * The four action strings must match the ones senders broadcast; LocalBroadcastManager
     * delivers them only inside this process, to UpdateUIBroadcastReceiver.
     */
    private void registerUpdateSync() {
        syncReceiver = new UpdateUIBroadcastReceiver();
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("SYN_STEP_GOAL_ACTION");
        updateFilter.addAction("SYN_HEARTINTERVAL_ACTION");
        updateFilter.addAction("DEL_SPORT_ACTION");
        updateFilter.addAction("UPDATE_SPORT_ACTION");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncReceiver, updateFilter);
    }

    /**
     * The parameter means "a connect attempt is in progress", not the connection state: when BLE
     * is actually connected the bind card is removed whatever is passed. Otherwise the bind card
     * is added with tip type 2 while connecting or 1 when not.
     */
    private void setTips(boolean isConnect) {
        if (BLEManager.isConnected()) {
            removeBindCardTagItem();
        } else {
            dongHaAdapter.addBindTagItem();
            if (isConnect) {
                dongHaAdapter.setTipsType(2);//Loading
            } else {
                dongHaAdapter.setTipsType(1);//检查手环状态，点按重连
            }
        }
    }

    /**
     * Refreshes only the cards whose part of mainDataVO is non-null, so missing sleep or heart
     * data leaves those cards as they were; steps use the current goalStep.
     */
    private void inflatData() {
        if (mainDataVO == null) {
            return;
        }
        if (mainDataVO.getSportVo() != null) {
            dongHaAdapter.refreshStep(mainDataVO.getSportVo(), goalStep);
        }

        if (mainDataVO.getSleepVo() != null) {
            dongHaAdapter.refreshSleep(mainDataVO.getSleepVo());
        }
        if (mainDataVO.getHeartRateVo() != null) {
            dongHaAdapter.refreshHeart(mainDataVO.getHeartRateVo());
        }
    }

    /**
     * Runs the UI side of the presenter results that were posted as message codes.
     */
    @Override
    public void onMessageCallBack(Message msg) {
        super.onMessageCallBack(msg);
        switch (msg.what) {
            // After a band sync it sets the band time, pushes the config once, then reloads device
            // info, battery and local main data.
            case SYS_SUCCESS:
                setRefreshTips(false, getString(R.string.syn_device_success));
                BLEManager.setTime();
                synDeviceConfig();
                mPresenter.getDeviceBraceletInfo();
                mPresenter.getDeviceBatteryInfo();
                mPresenter.getMainDataFromLocal();
                break;
            // Closes the header only when disconnected; when connected, the sync messages control
            // the header.
            case REFRESH_SUCCESS:
                if (!BLEManager.isConnected()) {
                    setRefreshTips(false, "");
                }
                dongHaAdapter.refreshSport();
                inflatData();
                break;
            // When disconnected, shows the failure text and closes it 500 ms later. inflatData
            // still redraws any earlier mainDataVO.
            case REFRESH_FAIL:
                if (!BLEManager.isConnected()) {
                    setRefreshTips(true, getString(R.string.syn_service_failed));
                    postHandler(new Runnable() {
                        @Override
                        public void run() {
                            setRefreshTips(false, "");
                        }
                    },500);
                }
                inflatData();
                break;
            case SCYN_ING:
                // Returns when detached, because getString and the header need an attached
                // fragment.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // msg.obj is the string made in sysDeviceDataPropress; an invalid value shows as
                // "0", and a progress of 45 is formatted into sys_ing as "45".
                String progress = (String) msg.obj;
                if (!StringUtil.isValidString(progress)) {
                    progress = "0";
                }
                setRefreshTips(true, String.format(getString(R.string.sys_ing), progress));
                break;
            case SYS_FALIE:
                setRefreshTips(false, getString(R.string.syn_device_failed));
                break;
            // Code 106 is not one of the class constants; it reloads main data from the presenter,
            // tagged with a reason string.
            case 106:
                LogUtil.d("上传健康数据到服务器成功");
                mPresenter.getMainData("upload server success");
                break;
        }
    }

    /**
     * Showing starts the refresh animation unless the header already reports status 2, then sets
     * its text. Hiding calls refreshComplete and ignores msg.
     */
    @Override
    public void setRefreshTips(boolean isShow, String msg) {
        if (isShow) {
            if (contentRecyclerView.getRefreshStatus() != 2) {
                contentRecyclerView.refresh();
            }
            contentRecyclerView.getRefreshHeader().setRefreshText(msg);
        } else {
            contentRecyclerView.refreshComplete();
        }
    }

    @Override
    public void removeBindCardTagItem() {
        dongHaAdapter.removeBindTagItem();
    }

    /**
     * Marks the device card connected and posts sticky BaseMessage code 4098 for other
     * subscribers. Since BLE is connected by now, the posted setTips(false) removes the bind card.
     */
    @Override
    public void bleConnectSuccess(boolean isSearch) {
        if (dongHaAdapter != null) {
            dongHaAdapter.refreshDeviceStatus(true);
        }
        EventBus.getDefault().postSticky(new BaseMessage<>(4098));
        postHandler(new Runnable() {
            @Override
            public void run() {
                setTips(false);
            }
        }, -1L);
    }

    /**
     * Only the first call pushes the config; later syncs and initTipCardStatus calls skip it for
     * the life of this fragment.
     */
    @Override
    public void synDeviceConfig() {
        if (!isSysUserInfo) {
            isSysUserInfo = true;
            DeviceConfigUtil.setSDKDeviceConfig();
        }
    }

    /**
     * Uses the reported device name as the screen title as well as the device card.
     */
    @Override
    public void getDeviceBraceletInfo(DeviceBaseInfo info) {
        titleView.setCenterText(info.getDeviceName());
        LogUtil.d("getDeviceDomain---"+info.toString());
        dongHaAdapter.refreshDevice(info);
    }

    @Override
    public void getDeviceBatteryInfo(DeviceBatteryInfo info) {
        dongHaAdapter.refreshDeviceBattery(info);
    }

    @Override
    public void bleConnecting() {
        setTips(true);
    }

    /**
     * Posts sticky code 4099 and marks the device card disconnected. It reloads main data so the
     * cards still fill without the band, then shows the reconnect tip and a failure toast.
     */
    @Override
    public void bleConnectFailed() {
        EventBus.getDefault().postSticky(new BaseMessage<>(4099));
        if (dongHaAdapter != null) {
            dongHaAdapter.refreshDeviceStatus(false);
        }
        mPresenter.getMainData("bleConnectFailed");
        postHandler(new Runnable() {
            @Override
            public void run() {
                setTips(false);
                showConnectTip(false);
            }
        }, -1L);
    }

    /**
     * setTips(true) shows the loading tip while BLE is still not connected.
     */
    @Override
    public void bleUnConnect() {
        if (dongHaAdapter != null) {
            dongHaAdapter.refreshDeviceStatus(false);
        }
        EventBus.getDefault().postSticky(new BaseMessage<>(4099));
        setTips(true);
    }

    private void showConnectTip(boolean isSuccess) {
        // The toast appears only when AppUtil reports the host activity as visible.
        boolean isVisibleForActivity = AppUtil.isVisibleForActivity(getActivity(), getActivity().getClass());
        if (isVisibleForActivity) {
            if (isSuccess) {
                DialogUtil.showDialogToast(getActivity(), R.string.device_connected, R.mipmap.ic_con_succeed);
            } else {

                DialogUtil.showDialogToast(getActivity(), R.string.device_connect_fail, R.mipmap.ic_con_failed);
            }
        }
    }

    /**
     * otaDialog is created once and reused; dialog holds the latest normal-mode update dialog.
     * onResume dismisses both after a successful sync.
     */
    CommonDialog otaDialog;
    Dialog dialog;
    /**
     * Default OTA request built in findOtaDevice; its OTA version goes into the OTA dialog's
     * deviceInfos.
     */
    private DfuFirmwareBeanReq otaDevice;

    /**
     * Returns early when the dialog is already showing, so repeated DFU results do not stack
     * dialogs.
     */
    private void showOTADialog(BLEDevice device) {
        if (otaDialog == null) {
            otaDialog = new CommonDialog(getActivity(), CommonDialog.TYPE.IMG_TEXT);
        }
        if (otaDialog.isShowing()) {
            return;
        }
        otaDialog.setMessage(getString(R.string.ota_update));
        otaDialog.setImage(R.mipmap.sp_ic_ota_mode);
        otaDialog.setYesOnclickListener(getString(R.string.again_update), () -> {
            // Confirming clears the OTA flag first, so later DFU results take the normal update
            // path. Nothing starts if the device is null or GlobalPara.isOtaing is set.
            isDfuMode = false;
            Intent intent = new Intent(getActivity(), CoolDfuUpdateActivity.class);
            if (device == null || GlobalPara.isOtaing) {
                return;
            }
            Bundle bundle = new Bundle();
            // deviceInfos is ordered id, MAC, name, OTA version, and isOnlyFlash is true only when
            // otBle is not flagged as in DFU mode.
            bundle.putBoolean("isOnlyFlash", !otBle.mIsInDfuMode);
            bundle.putStringArray("deviceInfos", new String[]{"" + device.mDeviceId, device.mDeviceAddress, device.mDeviceName, "" + otaDevice.getOtaVersion()});
            intent.putExtras(bundle);
            startActivity(intent);
        });
        otaDialog.setNoOnclickListener(getString(R.string.link_cancel), () -> {
            otaDialog.dismiss();
        });
        otaDialog.show();
    }

    /**
     * Set by findOtaDevice and cleared when the OTA dialog is confirmed; it picks the branch taken
     * in updateDfuSuccess.
     */
    boolean isDfuMode = false;

    @Override
    public void findOtaDevice(BLEDevice v) {
        // Ignored while DfuUpdatePresent reports an update running, or when the OTA device is not
        // the bound band.
        if (DfuUpdatePresent.isUpdating()) {
            LogUtil.debugAndSave("当前手环已经在升级中了....", GetDfuPersenter.DFU_LOG_PATH);
            return;
        }
        if (!v.mDeviceAddress.equals(BandUtil.getCurrentBindDeviceMac())) {
            //当前连接的手环不一致就不操作
            return;
        }
        otBle = v;
        isDfuMode = true;
        // The firmware version comes from DongHaDao's stored domain for the bound MAC. The
        // presenter's file lookup below reports back through updateDfuSuccess.
        otaDevice = mPresenter.getDefaultOTADevice("" + v.mDeviceId, v.mDeviceAddress, v.mDeviceName
                , String.valueOf(DongHaDao.getInstance().getDeviceDomain(BandUtil.getCurrentBindDeviceMac()).getFirmwareVersion()));
        LogUtil.debugAndSave("当前手环在升级模式,去查找是否有升级文件", GetDfuPersenter.DFU_LOG_PATH);
        //查找是否有升级文件
        mPresenter.updateDfuOnOTAMode("" + v.mDeviceId, v.mDeviceAddress, v.mDeviceName);
    }

    /**
     * Stores the data first, because the REFRESH_SUCCESS handler reads mainDataVO through
     * inflatData.
     */
    @Override
    public void getMainDataSuccess(DongHaMainDataVO bean) {
        mainDataVO = bean;
        sendMessage(REFRESH_SUCCESS, -1);
        LogUtil.d("mainData--->下载首页数据成功........");
    }

    @Override
    public void getMainDataFailed(AGException e) {
        sendMessage(REFRESH_FAIL, -1);
        LogUtil.d("mainData--->下载首页数据失败：" + (e != null ? e.toString() : "errorMsg is null"));
    }

    @Override
    public void sysDeviceDataPropress(int progress) {
        Message msg = Message.obtain();
        msg.what = SCYN_ING;
        // Sent as a String because the SCYN_ING handler casts msg.obj to String.
        msg.obj = String.valueOf(progress);
        sendMessage(msg, -1);
    }

    @Override
    public void sysDeviceDataSuccess() {
        LogUtil.d("mainData--->同步首页手环数据成功---------");
        sendMessage(SYS_SUCCESS, -1);
    }

    @Override
    public void sysDeviceDataFailed() {
        sendMessage(SYS_FALIE, -1);
        LogUtil.d("mainData--->同步首页手环数据失败---------");
    }

    @Override
    public void getGoalInfoSuccess(GoalDomain domain) {
        // Kept for later inflatData and live-step refreshes, which pass goalStep to the step card.
        goalStep = domain.getNumSteps();
        dongHaAdapter.refreshStepGoal(goalStep);
    }

    @Override
    public void getGoalInfoFailed(AGException e) {


    }

    /**
     * Ignores a null intent or an empty action. A heart-interval change redraws from the cached
     * mainDataVO without reloading, and both sport actions refresh the sport card.
     */
    public class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                if (action.equals("SYN_STEP_GOAL_ACTION")) {
                    LogUtil.d("mainData--->更新目标，刷新首页");
                    mPresenter.getGoalData();
                } else if (action.equals("SYN_HEARTINTERVAL_ACTION")) {
                    LogUtil.d("mainData--->更新了心率区间，刷新心率曲线图");
                    if (mainDataVO != null && mainDataVO.getHeartRateVo() != null) {
                        dongHaAdapter.refreshHeart(mainDataVO.getHeartRateVo());
                    }
                } else if (action.equals("DEL_SPORT_ACTION")) {
                    LogUtil.d("mainData--->删除了历史记录，通知更新");
                    dongHaAdapter.refreshSport();
                } else if (action.equals("UPDATE_SPORT_ACTION")) {
                    LogUtil.d("mainData--->发起了运动，通知更新");
                    dongHaAdapter.refreshSport();
                }
            }

        }
    }

    ////////////////////////////////////////dfu升级////////////////////////////////////////

    @Override
    public void updateDfuSuccess(DownloadFileInfo info) {
        // In OTA mode it only shows the OTA dialog for otBle, unless an update is already running.
        if(isDfuMode){
            //OTA
            if (DfuUpdatePresent.isUpdating()) {
                LogUtil.debugAndSave("当前手环已经在升级中了....", GetDfuPersenter.DFU_LOG_PATH);
                return;
            }
            showOTADialog(otBle);
            return;
        }
        Object version = SPUtils.get("DFU_UPDATE_VERSION", "");
        String nowverson = "";
        // Adds a "V" prefix unless the stored version already contains V or v: "1.2.3" becomes
        // "V1.2.3", while "v1.2" is kept as is.
        if (!((String) version).contains("V") && !((String) version).contains("v")) {
            nowverson = "V" + version;
        } else {
            nowverson = (String) version;
        }
        String des = (String) SPUtils.get("DFU_UPDATE_DES", "");
        boolean isForce = (boolean) SPUtils.get("DFU_UPDATE_FORCE", false);
        // Confirming starts CoolDfuUpdateActivity with isOnlyFlash false, the force flag, and the
        // bound device's id, MAC, name and firmware version.
        dialog = com.prinono.app.comm.lib.utils.DialogUtil.updateDialog(getActivity(), getString(R.string.band_device_update_title), nowverson, des, isForce, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CoolDfuUpdateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOnlyFlash", false);
                bundle.putBoolean("IS_FORCE", isForce);
                DeviceDomain deviceDomain = BandUtil.getDeviceDomain();
                bundle.putStringArray("deviceInfos", new String[]{deviceDomain.getDeviceId() + "", deviceDomain.getMacAddress(), deviceDomain.getName(), deviceDomain.getFirmwareVersion() + ""});
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        dialog.show();
        LogUtil.d("dfuUpdate---> " + AppUtil.isForeground(getContext())+"  otaDevice="+(otaDevice==null?"null":otaDevice.getMac())+"  isOtaing="+GlobalPara.isSyning);
        AppUtil.isForeground(getContext());
    }

    @Override
    public void updateDfuError(AGException e) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.startGetLiveData();
        }

        if (dongHaAdapter != null && !BLEManager.isConnected()) {
            dongHaAdapter.setTipsType(6);
        }

        // GlobalPara.isSynSuccess is cleared after use, so the update dialogs are dismissed only
        // once per successful sync.
        if (GlobalPara.isSynSuccess) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (otaDialog != null) {
                otaDialog.dismiss();
            }
            GlobalPara.isSynSuccess = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.stopGetLiveData();
        }
        if (dongHaAdapter != null) {
            dongHaAdapter.setTipsType(5);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destory();
        EventBusHelper.unregister(this);

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
        if (dongHaAdapter != null) {
            dongHaAdapter.setTipsType(4);
        }
    }

    @Override
    public void onGetLiveData(LiveData liveData) {
        //更新今日步数
        if (liveData != null) {
            GlobalPara.todaySteps = liveData.totalStep;
            dongHaAdapter.refreshLiveStepData(liveData.totalStep, goalStep);
        }
    }
}
