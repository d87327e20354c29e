/*
 * Manages which extra functions (weather, watch, music, find phone) appear in the bracelet's menu
 * list, with each toggle mapped to a numeric item id. The list is loaded from CacheStore and
 * snapshotted into originalItems, and the toggles add or remove ids through updateItem. On exit,
 * if the list differs from the snapshot and canRemoveItem accepts its size, commitSettings pushes
 * enabled switch configs for find-phone and music and uploads the list; a successful upload caches
 * it. functionInfo arrives asynchronously from a connection hook and only selects which message
 * the size checks show. Weather must pass a permission dialog, and music needs
 * notification-listener access.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.model.SupportFunctionInfo;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigUploader;
import com.lanmenix.iot.bracelet.detail.presenter.LongSitPresent;
import com.lanmenix.iot.bracelet.detail.view.LongSitView;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.bracelet.util.PermissionUtil;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.MenuList;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

import java.util.Arrays;

@CreatePresenter(presenter = LongSitPresent.class)
public class CoolMoreFunActivity extends BaseMvpActivity<LongSitPresent, LongSitView> implements LongSitView {
  TitleView titleView;
  ItemCommonToggleLayout weatherToggle;
  ItemCommonToggleLayout watchToggle;
  ItemCommonToggleLayout musicToggle;
  ItemCommonToggleLayout findToggle;
  DeviceConfigPresenterCard configCard;
  MenuList menuList;
  Dialog permissionDialog;
  private SupportFunctionInfo functionInfo;
  /**
   * Snapshot of the menu at load time, compared against the live list to detect edits.
   */
  private Integer[] originalItems;

  @Override
  public int getDefaultLayoutResId() {
    return R.layout.sp_activity_more_fun;
  }

  /**
   * Refuses any addition once the list holds two items; both branches test the same size and
   * differ only in the message shown.
   */
  private boolean canAddItem() {
    if (functionInfo != null && functionInfo.ex_table_main7_choice_use) {
      if (menuList.items.size() == 2) {
        showToast(R.string.cool_more_fun_more_tips);
        return false;
      }
    } else {
      if (menuList.items.size() == 2) {
        showToast(R.string.band_cool_more_fun_tips);
        return false;
      }
    }
    return true;
  }

  /**
   * With the flag set, a list of zero to two items passes; without it, exactly two are required.
   */
  private boolean canRemoveItem() {
    if (functionInfo != null && functionInfo.ex_table_main7_choice_use) {
      if (menuList.items.size() > 2) {
        showToast(R.string.cool_more_fun_more_tips);
        return false;
      }
    } else {
      if (menuList.items.size() != 2) {
        showToast(R.string.band_cool_more_fun_tips);
        return false;
      }
    }
    return true;
  }

  @Override
  protected void showNotificationPermissionDialog(int requestCode) {
    // Opens the system notification-listener settings; the request code comes back in
    // onActivityResult.
    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    intent.putExtra("android.intent.extra.PACKAGE_NAME", getPackageName());
    startActivityForResult(intent, requestCode);
  }

  @Override
  public void setupViews() {
    titleView = findViewById(R.id.titleLayout);
    weatherToggle = findViewById(R.id.link__item_weather);
    watchToggle = findViewById(R.id.link__item_watch);
    musicToggle = findViewById(R.id.link__item_music);
    findToggle = findViewById(R.id.link__item_find);
    titleView.setCenterText(getString(R.string.cool_more_fun_set));

    // Opening does not touch the list here; the id is added only after the dialog's button or a
    // granted permission, so the switch call below is reached only when closing.
    weatherToggle.setOnToggleListener((v, isOpen) -> {
      if (isOpen) {
        if (!canAddItem()) {
          weatherToggle.setOpen(false);
          return;
        }
        showWeatherPermissionDialog();
        return;
      } else {
        updateItem(Integer.valueOf(10), false);
      }
      DeviceHelper.setWeatherSwitch(weatherToggle.isOpen());
    });
    watchToggle.setOnToggleListener((v, isOpen) -> {
      if (isOpen) {
        if (!canAddItem()) {
          watchToggle.setOpen(false);
          return;
        }
      }
      updateItem(Integer.valueOf(7), isOpen);
      DeviceHelper.setWatchSwitch(watchToggle.isOpen());
    });
    musicToggle.setOnToggleListener((v, isOpen) -> {
      Logger.info("sui", "switch = " + isOpen + "---notify = " + isNotificationListenerEnabled());
      if (isOpen) {
        if (!canAddItem()) {
          musicToggle.setOpen(false);
          return;
        }
        // Without notification-listener access, the toggle is reset and the settings screen opens
        // with request code 36.
        if (!isNotificationListenerEnabled()) {
          musicToggle.setOpen(false);
          showNotificationPermissionDialog(36);
          return;
        }
      }
      updateItem(Integer.valueOf(6), isOpen);
      DeviceHelper.setMusicSwitch(musicToggle.isOpen());
    });
    findToggle.setOnToggleListener((v, isOpen) -> {
      if (isOpen) {
        if (!canAddItem()) {
          findToggle.setOpen(false);
          return;
        }
      }
      updateItem(Integer.valueOf(12), isOpen);
      DeviceHelper.setFindPhoneSwitch(findToggle.isOpen());
    });

    // The toggles are preset from the cached list; ids not listed here are kept in the list but
    // have no toggle.
    menuList = CacheStore.getMenuList();
    originalItems = menuList.items.toArray(new Integer[menuList.items.size()]);

    for (Integer it : menuList.items) {
      if (it.intValue() == 10) {
        weatherToggle.setOpen(true);
      } else if (it.intValue() == 7) {
        watchToggle.setOpen(true);
      } else if (it.intValue() == 6) {
        musicToggle.setOpen(true);
      } else if (it.intValue() == 12) {
        findToggle.setOpen(true);
      }
    }
    // Pushes the cached list to the device as soon as the screen opens, if the presenter is ready.
    commitSettings();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Caches the current, possibly unsent, list whenever state is saved.
    CacheStore.saveMenuList(menuList);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 36 is the request code used by the music toggle; returning with RESULT_OK switches music
    // back on.
    if (resultCode == RESULT_OK && requestCode == 36) {
      musicToggle.setOpen(true);
    }
  }

  @Override
  public void initData() {
    configCard = new DeviceConfigPresenterCard();
    BleDevice device = DeviceContract.getCurrentDevice();
    if (device == null) {
      return;
    }
    // Until this callback fires, functionInfo stays null and the size checks use the band
    // messages; when there is no device it is never set.
    BraceLetDeviceManager.getInstance().setConnectionHook(device, Integer.valueOf(3), new DeviceConfigContract.ConfigCallback() {
      @Override
      public void onSuccess(Object data) {
        functionInfo = (SupportFunctionInfo) data;
      }

      @Override
      public void onFail(Object error) {

      }
    });

  }

  @Override
  public void setupEvents() {
    titleView.setLeftClickListener(view -> onBackClick(view));
  }

  private void onBackClick(View view) {
    saveAndExit();
  }

  @Override
  public void onBackPressed() {
    saveAndExit();
  }

  private boolean hasMenuChanged() {
    // The comparison is order-sensitive: removing and re-adding weather turns [10, 7] into [7,
    // 10], which counts as changed.
    return !Arrays.deepEquals(originalItems, menuList.items.toArray());
  }

  private void saveAndExit() {
    // finish runs right after the uploads start and does not wait for their callbacks; a size that
    // canRemoveItem rejects skips the upload but still leaves.
    if (hasMenuChanged()) {
      if (canRemoveItem()) {
        commitSettings();
      }
    }
    finish();
  }

  private void pushMenuList() {
    // Success caches the list through onSyncSuccess; failure only dismisses the dialog and shows a
    // toast.
    ConfigUploader.uploadMenuList(menuList, new DeviceConfigContract.ConfigCallback() {
      @Override
      public void onSuccess(Object data) {
        Logger.info("sui", "set menu list success" + data);
        onSyncSuccess();
      }

      @Override
      public void onFail(Object error) {
        Logger.info("sui", "set menu list success" + error);
        onSyncFail("");
      }
    });
  }

  private void commitSettings() {
    // Does nothing when the presenter is not ready. Each find-phone or music entry first gets an
    // enabled switch config, then the whole list is uploaded.
    if (mPresenter.isReady()) {
      showLoadingDialog();
      for (Integer it : menuList.items) {
        if (it.intValue() == 12) {
          pushSwitch(SwitchConfig.SwitchType.FIND_PHONE);
        } else if (it.intValue() == 6) {
          pushSwitch(SwitchConfig.SwitchType.MUSIC_CONTROL);
        }
      }
      pushMenuList();
    }
  }

  private void pushSwitch(SwitchConfig.SwitchType type) {
    // Always sends enabled = true; nothing here sends a disabled config for functions removed from
    // the list.
    SwitchConfig switchConfig = new SwitchConfig();
    switchConfig.setType(type);
    switchConfig.setEnabled(true);
    Logger.info("sui", type + "setting switch");
    ConfigUploader.uploadSwitchConfig(switchConfig, new DeviceConfigContract.ConfigCallback() {
      @Override
      public void onSuccess(Object data) {
        Logger.info("sui", type + "setting switch success" + data);
      }

      @Override
      public void onFail(Object error) {
        Logger.info("sui", type + "setting switch onFail" + error);
        // A failed switch push closes the loading dialog and shows a toast; success only logs and
        // leaves the dialog for the menu upload.
        onSyncFail("");
      }
    });
  }

  @Override
  public void onSyncSuccess() {
    dismissLoadingDialog();
    CacheStore.saveMenuList(menuList);
  }

  @Override
  public void onSyncFail(String msg) {
    dismissLoadingDialog();
    showToast(R.string.syn_failed);
  }

  @Override
  public void requestPermissionsSuccess(int requestCode) {
    super.requestPermissionsSuccess(requestCode);
    // Request code 0 matches the weather permission request in showWeatherPermissionDialog, so a
    // grant turns weather on and opens its settings screen.
    if (requestCode == 0) {
      weatherToggle.setOpen(true);
      updateItem(Integer.valueOf(10), true);
      DeviceHelper.setWeatherSwitch(true);
      Intent intent = new Intent(CoolMoreFunActivity.this, CoolWeatherActivity.class);
      startActivity(intent);
    }

  }

  @Override
  public void requestPermissionsFail(int requestCode) {
    super.requestPermissionsFail(requestCode);
    if (requestCode == 0) {
      updateItem(Integer.valueOf(10), false);
      weatherToggle.setOpen(false);
    }
  }

  void showWeatherPermissionDialog() {
    permissionDialog = createWeatherDialog(this, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        permissionDialog.dismiss();
        // With permission already granted, the result is the same as a later grant through
        // requestPermissionsSuccess.
        if (checkPermission(PermissionUtil.getWeatherPermissions())) {
          weatherToggle.setOpen(true);
          updateItem(Integer.valueOf(10), true);
          DeviceHelper.setWeatherSwitch(true);
          Intent intent = new Intent(CoolMoreFunActivity.this, CoolWeatherActivity.class);
          startActivity(intent);
        } else {
          requestPermissions(0, PermissionUtil.getWeatherPermissions());
        }
      }
    });
    // Turning the toggle off runs its listener, which reports the switch as off.
    permissionDialog.setOnCancelListener(dialog -> weatherToggle.setOpen(false));
    permissionDialog.show();
  }

  public static Dialog createWeatherDialog(Activity context, View.OnClickListener listener) {
    Dialog dialog = new Dialog(context, R.style.dialog);
    dialog.setContentView(R.layout.ls_weather_dialog_layout);
    dialog.setCanceledOnTouchOutside(false);
    if (dialog.getWindow() != null) {
      // The dialog is sized to 80% of the display width; for example, a 1080-pixel display gives
      // 864.
      dialog.getWindow().getAttributes().width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
    }
    dialog.findViewById(R.id.ls_go).setOnClickListener(listener);
    return dialog;
  }

  /**
   * Adding rechecks the size limit and skips ids already present, so there are no duplicates.
   */
  void updateItem(Integer id, boolean adding) {
    if (adding) {
      if (!canAddItem()) {
        return;
      }
      if (!menuList.items.contains(id)) {
        menuList.items.add(id);
      }
    } else {
      // Because id is an Integer, this calls List.remove(Object) and removes that value rather
      // than the entry at that index; a missing id is a no-op.
      menuList.items.remove(id);
    }
  }
}
