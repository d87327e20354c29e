/*
 * Shows the heart-rate zone values from the user's maximum heart rate and lets them change that
 * maximum and send it to the watch. The maximum comes from the device-config presenter card
 * registered on the main bus. Each zone is the floor of a fixed fraction of it, recomputed
 * whenever the maximum changes. A new maximum is saved to SharedPreferences at once and sent to
 * the device only when leaving, if it differs from the stored value. A help icon opens a popup and
 * dims the window while it is shown.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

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

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.DialogUtil;
import com.cylalia.ble.protocol.model.HeartRateInterval;

public class CoolHeartIntervalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * SharedPreferences key holding the user's manual maximum as a string.
     */
    public static final String USER_INTERVAL = "USER_INTERVAL";
    TitleView titleView;
    TextView heatingTv;
    TextView burningTv;
    TextView aerobicTv;
    TextView anaerobicTv;
    TextView extremeTv;
    TextView maxHeartInterval;
    TextView handJust;
    private DeviceConfigPresenterCard deviceConfigPresenterCard;
    /**
     * User maximum heart rate. It stays 0 if the card has no interval, which makes every zone 0.
     */
    private int heartIntevail;


    @Override
    public int setContent() {
        return R.layout.sp_activity_set_heart_interval;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.view_title);
        heatingTv = findViewById(R.id.warmUpValueTv);
        burningTv = findViewById(R.id.burnFatValueTv);
        aerobicTv = findViewById(R.id.aerobicValueTv);
        anaerobicTv = findViewById(R.id.anaerobicValueTv);
        extremeTv = findViewById(R.id.limitValueTv);
        maxHeartInterval = findViewById(R.id.interval_tv);
        handJust = findViewById(R.id.hand_just);
        titleView.setCenterText(getResources().getString(R.string.cool_heart_section));
        findViewById(R.id.img_comment).setOnClickListener(v -> {
            logClickEvent("showPopDialog");
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            showPopWindow(v, location);
        });
    }

    /**
     * The popup is two thirds of the screen width and appears at the top at the icon's on-screen
     * y. The window is dimmed to half opacity, and the dismiss listener restores full opacity so
     * the screen is not left dim.
     */
    private void showPopWindow(View anchorView, int[] location) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.sp_home_detail_tip_layout, null);
        TextView tvTipTitle = (TextView) contentView.findViewById(R.id.tv_tips_title);
        TextView tvTips = (TextView) contentView.findViewById(R.id.tv_tips);
        tvTipTitle.setText(R.string.lx_heart_tip_title);
        tvTips.setText(R.string.band_heart_rate_tip);
        // Measures the content with unspecified size limits so it has a size before the popup is
        // built.
        contentView.measure(0, 0);
        PopupWindow popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth() / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // With a background set, the popup closes on an outside touch.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, location[1]);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            Window window1 = getWindow();
            WindowManager.LayoutParams lp1 = window1.getAttributes();
            lp1.alpha = 1.0f;
            window1.setAttributes(lp1);
        });

    }

    @Override
    public void initEvent() {
        handJust.setOnClickListener(this);
        titleView.setLeftClickListener(view -> back());
    }

    @Override
    public void initData() {
        new StringBuilder().append(getResources().getString(R.string.heart_rate_max))
                .append(" = ").append("220 - ").append(getResources().getString(R.string.heart_age_str));
        deviceConfigPresenterCard = (DeviceConfigPresenterCard) MainBusImpl.getInstance()
                .getPresenterById(DeviceConfigPresenterCard.class.getName());
        // Null means the device has reported no interval yet. isSave treats that case as a change
        // to send.
        HeartRateInterval heartRateInterval = deviceConfigPresenterCard.getHeartRateInterval();
        if (heartRateInterval != null) {
            heartIntevail = heartRateInterval.getUserMaxHR();
        }
        String interval = heartIntevail + "";
        maxHeartInterval.setText(getString(R.string.band_max_heartrate) + interval);
        // Zones are 85%, 75%, 60%, 50% and 35% of the maximum, rounded down. For example, 200
        // gives 170 for the top zone and 100 for the 50% zone.
        extremeTv.setText("" + (int) Math.floor(heartIntevail * 0.85f));
        anaerobicTv.setText("" + (int) Math.floor(heartIntevail * 0.75f));
        aerobicTv.setText("" + (int) Math.floor(heartIntevail * 0.6f));
        burningTv.setText("" + (int) Math.floor(heartIntevail * 0.5f));
        heatingTv.setText("" + (int) Math.floor(heartIntevail * 0.35f));

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.hand_just) {
            logClickEvent("handJust");
            DialogUtil.showMaxIntervalDialog(this, heartIntevail, msg -> {
                // The dialog returns the new maximum as an Integer. The zones are recomputed with
                // the same fractions as initData.
                heartIntevail = (Integer) msg;
                extremeTv.setText("" + (int) Math.floor(heartIntevail * 0.85f));
                anaerobicTv.setText("" + (int) Math.floor(heartIntevail * 0.75f));
                aerobicTv.setText("" + (int) Math.floor(heartIntevail * 0.6f));
                burningTv.setText("" + (int) Math.floor(heartIntevail * 0.5f));
                heatingTv.setText("" + (int) Math.floor(heartIntevail * 0.35f));
                String interval = msg + "";
                // Saved locally right away, unlike the device, which gets the value only when the
                // user leaves.
                SPUtils.put(this, USER_INTERVAL, interval);
                maxHeartInterval.setText(getString(R.string.band_max_heartrate) + interval);

            });
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Returns true when no interval is stored or the stored maximum differs from the one on
     * screen.
     */
    private boolean isSave() {
        HeartRateInterval heartRateInterval = deviceConfigPresenterCard.getHeartRateInterval();
        return heartRateInterval == null || heartRateInterval.getUserMaxHR() != heartIntevail;
    }

    private void back() {
        if (isSave()) {
            save();
        } else {
            finish();
        }
    }

    /**
     * Both callbacks return early if the activity is already finishing, so a late reply does not
     * touch a closing screen. Success also sends the SYN_HEARTINTERVAL_ACTION local broadcast
     * before closing. Without Bluetooth the screen closes without sending.
     */
    private void save() {
        if (CommonUtil.isBleConnect()) {
            showLoadingDialog();
            deviceConfigPresenterCard.setHeartRateInterval(heartIntevail, new BaseCallback() {
                @Override
                public void success(Object obj) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    LocalBroadcastManager.getInstance(CoolHeartIntervalActivity.this).sendBroadcast(new Intent("SYN_HEARTINTERVAL_ACTION"));
                    finish();
                }

                @Override
                public void error(AGException error) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    showToast(R.string.syn_failed);
                    finish();
                }
            });
        } else {
            finish();
        }

    }
}
