/*
 * Drives the control screen for one lamp or one lamp group: it reads a Device from the launching
 * intent, loads its data-point values into the LampConfigManager singleton, and shows a white,
 * colour or scene fragment together with power, countdown and rhythm controls. User changes go out
 * through the presenter, either as one data point (sendDpValue) or as a JSON map of several
 * (queryDpStatus), and the keys sent are recorded in queues. When the presenter delivers a new
 * state string to onFailure, those queues tell locally caused echoes apart from outside changes,
 * so fragments are only overwritten by the latter. Mode changes start a one-second Handler loop
 * that reports failure after about ten seconds unless a mode report clears it. Most UI updates are
 * skipped while isOnShow is false and are replayed by refreshDeviceState on the next onStart.
 */
package com.lanmenix.iot.lamp.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.common.utils.AIotVirtualDeviceUtils;
import com.lanmenix.aiot.common.utils.WifiDeviceFirmwareUpdateHelper;
import com.lanmenix.aiot.contract.lamp.ILampContract;
import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.aiot.contract.lamp.bean.LampDevice;
import com.lanmenix.aiot.contract.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.aiot.contract.lamp.bean.LampGroupDevice;
import com.lanmenix.aiot.manager.lamp.IotLampManager;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;
import com.lanmenix.aiot.vendor.tuya.lamp.utils.NumberCommonUtil;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.bean.CountDownConfig;
import com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig.LampModel;
import com.lanmenix.iot.lamp.config.ILampControllerView;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.config.LampControllerPresenter;
import com.lanmenix.iot.lamp.deviceInfo.LampDeviceInfoActivity;
import com.lanmenix.iot.lamp.main.countdown.CountDownActivity;
import com.lanmenix.iot.lamp.main.countdown.CountDownManager;
import com.lanmenix.iot.lamp.main.fragment.BaseLampFragment;
import com.lanmenix.iot.lamp.main.fragment.ColorLightFragment;
import com.lanmenix.iot.lamp.main.fragment.SceneFragment;
import com.lanmenix.iot.lamp.main.fragment.WhiteLightFragment;
import com.lanmenix.iot.lamp.main.musicRhythm.MusicRhythmActivity;
import com.lanmenix.iot.lamp.widget.BubbleView;
import com.lanmenix.iot.lamp.widget.LampTitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LampMainActivity extends BaseActivity<LampControllerPresenter> implements View.OnClickListener, ILampControllerView {
    private LampTitleLayout titleLayout;
    private LinearLayout offlineLayout;

    private BubbleView bubbleView;//背后的泡泡
    private ConstraintLayout switchConstraintLayout;//开灯关灯切换视图
    private View toolbarView;
    private ImageView switchImageView;//开关图标
    private ImageView timeDownImageView;//倒计时图标
    private ImageView rhythmImageView;//律动图标
    private TextView timeDownTextView;//倒计时文字
    private TextView musicRhythmTextView;//律动文字
    private RelativeLayout countDownLayout;//倒计时布局
    private TextView whiteLightTextView;//白光文字
    private TextView colorfulLightTextView;//彩光文字
    private TextView sceneTextView;//场景文字
    private ImageView whiteLightImageView;//白光图标
    private ImageView colorfulLightImageView;//彩光图标
    private ImageView sceneImageView;//场景图标
    private Device device;//设备
    private long groupId;//群组id
    private String deviceId;//设备id
    private boolean isSwitchOn;//开关状态
    private boolean isOnShow;//是否在显示页面
    private boolean isToMusicModel;//是否跳到律动页面了
    private String currentModel;//当前模式

    private ILampContract lampContract;

    /**
     * Keys that showDpKeys reports as sent for a single lamp; onFailure drains them to decide
     * which views to refresh. The queue holds at most 1024 entries, and addAll beyond that throws
     * IllegalStateException.
     */
    private BlockingQueue<String> deviceDpKeys = new LinkedBlockingQueue<>(1024);
    /**
     * Used only as a counter: each local colour send adds "24", and updateTitleColors polls one
     * entry per report instead of pushing the reported colour back into the fragment. colorDpKeys,
     * whiteDpKeys and sceneDpKeys all work this way and are unbounded.
     */
    private BlockingQueue<String> colorDpKeys = new LinkedBlockingQueue<>();
    private BlockingQueue<String> whiteDpKeys = new LinkedBlockingQueue<>();
    private BlockingQueue<String> sceneDpKeys = new LinkedBlockingQueue<>();

    private int workMode = 1;//工作模式
    private boolean isGroupLamp = false;//是否群组灯
    private boolean isSceneDown = false;//场景增加开关背景

    private boolean isControlEnabled = true;//UI是否可控制

    private boolean needRefresh = false;//是否需要刷新

    private int retryCount = 0;//重试次数
    private boolean isShared;//是否共享
    private boolean isFirstWorkModel = true;//第一次工作模式
    private boolean isFirstInFragment = false;//是否在碎片中第一次

    private boolean isNewDevice = false;//是否是新设备
    private boolean isInitialSend = false;//是否第一次发送

    private boolean isFromRhythm = false;
    private boolean isNewIntentFlow = false;//是否获取到新的设备

    /**
     * Prefix for the SPUtils key; the device MAC is appended, so each lamp keeps its own mode from
     * before rhythm mode, read back in setWorkModel.
     */
    private String musicModelKey = "music_pre_model";//音乐之前模式的key

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the activity. Message 0x1111 is a self-rescheduling timeout tick started by
     * mode-changing sends and stopped by clearPendingTimeout.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x1111) {
                // Trace: the first tick at t=0 raises retryCount to 1, each later tick adds one a
                // second later, and the tick at about t=10 s finds 10 and reports failure. It also
                // resets the counter for the next send.
                if (retryCount >= 10) {
                    retryCount = 0;
                    timeoutHandler.removeMessages(0x1111);
                    ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.link_share_accept_device_fail);
                    dismissLoadingDialog();
                    // A group that was sent to rhythm mode closes the screen on failure instead of
                    // staying on a stale mode.
                    if (isGroupLamp && isToMusicModel) {
                        finish();
                    }
                } else {
                    retryCount++;
                    LogUtil.debug("LinkLamp", "操作失败的倒计时 mCount: " + retryCount);
                    timeoutHandler.sendEmptyMessageDelayed(0x1111, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no Device is in the intent, loadDeviceFromIntent has already called finish(), and
        // view setup is skipped because every later step dereferences device.
        boolean isSuccess = loadDeviceFromIntent();
        if (!isSuccess) return;
        // Views must exist before initDeviceState, which writes to titleLayout and the countdown
        // views.
        initLampViews();
        initDeviceState();
    }

    // 设置设备
    private boolean loadDeviceFromIntent() {
        // Also called from onNewIntent after setIntent, so it reads whichever intent is current.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if (device == null) {
            LogUtil.errorAndSave(" intent device == null , return", LogPath.tuyaDir);
            finish();
            return false;
        }
        return true;
    }

    // 初始化view
    private void initLampViews() {
        // initTitleLayout, called next, reads device.isVirtual(), so this method depends on
        // loadDeviceFromIntent having succeeded.
        setStatusBarTransparent();
        initTitleLayout();
        bubbleView = this.findViewById(R.id.background_view);
        switchConstraintLayout = this.findViewById(R.id.switch_constraint_layout);
        toolbarView = this.findViewById(R.id.top_toolbar_view);
        switchImageView = this.findViewById(R.id.switch_image_view);
        switchImageView.setOnClickListener(this);
        timeDownImageView = this.findViewById(R.id.time_down_image_view);
        timeDownImageView.setOnClickListener(this);
        rhythmImageView = this.findViewById(R.id.rhythm_image_view);
        rhythmImageView.setOnClickListener(this);
        timeDownTextView = this.findViewById(R.id.time_down_text_view);
        musicRhythmTextView = this.findViewById(R.id.music_rhythm_text_view);
        countDownLayout = this.findViewById(R.id.count_down_relative_layout);
        countDownLayout.setOnClickListener(this);
        bindTabViews();
        initOfflineViews();
    }

    private void initOfflineViews() {
        offlineLayout = findViewById(R.id.off_line_linearlayout);
        // The help link opens a one-button dialog that only dismisses itself.
        findViewById(R.id.tv_offline_help).setOnClickListener(this::onOfflineHelpClick);
    }

    private void onOfflineHelpClick(View v) {
        showOfflineHelpDialog();
    }

    private void showOfflineHelpDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(com.lanmenix.iot.common.R.string.realme_lamp_offline_help)
                .setMessage(com.lanmenix.iot.common.R.string.realme_lamp_offline_help_desc)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_lamp_iknow, (d, w)->d.dismiss());
        builder.create().show();
    }



    @Override
    public int getLayoutResID() {
        return R.layout.lamp_activity_main_layout;
    }

    // 绑定白光/彩光/场景tab
    private void bindTabViews() {
        whiteLightTextView = this.findViewById(R.id.white_light_text_view);
        colorfulLightTextView = this.findViewById(R.id.colorful_light_text_view);
        sceneTextView = this.findViewById(R.id.scene_text_view);
        whiteLightImageView = this.findViewById(R.id.white_light_image_view);
        colorfulLightImageView = this.findViewById(R.id.colorful_light_image_view);
        sceneImageView = this.findViewById(R.id.scene_image_view);
        whiteLightTextView.setOnClickListener(this);
        colorfulLightTextView.setOnClickListener(this);
        sceneTextView.setOnClickListener(this);
    }

    // 设置界面
    private void initDeviceState() {
        // Runs again from onNewIntent for a different device, so each step here overwrites state
        // left by the previous device.
        titleLayout.setDescTextView(device.getShowName());
        lampContract = com.lanmenix.aiot.manager.lamp.LampDeviceManager.getInstance();
        // With no contract, the method returns before mPersenter is created, and the later
        // presenter calls would then have no object to use.
        if (lampContract == null) {
            return;
        }
        LampConfigManager.getInstance().setDevice(device);
        boolean isLampGroup = device.isGroup();//是否是群组
        LogUtil.debug("LinkLamp", "LampMainActivity isTheLampIsGroup(): " + isLampGroup);
        // The group flag is stored in the config manager and read back through isReady() below
        // into isGroupLamp. sendWhiteValue and sendColorValue also branch on isReady().
        LampConfigManager.getInstance().setReady(isLampGroup);
        if (!isLampGroup) {
            // For a single lamp, deviceId is taken from getDeviceIconUrl. An empty value closes
            // the screen unless the device is virtual, because the presenter calls and the
            // onPowerState callbacks key on deviceId.
            deviceId = lampContract.getDeviceIconUrl(device);
            if (StringUtil.isEmpty(deviceId) && !device.isVirtual()) {
                finish();
                return;
            }
            // Shared lamps skip manager registration and OTA checks, hide the rhythm control, and
            // trigger renameDevice below.
            isShared = LampDeviceManager.getInstance().getDeviceShareManager(device).isShared(device);
            LogUtil.debug("LinkLamp", "LampMainActivity tuyaDevice.isShare: " + isShared);
            initSingleDevice();
        } else {
            // The group id is parsed from the MAC string, so a non-numeric MAC throws
            // NumberFormatException here. For a group, deviceId is not assigned in this method.
            groupId = Long.parseLong(device.getMac());
            initGroupDevice();
        }

        // A fresh presenter is created on every call, including the onNewIntent path, and this
        // view is attached to it.
        mPersenter = new LampControllerPresenter(device);
        ((LampControllerPresenter) mPersenter).attachView(this);
        isGroupLamp = LampConfigManager.getInstance().isReady();
        mPersenter.setPower(isGroupLamp);
        if (!device.isVirtual()) {
            // The second argument is 0 for a single lamp. For a group it is getLastUpdate(), which
            // initGroupDevice has just set to groupId.
            mPersenter.sendCountDown(deviceId, isGroupLamp ? LampConfigManager.getInstance().getLastUpdate() : 0);
        }
        isToMusicModel = false;
        if (isShared) {
            mPersenter.renameDevice();
        }
        // requestDeviceStatus only asks for OTA information; live state arrives through the
        // presenter callbacks.
        requestDeviceStatus();
    }

    // 初始化单灯
    private void initSingleDevice() {
        // Virtual and shared lamps are not registered with IotLampManager, but status listening
        // below still runs for every single lamp.
        if (!isShared && !device.isVirtual()) {
            IotLampManager.getInstance().register(device);
        }

        LampDeviceManager.getInstance().listenStatus(device, null);
        LampConfigManager.getInstance().setCurrentWorkModel(deviceId);
        // Virtual devices have no backing LampDevice, so their dp values are not loaded here and
        // the config manager keeps what it already holds.
        LampDevice lampDevice = device.isVirtual() ? null : lampContract.getLampDevice(device, deviceId);
        if (lampDevice != null) {
            String dpValue = JSONObject.toJSONString(lampDevice.getProperties());
            LogUtil.debug("LinkLamp", "LampMainActivity lampDevice.getDpsMap(): " + dpValue);
            LogUtil.info("LampMainActivity lampDevice.getDpsMap(): " + dpValue, LogPath.tuyaDir);
            LogUtil.debug("LinkLamp", "LampMainActivity lampDevice.getProductIdStr(): " + lampDevice.getIp());
            LogUtil.debug("LinkLamp", "LampMainActivity lampDevice.getUuid(): " + lampDevice.getModel());
            LampConfigManager.getInstance().loadDpValues(dpValue);
        }
        // Power state comes from the device manager, not from the dp map loaded above.
        isSwitchOn = LampDeviceManager.getInstance().isDevicePowerOn(device);
        countDownLayout.setVisibility(View.VISIBLE);
        timeDownImageView.setVisibility(View.VISIBLE);
        timeDownTextView.setVisibility(View.VISIBLE);
        LogUtil.debug("LinkLamp", "LampMainActivity lampDevice.isDeviceConnected(): " + com.lanmenix.aiot.manager.lamp.LampDeviceManager.getInstance().isDeviceConnected(device));
    }

    /**
     * Virtual devices count as online so their controls stay usable; a null device counts as
     * offline.
     */
    private boolean isDeviceOnline(){
        if (device == null) {
            return false;
        }

        //虚拟设备不判断是否在线
        if (device.isVirtual()) {
            return true;
        }

        return LampDeviceManager.getInstance()
                                .isDeviceConnected(device);
    }

    // 初始化群灯
    private void initGroupDevice() {
        // The group id is stored as the last update value, which initDeviceState later passes to
        // sendCountDown.
        LampConfigManager.getInstance().setLastUpdate(groupId);
        LampGroupDevice lampGroupDevice = lampContract.getLampGroupDevice(device, groupId);
        if (lampGroupDevice != null) {
            Map<String, Object> properties = lampGroupDevice.getProperties();
            LogUtil.debug("LinkLamp", "LampMainActivity groupDevice.getDpsMap(): " + JSONObject.toJSONString(properties));
            LogUtil.info("LampMainActivity groupDevice.getDpsMap(): " + JSONObject.toJSONString(properties), LogPath.tuyaDir);
            LogUtil.debug("LinkLamp", "LampMainActivity groupDevice.getProductIdStr(): " + lampGroupDevice.getDescription());
            LogUtil.debug("LinkLamp", "LampMainActivity groupDevice.getGroupId(): " + lampGroupDevice.getGroupId());
            for (String ss : lampGroupDevice.getDeviceIds()) {
                LogUtil.debug("LinkLamp", "LampMainActivity groupDevice deviceIds ss: " + ss);
            }
            // Both values are cast straight to Integer, so keys "22" and "23" must be present in
            // the group properties.
            int brt = (Integer) properties.get("22");
            int temp = (Integer) properties.get("23");
            // A group reporting exactly brightness 10 and temperature 0 is loaded as 700 and 290
            // with "20" set to true. Any other pair is loaded unchanged.
            if (brt == 10 && temp == 0) {
                properties.put("22", 700);
                properties.put("23", 290);
                properties.put("20", true);
                LogUtil.debug("LinkLamp", "LampMainActivity groupDevice string: " + JSONObject.toJSONString(properties));
            }
            LampConfigManager.getInstance().loadDpValues(JSONObject.toJSONString(properties));
        }
        isSwitchOn = LampDeviceManager.getInstance().isDevicePowerOn(device);
        // Groups have no countdown UI. INVISIBLE keeps the space in the layout, unlike GONE.
        countDownLayout.setVisibility(View.INVISIBLE);
        timeDownImageView.setVisibility(View.INVISIBLE);
        timeDownTextView.setVisibility(View.INVISIBLE);
    }

    // 初始化标题布局
    private void initTitleLayout() {
        this.titleLayout = findViewById(R.id.lamp_title_layout);

        // Virtual devices get a subtitle, a buy button and a plain back handler, and return before
        // the right-click listener is set, so the device info screen cannot be opened for them.
        if (device.isVirtual()) {
            titleLayout.getSubTitle().setVisibility(View.VISIBLE);
            titleLayout.getSubTitle().setText(com.lanmenix.iot.common.R.string.realme_virtual_device);
            titleLayout.getRightTextView().setBackgroundResource(0);
            AIotVirtualDeviceUtils.bindGoBuyView(this, titleLayout.getRightTextView(), device);
            titleLayout.getLeftImageView().setOnClickListener(this::onBackClick);
            titleLayout.setDescTextView(AIotVirtualDeviceUtils.getDisplayName(device));
            return;
        }
        titleLayout.setOnViewClickListener(new LampTitleLayout.OnViewClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // isControlEnabled is false while a fragment has reported a disabled state through
                // sendWhiteValue, sendColorValue or sendHsvValue.
                if (!isControlEnabled) {
                    return;
                }
                if (isGroupLamp) {
                    isToMusicModel = false;
                }
                LampFunctionInfoConfig.needRestoreView = true;
                // Saving the mode here makes the next setWorkModel call after returning take the
                // currentModel branch, which reloads and resends this mode.
                currentModel = LampConfigManager.getInstance().getDpValue("21");
                Intent intent = new Intent(LampMainActivity.this, LampDeviceInfoActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("isSwitchOn", isSwitchOn);
                startActivity(intent);
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug("LinkLamp", "LampMainActivity onStart: ");
        // Cleared on each start; resolveMode sets it again when it keeps the white or colour
        // fragment.
        LampFunctionInfoConfig.isViewRestored = false;
        // onStart follows creation and every return from the countdown, rhythm or info screens, so
        // device state is re-read from the manager each time the screen becomes visible.
        refreshDeviceState();
    }

    // 刷新设备状态
    private void refreshDeviceState() {
        isSceneDown = false;
        // Set before setWorkModel and setSwitchViews, both of which return early while isOnShow is
        // false.
        isOnShow = true;

        if (lampContract != null && device != null && !device.isGroup()) {
            LampConfigManager.getInstance().setCurrentWorkModel(deviceId);
            LampDevice lampDevice = device.isVirtual() ? null : lampContract.getLampDevice(device, deviceId);
            if (lampDevice != null) {
                String dpValue = JSONObject.toJSONString(lampDevice.getProperties());
                LogUtil.debug("LinkLamp", "LampMainActivity lampDevice.getDpsMap(): " + dpValue);
                LogUtil.debug("LinkLamp", "LampMainActivity lampDevice.getProductIdStr(): " + lampDevice.getIp());
                LogUtil.debug("LinkLamp", "LampMainActivity lampDevice.getUuid(): " + lampDevice.getModel());
                LampConfigManager.getInstance().loadDpValues(dpValue);
            }
        }

        // An offline lamp is treated as off, which makes setSwitchViews and setSwitchOffViews show
        // the dark off state.
        if (!isDeviceOnline()) {
            isSwitchOn = false;
        }

        if (!isGroupLamp) {
            LampConfigManager.getInstance().refreshCountDown();
        }

        // setWorkModel gets true, so switchFragment may route the mode through resolveMode and
        // keep the fragment already shown.
        setWorkModel(true);
        setSwitchViews();
        updateCountDown();
        // Runs last because setSwitchViews calls showControls unconditionally; for an offline
        // device this call hides the controls again.
        updateOnlineState(isDeviceOnline());
    }

    // 更新在线状态UI
    private void updateOnlineState(boolean isOnline) {
        if (isOnline) {
            showControls();
        } else {
            hideControls();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debug("LinkLamp", "LampMainActivity onRestart: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 请求设备状态
    private void requestDeviceStatus() {
        // Virtual devices and groups never request OTA info, and shared single lamps skip it as
        // well.
        if (device.isVirtual()) {
            return;
        }
        if (!device.isGroup()) {
            if (!isShared) {
                mPersenter.startOta(deviceId);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Device tempDevice = (Device) IntentUtils.getSerializableExtra(intent, "KEY_DEVICE");
        LogUtil.debugAndSave("onNewIntent " + GsonUtil.toJson(tempDevice), LogPath.logDir);
        // An intent for the same MAC is ignored. For a different device the whole state setup runs
        // again, reusing the existing views.
        if (tempDevice != null && !tempDevice.getMac().equals(device.getMac())) {
            // isNewDevice forces switchFragment to rebuild the white or colour fragment even if
            // one of that type is already shown. isInitialSend is passed on to the fragments'
            // setHsv and setColor calls.
            isNewDevice = true;
            isInitialSend = true;
            // While this flag is true, resolveMode keeps the new device's own mode instead of
            // copying the mode of the fragment on screen.
            isNewIntentFlow = true;
            setIntent(intent);
            loadDeviceFromIntent();
            initDeviceState();
            refreshDeviceState();
            isNewIntentFlow = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including the power switch and tabs, is ignored while a fragment has
        // disabled control.
        if (!isControlEnabled) {
            return;
        }
        int i = v.getId();
        if (i == R.id.switch_image_view) {
            // needRestoreView makes the next switchFragment call resolve its mode through
            // resolveMode.
            LampFunctionInfoConfig.needRestoreView = true;//设置是否恢复界面的标记
            toggleSwitch();

        } else if (i == R.id.rhythm_image_view) {//律动
            // Rhythm mode can only be entered while the lamp is on.
            if (!isSwitchOn) {
                return;
            }
            isToMusicModel = true;
            isFromRhythm = true;
            LampFunctionInfoConfig.needRestoreView = true;
            currentModel = LampConfigManager.getInstance().getDpValue("21");
            // Saved under the MAC-specific key so setWorkModel can restore this mode if the lamp
            // later reports "music". isToMusicModel makes the next setWorkModel call skip once.
            SPUtils.put(musicModelKey + device.getMac(), currentModel);
            Intent intentToMusic = new Intent(this, MusicRhythmActivity.class);
            intentToMusic.putExtra("device", device);
            intentToMusic.putExtra("deviceId", deviceId);
            intentToMusic.putExtra("currentModel", currentModel);
            startActivity(intentToMusic);
        } else if (i == R.id.time_down_image_view || v.getId() == R.id.count_down_relative_layout) {//倒计时
            if (device.isVirtual()) {
                showVirtualUnsupported();
                return;
            }
            Intent intentToCountDown = new Intent(this, CountDownActivity.class);
            intentToCountDown.putExtra("isSwitchOn", this.isSwitchOn);
            intentToCountDown.putExtra("KEY_DEVICE", device);
            startActivity(intentToCountDown);
        } else if (i == R.id.white_light_text_view) {//白色
            selectTab(v.getId());
        } else if (i == R.id.colorful_light_text_view) {//彩光
            selectTab(v.getId());
        } else if (i == R.id.scene_text_view) {//场景
            selectTab(v.getId());
        }
    }

    // 选中白光标签页
    private void selectWhiteTab() {
        whiteLightTextView.setTextColor(getResources().getColor(R.color.realme_lamp_tab_text_color));
        whiteLightImageView.setVisibility(View.VISIBLE);
        whiteLightImageView.setBackgroundColor(getResources().getColor(R.color.realme_lamp_tab_text_color));

        colorfulLightTextView.setTextColor(getResources().getColor(R.color.realme_lamp_colorBlack));
        colorfulLightImageView.setVisibility(View.INVISIBLE);
        sceneTextView.setTextColor(getResources().getColor(R.color.realme_lamp_colorBlack));
        sceneImageView.setVisibility(View.INVISIBLE);
        // Restores the status text colour that setSwitchOffViews sets with false. The same call
        // ends selectColorTab and selectSceneTab.
        changeStatusTextColor(true);
    }

    // 选中彩光标签页
    private void selectColorTab() {
        colorfulLightTextView.setTextColor(getResources().getColor(R.color.realme_lamp_tab_text_color));
        colorfulLightImageView.setVisibility(View.VISIBLE);
        colorfulLightImageView.setBackgroundColor(getResources().getColor(R.color.realme_lamp_tab_text_color));

        whiteLightTextView.setTextColor(getResources().getColor(R.color.realme_lamp_colorBlack));
        whiteLightImageView.setVisibility(View.INVISIBLE);
        sceneTextView.setTextColor(getResources().getColor(R.color.realme_lamp_colorBlack));
        sceneImageView.setVisibility(View.INVISIBLE);
        changeStatusTextColor(true);
    }

    // 选中场景标签页
    private void selectSceneTab() {
        sceneTextView.setTextColor(getResources().getColor(R.color.realme_lamp_tab_text_color));
        sceneImageView.setVisibility(View.VISIBLE);
        sceneImageView.setBackgroundColor(getResources().getColor(R.color.realme_lamp_tab_text_color));

        whiteLightTextView.setTextColor(getResources().getColor(R.color.realme_lamp_colorBlack));
        whiteLightImageView.setVisibility(View.INVISIBLE);
        colorfulLightTextView.setTextColor(getResources().getColor(R.color.realme_lamp_colorBlack));
        colorfulLightImageView.setVisibility(View.INVISIBLE);
        changeStatusTextColor(true);
    }

    // 选择Tab
    private void selectTab(int id) {
        // Clearing both restore flags makes switchFragment use the tapped mode directly rather
        // than the mode of the current fragment.
        LampFunctionInfoConfig.isViewRestored = false;
        LampFunctionInfoConfig.needRestoreView = false;
        // Tapping the tab that is already shown does nothing, so the fragment and its state are
        // not rebuilt.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_linear_layout);
        if (id == R.id.white_light_text_view) {
            if (fragment instanceof WhiteLightFragment) {
                return;
            }
            switchFragment("white", false);
        } else if (id == R.id.colorful_light_text_view) {
            if (fragment instanceof ColorLightFragment) {
                return;
            }
            switchFragment("colour", false);
        } else {
            if (fragment instanceof SceneFragment) {
                return;
            }
            switchFragment("scene", false);
        }
    }

    // 切换开关
    private void toggleSwitch() {
        // Only the command is sent here. For a real lamp the switch views update when the new
        // state arrives through onFailure, either via a queued "20" key or via the empty-queue
        // branch.
        LampDeviceManager.getInstance()
                .turnDevicePowerOn(device, !isSwitchOn, null);

        // A virtual device sends no state report, so its views are refreshed right away.
        if (device.isVirtual()) {
            setSwitchViews();
        }
    }

    // 更新标题和tab
    private void updateTitleAndTabs() {
        titleLayout.setTitleLayoutSwitch(isSwitchOn);
        // When off, all three tabs turn grey and stop taking clicks. When on, only the tab
        // matching workMode (1 white, 2 colour, 3 scene) is highlighted.
        if (!isSwitchOn) {
            whiteLightImageView.setBackgroundColor(Color.GRAY);
            whiteLightTextView.setTextColor(Color.GRAY);
            whiteLightTextView.setEnabled(false);
            colorfulLightImageView.setBackgroundColor(Color.GRAY);
            colorfulLightTextView.setTextColor(Color.GRAY);
            colorfulLightTextView.setEnabled(false);
            sceneTextView.setTextColor(Color.GRAY);
            sceneTextView.setEnabled(false);
            sceneImageView.setBackgroundColor(Color.GRAY);
        } else {
            whiteLightTextView.setEnabled(true);
            colorfulLightTextView.setEnabled(true);
            sceneTextView.setEnabled(true);
            if (workMode == 1) {
                selectWhiteTab();
            }
            if (workMode == 2) {
                selectColorTab();
            }

            if (workMode == 3) {
                selectSceneTab();
            }
        }

        // The cast assumes the fragment container only ever holds BaseLampFragment subclasses.
        // Each fragment is then told the new switch state.
        BaseLampFragment fragment = (BaseLampFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_linear_layout);
        if (fragment != null) {
            LogUtil.debug("LinkLamp", "LampMainActivity fragment != null ");
            fragment.setSwitchViewsState(isSwitchOn);
        }
    }

    // 设置开灯时的视图
    private void setSwitchOnViews() {
        // The bubble animation only runs in the off state, so it is stopped and hidden here.
        if (bubbleView.isRunning()) {
            bubbleView.stop();
        }
        bubbleView.setBackgroundColor(Color.WHITE);
        bubbleView.setVisibility(View.INVISIBLE);
        switchImageView.setImageResource(R.drawable.ic_switch_on);
        timeDownImageView.setImageResource(R.drawable.ic_time_down_on);
        // Shared lamps never show the rhythm control. Groups hide the countdown text because they
        // have no countdown.
        if (!isShared) {
            rhythmImageView.setVisibility(View.VISIBLE);
            musicRhythmTextView.setVisibility(View.VISIBLE);
        } else {
            rhythmImageView.setVisibility(View.GONE);
            musicRhythmTextView.setVisibility(View.GONE);
        }
        if (isGroupLamp) {
            timeDownTextView.setVisibility(View.INVISIBLE);
        } else {
            timeDownTextView.setVisibility(View.VISIBLE);
        }
        titleLayout.setBackgroundColor(Color.TRANSPARENT);
        toolbarView.setBackgroundColor(Color.TRANSPARENT);
        switchConstraintLayout.setBackgroundResource(R.drawable.ic_bg_switch_off);
    }

    // 设置关灯时的视图
    private void setSwitchOffViews() {
        // In scene mode the switch layout is normally hidden. While the lamp is off it is shown so
        // the power switch can still be reached.
        if (isSceneDown) {
            switchConstraintLayout.setVisibility(View.VISIBLE);
        }

        if (!bubbleView.isRunning()) {
            bubbleView.start();
        }
        // The off state paints the bubble view, title and toolbar in the same dark colour.
        int bgColor = Color.parseColor("#1E222C");
        bubbleView.setVisibility(View.VISIBLE);
        bubbleView.setBackgroundColor(bgColor);
        switchImageView.setImageResource(R.drawable.ic_switch_off);
        timeDownImageView.setImageResource(R.drawable.ic_time_down_off);
        timeDownTextView.setVisibility(View.GONE);
        rhythmImageView.setVisibility(View.GONE);
        musicRhythmTextView.setVisibility(View.GONE);
        titleLayout.setBackgroundColor(bgColor);
        toolbarView.setBackgroundColor(bgColor);
        changeStatusTextColor(false);
        switchConstraintLayout.setBackground(null);
    }

    @Override
    public void handleMessage(BaseMessage message) {
        // Bus message types are handled by number. Only 303 depends on the lamp kind: it acts only
        // for groups, treating any non-zero integer payload as connected.
        switch (message.getType()) {
            case 103:
                // Re-binds this activity's device in the config manager singleton, which another
                // screen may have pointed elsewhere.
                LampConfigManager.getInstance().setDevice(device);
                break;
            case 303:
                boolean isConnect = (int) message.getData() != 0;
                if (isGroupLamp) {
                    if (isConnect) {
                        showControls();
                        setSwitchViews();
                    } else {
                        hideControls();
                    }
                }
                break;
            case 118:
                finish();
                break;
            case 119:
                // For this lamp only, copies the show name from the message's device and refreshes the
                // title.
                Device tempTuyaDevice = (Device) message.getData();
                if (device == null || tempTuyaDevice == null || !device.getMac().equals(tempTuyaDevice.getMac())) {
                    break;
                }
                device.setShowName(tempTuyaDevice.getShowName());
                titleLayout.setDescTextView(device.getShowName());
                break;
            default:
                break;
        }
    }

    /**
     * 通知OTA升级
     *
     * @param deviceOtaInfo OTA升级信息
     */
    @Override
    public void showOtaInfo(DeviceOtaInfo deviceOtaInfo) {
        // Maps OTA fields onto the firmware bean as they stand: the file URL comes from
        // getTypeDesc, and the forced flag is set when getTimeout() is 2.
        DfuFirmwareBeanRes dfuFirmwareBeanRes = new DfuFirmwareBeanRes();
        dfuFirmwareBeanRes.setDescription(deviceOtaInfo.getDesc());
        dfuFirmwareBeanRes.setDeviceName(device.getName());
        dfuFirmwareBeanRes.setFileUrl(deviceOtaInfo.getTypeDesc());
        dfuFirmwareBeanRes.setVersion(deviceOtaInfo.getVersion());
        dfuFirmwareBeanRes.setId(device.getDeviceId());
        int forceFlag = deviceOtaInfo.getTimeout();
        if (forceFlag == 2) {
            dfuFirmwareBeanRes.setForced(true);
        } else {
            dfuFirmwareBeanRes.setForced(false);
        }
        // A dialog appears only when getCode() is 1. A forced update always shows it, while an
        // optional one shows it only if GlobalParas.sharedTrackingData has no entry for this MAC.
        boolean update = deviceOtaInfo.getCode() == 1;
        String version = GlobalParas.sharedTrackingData.get(device.getMac());
        if (update) {
            if (dfuFirmwareBeanRes.getForced()) {
                WifiDeviceFirmwareUpdateHelper.showFirmwareUpdateDialog(this, device, dfuFirmwareBeanRes);
            } else {
                if (StringUtil.isEmpty(version)) {
                    WifiDeviceFirmwareUpdateHelper.showFirmwareUpdateDialog(this, device, dfuFirmwareBeanRes);
                }
            }
        }
    }

    // 记录发送成功的dp
    @Override
    public void showDpKeys(List<String> dpValues) {
        LogUtil.debug("LinkLamp", "LampMainActivity sendValueSuccess dpValue: " + dpValues);
        // A virtual device gets no state report, so the loading dialog is closed as soon as the
        // send succeeds.
        if(device.isVirtual()){
            dismissLoadingDialog();
            return;
        }

        // Group keys are not queued; group reports go through refreshGroupState, which refreshes
        // everything.
        if (!isGroupLamp) {
            deviceDpKeys.addAll(dpValues);
        }
    }

    @Override
    public void onResult(String s, String s1) {
        // Send failure toasts and closes the loading dialog but does not stop the timeout loop,
        // which keeps ticking until it expires or a mode report clears it.
        LogUtil.debug("LinkLamp", "LampMainActivity sendValueFail code: " + s + ", error : " + s1);
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.link_share_accept_device_fail);
        dismissLoadingDialog();
    }

    // 灯实时状态
    @Override
    public void onFailure(String dpString) {
        // Receives the latest dp JSON and merges it into the config manager before anything reads
        // it, so every refresh below sees the new values.
        LampConfigManager.getInstance().loadDpValues(dpString);
        LogUtil.debug("LinkLampState", "LampMainActivity lampNetStateUpdate 灯连接状态或者是网路状态更新了 dpString: " + dpString);
        LogUtil.debugAndSave("LampMainActivity updateDpValue dpValue: " + dpString + ", isLampGroup: " + isGroupLamp, LogPath.tuyaDir);
        if (isGroupLamp) {
            LogUtil.debug("LinkLamp", "ColorLightFragment updateDpValue group dpString: " + dpString);
            refreshGroupState();
            return;
        }
        // The mode is read after the merge, so a report that changes "21" is compared using its
        // new value.
        String nowModel = LampConfigManager.getInstance().getDpValue("21");
        LogUtil.debugAndSave("LampMainActivity updateDpValue nowModel: " + nowModel, LogPath.tuyaDir);
        LogUtil.debug("LinkLamp", "LampMainActivity updateDpValue device dpString: " + dpString);
        LampConfigManager.getInstance().saveCountDown(dpString);
        // When keys are queued, each one refreshes only its own part of the UI. With no queued
        // keys the report came from outside, and only the switch and countdown views are
        // refreshed.
        if (deviceDpKeys.size() > 0) {
            while (!deviceDpKeys.isEmpty()) {
                String key = deviceDpKeys.poll();
                // Queued entries from the presenter may be empty; those are skipped.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                LogUtil.debug("LinkLamp", "key is: " + key);
                switch (key) {
                    case "20":
                        setSwitchViews();
                        break;
                    case "21":
                        // A mode report is the confirmation that ends the timeout loop and loading
                        // dialog started by a mode-changing send.
                        clearPendingTimeout();
                        setWorkModel(false);
                        break;
                    case "22":
                    case "23":
                        updateTitleColors(key, isInitialSend);
                        // forceRefresh lives in the config manager. The first brightness or
                        // temperature report seen while in white mode rebuilds or updates the
                        // white fragment once and sets the flag, so later reports only update the
                        // title colours.
                        if (!LampConfigManager.getInstance().forceRefresh && TextUtils.equals(nowModel, "white")) {
                            LampConfigManager.getInstance().forceRefresh = true;
                            LampFunctionInfoConfig.needRestoreView = false;
                            switchFragment("white", false);
                        }
                        break;
                    case "24":
                        updateTitleColors(key, isInitialSend);
                        if (!LampConfigManager.getInstance().forceRefresh && TextUtils.equals(nowModel, "colour")) {
                            LampConfigManager.getInstance().forceRefresh = true;
                            LampFunctionInfoConfig.needRestoreView = false;
                            switchFragment("colour", false);
                        }
                        break;
                    case "25":
                        // Scene reports follow the same one-time forceRefresh rule, after
                        // handleSceneQueue has consumed or applied the report.
                        handleSceneQueue();
                        if (!LampConfigManager.getInstance().forceRefresh && TextUtils.equals(nowModel, "scene")) {
                            LampConfigManager.getInstance().forceRefresh = true;
                            LampFunctionInfoConfig.needRestoreView = false;
                            switchFragment("scene", false);
                        }
                        break;
                    case "26":
                        updateCountDown();
                        break;
                }
            }
        } else {
            setSwitchViews();
            updateCountDown();
        }
    }

    // 处理场景任务队列
    private void handleSceneQueue() {
        // An empty queue means the scene changed from outside, so the visible SceneFragment
        // reloads its scenes. Otherwise one entry is consumed as the echo of a local send.
        if (sceneDpKeys.size() == 0) {
            if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_linear_layout) instanceof SceneFragment)) {
                return;
            }
            SceneFragment sceneFragment = (SceneFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_linear_layout);
            if (sceneFragment == null) {
                return;
            }
            sceneFragment.refreshScenes();
        } else {
            sceneDpKeys.poll();
        }
    }

    @Override
    public void onPowerStateChange(String deviceId, boolean status) {
        LogUtil.debug("LinkLampState", "LampMainActivity lampStateUpdate 灯连接状态 devId: " + deviceId + ", isOnLine: " + status);
        LogUtil.info("LampMainActivity lampStateUpdate 灯连接状态 devId: " + deviceId + ", isOnLine: " + status, LogPath.tuyaDir);
        // Only reports for this lamp's deviceId count. Connectivity is re-read from the manager
        // rather than taken from the status argument.
        if (deviceId.equals(this.deviceId)) {
            boolean isOnline = com.lanmenix.aiot.manager.lamp.LampDeviceManager.getInstance().isDeviceConnected(device);
            LogUtil.debug("LinkLampState", "LampMainActivity lampStateUpdate 灯连接状态 isOnline: " + isOnline);
            LogUtil.info("LampMainActivity lampStateUpdate 灯连接状态 isOnline: " + isOnline, LogPath.tuyaDir);
            updateOnlineState(isOnline);
        }
    }

    @Override
    public void onPowerStateFailure(String devId, boolean status) {
        LogUtil.debug("LinkLampState", "LampMainActivity lampNetStateUpdate 网络状态 devId: " + devId + ", status: " + status);
        // Like onPowerStateChange, but coming back online also redraws the switch state, because
        // hideControls had forced it to off.
        if (!devId.equals(this.deviceId)) {
            return;
        }
        boolean isOnline = LampDeviceManager.getInstance().isDeviceConnected(device);
        LogUtil.debug("LinkLampState", "LampMainActivity lampNetStateUpdate 网络状态 isOnline: " + isOnline);
        if (isOnline) {
            showControls();
            setSwitchViews();
        } else {
            hideControls();
        }
    }

    // 显示控制界面
    private void showControls() {
        offlineLayout.setVisibility(View.GONE);
        // The switch layout stays hidden in scene mode, checked both by the reported mode and by
        // workMode 3.
        if (!"scene".equals(
                LampConfigManager.getInstance().getDpValue("21")) &&
            workMode != 3) {
            switchConstraintLayout.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏控制界面
    private void hideControls() {
        offlineLayout.setVisibility(View.VISIBLE);
        switchConstraintLayout.setVisibility(View.GONE);
        // Forced off before updateTitleAndTabs so the tabs are greyed and disabled while offline.
        if (isSwitchOn) {
            isSwitchOn = false;
        }
        updateTitleAndTabs();
        setSwitchOffViews();
    }

    // 刷新群组状态
    private void refreshGroupState() {
        // Group reports carry no key queue, so mode, switch views and the timeout are all
        // refreshed on each report.
        clearPendingTimeout();
        setWorkModel(false);
        setSwitchViews();
    }

    // 清除操作超时相关状态
    private void clearPendingTimeout() {
        // Removes queued ticks and resets the counter so the next send starts a fresh ten-second
        // window.
        timeoutHandler.removeMessages(0x1111);
        retryCount = 0;
        dismissLoadingDialog();
    }

    /**
     * 设置白灯
     *
     * @param hsvValue 颜色
     * @param isEnable 是否可控制
     */
    public void sendWhiteValue(float[] hsvValue, boolean isEnable, boolean isDps) {
        // Stored even when false, and onClick and the title's right button ignore input until a
        // later call or a rebuilt fragment sets it back to true.
        isControlEnabled = isEnable;
        if (!isEnable) {
            //设置标题文字颜色
            if (isGroupLamp) {
                // hsvValue follows the layout built by setWhiteColorAtModel: index 1 is brightness
                // as a fraction and index 2 the raw temperature. Example: {0.3, 0.5, 300} gives
                // brightness 500 and temp 300, which are appended with toHex4 after "1" and twelve
                // zeros.
                int brightness = (int) (hsvValue[1] * 1000);
                int temp = (int) hsvValue[2];
                String colorStr = "1" + "000000000000" + NumberCommonUtil.toHex4(brightness) + NumberCommonUtil.toHex4(temp);
                Map<String, Object> map = new HashMap<>();
                map.put("21", LampModel.white);
                map.put("28", colorStr);
                mPersenter.queryDpStatus(GsonUtil.toJson(map));
            } else {
                setWhiteTitleColor(hsvValue);
            }
            return;
        }
        // Each branch queues "23" in whiteDpKeys so the echoed report does not overwrite the
        // fragment. A group sends brightness and temperature together; a single lamp sends only
        // "23".
        if (isDps) {
            whiteDpKeys.add("23");
            if (LampConfigManager.getInstance().isReady()) {
                int brightness = Integer.valueOf(LampConfigManager.getInstance().getDpValue("22"));
                Map<String, Object> map = new HashMap<>();
                map.put("22", brightness);
                map.put("23", (int) hsvValue[2]);
                mPersenter.queryDpStatus(GsonUtil.toJson(map));
            } else {
                mPersenter.sendDpValue("23", (int) hsvValue[2]);
            }
        } else {
            // The non-dps path also sets mode "21" to white in the same map, and so it starts the
            // timeout loop and loading dialog until the mode report arrives.
            whiteDpKeys.add("23");
            Map<String, Object> map = new HashMap<>();
            map.put("21", LampModel.white);
            map.put("23", (int) hsvValue[2]);
            mPersenter.queryDpStatus(GsonUtil.toJson(map));
            timeoutHandler.sendEmptyMessage(0x1111);
            showLoadingDialog();
        }

    }

    /**
     * 彩光值设置
     *
     * @param hsvValue 彩光
     * @param isEnable 是否可用
     */
    public void sendColorValue(float[] hsvValue, boolean isEnable) {
        isControlEnabled = isEnable;
        if (!isEnable) {
            // In white mode the title colour comes from the given white values. Otherwise it is
            // built from the stored colour range in colour layout: "1", three toHex4 fields, then
            // eight zeros.
            if ("white".equals(LampConfigManager.getInstance().getDpValue("21"))) {
                setWhiteTitleColor(hsvValue);
            } else {
                float[] temp = LampConfigManager.getInstance().getColourHsvRange();
                String valueStr = NumberCommonUtil.toHex4((int) temp[0]) + NumberCommonUtil.toHex4((int) (temp[1] * 1000)) + NumberCommonUtil.toHex4((int) (temp[2] * 1000));
                String colorStr = "1" + valueStr + "00000000";
                LogUtil.debug("LinkLamp", "setTheTitleColors ColorLightFragment 彩光调节 valueStr: " + colorStr);
                mPersenter.sendDpValue("28", colorStr);
            }
        } else {
            // Brightness is queued under "22" in whiteDpKeys, because reports for "22" are handled
            // together with "23" in updateTitleColors.
            whiteDpKeys.add("22");
            if (LampConfigManager.getInstance().isReady()) {
                int brightness = (int) (hsvValue[1] * 1000);
                int temp = Integer.valueOf(LampConfigManager.getInstance().getDpValue("23"));
                Map<String, Object> map = new HashMap<>();
                map.put("22", brightness);
                map.put("23", temp);
                mPersenter.queryDpStatus(GsonUtil.toJson(map));
            } else {
                // A fraction becomes the device scale by multiplying by 1000, so 0.75 is sent as
                // 750.
                mPersenter.sendDpValue("22", (int) (hsvValue[1] * 1000));
            }
        }
    }

    // 设置白灯标题颜色
    private void setWhiteTitleColor(float[] hsv) {
        // Same format as the group branch of sendWhiteValue: "1", twelve zeros, then brightness
        // times 1000 and raw temperature, each through toHex4.
        int brightness = (int) (hsv[1] * 1000);
        int temp = (int) hsv[2];
        String valueStr = "1" + "000000000000" + NumberCommonUtil.toHex4(brightness) + NumberCommonUtil.toHex4(temp);
        LogUtil.debug("LinkLamp", "setTheTitleColors WhiteLightFragment 白光调节 valueStr: " + valueStr);
        mPersenter.sendDpValue("28", valueStr);
    }

    /**
     * 彩灯模式下设置颜色
     *
     * @param hsvValue 颜色
     * @param isEnable 是否可控制
     */
    public void sendHsvValue(float[] hsvValue, boolean isEnable, boolean isDps, boolean isWhiteFragment) {
        // Virtual devices return before isControlEnabled is touched, so colour drags never disable
        // their controls.
        if (device.isVirtual()) {
            return;
        }
        isControlEnabled = isEnable;
        // The colour value is hue as given, then saturation and value scaled by 1000. Example:
        // {120, 0.5, 1.0} gives toHex4 of 120, 500 and 1000 joined.
        String temp = NumberCommonUtil.toHex4((int) hsvValue[0]) + NumberCommonUtil.toHex4((int) (hsvValue[1] * 1000)) + NumberCommonUtil.toHex4((int) (hsvValue[2] * 1000));
        String valueStr;
        // While disabled, only dp "28" is updated. In colour mode it uses these new values;
        // otherwise it uses the stored white values in white layout.
        if (!isControlEnabled) {
            if ("colour".equals(LampConfigManager.getInstance().getDpValue("21"))) {
                valueStr = "1" + temp + "00000000";
                LogUtil.debug("LinkLamp", "setTheTitleColors ColorLightFragment 彩光调节 valueStr: " + valueStr);
                sendColorValueDps(valueStr, isWhiteFragment);
            } else {
                float[] floats = LampConfigManager.getInstance().getColourHsv();
                valueStr = "1" + "000000000000" + NumberCommonUtil.toHex4((int) (floats[1] * 1000)) + NumberCommonUtil.toHex4((int) (floats[2]));
                LogUtil.debug("LinkLamp", "setTheTitleColors WhiteLightFragment 白光调节 valueStr: " + valueStr);
                sendColorValueDps(valueStr, isWhiteFragment);

            }
        } else {
            if (isDps) {
                LogUtil.debug("LinkLamp", "setTheTitleColors ColorLightFragment sendDpsUnderColorLightModel 发送彩光 ");
                // "24" is queued before sending so the matching report is treated as an echo by
                // updateTitleColors.
                colorDpKeys.add("24");
                mPersenter.sendDpValue("24", temp);
            } else {
                colorDpKeys.add("24");
                Map<String, Object> map = new HashMap<>();
                map.put("21", "colour");
                map.put("24", temp);
                mPersenter.queryDpStatus(GsonUtil.toJson(map));
                timeoutHandler.sendEmptyMessage(0x1111);
                showLoadingDialog();
            }
        }
    }

    // 发送彩光值
    private void sendColorValueDps(String valueStr, boolean isWhiteFragment) {
        // A group sent from outside the white fragment also switches mode to colour in the same
        // map. Other cases send only "28".
        if (isGroupLamp && !isWhiteFragment) {
            Map<String, Object> map = new HashMap<>();
            map.put("21", "colour");
            map.put("28", valueStr);
            mPersenter.queryDpStatus(GsonUtil.toJson(map));
        } else {
            mPersenter.sendDpValue("28", valueStr);
        }
    }

    /**
     * 场景模式下设置场景值
     *
     * @param dpScene 场景值
     */
    public void sendSceneValue(String dpScene, boolean isDps) {
        if (device.isVirtual()) {
            return;
        }
        // The scene value itself is queued; handleSceneQueue only counts entries, so the content
        // does not matter.
        sceneDpKeys.add(dpScene);
        if (isDps) {
            // A group in dps mode gets both the mode-plus-scene map and the single "25" send.
            if (isGroupLamp) {
                Map<String, Object> map = new HashMap<>();
                map.put("21", "scene");
                map.put("25", dpScene);
                mPersenter.queryDpStatus(GsonUtil.toJson(map));
            }
            mPersenter.sendDpValue("25", dpScene);
        } else {
            // Switching into scene mode waits for the mode report, which is guarded by the timeout
            // loop and loading dialog.
            Map<String, Object> map = new HashMap<>();
            map.put("21", "scene");
            map.put("25", dpScene);
            mPersenter.queryDpStatus(GsonUtil.toJson(map));
            timeoutHandler.sendEmptyMessage(0x1111);
            showLoadingDialog();
        }
    }

    // 设置透明状态栏
    private void setStatusBarTransparent() {
        // 5.0以上版本开启状态栏透明化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // These flags let the layout draw under the status bar, so the bubble view and title
            // colours fill the area behind it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式(此处的window为activity的window)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明(实现沉浸效果)
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug("LinkLamp", "LampMainActivity onPause isFinishing(): " + this.isFinishing());
        // Clean-up runs only when the activity is finishing, not when it is just covered by
        // another screen such as the countdown or rhythm page.
        if (this.isFinishing()) {
            if (mPersenter != null) {
                mPersenter.connect();
            }
            LampConfigManager.getInstance().clearTempValues();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops UI updates from background callbacks. The next onStart re-reads state through
        // refreshDeviceState.
        isOnShow = false;
        LogUtil.debug("LinkLamp", "LampMainActivity onStop : " + isOnShow);
    }

    @Override
    protected void onDestroy() {
        // Drops pending timeout ticks so no toast or finish() runs after destruction.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 设置工作模式
    private void setWorkModel(boolean isOnShow) {
        LogUtil.debug("LinkLamp", "LampMainActivity setTheWorkModel isToMusicModel: " + isToMusicModel);
        // Set by the rhythm button. The first call after that is skipped and the flag is cleared,
        // so currentModel stays set for the next call to restore.
        if (isToMusicModel) {
            isToMusicModel = false;
            return;
        }
        LogUtil.debug("LinkLamp", "LampMainActivity setTheWorkModel isOnShow: " + this.isOnShow);
        // The parameter shadows the field: this check uses the field, and the parameter is only
        // passed on to switchFragment.
        if (!this.isOnShow) {
            return;
        }
        LampConfigManager instance = LampConfigManager.getInstance();
        LogUtil.debug("LinkLamp", "LampMainActivity setTheWorkModel currentModel: " + currentModel);
        // With no saved mode, the fragment follows the reported dp "21". A saved currentModel,
        // from the info or rhythm screens, is instead written back to the device.
        if (currentModel == null && device != null) {
            String workModel = instance.getDpValue("21");
            LogUtil.debug("LinkLamp", "LampMainActivity currentModel == null workModel: " + workModel);
            // Only on the first call for a group, the current mode is sent back to the group.
            // "music" is replaced by the saved pre-rhythm mode, with white as the default and as
            // the fallback if "music" itself was saved.
            if (isGroupLamp && isFirstWorkModel) {
                isFirstWorkModel = false;
                if (mPersenter != null) {
                    if (!"music".equals(workModel)) {
                        LogUtil.info("LampMainActivity workModel is " + workModel, LogPath.tuyaDir);
                        mPersenter.sendDpValue("21", workModel);
                    } else {
                        workModel = SPUtils.get(musicModelKey + device.getMac(), LampModel.white.toString());
                        if ("music".equals(workModel)) {
                            workModel = "white";
                        }
                        mPersenter.sendDpValue("21", workModel);
                    }
                }
            }
            // A single lamp found in "music" on its first call is switched to its saved mode.
            // Example: saved "colour" sends "21"="colour" and shows the colour fragment. For
            // groups the flag is already cleared above.
            if ("music".equals(workModel) && isFirstWorkModel) {
                isFirstWorkModel = false;
                LogUtil.info("LampMainActivity workModel is music", LogPath.tuyaDir);
                if (mPersenter != null) {
                    String model = SPUtils.get(musicModelKey + device.getMac(), LampModel.white.toString());
                    if ("music".equals(model)) {
                        model = "white";
                    }
                    mPersenter.sendDpValue("21", model);
                    switchFragment(model, isOnShow);
                }
                return;
            }
            switchFragment(workModel, isOnShow);
        } else {
            LogUtil.debug("LinkLamp", "LampMainActivity currentModel != null workModel: " + currentModel);
            // The saved mode is consumed once and loaded locally before sending, so the UI and
            // later reads of "21" agree at once.
            String tempModel = currentModel;
            currentModel = null;
            Map<String, String> workMap = new HashMap<>();
            workMap.put("21", tempModel);
            instance.loadDpValues(JSONObject.toJSONString(workMap));
            if (mPersenter != null) {
                mPersenter.sendDpValue("21", tempModel);
                // Only a group returning from rhythm mode waits for confirmation through the
                // timeout loop.
                if (isGroupLamp && isFromRhythm) {
                    isFromRhythm = false;
                    timeoutHandler.sendEmptyMessage(0x1111);
                    showLoadingDialog();
                }
            }
        }
    }

    // 切换碎片
    private void switchFragment(String modeStr, boolean isOnShow) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_linear_layout);
        // Rhythm mode has no fragment of its own and is shown as white.
        if ("music".equals(modeStr)) {
            modeStr = "white";
        }
        // Because && binds tighter than ||, needRestoreView alone is enough to route through
        // resolveMode, even with no fragment present.
        if (fragment != null && isOnShow || LampFunctionInfoConfig.needRestoreView) {
            modeStr = resolveMode(modeStr, fragment);
        }
        if ("white".equals(modeStr)) {
            workMode = 1;
            // The fragment is rebuilt for a new device, a different fragment type, or needRefresh.
            // Otherwise the existing white fragment only gets new values, and the method returns
            // before switch visibility is touched.
            if (isNewDevice || !(fragment instanceof WhiteLightFragment) || needRefresh) {
                if (needRefresh) {
                    needRefresh = false;
                }
                isNewDevice = false;
                // A rebuilt fragment starts with controls enabled, clearing any disabled state
                // left by the old one.
                isControlEnabled = true;
                isSceneDown = false;
                // Recomputes the white values from dp "22" and "23" before the fragment reads them
                // through getColourHsv.
                setWhiteColorAtModel();
                selectWhiteTab();
                WhiteLightFragment whiteLightFragment = new WhiteLightFragment();
                whiteLightFragment.setSwitchOn(isSwitchOn);
                float[] hsv = LampConfigManager.getInstance().getColourHsv();
                if (hsv != null) {
                    whiteLightFragment.setHsv(hsv, isInitialSend);
                }
                FrameLayout view = findViewById(R.id.fragment_linear_layout);
                // The commit is posted so the container has been measured and its width and height
                // can be given to the fragment. It is skipped once state is saved or the manager
                // is destroyed, where commit() would throw.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!(fragmentManager.isStateSaved() || fragmentManager.isDestroyed())) {
                            LogUtil.debug("LampColorPalette", "LampMainActivity 白光 view.getHeight(): " + view.getHeight() + " view.getWidth(): " + view.getWidth());
                            whiteLightFragment.setViewSize(new int[]{view.getWidth(), view.getHeight()});
                            transaction.replace(R.id.fragment_linear_layout, whiteLightFragment);
                            transaction.commit();
                        }
                    }
                });
            } else {
                setWhiteColorAtModel();
                float[] hsv = LampConfigManager.getInstance().getColourHsv();
                if (hsv != null) {
                    ((WhiteLightFragment) fragment).updateHsv(hsv);
                }
                return;
            }
        } else if ("colour".equals(modeStr)) {
            workMode = 2;
            if (isNewDevice || !(fragment instanceof ColorLightFragment) || needRefresh) {
                if (needRefresh) {
                    needRefresh = false;
                }
                isNewDevice = false;
                isControlEnabled = true;
                isSceneDown = false;
                setColorAtModel();
                selectColorTab();
                ColorLightFragment colorLightFragment = new ColorLightFragment();
                colorLightFragment.setRootVisible(isSwitchOn);
                // The colour fragment is built from the range values that setColorAtModel has just
                // parsed from dp "24".
                float[] hsvRange = LampConfigManager.getInstance().getColourHsvRange();
                if (hsvRange != null) {
                    LogUtil.debug("LinkLamp", "彩光切换 floats[0]: " + hsvRange[0] + " floats[1]: " + hsvRange[1] + " floats[2]: " + hsvRange[2]);
                    colorLightFragment.setColor(hsvRange, isInitialSend);
                }
                FrameLayout view = findViewById(R.id.fragment_linear_layout);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!(fragmentManager.isStateSaved() || fragmentManager.isDestroyed())) {
                            LogUtil.debug("LampColorPalette", "LampMainActivity 彩光 view.getHeight(): " + view.getHeight() + ", view.getWidth(): " + view.getWidth());
                            colorLightFragment.setLayoutSize(new int[]{view.getWidth(), view.getHeight()});
                            transaction.replace(R.id.fragment_linear_layout, colorLightFragment);
                            transaction.commit();
                        }
                    }
                });
            } else {
                setColorAtModel();
                float[] hsvRange = LampConfigManager.getInstance().getColourHsvRange();
                if (hsvRange != null) {
                    ((ColorLightFragment) fragment).updateBrightness(hsvRange);
                }
                return;
            }
        } else if ("scene".equals(modeStr)) {
            workMode = 3;
            // The scene fragment ignores isNewDevice and is committed at once, since it needs no
            // container size. It starts hidden when the lamp is off.
            if (!(fragment instanceof SceneFragment) || needRefresh) {
                if (needRefresh) {
                    needRefresh = false;
                }
                if (!isSwitchOn) {
                    isSceneDown = true;
                } else {
                    isSceneDown = false;
                }
                selectSceneTab();
                SceneFragment sceneFragment = new SceneFragment();
                sceneFragment.setHidden(isSceneDown);
                transaction.replace(R.id.fragment_linear_layout, sceneFragment);
                transaction.commit();
            } else {
                return;
            }
        }
        // Reached only after a new fragment was set up, or when the mode matched none of the three
        // cases, in which case the previous workMode decides.
        if (workMode == 3) {
            switchConstraintLayout.setVisibility(View.GONE);
        } else {
            switchConstraintLayout.setVisibility(View.VISIBLE);
        }
    }

    // 解析模式
    private String resolveMode(String modeStr, Fragment fragment) {
        // For a new device the requested mode is kept. Only white and colour mark the view as
        // restored.
        if (isNewIntentFlow) {
            if ("white".equals(modeStr)) {
                modeStr = "white";
                LampFunctionInfoConfig.isViewRestored = true;
            } else if ("colour".equals(modeStr)) {
                modeStr = "colour";
                LampFunctionInfoConfig.isViewRestored = true;
            } else if ("scene".equals(modeStr)) {
                modeStr = "scene";
            }
        } else {
            // Otherwise the mode of the fragment already shown wins over the reported mode, so
            // returning to the screen keeps the current tab. With no fragment, the mode passes
            // through unchanged.
            if (fragment instanceof ColorLightFragment) {
                modeStr = "colour";
                LampFunctionInfoConfig.isViewRestored = true;
            } else if (fragment instanceof WhiteLightFragment) {
                modeStr = "white";
                LampFunctionInfoConfig.isViewRestored = true;
            } else if (fragment instanceof SceneFragment) {
                modeStr = "scene";
            }
        }

        return modeStr;
    }

    // 发送默认值
    public void sendDefaultValue() {
        // Runs only for groups and only once per activity instance, then re-sends the stored white
        // or colour values as direct dp writes.
        if (!isGroupLamp) {
            return;
        }
        LogUtil.debug("LinkLamp", "sendDefaultValue isFirstInFragment: " + isFirstInFragment);
        if (!isFirstInFragment) {
            isFirstInFragment = true;
        } else {
            return;
        }
        String model = LampConfigManager.getInstance().getDpValue("21");
        // In scene or any other mode, nothing is sent.
        if ("white".equals(model)) {
            sendWhiteValue(LampConfigManager.getInstance().getColourHsv(), true, true);
        } else if ("colour".equals(model)) {
            sendHsvValue(LampConfigManager.getInstance().getColourHsvRange(), true, true, false);
        }
    }

    private void setWhiteColorAtModel() {
        LampConfigManager lampConfigManager = LampConfigManager.getInstance();
        String brightness = lampConfigManager.getDpValue("22");
        String temp = lampConfigManager.getDpValue("23");
        // Missing values default to "1000"; non-numeric values make parseInt throw.
        if (TextUtils.isEmpty(brightness)) {
            brightness = "1000";
        }
        if (TextUtils.isEmpty(temp)) {
            temp = "1000";
        }
        LogUtil.debug("LinkLamp", "LampMainActivity setTheColorAtModel color 白光 model 亮度: " + brightness + " 色温: " + temp);
        // Example: brightness "800" and temp "500" give {0.5, 0.8, 500}, and the temperature
        // colour is derived from 0.5.
        float hsv = Integer.parseInt(temp) / 1000F;
        float[] color = {hsv, Integer.parseInt(brightness) / 1000F, Integer.parseInt(temp)};
        lampConfigManager.setColourHsv(color);
        lampConfigManager.setTemperatureColor(NumberCommonUtil.colorTemperatureToRgb(hsv));
    }

    private void setColorAtModel() {
        LampConfigManager lampConfigManager = LampConfigManager.getInstance();
        String colorStr = lampConfigManager.getDpValue("24");
        // An empty dp "24" falls back to a fixed 12-character default before parsing.
        if (TextUtils.isEmpty(colorStr)) {
            colorStr = "016803e803e8";
        }
        LogUtil.debug("LinkLamp", "setTheColorAtModel color 彩光 model colorData: " + colorStr);
        float[] floats = NumberCommonUtil.parseColorParts(colorStr);
        lampConfigManager.setColourHsvRange(floats);
        LogUtil.debug("LinkLamp", "彩光保存颜色 hsv[0]: " + floats[0] + " hsv[1]: " + floats[1] + " hsv[2]: " + floats[2]);
    }

    // 更新倒计时UI
    private void updateCountDown() {
        // Groups have no countdown.
        if (isGroupLamp) {
            return;
        }
        // Dp "26" holds seconds, and an empty value counts as 0.
        String timeStr = LampConfigManager.getInstance().getDpValue("26");
        int timeSeconds = 0;
        if (!TextUtils.isEmpty(timeStr)) {
            timeSeconds = Integer.parseInt(timeStr);
        }
        LogUtil.debug("LinkLamp", "LampMainActivity timeSeconds: " + timeSeconds);
        // Zero hides the countdown badge, shows the timer icon, and saves a fresh CountDownConfig
        // in place of the stored one.
        if (timeSeconds == 0) {
            timeDownImageView.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.INVISIBLE);
            CountDownManager.getInstance().saveConfig(new CountDownConfig());
        } else {
            countDownLayout.setVisibility(View.VISIBLE);
            ImageView imageView = findViewById(R.id.count_background_image_view);
            // Both branches hide the timer icon behind the badge; only the badge background and
            // text colour depend on power state.
            if (isSwitchOn) {
                timeDownImageView.setVisibility(View.INVISIBLE);
                imageView.setBackground(getDrawable(R.drawable.count_background_drawable));
                TextView textView = findViewById(R.id.count_time_show_text_view);
                textView.setTextColor(getResources().getColor(R.color.realme_lamp_tab_text_color));
                // Whole minutes by integer division: 125 s shows "2min", and anything under 60 s
                // shows "0min".
                textView.setText((timeSeconds / 60) + "min");
            } else {
                timeDownImageView.setVisibility(View.INVISIBLE);
                imageView.setBackground(getDrawable(R.drawable.count_switch_off_background_drawable));
                TextView textView = findViewById(R.id.count_time_show_text_view);
                textView.setTextColor(Color.WHITE);
                textView.setText((timeSeconds / 60) + "min");
            }
        }
    }

    // 设置开关视图
    private void setSwitchViews() {
        LogUtil.debug("LinkLampState", "setTheSwitchOnOrOffViews isOnShow: " + isOnShow);
        // Skipped while hidden or without a device; refreshDeviceState redraws on the next
        // onStart.
        if (!isOnShow) {
            return;
        }
        if (device == null) {
            return;
        }
        // The power state is re-read from the device manager on each call, which overrides values
        // set by hideControls or refreshDeviceState.
        isSwitchOn = LampDeviceManager.getInstance().isDevicePowerOn(device);
        LogUtil.debug("LinkLamp", "setTheSwitchOnOrOffViews isSwitchOn: " + isSwitchOn);
        LogUtil.debug("LinkLampState", "setTheSwitchOnOrOffViews isSwitchOn: " + isSwitchOn);
        // Off in scene mode sets isSceneDown so setSwitchOffViews shows the otherwise hidden
        // switch layout.
        if (!isSwitchOn) {
            if ("scene".equals(LampConfigManager.getInstance().getDpValue("21"))) {
                isSceneDown = true;
            }
        } else {
            if (workMode == 3) {
                switchConstraintLayout.setVisibility(View.GONE);
            } else {
                switchConstraintLayout.setVisibility(View.VISIBLE);
            }
            isSceneDown = false;
        }
        LogUtil.debug("LinkLamp", "setTheSwitchOnOrOffViews isAtSceneDown: " + isSceneDown);
        // Tabs update before the on or off visuals are applied; the off path then recolours the
        // status text.
        updateTitleAndTabs();
        showControls();
        if (isSwitchOn) {
            setSwitchOnViews();
        } else {
            setSwitchOffViews();
        }
    }

    // 更新标题颜色
    private void updateTitleColors(String key, boolean isDps) {
        LogUtil.debug("LinkLamp", "setTheTitleColors getWindow().getDecorView() isShow: " + (getWindow().getDecorView().getVisibility() == View.VISIBLE));
        LogUtil.debug("LinkLamp", "dp is:" + key);
        // The stored white values are recomputed first. An empty whiteDpKeys means an outside
        // change that is pushed to the current fragment; otherwise one entry is consumed as the
        // echo of a local send.
        if (key.equals("23") || key.equals("22")) {
            setWhiteColorAtModel();
            int whiteSize = whiteDpKeys.size();
            LogUtil.debug("LinkLamp", "setTheTitleColors ColorLightFragment 前 whiteBlockingQueue.size(): " + whiteSize);
            if (whiteSize == 0) {
                float[] floats = LampConfigManager.getInstance().getColourHsv();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_linear_layout);
                if (fragment == null) {
                    return;
                }
                // The white fragment gets all white values, while the colour fragment only takes
                // brightness from index 1.
                if (fragment instanceof WhiteLightFragment) {
                    ((WhiteLightFragment) fragment).setHsv(floats, isDps);
                } else if (fragment instanceof ColorLightFragment) {
                    ((ColorLightFragment) fragment).setBrightness(floats[1]);
                }
            } else {
                whiteDpKeys.poll();
                LogUtil.debug("LinkLamp", "setTheTitleColors ColorLightFragment 后 whiteBlockingQueue.size(): " + whiteDpKeys.size());
            }
        } else if (key.equals("24")) {
            setColorAtModel();
            int colorIndexSize = colorDpKeys.size();
            LogUtil.debug("LinkLamp", "setTheTitleColors ColorLightFragment 前 colorBlockingQueue.size(): " + colorIndexSize);
            // Same echo rule for colour: the white fragment only takes index 2 of the colour
            // range, and the colour fragment takes the whole range.
            if (colorIndexSize == 0) {
                float[] floats = LampConfigManager.getInstance().getColourHsvRange();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_linear_layout);
                if (fragment == null) {
                    return;
                }
                if (fragment instanceof WhiteLightFragment) {
                    ((WhiteLightFragment) fragment).updateBrightness(floats[2]);
                } else if (fragment instanceof ColorLightFragment) {
                    ((ColorLightFragment) fragment).setColor(floats, isDps);
                }
            } else {
                colorDpKeys.poll();
                LogUtil.debug("LinkLamp", "setTheTitleColors ColorLightFragment 后 colorBlockingQueue.size(): " + colorDpKeys.size());
            }
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Shown for features that virtual devices cannot use, such as the countdown.
     */
    private void showVirtualUnsupported() {
        showToast(com.lanmenix.iot.common.R.string.realme_virtual_can_not_function);
    }
}
