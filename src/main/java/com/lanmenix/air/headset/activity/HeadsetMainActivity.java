/*
 * Runs the settings screen for one paired earbud set. It reads the device from the launching
 * intent and registers itself with the HeadSetManager and HeadBlueToothHelper singletons. It then
 * reacts to their callbacks for connection, partner presence, agent side, battery, key actions and
 * firmware version. View changes from callbacks are posted with runOnUiThread, while follow-up
 * queries go through mHandler, which exists only between onResume and onPause. Parsed key actions
 * live in mLeftList and mRightList, which back the top and bottom label rows and the round trip to
 * KeySetActivity. Firmware checks go through DeviceUpdateHelper and can open DeviceUpdateActivity;
 * the key-action, version and helper listeners are dropped before either child screen opens and
 * are re-registered in onActivityResult.
 */
package com.lanmenix.air.headset.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevel.android.lib.util.Converter;
import com.google.gson.Gson;
import com.lanmenix.iot.common.BusImpl;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.air.headset.BaseActivity;
import com.lanmenix.air.headset.R;
import com.lanmenix.air.headset.airhelper.DeviceUpdateHelper;
import com.lanmenix.air.headset.airhelper.HeadAirConnectStateListener;
import com.lanmenix.air.headset.airhelper.HeadAirVersionListener;
import com.lanmenix.air.headset.airhelper.HeadBlueToothHelper;
import com.lanmenix.air.headset.airhelper.HeadSetManager;
import com.lanmenix.air.headset.airhelper.ManagerKeyActionListener;
import com.lanmenix.air.headset.bean.KeyActionBean;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.air.headset.util.AirHeadsetItemLabel;
import com.lanmenix.air.headset.util.BindDialog;
import com.lanmenix.air.headset.util.BlueToothUtils;
import com.lanmenix.air.headset.util.ForceUpdateDialog;
import com.lanmenix.air.headset.util.HSConstant;
import com.lanmenix.air.headset.util.HeadsetUtils;
import com.lanmenix.iot.common.permission.PermissionConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳机配置界面
 */
public class HeadsetMainActivity extends BaseActivity implements View.OnClickListener,
        HeadAirConnectStateListener, DeviceUpdateHelper.DeviceUpdateHelpListener,
        HeadBlueToothHelper.HeadBlueHelperListener, ManagerKeyActionListener, HeadAirVersionListener {

    /**
     * Also the registration key with HeadSetManager, so each register and unregister call pairs up
     * by this string.
     */
    private static final String TAG = "HeadsetMainActivity";

    /**
     * The Top labels (double, triple, long press) edit entries of mLeftList, and the Bot labels
     * below edit entries of mRightList, as wired in onClick.
     */
    private AirHeadsetItemLabel ILDoubleTop;
    private AirHeadsetItemLabel ILTripleTop;
    private AirHeadsetItemLabel ILLongTop;
    private AirHeadsetItemLabel ILDoubleBot;
    private AirHeadsetItemLabel ILTripleBot;
    private AirHeadsetItemLabel ILLongBot;
    /**
     * Firmware row: it shows the version text and a red hint, and onClick treats a visible hint as
     * an available update.
     */
    private AirHeadsetItemLabel checkDeviceLabel;

    private TextView blueStatusView;
    private ImageView airImgView;

    //代理耳机是否为右耳
    private boolean mAgentIsRight = true;
    /**
     * True when the last partner report said both earbuds are present. It gates the firmware
     * update and is passed to the battery and key-action queries.
     */
    private boolean mPartnerExist = false;

    /**
     * Set by deviceConnected and cleared by deviceDisconnected; onClick and the update flow refuse
     * to go on while it is false.
     */
    private boolean mConnected = false;
    private HeadBlueToothHelper mBlueToothHelper;
    private HeadSetManager mHeadsetManager;

    /**
     * Request code for KeySetActivity; onActivityResult tells it apart from REQUEST_CODE, which
     * belongs to the firmware update screen.
     */
    private static final int REQUEST_KEY_SET = 20;
    private String mMacAddress;
    //双击、三击、长按
    private List<KeyActionBean> mRightList = new ArrayList<>();
    private List<KeyActionBean> mLeftList = new ArrayList<>();

    /**
     * Index of the entry opened in KeySetActivity. getKeyActionBean sets it, and
     * setDialogKeyAction reads it on return, together with isLeftClick to pick the list.
     */
    private int mClickListPosition;

    private boolean isLeftClick;
    private String agentVersion;

    /**
     * Set once showForceUpdate runs. Together with hasUpdated it decides whether
     * notifyPartnerIsExisting reopens the forced update prompt.
     */
    private boolean isForced = false;
    private boolean hasUpdated = false; // 记录升级标志，升级时不再弹出升级窗口
    private ForceUpdateDialog forceUpdateDialog;
    private BindDialog mBindDialog;

    private DeviceDomain deviceDomain;
    private DeviceUpdateHelper mDeviceUpdateHelper;
    private TextView mLeftBatteryView;
    private TextView mRightBatteryView;
    private ImageView mRightBatteryImg;
    private ImageView mLeftBatteryImg;

    /**
     * Created in onResume and nulled in onPause. Every delayed query checks it first, so nothing
     * is scheduled while the screen is not resumed.
     */
    private Handler mHandler;

    private static final int REQUEST_CODE = 19;
    private LinearLayout mTitleLayout;
    /**
     * Drives the dotted connecting text. loadingStatus creates it lazily, and it is cancelled
     * whenever a connection or disconnection is shown.
     */
    private ValueAnimator valueAnimator;
    private TextView mAirName;
    private LinearLayout gRightLt;
    private LinearLayout gLeftLt;
    /**
     * Recursion guard for getKeyActionString. It caps one parse at three groups and is reset to
     * zero when parsing stops.
     */
    int count = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.air_headset_activity_key_action;
    }

    @Override
    public void initViews() {
        super.initViews();
        ImageViewStatusBatUtil.setAlphaForImageView(HeadsetMainActivity.this, 0, null);

        TextView isBind = findViewById(R.id.is_bind);
        // The unbind button stays hidden when BusImpl.isMonkey is set, so in that mode onClick
        // never receives R.id.is_bind.
        if (!BusImpl.isMonkey) {
            isBind.setVisibility(View.VISIBLE); //解绑按钮
            isBind.setOnClickListener(this);
        }

        mTitleLayout = findViewById(R.id.key_action_title_layout);
        mLeftBatteryView = findViewById(R.id.headset_tv_left_battery);
        mRightBatteryView = findViewById(R.id.headset_tv_right_battery);
        mRightBatteryImg = findViewById(R.id.headset_img_right_battery);
        mLeftBatteryImg = findViewById(R.id.headset_img_left_battery);

        gRightLt = findViewById(R.id.key_action_right_layout);
        gLeftLt = findViewById(R.id.key_action_left_layout);
        mAirName = findViewById(R.id.headset_tv_head_name);
        airImgView = findViewById(R.id.headset_img_head);
        blueStatusView = findViewById(R.id.headset_tv_status);
        checkDeviceLabel = findViewById(R.id.device_update);

        ILDoubleTop = findViewById(R.id.double_top);
        ILTripleTop = findViewById(R.id.triple_top);
        ILLongTop = findViewById(R.id.long_top);
        ILDoubleBot = findViewById(R.id.double_bottom);
        ILTripleBot = findViewById(R.id.triple_bottom);
        ILLongBot = findViewById(R.id.long_bottom);

        ILDoubleTop.setOnClickListener(this);
        ILTripleTop.setOnClickListener(this);
        ILLongTop.setOnClickListener(this);
        ILDoubleBot.setOnClickListener(this);
        ILTripleBot.setOnClickListener(this);
        ILLongBot.setOnClickListener(this);

        checkDeviceLabel.setOnClickListener(this);
        blueStatusView.setOnClickListener(this);

        findViewById(R.id.left_back_img).setOnClickListener(v -> {
            // 点击左上角返回上一级
            onBackPressed();
        });
        // The dialog and the helper listener are set up here, before initData runs, so
        // DeviceUpdateHelper callbacks already reach this activity once the device data loads.
        forceUpdateDialog = new ForceUpdateDialog(this);
        mDeviceUpdateHelper = DeviceUpdateHelper.getInstance();
        mDeviceUpdateHelper.setListener(this);
    }

    @Override
    public void initData() {
        // Without a device extra the method stops before any manager or listener is set up.
        deviceDomain = (DeviceDomain) getIntent().getSerializableExtra("KEY_DEVICE");
        if (deviceDomain == null) {
            return;
        }

        // A null show name falls back to a fixed default string. An exact match on the device name
        // picks the head_set_air image; any other name gets headset_air_neo.
        mAirName.setText(deviceDomain.getShowName() == null ? "realme Buds Air" : deviceDomain.getShowName()); //设备名称
        mMacAddress = deviceDomain.getMacAddress(); //mac地址

        if (deviceDomain.getName().equals("realme Buds Air")) {
            airImgView.setBackground(getResources().getDrawable(R.mipmap.head_set_air));
        } else {
            airImgView.setBackground(getResources().getDrawable(R.mipmap.headset_air_neo));
        }

        // The MAC is stored globally as the current headset, while the first-bind flag is keyed
        // per MAC.
        SPUtils.put("KEY_HEAD_SET_MAC_ADDRESS", mMacAddress);
        LogUtil.debugAndSave("macAddress" + mMacAddress + "name==" + deviceDomain.getName(), HSConstant.LOG_PATH);
        // The flag defaults to true, so the bind bus message goes out on the first visit for a
        // MAC, and the flag is then written false.
        boolean isFirstBind = (boolean) SPUtils.get(mMacAddress + "HEAD_SET_FIRST_BIND", true);
        LogUtil.debugAndSave("--------------是否第一次绑定isFirstBind-------" + isFirstBind, HSConstant.LOG_PATH);
        if (isFirstBind) {
            LogUtil.debugAndSave("--------------设备已连接给Main发消息-------", HSConstant.LOG_PATH);
            MessageBus.getDefault().send(Constant.BUS_TYPE_BIND_DEVICE, deviceDomain);
            SPUtils.put(mMacAddress + "HEAD_SET_FIRST_BIND", false);
        }

        // All three manager listeners use TAG. The connection-state listener stays registered
        // through child screens, while the key-action and version listeners are removed and
        // re-added around them.
        mHeadsetManager = HeadSetManager.getInstance();  //耳机管理类
        mHeadsetManager.initAirSDK();
        mHeadsetManager.registerAirConnStateListener(TAG, this);   //耳机连接状态监听
        mHeadsetManager.registerVersionListener(TAG, this); //设备版本监听
        mHeadsetManager.registerKeyActionListener(TAG, this);   //耳机设置

        mBlueToothHelper = HeadBlueToothHelper.getInstance();
        mBlueToothHelper.checkBoundDevice(mMacAddress);
        mBlueToothHelper.registerHelperListener(this);
    }

    @Override
    public void onClick(View v) {
        // The order of checks matters. Unbind works even with Bluetooth off, and the status tap
        // needs Bluetooth but not a link. Every other target needs Bluetooth on and mConnected
        // true.
        int i = v.getId();
        if (i == R.id.is_bind) {
            unbindDevice();
            setLogEventClick("ACTION_UN_BIND_DEVICE");
            return;
        }

        //检测到蓝牙未开启
        if(mBlueToothHelper.isBlueClose()){
            ToastShow(R.string.headset_open_bluetooth);
            return;
        }

        //判断耳机是否连接,没有则重连
        if (i == R.id.headset_tv_status) {
            // The status tap only reconnects when the manager reports no link, and the connecting
            // animation starts before the request goes out.
            if(!mHeadsetManager.isConnected()) {
                loadingStatus();
                setLogEventClick("ACTION_CONNECT_DEVICE");
                mHeadsetManager.connectAirLink(mMacAddress);
            }
            return;
        }

        //耳机没连接时不能跳转到设置界面
        if (!mConnected) {
            ToastShow(R.string.headset_device_unconnected);
            return;
        }

        // Top rows search mLeftList and bottom rows search mRightList for the entry whose click
        // code matches. Code 05 pairs with the double-click label, 06 with triple and 01 with long
        // press.
        if (i == R.id.double_top) {
            isLeftClick = true;
            String defaultAction = getString(R.string.headset_double_click);
            setLogEventClick("ACTION_TOP_DOUBLE_CLICK");
            toKeySetActivity(getKeyActionBean(true, mLeftList, defaultAction, "05"));
        } else if (i == R.id.triple_top) {
            isLeftClick = true;
            String defaultAction = getString(R.string.headset_triple_click);
            setLogEventClick("ACTION_TOP_TRIPLE_CLICK");
            toKeySetActivity(getKeyActionBean(true, mLeftList, defaultAction, "06"));
        } else if (i == R.id.long_top) {
            isLeftClick = true;
            String defaultAction = getString(R.string.headset_long_one_click);
            setLogEventClick("ACTION_TOP_LONG_CLICK");
            toKeySetActivity(getKeyActionBean(true, mLeftList, defaultAction, "01"));
        } else if (i == R.id.double_bottom) {
            isLeftClick = false;
            String defaultAction = getString(R.string.headset_double_click);
            setLogEventClick("ACTION_BOTTOM_DOUBLE_CLICK");
            toKeySetActivity(getKeyActionBean(false, mRightList, defaultAction, "05"));
        } else if (i == R.id.triple_bottom) {
            isLeftClick = false;
            String defaultAction = getString(R.string.headset_triple_click);
            setLogEventClick("ACTION_BOTTOM_TRIPLE_CLICK");
            toKeySetActivity(getKeyActionBean(false, mRightList, defaultAction, "06"));
        } else if (i == R.id.long_bottom) {
            isLeftClick = false;
            String defaultAction = getString(R.string.headset_long_one_click);
            setLogEventClick("ACTION_BOTTOM_LONG_CLICK");
            toKeySetActivity(getKeyActionBean(false, mRightList, defaultAction, "01"));
        } else if (i == R.id.device_update) {
            //没有新版本时不升级
            if (!checkDeviceLabel.hintRedColorVisible()) {
                ToastShow(R.string.headset_already_last);
                return;
            }
            //触发升级时，判断耳机是否单耳连接
            if (!mPartnerExist) {
                ToastShow(R.string.single_air_can_not_up);
                return;
            }

            // intBattery holds the last level OnBattery reported for either earbud, rounded down
            // to a multiple of 5. A value of 30 or less blocks the update.
            if (intBattery <= 30) {
                ToastShow(R.string.headset_low_energy);
                return;
            }

            setLogEventClick("ACTION_DEVICE_UPDATE");
            // Passing true starts the manual check. The helper callbacks toDeviceUpdateActivity
            // and dismissDeviceLoading both close the loading dialog opened next.
            DeviceUpdateHelper.getInstance().updateHeadSetDfu(deviceDomain, true);
            showLoadingDialog(getString(R.string.headset_device_downing));
        }
    }

    private void toKeySetActivity(KeyActionBean keyActionBean) {
        // A null bean means no list entry carried the tapped click code. A partner check is
        // requested so the state can be read again.
        if (keyActionBean == null) {
            ToastUtil.showToast(R.string.headset_un_find_device);
            mHeadsetManager.checkPartnerExistence();
            return;
        }

        //跳转到按键设置页面取消注册
        mHeadsetManager.unRegisterKeyActionListener(TAG);
        mHeadsetManager.unregisterVersionListener(TAG);
        mBlueToothHelper.unRegisterHelperListener();

        Intent intent = new Intent(HeadsetMainActivity.this, KeySetActivity.class);
        intent.putExtra(KeySetActivity.KEY_ACTION_BEAN, keyActionBean);
        LogUtil.e(("耳机设置界面" + keyActionBean.toString()));
        startActivityForResult(intent, REQUEST_KEY_SET);
    }

    @Override
    public void toDeviceUpdateActivity() {
        // Helper callback. It first closes the loading dialog from onClick, then repeats the
        // Bluetooth, link and both-earbud checks, because the state may have changed while the
        // check ran.
        dismissLoadingDialog();
        //检测到蓝牙未开启
        if(mBlueToothHelper.isBlueClose()){
            ToastShow(R.string.headset_open_bluetooth);
            return;
        }

        if (!mConnected) {
            ToastShow(R.string.headset_device_unconnected);
            return;
        }

        //检测到单耳时，不允许进入升级页面
        if (!mPartnerExist) {
            ToastShow(R.string.single_air_can_not_up);
            return;
        }

        //跳转到设备升级页面取消注册
        hasUpdated = true;
        mHeadsetManager.unRegisterKeyActionListener(TAG);
        mHeadsetManager.unregisterVersionListener(TAG);
        mBlueToothHelper.unRegisterHelperListener();

        Intent intent = new Intent(this, DeviceUpdateActivity.class);
        intent.putExtra("KEY_DEVICE", deviceDomain);
        intent.putExtra("MacAddress", mMacAddress);
        intent.putExtra("IS_TWS", true);
        intent.putExtra("mAgentIsRight", mAgentIsRight);
        // The result returns under REQUEST_CODE, where onActivityResult queries the version again.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void showForceUpdate() {
        // Nothing happens once the activity is finishing. isForced is recorded even when the
        // dialog callbacks are skipped, so a later report that both earbuds are present can retry.
        if(this.isFinishing()){
            return;
        }
        isForced = true;
        if (mConnected && mPartnerExist) {
            if(forceUpdateDialog == null){
                return;
            }

            // Cancel closes this screen, so there is no way to decline the forced update and stay.
            // Update checks both earbuds and the link again before handing over to
            // toDeviceUpdateActivity.
            forceUpdateDialog.onDialogListener(new ForceUpdateDialog.onForceDialogListener() {
                @Override
                public void onCancel() {
                    forceUpdateDialog.dismiss();
                    setLogEventClick("ACTION_FORCE_DIALOG_CANCEL_BACK");
                    finish();
                }

                @Override
                public void onUpdate() {
                    if (!mPartnerExist) {
                        ToastShow(R.string.single_air_can_not_up);
                        return;
                    }

                    if (!mConnected) {
                        ToastShow(R.string.headset_device_unconnected);
                        return;
                    }
                    forceUpdateDialog.dismiss();
                    setLogEventClick("ACTION_FORCE_DIALOG_SURE_UP");
                    toDeviceUpdateActivity();
                }
            });
        }
    }

    @Override
    public void dismissDeviceLoading() {
        // Helper callback for a failed download: it closes the loading dialog from onClick and
        // shows the error toast.
        dismissLoadingDialog();
        ToastUtil.showToast(R.string.headset_device_down_error);
    }

    //通过点击 getKayActionBean 获取 keyActionBean
    private KeyActionBean getKeyActionBean(boolean isLeft, List<KeyActionBean> keyActionList, String showName, String positionString) {
        // Returns the first non-null bean whose click code equals positionString, or null when
        // none matches, including on an empty list. The hit is changed in place: it gets the
        // display label, the whole list as JSON, its index (also kept in mClickListPosition) and
        // the side flag. onActivityResult later passes that flag to setLabelView.
        for (int i = 0; i < keyActionList.size(); i++) {
            KeyActionBean keyActionBean = keyActionList.get(i);
            if (keyActionBean == null) {
                continue;
            }

            String clickNumber = keyActionBean.getClickNumber();
            if (positionString.equals(clickNumber)) {
                mClickListPosition = i;
                keyActionBean.setLeftString(showName);
                keyActionBean.setListString(new Gson().toJson(keyActionList));
                keyActionBean.setClickPosition(mClickListPosition);
                keyActionBean.setTop(isLeft);
                return keyActionBean;
            }
        }
        return null;
    }

    /**
     * 耳机连接状态回调
     */
    @Override
    public void OnConnected(String mac) {
        // The UI is marked connected first. While mHandler is null, no queries are scheduled, and
        // onResume starts polling instead. Otherwise a partner check runs after 100 ms, the
        // polling loop starts after 5 s unless it already runs, and the helper is marked connected
        // after 5 s.
        LogUtil.debugAndSave("--------------OnConnected-------已连接", HSConstant.LOG_PATH);
        runOnUiThread(() -> deviceConnected());//状态回调改变UI，在UI线程

        if (mHandler == null) {
            return;
        }
        //查询耳机是否单耳
        mHandler.postDelayed(() -> mHeadsetManager.checkPartnerExistence(), 100);

        //TWS耳机定时5s一次 查询耳机是否单耳
        if (!isPartnerRun) {
            mDelayCount = 0;
            mHandler.postDelayed(checkPartnerRun, 5000);
        }

        //连接耳机后设置蓝牙耳机已连接状态
        if (mBlueToothHelper != null) {
            mHandler.postDelayed(() -> mBlueToothHelper.setBlueAirConnected(), 5000);
        }
    }

    @Override
    public void notifyPartnerIsExisting(boolean partnerExists) {
        // Start of the query chain: this report leads to battery reads, a version query and
        // checkAgentChannel, whose answer arrives in notifyAgentIsRight. Only a change of the flag
        // is logged, because polling repeats this report every few seconds.
        if (mPartnerExist != partnerExists){
            LogUtil.debugAndSave("-------------notifyPartnerIsExisting-------mPartnerExist：" + partnerExists, HSConstant.LOG_PATH);
        }
        // 尚未标记为已连接时，先刷新为已连接状态
        if(!mConnected){
            runOnUiThread(() -> deviceConnected());
        }

        runOnUiThread(() -> {
            if(valueAnimator != null && valueAnimator.isRunning()){
                valueAnimator.cancel();
                blueStatusView.setText(getString(R.string.headset_connected));
            }
        });
        // The new value is stored before the checks below, which all read mPartnerExist.
        mPartnerExist = partnerExists;

        //强制升级未完成时，双耳连接后重新弹出升级窗口
        if (isForced && mPartnerExist && !hasUpdated) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(forceUpdateDialog != null && forceUpdateDialog.isShowing() == false){
                        showForceUpdate();
                    }
                }
            });
        }

        // Once both sides are parsed, a repeated report only refills hidden battery labels. The
        // key-action and channel queries are not sent again.
        if (mLeftList.size() == 3 && mRightList.size() == 3 && mPartnerExist) {  //记录当前状态为双耳连接，断开单耳后不需要在再次发送指令，获取耳机电量及三握动作，避免电量图标闪一下
            //双耳连接时，必需将电量获取一下
            if (mLeftBatteryView.getVisibility() != View.VISIBLE || mRightBatteryView.getVisibility() != View.VISIBLE) {
                if (mHandler != null) {
                    //双耳时，查询耳机电量
                    mHandler.post(() -> mHeadsetManager.getBattery(true, true));
                }
            }
            return;
        }

        //第一次连接时，在未获取到耳机版本时，填充一次
        if (!checkDeviceLabel.isVersionVisible()) {
            mHeadsetManager.queryDeviceInfo(false);
        }

        if (!partnerExists) {
            //单耳时，配置单耳可用功能
            if (mAgentIsRight) {
                if (mRightBatteryView.getVisibility() != View.VISIBLE) {
                    if (mHandler != null) {
                        //查询当前单耳电量，
                        mHandler.post(() -> mHeadsetManager.getBattery(true, false));
                    }
                } else {
                    runOnUiThread(() -> {
                        mLeftBatteryView.setVisibility(View.GONE);
                        mLeftBatteryImg.setVisibility(View.GONE);
                    });
                }

                if (mRightList.size() == 3) {
                    mLeftList.clear();
                    runOnUiThread(() -> {
                        setTopLabelLayoutBg(false);
                    });
                    return;
                }
            } else {
                //主耳为左耳
                if (mLeftBatteryView.getVisibility() != View.VISIBLE) {
                    if (mHandler != null) {
                        //查询当前单耳电量，
                        mHandler.post(() -> mHeadsetManager.getBattery(true, false));
                    }
                } else {
                    runOnUiThread(() -> {
                        mRightBatteryView.setVisibility(View.GONE);
                        mRightBatteryImg.setVisibility(View.GONE);
                    });
                }

                if (mLeftList.size() == 3) {
                    mRightList.clear();
                    runOnUiThread(() -> {
                        setBotLabelLayoutBg(false);
                    });
                    return;
                }
            }
        }
        // Reached on the first report or while the agent side's list is incomplete. The agent side
        // is asked for after 100 ms.
        if (mHandler != null) {
            mHandler.postDelayed(() -> mHeadsetManager.checkAgentChannel(), 100);
        }
    }

    //检查通道，如果是主耳，获取三种操作，延迟发送电量和获取操作
    @Override
    public void notifyAgentIsRight(boolean agentIsRight) {
        // With both earbuds every row is enabled. With one, agentIsRight enables the bottom rows
        // and otherwise the top rows, so bottom stands for the right earbud and top for the left.
        runOnUiThread(()->{
            if (mPartnerExist == true) {
                setTopLabelLayoutBg(true);
                setBotLabelLayoutBg(true);
            }else {
                if (agentIsRight) {
                    setBotLabelLayoutBg(true);
                }else {
                    setTopLabelLayoutBg(true);
                }
            }

        });
        //查询完通道开始查询耳机的相关信息
        mAgentIsRight = agentIsRight;
        // mAgentIsRight is updated before the queries so OnBattery and notifyGetKeyAction map the
        // replies to the right side. The key-action read at 100 ms goes out before the battery
        // read at 500 ms, and both pass mPartnerExist the way the paths above pass true or false.
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(() -> mHeadsetManager.getBattery(true, mPartnerExist), 500);
        mHandler.postDelayed(() -> mHeadsetManager.getKeyAction(true, mPartnerExist), 100);
    }

    //设备版本号回调
    @Override
    public void onDeviceInfoChecked(String version) {
        // Keeps the version for getDeviceDomain, shows it, then runs the update check through
        // checkHeadVersion.
        agentVersion = version;
        LogUtil.debugAndSave("----设备版本号：version==-----" + version, HSConstant.LOG_PATH);
        LogUtil.d("设备版本号：version==" + version);
        runOnUiThread(() -> checkDeviceLabel.setRightTextString(agentVersion));
        checkHeadVersion();
    }

    private int intBattery;
    private int rightBattery;
    private int leftBattery;

    @Override
    public void OnBattery(byte agent, int battery) {
        LogUtil.d("OnBattery：role==" + agent + "\t\t\tlevel==" + battery);
        // Rounds down to a multiple of 5. For example, 87 gives 87 / 5 = 17 in integer division,
        // then 17 * 5 = 85. One shared field takes every side's report, so the update check in
        // onClick sees the latest one.
        intBattery = (int) (Math.floor(battery / 5) * 5);

        runOnUiThread(() -> {
            // agent 0 goes to the side named by mAgentIsRight, and any other value goes to the
            // opposite side. The label and its icon are shown together.
            if (mAgentIsRight == true) {
                if (agent == 0) {
                    rightBattery = intBattery;
                    mRightBatteryView.setText(String.format(getString(R.string.headset_battery), rightBattery));
                    mRightBatteryView.setVisibility(View.VISIBLE);
                    mRightBatteryImg.setVisibility(View.VISIBLE);
                } else {
                    leftBattery = intBattery;
                    mLeftBatteryView.setText(String.format(getString(R.string.headset_battery), leftBattery));
                    mLeftBatteryView.setVisibility(View.VISIBLE);
                    mLeftBatteryImg.setVisibility(View.VISIBLE);
                }
            } else {
                if (agent == 0) {
                    leftBattery = intBattery;
                    mLeftBatteryView.setText(String.format(getString(R.string.headset_battery), leftBattery));
                    mLeftBatteryView.setVisibility(View.VISIBLE);
                    mLeftBatteryImg.setVisibility(View.VISIBLE);
                } else {
                    rightBattery = intBattery;
                    mRightBatteryView.setText(String.format(getString(R.string.headset_battery), rightBattery));
                    mRightBatteryView.setVisibility(View.VISIBLE);
                    mRightBatteryImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void OnConnectionTimeout() {
        // The toast is skipped while mHandler is null, that is while the screen is paused.
        if (mHandler != null)
            runOnUiThread(()-> {
            ToastUtil.showToast(R.string.headset_connected_time_out);
            LogUtil.debugAndSave("----OnConnectionTimeout-----", HSConstant.LOG_PATH);
        });
    }

    @Override
    public void OnDisconnected() {
        LogUtil.debugAndSave("----耳机断开连接=====", HSConstant.LOG_PATH);
        // Clearing both lists makes the next partner report skip the early return and read the key
        // actions again.
        deviceDisconnected();
        mLeftList.clear();
        mRightList.clear();

    }

    @Override
    public void notifySetKeyActionStatus(byte b, boolean b1) {
    }

    private String mKeyActionString;

    /**
     * Each reply replaces one side's list. agent 0 maps to the left list when the agent is not the
     * right earbud, and other values map the other way, matching OnBattery. The parsed beans are
     * then pushed to that side's labels.
     */
    @Override
    public void notifyGetKeyAction(byte agent, byte[] keyAction) {
        runOnUiThread(()-> {
            // The hex text goes into the shared field because getKeyActionString recurses over
            // that field and removes each parsed group from it.
            mKeyActionString = Converter.byteArrayToHexString(keyAction).toUpperCase();
            LogUtil.debugAndSave("role==" + agent + "\nmKeyActionString==" , HSConstant.LOG_PATH);
            if (TextUtils.isEmpty(mKeyActionString)) {
                return;
            }
            boolean left = true;
            if (agent == 0) {
                //agent:true,通道为右通道，如果是耳机选择的是1，就是左通道，需要取反
                left = !mAgentIsRight;
            } else {
                left = mAgentIsRight;
            }
            if (left) {
                mLeftList.clear();
            } else {
                mRightList.clear();
            }
            getKeyActionString(left, mKeyActionString);
            setKeyActionData(left);
        });
    }
    //显示动作名称
    private void setKeyActionData(boolean isLeft) {
        if (isLeft) {
            for (KeyActionBean bean : mLeftList) {
                setLabelView(bean, true);
            }
        } else {
            for (KeyActionBean bean : mRightList) {
                setLabelView(bean, false);
            }
        }
    }

    private int mDelayCount;
    private String[] scoreText = new String[]{"", ".", "..", "..."};
    private String loadString;

    /**
     * The click code picks the row, and the side picks top or bottom; codes other than 05, 06 and
     * 01 change nothing. It is called both after a parse and with the bean returned from
     * KeySetActivity.
     */
    private void setLabelView(KeyActionBean keyActionBean, boolean left) {
        String clickNumber = keyActionBean.getClickNumber();
        switch (clickNumber) {
            case "05":
                if (left) {
                    ILDoubleTop.setMiddleTextString(keyActionBean.getShowName());
                } else {
                    ILDoubleBot.setMiddleTextString(keyActionBean.getShowName());
                }
                break;
            case "06":
                if (left) {
                    ILTripleTop.setMiddleTextString(keyActionBean.getShowName());
                } else {
                    ILTripleBot.setMiddleTextString(keyActionBean.getShowName());
                }
                break;
            case "01":
                if (left) {
                    ILLongTop.setMiddleTextString(keyActionBean.getShowName());
                } else {
                    ILLongBot.setMiddleTextString(keyActionBean.getShowName());
                }
                break;
            default:
                break;
        }

    }

    //keyActionString形式是05005A0008000000,前两位代表点击类型，每16位为一组
    private void getKeyActionString(boolean left, String keyActionString) {
        // Consumes up to three 16-character groups, recursing once per group. count goes to 1, 2
        // and 3 over three parses; the fourth call sees 3 > 2, resets it and stops. A string
        // shorter than 16 also resets the count and stops. Each group is two characters of click
        // code followed by fourteen of action tag.
        if (count > 2) {
            count = 0;
            return;
        }

        count++;
        if (TextUtils.isEmpty(keyActionString) || keyActionString.length() < 16) {
            count = 0;
            return;
        }

        String clickNumber = keyActionString.substring(0, 2);
        String tagString = keyActionString.substring(2, 16);
        // An unknown tag keeps type -1, so its bean gets a two-space name but is still added to
        // the list.
        int type = -1;
        switch (tagString) {
            case "005B0008000000":
                type = 2;
                break;
            case "005A0008000000":
                type = 0;
                break;
            case "00530008000000":
                type = 1;
                break;
            case "00330008000001":
                type = 3;
                break;
            case "000000FFFFFFFF":
                type = 4;
                break;
            default:
                break;
        }

        String showName = "  ";

        switch (type) {
            case 0:
                //播放下一首
                showName = getString(R.string.headset_music_to_next);
                break;
            case 1:
                //播放暂停
                showName = getString(R.string.headset_music_play_wait);
                break;
            case 2:
                //播放上一首
                showName = getString(R.string.headset_music_to_before);
                break;
            case 3:
                showName = getString(R.string.headset_call_air);
                break;
            case 4:
                //无动作
                showName = getString(R.string.headset_close);
               break;
            default:
                break;
        }

        // replace removes every occurrence of the parsed group, not only the first, and recursion
        // continues on the shortened field. For example, a 48-character reply starting with
        // 05005A0008000000 yields a bean with click code 05 and the next-track name, leaving 32
        // characters for the next call.
        String actionLong = clickNumber + tagString;
        mKeyActionString = mKeyActionString.replace(actionLong, "");
        KeyActionBean keyActionBean = new KeyActionBean(showName, actionLong, clickNumber);

        if (left) {
            mLeftList.add(keyActionBean);
        } else {
            mRightList.add(keyActionBean);
        }

        getKeyActionString(left, mKeyActionString);
    }

    private void deviceDisconnected() {
        // mConnected is cleared at once, so clicks are refused even before the posted view update
        // runs. The bus message is sent from inside that update.
        mConnected = false;
        runOnUiThread(() -> {
            mLeftBatteryView.setVisibility(View.GONE);
            mRightBatteryView.setVisibility(View.GONE);
            mRightBatteryImg.setVisibility(View.GONE);
            mLeftBatteryImg.setVisibility(View.GONE);

            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            setTopLabelLayoutBg(false);
            setBotLabelLayoutBg(false);
            blueStatusView.setText(getString(R.string.headset_device_to_connect));
            blueStatusView.setBackgroundResource(R.drawable.headset_air_un_connect_bg);
            blueStatusView.setGravity(Gravity.CENTER);
            mTitleLayout.setBackgroundResource(R.drawable.headset_disconnected_top_bg);

            checkDeviceLabel.setBackgroundResource(R.color.headset_half_white);
            checkDeviceLabel.setAirConnect(false);
            MessageBus.getDefault().send(Constant.BUS_TYPE_DEVICE_DISCONNECTED,deviceDomain);
        });
    }


    @Override
    protected void onResume() {
        // The handler is rebuilt here after onPause nulled it. When the manager is connected,
        // polling restarts after 100 ms, because onPause stopped it. Otherwise the connecting
        // animation starts and a reconnect is requested after 300 ms.
        super.onResume();
        LogUtil.d("重回界面headSetManager.isConnected()==" + mHeadsetManager.isConnected());
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mHeadsetManager.isConnected()) {
            //重新打开界面查询是否单耳
            //TWS耳机定时5s一次 查询耳机是否单耳
            if(!isPartnerRun){
                mDelayCount = 0;
                mHandler.postDelayed(checkPartnerRun, 100);
            }
        } else {
            //loading
            loadingStatus();
            LogUtil.d("蓝牙连接	mMacAddress：" + mMacAddress);
            mHandler.postDelayed(() -> mHeadsetManager.connectAirLink(mMacAddress), 300);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        //Handler防止内存泄漏的警告，界面不显示后停止查询
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            isPartnerRun = false;
            mHandler = null;
        }
    }

    //接收动作配置的数据，显示为文字，发送给耳机保存
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three listeners removed before a child screen opened are re-added for every result,
        // including a cancel.
        mHeadsetManager.registerKeyActionListener(TAG, this);
        mHeadsetManager.registerVersionListener(TAG, this);
        mBlueToothHelper.registerHelperListener(this);

        LogUtil.d("onActivityResult--------------------");
        // onDialogListen writes the returned action and name into the entry picked by isLeftClick
        // and mClickListPosition. The label is then refreshed on the side stored in the bean.
        if (requestCode == REQUEST_KEY_SET && data != null) {
            //set key action
            KeyActionBean keyActionBean = (KeyActionBean) data.getSerializableExtra(KeySetActivity.KEY_ACTION_BEAN);
            onDialogListen(keyActionBean);
            if (keyActionBean != null) {
                setLabelView(keyActionBean, keyActionBean.getTop());
            }
        }

        if (requestCode == REQUEST_CODE) {
            // The version is queried again whatever the outcome. On success the red hint and its
            // stored flag are cleared and the returned version is shown. On failure hasUpdated is
            // reset, and a stored force flag also closes this screen.
            mHeadsetManager.queryDeviceInfo(mPartnerExist);
            if (resultCode == RESULT_OK) {
                //升级成功

                //将红色提示消失
                checkDeviceLabel.setVisibleHintRedColor(false);
                SPUtils.put(mMacAddress + "HEAD_SET_RED_POINT", false);
                if (data != null) {
                    String version = data.getStringExtra("VERSION");
                    LogUtil.debugAndSave("升级成功，是否是强制升级" + version, HSConstant.LOG_PATH);
                    checkDeviceLabel.setRightTextString(version + "");
                }
            } else {
                //升级失败
                boolean isForced = (boolean) SPUtils.get("HEAD_SET_FORCE_UPDATE", false);//强制升级标识符
                LogUtil.debugAndSave("升级失败，是否是强制升级" + isForced, HSConstant.LOG_PATH);
                hasUpdated = false;
                if (isForced) {
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public void stateConnected() {
        // Helper callback: it reconnects only when the manager has no link and the screen is
        // resumed.
        if (!mHeadsetManager.isConnected()) {
            if (mHandler != null) {
                loadingStatus();
                mHeadsetManager.connectAirLink(mMacAddress);
            }
        }

    }

    @Override
    public void showRightRedImg(boolean isVisible) {
        checkDeviceLabel.setVisibleHintRedColor(isVisible);
    }

    /**
     * 获取版本号，并检查是否有升级
     */
    private void checkHeadVersion() {
        // The check needs storage permission. When granted it runs at once; otherwise
        // requestPermissionsSuccess runs it after the grant, and a refusal only logs, so no update
        // check happens.
        if (!checkPermission(this, PermissionConstant.getStoragePermission())) {
            requestPermissions(this, 0, PermissionConstant.getStoragePermission());
        } else {
            getDeviceDomain();
        }
    }

    /**
     * 权限请求返回结果
     */
    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        getDeviceDomain();
    }

    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        LogUtil.d("requestPermissionsFail----requestCode---==" + requestCode);
    }

    private void getDeviceDomain() {
        // Copies the last reported version into deviceDomain before asking the helper, passing
        // false where the manual update button passes true.
        deviceDomain.setFirmwareVersion(agentVersion);
        //检查耳机固件是否有更新

        if (mDeviceUpdateHelper != null) {
            mDeviceUpdateHelper.updateHeadSetDfu(deviceDomain, false);
        }
    }

    //设置顶部的label图标显示隐藏
    public void setTopLabelLayoutBg(boolean isShow) {
        // Enables or greys out the top rows together with their container gRightLt, and toggles
        // setAirConnect on the same labels.
        if (isShow) {
            gRightLt.setBackgroundResource(R.color.headset_white);
            ILDoubleTop.setBackgroundResource(R.drawable.headset_item_click);
            ILTripleTop.setBackgroundResource(R.drawable.headset_item_click);
            ILLongTop.setBackgroundResource(R.drawable.headset_item_click);

            ILDoubleTop.setAirConnect(true);
            ILTripleTop.setAirConnect(true);
            ILLongTop.setAirConnect(true);

        } else {
            ILDoubleTop.setBackgroundResource(0);
            ILTripleTop.setBackgroundResource(0);
            ILLongTop.setBackgroundResource(0);
            gRightLt.setBackgroundResource(R.color.headset_half_white);
            ILDoubleTop.setAirConnect(false);
            ILTripleTop.setAirConnect(false);
            ILLongTop.setAirConnect(false);

        }
    }

    //设置底部的label图标显示隐藏
    public void setBotLabelLayoutBg(boolean isShow) {
        // Same as setTopLabelLayoutBg for the bottom rows and their container gLeftLt.
        if (isShow) {
            gLeftLt.setBackgroundResource(R.color.headset_white);
            ILDoubleBot.setBackgroundResource(R.drawable.headset_item_click);
            ILTripleBot.setBackgroundResource(R.drawable.headset_item_click);
            ILLongBot.setBackgroundResource(R.drawable.headset_item_click);

            ILDoubleBot.setAirConnect(true);
            ILTripleBot.setAirConnect(true);
            ILLongBot.setAirConnect(true);

        } else {
            ILDoubleBot.setBackgroundResource(0);
            ILTripleBot.setBackgroundResource(0);
            ILLongBot.setBackgroundResource(0);
            gLeftLt.setBackgroundResource(R.color.headset_half_white);
            ILDoubleBot.setAirConnect(false);
            ILTripleBot.setAirConnect(false);
            ILLongBot.setAirConnect(false);

        }
    }

    public void onDialogListen(KeyActionBean keyActionBean) {

        // Clears the shared hex field. Without a manager only the returned action is toasted.
        mKeyActionString = "";
        if (mHeadsetManager == null) {
            ToastUtil.showToast(this, keyActionBean.getAction());
            return;
        }
        setDialogKeyAction(keyActionBean);
    }

    //显示动作到UI上
    private void setDialogKeyAction(KeyActionBean keyActionBean) {
        // The stored entry is changed in place, so a later trip to KeySetActivity serialises the
        // new action. An empty list means that side was cleared in the meantime, so nothing is
        // written.
        if (isLeftClick) {
            if (mLeftList.size() == 0) {
                return;
            }
            mLeftList.get(mClickListPosition).setAction(keyActionBean.getAction());
            mLeftList.get(mClickListPosition).setShowName(keyActionBean.getShowName());
        } else {
            if (mRightList.size() == 0) {
                return;
            }
            mRightList.get(mClickListPosition).setAction(keyActionBean.getAction());
            mRightList.get(mClickListPosition).setShowName(keyActionBean.getShowName());
        }
    }

    private void unbindDevice() {
        // The dialog is built once and reused. Its confirm action sends the unbind bus message,
        // drops the link and the bond, clears stored data for this MAC and closes the screen.
        if (mBindDialog == null) {
            mBindDialog = new BindDialog(HeadsetMainActivity.this);
        }
        mBindDialog.initView(() -> {
            setLogEventClick("ACTION_UN_BIND_DIALOG_SURE_BACK");
            MessageBus.getDefault().send(Constant.BUS_TYPE_UNBIND_DEVICE, deviceDomain);
            LogUtil.debugAndSave("向主设备发送解绑消息\t\tmMacAddress==" + mMacAddress, HSConstant.LOG_PATH);
            mHeadsetManager.disconnect();
            BlueToothUtils.disBoundDevice(mMacAddress);
            HeadsetUtils.clearHeadSP(mMacAddress);
            finish();
        });
    }

    private void deviceConnected() {
        // Touches views, so callers wrap it in runOnUiThread. It also reports the connection to
        // other modules through the bus.
        mConnected = true;
        mTitleLayout.setBackgroundResource(R.drawable.headset_connected_top_bg);
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        blueStatusView.setText(getString(R.string.headset_connected));
        blueStatusView.setBackgroundResource(0);
        blueStatusView.setGravity(Gravity.START);
        checkDeviceLabel.setBackgroundResource(R.drawable.headset_item_click);//检查更新
        checkDeviceLabel.setAirConnect(true);
        MessageBus.getDefault().send(Constant.BUS_TYPE_DEVICE_CONNECTED, deviceDomain);
    }

    private void loadingStatus() {
        blueStatusView.setGravity(Gravity.START);
        blueStatusView.setBackgroundResource(0);

        // The animator is built once and restarted on later calls. It counts 0 to 4 over one
        // second and repeats, and index % 4 picks the dots: 2 shows two dots, while 4 wraps to the
        // empty suffix like 0.
        if (valueAnimator == null) {
            loadString = getString(R.string.headset_connecting);
            valueAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(animation -> {
                int index = (int) animation.getAnimatedValue();
                blueStatusView.setText(loadString + scoreText[index % scoreText.length]);
            });
        }
        valueAnimator.start();

    }

    /**
     * Starts at 5 s. checkPartnerRun raises it to 10 s, and nothing here lowers it again.
     */
    private int mDelayTime = 5000;
    private boolean isPartnerRun = false;
    private Runnable checkPartnerRun = new Runnable() {
        @Override
        public void run() {
            // Each run posts the next one with the current delay before adjusting that delay. Runs
            // one to five raise mDelayCount to 5; run six sees 5 > 4 and sets 10 s, so the seventh
            // and later runs are posted 10 s apart. OnConnected and onResume reset mDelayCount
            // when they start polling.
            isPartnerRun = true;
            mHeadsetManager.checkPartnerExistence();
            mHandler.postDelayed(this, mDelayTime);
            if (mDelayCount > 4) {
                mDelayTime = 10000;
            } else {
                mDelayCount++;
            }

        }
    };

    @Override
    public void onBackPressed() {
        // Full teardown before finish: listeners, pending callbacks, the update helper, the dialog
        // and the animator are released, and both lists are emptied.
        setLogEventClick("ACTION_BACK_FINISH");
        if (mBlueToothHelper != null) {
            mBlueToothHelper.unRegisterHelperListener();//清空监听
            mBlueToothHelper = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mDeviceUpdateHelper != null) {
            mDeviceUpdateHelper.unRegister();
            mDeviceUpdateHelper = null;
        }

        if (forceUpdateDialog != null && forceUpdateDialog.isShowing()) {
            forceUpdateDialog.dismiss();
            forceUpdateDialog = null;
        }

        if (mHeadsetManager != null) {
            mHeadsetManager.unRegisterKeyActionListener(TAG);
            mHeadsetManager.unRegisterAirConnectStateListener(TAG);
            mHeadsetManager.setAirStateListenerNull();
            mHeadsetManager.unregisterVersionListener(TAG);
            // disconnect is called only when the manager reports no link, so a live connection
            // stays up after leaving this screen.
            if(!mHeadsetManager.isConnected()){
                mHeadsetManager.disconnect();
            }
        }

        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }

        mLeftList.clear();
        mRightList.clear();

        finish();
    }
}
