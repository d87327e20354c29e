/*
 * Goal editor at the end of the setup flow. Four seek bars drive text values for steps, sleep,
 * distance and calories, but only the step row stays visible. initData loads the device's unit
 * settings to choose the mile or kilometre label, then asks the presenter for the current goal.
 * showGoal converts that goal into text and bar positions. saveGoal parses the texts back into
 * goalDomain and sends it to the presenter. On the unit-set result, the screen posts bus messages,
 * opens the device home and finishes.
 */
package com.lanmenix.link.settings.userinfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.seekbar.IndicatorSeekBar;
import com.lanmenix.link.devices.DeviceManager;

public class TargetSettingActivity extends SetUserInBasefoActivity implements
        View.OnClickListener {
    TextView distancePerView;
    GoalDomain goalDomain;
    private RelativeLayout stepLayout, distanceLayout, caloriesLayout, sleepLayout;
    private TitleView titleView;
    private IndicatorSeekBar stepSeekBar, sleepSeekBar, distanceSeekBar, caloriesSeekBar;
    private TextView stepsView, sleepView, distanceView, caloriesView, finishView;
    private UnitBean unitBean;
    /**
     * Whole distance in the current unit, written only by the distance bar's listener and read by
     * saveGoal.
     */
    private int selectedDistance;

    @Override
    public int layoutId() {
        return R.layout.activity_settarget;
    }

    @Override
    public void setupViews() {
        finishView = this.findViewById(R.id.finish);
        finishView.setOnClickListener(this);
        distancePerView = this.findViewById(R.id.tv_distance_per);
        stepsView = this.findViewById(R.id.tv_step);
        sleepView = this.findViewById(R.id.tv_sleep);
        distanceView = this.findViewById(R.id.tv_distance);
        caloriesView = this.findViewById(R.id.tv_cal);

        stepSeekBar = this.findViewById(R.id.sk_step);
        sleepSeekBar = this.findViewById(R.id.sk_sleep);
        distanceSeekBar = this.findViewById(R.id.sk_distance);
        caloriesSeekBar = this.findViewById(R.id.sk_cal);

        titleView = findViewById(R.id.view_title);
        titleView.setCenterText(getResources().getString(R.string.realme_common_goal_set));
        titleView.setLeftResource(R.mipmap.lx_sp_ic_back);

        stepLayout = findViewById(R.id.rl_step_layout);
        distanceLayout = findViewById(R.id.rl_distance_layout);
        caloriesLayout = findViewById(R.id.rl_cal_layout);
        sleepLayout = findViewById(R.id.rl_sleep_layout);
        // The sleep, calories and distance rows are hidden, leaving only the step row visible.
        sleepLayout.setVisibility(View.GONE);
        caloriesLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);

    }

    @Override
    public void initEvents() {
        stepSeekBar
                .setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat,
                            boolean fromUser) {
                        // Steps are 3000 + 500 per step of progress. For example, progress 10
                        // shows 8000.
                        stepsView.setText(progress * 500 + 3000 + "");
                    }
                });

        sleepSeekBar
                .setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat,
                            boolean fromUser) {
                        // Hours are 4 + 0.5 per step, and the double text looks like "8.0" for
                        // progress 8.
                        sleepView.setText(4 + 0.5 * progress + "");
                    }
                });
        distanceSeekBar
                .setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat,
                            boolean fromUser) {
                        // Miles start at 2 and kilometres at 3, each rising by one per step of
                        // progress.
                        if (2 == unitBean.dist) {
                            selectedDistance = 2 + progress * 1;
                        } else {
                            selectedDistance = 3 + 1 * progress;
                        }
                        distanceView.setText(selectedDistance + "");
                    }
                });
        caloriesSeekBar
                .setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat,
                            boolean fromUser) {
                        // Calories are 100 + 100 per step. For example, progress 4 shows 500.
                        caloriesView.setText(100 + 100 * progress + "");
                    }
                });
        titleView.setLeftClickListener(this::onLeftClick);

    }

    private void onLeftClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        unitBean = presenter.loadUnitBean(device);
        if (2 == unitBean.dist) {
            distancePerView.setText(R.string.link_unit_mile);
        } else {
            distancePerView.setText(R.string.realme_common_km);
        }
        presenter.refreshGoal(device);
        // A maximum of 54 caps steps at 3000 + 54 × 500 = 30000.
        stepSeekBar.setMax(54);
    }


    @Override
    public void showTargetSetResult(boolean result) {

    }

    /**
     * The bus messages are posted around opening the device home. Message 1101 makes the other
     * setup screens finish through the base handleMessage, and then this one finishes.
     */
    @Override
    public void showUnitSetResult(boolean result) {
        dismissLoadingDialog();
        EventBusHelper.post(1100);
        getIntent();
        DeviceManager.openDeviceHome(this, device);
        EventBusHelper.post(1101);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                saveGoal();
                break;
            default:
                break;
        }
    }

    private void saveGoal() {
        // Values are parsed back from the displayed text. For example, sleep "8.0" × 60 becomes
        // 480 minutes.
        int stepsString = Integer.valueOf(stepsView.getText().toString().trim());
        int sleepString = (int) (Double.valueOf(sleepView.getText().toString().trim()) * 60);
        int distanceMeterString = selectedDistance * 1000;
        // In mile mode the distance is converted through kilometres to metres and rounded.
        // Otherwise it is kilometres × 1000, so 5 becomes 5000.
        int distanceString =
                2 == unitBean.dist ? Math.round(UnitUtil.mileToKilometer(selectedDistance) * 1000)
                        : distanceMeterString;
        int calString = Integer.valueOf(caloriesView.getText().toString().trim());
        // This edits in place the goal that showGoal stored. Finish is only enabled in showGoal,
        // after goalDomain is set.
        goalDomain.setNumSteps(stepsString);
        goalDomain.setDistances(distanceString);
        goalDomain.setSleepTime(sleepString);
        goalDomain.setCalories(calString);
        showLoadingDialog();
        presenter.saveGoal(goalDomain);
    }

    @Override
    public void showGoal(GoalDomain goalDomain) {
        dismissLoadingDialog();
        this.goalDomain = goalDomain;
        String stepData = goalDomain.getNumSteps() + "";
        // Minutes become hours as text. For example, 480 becomes "8.0", the form the sleep bar
        // parses.
        String sleepData = (double) (goalDomain.getSleepTime() / 60f) + "";
        goalDomain.getWeight();
        float distanceData = goalDomain.getDistances() / 1000f;
        int calData = goalDomain.getCalories();

        // Steps progress is the value minus the base, divided by 500 further down. For example,
        // 8000 → 5000 → 10.
        int stepProgress = goalDomain.getNumSteps() - 3000;
        // This inverts the sleep formula. For example, (8.0 - 4) / 0.5 = 8.
        int sleepProgress = (int) ((Double.valueOf(sleepData) - 4) / 0.5);
        int distanceP = 0;

        // Miles are clamped to 2..18 with progress equal to miles - 2. Kilometres are clamped to
        // 3..30 with progress equal to km - 3. For example, 5000 m → 5.0 km → progress 2.
        if (2 == unitBean.dist) {
            int disMile = Math.round(UnitUtil.kilometerToMile(distanceData));
            disMile = disMile < 2 ? 2 : disMile;
            disMile = disMile > 18 ? 18 : disMile;
            distanceP = (disMile - 2) / 1 * 1;
        } else {
            int stepsData = Math.round(distanceData);
            stepsData = stepsData < 3 ? 3 : stepsData;
            stepsData = stepsData > 30 ? 30 : stepsData;
            distanceP = (stepsData - 3) / 1 * 1;
        }
        // Calories minus 100, divided by 100 below. For example, 500 → 4.
        int calProgress = calData - 100;
        stepsView.setText(stepData);
        sleepView.setText(sleepData);
        distanceView.setText(distanceData + "");
        caloriesView.setText(calData + "");

        stepSeekBar.setProgress(stepProgress / 500);
        sleepSeekBar.setProgress(sleepProgress);
        distanceSeekBar.setProgress(distanceP);
        caloriesSeekBar.setProgress(calProgress / 100);
        findViewById(R.id.finish).setEnabled(true);
    }
}
