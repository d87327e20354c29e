/*
 * Shows five heart-rate zone thresholds, each derived from a user maximum heart rate, and lets the
 * user pick a new maximum that is sent to the bracelet when the screen closes. initData reads the
 * stored maximum from a DeviceConfigPresenterCard taken from ServiceLocator. onIntervalPicked
 * recomputes the same zone labels and writes the picked value to SpUtil under "USER_INTERVAL". The
 * title back button and the system back key both go through handleExit, which compares
 * maxHeartRate with the presenter's stored value. When that differs and the current device is
 * connected, it sends the new value and broadcasts SYN_HEARTINTERVAL_ACTION before finishing.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.base.BaseActivity;
import com.lanmenix.iot.bracelet.entity.HeartRateIntervalBean;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.bracelet.util.ServiceLocator;
import com.lanmenix.iot.bracelet.util.TimePickerHelper;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.SpUtil;

public class CoolHeartIntervalActivity extends BaseActivity implements View.OnClickListener {


    TitleView titleView;
    TextView warmUpValue;
    TextView burnFatValue;
    TextView aerobicValue;
    TextView anaerobicValue;
    TextView limitValue;
    TextView intervalText;
    TextView handJust;

    /**
     * Stays 0 when the presenter has no stored interval, which makes every zone label 0; initData,
     * the picker callback and the exit check all share this value.
     */
    private int maxHeartRate;
    private DeviceConfigPresenterCard deviceConfigPresenter;
    @Override
    public int getLayoutResId() {
        return R.layout.sp_activity_set_heart_interval;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.view_title);
        warmUpValue = findViewById(R.id.warmUpValueTv);
        burnFatValue = findViewById(R.id.burnFatValueTv);
        aerobicValue = findViewById(R.id.aerobicValueTv);
        anaerobicValue = findViewById(R.id.anaerobicValueTv);
        limitValue = findViewById(R.id.limitValueTv);
        intervalText = findViewById(R.id.interval_tv);
        handJust = findViewById(R.id.hand_just);
        titleView.setCenterText(getResources().getString(R.string.cool_heart_section));
        findViewById(R.id.img_comment).setOnClickListener(v -> showTipAt(v));
    }

    private void showTipAt(View locationV) {
        int[] location = new int[2];
        locationV.getLocationOnScreen(location);

        showTipPopup(locationV, location);
    }

    private void showTipPopup(View v, int[] location) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.sp_home_detail_tip_layout, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_tips_title);
        TextView tvTips = contentView.findViewById(R.id.tv_tips);
        tvTitle.setText(R.string.lx_heart_tip_title);
        tvTips.setText(R.string.band_heart_rate_tip);
        contentView.measure(0, 0);
        // Width is two thirds of the screen, with integer division done first, e.g. 1080 / 3 * 2 =
        // 720; the last argument makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth() / 3 * 2, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        // The popup's top edge sits at the tip icon's on-screen y coordinate, with no horizontal
        // offset.
        popupWindow.showAtLocation(v, Gravity.TOP, 0, location[1]);

        final Window window = getWindow();
        //设置背景色透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the activity window to half opacity while the tip shows; the dismiss listener below
        // restores full opacity through resetWindowAlpha.
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        popupWindow.setOnDismissListener(() -> resetWindowAlpha());
    }

    private void resetWindowAlpha() {
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
    }

    @Override
    public void initEvents() {
        handJust.setOnClickListener(this);
        titleView.setLeftClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        handleExit();
    }

    @Override
    public void initData() {
        String line1 = getResources().getString(R.string.heart_rate_max);
        String line2 = "220 - " +  getResources().getString(R.string.heart_age_str);
        // The same presenter instance is read again by hasIntervalChanged and used by
        // saveIntervalAndExit to send the value.
        deviceConfigPresenter = (DeviceConfigPresenterCard) ServiceLocator.getInstance().getService(DeviceConfigPresenterCard.class.getName());
        HeartRateIntervalBean heartRateInterval = deviceConfigPresenter.getHeartRateInterval();
        if (heartRateInterval != null) {
            maxHeartRate = heartRateInterval.getUserMaxHR();
        }
        String interval = maxHeartRate + "";

        intervalText.setText(getString(R.string.band_max_heartrate) + interval);

        // Each zone is the floor of a fixed share of the maximum, e.g. for 190: 85% gives 161, 75%
        // gives 142, 60% gives 114, 50% gives 95, 35% gives 66.
        limitValue.setText((int) Math.floor(maxHeartRate * 0.85f) + "");
        anaerobicValue.setText((int) Math.floor(maxHeartRate * 0.75f) + "");
        aerobicValue.setText((int) Math.floor(maxHeartRate * 0.6f) + "");
        burnFatValue.setText((int) Math.floor(maxHeartRate * 0.5f) + "");
        warmUpValue.setText((int) Math.floor(maxHeartRate * 0.35f) + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hand_just) {
            // The picker opens on the current maximum and hands the chosen value to
            // onIntervalPicked.
            TimePickerHelper.showPicker(this, maxHeartRate, this::onIntervalPicked);
        }
    }
    /**
     * The value is cast to int, so the picker must deliver an Integer. The percentages repeat
     * those in initData and must stay in step with them. The value is saved to SpUtil right away,
     * before any device sync.
     */
    private void onIntervalPicked(Object v) {
        maxHeartRate = (int) v;
        limitValue.setText((int) Math.floor(maxHeartRate * 0.85f) + "");
        anaerobicValue.setText((int) Math.floor(maxHeartRate * 0.75f) + "");
        aerobicValue.setText((int) Math.floor(maxHeartRate * 0.6f) + "");
        burnFatValue.setText((int) Math.floor(maxHeartRate * 0.5f) + "");
        warmUpValue.setText((int) Math.floor(maxHeartRate * 0.35f) + "");
        String interval = v + "";

        SpUtil.put("USER_INTERVAL", (Object) interval);
        intervalText.setText(getString(R.string.band_max_heartrate) + interval);
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * Returns true when nothing is stored, so exit then tries to send the value even if the user
     * picked nothing.
     */
    private boolean hasIntervalChanged() {
        HeartRateIntervalBean heartRateInterval = deviceConfigPresenter.getHeartRateInterval();
        return heartRateInterval == null ||
                heartRateInterval.getUserMaxHR() != maxHeartRate;
    }
    private void handleExit() {
        if (hasIntervalChanged()) {
            saveIntervalAndExit();
        } else {
            finish();
        }
    }

    private void saveIntervalAndExit() {
        // When the device is not connected the screen just closes; the value already written to
        // SpUtil stays there.
        if (BraceLetDeviceManager.getInstance().isConnected(DeviceContract.getCurrentDevice())) {
            showLoading();
            deviceConfigPresenter.setHeartRateInterval(maxHeartRate, new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The callback may arrive after the activity has started finishing, so the
                    // early return skips the UI work.
                    if (CoolHeartIntervalActivity.this.isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    // In-process receivers registered for this action learn that the device now
                    // holds the new interval.
                    LocalBroadcastManager.getInstance(CoolHeartIntervalActivity.this).sendBroadcast(new Intent("SYN_HEARTINTERVAL_ACTION"));
                    finish();
                }

                @Override
                public void onFailure(AGException e) {
                    if (CoolHeartIntervalActivity.this.isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    // On failure the screen still closes after the toast, and there is no retry.
                    showToastRes(R.string.syn_failed);
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
