/*
 * Screen for editing a device's display name and saving it. initData reads the Device from the
 * "KEY_DEVICE" intent extra and pre-fills the field with its current show name. On save,
 * submitRename checks the input, shows a loading dialog and passes the name to
 * ResetDeviceNamePresenter. The presenter answers through onRenameSuccess, onRenameOffline or
 * onRenameFailed, and each first dismisses that dialog. Both success paths set the new show name
 * on the device, save it asynchronously, post event 119 with the device and then close the screen.
 */
package com.lanmenix.aiot.activity.setting;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.setting.presenter.ResetDeviceNamePresenter;
import com.lanmenix.aiot.activity.setting.view.IResetNamelView;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.remotecontroller.IotTextFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.EditUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeSupport;
import com.lanmenix.iot.common.widgets.TitleView;

@PhoneModeSupport(1)
public class SettingRenameActivity extends BaseActivity<ResetDeviceNamePresenter> implements
    IResetNamelView {
    /**
     * Device passed in through the intent. It is updated with the new show name when a rename
     * succeeds and is then saved back.
     */
    private Device device;
    private TitleView titleView;
    private EditText nameEdit;
    private ImageView clearIcon;

    @Override
    public void initData() {
        // Uses nameEdit below, so initViews must already have assigned the views before initData
        // runs.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        nameEdit.setFilters(EditUtils.createNameLengthFilters(this));
        nameEdit.setText(device.getShowName());
        // The hint falls back to the raw name when the transfer name is null or empty. For
        // example, with transfer name "" and name "Cam", the hint is "Cam".
        String name = TextUtils.isEmpty(device.getTransferName()) ? device.getName() : device
                .getTransferName();
        nameEdit.setHint(name);
        EditUtils.moveCursorToEnd(nameEdit);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_setting_rename;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        nameEdit = findViewById(R.id.et_reset_name);
        clearIcon = findViewById(R.id.iv_cancel_input);

        // Focuses the field and forces the soft keyboard open so the user can type at once.
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        titleView.setCenterText(getString(com.lanmenix.iot.common.R.string.realme_camera_device_name));
        titleView.setRightString(getString(com.lanmenix.iot.common.R.string.realme_camera_save));
        titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.common_theme_blue);
        titleView.getRightTextView().setTypeface(Typeface.DEFAULT);
    }
    @Override
    public void initEvents() {
        super.initEvents();
        titleView.setLeftClickListener(view -> onBackClicked(view));
        titleView.setRightTvListener(view -> onSaveClicked(view));
        clearIcon.setOnClickListener(view -> clearInput(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSaveClicked(View view) {
        submitRename();
    }

    private void clearInput(View view) {
        nameEdit.setText("");
    }

    @Override
    public void onRenameSuccess(final String name) {
        dismissLoadingDialog();
        device.setShowName(name);
        // The save is bound to this activity through AutoDisposeUtils, so the close step runs only
        // while that binding is live.
        DeviceHelper.saveDeviceAsync(this, device)
            .as(AutoDisposeUtils.autoDispose(this))
            .subscribe(r -> onDeviceRenameDone(r));
    }
    /**
     * The Boolean result is not checked, so the event is posted and the screen closes for either
     * value.
     */
    private void onDeviceRenameDone(Boolean result) throws Exception {
        EventBusHelper.post(119, device);
        finish();
    }

    @Override
    public void onRenameOffline(final String name) {
        dismissLoadingDialog();
        device.setShowName(name);
        // Offline path: the server rename did not happen, so only the local device record is saved
        // here. The rename command is then sent from notifyRemoteRename, which the presenter does
        // itself on the online path.
        DeviceHelper.saveDeviceDomainAsync(this, device, true, 0)
            .as(AutoDisposeUtils.autoDispose(this))
            .subscribe(success -> notifyRemoteRename(success));
    }
    private void notifyRemoteRename(Boolean result) throws Exception {
        EventBusHelper.post(119, device);
        IotTextFunction function = new IotTextFunction("EXTRA_DEVICE_RENAME",
                device.getShowName());
        RemoteControllerHelper.sendReceiverCommand(device, function);
        finish();
    }

    @Override
    public void onRenameFailed() {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_rename_device_fail);
    }

    /**
     * Empty input and a name identical to the current show name are rejected with a toast. The
     * match is exact and nothing is trimmed: "cam" differs from "Cam", and " " is sent as a new
     * name.
     */
    private void submitRename() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(com.lanmenix.iot.common.R.string.realme_common_rename_empty_tips);
            return;
        }
        if (name.equals(device.getShowName())) {
            showToast(com.lanmenix.iot.common.R.string.realme_common_rename_equals_tips);
            return;
        }
        showLoadingDialog();
        mPresenter.renameDevice(device, name);
    }
}
