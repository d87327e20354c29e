/*
 * Builds the air purifier settings list from an XML preference screen, backed by its own
 * DeviceDetailPresenter made for the device in the activity's "KEY_DEVICE" extra.
 * onCreatePreferences binds every item, hides the sharing and OTA items for shared devices, and
 * applies offline mode. After that, the presenter's view callbacks (version, firmware, power
 * state, device info) and event-bus messages keep the items current. The four switches call the
 * presenter to set their state; turning off the beep and warning switches first needs a
 * confirmation dialog. onStart/onStop pair the device status listener, and onDestroy unregisters
 * the bus and detaches the presenter.
 */
package com.lanmenix.aiot.airpurifier.ui.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.heytap.nearx.uikit.widget.NearSwitch;
import com.heytap.nearx.uikit.widget.preference.NearJumpPreference;
import com.heytap.nearx.uikit.widget.preference.NearPreference;
import com.heytap.nearx.uikit.widget.preference.NearSwitchLoadingPreference;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.aiot.airpurifier.view.preference.RedDotPreference;
import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.LoadingDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusWrapper;
import com.lanmenix.iot.common.eventbus.IHandlerEventBus;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.router.RouterUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;

public class AirPurifierDeviceDetailFragment extends PreferenceFragmentCompat
        implements IDeviceDetailView, IHandlerEventBus {

    /**
     * Passed to startOta and matched in onActivityResult, which the activity forwards to this
     * fragment, to tell the OTA result apart.
     */
    private final int requestCode = 102;
    private NearSwitchLoadingPreference beepPreference;
    private NearSwitchLoadingPreference screenLightPreference;
    private NearSwitchLoadingPreference buttonLightPreference;
    private NearSwitchLoadingPreference warningRemindPreference;
    private NearJumpPreference namePreference;
    private NearPreference macPreference;
    private RedDotPreference otaPreference;
    private NearJumpPreference sharePreference;

    private DeviceDetailPresenter presenter;
    private Device device;
    private CommonDialog confirmDialog;
    private LoadingDialog loadingDialog;
    /**
     * Made in initDevice only when a device exists; null otherwise, which is why onDestroy checks
     * it.
     */
    EventBusWrapper eventBus;
    /**
     * Set by showVersion and read by onOtaClicked; it stays false until the presenter reports a
     * version, so an early tap only shows the up-to-date toast.
     */
    private boolean hasNewFirmware;
    /**
     * Stored by showFirmwareInfo and handed to startOta; it can still be null if the OTA item is
     * tapped before loadOtaInfo answers.
     */
    private DfuFirmwareBeanRes firmwareInfo;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.aiot_airpurifier_fragment_device_detail, rootKey);

        initDevice();
        // With no device, nothing is bound and every preference field stays null; onStart/onStop
        // rely on presenter also being null in this case to skip their work.
        if (device == null) {
            return;
        }
        initPreferences();
        initPreferenceVisibility();
        // Runs after initPreferenceVisibility so the name item of a shared device stays disabled;
        // applyOfflineMode skips it for shared devices.
        applyOfflineMode(IntentUtils.getBooleanExtra(getActivity().getIntent(), "is_local_mode", false));
    }

    public void initDevice() {
        // A missing device is logged and the activity is closed instead of showing an empty
        // screen.
        device = (Device) IntentUtils.getSerializableExtra(getActivity().getIntent(), "KEY_DEVICE");
        if (device == null) {
            LogUtil.debugCallerAndSave("device is null", LogPath.logDir);
            getActivity().finish();
            return;
        }
        presenter = new DeviceDetailPresenter();
        presenter.attachView(this);
        presenter.setDevice(device);
        eventBus = new EventBusWrapper();
        eventBus.register(this);
    }

    private void initPreferences() {
        initNameItem();
        initShareItem();
        initMacItem();
        initNetworkItem();
        initOtaItem();
        initUserHelperItem();
        initLawItem();
        initBeepSwitch();
        initScreenLightSwitch();
        initButtonLightSwitch();
        initWarningSwitch();
    }

    private void initPreferenceVisibility() {
        // Shared devices cannot be shared again, updated or renamed, so loadOtaInfo is only
        // requested for devices the user owns.
        if (presenter.isDeviceShared()) {
            sharePreference.setVisible(false);
            otaPreference.setVisible(false);
            namePreference.setEnabled(false);
        } else {
            presenter.loadOtaInfo();
        }
    }

    private void initNameItem() {
        namePreference = (NearJumpPreference) findPreference("item_name");
        namePreference.setAssignment(device.getShowName());
        namePreference.setOnPreferenceClickListener(this::onNameClicked);
    }

    /**
     * Each click handler returns false, which the preference framework takes as "not handled", so
     * default click handling still runs after the navigation.
     */
    private boolean onNameClicked(Preference preference) {
        if (hasNoNetwork()) {
            return false;
        }
        AIotRouterUtils.openSettingRename(device);
        return false;
    }

    private void initMacItem() {
        macPreference = (NearPreference) findPreference("item_mac");
        String deviceKey = presenter.getDeviceKey();
        macPreference.setSummary(deviceKey);
    }

    private void initOtaItem() {
        otaPreference = (RedDotPreference) findPreference("item_ota");
        otaPreference.setOnPreferenceClickListener(this::onOtaClicked);
    }

    /**
     * Checks network first, then starts OTA only when showVersion reported newer firmware;
     * otherwise a toast says it is already current.
     */
    private boolean onOtaClicked(Preference preference) {
        if (hasNoNetwork()) {
            return false;
        }
        if (hasNewFirmware) {
            AIotRouterUtils.startOta(getActivity(), device, firmwareInfo, requestCode);
        } else {
            ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_already_last);
        }
        return false;
    }

    private void initShareItem() {
        sharePreference = (NearJumpPreference) findPreference("item_share");
        sharePreference.setOnPreferenceClickListener(this::onShareClicked);
    }

    private boolean onShareClicked(Preference preference) {
        if (hasNoNetwork()) {
            return false;
        }
        AIotRouterUtils.openDeviceShare(device);
        return false;
    }

    private void initNetworkItem() {
        NearJumpPreference networkSettingPreference = (NearJumpPreference) findPreference("item_network_setting");
        networkSettingPreference.setOnPreferenceClickListener(this::onNetworkClicked);
    }

    /**
     * Opens a loading dialog that showDeviceInfoItems closes once the presenter delivers the info
     * list.
     */
    private boolean onNetworkClicked(Preference preference) {
        if (hasNoNetwork()) {
            return false;
        }
        showLoadingDialog();
        presenter.loadDeviceInfo();
        return false;
    }

    private void initUserHelperItem() {
        NearJumpPreference preference = (NearJumpPreference) findPreference("item_user_helper");
        preference.setOnPreferenceClickListener(this::onUserHelperClicked);
    }

    private boolean onUserHelperClicked(Preference preference) {
        if (hasNoNetwork()) {
            return false;
        }
        AIotRouterUtils.openDeviceFaq(getActivity(), device);
        return false;
    }

    private void initLawItem() {
        NearJumpPreference lawPreference = (NearJumpPreference) findPreference("item_law");
        lawPreference.setOnPreferenceClickListener(this::onLawClicked);
    }

    private boolean onLawClicked(Preference preference) {
        if (hasNoNetwork()) {
            return false;
        }
        RouterUtils.openLegalInfo(device);
        return false;
    }

    private void initBeepSwitch() {
        beepPreference = (NearSwitchLoadingPreference) findPreference("item_beep");
        beepPreference.setChecked(presenter.isSwitchStateOn(device));
        beepPreference.setOnLoadingStateChangedListener(new NearSwitch.OnLoadingStateChangedListener() {
            // isChecked() still holds the old value here: when it is on (turning off), the user
            // must confirm first and stateSwitch=true sends the confirmed change to
            // setSwitchState; when it is off, it is turned on at once.
            @Override
            public void onStartLoading() {
                if (beepPreference.isChecked()) {
                    showConfirmDialog(beepPreference, getString(R.string.aiot_airpurifier_beep_close_tips), true);
                } else {
                    presenter.setSwitchState(beepPreference, true);
                }
            }

            @Override
            public void onStopLoading() {

            }
        });
    }

    private void initScreenLightSwitch() {
        screenLightPreference = (NearSwitchLoadingPreference) findPreference("item_screen_light");
        screenLightPreference.setChecked(presenter.isSwitchOptionOn(device));
        screenLightPreference.setOnLoadingStateChangedListener(new NearSwitch.OnLoadingStateChangedListener() {
            @Override
            public void onStartLoading() {
                // Saved before the connectivity check so a blocked change can stop the spinner and
                // put the switch back exactly as it was.
                boolean wasChecked = screenLightPreference.isChecked();
                if (isDeviceOfflineBlocked()) {
                    screenLightPreference.stopLoading();
                    screenLightPreference.setChecked(wasChecked);
                    return;
                }
                // Sends the opposite of the old value, e.g. wasChecked=true requests false.
                presenter.setSwitchOption(screenLightPreference, !wasChecked);
            }

            @Override
            public void onStopLoading() {

            }
        });
    }

    private void initButtonLightSwitch() {
        buttonLightPreference = (NearSwitchLoadingPreference) findPreference("item_button_light");
        buttonLightPreference.setChecked(presenter.isSwitchModeOn(device));
        buttonLightPreference.setOnLoadingStateChangedListener(new NearSwitch.OnLoadingStateChangedListener() {
            @Override
            public void onStartLoading() {
                // Same blocking and restore steps as the screen light switch, sent to
                // setSwitchMode instead.
                boolean wasChecked = buttonLightPreference.isChecked();
                if (isDeviceOfflineBlocked()) {
                    buttonLightPreference.stopLoading();
                    buttonLightPreference.setChecked(wasChecked);
                    return;
                }
                presenter.setSwitchMode(buttonLightPreference, !wasChecked);
            }

            @Override
            public void onStopLoading() {

            }
        });
    }

    private void initWarningSwitch() {
        warningRemindPreference = (NearSwitchLoadingPreference) findPreference("item_warning_remind");
        warningRemindPreference.setChecked(presenter.isSwitchFeatureOn(device));
        warningRemindPreference.setOnLoadingStateChangedListener(new NearSwitch.OnLoadingStateChangedListener() {
            // Like the beep switch, but stateSwitch=false in the dialog sends the confirmed
            // turn-off to setSwitchFeature.
            @Override
            public void onStartLoading() {
                if (warningRemindPreference.isChecked()) {
                    showConfirmDialog(warningRemindPreference, getString(R.string.aiot_airpurifier_warning_remind_close_tips), false);
                } else {
                    presenter.setSwitchFeature(warningRemindPreference, true);
                }
            }

            @Override
            public void onStopLoading() {

            }
        });
    }

    @Override
    public void showFirmwareInfo(DfuFirmwareBeanRes firmwareInfo) {
        this.firmwareInfo = firmwareInfo;
    }

    @Override
    public void showVersion(String version, boolean hasNew) {
        // The red dot and hasNewFirmware are set together so the badge and the OTA click agree.
        otaPreference.setSummary(version);
        otaPreference.setRedDotShown(hasNew);
        hasNewFirmware = hasNew;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with this fragment's request code clears the update badge;
        // cancels and other requests leave it shown.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (this.requestCode == requestCode) {
            hasNewFirmware = false;
            otaPreference.setRedDotShown(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter == null) {
            return;
        }
        presenter.registerDevStatusListener(device);
        boolean isDeviceOnline = presenter.isPowerOn(device);
        showPowerState(isDeviceOnline);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter == null) {
            return;
        }
        presenter.unregisterDevStatusListener(device);
    }

    @Override
    public void showPowerState(boolean isPowerOn) {
        warningRemindPreference.setEnabled(isPowerOn);
        beepPreference.setEnabled(isPowerOn);
        buttonLightPreference.setEnabled(isPowerOn);
        screenLightPreference.setEnabled(isPowerOn);
    }

    @Override
    public void showSwitchError() {
        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
    }

    @Override
    public void showDeviceInfoItems(ArrayList<String> items) {
        dismissLoadingDialog();
        AIotRouterUtils.openWebSettingInfo(items);
    }

    @Override
    public void handleMessage(BaseMessage message) {
        // 10001 and 10002 switch offline mode on and off. 119 copies only the new show name from
        // the message's Device into this fragment's copy and its name item.
        switch (message.getType()) {
            case 10001:
                applyOfflineMode(true);
                break;
            case 10002:
                applyOfflineMode(false);
                break;
            case 119:
                Device updatedDevice = (Device) message.getData();
                device.setShowName(updatedDevice.getShowName());
                namePreference.setAssignment(device.getShowName());
                break;
            default:

        }
    }

    @Override
    public void onDeviceRemoved() {
    }

    @Override
    public void showUnbindFailure() {
    }

    /**
     * Returns true, after a toast, when there is no network, so callers can bail out in one line.
     */
    private boolean hasNoNetwork() {
        boolean available = NetworkUtil.isNetworkAvailable(getContext());
        if (!available) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }
        return !available;
    }

    // Blocks a switch change when there is neither a network nor a direct connection to the device
    private boolean isDeviceOfflineBlocked() {
        // Blocked only when both fail; a direct device connection alone lets a switch change
        // through without network.
        if (!NetworkUtil.isNetworkAvailable(getContext()) && !presenter.isDeviceConnected2(device)) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
            return true;
        }
        return false;
    }

    protected void dismissLoadingDialog() {
        // Checking that the activity is not finishing or destroyed stops a dismiss on a window
        // that is already torn down.
        if (loadingDialog != null
                && loadingDialog.isShowing()
                && !getActivity().isFinishing()
                && !getActivity().isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    protected void showLoadingDialog() {
        // Off the main looper it re-runs itself through ThreadUtil.execute rather than touching
        // the dialog from this thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.execute(this::showLoadingDialog);
            return;
        }
        // One dialog is made once and reused; the isShowing check stops a second show while it is
        // already up.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        if (eventBus != null) {
            eventBus.unregister();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * The shared dialog serves both beep and warning; the message and both button callbacks are
     * rebound on every call so they act on the switch that asked.
     */
    private void showConfirmDialog(NearSwitchLoadingPreference preference, String message, final boolean stateSwitch) {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(getContext(), CommonDialog.TYPE.TITLE_TEXT);
        }
        confirmDialog.setMessage(message);
        confirmDialog.setYesButton(getString(R.string.aiot_airpurifier_switch_confirm_close), () -> applyConfirmedSwitch(preference, stateSwitch));
        confirmDialog.setNoButton(getString(com.lanmenix.iot.common.R.string.realme_common_cancel), () -> revertSwitch(preference));
        confirmDialog.show();
        // Covers dismissal by back press or an outside tap, which neither button sees; the switch
        // is set back to on because this dialog only opens when turning off.
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                preference.stopLoading();
                preference.setChecked(true);
            }
        });
    }

    /**
     * The connectivity check is repeated after the user confirms; when blocked, the switch goes
     * back to on and nothing is sent.
     */
    private void applyConfirmedSwitch(NearSwitchLoadingPreference preference, boolean stateSwitch) {
        confirmDialog.dismiss();
        if (isDeviceOfflineBlocked()) {
            preference.stopLoading();
            preference.setChecked(true);
            return;
        }
        if (stateSwitch) {
            presenter.setSwitchState(preference, false);
        } else {
            presenter.setSwitchFeature(preference, false);
        }
    }

    /**
     * Stops the spinner and puts the switch back on, since the turn-off was refused.
     */
    private void revertSwitch(NearSwitchLoadingPreference preference) {
        preference.stopLoading();
        preference.setChecked(true);
        confirmDialog.dismiss();
    }

    // In offline mode the items that need the cloud are disabled
    private void applyOfflineMode(boolean isOfflineMode) {
        boolean needEnabled = !isOfflineMode;
        // Shared devices keep the name item disabled from initPreferenceVisibility, so going
        // online must not re-enable it.
        if (!presenter.isDeviceShared()) {
            namePreference.setEnabled(needEnabled);
        }
        otaPreference.setEnabled(needEnabled);
        sharePreference.setEnabled(needEnabled);
    }
}
