/*
 * Lets the user edit an air conditioner's sleep schedule, made of four timed temperature points.
 * On start it reads the device from the intent and asks the presenter to load the saved sleep
 * timers. applyTimerTask fills every field from the result, or asks the presenter to delete a task
 * that does not hold exactly four timers. Edits to the start and end times run through
 * syncTimeRows, which derives the four row labels shown in SleepModeDataFragment. Saving turns
 * each row into an RlSleepTimer whose control string is encoded from pulses in
 * AirConditionerConfig, then hands the list to the presenter. The view callbacks close the loading
 * dialog.
 */
package com.lanmenix.iot.airconditionercontrol.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.aiot.contract.accontroller.bean.RlPulseBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimer;
import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimerTask;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.countdown.ItemBean;
import com.lanmenix.iot.airconditionercontrol.activity.setting.presenter.SleepModePresenter;
import com.lanmenix.iot.airconditionercontrol.activity.setting.view.ISleepModeView;
import com.lanmenix.iot.airconditionercontrol.bean.TemperBean;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.airconditionercontrol.utils.AirconActivityUtils;
import com.lanmenix.iot.airconditionercontrol.utils.AirconKeyUtils;
import com.lanmenix.iot.airconditionercontrol.weight.BottomPushDialog;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.wheel.TimePickerViewDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 睡眠模式
 */
public class SleepModeActivity extends BaseActivity<SleepModePresenter> implements ISleepModeView {
    private TitleView titleView;

    /**
     * 睡眠模式开关
     */
    private ItemCommonToggleLayout modeToggle;

    /**
     * 开始时间
     */
    private ItemCommonLayout startTimeItem;

    /**
     * 结束时间
     */
    private ItemCommonLayout endTimeItem;

    /**
     * 重复
     */
    private ItemCommonLayout repeatItem;

    /**
     * 模式
     */
    private ItemCommonLayout modeItem;

    /**
     * 风速
     */
    private ItemCommonLayout speedItem;

    /**
     * 睡眠结束
     */
    private ItemCommonLayout sleepEndItem;

    /**
     * 睡眠模式设置项
     */
    private LinearLayout controlLayout;

    /**
     * 展示温度数据
     */
    private SleepModeDataFragment dataFragment;

    /**
     * 设备信息
     */
    private Device device;
    /**
     * One dialog instance shared by the mode, speed and sleep-end pickers; each picker replaces
     * its content and its item listener before showing it.
     */
    private BottomPushDialog bottomDialog;

    /**
     * 睡眠模式的模式
     */
    private int mode;
    /**
     * Wind speed written to every timer; refreshSpeedVisibility may overwrite it when the current
     * mode does not offer this value.
     */
    private int speed;

    /**
     * 睡眠结束时间之后是否保持
     */
    private int sleepEndMode;

    /**
     * Stays null until a task with exactly four timers is loaded; it decides between the update
     * and the create path in saveTimers and gates onToggleOff.
     */
    private RlSleepTimerTask timerTask;
    /**
     * Times are kept as "HH:mm" strings because parseTime reads fixed character positions 0–2 and
     * 3–5.
     */
    private String startTime = "23:00";
    private String endTime = "07:00";
    /**
     * Seven-character repeat string sent to the timing page under request code 100, replaced by
     * its result and copied into every timer on save.
     */
    private String loops = "0000000";
    /**
     * Filled by loadKeyOptions for the current mode; these are HashSets, so picker order and the
     * fallback speed follow hash iteration order, not insertion order.
     */
    Set<Integer> speedOptions = new HashSet<>();
    Set<Integer> temperOptions = new HashSet<>();
    Set<Integer> modeOptions = new HashSet<>();

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_sleep_mode;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleView = findViewById(R.id.titleView);
        modeToggle = findViewById(R.id.il_mode_sleep);
        startTimeItem = findViewById(R.id.il_start_time);
        endTimeItem = findViewById(R.id.il_end_time);
        repeatItem = findViewById(R.id.il_repeat_type);
        modeItem = findViewById(R.id.il_mode);
        speedItem = findViewById(R.id.il_speed);
        sleepEndItem = findViewById(R.id.il_sleep_end);
        controlLayout = findViewById(R.id.ll_control);
    }

    @Override
    public void initData() {
        // The presenter needs the device before loadSleepTimers runs, so setDevice must come
        // first.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        mPresenter.setDevice(device);
        startTimeItem.setValueText(startTime);
        endTimeItem.setValueText(endTime);
        // The dialog is closed again in showTimerTask when the presenter returns the task.
        showLoadingDialog();
        mPresenter.loadSleepTimers();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Key options are loaded lazily the first time the toggle changes. Turning it on shows the
        // settings and syncs the rows, which also creates the data fragment the save path reads.
        // Turning it off tries to disable timers that are already saved.
        modeToggle.setOnToggleListener((switchButton, isChecked) -> {
            if (modeOptions.isEmpty()) {
                loadKeyOptions();
            }
            // Runs before the visibility change so that save is enabled only while the toggle is
            // checked.
            updateRightButton();
            controlLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if(isChecked){
                syncTimeRows();
            } else {
                onToggleOff();
            }
        });

        startTimeItem.setOnClickListener(v -> showStartTimePicker());

        endTimeItem.setOnClickListener(v -> showEndTimePicker());

        // Request code 100 is the one onActivityResult matches to read back the repeat string.
        repeatItem.setOnClickListener(v -> AirconActivityUtils.openTimingPage(this, loops, 100));

        modeItem.setOnClickListener(this::showModePicker);

        speedItem.setOnClickListener(this::showSpeedPicker);

        sleepEndItem.setOnClickListener(this::showSleepEndPicker);

        titleView.setBackClickListener(this::onBackClick);

        titleView.setRightOperationClickListener(this::onRightClick);
        // Initial call, so save stays disabled until the toggle is turned on.
        updateRightButton();
    }

    /**
     * Lists only the modes found in the remote's key codes. After a pick, the options are reloaded
     * because the temperature and speed sets depend on the selected mode, and
     * refreshSpeedVisibility may then replace speed.
     */
    private void showModePicker(View view) {
        if (modeOptions.isEmpty()) {
            loadKeyOptions();
        }
        List<ItemBean> items = new ArrayList<>();
        for (int modeValue : modeOptions) {
            items.add(new ItemBean(AirconKeyUtils.getModeName(this, modeValue), modeValue));
        }
        bottomDialog = showBottomDialog(R.string.realme_aircon_mode, items, mode);
        bottomDialog.setOnItemClickListener((adapter, view1, position) -> {
            bottomDialog.dismiss();
            ItemBean bean = (ItemBean) adapter.getData().get(position);
            modeItem.setValueText(bean.getName());
            mode = bean.getValue();
            loadKeyOptions();
            refreshSpeedVisibility();
        });
    }

    /**
     * Offers only the speeds collected for the current mode by loadKeyOptions.
     */
    private void showSpeedPicker(View view) {
        if (modeOptions.isEmpty()) {
            loadKeyOptions();
        }
        List<ItemBean> items = new ArrayList<>();
        for (int speedValue : speedOptions) {
            items.add(new ItemBean(AirconKeyUtils.getSpeedName(this, speedValue), speedValue));
        }
        bottomDialog = showBottomDialog(R.string.realme_aircon_speed, items, speed);
        bottomDialog.setOnItemClickListener((adapter, view1, position) -> {
            bottomDialog.dismiss();
            ItemBean bean = (ItemBean) adapter.getData().get(position);
            speedItem.setValueText(bean.getName());
            speed = bean.getValue();
        });
    }

    /**
     * Value 0 (close) makes the last row power the unit off on save; value 1 (keep) leaves it
     * running at that row's setting.
     */
    private void showSleepEndPicker(View view) {
        List<ItemBean> items = new ArrayList<>();
        items.add(new ItemBean(getString(com.lanmenix.iot.common.R.string.realme_common_close), 0));
        items.add(new ItemBean(getString(R.string.realme_aircon_keep), 1));
        bottomDialog = showBottomDialog(R.string.realme_aircon_mode_sleep_last, items, sleepEndMode);
        bottomDialog.setOnItemClickListener((adapter, view1, position) -> {
            bottomDialog.dismiss();
            ItemBean bean = (ItemBean) adapter.getData().get(position);
            sleepEndItem.setValueText(bean.getName());
            sleepEndMode = bean.getValue();
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRightClick(View view) {
        saveTimers();
    }

    /**
     * 保存定时器
     */
    private void saveTimers() {
        // A loaded task is edited in place and updated; without one, a fresh list of timers is
        // built and saved.
        if (timerTask != null) {
            updateExistingTimers();
        } else {
            buildNewTimers();
        }
    }

    /**
     * 根据开关和时间更新保存按钮状态
     */
    private void updateRightButton() {
        // The row sync below needs both times, so save is disabled when neither is set.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            titleView.getRightText().setEnabled(false);
            titleView.getRightText().setTextColor(getResColor(com.lanmenix.iot.common.R.color.color_4c999999));
            return;
        }

        if(!modeToggle.isChecked()){
            titleView.getRightText().setEnabled(false);
            titleView.getRightText().setTextColor(getResColor(com.lanmenix.iot.common.R.color.color_4c999999));
            return;
        }
        titleView.getRightText().setEnabled(true);
        titleView.getRightText().setTextColor(getResColor(com.lanmenix.iot.common.R.color.black));
    }

    /**
     * 保存定时器执行默认处理
     */
    private void buildNewTimers() {
        // Builds one timer per temperature row. The remark holds the row index so that
        // sortByRemark restores the order on load. The pulse list starts with a power-on pulse
        // when the config supports the sub-device brand and remote, followed by the compressed
        // pulse for the row's mode, temperature and speed. A timer gets a control string only when
        // that target pulse is non-empty.
        final List<TemperBean> temperBeans = dataFragment.getTemperBeans();
        List<RlSleepTimer> timers = new ArrayList<>();
        AirConditionerConfig config = AirConditionerConfig.getInstance();
        // targetPulse is declared inside the loop, so each row starts without a pulse.
        for (int i = 0; i < temperBeans.size(); i++) {
            String targetPulse = null;
            RlSleepTimer timer = new RlSleepTimer();
            timer.setMode(mode);
            timer.setSpeed(speed);
            timer.setTemper(temperBeans.get(i).getTemper());
            timer.setTrunOnOff(true);
            timer.setTime(temperBeans.get(i).getLabel());//时间
            timer.setLoops(loops);//一周
            timer.setRemark(String.valueOf(i));

            List<String> pulses = new ArrayList<>();
            // With four rows and sleepEndMode 0, row index 3 is sent only the power-off pulse and
            // is marked off; every other row turns the unit on.
            if (i == temperBeans.size() - 1 && sleepEndMode == 0) {
                targetPulse = AirConditionerConfig.getInstance().powerPulse(false);
                timer.setTrunOnOff(false);
            } else {
                timer.setTrunOnOff(true);
                if (config.isSupported(config.subDev.getBrandId(), config.remoteKey.getRemoteId())) {
                    String powerPulse = config.powerPulse(true);
                    if (!TextUtils.isEmpty(powerPulse)) {
                        pulses.add(powerPulse);
                    }
                }
                RlPulseBean target = AirConditionerConfig.getInstance().findPulse(timer.getMode(), timer.getTemper(), timer.getSpeed());
                if (target != null) {
                    targetPulse = target.getCompressPulse();
                }
            }
            if (!TextUtils.isEmpty(targetPulse)) {
                pulses.add(targetPulse);
                // The pulses are encoded together with the remote's head into the single string
                // the timer carries.
                String controlString = mPresenter.encodeTimerList(pulses, AirConditionerConfig.getInstance().remoteKey.getHead(), false);
                timer.setControlString(controlString);
            }
            timers.add(timer);
        }
        showLoadingDialog();
        mPresenter.saveSleepTimers(device, timers, false);
    }

    /**
     * Mirrors buildNewTimers but mutates the loaded timers by index, so the task must hold at
     * least as many timers as there are rows. applyTimerTask stores only tasks with exactly four.
     * Each timer keeps its existing control string when no target pulse is found.
     */
    private void updateExistingTimers() {
        final List<TemperBean> temperBeans = dataFragment.getTemperBeans();
        AirConditionerConfig config = AirConditionerConfig.getInstance();
        for (int i = 0; i < temperBeans.size(); i++) {
            String targetPulse = null;
            RlSleepTimer timer = timerTask.getTimerList().get(i);
            timer.setMode(mode);
            timer.setSpeed(speed);
            timer.setTemper(temperBeans.get(i).getTemper());
            timer.setTime(temperBeans.get(i).getLabel());//时间
            timer.setLoops(loops);//一周
            timer.setRemark(String.valueOf(i));

            List<String> pulses = new ArrayList<>();
            if (i == temperBeans.size() - 1 && sleepEndMode == 0) {
                targetPulse = AirConditionerConfig.getInstance().powerPulse(false);
                timer.setTrunOnOff(false);
            } else {
                timer.setTrunOnOff(true);
                if (config.isSupported(config.subDev.getBrandId(), config.remoteKey.getRemoteId())) {
                    String powerPulse = config.powerPulse(true);
                    if (!TextUtils.isEmpty(powerPulse)) {
                        pulses.add(powerPulse);
                    }
                }
                RlPulseBean target = AirConditionerConfig.getInstance().findPulse(timer.getMode(), timer.getTemper(), timer.getSpeed());
                if (target != null) {
                    targetPulse = target.getCompressPulse();
                }
            }
            if (!TextUtils.isEmpty(targetPulse)) {
                pulses.add(targetPulse);
                String controlString = mPresenter.encodeTimerList(pulses, AirConditionerConfig.getInstance().remoteKey.getHead(), false);
                timer.setControlString(controlString);
            }
        }
        showLoadingDialog();
        // The whole mutated task is sent, not a new list.
        mPresenter.updateSleepTimers(device, timerTask);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the timing page closes without a result, in which case loops keeps its
        // previous value.
        if (requestCode == 100 && data != null) {
            loops = data.getStringExtra("timer_loop");
            repeatItem.setValueText(WeekUtil.getRepeatDescription(this, loops));
        }
    }

    /**
     * The gap check compares hours only and wraps past midnight. With end 07:00, picking 23 gives
     * e = 7 + 24 = 31, a gap of 8, which is accepted. Picking 05 gives a gap of 2, which is
     * rejected. Minutes are ignored, so 04:30 against 07:00 counts as 3 and passes.
     */
    private void showStartTimePicker() {
        int[] time = parseTime(startTime);
        final TimePickerViewDialog timePicker = new TimePickerViewDialog(time[0], time[1], getString(com.lanmenix.iot.common.R.string.realme_common_set_auto_turn_on_lamp));
        timePicker.show(getSupportFragmentManager(), "");
        timePicker.setCancelClickListener(v -> timePicker.dismiss());
        timePicker.setSureClickListener(v -> {
            int hour = timePicker.getHourWheel().getSelectedHour().getValue();
            int min = timePicker.getMinuteWheel().getSelectedMinute().getValue();
            //两个时间间隔3小时以上
            int s = hour;
            if(!TextUtils.isEmpty(endTime)){
                int e = parseTime(endTime)[0];
                if(e < s) {
                    e += 24;
                }
                if(Math.abs(e - s) < 3){
                    showToast(R.string.realme_aircon_mode_sleep_min_time);
                    return;
                }
            }
            // Formatting with Locale.ENGLISH keeps ASCII digits, which parseTime and the row
            // labels depend on.
            startTime = String.format(Locale.ENGLISH, getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2), hour, min);
            startTimeItem.setValueText(startTime);
            // Rows are re-derived only after the time is accepted, so a rejected pick leaves the
            // labels unchanged.
            syncTimeRows();
            timePicker.dismiss();
        });
    }

    /**
     * Mirrors the start check by shifting the start back a day. With start 23:00, picking 07 gives
     * s = -1 and a gap of 8, which is accepted. Picking 01 gives a gap of 2, which is rejected.
     */
    private void showEndTimePicker() {
        int[] time = parseTime(endTime);
        final TimePickerViewDialog timePicker = new TimePickerViewDialog(time[0], time[1], getString(com.lanmenix.iot.common.R.string.realme_common_set_auto_turn_off_lamp));
        timePicker.show(getSupportFragmentManager(), "");
        timePicker.setCancelClickListener(v -> timePicker.dismiss());
        timePicker.setSureClickListener(v -> {
            int hour = timePicker.getHourWheel().getSelectedHour().getValue();
            int min = timePicker.getMinuteWheel().getSelectedMinute().getValue();
            if(!TextUtils.isEmpty(startTime)) {
                int s = parseTime(startTime)[0];
                if(hour < s){
                    s -= 24;
                }
                if (Math.abs(hour - s) < 3) {
                    showToast(R.string.realme_aircon_mode_sleep_min_time);
                    return;
                }
            }
            //两个时间间隔3小时以上
            endTime = String.format(Locale.ENGLISH, getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2), hour, min);
            endTimeItem.setValueText(endTime);
            syncTimeRows();
            timePicker.dismiss();
        });
    }

    /**
     * Returns {hour, minute}. On malformed or null input the exception is printed and the unparsed
     * fields stay 0; for example "7:00" fails at the first substring and yields {0, 0}.
     */
    private int[] parseTime(String time) {
        int[] hourMin = new int[2];
        try {
            hourMin[0] = Integer.valueOf(time.substring(0, 2));
            hourMin[1] = Integer.valueOf(time.substring(3, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hourMin;
    }

    /**
     * Creates the shared dialog once and afterwards only swaps its items, title and checked value
     * before showing it again under the tag "BD".
     */
    private BottomPushDialog showBottomDialog(int titleTxtId, List<ItemBean> items, int checkedPosition) {
        if (bottomDialog == null) {
            bottomDialog = new BottomPushDialog(items, titleTxtId, checkedPosition);
        } else {
            bottomDialog.updateContent(items, titleTxtId, checkedPosition);
        }

        bottomDialog.show(getSupportFragmentManager(), "BD");
        return bottomDialog;
    }

    /**
     * 起始时间编辑后联动调温区间
     */
    private void syncTimeRows() {
        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
            return;
        }
        // Enables save directly, because this runs only once both times are set.
        titleView.getRightText().setTextColor(getResColor(com.lanmenix.iot.common.R.color.black));
        titleView.getRightText().setEnabled(true);
        if (dataFragment == null) {
            dataFragment = new SleepModeDataFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.ll_contains, dataFragment);
            // commitNowAllowingStateLoss attaches the fragment synchronously, so getTemperBeans
            // can be called on the next line.
            transaction.commitNowAllowingStateLoss();
        }
        List<TemperBean> beans = dataFragment.getTemperBeans();
        beans.get(0).setLabel(startTime);
        beans.get(3).setLabel(endTime);
        int[] start = parseTime(startTime);
        start[0] += 1;
        if(start[0] >= 24) {
            start[0] -= 24;
        }
        String start2 = String.format(Locale.ENGLISH, getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2), start[0], start[1]);
        beans.get(1).setLabel(start2);
        int[] end = parseTime(endTime);
        end[0] -= 1;
        if(end[0] < 0) {
            end[0] += 24;
        }
        String end2 = String.format(Locale.ENGLISH, getString(com.lanmenix.iot.common.R.string.realme_common_hour_min_format2), end[0], end[1]);
        beans.get(2).setLabel(end2);

        dataFragment.setTemperBeans(beans);
    }

    @Override
    public void showTimerTask(RlSleepTimerTask timerTask) {
        dismissLoadingDialog();
        applyTimerTask(timerTask);
    }

    /**
     * Treated as the success callback: it closes the dialog, reports a successful save and leaves
     * the page.
     */
    @Override
    public void showLoading() {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
        finish();
    }

    /**
     * Reports a network error and keeps the page open so the user can retry.
     */
    @Override
    public void addSleepPoint(String mac, String devDid) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    /**
     * Only closes the dialog; no message is shown and the page stays open.
     */
    @Override
    public void updateSleepPoint(String mac, String devDid) {
        dismissLoadingDialog();
    }

    /**
     * Same success handling as showLoading: a toast, then finish.
     */
    @Override
    public void hideLoading() {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
        finish();
    }

    @Override
    public void removeSleepPoint(String mac, String devDid) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    /**
     * 首次进入页面，初始化数据
     */
    private void applyTimerTask(RlSleepTimerTask timerTask) {
        if(timerTask == null || timerTask.getTimerList() == null || timerTask.getTimerList().isEmpty()) {
            modeToggle.setOpen(false);
            return;
        }
        if(timerTask.getTimerList().size() != 4){
            mPresenter.deleteTimers(timerTask);
            return;
        }
        // Stored only after the size check, so the update path only ever sees four-timer tasks.
        this.timerTask = timerTask;
        int size = timerTask.getTimerList().size();
        this.timerTask.sortByRemark();
        startTime = timerTask.getTimerList().get(0).getTime();
        startTimeItem.setValueText(startTime);
        RlSleepTimer lastTimer = timerTask.getTimerList().get(size - 1);
        endTime = lastTimer.getTime();
        endTimeItem.setValueText(endTime);

        loops = lastTimer.getLoops();
        repeatItem.setValueText(WeekUtil.getRepeatDescription(this, lastTimer.getLoops()));
        modeItem.setValueText(AirconKeyUtils.getModeName(this, lastTimer.getMode()));
        speedItem.setValueText(AirconKeyUtils.getSpeedName(this, lastTimer.getSpeed()));
        mode = lastTimer.getMode();
        speed = lastTimer.getSpeed();
        // Must follow the assignment of mode, because loadKeyOptions reads it to collect
        // temperatures and speeds.
        loadKeyOptions();
        refreshSpeedVisibility();
        sleepEndItem.setValueText(lastTimer.isTrunOnOff() ? getString(R.string.realme_aircon_keep) : getString(com.lanmenix.iot.common.R.string.realme_common_close));
        // A last timer that turns the unit on means "keep" (1); one that turns it off means
        // "close" (0), matching the save logic.
        sleepEndMode = lastTimer.isTrunOnOff() ? 1 : 0;
        List<TemperBean> beans = new ArrayList<>();
        for(int i = 0; i < timerTask.getTimerList().size(); i++){
            RlSleepTimer timer = timerTask.getTimerList().get(i);
            TemperBean ben = new TemperBean();
            ben.setLabel(timer.getTime());
            ben.setTemper(timer.getTemper());
            beans.add(ben);
        }

        // The fragment may not exist yet when the task arrives before the toggle was ever turned
        // on.
        if (dataFragment == null) {
            dataFragment = new SleepModeDataFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.ll_contains, dataFragment);
            transaction.commitNowAllowingStateLoss();
        }
        dataFragment.setTemperBeans(beans);

        // The toggle opens if at least one timer is enabled; a task whose timers are all disabled
        // shows as off, but it is still kept for update.
        boolean enabled = false;
        for(RlSleepTimer timer : this.timerTask.getTimerList()){
            if(timer.isEnable()){
                enabled = true;
                break;
            }
        }
        if(enabled){
            modeToggle.setOpen(true);
            titleView.getRightText().setTextColor(getResColor(com.lanmenix.iot.common.R.color.black));
            titleView.getRightText().setEnabled(true);
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            modeToggle.setOpen(false);
        }
    }

    /**
     * Modes 0 to 4 count as available when any key code matches "M" plus the digit. For the
     * current mode, each key matching "M<mode>+" adds the two characters after its first "T" as a
     * temperature and the one character after its first "S" as a speed; for example "T26" adds 26
     * and "S2" adds 2. Those characters must be digits for Integer.valueOf.
     */
    private void loadKeyOptions() {
        RlRemoteKeyBean remote = AirConditionerConfig.getInstance().remoteKey;
        // All three sets are cleared first, so options left over from a previous mode never stay
        // visible.
        modeOptions.clear();
        speedOptions.clear();
        temperOptions.clear();

        for (int i = 0; i <= 4; i++) {
            List<RlPulseBean> list = remote.getMatchList(remote.getKeyCodeList(), "M" + i);
            if (list.size() > 0) {
                modeOptions.add(i);
            }
        }
        List<RlPulseBean> list= remote.getMatchList(remote.getKeyCodeList(), "M" + mode + "+");
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i).getKey();
            int s = key.indexOf("T");
            if (s >= 0) {
                int e = s + 3;
                temperOptions.add(Integer.valueOf(key.substring(s + 1, e)));
            }
            int d = key.indexOf("S");
            if (d >= 0) {
                int e = d + 2;
                speedOptions.add(Integer.valueOf(key.substring((d + 1), e)));
            }
        }
    }

    /**
     * Hides the temperature rows when the mode offers one temperature or none. When speeds exist,
     * the current speed is kept if offered; otherwise it becomes the first element in the set's
     * iteration order. With no speeds at all, the speed row is hidden and speed is left unchanged.
     */
    private void refreshSpeedVisibility() {
        if (temperOptions.size() <= 1) {
            findViewById(R.id.ll_contains).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_contains).setVisibility(View.VISIBLE);
        }
        if (speedOptions.size() > 0) {
            if (speedOptions.contains(speed)) {
                speedItem.setVisibility(View.VISIBLE);
                speedItem.setValueText(AirconKeyUtils.getSpeedName(this, speed));
            } else {
                speedItem.setVisibility(View.VISIBLE);
                speed = speedOptions.iterator().next();
                speedItem.setValueText(AirconKeyUtils.getSpeedName(this, speed));
            }
        } else {
            speedItem.setVisibility(View.GONE);
        }
    }

    /**
     * There is nothing to disable until a task has been loaded. When offline, the toggle and
     * settings are restored to their on state so the screen still matches the saved timers.
     */
    private void onToggleOff() {
        if(timerTask == null ){
            return;
        }
        if(!NetworkUtil.isNetworkAvailable(this)){
            showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
            modeToggle.setOpen(true);
            controlLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            mPresenter.disableEnabledTimers(timerTask);
        }
    }
}
