/*
 * Lets the user pick daily goals for steps, sleep, distance and calories on four seek bars, where
 * each listener maps an integer progress to a value shown in a NumTextView. initData loads the
 * unit settings, sets the seek bar maxima through init, builds a GoalDomain with fixed starting
 * goals and pushes it into the views with getGoalInfo, which inverts the listener formulas.
 * Tapping save reads the values back, converts sleep to minutes and distance to meters, hands the
 * domain to the presenter and then runs the success path of saveUserInfo. mUnits must be loaded
 * before the distance listener, getGoalInfo or onClick run, because all three branch on
 * mUnits.dist.
 */
package com.lanmenix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibSDK;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.model.UnitBean;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.link.sport.customview.NumTextView;
import com.lanmenix.iot.common.widgets.seekbar.IndicatorSeekBar;
import com.lanmenix.preseneter.MineInfoPresenter;
import com.lanmenix.iot.common.utils.UnitUtil;

/**
 * 设置目标
 */

public class TargetSettingActivity extends BaseActivity<MineInfoPresenter> implements View.OnClickListener, IUserInfoManagerView {
    private IndicatorSeekBar sk_step;
    private IndicatorSeekBar sk_sleep;
    private IndicatorSeekBar sk_distance;
    private IndicatorSeekBar sk_cal;
    /**
     * Steps, sleep and calories are read back from these texts in onClick, so their text must stay
     * parseable as numbers.
     */
    private NumTextView tv_step, tv_sleep, tv_distance, tv_cal;
    private View bt_save;
    TextView mTvDistancePer;
    TextView mTvDistanceDes;
    GoalDomain goalDomain;
    private RelativeLayout rl_step_layout;
    private RelativeLayout rl_dis_layout;
    private RelativeLayout rl_cal_layout;
    private RelativeLayout rl_sleep_layout;
    /**
     * A dist value of 2 selects miles; this class treats any other value as kilometers.
     */
    private UnitBean mUnits;
    /**
     * Whole-number distance in the selected unit, written by the distance seek bar listener and
     * multiplied into meters by onClick.
     */
    private int distance;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_settarget;
    }

    public void initViews() {
        mTvDistancePer = (TextView) findViewById(R.id.tv_distance_per);
        mTvDistanceDes = (TextView) findViewById(R.id.tv_distance_des);
        tv_step = (NumTextView) findViewById(R.id.tv_step);
        tv_sleep = (NumTextView) findViewById(R.id.tv_sleep);
        tv_distance = (NumTextView) findViewById(R.id.tv_distance);
        tv_cal = (NumTextView) findViewById(R.id.tv_cal);
        sk_step = (IndicatorSeekBar) findViewById(R.id.sk_step);
        sk_sleep = (IndicatorSeekBar) findViewById(R.id.sk_sleep);
        sk_distance = (IndicatorSeekBar) findViewById(R.id.sk_distance);
        sk_cal = (IndicatorSeekBar) findViewById(R.id.sk_cal);
        bt_save = (View) findViewById(R.id.finish);
        setTitle(R.string.goal_set);
        rl_step_layout = (RelativeLayout) findViewById(R.id.rl_step_layout);
        rl_dis_layout = (RelativeLayout) findViewById(R.id.rl_distance_layout);
        rl_cal_layout = (RelativeLayout) findViewById(R.id.rl_cal_layout);
        rl_sleep_layout = (RelativeLayout) findViewById(R.id.rl_sleep_layout);
        // These three rows are hidden, but their seek bars and texts are still set by getGoalInfo
        // and read by onClick, so the hidden goals are saved with those values.
        rl_dis_layout.setVisibility(View.GONE);


        rl_cal_layout.setVisibility(View.GONE);

        rl_sleep_layout.setVisibility(View.GONE);

        initEvents();
    }

    public void initEvents() {
        bt_save.setOnClickListener(this);
        sk_step.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Steps are 3000 plus 500 per step, so progress 10 gives 8000 and the maximum of
                // 54 gives 30000.
                tv_step.setText(progress * 500 + 3000 + "");
            }
        });
        sk_sleep.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Hours are 4 plus half an hour per step; the double concatenation gives text like
                // "8.0" at progress 8, which onClick parses with Double.valueOf.
                tv_sleep.setText(4 + progress * 0.5 + "");
            }
        });
        sk_distance.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // The distance range starts at 2 miles or 3 km with one unit per step, so the
                // maxima of 16 and 27 reach 18 mi and 30 km, the same bounds getGoalInfo clamps
                // to.
                if (2 == mUnits.dist) {
                    distance = 2 + progress * 1;
                } else {
                    distance = 3 + progress * 1;
                }
                tv_distance.setText(distance + "");
            }
        });
        sk_cal.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Calories are 100 plus 100 per step, so the maximum of 49 gives 5000.
                tv_cal.setText(100 + progress * 100 + "");
            }
        });
    }

    public void initData() {

        // Loaded first because init and getGoalInfo below both branch on mUnits.dist.
        mUnits = LibSDK.getUnits();
        if (2 == mUnits.dist) {
            mTvDistancePer.setText(R.string.unit_mile);
            mTvDistanceDes.setText(R.string.set_tag_tip_distance_mi_str);
        } else {
            mTvDistancePer.setText(R.string.km);
            mTvDistanceDes.setText(R.string.set_tag_tip_distance_km_str);
        }
        // The maxima are set here, before getGoalInfo assigns progress values.
        init(mUnits.dist);

        // Starting goals are 8000 steps, 100 calories, 10000 m, weight 65 and 480 minutes of
        // sleep, which getGoalInfo turns into step progress 10, sleep progress 8 and, in km mode,
        // distance progress 7.
        goalDomain = new GoalDomain();
        goalDomain.setUserId(BusImpl.getInstance().getUserId());
        goalDomain.setDate(DateUtil.getCurrentFormtDate());
        goalDomain.setNumSteps(8000);
        goalDomain.setCalories(100);
        goalDomain.setDistances(10000);
        goalDomain.setWeight(65);
        goalDomain.setSleepTime(480);
        getGoalInfo(goalDomain);
    }

    // 要先初始化单位
    public void init(int units) {
        // The sleep maximum is 8 hours times two half-hour steps, and the distance maximum depends
        // on the unit: 16 steps in miles, 27 in km.
        setSeekBarMax(54, (int) (8 * 2), 180f, 2 == units ? 16 : 27, 49);
    }

    @Override
    public void onClick(View v) {
        // Integer.valueOf throws NumberFormatException if the text is not a plain integer.
        int steps = Integer.valueOf(tv_step.getText().toString().trim());
        // Hours become minutes truncated to int, so "8.5" gives 510.
        int sleeptime = (int) (Double.valueOf(tv_sleep.getText().toString().trim()) * 60);
        // In km mode 10 becomes 10000 m; in miles mode the value is converted to km first and the
        // meters are rounded.
        int distances = distance * 1000;
        if (2 == mUnits.dist) {
            distances = Math.round(UnitUtil.mile2km(distance) * 1000);
        }
        int cal = Integer.valueOf(tv_cal.getText().toString().trim());
        goalDomain.setNumSteps(steps);
        goalDomain.setDistances(distances);
        goalDomain.setSleepTime(sleeptime);
        goalDomain.setCalories(cal);
        // The success path runs right after handing the goal to the presenter, without waiting for
        // any presenter callback.
        mPersenter.setSaveGoal(goalDomain);
        saveUserInfo(true);

    }


    /**
     * Only the maximum step count of each bar is set; the listeners map each step to a value.
     */
    public void setSeekBarMax(int step, int sleep, float weight, int distance, int cal) {
        sk_step.setMax(step);
        sk_sleep.setMax(sleep);
        sk_distance.setMax(distance);
        sk_cal.setMax(cal);
    }

    /**
     * Converts stored units to display units and progress, clamping distance so progress stays
     * within the bar's range.
     */
    public void getGoalInfo(GoalDomain domain) {
        dismissLoadingDialog();
        int step = domain.getNumSteps();
        // Minutes become hours, so 480 gives 8.0.
        double sleep = domain.getSleepTime() / 60.0f;
        // Meters become kilometers, so 10000 gives 10.0.
        float distance = domain.getDistances() / 1000.0f;
        int cal = domain.getCalories();

        int distainceProgress;
        if (2 == mUnits.dist) {
            // Miles mode rounds to whole miles, clamps to 2..18, and progress is miles minus 2.
            int m = Math.round(UnitUtil.km2mile(distance));
            if (m < 2) {
                m = 2;
            }
            m = m > 18 ? 18 : m;
            distainceProgress = (m - 2) / 1;
        } else {
            // Km mode rounds, clamps to 3..30, so 10 km gives progress 7 and 40 km is held at 27.
            int k = Math.round(distance);
            if (k < 3) {
                k = 3;
            }
            k = k > 30 ? 30 : k;
            // 3km 对应 0
            distainceProgress = (k - 3) / 1;
        }
        tv_step.setText(String.valueOf(step));
        tv_sleep.setText(String.valueOf(sleep));
        tv_distance.setText(String.valueOf(distance));
        tv_cal.setText(String.valueOf(cal));
        // Integer division truncates, so 8200 steps gives progress 10, the same as 8000.
        sk_step.setProgress((step - 3000) / 500);
        // (8.0 - 4) / 0.5 = 8.
        sk_sleep.setProgress((int) ((sleep - 4) / 0.5));
        sk_distance.setProgress(distainceProgress);
        // 100 calories gives progress 0.
        sk_cal.setProgress((cal - 100) / 100);


    }

    /**
     * Among the view callbacks this screen acts only on saveUserInfo; the others have empty
     * bodies.
     */
    @Override

    public void updateUserName(boolean isSuccess) {

    }

    @Override

    public void updateBirthday(boolean isSuccess) {

    }

    @Override

    public void updateGoal(boolean isSceuccess) {

    }

    @Override

    public void updateHeight(boolean isSuccess) {

    }

    @Override

    public void updateSex(boolean isSuccess) {

    }

    @Override

    public void uploadHeader(String url) {

    }

    @Override

    public void updateWeight(boolean isSceuccess) {

    }

    /**
     * On success, a local broadcast with the goal-sync action reaches in-process receivers, the
     * message bus gets the settings-finished event, and MainActivity opens as this screen
     * finishes; on failure only a toast is shown.
     */
    @Override
    public void saveUserInfo(boolean isSuccess) {
        dismissLoadingDialog();
        if (isSuccess) {
            //通知有新的目标需要设置
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SYN_STEP_GOAL_ACTION"));
            MessageBus.getDefault().send(Constant.BUS_TYPE_USER_INFO_SET_FINISHED,null);
            startActivityAndSelfFinish(MainActivity.class);
        } else {
            showToast(getResources().getString(R.string.syn_failed));
        }
    }

    @Override

    public void getUserInfo(UserVO userVO) {

    }
}
