/*
 * Shows heart-rate training zones worked out from a maximum heart rate and lets the user set that
 * maximum by hand. initData reads the stored HeartRateIntervalBean from a
 * DeviceConfigPresenterCard for the current device. It fills five zone labels as fixed fractions
 * of the maximum, and a picker changes the value locally. On exit the value is compared with the
 * stored one. If it differs and the band is connected, it is sent to the band before the screen
 * closes, with a local broadcast on success.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.DialogUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.health.HeartRateIntervalBean;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.TitleView;

public class CoolHeartIntervalActivity extends BaseBraceletActivity implements View.OnClickListener {
    //运动心率目标表

    TitleView titleView;
    //暖体极限心率
    TextView warmUpValueText;
    //燃脂极限心率
    TextView burnFatValueText;
    //有氧/间歇极限心率
    TextView aerobicValueText;
    //无氧/峰值极限心率
    TextView anaerobicValueText;
    //保护极限心率
    TextView limitValueText;
    //最大心率
    TextView intervalText;
    //手动更新按钮
    TextView handJustText;

    /**
     * Zero until initData reads a stored interval. The picker overwrites it, and the exit path
     * compares it against the stored bean.
     */
    private int maxHeartRate;
    private DeviceConfigPresenterCard heartIntervalPresenter;

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_set_heart_interval;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.view_title);
        warmUpValueText = findViewById(R.id.warmUpValueTv);
        burnFatValueText = findViewById(R.id.burnFatValueTv);
        aerobicValueText = findViewById(R.id.aerobicValueTv);
        anaerobicValueText = findViewById(R.id.anaerobicValueTv);
        limitValueText = findViewById(R.id.limitValueTv);
        intervalText = findViewById(R.id.interval_tv);
        handJustText = findViewById(R.id.hand_just);
        titleView.setCenterText(getResources().getString(R.string.cool_heart_section));
        findViewById(R.id.img_comment).setOnClickListener(view -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            showTipPopup(view, location);
        });
    }

    /**
     * The popup is two thirds of the display width, dividing before multiplying, so 1080 gives 360
     * * 2 = 720. It is placed at the top, offset by the tapped icon's on-screen y position. The
     * activity window is dimmed to half alpha while the popup shows and restored to full alpha by
     * the dismiss listener.
     */
    private void showTipPopup(View view, int[] location) {
        View popView = LayoutInflater.from(this).inflate(R.layout.sp_home_detail_tip_layout, null);
        TextView tipTextview = popView.findViewById(R.id.tv_tips_title);
        TextView tipDetailtview = popView.findViewById(R.id.tv_nodata);
        tipTextview.setText(R.string.lx_heart_tip_title);
        tipDetailtview.setText(R.string.band_heart_rate_tip);
        popView.measure(0, 0);
        PopupWindow mPopWindow = new PopupWindow(popView, ScreenUtils.getDisplayWidth() / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 必须设置BackgroundDrawable后setOutsideTouchable(true)才会有效
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        // 触摸外边消失
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAtLocation(view, Gravity.TOP, 0, location[1]);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        mPopWindow.setOnDismissListener(() -> {
            restoreWindowAlpha();
        });
    }

    private void restoreWindowAlpha() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
    }

    @Override
    public void initEvents() {
        handJustText.setOnClickListener(this);
        titleView.setLeftClickListener(v -> handleExit());
    }

    @Override
    public void initData() {
        super.initData();
        // isIntervalChanged asks this same presenter again, so the exit comparison uses whatever
        // it holds at that time.
        heartIntervalPresenter = DeviceConfigPresenterCard.getInstance(device);
        HeartRateIntervalBean heartRateIntervalBean = heartIntervalPresenter.getHeartRateInterval();
        if (null != heartRateIntervalBean) {
            maxHeartRate = heartRateIntervalBean.getUserMaxHR();
        }
        // Each zone is a float product rounded down. A maximum of 190 gives 161, 142, 114, 95 and
        // 66 for the 85, 75, 60, 50 and 35 percent labels. A missing bean leaves every value at 0.
        String valueStr = maxHeartRate + "";
        intervalText.setText(getString(R.string.band_max_heartrate) + valueStr);
        limitValueText.setText((int) Math.floor(maxHeartRate * .85f) + "");
        anaerobicValueText.setText((int) Math.floor(maxHeartRate * .75f) + "");
        aerobicValueText.setText((int) Math.floor(maxHeartRate * .60f) + "");
        burnFatValueText.setText((int) Math.floor(maxHeartRate * .50f) + "");
        warmUpValueText.setText((int) Math.floor(maxHeartRate * .35f) + "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hand_just) {
            DialogUtil.showHeartRatePickerDialog(this,
                    maxHeartRate,
                    o -> {
                        // Recomputes the zones with the same fractions as initData and saves the
                        // picked value as a string under USER_INTERVAL. The band itself is only
                        // updated on exit.
                        maxHeartRate = (int) o;
                        limitValueText.setText((int) Math.floor(maxHeartRate * .85f) + "");
                        anaerobicValueText.setText((int) Math.floor(maxHeartRate * .75f) + "");
                        aerobicValueText.setText((int) Math.floor(maxHeartRate * .60f) + "");
                        burnFatValueText.setText((int) Math.floor(maxHeartRate * .50f) + "");
                        warmUpValueText.setText((int) Math.floor(maxHeartRate * .35f) + "");
                        String valueStr = o + "";
                        SPUtils.put("USER_INTERVAL", valueStr);
                        intervalText.setText(getString(R.string.band_max_heartrate) + valueStr);
                    });
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * A missing stored bean counts as changed, so exit then goes through saveInterval even if the
     * value was never touched.
     */
    private boolean isIntervalChanged() {
        HeartRateIntervalBean heartRateIntervalBean = heartIntervalPresenter.getHeartRateInterval();
        return ((null == heartRateIntervalBean || heartRateIntervalBean.getUserMaxHR() != maxHeartRate));
    }

    private void handleExit() {
        if (isIntervalChanged()) {
            saveInterval();
        } else {
            finish();
        }
    }

    private void saveInterval() {
        // When no band is connected, the screen closes without syncing. The picked value then
        // stays only in SPUtils and in this activity's field.
        if (BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device)) {
            showLoadingDialog();
            heartIntervalPresenter.resetHeartRateInterval(maxHeartRate, new BaseCallback() {
                @Override
                public void onSuccess2(Object object) {
                    // The callback may arrive after the activity has started finishing, in which
                    // case it does nothing further.
                    if (CoolHeartIntervalActivity.this.isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    // On success, listeners learn of the change through this local broadcast
                    // before the screen closes.
                    Intent intent = new Intent("SYN_HEARTINTERVAL_ACTION");
                    LocalBroadcastManager.getInstance(CoolHeartIntervalActivity.this).sendBroadcast(intent);
                    finish();
                }

                @Override
                public void onError2(AGException error) {
                    if (CoolHeartIntervalActivity.this.isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    // On failure the screen still closes after the toast.
                    showToast(R.string.syn_failed);
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
