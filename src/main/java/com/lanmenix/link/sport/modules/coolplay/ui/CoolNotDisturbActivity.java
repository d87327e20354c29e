/*
 * Edits the do-not-disturb setting: an on/off switch plus start and end times chosen through time
 * dialogs. initData reads the model from the presenter and copies its times into four int fields,
 * which the dialogs then update. setValue writes those fields and the switch back into the model.
 * On leaving, the edited model is compared with a fresh read from the presenter. If they differ,
 * the model is sent to the device, and the screen closes only when the presenter reports success
 * through syncSuccess; syncFail shows a toast instead.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.coolplay.mvp.CoolNotDiPlresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.IDiaPlatView;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.DialogUtil;

public class CoolNotDisturbActivity extends BaseMvpActivity<CoolNotDiPlresent, IDiaPlatView> implements IDiaPlatView, View.OnClickListener {
    protected TextView tvStartTime, tvEndTime;
    protected TitleView titleView;
    protected ItemCommonToggleLayout ictNotDisturb;
    protected RelativeLayout rlStartTime, rlEndTime;
    protected LinearLayout llSetDisturb;
    /**
     * The model being edited; only setValue copies the on-screen state into it.
     */
    private DoNotDisturb notDisturb;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * Time display mode from TimeUtils, read again before each dialog so the dialog follows a
     * setting change made while this screen is open.
     */
    private int timeMode;

    @Override
    public int setContent() {
        return R.layout.sp_activity_not_disturb;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_not_disturb);
        ictNotDisturb = findViewById(R.id.icl_not_disturb);
        llSetDisturb = findViewById(R.id.setting_time_ll);
        rlStartTime = findViewById(R.id.start_time_rl);
        rlEndTime = findViewById(R.id.end_time_rl);
        tvStartTime = findViewById(R.id.start_times_tv);
        tvEndTime = findViewById(R.id.end_times_tv);
        titleView.setCenterText(getResources().getString(R.string.not_disturb));
    }

    @Override
    public void initData() {
        notDisturb = mPresenter.getDoNotDisturb();
        timeMode = TimeUtils.getTimeMode(this);
        ictNotDisturb.setOpen(notDisturb.getOnOFf());
        initTime(notDisturb);
        llSetDisturb.setVisibility(ictNotDisturb.isOpen() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvent() {
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        // Hiding the time rows is only visual; the start and end fields keep their values and are
        // still written by setValue when the switch is off.
        ictNotDisturb.setOnToggleListener((switchButton, bOn) -> {
            ictNotDisturb.setOpen(bOn);
            llSetDisturb.setVisibility(bOn ? View.VISIBLE : View.GONE);
        });
        titleView.setLeftClickListener(v -> {
            back();
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_time_rl) {
            logClickEvent("selectStartTime");
            timeMode = TimeUtils.getTimeMode(this);
            // The dialog opens at the current start time; the callback stores the chosen hour and
            // minute and shows the text the dialog supplies.
            DialogUtil.showNotDisturbDialog(CoolNotDisturbActivity.this, startHour, startMin, timeMode, (value, hour, min) -> {
                LogUtil.d(" debug_log  value " + value + " hour " + hour + " min " + min);
                startHour = hour;
                startMin = min;
                tvStartTime.setText(value);
            });
        } else if (id == R.id.end_time_rl) {
            logClickEvent("selectEndTime");
            timeMode = TimeUtils.getTimeMode(this);
            DialogUtil.showNotDisturbDialog(CoolNotDisturbActivity.this, endHour, endMin, timeMode, (value1, hour1, min1) -> {
                LogUtil.d(" debug_log  value---- " + value1 + " hour " + hour1 + " min " + min1);
                endHour = hour1;
                endMin = min1;
                tvEndTime.setText(value1);
            });
        }
    }


    private void initTime(DoNotDisturb doNotDisturb) {
        startHour = doNotDisturb.getStartHour();
        startMin = doNotDisturb.getStartMinute();
        endHour = doNotDisturb.getEndHour();
        endMin = doNotDisturb.getEndMinute();
        showTime(tvStartTime, startHour, startMin);
        showTime(tvEndTime, endHour, endMin);

    }

    private void showTime(TextView textview, int hour, int minute) {
        // Whether the time shows in 12 or 24 hour form follows TimeUtils.is24Hour, so 21:30 may
        // display differently depending on that setting.
        String result = CommonUtil.timeFormatter(hour, minute, TimeUtils.is24Hour(CoolNotDisturbActivity.this), this);
        textview.setText(result);
    }

    @Override
    public void syncSuccess() {
        dismissLoadingDialog();
        // RESULT_OK tells the caller that the new setting was synced.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void syncFail() {
        // On failure the screen stays open, so the user can try again by leaving again.
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private boolean isSave() {
        DoNotDisturb notDisturbT = mPresenter.getDoNotDisturb();
        if (notDisturbT != null) {
            setValue();
            // setValue runs first so the comparison uses the switch and times now on screen; the
            // two models are compared by their toString text. A null read from the presenter
            // counts as a change.
            return !notDisturbT.toString().equals(notDisturb.toString());
        }
        return true;
    }

    private void back() {
        if (isSave()) {
            save();
        } else {
            finish();
        }
    }

    private void save() {
        // Without a BLE connection the screen closes and the edit is not sent. With one, the
        // loading dialog stays up until syncSuccess or syncFail.
        if (mPresenter.isBleConnect()) {
            showLoadingDialog();
            setValue();
            mPresenter.setDisturbMode(notDisturb);
        } else {
            finish();
        }
    }

    private void setValue() {
        notDisturb.setStartHour(startHour);
        notDisturb.setStartMinute(startMin);
        notDisturb.setEndHour(endHour);
        notDisturb.setEndMinute(endMin);
        notDisturb.setOnOFf(ictNotDisturb.isOpen());
    }


}
