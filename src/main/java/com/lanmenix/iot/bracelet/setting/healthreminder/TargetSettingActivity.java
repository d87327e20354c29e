/*
 * Lets the user pick daily goals on seek bars and writes them to the bracelet. initData reads the
 * unit setting, asks the presenter for slider ranges and the stored goal, and subscribes
 * dataCallback to goal-remind updates. The presenter answers through showTarget, which sets the
 * slider maxima, and showGoal, which sets the current values. Each slider maps its progress to a
 * shown value by a step and an offset. saveTarget parses those text views, not the sliders, when
 * back is pressed. Saving ends in hideLoading or showError, which both close the screen, and
 * onDestroy unsubscribes the same callback.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.view.ITargetSetView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.devicesettings.TargetSetPresenter;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.seekbar.IndicatorSeekBar;

import java.util.Collections;
import java.util.List;

@CreatePresenter(presenter = TargetSetPresenter.class)
public class TargetSettingActivity extends BaseBraceletActivity<TargetSetPresenter, ITargetSetView> implements View.OnClickListener, ITargetSetView {
    private TextView objDistanceUnit;// 距离 km/mile
    private TextView tvStepVal, tvSleepVal, tvStandVal, tvSportVal, tvDistVal, tvCalVal;
    private IndicatorSeekBar skStep, skSleep, skStand, skSport, skDist, skCal;
    private RelativeLayout rlStep, rlDist, rlCal;
    private RelativeLayout rl_sleep_layout, rl_stand_layout, rl_sport_layout;
    private ItemCommonToggleLayout icl_set_target;
    private TextView tvSetTargetDes;
    private TextView tv_target_line;

    /**
     * Set only by showGoal; saveTarget writes the edited values back into this same object, so
     * showGoal must have run before back is pressed.
     */
    private GoalDomain goal;
    private TitleView view_title;
    /**
     * Distance chosen on skDist in the shown unit: miles when unit.dist is 2, otherwise km.
     * saveTarget converts it to the stored form.
     */
    private int selectedDistance;
    /**
     * Unit settings from the presenter; every branch here treats dist 2 as miles.
     */
    private UnitBean unit;
    private DeviceCapability capability;

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_settarget;
    }

    @Override
    public void initViews() {
        objDistanceUnit = findViewById(R.id.tv_distance_per);

        tvStepVal = findViewById(R.id.tv_step);
        tvSleepVal = findViewById(R.id.tv_sleep);
        tvStandVal = findViewById(R.id.tv_stand);
        tvSportVal = findViewById(R.id.tv_sport);
        tvDistVal = findViewById(R.id.tv_distance);
        tvCalVal = findViewById(R.id.tv_cal);

        skStep = findViewById(R.id.sk_step);
        skSleep = findViewById(R.id.sk_sleep);
        skStand = findViewById(R.id.sk_stand);
        skSport = findViewById(R.id.sk_sport);
        skDist = findViewById(R.id.sk_distance);
        skCal = findViewById(R.id.sk_cal);

        view_title = findViewById(R.id.view_title);
        view_title.setCenterText(getResources().getString(R.string.band_switch_set_target));
        view_title.setLeftResource(R.mipmap.lx_sp_ic_back);


        rlStep = findViewById(R.id.rl_step_layout);
        rlDist = findViewById(R.id.rl_distance_layout);
        rlCal = findViewById(R.id.rl_cal_layout);
        rl_sleep_layout = findViewById(R.id.rl_sleep_layout);
        rl_stand_layout = findViewById(R.id.rl_stand_layout);
        rl_sport_layout = findViewById(R.id.rl_sport_layout);
        icl_set_target = findViewById(R.id.icl_set_target);
        tvSetTargetDes = findViewById(R.id.tv_set_target_des);
        tv_target_line=findViewById(R.id.tv_target_line);


        // Sleep and distance rows are hidden here and never shown again on this screen, yet their
        // values still pass through showGoal and saveTarget.
        rl_sleep_layout.setVisibility(View.GONE);
        rlDist.setVisibility(View.GONE);

    }

    @Override
    public void initEvents() {

        skStep.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Steps move in 500s from 3000, so progress 4 shows 5000.
                int val = progress * 500 + 3000;
                tvStepVal.setText(val + "");
            }
        });

        skSleep.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Sleep hours in half-hour steps from 4: progress 6 shows 7.0, which saveTarget
                // stores as 420 minutes.
                double val = progress * 0.5 + 4;
                tvSleepVal.setText(val + "");
            }
        });

        skStand.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Stand hours in steps of one from 4; saveTarget multiplies the shown value by 60.
                int val = progress * 1 + 4;
                tvStandVal.setText(val + "");
            }
        });

        skSport.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Sport value in steps of 15 from 15: progress 3 shows 60, which is saved
                // unchanged.
                int val = progress * 15 + 15;
                tvSportVal.setText(val + "");
            }
        });

        skDist.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // 2: mile
                if (2 == unit.dist) {
                    // Reads unit, so unit must be set before this listener fires. Miles start at 2
                    // and km at 3, the same lower bounds that showGoal clamps to.
                    selectedDistance = progress * 1 + 2;
                } else {
                    selectedDistance = progress * 1 + 3;
                }
                tvDistVal.setText(selectedDistance + "");
            }
        });

        skCal.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Calories move in 100s from 100, so progress 9 shows 1000.
                int val = progress * 100 + 100;
                tvCalVal.setText(val + "");
            }
        });

        icl_set_target.setOnToggleListener((toggleButton,  newState) -> onToggleChanged(toggleButton, newState));
        view_title.setLeftClickListener( v -> onTitleLeftClick(v));

    }

    private void onToggleChanged(SwitchButton toggleButton,boolean newState) {
        // The toggle only forwards the new state; the loading dialog stays until a presenter
        // callback on this view dismisses it.
        showLoadingDialog();
        mPersenter.setGoalAchieveRemind(newState);
    }

    private void onTitleLeftClick(View v) {
        this.onBackPressed();
    }

    /**
     * View的初始化，数据的加载
     */
    @Override
    public void initData() {
        super.initData();
        // Must be read first, because the unit label, setupGoalRanges, the distance listener and
        // showGoal all branch on unit.dist.
        unit = mPresenter.getUnitBean();
        icl_set_target.setOpen(mPersenter.getGoalAchieveRemind2() == 1);
        if (2 == unit.dist) {
            objDistanceUnit.setText(R.string.link_unit_mile);
        } else {
            objDistanceUnit.setText(R.string.km);
        }

        // The ranges depend on the unit, so the maxima later passed to showTarget follow the miles
        // or km choice.
        mPresenter.setupGoalRanges(unit.dist);
        showLoadingDialog();
        // The goal comes back through showGoal, which dismisses this loading dialog.
        mPresenter.syncGoal();
        // Subscribes dataCallback so the toggle follows TARGET_REMIND data from the device;
        // onDestroy stops the sync with the same instance.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).startDataSync(device, dataCallback);
        this.capability = BraceletDeviceHelper.getDeviceCapability(device.getMac());
        // Without extended goal support, only the steps row stays visible, since sleep and
        // distance are already hidden, and the title text changes.
        if (!capability.health_goal_extends_support) {
            view_title.setCenterText(getResources().getString(R.string.goal_set));
            rlCal.setVisibility(View.GONE);
            rl_stand_layout.setVisibility(View.GONE);
            rl_sport_layout.setVisibility(View.GONE);
            icl_set_target.setVisibility(View.GONE);
            tvSetTargetDes.setVisibility(View.GONE);
            tv_target_line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).stopDataSync(device, dataCallback);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * super is not called. After saving, the screen closes through hideLoading or showError.
     * With no connected device nothing is saved and the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        saveTarget();
    }

    private void saveTarget() {

        // With no connection nothing is parsed or saved.
        if (BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device)) {
            // Each text view must hold a parsable number; text that fails to parse throws
            // NumberFormatException.
            int steps = Integer.parseInt(tvStepVal.getText().toString().trim());
            int sleep = (int) (Double.parseDouble(tvSleepVal.getText().toString().trim()) * 60);
            int stand = (int) (Double.parseDouble(tvStandVal.getText().toString().trim()) * 60);
            int sport = (int) (Double.parseDouble(tvSportVal.getText().toString().trim()) * 1.0);
            // Km are stored in thousandths, so 12 km becomes 12000.
            int dist = selectedDistance * 1000;
            // 英里要转回公里来保存
            if (2 == unit.dist) {
                // Replaces the km value above: miles go through UnitUtil.mileToKilometer, are
                // scaled by 1000 and then rounded.
                dist = Math.round(UnitUtil.mileToKilometer((float) selectedDistance)*1000);
            }
            int cal = Integer.parseInt(tvCalVal.getText().toString().trim());

            goal.setNumSteps(steps);
            goal.setDistances(dist);
            goal.setSleepTime(sleep);
            goal.setStandTime(stand);
            goal.setSportTime(sport);
            goal.setCalories(cal);
            // The remind state is taken from the presenter, not from the toggle view.
            goal.setSwitchState(mPersenter.getGoalAchieveRemind2());

            showLoadingDialog();
            mPresenter.saveGoal(goal);
        } else {
            finish();
        }

    }

    @Override
    public void showDetailedTarget(int numkm1, double numkm2, int numCal1, int numCal2, float floatThree, int numSteps1, int numSteps2) {

    }

    @Override
    public void showTarget(int numStep, int floatBar1, int standTime, int sportTime, float sleepTime, int distTime, int calTime) {
        // Maxima come from the presenter, in the order step, sleep, stand, sport, distance,
        // calories.
        skStep.setMax(numStep);
        skSleep.setMax(floatBar1);
        skStand.setMax(standTime);
        skSport.setMax(sportTime);
        skDist.setMax(distTime);
        skCal.setMax(calTime);
    }

    @Override
    public void showGoal(GoalDomain goal) {
        dismissLoadingDialog();
        // Kept for saveTarget, which edits this object and sends it back.
        this.goal = goal;
        int steps = goal.getNumSteps();
        // Minutes to hours: 420 becomes 7.0.
        double sleep = goal.getSleepTime() / 60f;
        double stand = goal.getStandTime() / 60f;
        double sport = goal.getSportTime() / 1f;
        goal.getWeight();
        float dist = goal.getDistances() / 1000f;
        int cal = goal.getCalories();

        int distancePosition = 0;
        if (2 == unit.dist) {
            // Miles are rounded, clamped to 2..18 and shifted by 2 to a slider position, so 12
            // miles gives position 10.
            int distanceMile = Math.round(UnitUtil.kilometerToMile(dist));
            if (distanceMile < 2) {
                distanceMile = 2;
            }
            if (distanceMile > 18) {
                distanceMile = 18;
            }
            distancePosition = (distanceMile - 2) / 1;
        } else {
            // Km are rounded and clamped to 3..30: a stored 12345 gives 12.345, which rounds to 12
            // and gives position 9.
            int distanceKm = Math.round(dist);
            if (distanceKm < 3) {
                distanceKm = 3;
            }
            if (distanceKm > 30) {
                distanceKm = 30;
            }
            distancePosition = (distanceKm - 3) / 1;
        }

        tvStepVal.setText(String.valueOf(steps));
        tvSleepVal.setText(String.valueOf(sleep));
        tvStandVal.setText(String.valueOf(stand));
        tvSportVal.setText(String.valueOf(sport));
        tvDistVal.setText(String.valueOf(dist));
        tvCalVal.setText(String.valueOf(cal));

        // Each progress reverses its listener formula: 5000 steps gives (5000-3000)/500 = 4.
        skStep.setProgress((steps - 3000) / 500);
        // 7.0 hours gives (7-4)/0.5 = 6.
        skSleep.setProgress((int) ((sleep - 4f) / 0.5f));

        skStand.setProgress((int) ((stand - 4f) / 1f));

        // The int cast truncates values that fall between steps: 70 gives (70-15)/15 ≈ 3.67, which
        // becomes 3.
        skSport.setProgress((int) ((sport - 15) / 15));

        skDist.setProgress(distancePosition);
        // 1000 calories gives position 9; values off the 100 grid truncate the same way.
        skCal.setProgress((cal - 100) / 100);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_success));
        // Posts 1100 through EventBusHelper and returns RESULT_OK to the caller before finishing.
        EventBusHelper.post(1100);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showError(AGException e) {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_failed));
        // A failed save closes the screen as well, but without setting RESULT_OK.
        finish();
    }

    @Override
    public void showSaveSuccess() {
        // Unlike hideLoading, this success path keeps the screen open.
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_success));
    }

    @Override
    public void showSaveFailed() {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_failed));
    }

    /**
     * Held in a field so that startDataSync and stopDataSync get the same instance.
     */
    private final IDataResultCallback dataCallback = new IDataResultCallback() {
        @Override
        public <T> void onData(Device device, HealthDataSyncCmd dataSyncCmd,  T data) {
            if (dataSyncCmd == HealthDataSyncCmd.TARGET_REMIND) {
                // The cast expects TARGET_REMIND data to be a Boolean.
                boolean newTarget = (Boolean) data;
                icl_set_target.setOpen(newTarget);
            }
        }

        @Override
        public void onError(Device device, HealthDataSyncCmd dataSyncCmd, String errCode, String errMsg) {
            LogUtil.saveVerbose("IDataResultCallback onError \uff1a " + errMsg);
        }

        @Override
        public List<HealthDataSyncCmd> getSyncCmds() {
            // Limits the subscription to the goal-remind command, the only one onData handles.
            return Collections.singletonList(HealthDataSyncCmd.TARGET_REMIND);
        }
    };
}
