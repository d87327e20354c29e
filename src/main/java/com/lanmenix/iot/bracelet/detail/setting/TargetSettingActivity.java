/*
 * Lets the user edit activity goals (steps, sleep, stand, sport, distance, calories) with seek
 * bars, where each bar's integer progress maps to a goal value shown in a text view. initData
 * reads the unit setting, asks the presenter to apply defaults for that unit and loads the stored
 * goal. The loaded goal arrives in showTarget, which fills both the texts and the bar positions.
 * Leaving the screen runs saveTarget, which parses the texts, converts them to stored units and
 * hands the updated GoalDomain to the presenter; onSyncSuccess and onSyncFailed then close the
 * activity. A device data listener, registered in initData and removed in onDestroy, keeps the
 * remind toggle in step with TARGET_REMIND reports.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.TargetSetPresenter;
import com.lanmenix.iot.bracelet.detail.view.TargetSetView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.cmd.DataCmd;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.listener.DeviceDataListener;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.UnitConvertUtils;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.seekbar.IndicatorSeekBar;

import java.util.Collections;
import java.util.List;

@CreatePresenter(presenter = TargetSetPresenter.class)
public class TargetSettingActivity extends BaseMvpActivity<TargetSetPresenter, TargetSetView> implements
        View.OnClickListener, TargetSetView {

    private TextView stepText;
    TextView distancePerText;
    private TextView sleepText;
    private TextView standText;
    private TextView sportText;
    private TextView distanceText;
    private TextView calText;
    private IndicatorSeekBar sleepSeekBar;
    private IndicatorSeekBar standSeekBar;
    private IndicatorSeekBar sportSeekBar;
    private TitleView titleView;
    private IndicatorSeekBar stepSeekBar;
    private IndicatorSeekBar distanceSeekBar;
    private IndicatorSeekBar calSeekBar;
    private RelativeLayout stepLayout;
    private RelativeLayout distanceLayout;
    private RelativeLayout calLayout;
    private RelativeLayout sleepLayout;
    private RelativeLayout standLayout;
    private RelativeLayout sportLayout;
    private ItemCommonToggleLayout targetToggle;
    private TextView targetDesText;
    /**
     * Set only by showTarget. saveTarget writes into this same object and passes it back, so any
     * field the screen doesn't edit keeps its loaded value.
     */
    GoalDomain goalDomain;
    private TextView targetLineText;

    /**
     * Distance goal in the display unit (miles when unitBean.dist is 2, otherwise km). It is set
     * only by the distance bar listener and turned into meters in saveTarget.
     */
    private int distanceValue;
    /**
     * Read in initData. A dist value of 2 selects miles everywhere on this screen; any other value
     * selects kilometers.
     */
    private UnitBean unitBean;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_sp_activity_settarget;
    }

    @Override
    public void setupViews() {

        distancePerText = findViewById(R.id.tv_distance_per);
        stepText = findViewById(R.id.tv_step);
        sleepText = findViewById(R.id.tv_sleep);
        standText = findViewById(R.id.tv_stand);
        sportText = findViewById(R.id.tv_sport);
        distanceText = findViewById(R.id.tv_distance);
        calText = findViewById(R.id.tv_cal);
        stepSeekBar = findViewById(R.id.sk_step);
        sleepSeekBar = findViewById(R.id.sk_sleep);
        standSeekBar = findViewById(R.id.sk_stand);
        sportSeekBar = findViewById(R.id.sk_sport);
        distanceSeekBar = findViewById(R.id.sk_distance);
        calSeekBar = findViewById(R.id.sk_cal);

        titleView = findViewById(R.id.view_title);
        String title = getResources().getString(R.string.band_switch_set_target);
        titleView.setCenterText(title);
        titleView.setLeftResource(R.mipmap.lx_sp_ic_back);
        stepLayout = findViewById(R.id.rl_step_layout);
        distanceLayout = findViewById(R.id.rl_distance_layout);
        calLayout = findViewById(R.id.rl_cal_layout);
        sleepLayout = findViewById(R.id.rl_sleep_layout);
        standLayout = findViewById(R.id.rl_stand_layout);
        sportLayout = findViewById(R.id.rl_sport_layout);
        targetToggle = findViewById(R.id.icl_set_target);
        targetDesText = findViewById(R.id.tv_set_target_des);
        targetLineText = findViewById(R.id.tv_target_line);
        // The sleep and distance rows are hidden on every model, yet saveTarget still reads and
        // saves their values.
        sleepLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);

        // Only this device model supports the full set of goals
        if (!DeviceNames.FULL_GOAL_DEVICE_NAME.equals(DeviceContract.getCurrentDevice().name)) {
            // Other models get a shorter title, and only the step row stays visible, because sleep
            // and distance are already hidden above.
            title = getResources().getString(R.string.goal_set);
            titleView.setCenterText(title);
            calLayout.setVisibility(View.GONE);
            standLayout.setVisibility(View.GONE);
            sportLayout.setVisibility(View.GONE);
            targetToggle.setVisibility(View.GONE);
            targetDesText.setVisibility(View.GONE);
            targetLineText.setVisibility(View.GONE);
        }
        // The toggle starts from the presenter's stored remind state, where 1 means on. The device
        // listener can overwrite it later.
        targetToggle.setOpen(mPersenter.getGoalAchieveRemind3() == 1);
    }

    @Override
    public void setupEvents() {
        stepSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int progress, float v, boolean fromUser) {
                // The step goal starts at 3000 and grows by 500 per tick, so progress 4 shows
                // 5000. showTarget inverts this as (step - 3000) / 500.
                stepText.setText(3000 + progress * 500 + "");
            }
        });
        sleepSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int progress, float v, boolean fromUser) {
                // Sleep hours are 4 plus 0.5 per tick, computed as a double, so progress 3 shows
                // "5.5" and progress 0 shows "4.0".
                sleepText.setText(4 + 0.5 * progress + "");
            }
        });
        standSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int progress, float v, boolean fromUser) {
                // Stand hours are 4 plus one per tick, as an int, so progress 2 shows "6".
                // saveTarget multiplies by 60 to store minutes.
                standText.setText(4 + 1 * progress + "");
            }
        });
        sportSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int progress, float v, boolean fromUser) {
                // Sport minutes are 15 per tick, starting from 15, so progress 3 shows 60.
                sportText.setText(15 + 15 * progress + "");
            }
        });
        distanceSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int progress, float v, boolean fromUser) {
                // Miles start at 2 and km at 3, one unit per tick. showTarget clamps loaded values
                // to 2–18 miles or 3–30 km before it sets the progress.
                if (2 == unitBean.dist) {
                    distanceValue = 2 + 1 * progress;
                } else {
                    distanceValue = 3 + 1 * progress;
                }
                distanceText.setText(distanceValue + "");
            }
        });

        calSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int progress, float v, boolean fromUser) {
                // Calories are 100 per tick, starting from 100, so progress 2 shows 300.
                calText.setText(100 + progress * 100 + "");
            }
        });

        targetToggle.setOnToggleListener(this::onRemindToggled);

        titleView.setLeftClickListener(this::onLeftClick);
    }

    /**
     * Shows the loading dialog, then hands the new remind state to the presenter.
     */
    private void onRemindToggled(SwitchButton switchButton, boolean b) {
        showLoadingDialog();
        mPersenter.setGoalAchieveRemind(b);
    }

    private void onLeftClick(View v) {
        this.onBackPressed();
    }

    @Override
    public void initData() {
        // The unit must be read first, because applyGoalDefaults, both distance paths and the
        // distance bar listener all branch on unitBean.dist.
        unitBean = mPresenter.getUnits2();
        if (2 == unitBean.dist) {
            distancePerText.setText(R.string.link_unit_mile);
        } else {
            distancePerText.setText(R.string.km);
        }
        mPresenter.applyGoalDefaults(unitBean.dist);
        showLoadingDialog();
        mPresenter.loadGoal();
        // The same current device and listener instance are passed to unRegisterDataCallBack in
        // onDestroy.
        BraceLetDeviceManager.getInstance().registerDataCallBack(DeviceContract.getCurrentDevice(), deviceListener);
    }

    private final DeviceDataListener deviceListener = new DeviceDataListener() {

        @Override
        public <T> void onData(Device device, DataCmd dataCmd, T o) {
            // getCmds asks only for TARGET_REMIND, and the cast expects its payload to be a
            // Boolean.
            if (dataCmd == DataCmd.TARGET_REMIND) {
                boolean o1 = (Boolean) o;
                targetToggle.setOpen(o1);
            }
        }

        @Override
        public List<DataCmd> getCmds() {
            return Collections.singletonList(DataCmd.TARGET_REMIND);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BraceLetDeviceManager.getInstance().unRegisterDataCallBack(DeviceContract.getCurrentDevice(), deviceListener);
    }

    @Override
    public void onBackPressed() {
        // super is not called here. saveTarget either sends the goal and leaves closing to a sync
        // callback, or finishes at once when the device is not connected.
        saveTarget();
    }

    private void saveTarget() {
        // When the device is disconnected, the edited values are dropped and the screen simply
        // closes.
        if (BraceLetDeviceManager.getInstance().isConnected(DeviceContract.getCurrentDevice())) {
            int step = Integer.parseInt(stepText.getText().toString().trim());
            // The sleep and stand texts hold hours; multiplying by 60 and truncating gives
            // minutes, so "5.5" becomes 330. Sport is already in minutes, and parsing it as a
            // double also accepts the "60.0" form that showTarget writes.
            int sleep = (int) (Double.parseDouble(sleepText.getText().toString().trim()) * 60);
            int stand = (int) (Double.parseDouble(standText.getText().toString().trim()) * 60);
            int sport = (int) (Double.parseDouble(sportText.getText().toString().trim()) * 1);

            // The stored distance is in meters, so 5 km becomes 5000. In miles mode the value is
            // first converted to km, and rounding is applied to the meter result.
            int distance = distanceValue * 1000;
            if (2 == unitBean.dist) {
                //换算成公里
                distance = Math.round(UnitConvertUtils.mileToKm(distanceValue) * 1000);
            }

            int cal = Integer.parseInt(calText.getText().toString().trim());
            goalDomain.setNumSteps(step);
            goalDomain.setDistances(distance);
            goalDomain.setSleepTime(sleep);
            goalDomain.setStandTime(stand);
            goalDomain.setSportTime(sport);
            goalDomain.setCalories(cal);
            // The switch state comes from the presenter's stored value, not from the toggle view.
            goalDomain.setSwitchState(mPersenter.getGoalAchieveRemind3());
            showLoadingDialog();
            mPresenter.saveGoal(goalDomain);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setMaxValues(int stepGoalMax, int sleepGoalMax, int standGoalMax, int sportGoalMax,
                             float disGoalMax, int disGoalMaxInt, int calTargetMax) {
        // Each max is a count of ticks rather than a goal value, because every listener derives
        // its goal from progress.
        stepSeekBar.setMax(stepGoalMax);
        sleepSeekBar.setMax(sleepGoalMax);
        standSeekBar.setMax(standGoalMax);
        sportSeekBar.setMax(sportGoalMax);
        distanceSeekBar.setMax(disGoalMaxInt);
        calSeekBar.setMax(calTargetMax);
    }

    @Override
    public void showTarget(GoalDomain goalDomain) {
        dismissLoadingDialog();
        this.goalDomain = goalDomain;
        int step = goalDomain.getNumSteps();
        // Sleep and stand are stored in minutes and shown in hours, so 330 becomes 5.5.
        double sleep = goalDomain.getSleepTime() / 60f;
        double stand = goalDomain.getStandTime() / 60f;
        double sport = goalDomain.getSportTime() / 1f;
        goalDomain.getWeight();
        // Meters become km as a float, so 7400 becomes 7.4. The distance text shows this km
        // figure, while the bar uses the clamped value in the display unit.
        float distance = goalDomain.getDistances() / 1000f;
        int cal = goalDomain.getCalories();

        int distanceProgress;
        // In the km path, 7.4 rounds to 7, stays inside 3–30 and gives progress 4. The miles path
        // works the same way after kmToMile, bounded to 2–18.
        if (2 == unitBean.dist) {
            int mileV = Math.round(UnitConvertUtils.kmToMile(distance));
            if (mileV < 2) {
                mileV = 2;
            }
            if (mileV > 18) {
                mileV = 18;
            }
            distanceProgress = (mileV - 2) / 1;
        } else {
            int kmV = Math.round(distance);
            if (kmV < 3) {
                kmV = 3;
            }
            if (kmV > 30) {
                kmV = 30;
            }
            distanceProgress = (kmV - 3) / 1;
        }
        stepText.setText(step + "");
        sleepText.setText(sleep + "");
        standText.setText(stand + "");
        sportText.setText(sport + "");
        distanceText.setText(distance + "");
        calText.setText(cal + "");
        // Integer division drops the remainder, so a stored 5200 steps gives progress 4, the 5000
        // position.
        stepSeekBar.setProgress((step - 3000) / 500);
        // The cast truncates, so 5.5 hours gives progress 3.
        sleepSeekBar.setProgress((int) ((sleep - 4) / 0.5));
        standSeekBar.setProgress((int) ((stand - 4) / 1));
        sportSeekBar.setProgress((int) ((sport - 15) / 15));
        distanceSeekBar.setProgress(distanceProgress);
        calSeekBar.setProgress((cal - 100) / 100);
    }

    @Override
    public void onTargetDefaults(int stepGoalMax, double sleepGoalMax, int standGoalMax, int sportGoalMax,
                                 float disGoalMax, int disGoalMaxInt, int calTargetMax) {

    }

    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_success));
        // Posts event 1100 on the event bus and sets RESULT_OK for the caller before finishing.
        EventBusHelper.post(1100);
        setResult(Activity.RESULT_OK);
        TargetSettingActivity.this.finish();
    }

    @Override
    public void onSyncFailed(AGException ex) {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_failed));
        // The screen closes on failure as well, but no result is set.
        TargetSettingActivity.this.finish();
    }

    @Override
    public void onSaveSuccess() {
        // Unlike the sync callbacks, this one only dismisses the dialog and shows a toast; the
        // screen stays open.
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_success));
    }

    @Override
    public void onSaveFailed() {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_failed));
    }
}
