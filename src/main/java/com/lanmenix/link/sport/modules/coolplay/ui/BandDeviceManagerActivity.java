/*
 * Shows the settings screen for a connected band. Each row shows a value read from the presenter
 * or from preferences, and tapping a row either opens a detail screen or sends a change to the
 * device. Toggle rows flip at once and are flipped back when the band is disconnected, when a sync
 * is running, or when the presenter reports failure through the IDeviceManagerView callbacks.
 * Detail screens opened with a request code refresh their row in onActivityResult. Rebooting first
 * runs a data sync through the shared DeviceSynchPresenterCard and only then asks the presenter to
 * restart the device.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.prinono.app.comm.lib.sevice.IntelligentNotificationService;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.SharePreferenceUtils;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.InitPara;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.ItemCommonLayout;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBaseInfo;
import com.lanmenix.link.sport.modules.coolplay.entity.DfuRedEvent;
import com.lanmenix.link.sport.modules.coolplay.mvp.BandDeviceManagerPresenter;
import com.lanmenix.link.sport.modules.coolplay.mvp.IDeviceManagerView;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.DeviceSynchPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.LanguageUtil;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IDeviceManagerView so the presenter can report device info and the outcome of each
 * request, and View.OnClickListener so one handler serves all plain rows.
 */
public class BandDeviceManagerActivity extends BaseMvpActivity<BandDeviceManagerPresenter, IDeviceManagerView> implements IDeviceManagerView, View.OnClickListener {
    /**
     * Request codes for detail screens whose result refreshes a row. Each must stay distinct from
     * the others and from 1101 and 1102, because onActivityResult tells them apart by value alone.
     */
    static final int ALARM_CODE = 17;
    static final int NOTICE_CODE = 18;
    static final int DRINK_CODE = 19;
    static final int HEART_RATE_CODE = 20;
    static final int DISTURB_CODE = 21;
    static final int RAISE_CODE = 22;
    static final int AUTO_SPORT_CODE = 23;
    static final int DFU_CODE = 24;
    static final int WEEK_START_CODE = 25;
    ItemCommonLayout mDialLayout;
    ItemCommonToggleLayout mInCallLayout;
    ItemCommonToggleLayout mLongSitLayout;
    ItemCommonToggleLayout mNotificationLayout;
    ItemCommonToggleLayout mShowModeLayout;
    ItemCommonLayout mAlarmLayout;
    ItemCommonLayout mMsgRemindLayout;
    ItemCommonLayout mDrinkLayout;
    ItemCommonLayout mHRCheckLayout;
    ItemCommonLayout mNotDisturbLayout;
    ItemCommonLayout mFindPhoneLayout;
    ItemCommonLayout mSportModeLayout;
    ItemCommonLayout mUpWristLayout;
    ItemCommonLayout mAutoKnowSportLayout;
    ItemCommonLayout mTargetLayout;
    ItemCommonLayout mBrightnessLayout;
    ItemCommonLayout mLanguageLayout;
    ItemCommonLayout mWeatherLayout;
    ItemCommonLayout mHRzoneLayout;
    ItemCommonLayout mUnitSetLayout;
    ItemCommonLayout mWeekStartLayut;
    ItemCommonLayout mDeviceUpgradeLayout;
    ItemCommonLayout mRebootLayout;
    ItemCommonLayout mMacAddressLayout;
    TextView mTvUnbind;
    TitleView deviceTitleView;
    CommonDialog commonDialog;
    private TextView mKeepAliveView;
    /**
     * Request code passed to requestPermissions for the contacts permission that the incoming-call
     * toggle needs.
     */
    private static final int CALL_PHONE_PERMISSION = 1101;
    /**
     * Request code for the notification listener settings screen; its return is handled in the
     * non-RESULT_OK branch of onActivityResult.
     */
    private static final int NOTIFICATION_PERMISSION = 1102;
    ItemCommonLayout mThirdApp;
    /**
     * True while the firmware row shows its red point. In that state the row shows the saved new
     * version instead of the device's own, and a tap on the row may start an upgrade.
     */
    private boolean hasRed;
    /**
     * Null until the presenter first calls getDeviceBraceletInfo; the upgrade tap treats null the
     * same as too little energy.
     */
    private DeviceBaseInfo deviceBaseInfo;

    /**
     * Receives progress of the data sync that comes before a reboot; it is attached in
     * showRestartDeviceDialog and detached in onDestroy.
     */
    DeviceSynchPresenterCard.ISynchDeviceCallback iSynchDeviceCallback = new DeviceSynchPresenterCard.ISynchDeviceCallback() {
        @Override
        public void synchStart() {

        }

        @Override
        public void synchProgress(int progress) {
            // Progress is formatted into the sysning string, so the loading dialog text changes on
            // each step, e.g. 40 then 60.
            showLoadingDialog(getString(R.string.sysning, progress));
        }

        @Override
        public void synchFaild() {
            dismissLoadingDialog();
            showToast(R.string.syn_device_failed);
        }

        @Override
        public void synchSuccess() {
            // Shows 100 before waiting, so the dialog reads complete during the 3000 ms pause
            // before the restart request.
            showLoadingDialog(getString(R.string.sysning, 100));
            postHandler(() -> {
                /*数据同步完成后重启设备*/
                showLoadingDialog(getString(R.string.link_rebooting_device));
                // The outcome arrives in reStartDeviceSuccess or reStartDeviceFailed.
                mPresenter.reStartDevice();
            }, 3000);

        }
    };

    @Override
    public int setContent() {
        return R.layout.activity_band_device_manager;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so the DfuRedEvent subscriber only runs
        // while this screen exists.
        EventBusHelper.register(this);
        deviceTitleView = findViewById(R.id.deviceTitleView);
        mTvUnbind = findViewById(R.id.tv_unbind);
        mKeepAliveView = findViewById(R.id.link_keep_alive_View);
        mDialLayout = findViewById(R.id.link_DialLayout);
        mInCallLayout = findViewById(R.id.link_InCallRemindLayout);
        mLongSitLayout = findViewById(R.id.link_LongSitRemindLayout);
        mNotificationLayout = findViewById(R.id.link_NotificationSetLayout);
        mShowModeLayout = findViewById(R.id.link_ShowModelLayout);
        mAlarmLayout = findViewById(R.id.link_AlarmRemindLayout);
        mMsgRemindLayout = findViewById(R.id.link_MsgRemindLayout);
        mDrinkLayout = findViewById(R.id.link_DrinkRemindLayout);
        mHRCheckLayout = findViewById(R.id.link_HeartrateCheckLayout);
        mNotDisturbLayout = findViewById(R.id.link_NotDisturbLayout);
        mFindPhoneLayout = findViewById(R.id.link_FindPhoneLayout);
        mSportModeLayout = findViewById(R.id.link_SportModeLayout);
        mUpWristLayout = findViewById(R.id.link_UpWristLightLayout);
        mAutoKnowSportLayout = findViewById(R.id.link_AutoSportLayout);
        mTargetLayout = findViewById(R.id.link_TargetSetLayout);
        mBrightnessLayout = findViewById(R.id.link_BrightnessSetLayout);
        mLanguageLayout = findViewById(R.id.link_LanguageSetLayout);
        mWeatherLayout = findViewById(R.id.link_WeatherLayout);
        mHRzoneLayout = findViewById(R.id.link_HeartrateZoneSetLayout);
        mUnitSetLayout = findViewById(R.id.link_unitSetLayout);
        mWeekStartLayut = findViewById(R.id.link_weekStartLayout);
        mThirdApp = findViewById(R.id.link_ThirdApp);
        mDeviceUpgradeLayout = findViewById(R.id.link_DeviceUpdateLayout);
        mRebootLayout = findViewById(R.id.link_RebootLayout);
        mMacAddressLayout = (ItemCommonLayout) findViewById(R.id.link_MacAddressLayout);
        // The MAC row only displays a value and gets no click listener, so its arrow is hidden.
        mMacAddressLayout.hideArrow();
        // Initial switch states come from the presenter's stored values, not from a fresh read of
        // the band.
        mInCallLayout.setOpen(mPresenter.isOpenIncallRemind());
        mLongSitLayout.setOpen(mPresenter.isOpenLongSitRemind());
        // The notification toggle is always hidden, and its listener in initEvent does nothing.
        mNotificationLayout.setVisibility(View.GONE);
        // Support flags read from the database decide which rows stay visible.
        SupportFunctionInfo supportFunctionInfo = ProtocolUtils.getInstance().getFunctionInfosByDb();
        hideNotSupportFun(supportFunctionInfo);
    }

    private void hideNotSupportFun(SupportFunctionInfo supportFunctionInfo) {
        List<?> lgList = LanguageUtil.getLanguageList(supportFunctionInfo);
        // Zero or one language leaves nothing to choose, so the row is hidden; nothing in this
        // screen makes it visible again.
        if (lgList.size() <= 1) {
            /*如果是只有一种语言*/
            this.mLanguageLayout.setVisibility(View.GONE);
        }

        // The find-phone and weather rows follow the band's support flags in both directions.
        if (supportFunctionInfo.findPhone) {
            mFindPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            mFindPhoneLayout.setVisibility(View.GONE);
        }

        if (supportFunctionInfo.weather) {
            mWeatherLayout.setVisibility(View.VISIBLE);
        } else {
            mWeatherLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        deviceTitleView.setLeftClickListener(view -> finish());
        // The long-sit row always shows this fixed period; no value is read for it.
        mLongSitLayout.setDes("9:00-18:00");
        setAlarmValue();
        setValue(mMsgRemindLayout, mPresenter.getNoticeDomain().onOff);
        setValue(mNotDisturbLayout, mPresenter.getIsNotDisturb());
        setValue(mUpWristLayout, mPresenter.getIsUpHand());
        setValue(mDrinkLayout, mPresenter.getDrink().isOnOff());
        mShowModeLayout.setOpen(mPresenter.isOpenHorizontalMode());

        updateWeekStart();
        int heartRateMode = mPresenter.getHeartRateMode();
        /*
         * 心率检测模式：136(0x88) 显示自动，153(0x99) 显示间隔，其它显示手动
         * */
        if (heartRateMode == 136) {
            mHRCheckLayout.setValueText(getString(R.string.auto));
        } else if (heartRateMode == 153) {
            mHRCheckLayout.setValueText(getString(R.string.check_serial));
        } else {
            mHRCheckLayout.setValueText(getString(R.string.byhand));
        }

        // refreshUpgradeLayout right after applies whatever red-point flag is currently saved in
        // preferences.
        mPresenter.getDfuOnNormalMode();
        refreshUpgradeLayout();
    }

    /*设置闹钟值*/
    private void setAlarmValue() {
        // The row shows open when at least one alarm is on; an empty list or all alarms off gives
        // unopen. E.g. alarms off, on, off stops at the second and shows open.
        List<DongHaAlarm> list = mPresenter.getDongHaAlarm();
        boolean on = false;
        /*查看当前是否有闹钟的设置*/
        for (DongHaAlarm dongHaAlarm : list) {
            if (dongHaAlarm.getOn_off()) {
                on = dongHaAlarm.getOn_off();
                break;
            }
        }
        setValue(mAlarmLayout, on);
    }

    private void setValue(ItemCommonLayout layout, boolean on) {
        // Maps a boolean to the shared open or unopen label that every summary row uses.
        layout.setValueText(getString(on ? R.string.link_open : R.string.link_unopen));
    }

    @Override
    public void initEvent() {

        mTvUnbind.setOnClickListener(view -> {
            logClickEvent("deleteDevice");
            // A running sync blocks unbinding; isSyning also shows the warning toast.
            if (isSyning()) {
                return;
            }

            showMyDialog();
        });

        // Each toggle listener runs after the switch has already flipped, so checked is the new
        // state, and an exit that cancels the change sets the switch back with !checked.
        mInCallLayout.setOnToggleListener((button, checked) -> { /*来电提醒的Toggle Listener*/
            if (checked) {
                /*没有权限去动态申请权限*/
                if (!checkPermission(PermissionConstant.getContactPermission())) {
                    requestPermissions(CALL_PHONE_PERMISSION, PermissionConstant.getContactPermission());
                    return;
                }
                if (LibSDK.isGoolgePlay()) {  //Google版本还需要通知使用权
                    // Also returns with the switch left on; the return from the settings screen is
                    // handled under NOTIFICATION_PERMISSION in onActivityResult.
                    if (!isNotificationEnabled()) {
                        startNotification();
                        return;
                    }
                }
            }
            // Turning the switch off skips both permission checks, but any change is refused while
            // disconnected or syncing, and the switch is restored.
            if (!CommonUtil.isBleConnect() || isSyning()) {
                mInCallLayout.setOpen(!checked);
                return;
            }
            //请求数据
            showLoadingDialog();
            // setInCallRemindResult closes the loading dialog and flips the switch back if the
            // band rejects the change.
            mPresenter.setIncallRemind(checked);
        });

        mLongSitLayout.setOnToggleListener((button, checked) -> { /*久坐提醒的Toggle Listener*/
            if (!CommonUtil.isBleConnect() || isSyning()) {
                mLongSitLayout.setOpen(!checked);
                return;
            }

            //请求数据
            showLoadingDialog();
            // setLongSitRemindResult closes the dialog and reverts the switch on failure.
            mPresenter.setLongSitRemind(checked);

        });

        // 消息推送的Toggle Listener
        mNotificationLayout.setOnToggleListener((button, checked) -> {

        });

        mShowModeLayout.setOnToggleListener((button, checked) -> {
            if (!CommonUtil.isBleConnect() || isSyning()) {
                mShowModeLayout.setOpen(!checked);
                return;
            }


            showLoadingDialog();
            // 打开为1，关闭为2
            mPresenter.setDisplayMode(!checked ? 2 : 1);
        });

        // These rows share onClick, which dispatches on the view id.
        mDialLayout.setOnClickListener(this);
        mAlarmLayout.setOnClickListener(this);
        mMsgRemindLayout.setOnClickListener(this);
        mDrinkLayout.setOnClickListener(this);
        mHRCheckLayout.setOnClickListener(this);
        mNotDisturbLayout.setOnClickListener(this);
        mFindPhoneLayout.setOnClickListener(this);
        mSportModeLayout.setOnClickListener(this);
        mUpWristLayout.setOnClickListener(this);
        mAutoKnowSportLayout.setOnClickListener(this);
        mTargetLayout.setOnClickListener(this);
        mBrightnessLayout.setOnClickListener(this);
        mLanguageLayout.setOnClickListener(this);
        mWeatherLayout.setOnClickListener(this);
        mHRzoneLayout.setOnClickListener(this);
        mUnitSetLayout.setOnClickListener(this);
        mWeekStartLayut.setOnClickListener(this);
        mThirdApp.setOnClickListener(this);
        mDeviceUpgradeLayout.setOnClickListener(this);
        mRebootLayout.setOnClickListener(this);


        // Part of the hint text becomes a link to the keep-alive guide.
        String desContent = getResources().getString(R.string.band_keep_alive_hint_manager);
        String seeWord = getResources().getString(R.string.band_keep_alive_see);
        setSeeFuncValue(desContent, seeWord);

    }

    private void setSeeFuncValue(String desContent, String seeWord) {
        SpannableString spannableString = new SpannableString(desContent);
        // Lower-casing both strings makes the match case-insensitive; the span covers
        // seeWord.length() characters from the match.
        int start = desContent.toLowerCase().indexOf(seeWord.toLowerCase());
        if (start == -1) {
            // When the word is not found, the link falls back to the start of the text, e.g. a
            // four-letter word styles characters 0 to 4.
            start = 0;
        }
        int end = start + seeWord.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpAct(CoolKeepAliveActivity.class, -1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#456DF1"));
                ds.setUnderlineText(false);

            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mKeepAliveView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would not receive taps.
        mKeepAliveView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showMyDialog() {
        // The dialog is created once and reused; its texts and buttons are set again each time it
        // is shown.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
        }

        commonDialog.setTitleStr(getString(R.string.link_unbind_title));
        commonDialog.setMessage(getString(R.string.unbind_notice));
        commonDialog.setYesOnclickListener(getString(R.string.link_del), () -> {
            /*设备解绑*/
            showLoadingDialog();
            // unBindSuccess or unBindFailed closes both the loading dialog and this dialog.
            mPresenter.delDevice();

        });
        commonDialog.setNoOnclickListener(getString(R.string.link_cancel), () -> commonDialog.dismiss());

        commonDialog.show();
    }

    private void showRestartDeviceDialog() {
        // A new dialog is built on each tap, unlike the reused unbind dialog.
        CommonDialog rebootDialog = new CommonDialog(this);
        rebootDialog.setImage(R.mipmap.sp_ic_tip_reboot); //设置提示的图片

        rebootDialog.setMessage(getString(R.string.cool_reboot_tip)); //设置提示文本
        rebootDialog.setYesOnclickListener(getString(R.string.yes), () -> {
            // Starts at 0 percent; synchProgress then replaces the text as the sync advances.
            showLoadingDialog(getString(R.string.sysning, 0));
            rebootDialog.dismiss();
            /**先同步数据，同步成功后再重启设备*/
            DeviceSynchPresenterCard presenter = (DeviceSynchPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceSynchPresenterCard.class.getName());
            // Sets this screen's callback on the shared presenter before starting, so progress,
            // failure and success reach iSynchDeviceCallback.
            presenter.setiSynchDeviceCallback(iSynchDeviceCallback).startSynch();
        });
        rebootDialog.setNoOnclickListener(getString(R.string.no), () -> {
            rebootDialog.dismiss();
        });
        rebootDialog.show();
    }

    @Override
    public void getDeviceBraceletInfo(DeviceBaseInfo deviceBaseInfo) {

        this.deviceBaseInfo = deviceBaseInfo;
        deviceTitleView.setCenterText(deviceBaseInfo.getDeviceName());
        mMacAddressLayout.setValueText(deviceBaseInfo.getMac());
        if (!hasRed) {  //没有小红点时才显示设备版本，有小红点时显示已保存的新版本信息
            if (!TextUtils.isEmpty(deviceBaseInfo.getFirmwareVersion())) {
                // The display appends .0 to the stored version, e.g. 1.5 shows as 1.5.0; an empty
                // version leaves the previous text.
                mDeviceUpgradeLayout.setValueText(deviceBaseInfo.getFirmwareVersion() + ".0");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, so the name, MAC and version refresh whenever the user returns to
        // this screen.
        mPresenter.getDeviceBraceletInfo();
        refreshUpgradeLayout();
    }

    private void refreshUpgradeLayout() {
        /*获取是否有红点*/
        hasRed = (boolean) SPUtils.get("DFU_RED_POINT", false);
        mDeviceUpgradeLayout.showRedPoint(hasRed);
        if (hasRed) {
            // The saved version overrides the device version; if it is empty, the row keeps its
            // current text.
            String newWatchVersion = (String) SPUtils.get("DFU_UPDATE_VERSION", "");
            if (!TextUtils.isEmpty(newWatchVersion)) {
                mDeviceUpgradeLayout.setValueText(newWatchVersion + ".0");
            }
        }

    }

    @Override
    public void reStartDeviceSuccess() {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.restart_success));
        // Closes the screen after a restart; on failure the screen stays open.
        finish();
    }

    @Override
    public void reStartDeviceFailed(AGException error) {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.restart_fail));
    }


    @Override
    public void unBindSuccess() {
        dismissLoadingDialog();
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        showToast(R.string.device_unbind_suc);
        finish();
    }

    @Override
    public void unBindFailed() {
        dismissLoadingDialog();
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        showToast(R.string.device_unbind_failed);
    }

    @Override
    public void setInCallRemindResult(boolean isSuccess, AGException error) {
        dismissLoadingDialog();
        if (!isSuccess) {
            // Flipping the current state undoes the change the toggle listener made.
            mInCallLayout.setOpen(!mInCallLayout.isOpen());
        }
    }
    @Override
    public void setLongSitRemindResult(boolean isSuccess, AGException error) {
        dismissLoadingDialog();
        // This open check runs before any revert, so only attempts to turn the reminder on show a
        // toast, for success or failure; a failed turn-off is reverted with no message.
        if (mLongSitLayout.isOpen()) {/*如果开那么提示*/
            if (isSuccess) {
                showToast(R.string.band_set_success);
            } else {
                showToast(R.string.syn_failed);
            }
        }

        if (!isSuccess) {
            mLongSitLayout.setOpen(!mLongSitLayout.isOpen());
        }
    }

    @Override
    public void setDisplayModeResult(boolean isSuccess, AGException error) {
        dismissLoadingDialog();

        if (!isSuccess) {
            mShowModeLayout.setOpen(!mShowModeLayout.isOpen());
        }
    }


    /**
     * Reads the global flag and warns with a toast when it is set, so callers only need to return
     * on true.
     */
    private boolean isSyning() {
        if (GlobalPara.isSyning) {
            showToast(R.string.band_setting_warm_tip);
        }
        return GlobalPara.isSyning;
    }

    @Override
    public void onClick(View view) {
        // One guard covers every row: nothing opens while disconnected (with no message) or while
        // syncing (with a toast).
        if (!CommonUtil.isBleConnect() || isSyning()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.link_DialLayout) {
            jumpAct(CoolDialSetActivity.class, -1);
        } else if (id == R.id.link_AlarmRemindLayout) {
            jumpAct(CoolAlarmListActivity.class, ALARM_CODE);
        } else if (id == R.id.link_MsgRemindLayout) {
            jumpAct(CoolMsgReminderActivity.class, NOTICE_CODE);
        } else if (id == R.id.link_DrinkRemindLayout) {
            jumpAct(CoolDrinkRemindActivity.class, DRINK_CODE);
        } else if (id == R.id.link_HeartrateCheckLayout) {
            jumpAct(CoolHeartCheckTypeActivity.class, HEART_RATE_CODE);
        } else if (id == R.id.link_NotDisturbLayout) {
            jumpAct(CoolNotDisturbActivity.class, DISTURB_CODE);
        } else if (id == R.id.link_FindPhoneLayout) {
            jumpAct(CoolFindPhoneActivity.class, -1);
        } else if (id == R.id.link_SportModeLayout) {
            jumpAct(CoolSportTypeActivity.class, -1);
        } else if (id == R.id.link_UpWristLightLayout) {
            jumpAct(CoolUpHandLightActivity.class, RAISE_CODE);
        } else if (id == R.id.link_AutoSportLayout) {
            jumpAct(CoolAutoKnowSportActivity.class, AUTO_SPORT_CODE);
        } else if (id == R.id.link_TargetSetLayout) {
            jumpAct(TargetSettingActivity.class, -1);
        } else if (id == R.id.link_BrightnessSetLayout) {
            jumpAct(CoolBrightnessSetActivity.class, -1);
        } else if (id == R.id.link_LanguageSetLayout) {
            jumpAct(CoolLanguageActivity.class, -1);
        } else if (id == R.id.link_WeatherLayout) {
            jumpAct(CoolWeatherActivity.class, -1);
        } else if (id == R.id.link_HeartrateZoneSetLayout) {
            jumpAct(CoolHeartIntervalActivity.class, -1);
        }else if (id == R.id.link_unitSetLayout) {
            jumpAct(CoolUnitSetActivity.class, -1);
        }else if (id == R.id.link_weekStartLayout) {
            jumpAct(CoolWeekStartActivity.class, WEEK_START_CODE);
        }  else if (id == R.id.link_ThirdApp) {
            /*第三方应用界面*/
            Intent thirdComponentNameIntent = new Intent();
            // Opened by class name inside this app's package rather than by a class reference.
            thirdComponentNameIntent.setComponent(new ComponentName(getPackageName(), "com.lanmenix.ui.ThirdActivity"));
            startActivity(thirdComponentNameIntent);
        } else if (id == R.id.link_DeviceUpdateLayout) {
            /*固件升级操作：
             * 本地升级直接进入升级界面
             * 联网升级先判断是否有红点和电量
             * */
            if (InitPara.isLocalUpdate) {
                jumpAct(CoolDfuUpdateActivity.class, DFU_CODE);
                return;
            }

            /*联网模式下升级，判断电量是否可以进行OTA升级  */
            if (hasRed) {
                // An online upgrade needs both the red point and device energy above 30; exactly
                // 30, or no device info yet, shows the low-energy toast.
                if (deviceBaseInfo != null && deviceBaseInfo.getEnerge() > 30) {
                    jumpAct(CoolDfuUpdateActivity.class,DFU_CODE);
                }else {
                    showToast(R.string.cool_low_energy);
                }
                return;
            }
            // Without a red point, the tap only reports that the firmware is current.
            showToast(R.string.band_already_newest_version);
        } else if (id == R.id.link_RebootLayout) {
            /*提示重启设备
             * 先同步数据
             * 同步成功后再重启
             * */
            showRestartDeviceDialog();
        }
    }

    private void jumpAct(Class<?> target, int code) {
        // -1 marks screens whose result is not needed, so they are started without a request code.
        if (code == -1) {
            startActivity(new Intent(this, target));
        } else {
            startActivityForResult(new Intent(this, target), code);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Removing the callback stops the shared sync presenter from calling into this destroyed
        // screen; it runs even if no reboot was started.
        DeviceSynchPresenterCard presenter = (DeviceSynchPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceSynchPresenterCard.class.getName());
        presenter.removeiSynchDeviceCallback(iSynchDeviceCallback);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rows refresh only on RESULT_OK; a cancelled detail screen leaves its row as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == ALARM_CODE) {
                setAlarmValue();
            } else if (requestCode == NOTICE_CODE) {
                setValue(mMsgRemindLayout, mPresenter.getNoticeDomain().onOff);
            } else if (requestCode == DRINK_CODE) {
                setValue(mDrinkLayout, mPresenter.getDrink().isOnOff());
            } else if (requestCode == HEART_RATE_CODE) {
                // Same mode-to-label mapping as in initData.
                int heartRateMode = mPresenter.getHeartRateMode();
                if (heartRateMode == 136) {
                    mHRCheckLayout.setValueText(getString(R.string.auto));
                } else if (heartRateMode == 153) {
                    mHRCheckLayout.setValueText(getString(R.string.check_serial));
                } else {
                    mHRCheckLayout.setValueText(getString(R.string.byhand));
                }
            } else if (requestCode == DISTURB_CODE) {
                setValue(mNotDisturbLayout, mPresenter.getIsNotDisturb());
            } else if (requestCode == RAISE_CODE) {
                setValue(mUpWristLayout, mPresenter.getIsUpHand());
            } else if (requestCode == AUTO_SPORT_CODE) {
            } else if (requestCode == DFU_CODE) {
                // After the upgrade screen returns OK, the device info is fetched again, which
                // updates the version shown.
                mPresenter.getDeviceBraceletInfo();
            } else if (requestCode == WEEK_START_CODE) {
                updateWeekStart();
            }
        } else {
            // The notification settings return is handled here, outside the RESULT_OK branch.
            if (requestCode == NOTIFICATION_PERMISSION) {
                // The switch still holds the state the user chose, so isOpen() is the value to
                // send. Flipping it undoes that choice when access was not granted or the band is
                // disconnected.
                if (!CommonUtil.isBleConnect() || !isNotificationEnabled()) {
                    mInCallLayout.setOpen(!mInCallLayout.isOpen());
                    return;
                }

                //请求数据
                showLoadingDialog();
                mPresenter.setIncallRemind(mInCallLayout.isOpen());
            }
        }
    }
    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        LogUtil.d("来电提醒授权失败");
        // Any failed permission request flips the incoming-call switch back, since that toggle is
        // the only place here that calls requestPermissions.
        mInCallLayout.setOpen(!mInCallLayout.isOpen());
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        LogUtil.d("来电提醒授权成功");
        // With contacts granted, the isGoolgePlay case still needs notification access. Otherwise
        // the request is sent with the switch's current state.
        if (!isNotificationEnabled() && LibSDK.isGoolgePlay()) {
            startNotification();
        } else {
            if (!CommonUtil.isBleConnect()) {
                mInCallLayout.setOpen(!mInCallLayout.isOpen());
                return;
            }

            //请求数据
            showLoadingDialog();
            mPresenter.setIncallRemind(mInCallLayout.isOpen());
        }


    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void bleChangeState(BaseMessage event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dfuRedEventBus(DfuRedEvent event) {
        LogUtil.d(" 固件更新 的红点 " + event.isHasRed());
        // Only the red point changes here; the version text waits for the next
        // refreshUpgradeLayout or bracelet info.
        hasRed = event.isHasRed();
        mDeviceUpgradeLayout.showRedPoint(hasRed);
    }

    private void updateWeekStart() {
        String[] data = getResources().getStringArray(R.array.WeekStarts);
        // Saved 0 gives index 2, 1 gives 1, and 3 gives 0; any other value is used unchanged, e.g.
        // 2 stays 2. With nothing saved, the default 1 selects index 1.
        int index = SharePreferenceUtils.getInt("WEEK_START_INDEX", 1);
        switch (index) { //将保存的周起始值映射为 WeekStarts 数组下标
            case 0:
                index = 2;
                break;
            case 1:
                index = 1;
                break;
            case 3:
                index = 0;
                break;
            default:
                break;
        }
        mWeekStartLayut.setValueText(data[index]);
    }

    private boolean isNotificationEnabled() {
        // Reads the secure setting that lists enabled notification listeners and checks whether it
        // names IntelligentNotificationService; an unset or empty value counts as disabled.
        final String flat = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        LogUtil.d("enabledListeners:" + flat);
        if (!TextUtils.isEmpty(flat)) {
            return flat.contains(IntelligentNotificationService.class.getName());
        }
        return false;
    }

    /*开启"通知使用权"*/
    private void startNotification() {
        // Opened for a result so onActivityResult can check access again under
        // NOTIFICATION_PERMISSION.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivityForResult(intent, NOTIFICATION_PERMISSION);
    }

}
