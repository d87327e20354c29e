/*
 * Shows the user's goals for steps, sleep, distance and calories as seek bars with matching number
 * labels, although only the step row stays visible. The presenter supplies the unit system and the
 * goal record, and getGoalInfo turns the stored values into seek bar positions. Leaving the screen
 * reads the labels back into the same GoalDomain and asks the presenter to save it, but only while
 * Bluetooth is connected. The save result arrives in setSaveGoalSuccess or setSaveGoalFailed, and
 * each of them finishes the activity.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.NumTextView;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.seekbar.IndicatorSeekBar;
import com.lanmenix.link.sport.modules.coolplay.mvp.ITargetSetView;
import com.lanmenix.link.sport.modules.coolplay.mvp.TargetSetPresenter;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.cylalia.ble.protocol.model.Units;

public class TargetSettingActivity extends BaseMvpActivity<TargetSetPresenter, ITargetSetView> implements View.OnClickListener, ITargetSetView {
    private IndicatorSeekBar sk_step;
    private IndicatorSeekBar sk_sleep;
    private IndicatorSeekBar sk_distance;
    private IndicatorSeekBar sk_cal;
    private NumTextView tv_step;
    private NumTextView tv_sleep;
    private NumTextView tv_distance;
    private NumTextView tv_cal;
    private TitleView titleView;
    private RelativeLayout rl_step_layout, rl_dis_layout, rl_cal_layout, rl_sleep_layout;


    TextView mTvDistancePer;
    TextView mTvDistanceDes;


    GoalDomain goalDomain;
    /**
     * Unit settings from the presenter. A dist value of 2 means miles and anything else means
     * kilometres. It is read by the distance listener, getGoalInfo and back.
     */
    private Units mUnits;

    @Override
    public int setContent() {
        return R.layout.sp_activity_settarget;
    }

    @Override
    public void initView() {
        mTvDistancePer = findViewById(R.id.tv_distance_per);
        mTvDistanceDes = findViewById(R.id.tv_distance_des);

        tv_step = findViewById(R.id.tv_step);
        tv_sleep = findViewById(R.id.tv_sleep);
        tv_distance = findViewById(R.id.tv_distance);
        tv_cal = findViewById(R.id.tv_cal);
        sk_step = findViewById(R.id.sk_step);
        sk_sleep = findViewById(R.id.sk_sleep);
        sk_distance = findViewById(R.id.sk_distance);
        sk_cal = findViewById(R.id.sk_cal);
        titleView = findViewById(R.id.view_title);
        titleView.setCenterText(getResources().getString(R.string.goal_set));
        titleView.setLeftResource(R.mipmap.sp_ic_back);

        rl_step_layout = findViewById(R.id.rl_step_layout);
        rl_dis_layout = findViewById(R.id.rl_distance_layout);
        rl_cal_layout = findViewById(R.id.rl_cal_layout);
        rl_sleep_layout = findViewById(R.id.rl_sleep_layout);

        rl_dis_layout.setVisibility(View.GONE);
        rl_cal_layout.setVisibility(View.GONE);
        rl_sleep_layout.setVisibility(View.GONE);

    }

    @Override
    public void initEvent() {

        sk_step.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

                // Steps go up by 500 from 3000, so progress 4 shows 5000.
                tv_step.setText(progress * 500 + 3000 + "");
            }
        });

        sk_sleep.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

                // Sleep hours go up by half an hour from 4, so progress 3 shows 5.5.
                tv_sleep.setText(4 + progress * 0.5 + "");
            }
        });

        sk_distance.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // 距离单位 2 为英里
                if (2 == mUnits.dist) {
                    // Distance goes up by 1, starting at 2 for miles and 3 for kilometres, so
                    // progress 5 gives 7 mi or 8 km. The result is kept in the distance field,
                    // which back uses for saving.
                    distance =progress*1+2;
                }else{
                    distance =progress*1+3;

                }

                tv_distance.setText(distance + "");
            }
        });

        sk_cal.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

                // Calories go up by 100 from 100, so progress 4 shows 500.
                tv_cal.setText(100 + progress * 100 + "");
            }
        });

        titleView.setLeftClickListener((v)-> onBackPressed());
    }

    @Override
    public void initData() {
        mUnits = mPresenter.getUnits();
        if (2 == mUnits.dist) {
            mTvDistancePer.setText(R.string.link_unit_mile);
            mTvDistanceDes.setText(R.string.set_tag_tip_distance_mi_str);
        } else {
            mTvDistancePer.setText(R.string.km);
            mTvDistanceDes.setText(R.string.set_tag_tip_distance_km_str);
        }
        // The units must be known before the presenter is initialised and before the goal is
        // fetched. The loading dialog is dismissed in getGoalInfo.
        mPresenter.init(mUnits.dist);
        showLoadingDialog();
        mPresenter.getGoalData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setSeekBarMax(int stepMax, int sleepMax, float distanceMax, int distancePer, int calorieMax) {
        sk_step.setMax(stepMax);
        sk_sleep.setMax(sleepMax);
        // The distance bar's maximum comes from distancePer, not distanceMax.
        sk_distance.setMax(distancePer);
        sk_cal.setMax(calorieMax);
    }

    @Override
    public void setSeekBarProgress(int stepProgress, double sleepProgress, float distanceProgress, int distancePer,
                                   int calorieProgress) {

    }

    @Override
    public void getGoalInfo(GoalDomain goalDomain) {
        dismissLoadingDialog();
        this.goalDomain = goalDomain;
        int step = goalDomain.getNumSteps();
        // Sleep time is divided by 60 to give hours, so 450 becomes 7.5 and then progress (7.5 -
        // 4) / 0.5 = 7.
        double sleep = (goalDomain.getSleepTime() / 60f);
        goalDomain.getWeight();
        // Metres become kilometres, so 15000 becomes 15.0. For miles the rounded value is clamped
        // to 2..18 and for kilometres to 3..30 before the starting offset is subtracted. For
        // example 15 km gives progress 12.
        float distances =  ((float) goalDomain.getDistances()) / 1000;//米转为km
        int calories = goalDomain.getCalories();
        int distancesProgress;
        if (2 == mUnits.dist) {
            //英里
            int number = (int) (Math.round(UnitUtil.kilometerToMile(distances)));//15km=9 英里
            if (number < 2) {
                number = 2;
            }
            if (number > 18) {
                number = 18;
            }
            distancesProgress = (number - 2) / 1;

        } else {
            //km
            int kmNumber = (int) (Math.round(distances));
            if (kmNumber < 3) {
                kmNumber = 3;
            }
            if (kmNumber > 30) {
                kmNumber = 30;
            }
            distancesProgress = (kmNumber - 3)/1;
        }
        tv_step.setText(String.valueOf(step));
        tv_sleep.setText(String.valueOf(sleep));
        // The label shows the raw kilometre value even in miles mode. Saving does not use this
        // label; it uses the distance field.
        tv_distance.setText(String.valueOf(distances));
        tv_cal.setText(String.valueOf(calories));
        // This inverts the step formula, so 8000 steps gives progress 10.
        sk_step.setProgress((step - 3000) / 500);
        //progress*0.5+4为预设的值 例如0/1/2/3对应4/4.5/5/5.5
        sk_sleep.setProgress((int) ((sleep - 4) / 0.5));
        sk_distance.setProgress(distancesProgress);
        sk_cal.setProgress((calories - 100) / 100);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Written only by the distance seek bar listener, in the current unit.
     */
    private int distance;
    private void back() {
        // When not connected, the screen closes without saving. When connected, it needs
        // goalDomain to have been delivered by getGoalInfo and the labels to hold plain numbers.
        if(CommonUtil.isBleConnect()) {
            int mStep = Integer.valueOf(tv_step.getText().toString().trim());
            double mSleep = Double.valueOf(tv_sleep.getText().toString().trim());

            // Kilometres are multiplied up to metres, so 8 becomes 8000. Miles are first converted
            // to kilometres and then rounded to metres.
            int mkm = distance*1000;

            if (2 == mUnits.dist) {
                mkm = (int) (Math.round(UnitUtil.mile2km(distance)*1000));
            }

            int mCal = Integer.valueOf(tv_cal.getText().toString().trim());

            // Hours become minutes, so 7.5 becomes 450, which is the reverse of the division in
            // getGoalInfo.
            int sleepTime = (int) (mSleep * 60f);

            goalDomain.setNumSteps(mStep);
            goalDomain.setDistances(mkm);
            goalDomain.setSleepTime(sleepTime);
            goalDomain.setCalories(mCal);
            mPresenter.setSaveGoal(goalDomain);
            showLoadingDialog();
        }else{
            finish();
        }
    }

    @Override
    public void setSaveGoalSuccess() {
        dismissLoadingDialog();
        // Broadcasts locally so that other screens can reload the step goal after a successful
        // save.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SYN_STEP_GOAL_ACTION"));
        finish();
    }

    @Override
    public void setSaveGoalFailed(AGException e) {
        dismissLoadingDialog();
        showToast(getResources().getString(R.string.syn_failed));
        finish();
    }

}
