/*
 * Shows the alarms held in the shared AlarmListData and lets the user add, edit, toggle and delete
 * them, sending changes to the device through the presenter. initData requests the device
 * capability, which later sets maxAlarmCount, builds the adapter over the shared list, then
 * registers presenter callbacks and asks for a refresh and a sync. Presenter results come back
 * through showAlarms, showAlarmsWithState and showEmptyState. With device sync on, deletions are
 * only marked and just unsynced items are sent. With it off, items are removed locally and three
 * flags record changes until the user confirms saving on exit. A snapshot of on/off states lets a
 * toggle tell whether anything really differs.
 */
package com.lanmenix.iot.bracelet.setting.alarmremind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.adapter.CoolAlarmAdapter;
import com.lanmenix.iot.bracelet.detail.view.IAlarmHomeView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.AlarmUtil;
import com.lanmenix.iot.bracelet.util.TimeUtils;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@CreatePresenter(presenter = AlarmHomePresent.class)
public class CoolAlarmListActivity extends BaseBraceletActivity<AlarmHomePresent, IAlarmHomeView>
    implements IAlarmHomeView, IHealthDeviceDelegate.IDeviceCapabilityCallback {
  private TitleView titleView;
  private RecyclerView recyclerView;
  private int maxAlarmCount;
  private CoolAlarmAdapter adapter;
  /**
   * Package-private so AlarmRemindResultCallback can read it. It is the same object
   * SingleAlarmList hands out, so the list is shared rather than owned by this screen.
   */
  AlarmListData alarmListData;
  private SingleAlarmList singleAlarmList;
  /**
   * Both request codes reach onActivityResult, which decides what to do from the returned extras
   * rather than from the code.
   */
  private final int addRequestCode = 1001;
  private final int editRequestCode = 1002;
  private Drawable addIcon;
  /**
   * Set by local removals when device sync is off.
   */
  private boolean hasPendingChange = false;
  private RelativeLayout noDataLayout;
  private TextView describeView;
  /**
   * True while any alarm's on/off state differs from originalStates.
   */
  private boolean hasUnsavedChange = false;
  /**
   * Cleared in initData for the "ido" vendor. That switches removals to local deletes and makes
   * saveAlarms send the whole list, but only when a change flag is set.
   */
  private boolean useDeviceSync = true;
  /**
   * On/off states captured by snapshotStates after each load or save, one entry per alarm index.
   */
  private final List<Boolean> originalStates = new ArrayList<>();
  /**
   * Set when the edit screen returns a non-delete result.
   */
  private boolean hasResultChange = false;

  @Override
  public int getLayoutResID() {
    return R.layout.lx_activity_alarm_home;
  }

  @Override
  public void initViews() {
    titleView = findViewById(R.id.tv_cool_alarm_title);
    recyclerView = findViewById(R.id.lv_alarm);
    addIcon = getDrawable(R.drawable.ic_baseline_add_24);
    addIcon.setTint(getResColor(R.color.black_full));
    noDataLayout = findViewById(R.id.alarm_nodata);
    describeView = findViewById(R.id.alm_describe);

    titleView.setRightImgVisiable(true);
    titleView.setCenterText(getResources().getString(R.string.alarm_remind));
    titleView.setRightDrawable(addIcon);
    titleView.setRightClickListener(this::onRightClick);
  }

  private void onRightClick(View view) {
    openAddAlarm();
  }

  @Override
  public void initData() {
    super.initData();
    if (device == null) {
      LogUtil.debugAndSave("getCurBleDevice is null", LogPath.bugDir);
      finish();
      return;
    }
    // The result arrives in onDeviceCapabilityFetch. Until then maxAlarmCount is 0, so
    // openAddAlarm refuses every add and refreshUi greys the add icon, since any size is >= 0.
    BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
        .fetchCapability(device, false, this);
    if ("ido".equals(IotVendorManager.getVendor(device.getBluetoothName()))) {
      useDeviceSync = false;
    }
    singleAlarmList = SingleAlarmList.getInstance();
    alarmListData = singleAlarmList.getAlarmList();

    String[] alarmTypesStr = AlarmUtil.getAlarmTypes(this);
    int hourFormatType = TimeUtils.getHourFormatType(this);
    adapter = new CoolAlarmAdapter(this, alarmListData.getAlarms(), alarmTypesStr, hourFormatType);
    adapter.setDevice(device);
    adapter.setWatchMode(useDeviceSync);
    recyclerView.setAdapter(adapter);
    mPresenter.registerCallback();
    mPresenter.refreshAlarms(true);
    mPresenter.requestAlarmSync();
  }

  @Override
  public void onBackPressed() {
    // Empty list: in device-sync mode the screen closes without setting RESULT_OK. In local mode
    // it asks to save only if a removal or an edit result is pending.
    if (alarmListData.size() == 0) {
      if (useDeviceSync || (!hasPendingChange && !hasResultChange)) {
        super.onBackPressed();
      } else {
        showSaveDialog();
      }
      return;
    }
    // A non-empty list closes with RESULT_OK directly only when no change flag is set.
    if (hasPendingChange || hasUnsavedChange || hasResultChange) {
      showSaveDialog();
    } else {
      setResult(Activity.RESULT_OK);
      super.onBackPressed();
    }
  }

  @Override
  public void initEvents() {
    titleView.setLeftClickListener(this::onLeftClick);
    recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    // initData finishes early without a device and then leaves adapter unset.
    if (adapter == null) {
      return;
    }
    adapter.setOnItemClickListener(new CoolAlarmAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        if (isDestroyed() || isFinishing()) {
          return;
        }
        // The adapter can report a position the shared list no longer has, so out-of-range taps
        // are ignored.
        if (position < alarmListData.size() && position >= 0) {
          Intent intent = new Intent(CoolAlarmListActivity.this, CoolAddAlarmActivity.class);
          intent.putExtra("KEY_DEVICE", device);
          intent.putExtra("position", position);
          intent.putExtra("Alarm", alarmListData.getAlarm(position));
          intent.putExtra("WeekRepeat",
              adapter.getWeekRepeatDays(alarmListData.getAlarm(position)));
          intent.putExtra("addOrEdit", 4);
          startActivityForResult(intent, editRequestCode);
        }
      }

      @Override
      public void onSwitchChanged(boolean check, int position) {
        alarmListData.getAlarm(position).setOn_off(check);
        // The next fire date is recomputed for the new state, and setSyn(false) makes saveAlarms
        // include this alarm when device sync is on.
        int[] date = mPresenter.getNextAlarmDate(CoolAlarmListActivity.this,
            alarmListData.getAlarm(position));
        alarmListData.getAlarm(position).setYear(date[0]);
        alarmListData.getAlarm(position).setMonth(date[1]);
        alarmListData.getAlarm(position).setDay(date[2]);
        alarmListData.getAlarm(position).setSyn(false);

        // Compares each index with the snapshot and stops at the first difference. Snapshot [true,
        // false] against current [true, true] gives XOR true at index 1. If the sizes differ,
        // indexes cannot be matched, so the list counts as changed.
        if (alarmListData.size() == originalStates.size()) {
          for (int i = 0; i < originalStates.size(); i++) {
            hasUnsavedChange = originalStates.get(i) ^ alarmListData.getAlarm(i).getOn_off();
            if (hasUnsavedChange) {
              break;
            }
          }
        } else {
          hasUnsavedChange = true;
        }
        refreshUi();
        saveAlarms();
      }

      @Override
      public void onDelete(int position) {
        removeAlarm(position);
      }
    });
  }

  private void onLeftClick(View view) {
    onBackPressed();
  }

  private void removeAlarm(int position) {
    // An out-of-range position removes nothing but still sets hasPendingChange, so leaving the
    // screen will still prompt to save.
    if (!useDeviceSync) {
      if (position < alarmListData.getAlarms().size()) {
        alarmListData.removeAlarm(position);
      }
      hasPendingChange = true;
      refreshUi();
    } else {
      // Device-sync mode keeps the entry, marks it deleted and pushes it at once.
      alarmListData.markDeleted(position, true);
      saveAlarms();
    }
  }

  private void refreshUi() {
    int size = alarmListData.size();
    LogUtil.debugCallerAndSave("DBFF,size=" + size, LogPath.syncDir);
    if (size == 0) {
      noDataLayout.setVisibility(View.VISIBLE);
      describeView.setVisibility(View.INVISIBLE);
    } else {
      noDataLayout.setVisibility(View.GONE);
      describeView.setText(getString(R.string.band_app_alarm_hint, maxAlarmCount));
      describeView.setVisibility(View.VISIBLE);
    }
    // The adapter notify is posted rather than run inline. The visibility and icon updates below
    // therefore happen first.
    postHandler(this::refreshAdapter, 0);
    // The add icon is greyed once the list is full, for example 5 alarms when the device allows 5.
    if (size >= maxAlarmCount) {
      addIcon.setTint(getResColor(R.color.color_ccD6D6D6));
    } else {
      addIcon.setTint(getResColor(R.color.black_full));
    }
  }

  private void refreshAdapter() {
    LogUtil.debugCallerAndSave("notify dataList change>>>", LogPath.syncDir);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Only RESULT_OK with extras is handled. An IsDelete result removes the alarm at "pos", and
    // any other result is saved and becomes the new snapshot.
    if (resultCode == Activity.RESULT_OK) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        boolean isDelete = bundle.getBoolean("IsDelete");
        LogUtil.debugAndSave("isDelete" + isDelete, LogPath.sportDir);

        if (isDelete) {
          int pos = bundle.getInt("pos");
          LogUtil.debugAndSave("pos" + pos, LogPath.sportDir);
          removeAlarm(pos);
        } else {
          hasResultChange = true;
          saveAlarms();
          snapshotStates();
          refreshUi();
        }
      }
    }
  }

  private void openAddAlarm() {
    if (alarmListData.size() >= maxAlarmCount) {
      ToastUtil.showInAppContext(
          String.format(getString(R.string.add_alarm_limt), maxAlarmCount));
      return;
    }
    Intent intent = new Intent(this, CoolAddAlarmActivity.class);
    intent.putExtra("addOrEdit", 3);
    intent.putExtra("KEY_DEVICE", device);
    startActivityForResult(intent, addRequestCode);
  }

  @Override
  public void showAlarms(List<AlarmItem> alarms) {
    dismissLoadingDialog();
    if (alarms != null) {
      // A null list leaves the current alarms in place, but success is still shown and the change
      // flags are cleared.
      alarmListData.mergeSyncResult(alarms);
    }
    showToast(getString(R.string.syn_success));
    snapshotStates();
    resetChangeFlags();
    refreshUi();
  }

  @Override
  public void showEmptyState() {
    dismissLoadingDialog();
    showToast(getString(R.string.syn_failed));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mPresenter.unregisterCallback();
    if (singleAlarmList != null) {
      singleAlarmList.release();
    }
  }

  private void showSaveDialog() {
    CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
    dialog.setMessage(getString(R.string.save_tip));
    dialog.setYesButton(getString(R.string.yes),
        () -> onSaveConfirmed(dialog));
    dialog.setNoButton(getString(R.string.no), () -> onSaveCancelled(dialog));
    dialog.show();
  }

  private void onSaveConfirmed(CommonDialog dialog) {
    saveAlarms();
    dialog.dismiss();
    setResult(Activity.RESULT_OK);
    finish();
  }

  private void onSaveCancelled(CommonDialog dialog) {
    dialog.dismiss();
    setResult(Activity.RESULT_OK);
    finish();
  }

  private void saveAlarms() {
    // Copied so that dropping already-synced items does not touch the shared list.
    List<AlarmItem> syncList = new ArrayList<>(alarmListData.getAlarms());
    if (useDeviceSync) {
      // Iterates backwards so that removing an entry does not shift the items still to be checked.
      for (int i = syncList.size() - 1; i >= 0; i--) {
        if (syncList.get(i).isSyn()) {
          syncList.remove(i);
        }
      }
      if (syncList.size() == 0) {
        return;
      }
    }
    // In local mode the full list is sent only when at least one change flag is set.
    if (!useDeviceSync && !hasResultChange && !hasPendingChange && !hasUnsavedChange) {
      return;
    }
    // With no connection nothing is sent and no loading dialog is shown.
    if (mPresenter.checkConnected()) {
      showLoadingDialog();
      mPresenter.syncAlarms(syncList);
    }
  }

  @Override
  public void showAlarmsWithState(List<AlarmItem> alarms, boolean shouldSave) {
    alarmListData.clearAlarms();
    alarmListData.addAlarms(alarms);
    // Sorted in place using AlarmItem's natural order, so adapter positions follow that order.
    Collections.sort(alarmListData.getAlarms());
    snapshotStates();
    resetChangeFlags();
    refreshUi();
    if (shouldSave) {
      saveAlarms();
    }
  }

  private void snapshotStates() {
    originalStates.clear();
    originalStates.addAll(alarmListData.getOnOffStates());
  }

  private void resetChangeFlags() {
    hasUnsavedChange = false;
    hasPendingChange = false;
    hasResultChange = false;
  }

  @Override
  public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
    // Without a capability there is no alarm limit to enforce, so the screen closes.
    if (deviceCapability == null) {
      finish();
      return;
    }
    maxAlarmCount = deviceCapability.supportAlarmRemindsMaxSize;
    if (alarmListData != null) {
      // Only refreshes when initData has already set up the list. It runs on the UI thread because
      // refreshUi touches views.
      runOnUiThread(this::refreshUi);
    }
  }
}
