/*
 * Edits the device's incoming-call reminder: an on/off switch and a delay of 3 to 30 seconds
 * chosen on a seek bar. initData reads the current NoticeDomain from the shared
 * DeviceConfigPresenterCard and fills the widgets. The widgets' listeners then keep callonOff and
 * delayInterval in step with the user's edits. Leaving through the title bar or back key compares
 * those fields with the stored domain and offers to save. Saving writes them into the domain and
 * sends it through the presenter, but only while Bluetooth is connected.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.util.CommonUtil;

/**
 * 来电提醒
 */
public class CallReminderActivity extends BaseActivity {
    TextView minTv;
    TextView maxTv;
    TextView saveTv;
    protected TitleView tvTitle;
    protected SwitchButton sbCallOnoff;
    protected SeekBar sbCallDelayTime;
    protected View relativeLayout;
    protected TextView tvDealyTime;
    DeviceConfigPresenterCard deviceConfigPresenterCard;
    private NoticeDomain noticeDomain;

    /**
     * Bounds of the delay in seconds; the seek bar maps onto this range and the end labels show
     * them.
     */
    private final int DELAYREMIND_SECOND_MIN = 3;
    private final int DELAYREMIND_SECOND_MAX = 30;
    /**
     * Seconds per progress step: (30 - 3) / 100 = 0.27, matching the 100 used in initData's
     * inverse mapping.
     */
    private float DELAYREMIND_SCALE = 0.27f;

    /**
     * Request code for the contact permission, handed back to the success and failure callbacks,
     * which only log.
     */
    private static final int CALL_PHONE_PERMISSION = 1101;

    @Override
    public int setContent() {
        return R.layout.sp_activtiy_call_reminder;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_cool_call_reminder);
        sbCallOnoff = findViewById(R.id.sb_callreminder_onoff);
        sbCallDelayTime = findViewById(R.id.sb_call_delay_time);
        relativeLayout = findViewById(R.id.rl_delay_control);
        tvDealyTime = findViewById(R.id.tv_call_delay_time);
        minTv = findViewById(R.id.minTv);
        maxTv = findViewById(R.id.maxTv);
        saveTv = findViewById(R.id.saveTv);
        tvTitle.setCenterText(getString(R.string.cool_call_reminder));


    }

    @Override
    public void initEvent() {
        minTv.setText("" + DELAYREMIND_SECOND_MIN + getString(R.string.second));
        maxTv.setText("" + DELAYREMIND_SECOND_MAX + getString(R.string.second));
        tvTitle.setLeftClickListener(view -> back());
        saveTv.setOnClickListener(view -> save());
        // Toggling only updates the local flag and shows or hides the delay controls; nothing
        // reaches the device until save.
        sbCallOnoff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtil.d("isChecked " + isChecked);
            callonOff = isChecked;
            relativeLayout.setVisibility(callonOff ? View.VISIBLE : View.GONE);
        });
        sbCallDelayTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.d("progress " + progress);

                String mode = getString(R.string.coll_call_renminder_delay);

                // Progress becomes seconds by truncation: progress 50 gives 0.27 × 50 = 13.5, cut
                // to 13, so 3 + 13 = 16 seconds.
                float position = DELAYREMIND_SCALE * progress;
                delayInterval = DELAYREMIND_SECOND_MIN + (int) position;// 显示时间

                tvDealyTime.setText(mode + "(" + delayInterval + ")" + getString(R.string.second));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Edited state, changed by the listeners and compared by isSave with the presenter's domain;
     * it stays false and 0 when no domain is stored.
     */
    private boolean callonOff;
    private int delayInterval;

    @Override
    public void initData() {
        deviceConfigPresenterCard = (DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName());
        requestPermissions(CALL_PHONE_PERMISSION, PermissionConstant.getContactPermission());

        // 获取来电状态 和时间
        noticeDomain = deviceConfigPresenterCard.getNoticeDomain();
        if (noticeDomain != null) {
            LogUtil.d("noticeDomain " + noticeDomain.toString());
            callonOff = noticeDomain.isCallonOff();
            delayInterval = noticeDomain.callDelay;
        }

        if (callonOff) {
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }

        String mode = getString(R.string.coll_call_renminder_delay);
        tvDealyTime.setText(mode + "(" + delayInterval + ")" + getString(R.string.second));
        sbCallOnoff.setChecked(callonOff);

        // Inverse of the progress mapping, rounded up so truncation lands back on the stored
        // value: 16 seconds gives 13 × 100 / 27 ≈ 48.1, ceil 49, and 0.27 × 49 = 13.23 truncates
        // to 13, giving 16 again.
        float position = (float) (delayInterval - DELAYREMIND_SECOND_MIN) * 100 / (DELAYREMIND_SECOND_MAX - DELAYREMIND_SECOND_MIN);
        sbCallDelayTime.setProgress((int) Math.ceil(position));
    }


    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        LogUtil.d("来电提醒授权失败");
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        LogUtil.d("来电提醒授权成功");
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * True when the presenter holds no domain, or when the switch state or the delay differs from
     * the stored one.
     */
    private boolean isSave() {
        NoticeDomain noticeDomain = deviceConfigPresenterCard.getNoticeDomain();
        if (noticeDomain == null) return true;
        if (noticeDomain.isCallonOff() != callonOff || noticeDomain.getCallDelay() != delayInterval) {
            return true;
        }
        return false;
    }

    /**
     * With unsaved changes, asks before leaving. Yes saves, and the screen closes only if that
     * save succeeds; No drops the edits and closes.
     */
    private void back() {
        if (isSave()) {
            final CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            dialog.setMessage(getString(R.string.save_tip));
            dialog.setYesOnclickListener(getString(R.string.yes), () -> {
                save();
                dialog.dismiss();
            });
            dialog.setNoOnclickListener(getString(R.string.no), () -> {
                dialog.dismiss();
                finish();
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Writes the edited values into the domain read by initData and passes it to the presenter.
     * Without a Bluetooth connection nothing happens and no message is shown.
     */
    private void save() {
        if (CommonUtil.isBleConnect()) {
            showLoadingDialog();
            noticeDomain.setCallonOff(callonOff);
            noticeDomain.setCallDelay(delayInterval);
            deviceConfigPresenterCard.setNoticeDomain(noticeDomain, new BaseCallback() {
                @Override
                public void success(Object o) {
                    // Stops before touching dialogs or views when the screen is already closing.
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingDialog();
                    if (!callonOff) {
                        initData();
                    }
                    showToast(R.string.syn_success);
                    finish();
                }

                @Override
                public void error(AGException e) {
                    // On failure the screen stays open with the edits kept, so the user can try
                    // again.
                    dismissLoadingDialog();
                    showToast(R.string.syn_failed);
                }
            });
        }
    }
}
