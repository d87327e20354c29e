/*
 * Runs a camera's alarm settings screen, which has message push, a timed alarm, motion, person and
 * sound toggles, and a sensitivity level. Once the widgets are found, initData reads the Device
 * from the "device_item" intent extra, binds it to the WarningSettingPresenter and fills the
 * widgets from presenter getters, while the push toggle is filled later from the
 * observeSportWarning stream. Every toggle tap goes through InnerEnableController, which checks
 * the network, shows a loading dialog and asks the presenter for the opposite of the current
 * checked state. Sensitivity is chosen in WarningSensitivitySelectActivity and comes back through
 * onActivityResult.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.core.util.Supplier;

import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.setting.present.WarningSettingPresenter;
import com.lanmenix.iot.camera.activity.setting.view.IWarningSettingView;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

public class WarningSettingActivity extends BasicCameraSettingActivity<WarningSettingPresenter> implements IWarningSettingView {

    ItemCommonToggleLayout messagePushToggle;
    ItemCommonToggleLayout peopleToggle;
    ItemCommonToggleLayout sportToggle;
    ItemCommonToggleLayout voiceToggle;
    /**
     * Set in loadDeviceSettings and used by the timer task and by the per-MAC push-permission key,
     * so those handlers depend on initData having run first.
     */
    Device device;

    /**
     * Lets onActivityResult tell the sensitivity picker's result apart from other results.
     */
    private final static int REQUEST_CODE_SENSITIVITY = 1;
    private ItemCommonLayout sensitivityItem;

    @Override
    public void initViews() {
        // loadDeviceSettings calls setOpen and setVisibility on these fields, so every
        // findViewById here must run before initData.
        initTitleView();
        initMessagePush();
        initTimingWarning();
        initSportWarning();
        initSensitivityItem();
        initPeopleWarning();
        initVoiceWarning();

    }


    @Override
    public void initData() {
        loadDeviceSettings();
    }

    /**
     * 显示人形检测
     */
    @Override
    public void onWarningEnabled() {
        sensitivityItem.setVisibility(View.VISIBLE);
        peopleToggle.setVisibility(View.VISIBLE);
    }

    public void setMessagePushOpen(boolean messagePushOpen) {
        this.messagePushToggle.setOpen(messagePushOpen);
    }

    /**
     * 设置当前灵敏度
     */
    @Override
    public void setSensitivity(int sensitivity) {
        // Maps 0, 1 and 2 to the low, middle and high labels; any other value, e.g. 3, leaves the
        // current text as it is.
        switch (sensitivity) {
            case 0:
                sensitivityItem.setValueText(getString(R.string.realme_camera_low_sensitivity_warning));
                break;
            case 1:
                sensitivityItem.setValueText(getString(R.string.realme_camera_middle_sensitivity_warning));
                break;
            case 2:
                sensitivityItem.setValueText(getString(R.string.realme_camera_high_sensitivity_warning));
                break;
            default:
                break;
        }

    }

    @Override
    public void updateToggle(ItemCommonToggleLayout toggleLayout, boolean open){
        // Sets the switch to the state the caller reports, not to the one the user asked for, and
        // closes the loading dialog opened in InnerEnableController.performToggle.
        toggleLayout.setOpen(open);
        dismissLoadingDialog();
    }

    @Override
    public void onToggleFailed() {
        // Leaves the switch in its previous state and only closes the dialog and shows a toast.
        dismissLoadingDialog();
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.link_share_accept_device_fail);
    }

    /**
     * 隐藏人形检测
     */
    @Override
    public void onWarningDisabled() {
        sensitivityItem.setVisibility(View.GONE);
        peopleToggle.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_warning_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a different request code or a missing Intent changes nothing.
        if (requestCode == REQUEST_CODE_SENSITIVITY && resultCode == Activity.RESULT_OK && data != null) {
            // If the extra is absent this falls back to 0, the low level.
            int oldValue = IntentUtils.getIntExtra(data, "KEY_WARNING_SENSITIVITY", 0);
            applySensitivity(oldValue);
        }
    }

    private void applySensitivity(int cursor) {
        // When the network is unavailable the chosen level is dropped without being stored.
        if (checkNetworkUnavailable()) {
            return;
        }
        // Only 0, 1 and 2 reach the presenter; any other value is ignored.
        switch (cursor) {
            case 0:
                ((WarningSettingPresenter) mPresenter).setSensitivityLevel(0);
                break;
            case 1:
                ((WarningSettingPresenter) mPresenter).setSensitivityLevel(1);
                break;
            case 2:
                ((WarningSettingPresenter) mPresenter).setSensitivityLevel(2);
                break;
            default:
                break;
        }
    }

    private void loadDeviceSettings() {
        // This has to run first, because the presenter binding, the timer task and the
        // push-permission key all read this device.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device_item");
        ((WarningSettingPresenter) mPresenter).bindDevice(device);
        // These flags are read synchronously from the bound presenter, while the push state
        // arrives asynchronously through the subscription below.
        boolean peopleOpen = ((WarningSettingPresenter) mPresenter).isPeopleWarningEnabled();
        boolean voiceOpen=((WarningSettingPresenter) mPresenter).isVoiceWarningEnabled();
        ((WarningSettingPresenter) mPresenter).observeSportWarning()
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(this::onAlarmPushResult, this::onLoadError);
        sportToggle.setOpen(peopleOpen);
        voiceToggle.setOpen(voiceOpen);
        int deviceSensitivity = ((WarningSettingPresenter) mPresenter).getSensitivityLevel();
        boolean sportWarningOpen = ((WarningSettingPresenter) mPresenter).isSportWarningEnabled();
        setSensitivity(deviceSensitivity);
        peopleToggle.setOpen(sportWarningOpen);
        // If the flag is false, the sensitivity item and the person toggle are hidden, and only
        // onWarningEnabled makes them visible again.
        if (!peopleOpen) {
            onWarningDisabled();
        }
    }

    /**
     * Receives the value emitted by observeSportWarning and sets the message-push switch with it;
     * no loading dialog is open at this point.
     */
    private void onAlarmPushResult(Boolean open) throws Exception {
        setMessagePushOpen(open);
    }

    /**
     * If the initial push-state load fails, a network-error toast is shown and the switch keeps
     * its layout default.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
        throwable.printStackTrace();
    }

    private void initVoiceWarning(){
        voiceToggle=(ItemCommonToggleLayout) findViewById(R.id.tl_voice_warning);
        // Asks the presenter for the opposite of the switch's current checked state and passes the
        // toggle so the result can be applied to it.
        voiceToggle.getSwitchButton().setEnableController(new InnerEnableController() {
            @Override
            void onToggle() {
                ((WarningSettingPresenter) mPresenter).setVoiceWarning(voiceToggle,!voiceToggle.isChecked());
            }
        });
    }

    private void initPeopleWarning() {
        peopleToggle = (ItemCommonToggleLayout) findViewById(R.id.tl_people_warning);
        peopleToggle.getSwitchButton().setEnableController(new InnerEnableController() {
            @Override
            void onToggle() {
                WarningSettingPresenter presen=(WarningSettingPresenter) mPresenter;
                presen.setPeopleWarning(peopleToggle,!peopleToggle.isChecked());
            }
        });
    }

    private void initSensitivityItem() {
        sensitivityItem = (ItemCommonLayout) findViewById(R.id.il_warning_sensitivity);
        sensitivityItem.setOnClickListener(this::openSensitivitySelect);
    }


    private void openSensitivitySelect(View view) {
        Intent intent = new Intent(this, WarningSensitivitySelectActivity.class);
        // Sends the current level under the same key that onActivityResult reads back.
        intent.putExtra("KEY_WARNING_SENSITIVITY", ((WarningSettingPresenter) mPresenter).getSensitivityLevel());
        startActivityForResult(intent, REQUEST_CODE_SENSITIVITY);
    }

    private void initTimingWarning() {
        ItemCommonLayout cmd_switch_info_push = (ItemCommonLayout) findViewById(R.id.il_timing_warning);
        cmd_switch_info_push.setOnClickListener(this::openTimingTask);
    }

    private void openTimingTask(View view) {
        // With no network the timer screen is not opened.
        if (checkNetworkUnavailable()) {
            return;
        }
        AIotRouterUtils.openTimerTask(device, "warning_timer_task_name",
                getString(R.string.realme_camera_timed_alarm),true);
    }

    private void initMessagePush() {
        messagePushToggle = (ItemCommonToggleLayout) findViewById(R.id.tl_warning_message_push);
        messagePushToggle.getSwitchButton().setEnableController(new InnerEnableController() {
            @Override
            void onToggle() {
                // Answers are stored per device MAC: onPushPermissionDenied stores -1 and
                // onPushPermissionAgreed stores 1, while 0 is the default when nothing is stored.
                // Only -1 opens the dialog and stops here. The loading dialog from performToggle
                // stays open, and both dialog buttons call setAlarmPush, whose callbacks close it.
                int status = MultiProcessSharedPreferences.getSharedPreferences(WarningSettingActivity.this, null).getInt("alarmPushAuthorizedStatus" + device.getMac(), 0);
                if (status == -1) {
                    {
                        showPushPermissionDialog();
                        return;
                    }
                }

                // A status of 0 or 1 goes straight to the push request.
                setAlarmPush(!messagePushToggle.isChecked());
            }
        });
    }


    private void initTitleView() {
        TitleView titleView = findViewById(R.id.tv_title_view);
        titleView.setBackButtonClickListener(this::onBackClicked);
    }


    private void onBackClicked(View v) {
        finish();
    }


    private void initSportWarning() {
        sportToggle = (ItemCommonToggleLayout) findViewById(R.id.tl_sport_warning);
        sportToggle.getSwitchButton().setEnableController(new InnerEnableController() {
            @Override
            void onToggle() {
                WarningSettingPresenter presen=(WarningSettingPresenter) mPresenter;
                presen.setSportWarning(sportToggle,!sportToggle.isChecked());
            }
        });
    }

    /**
     * The negative button leads to onPushPermissionDenied and the positive button to
     * onPushPermissionAgreed.
     */
    final void showPushPermissionDialog() {
        new CommonDialog.Builder(this)
                .setMessage(R.string.realme_camera_alarm_push_permission_tip_new)
                .setNegativeButton(R.string.realme_camera_alarm_push_permission_deny, this::onPushPermissionDenied)
                .setPositiveButton(R.string.realme_camera_alarm_push_permission_agree, this::onPushPermissionAgreed)
                .create().show();
    }

    /**
     * Requests push off, records the denial as -1 for this MAC and sets the switch off right away,
     * without waiting for the request result.
     */
    private void onPushPermissionDenied(DialogInterface dialogInterface, int which) {
        setAlarmPush(false);
        MultiProcessSharedPreferences.getSharedPreferences(this, null).put("alarmPushAuthorizedStatus" + device.getMac(), -1);
        dialogInterface.dismiss();
        messagePushToggle.setOpen(false);
    }

    /**
     * Records consent as 1; the switch is updated later, when onAlarmPushSaved receives the
     * result.
     */
    private void onPushPermissionAgreed(DialogInterface dialogInterface, int which) {
        setAlarmPush(true);
        MultiProcessSharedPreferences.getSharedPreferences(this, null).put("alarmPushAuthorizedStatus" + device.getMac(), 1);
        dialogInterface.dismiss();
    }


    /**
     * The subscription is disposed with the screen's lifecycle. On success the switch takes the
     * emitted value, and on an error onToggleFailed closes the dialog and leaves the switch
     * unchanged.
     */
    private void setAlarmPush(boolean open) {
        ((WarningSettingPresenter) mPresenter).observeToggleState(messagePushToggle,open)
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(this::onAlarmPushSaved, this::onAlarmPushError);
    }

    private void onAlarmPushSaved(Boolean open) throws Exception {
        updateToggle(messagePushToggle, open);
    }

    private void onAlarmPushError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        onToggleFailed();
    }

    /**
     * Used as the switch button's enable controller, and each subclass supplies only the presenter
     * call in onToggle.
     */
    abstract class  InnerEnableController implements Supplier {

        @Override
        public Object get() {
            return performToggle();
        }

        /**
         * With no network, this returns false before the loading dialog is shown, so there is
         * nothing to dismiss.
         */
        public Boolean performToggle() {
            if (checkNetworkUnavailable()) {
                return false;
            }
            // The dialog is shown before onToggle so that it is already up when the request
            // starts, and a result callback has to close it.
            showLoadingDialog();
            onToggle();
            // Both paths return false, so the switch's own state does not come from this value; it
            // is set through setOpen or updateToggle instead.
            return false;
        }

        abstract void onToggle();
    }
}
