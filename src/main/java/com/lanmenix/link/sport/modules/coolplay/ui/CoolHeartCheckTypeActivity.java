/*
 * Lets the user choose how the watch measures heart rate: automatic, continuous or manual. The
 * continuous option is offered only when the stored function info reports support for it. The
 * chosen mode is kept locally while the radio group changes. On leaving, it is sent through the
 * presenter only if it differs from the stored mode and Bluetooth is connected. A sync success or
 * failure then closes the screen.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.coolplay.mvp.ILongSitView;
import com.lanmenix.link.sport.modules.coolplay.mvp.LongSitPresent;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;

/**
 * 测量心率方式
 */
public class CoolHeartCheckTypeActivity extends BaseMvpActivity<LongSitPresent, ILongSitView> implements ILongSitView {
    TitleView tvTitle;
    TextView tipTv;
    RadioGroup rgMode;
    int mode;
    boolean isSupportSericalCheck;

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_heart_check_type;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.titleLayout);
        tipTv = findViewById(R.id.link__check_heartrate_tip);
        rgMode = findViewById(R.id.rgMode);
        tvTitle.setCenterText(getString(R.string.cool_heart_examine));
        // Reads a feature flag from the stored device function info. rbSerial is made visible only
        // when it is true.
        isSupportSericalCheck = ProtocolUtils.getInstance().getFunctionInfosByDb().ex_main4_v3_hr_data;
        if (isSupportSericalCheck) {
            findViewById(R.id.rbSerial).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {
        mode = mPresenter.getHeartRateMode();
        updateView();
    }

    // Mode values: 136 automatic, 153 continuous, 170 manual
    private void updateView() {
        // Any stored value other than 136 or 153 falls through to the manual option and its tip.
        if (mode == 136) {
            tipTv.setText(R.string.heartrate_check_auto_tip);
            rgMode.check(R.id.rbAuto);
        } else if (mode == 153) {
            tipTv.setText(R.string.heartrate_check_serial_tip);
            rgMode.check(R.id.rbSerial);
        } else {
            tipTv.setText(R.string.heartrate_check_byhand_tip);
            rgMode.check(R.id.rbByhand);
        }
    }

    @Override
    public void initEvent() {
        tvTitle.setLeftClickListener(view -> back());

        // Only updates the local mode. Nothing is sent until the user leaves via back or the
        // title's left button.
        rgMode.setOnCheckedChangeListener((group, checkedId) -> {
            if (rgMode.getCheckedRadioButtonId() == R.id.rbAuto) {
                mode = 136;
            } else if (rgMode.getCheckedRadioButtonId() == R.id.rbByhand) {
                mode = 170;
            } else if (rgMode.getCheckedRadioButtonId() == R.id.rbSerial) {
                mode = 153;
            }
        });
    }


    @Override
    public void onBackPressed() {
        back();
    }

    private boolean isSave() {
        return mPresenter.getHeartRateMode() != mode;
    }

    private void back() {
        if (isSave()) {
            save();
        } else {
            finish();
        }
    }

    /**
     * Without a Bluetooth link the screen closes and the new mode is dropped.
     */
    private void save() {
        if (mPresenter.isBleConnect()) {
            showLoadingDialog();
            mPresenter.setHeartRateMode(mode);
        } else {
            finish();
        }
    }

    @Override
    public void showSynSuccess() {
        dismissLoadingDialog();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSynFail(String msg) {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }
}
