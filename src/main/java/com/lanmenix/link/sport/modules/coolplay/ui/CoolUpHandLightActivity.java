/*
 * Edits the raise-to-wake setting: an on/off toggle and a start and end time window. initData
 * takes an UpHandGesture from the presenter, decodes its on/off byte and copies its times into
 * fields. The toggle shows or hides the time rows, and each time row opens a picker that updates
 * those fields and the labels. On back, setValue writes the fields into the gesture, and isSave
 * compares it with a fresh copy from the presenter. Changes go to the presenter only when a device
 * is connected, and the presenter answers through showSynSuccess or showSynFail.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.coolplay.mvp.ILongSitView;
import com.lanmenix.link.sport.modules.coolplay.mvp.LongSitPresent;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.DialogUtil;
import com.cylalia.ble.protocol.model.UpHandGesture;

/**
 *举手亮屏(ODM)
 *
 */
public class CoolUpHandLightActivity extends BaseMvpActivity<LongSitPresent, ILongSitView> implements ILongSitView, View.OnClickListener {
    protected RelativeLayout rlStartTime;
    protected RelativeLayout rlEndTime;
    protected TextView tvStartTime;
    protected TextView tvEndTime;
    protected LinearLayout llSetUpHand;
    TitleView tvTitle;
    protected ItemCommonToggleLayout ictUphandLight;

    /**
     * The gesture object that is edited and sent; setValue copies the screen fields into it.
     */
    private UpHandGesture upHandGesture;
    private int timeMode;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * Current toggle state; setValue turns it back into 0xAA (on) or 0x55 (off).
     */
    boolean onOff;

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_uphand_light;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.titleLayout);
        ictUphandLight = (ItemCommonToggleLayout) findViewById(R.id.icl_uphand_light);
        llSetUpHand = (LinearLayout) findViewById(R.id.setting_time_ll);
        rlStartTime = (RelativeLayout)findViewById(R.id.start_time_rl);
        rlEndTime = (RelativeLayout)findViewById(R.id.end_time_rl);
        tvStartTime = (TextView)findViewById(R.id.start_times_tv);
        tvEndTime = (TextView)findViewById(R.id.end_times_tv);
        tvTitle.setCenterText(getString(R.string.cool_raise_wake));
    }

    @Override
    public void initData() {
        upHandGesture = mPresenter.getUpHandGesture();
        // Only 0xAA counts as on, so any other stored byte shows the switch off.
        onOff = upHandGesture.onOff == 0xAA;
        ictUphandLight.setOpen(onOff);
        // The time mode is read again before each picker opens, so a change in the system setting
        // is picked up.
        timeMode = TimeUtils.getTimeMode(this);
        initTime(upHandGesture);
        llSetUpHand.setVisibility(onOff ? View.VISIBLE:View.GONE);
    }


    @Override
    public void initEvent() {

        tvTitle.setLeftClickListener(view -> back());

        ictUphandLight.setOnToggleListener((button, onOff) -> {
            CoolUpHandLightActivity.this.onOff = onOff;
            llSetUpHand.setVisibility(CoolUpHandLightActivity.this.onOff ? View.VISIBLE : View.GONE);

        });
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
    }

    /**
     * Copies the four time values from the gesture into fields and shows them formatted for the
     * 12- or 24-hour setting.
     */
    private void initTime(UpHandGesture gesture) {
        startHour = gesture.startHour;
        startMin = gesture.startMinute;
        endHour = gesture.endHour;
        endMin = gesture.endMinute;
        showTime(tvStartTime, startHour, startMin);
        showTime(tvEndTime, endHour, endMin);
    }

    private void showTime(TextView tv, int hour, int min) {
        tv.setText(CommonUtil.timeFormatter(hour, min, TimeUtils.is24Hour(this), this));
    }


    @Override
    public void onBackPressed() {
        back();
    }


    /**
     * Compares by toString after setValue has written the current screen state into upHandGesture.
     * If the presenter returns null, the setting counts as changed.
     */
    private boolean isSave() {
        UpHandGesture tempHandGesture = mPresenter.getUpHandGesture();
        if (tempHandGesture != null) {
            setValue();
            return !tempHandGesture.toString().equals(upHandGesture.toString());
        } else {
            return true;
        }
    }

    private void back() {
        if (isSave()) {
            save();
        } else {
            finish();
        }
    }


    /**
     * setValue runs again here, so the sent gesture reflects the screen even without isSave.
     * hasTimeRange is always set to 1 before sending.
     */
    private void save() {
        if (mPresenter.isBleConnect()) {
            showLoadingDialog();
            setValue();
            upHandGesture.hasTimeRange = 1;
            mPresenter.setUphand(upHandGesture);
        } else {
            finish();
        }
    }

    @Override
    public void showSynSuccess() {
        dismissLoadingDialog();
        // RESULT_OK is set only on success; the failure path closes the screen without a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSynFail(String msg) {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_time_rl) {
            logClickEvent("selectStartTime");
            timeMode = TimeUtils.getTimeMode(this);
            // The picker returns a formatted string plus hour and minute; only the fields and the
            // label change, and nothing is sent until back.
            DialogUtil.showNotDisturbDialog(this, startHour, startMin, timeMode, (value, hour, min) -> {
                LogUtil.d(" debug_log  value " + value + " hour " + hour + " min " + min);
                startHour = hour;
                startMin = min;
                tvStartTime.setText(value);
            });
        } else if (id == R.id.end_time_rl) {
            logClickEvent("selectEndTime");
            timeMode = TimeUtils.getTimeMode(this);
            DialogUtil.showNotDisturbDialog(this, endHour, endMin, timeMode, (value, hour, min) -> {
                LogUtil.d(" debug_log  value---- " + value + " hour " + hour + " min " + min);
                endHour = hour;
                endMin = min;
                tvEndTime.setText(value);
            });
        }
    }

    /**
     * Copies the edited times and the toggle into the gesture; isSave and save both rely on this
     * before they compare or send it.
     */
    private void setValue() {
        upHandGesture.startHour = startHour;
        upHandGesture.startMinute = startMin;
        upHandGesture.endHour = endHour;
        upHandGesture.endMinute = endMin;
        upHandGesture.onOff = onOff?0xAA:0x55;
    }
}
