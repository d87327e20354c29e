/*
 * Builds the camera settings screen for one device, passed in the intent as "device_item", and
 * sends each row's tap to a sub-screen, router target or dialog. initData binds the device to the
 * presenter, applies the shared-device restrictions and fills the rows. The presenter answers
 * through the view callbacks: setItemState and showFirmware store the firmware state, and
 * showLoading or showLoadError end the unbind flow. Most taps are dropped while the network is
 * unavailable. Event-bus messages and the OTA activity result update the fields and rows after the
 * screen is open.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.manager.camera.CameraManager;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.multi.logic.MultiUtils;
import com.lanmenix.iot.camera.activity.sdcard.SDCardHelper;
import com.lanmenix.iot.camera.activity.setting.present.DeviceDetailPresenter;
import com.lanmenix.iot.camera.activity.setting.view.IDeviceDetailView;
import com.lanmenix.iot.camera.dialog.TipViewDialog;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.LegalInfo;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.router.RouterUtils;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DeviceDetailActivity extends BasicCameraSettingActivity<DeviceDetailPresenter> implements
    IDeviceDetailView {

  /**
   * Passed to startActivityForResult when OTA starts, and matched in onActivityResult to clear the
   * update marker.
   */
  private final int REQUEST_CODE_OTA = 102;
  private final String logTag = "CameraDetailActivity";

  private Device device;
  IDeviceShareManager shareManager;
  private DfuFirmwareBeanRes firmwareInfo;
  /**
   * Set by setItemState from the presenter and cleared after the OTA screen returns RESULT_OK; it
   * decides whether tapping the update row starts OTA or shows an "already latest" toast.
   */
  private boolean hasNewFirmware;
  private CommonDialog unbindDialog;
  /**
   * True only while refreshItemValues calls setOpen on the status light, so that the switch
   * listener does not echo the stored value back to the presenter.
   */
  private boolean refreshingValues;

  private ItemCommonLayout nameItem;
  private ItemCommonToggleLayout ilStatusLight;
  private ItemCommonLayout macAddressItem;
  private ItemCommonLayout hardwareUpdateItem;
  private ItemCommonLayout shareItem;
  private ItemCommonToggleLayout mobileTrackingToggle;


  private void onDeviceNameClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    AIotRouterUtils.openSettingRename(device);
  }

  private void onPictureSettingClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    Intent intentPictureSetting = new Intent(this, PictureSettingActivity.class);
    intentPictureSetting.putExtra("device_item", device);
    startActivity(intentPictureSetting);
  }

  private void onWarningSettingClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    Intent intentWarningSetting = new Intent(this, WarningSettingActivity.class);
    intentWarningSetting.putExtra("device_item", device);
    startActivity(intentWarningSetting);
  }

  private void onCloudPlatformSettingClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    Intent intentCloudPlatformSetting = new Intent(this, CloudPlatformSettingActivity.class);
    intentCloudPlatformSetting.putExtra("device_item", device);
    startActivity(intentCloudPlatformSetting);
  }

  private void onStorageSettingClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    // The presenter supplies the SD card status code; values outside the handled cases fall to
    // default and the tap does nothing.
    int sdStatus = mPresenter.getSettingValue();
    // 1、3、4 可进入存储设置；2 为 SD 卡异常；5 为未插入 SD 卡
    switch (sdStatus) {
      case 1:
      case 3:
      case 4:
        Intent intent = new Intent(this, StorageSettingActivity.class);
        intent.putExtra("device_item", device);
        startActivity(intent);
        break;
      case 2:
        SDCardHelper.showSdCardExceptionDialog();
        break;
      case 5:
        ToastUtil.showInAppContext(getString(R.string.realme_camera_without_sdcard));
        break;
      default:
        break;
    }
  }

  private void onWebSettingClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    // Each entry is a "label@value" string, with the unknown text when the value is empty; for
    // example the IP row becomes the IP label, "@", then the address.
    ArrayList<String> arrayList = new ArrayList<>();
    String unknownStr = getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_unknown);

    // IP and time zone come from the device property map of the camera setting contract; a missing
    // key gives null, which TextUtils.isEmpty treats as unknown.
    Map<String, String> map = CameraSettingManager.getCameraSettingContract(device).getDeviceProperties();
    String ip = map.get("NET_INFO_ADDRESS");
    String timeZone = map.get("NET_INFO_TIMEZONE");

    int wifiSignalStrength = MainCameraVOHelper.getInstance().getDeviceStatus();

    String wifiSignalStrengthExp = unknownStr;
    //代表未知
    if (wifiSignalStrength != 0) {
      //正数为百分比，负数为 dBm
      wifiSignalStrengthExp = wifiSignalStrength > 0 ? wifiSignalStrength + "%" : wifiSignalStrength + "dBm";
    }
    String devID = device.getDeviceId();
    arrayList.add(getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_wifi_signal) + "@"
        + wifiSignalStrengthExp);
    arrayList.add(getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_ip_addr) + "@"
        + (TextUtils.isEmpty(ip) ? unknownStr : ip));
    arrayList.add(getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_timezone) + "@"
        + (TextUtils.isEmpty(timeZone) ? unknownStr : timeZone));
    arrayList.add(getString(com.lanmenix.iot.common.R.string.realme_camera_web_setting_dev_id) + "@"
        + (TextUtils.isEmpty(devID) ? unknownStr : devID));
    boolean isRelay = CameraUtils.isCameraProduct(device.getName());
    // The web info screen also gets the shared flag, the number of sub-camera VOs, the relay flag
    // from the device name check, and the device itself.
    ARouter.getInstance().build("/aiot/WebSettingInfoActivity")
         .withBoolean("WEB_SETTING_SHARE", CameraManager.getInstance()
             .getDeviceShareManager(device).isShared(device))
         .withInt("WEB_SETTING_DEVICE_COUNT", MultiUtils.getSubCameraVOs(device).size())
         .withBoolean("WEB_SETTING_RELAY", isRelay)
         .withStringArrayList("WEB_SETTING_INFO", arrayList)
         .withSerializable("KEY_DEVICE", device)
         .navigation();
  }

  private void onDeviceShareClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    AIotRouterUtils.openDeviceShare(device);
  }

  private void onTimeSwitchClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    AIotRouterUtils.openTimerTask(device, "timer_task_name",
            getString(com.lanmenix.iot.common.R.string.realme_common_timer_task), true);
  }

  private void onHardwareUpdateClick(View view) {
    // The network and connection checks run only when an update is pending; otherwise the tap just
    // shows the already-latest toast.
    if (hasNewFirmware) {
      if (checkNetworkUnavailable()) {
        return;
      }
      if (!CameraManager.getInstance().isDeviceConnected(device)) {
        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.device_no_connect));
        return;
      }
      // An implicit OTA intent limited to this app's package, carrying the firmware info last
      // stored by showFirmware and the device.
      Intent startOta = new Intent();
      startOta.setAction("com.lanmenix.link.ota.ACTION_START_OTA");
      startOta.setPackage(this.getPackageName());
      startOta.putExtra(OtaHelper.extraBean, firmwareInfo);
      startOta.putExtra(OtaHelper.extraDevice, device);
      startActivityForResult(startOta, REQUEST_CODE_OTA);
    } else {
      showToast(com.lanmenix.iot.common.R.string.realme_common_already_last);
    }
  }

  private void onUsingHelpClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    AIotRouterUtils.openDeviceFaq(this, device);
  }

  private void onLegalInformationClick(View view) {
    String lang = CameraUtils.getLanguage(this);
    // Any language other than "cn", ignoring case, falls back to "en"; for example "fr" gives the
    // page name realmeSmartCamHelp-en.html.
    if (!"cn".equalsIgnoreCase(lang)) {
      lang = "en";
    }
    String wiki_url = String.format(NetworkConstants.wikiUrl + "realmeSmartCamHelp-%1$s.html", lang);
    ArrayList<LegalInfo> legalInfos = new ArrayList<>();

    LegalInfo legalInfo = new LegalInfo();
    // Only a single legal entry is built, and it points at the help page URL worked out above.
    legalInfo.setLegalType(8);
    legalInfo.setNameResId(R.string.realme_camera_privacy_disclaimer);
    legalInfo.setTargetUrl(wiki_url);
    legalInfos.add(legalInfo);
    RouterUtils.openLegalInfoWithList(device, legalInfos);
  }

  private void onUnbindClick(View view) {
    if (checkNetworkUnavailable()) {
      return;
    }
    showUnbindDialog();
  }

  @Override
  public int getLayoutResID() {
    return R.layout.realme_camera_activity_device_detail;
  }

  @Override
  public void handleMessage(BaseMessage message) {
    super.handleMessage(message);
    // Type 119 copies only the show name from the message's Device into the local device and
    // refreshes the name row; type 118 closes the screen; other types are ignored here after the
    // superclass has handled them.
    switch (message.getType()) {
      case 119:
        Device changedDevice = (Device) message.getData();
        device.setShowName(changedDevice.getShowName());
        nameItem.setValueText(device.getShowName());
        break;
      case 118:
        finish();
        break;
      default:
        break;
    }
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results change nothing, so the red point stays until an OTA run returns
    // RESULT_OK.
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case REQUEST_CODE_OTA:
        hasNewFirmware = false;
        hardwareUpdateItem.setRedPointVisible(false);
        break;
      default:
    }
  }


  private void showUnbindDialog() {
    // The dialog is created once and reused; its title, message and buttons are set again on every
    // show.
    if (unbindDialog == null) {
      unbindDialog = new CommonDialog(this, CommonDialog.TYPE.TITLE_TEXT);
    }
    unbindDialog.setTitle(getString(com.lanmenix.iot.common.R.string.realme_common_unbind));
    unbindDialog.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_unbind_notice));

    unbindDialog.setYesButton(getString(com.lanmenix.iot.common.R.string.delete), this::unbindDevice);
    unbindDialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), this::dismissUnbindDialog);
    unbindDialog.show();
  }

  /**
   * Shows the loading dialog before asking the presenter to unbind; the presenter's result arrives
   * through showLoading on success or showLoadError on failure, and both dismiss it.
   */
  private void unbindDevice() {
    showLoadingDialog();
    mPresenter.unbindDevice();
  }

  private void dismissUnbindDialog() {
    unbindDialog.dismiss();
  }

  @Override
  public void initViews() {
    initTitleBar();

    nameItem = findViewById(R.id.il_device_name);
    nameItem.setOnClickListener(this::onDeviceNameClick);
    findViewById(R.id.il_time_switch).setOnClickListener(this::onTimeSwitchClick);

    ilStatusLight = findViewById(R.id.il_status_light);
    // Both switches take this activity as their enable controller, and the toggle listener
    // forwards every change straight to the presenter's setEnabled.
    ilStatusLight.getSwitchButton().setEnableController(this);
    // Checked changes are sent to the presenter, except changes caused by setOpen in
    // refreshItemValues.
    ilStatusLight.getSwitchButton().setOnCheckedChangeListener((com.lanmenix.iot.common.widgets.SwitchButton.OnCheckedChangeListener) (buttonView, isChecked) -> {
      if (!refreshingValues) {
        mPresenter.setPowerSwitch(isChecked);
      }
    });
    findViewById(R.id.il_picture_setting).setOnClickListener(this::onPictureSettingClick);
    findViewById(R.id.il_warning_setting).setOnClickListener(this::onWarningSettingClick);
    findViewById(R.id.il_cloud_platform_setting).setOnClickListener(this::onCloudPlatformSettingClick);
    findViewById(R.id.il_storage_setting).setOnClickListener(this::onStorageSettingClick);
    findViewById(R.id.il_web_setting).setOnClickListener(this::onWebSettingClick);
    mobileTrackingToggle = findViewById(R.id.tl_mobile_tracking);
    mobileTrackingToggle.getSwitchButton().setEnableController(this);
    mobileTrackingToggle.setOnToggleListener((switchButton, isOpen) -> {
      mPresenter.setEnabled(isOpen);
    });
    ItemCommonLayout ilCloudCalibration = findViewById(R.id.il_cloud_calibration);
    ilCloudCalibration.setOnClickListener(view -> showCloudCalibrationDialog());

    shareItem = findViewById(R.id.il_device_share);
    shareItem.setOnClickListener(this::onDeviceShareClick);
    macAddressItem = findViewById(R.id.il_mac_address);
    hardwareUpdateItem = findViewById(R.id.il_hardware_update);
    hardwareUpdateItem.setOnClickListener(this::onHardwareUpdateClick);
    findViewById(R.id.il_using_help).setOnClickListener(this::onUsingHelpClick);
    findViewById(R.id.il_legal_information).setOnClickListener(this::onLegalInformationClick);
    findViewById(R.id.tv_unbind).setOnClickListener(this::onUnbindClick);
  }


  @Override
  public void initData() {
    // The presenter must be bound before isModelBound is checked; if binding does not produce a
    // model the screen closes without filling any row.
    device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device_item");
    mPresenter.bindDevice(device);
    if (mPresenter.isModelBound()) {
      // applyShareState must run first, because it assigns shareManager and refreshItemValues
      // dereferences it.
      applyShareState();
      refreshItemValues();
    } else {
      finish();
    }
  }

  private void initTitleBar() {
    TitleView tvTitle = findViewById(R.id.tv_title_view);
    tvTitle.setBackButtonClickListener(view -> finish());
  }

  private void applyShareState() {
    shareManager = CameraManager.getInstance().getDeviceShareManager(device);
    // A shared device hides the share and firmware rows and turns the name row into a read-only
    // row with no arrow.
    if (shareManager.isShared(device)) {
      shareItem.setVisibility(View.GONE);
      hardwareUpdateItem.setVisibility(View.GONE);
      nameItem.setArrowDrawable(0);
      nameItem.setEnabled(false);
    }
  }

  private void refreshItemValues() {
    nameItem.setValueText(device.getShowName());
    macAddressItem.setValueText(mPresenter.getSerial());
    // The flag is raised only around this setOpen, so the status light listener ignores the change
    // it triggers; the mobile tracking toggle is set without this guard.
    refreshingValues = true;
    ilStatusLight.setOpen(mPresenter.isActive());
    refreshingValues = false;
    mobileTrackingToggle.setOpen(mPresenter.isEnabled());
    // Firmware info is requested only for devices that are not shared, which matches the firmware
    // row being hidden for shared devices.
    if (!shareManager.isShared(device)) {
      mPresenter.loadFirmwareInfo();
    }
  }

  @Override
  public void showFirmware(DfuFirmwareBeanRes firmwareInfo) {
    // Stored only, with no change to the UI; onHardwareUpdateClick later passes it to the OTA
    // screen.
    this.firmwareInfo = firmwareInfo;
  }

  @Override
  public void setItemState(String versionName, boolean hasNewFirmware) {
    // Shows the version text and red point, and records the pending flag that
    // onHardwareUpdateClick reads.
    hardwareUpdateItem.setValueText(versionName);
    hardwareUpdateItem.setRedPointVisible(hasNewFirmware);
    this.hasNewFirmware = hasNewFirmware;
  }

  @Override
  public void showLoading() {
    // Called on the unbind success path: shows the success toast, closes the loading dialog and
    // finishes the screen.
    showToast(com.lanmenix.iot.common.R.string.realme_common_unbind_succ);
    dismissLoadingDialog();
    finish();
  }

  @Override
  public void showLoadError() {
    // The unbind failed, so the screen stays open for a retry and only the loading dialog is
    // dismissed.
    showToast(com.lanmenix.iot.common.R.string.realme_camera_unbing_fail_and_retry);
    dismissLoadingDialog();
  }

  private void showCloudCalibrationDialog() {
    final TipViewDialog tipViewDialog = new TipViewDialog(getString(R.string.realme_camera_cloud_calibration),
        getString(R.string.realme_camera_cloud_calibration_des));
    tipViewDialog.show(getSupportFragmentManager(), "BD");
    tipViewDialog.setOnSureClickListener(v -> {
      // With no network the tip dialog closes at once and no timer or callback is set up.
      if (checkNetworkUnavailable()) {
        tipViewDialog.dismiss();
        return;
      }
      LogUtil.debug(logTag, "showLoadingDialog -> ");
      tipViewDialog.showLoading();
      // 20 秒后关闭加载框并提示校准完成
      final Disposable calibrationTimer = Observable.timer(20L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
          .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
          .subscribe(aLong -> {
            LogUtil.debug(logTag, "dismissLoadingDialog -> ");
            tipViewDialog.dismiss();
            showCalibrationFinishDialog();
          });
      // onSuccess only logs, so a successful result still waits for the timer; onFail disposes the
      // timer before it fires, which stops the finish dialog, and closes the tip dialog.
      mPresenter.setResultCallback(new IResultCallback() {
        @Override
        public void onSuccess() {
          LogUtil.debug(logTag, "setCloudCalibration -> onSuccess");
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
          LogUtil.debug(logTag, "setCloudCalibration -> onError");
          calibrationTimer.dispose();
          tipViewDialog.dismiss();
        }
      });
    });
  }

  private void showCalibrationFinishDialog() {
    // A new dialog is built each time the timer completes, and its only button closes it.
    new CommonDialog.Builder(this)
        .setTitle(R.string.realme_camera_cloud_calibration)
        .setMessage(R.string.realme_camera_cloud_calibration_finish)
        .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> {
          dialog.dismiss();
        }).create().show();
  }
}
