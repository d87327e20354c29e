/*
 * Shows the alarms read from the presenter and lets the user add, edit, toggle and delete them in
 * memory. Changes reach the device only when the user leaves the screen. `list` and `tempAlarms`
 * are parallel lists: index i of `tempAlarms` holds the display week-repeat array for alarm i, and
 * every add, edit and delete updates both. `initEvent` registers a listener on `alarmAdapter`,
 * which `initData` creates, so `initData` must run first. On back, the current list is compared
 * with the stored one. If it changed and Bluetooth is connected, `save` pushes it and the screen
 * finishes from `showSyncSucces` or `showSyncFail`.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.modules.coolplay.adapter.CoolAlarmAdapter;
import com.lanmenix.link.sport.modules.coolplay.mvp.AlarmHomePresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.IAlarmHomeView;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ExchangeSDKBeanUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.iot.bracelet.util.AlarmUtil;
import com.lanmenix.link.sport.util.WeekUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoolAlarmListActivity extends BaseMvpActivity<AlarmHomePresent, IAlarmHomeView> implements IAlarmHomeView {

    protected ListView lvAlarm;
    private CoolAlarmAdapter alarmAdapter;
    private String[] array;
    private int timeMode;//时间模式
    private View footerView;
    private boolean isAddFooter;
    private List<DongHaAlarm> list;
    /**
     * Read once when the class loads, from the stored function info; `addAlarm` refuses to open
     * the editor once the list reaches this size.
     */
    private static final int MAX = ProtocolUtils.getInstance().getFunctionInfosByDb().alarmCount;

    /**
     * Request codes that let `onActivityResult` tell an add result from an edit result.
     */
    private int ALARM_ADD_JUMP = 1001;
    private int ALARM_EDIT_JUMP = 1002;
    private boolean isModify = false;
    /**
     * Set after a confirmed deletion so that `onBackPressed` still saves even when the compared
     * strings come out equal.
     */
    private boolean isHaveDetele = false;
    private List<boolean[]> tempAlarms = new ArrayList<>();

    TextView addAlarmTv;
    protected TitleView tvTitle;
    public static final int ADD_ALARM = 3;
    public static final int EDIT_ALARM = 4;
    private CommonDialog deleteDialog;

    @Override
    public int setContent() {
        return R.layout.sp_activity_alarm_home;
    }

    @Override
    public void initEvent() {
        tvTitle.setLeftClickListener(v -> onBackPressed());
        // Deletion is offered only while Bluetooth is connected; returning true consumes the long
        // press so the item click does not also fire.
        lvAlarm.setOnItemLongClickListener((parent, view, position, id) -> {
            if (mPresenter.isBleConnect()) {
                deleteDialog(position);
            }
            return true;
        });

        addAlarmTv.setOnClickListener(v -> {
            logClickEvent("addAlarm");
            addAlarm();
        });

        lvAlarm.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores positions that have no alarm, such as one past the last item.
            if (position >= list.size() || position < 0) {
                return;
            }
            Intent intentAlarm = new Intent(CoolAlarmListActivity.this, CoolAddAlarmActivity.class);
            intentAlarm.putExtra("position", position);
            intentAlarm.putExtra("Alarm", list.get(
                    position));
            // The week-repeat array comes from the parallel list at the same index, so the editor
            // gets the display form rather than the raw alarm field.
            intentAlarm.putExtra("WeekRepeat", tempAlarms.get(position));
            startActivityForResult(intentAlarm, ALARM_EDIT_JUMP);
        });
        // Toggling an alarm also recomputes its date from `getAlarmTimes`, whose result is read as
        // year, month and day at indexes 0, 1 and 2.
        alarmAdapter.setItemChangeListener((enable, pos) -> {
            list.get(pos).setOn_off(enable);
            int[] alarmTimes = mPresenter.getAlarmTimes(CoolAlarmListActivity.this, list.get(pos));
            list.get(pos).setYear(alarmTimes[0]);
            list.get(pos).setMonth(alarmTimes[1]);
            list.get(pos).setDay(alarmTimes[2]);
            alarmAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initData() {
        array = AlarmUtil.getAlarmTypes(this);
        timeMode = TimeUtils.getTimeMode(this);
        list = mPresenter.getDongHaAlarm();
        // Sorted before `tempAlarms` is filled so that both lists share the same order.
        Collections.sort(list);

        convertDataBasedOnWeekStart(list);
        alarmAdapter = new CoolAlarmAdapter(this, list, array, timeMode, tempAlarms);

        footerView = LayoutInflater.from(this).inflate(R.layout.sp_add_alarm_footer, null);
        footerView.setOnClickListener(v -> {
            logClickEvent("addAlarm");
            addAlarm();
        });
        // An empty list shows the standalone add text; otherwise the footer row offers adding, and
        // `isAddFooter` records it so `updateList` never adds it twice.
        if (list.size() == 0) {
            addAlarmTv.setVisibility(View.VISIBLE);
        } else {
            addAlarmTv.setVisibility(View.GONE);
            isAddFooter = true;
            lvAlarm.addFooterView(footerView);
        }
        // The footer is added before the adapter is set because older platform versions only
        // accept footers added before `setAdapter`.
        lvAlarm.setAdapter(alarmAdapter);

    }

    private void convertDataBasedOnWeekStart(List<DongHaAlarm> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0, size = list.size(); i < size; i++) {
                LogUtil.d("闹钟信息1：" + ExchangeSDKBeanUtil.toAlarm(list.get(i)).toString());
                // One display week-repeat array per alarm, appended in list order.
                tempAlarms.add(WeekUtil.getDisplayWeekRepeat(list.get(i).getWeekRepeat()));
            }
        }
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_cool_alarm_title);
        lvAlarm = findViewById(R.id.lv_alarm);
        addAlarmTv = findViewById(R.id.addAlarmTv);
        tvTitle.setCenterText(getResources().getString(R.string.alarm_remind));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only `RESULT_OK` results are handled, and for those the returned intent is expected to
        // carry extras.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            DongHaAlarm dongHaAlarm = (DongHaAlarm) bundle.getSerializable("alarm");
            boolean[] weekRepeat2 = bundle.getBooleanArray("WeekRepeat");
            if (requestCode == ALARM_ADD_JUMP) {
                if (dongHaAlarm != null) {
                    // A new alarm is appended at the end; the list is sorted again only in
                    // `onBackPressed`.
                    list.add(dongHaAlarm);
                    tempAlarms.add(weekRepeat2);
                }
                updateList();
            } else if (requestCode == ALARM_EDIT_JUMP) {
                if (dongHaAlarm != null) {
                    // The editor returns the index it was given; a missing index (-1) or an
                    // out-of-range index leaves both lists unchanged.
                    int pos = data.getIntExtra("pos", -1);
                    if (pos > -1 && pos < list.size()) {
                        list.set(pos, dongHaAlarm);
                        tempAlarms.set(pos, weekRepeat2);
                    }
                }
                updateList();
            }
        }
    }

    private void addAlarm() {
        // For example, with `MAX` of 5 and five alarms present, only the limit toast appears.
        if (list.size() >= MAX) {
            showToast(String.format(getString(R.string.add_alarm_limt), MAX + ""));
            return;
        }
        Intent intentAlarm = new Intent(CoolAlarmListActivity.this,
                CoolAddAlarmActivity.class);
        intentAlarm.putExtra("addOrEdit", ADD_ALARM);
        startActivityForResult(intentAlarm, ALARM_ADD_JUMP);
    }

    private void updateList() {
        int count = list.size();
        // When the last alarm is removed, the footer is dropped and the standalone add text is
        // shown in its place.
        if (count == 0) {
            lvAlarm.removeFooterView(footerView);
            isAddFooter = false;
            if (count == 0) {
                addAlarmTv.setVisibility(View.VISIBLE);
            }
        } else {
            addAlarmTv.setVisibility(View.GONE);
            if (!isAddFooter) {
                isAddFooter = true;
                lvAlarm.addFooterView(footerView);
            }
        }
        alarmAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSyncSucces() {
        dismissLoadingDialog();
        for (int i = 0; i < list.size(); i++) {
            // Every alarm is marked as synced before the screen returns `RESULT_OK` to its caller.
            list.get(i).setSyn(true);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSyncFail() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Change detection compares the string forms of both sorted lists, so it depends on
        // `DongHaAlarm.toString` covering the alarm fields.
        Collections.sort(this.list);
        List oldList = mPresenter.getDongHaAlarm();
        Collections.sort(oldList);

        String newAlarms = list.toString();
        String oldStr = oldList.toString();
        isModify = !newAlarms.equals(oldStr);

        LogUtil.d("新闹钟=" + newAlarms + "  旧闹钟=" + oldStr + "  是否修改=" + isModify);
        // For example, toggling one alarm off makes the strings differ and leads to `save`;
        // deleting an alarm and then adding an identical one gives equal strings, but
        // `isHaveDetele` still forces `save`.
        if (!isModify && !isHaveDetele) {
            super.onBackPressed();
        } else
            save();
    }

    private void deleteDialog(final int position) {
        deleteDialog = new CommonDialog(this);
        deleteDialog.setMessage(getResources().getString(R.string.sure_delete_alarm));
        deleteDialog.setYesOnclickListener(getString(R.string.confirm), () -> {
                    // Removes the alarm and its week-repeat entry at the chosen index, then
                    // refreshes the footer and the add text.
                    list.remove(list.get(position));
                    tempAlarms.remove(tempAlarms.get(position));
                    updateList();
                    isHaveDetele = true;
                    deleteDialog.dismiss();
                }
        );
        deleteDialog.setNoOnclickListener(getString(R.string.link_cancel), () -> deleteDialog.dismiss());
        deleteDialog.show();
    }

    private void showSysnDialog() {
        final CommonDialog messageDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        messageDialog.setMessage(getString(R.string.save_tip));
        // Yes saves and waits for the sync callbacks; no closes the screen without saving.
        messageDialog.setYesOnclickListener(getString(R.string.yes), () -> {
            save();
            messageDialog.dismiss();

        });
        messageDialog.setNoOnclickListener(getString(R.string.no), () -> {
            messageDialog.dismiss();
            finish();
        });
        messageDialog.show();
    }

    private void save() {
        // When connected, the list is pushed and `showSyncSucces` or `showSyncFail` finishes the
        // screen; otherwise the screen finishes at once and the edits are not sent.
        if (mPresenter.isBleConnect()) {
            showLoadingDialog();
            mPresenter.setDongHaAlarmData(list);
            alarmAdapter.notifyDataSetChanged();
        } else {
            alarmAdapter.notifyDataSetChanged();
            finish();
        }
    }

}
