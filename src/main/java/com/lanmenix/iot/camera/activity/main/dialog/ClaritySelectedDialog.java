/*
 * Shows a bottom dialog where the user picks a picture clarity for one camera. Tapping HD, SD or
 * Auto maps to the codes 4, 2 or 99. The chosen code is saved to shared preferences under a
 * per-device key, pushed into the camera proxy and reported to an optional listener, and then the
 * dialog closes. All sizing happens once in the constructor: the width, the margins and a
 * navigation spacer are chosen by orientation, by tablet phone-mode support and by whether a
 * navigation bar is present.
 */
package com.lanmenix.iot.camera.activity.main.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.BaseBottomDialog;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;

public class ClaritySelectedDialog extends BaseBottomDialog implements View.OnClickListener {

    private static final String TAG = "ClaritySelectedDialog";
    private Activity activity;
    private TextView sdText;
    private TextView hdText;
    private TextView autoText;
    private TextView cancelText;
    private CameraVOProxy cameraProxy;
    private ClaritySelectedListener listener;

    /**
     * activity must be assigned before initViews runs, because the layout code reads its
     * orientation and display metrics.
     */
    public ClaritySelectedDialog(Activity activity, CameraVOProxy cameraProxy) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.cameraProxy = cameraProxy;
        initViews();
    }

    private void initViews() {
        setContentView(com.lanmenix.iot.camera.R.layout.realme_camera_clarity_selected_dialog);
        hdText = findViewById(com.lanmenix.iot.camera.R.id.tv_hd);
        sdText = findViewById(com.lanmenix.iot.camera.R.id.tv_sd);
        autoText = findViewById(com.lanmenix.iot.camera.R.id.tv_auto);
        cancelText = findViewById(com.lanmenix.iot.camera.R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        autoText.setOnClickListener(this);
        sdText.setOnClickListener(this);
        hdText.setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        // In landscape the width is set to heightPixels, the shorter screen side, so the sheet
        // keeps its portrait width; it also gets the common dialog background and a 16dp bottom
        // margin, and the navigation spacer is hidden.
        if (CameraUtils.isLandscape(activity)) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.width = activity.getResources().getDisplayMetrics().heightPixels;
            LinearLayout contentLayout = findViewById(com.lanmenix.iot.camera.R.id.ll_content);
            contentLayout.setBackgroundResource(R.drawable.lib_common_dialog_bg);
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.bottomMargin = CameraUtils.dpToPx(activity, 16.0f);
            contentLayout.setLayoutParams(contentParams);
            View navigationView = findViewById(com.lanmenix.iot.camera.R.id.navigationView);
            navigationView.setVisibility(View.GONE);
        } else {
            View navigationView = findViewById(com.lanmenix.iot.camera.R.id.navigationView);
            navigationView.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        }

        // On tablets that support phone mode, the width is overridden again with the target window
        // size for the current orientation, and a verticalMargin of 0.2 lifts the bottom-anchored
        // sheet by a fifth of the screen height.
        if (PhoneInfoUtil.isTablet(activity)) {
            if (PhoneModeKt.isPhoneModeSupported(activity)) {
                int width;
                if (CameraUtils.isLandscape(getContext())) {
                    width = PhoneModeKt.getTargetWindowHeight();
                } else {
                    width = PhoneModeKt.getTargetWindowWidth();
                }
                WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
                layoutParams.verticalMargin = 0.2f;
                layoutParams.width = width;
            }
        }
        // The spacer is sized for a navigation bar only in portrait, which matches the landscape
        // branch that hides it.
        if (!CameraUtils.isLandscape(activity)) {
            if (CameraUtils.hasNavigationBar(activity)) {
                adjustNavigationLayout(findViewById(com.lanmenix.iot.camera.R.id.navigationView), activity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each choice button maps to one clarity code; cancel dismisses without saving or
        // notifying.
        if (v.getId() == com.lanmenix.iot.camera.R.id.tv_hd) {
            applyClarity(4);
        } else if (v.getId() == com.lanmenix.iot.camera.R.id.tv_sd) {
            applyClarity(2);
        } else if (v.getId() == com.lanmenix.iot.camera.R.id.tv_auto) {
            applyClarity(99);
        } else if (v.getId() == com.lanmenix.iot.camera.R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Saves first, then updates the proxy, then notifies the listener if one is set, then
     * dismisses; for example, tapping SD stores 2 under the key derived from the proxy's device id
     * and calls setDisplayCount(2).
     */
    private void applyClarity(int clarity) {
        SPUtils.put(activity, CameraUtils.getPictureQualityKey(cameraProxy.getDeviceId()), clarity);
        cameraProxy.setDisplayCount(clarity);
        if (listener != null) {
            listener.onClaritySelected(clarity);
        }
        dismiss();
    }

    public void setClaritySelectedListener(ClaritySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the code chosen in this dialog, which is 2, 4 or 99, after it has already been
     * stored and applied to the proxy.
     */
    public interface ClaritySelectedListener {
        void onClaritySelected(int cross);
    }
}
