/*
 * Shows the bracelet's alarms in a list and lets the user add, edit, switch and delete them
 * locally; the whole list is sent to the device only when the user saves. The working list alarms
 * and the parallel list weekRepeats are filled from the presenter in initData. They are changed by
 * the list callbacks and by results from CoolAddAlarmActivity, and they must stay aligned by index
 * because the adapter and item clicks read both by position. updateEmptyState switches between the
 * empty view and the list with its footer after every change. Saving calls mPresenter.setAlarms
 * and waits for onSyncSuccess or onSyncFailed, while a back press compares against the presenter's
 * copy to decide whether to ask first.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.adapter.AlarmListAdapter;
import com.lanmenix.iot.bracelet.detail.presenter.AlarmHomePresent;
import com.lanmenix.iot.bracelet.detail.view.AlarmHomeView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.DeviceTimeUtils;
import com.lanmenix.iot.bracelet.util.WeekUtils;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.utils.WeekUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 闹钟列表界面
 */
@CreatePresenter(presenter = AlarmHomePresent.class)
public class CoolAlarmListActivity extends BaseMvpActivity<AlarmHomePresent, AlarmHomeView> implements AlarmHomeView {

    protected TitleView titleView;
    protected ListView alarmListView;
    View addAlarmView;
    TextView saveView;
    private AlarmListAdapter adapter;

    /**
     * Working copy shown by the adapter; it is sorted on load and compared with the presenter's
     * list on back press.
     */
    private List<DongHaAlarm> alarms;
    private String[] weekNames;
    private int firstDayOfWeek;
    private View footerView;
    /**
     * Guards addFooterView so the footer is attached to the ListView at most once; after that it
     * is only shown or hidden.
     */
    private boolean footerAdded;
    /**
     * The two request codes tell add results from edit results apart in onActivityResult.
     */
    private int requestAddAlarm = 1001;
    private int requestEditAlarm = 1002;
    private boolean changed = false;
    /**
     * Set by deleteAlarm so a back press still asks to save, even when the remaining list compares
     * equal to the stored one.
     */
    private boolean deleted = false;
    /**
     * One repeat-flag array per alarm, at the same index as in alarms; for band devices the arrays
     * are reordered for display by fillWeekRepeats.
     */
    private List<boolean[]> weekRepeats = new ArrayList<>();
    /**
     * Holds the delete dialog so deleteAlarm and dismissDeleteDialog can close it.
     */
    private CommonDialog dialog;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_activity_alarm_home;
    }

    @Override
    public void setupEvents() {
        titleView.setLeftClickListener(this::onBackClick);

        saveView.setOnClickListener(this::onSaveClick);
        alarmListView.setOnItemLongClickListener(this::onItemLongClick);
        addAlarmView.setOnClickListener(this::onAddClick);
        alarmListView.setOnItemClickListener(this::onItemClick);
        adapter.setOnSwitchListener(this::onSwitchChanged);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSaveClick(View view) {
        saveOrExit();
    }

    /**
     * Deletion is offered only while the current device is connected. Returning true consumes the
     * long press in both cases, so the item click does not fire as well.
     */
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (BraceLetDeviceManager.getInstance().isConnected(DeviceContract.getCurrentDevice())) {
            showDeleteDialog(position);
        }
        return true;
    }

    private void onAddClick(View view) {
        openAddAlarm();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bound check skips the footer row, whose position equals alarms.size().
        if (position < alarms.size() && position >= 0) {
            Intent intent = new Intent(this, CoolAddAlarmActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("Alarm", alarms.get(position));
            intent.putExtra("WeekRepeat", weekRepeats.get(position));
            startActivityForResult(intent, requestEditAlarm);
        }
    }

    private void onSwitchChanged(boolean checked, int position) {
        alarms.get(position).setOn_off(checked);
        // The presenter returns the alarm's next date as year, month and day in slots 0 to 2, and
        // these are written back so the stored date follows the new on/off state.
        int[] nextTimes = mPresenter.computeAlarmTimes(this, alarms.get(position));
        alarms.get(position).setYear(nextTimes[0]);
        alarms.get(position).setMonth(nextTimes[1]);
        alarms.get(position).setDay(nextTimes[2]);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        weekNames = WeekUtils.getWeekNames(this);
        firstDayOfWeek = DeviceTimeUtils.getTimeFormat(this);
        alarms = mPresenter.getAlarms();
        // Sorting before fillWeekRepeats keeps weekRepeats in the same order as alarms.
        Collections.sort(alarms);
        fillWeekRepeats(alarms);
        adapter = new AlarmListAdapter(this, alarms, weekNames, firstDayOfWeek, weekRepeats);
        footerView = LayoutInflater.from(this).inflate(R.layout.lx_sp_add_alarm_footer, null);
        footerView.setOnClickListener(this::onFooterClick);
        // An empty list shows only the add view. Otherwise the save view and the footer appear,
        // and footerAdded records that the footer is attached.
        if (alarms.size() == 0) {
            addAlarmView.setVisibility(View.VISIBLE);
        } else {
            addAlarmView.setVisibility(View.GONE);
            saveView.setVisibility(View.VISIBLE);
            footerAdded = true;
            alarmListView.addFooterView(footerView);
        }
        alarmListView.setAdapter(adapter);
        // Paired with unregisterListener in onDestroy.
        mPresenter.registerListener();
    }

    private void onFooterClick(View view) {
        openAddAlarm();
    }

    /**
     * Appends one entry per alarm to weekRepeats without clearing it, so a caller that refills
     * must clear it first, as onAlarmsLoaded does. Null or empty input adds nothing, and the
     * device name is checked again for each alarm.
     */
    private void fillWeekRepeats(List<DongHaAlarm> alarmList) {
        BleDevice device = DeviceContract.getCurrentDevice();
        if (alarmList != null && alarmList.size() > 0) {
            int size = alarmList.size();
            for (int i = 0; i < size; i++) {
                // For a current device whose Bluetooth name contains "band" or matches BAND_NAME,
                // the stored repeat is converted by WeekUtil. All other devices use the
                // stored array as is.
                if (device != null && (device.getBluetoothName().toLowerCase().contains("band")
                        || device.getBluetoothName().equalsIgnoreCase(DeviceNames.BAND_NAME))) {
                    weekRepeats.add(WeekUtil.reorderWeekFlagsForDisplay(alarmList.get(i).getWeekRepeat()));
                } else {
                    weekRepeats.add(alarmList.get(i).getWeekRepeat());
                }
            }
        }
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.tv_cool_alarm_title);
        alarmListView = findViewById(R.id.lv_alarm);
        addAlarmView = findViewById(R.id.addAlarmTv);
        saveView = findViewById(R.id.saveTv);
        titleView.setCenterText(getResources().getString(R.string.alarm_remind));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result, or one without extras, leaves both lists unchanged.
        if (resultCode != RESULT_OK || data.getExtras() == null) {
            return;
        }

        DongHaAlarm currentAlarm = (DongHaAlarm) data.getExtras().getSerializable("alarm");
        boolean[] currentWeekRepeat = data.getExtras().getBooleanArray("WeekRepeat");

        // A new alarm is appended to the end of both lists without re-sorting, which keeps the two
        // lists aligned.
        if (requestCode == requestAddAlarm) {
            if (currentAlarm != null) {
                alarms.add(currentAlarm);
                weekRepeats.add(currentWeekRepeat);
            }
            updateEmptyState();

        } else if (requestCode == requestEditAlarm) {
            if (currentAlarm != null) {
                // The edited alarm replaces the entry at the returned pos; a missing pos (-1) or
                // one outside the list leaves both lists as they were.
                int pos = data.getIntExtra("pos", -1);
                if (pos > -1 && pos < alarms.size()) {
                    alarms.set(pos, currentAlarm);
                    weekRepeats.set(pos, currentWeekRepeat);
                }
            }
            updateEmptyState();
        }
    }

    private void openAddAlarm() {
        // At most 10 alarms. For example, with 10 already in the list the limit message is shown
        // with "10" and no screen opens.
        if (alarms.size() >= 10) {
            showToast(String.format(getString(R.string.add_alarm_limt), "10"));
            return;
        }
        Intent intent = new Intent(this, CoolAddAlarmActivity.class);
        intent.putExtra("addOrEdit", 3);
        startActivityForResult(intent, requestAddAlarm);
    }

    private void updateEmptyState() {
        if (alarms.size() == 0) {
            // When the list is empty the footer is hidden rather than removed, so footerAdded
            // stays true and a later add only makes it visible again.
            footerView.setVisibility(View.GONE);
            addAlarmView.setVisibility(View.VISIBLE);
            saveView.setVisibility(View.GONE);
        } else {
            addAlarmView.setVisibility(View.GONE);
            saveView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            if (!footerAdded) {
                footerAdded = true;
                alarmListView.addFooterView(footerView);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        // Every local alarm is marked synced before the screen closes with RESULT_OK.
        for (int i = 0; i < alarms.size(); i++) {
            alarms.get(i).setSyn(true);
        }
        showToast(getString(R.string.syn_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSyncFailed() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
    }

    @Override
    public void onAlarmsLoaded(List<DongHaAlarm> list) {
        // Refills the same list object that was handed to the adapter in initData, then rebuilds
        // weekRepeats from scratch to match it.
        alarms.clear();
        alarms.addAll(list);
        Collections.sort(alarms);
        weekRepeats.clear();
        fillWeekRepeats(alarms);
        updateEmptyState();
    }

    @Override
    public void onBackPressed() {
        // Both lists are sorted and then compared by their toString output, so any difference in
        // an alarm's string form counts as a change.
        Collections.sort(alarms);
        List<DongHaAlarm> list = mPresenter.getAlarms();
        Collections.sort(list);
        changed = !alarms.toString().equals(list.toString());
        if (changed || deleted) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unregisterListener();
    }


    /**
     * 显示删除 dialog
     */
    private void showDeleteDialog(int position) {
        // Kept in the dialog field so deleteAlarm can dismiss it after removing the entry.
        dialog = new CommonDialog(this);
        dialog.setContent(getResources().getString(R.string.sure_delete_alarm));
        dialog.setConfirmButton(getString(R.string.confirm), (CommonDialog.OnConfirmListener) () -> {
            deleteAlarm(position);
        });
        dialog.setCancelButton(getString(R.string.link_cancel), (CommonDialog.OnCancelListener) () -> {
            dismissDeleteDialog();
        });
        dialog.show();
    }

    private void deleteAlarm(int position) {
        // Both lists lose the entry at the same position so they stay aligned; the size checks
        // skip a position past either list's end.
        if (position < alarms.size()) {
            alarms.remove(alarms.get(position));
        }
        if (position < weekRepeats.size()) {
            weekRepeats.remove(weekRepeats.get(position));
        }
        updateEmptyState();
        deleted = true;
        dialog.dismiss();
    }

    private void dismissDeleteDialog() {
        dialog.dismiss();
    }


    /**
     * 显示保存dialog
     */
    private void showSaveDialog() {
        // A new local dialog is built each time: yes saves through saveOrExit, and no closes the
        // screen without sending anything.
        CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        dialog.setContent(getString(R.string.save_tip));
        dialog.setConfirmButton(getString(R.string.yes), (CommonDialog.OnConfirmListener) () -> saveAndExit(dialog));
        dialog.setCancelButton(getString(R.string.no), (CommonDialog.OnCancelListener) () -> discardAndExit(dialog));
        dialog.show();
    }

    private void saveAndExit(CommonDialog dialog) {
        saveOrExit();
        dialog.dismiss();
    }

    private void discardAndExit(CommonDialog dialog) {
        dialog.dismiss();
        finish();
    }

    private void saveOrExit() {
        // When connected, the list is sent and the screen stays open until onSyncSuccess or
        // onSyncFailed. When not connected, the screen simply closes without sending.
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog();
            mPresenter.setAlarms(alarms);
        } else {
            finish();
        }
        adapter.notifyDataSetChanged();
    }
}
