/*
 * Edits the bracelet's automatic sport recognition: a master switch shows or hides the walk and
 * run switches, whose states are kept as 1 or 0 in switchBean. switchBean is loaded from the
 * presenter in initData and edited in memory by the toggle listeners. Leaving the screen compares
 * it with a fresh copy from the presenter and, if the two differ, asks whether to save. Saving
 * writes the flags through DeviceHelper and, when connected, sends the bean, after which
 * onSyncSuccess or onSyncFailed closes the screen.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.CoolNotDiPlresent;
import com.lanmenix.iot.bracelet.detail.view.CoolNotDisturbView;
import com.lanmenix.iot.bracelet.util.DeviceHelper;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

/**
 * 自动识别运动界面
 */
@CreatePresenter(presenter = CoolNotDiPlresent.class)
public class CoolAutoKnowSportActivity extends BaseMvpActivity<CoolNotDiPlresent, CoolNotDisturbView> implements CoolNotDisturbView {

    TitleView titleView;
    ItemCommonToggleLayout autoKnowToggle;
    ItemCommonToggleLayout walkToggle;
    ItemCommonToggleLayout runToggle;
    /**
     * These mirror the walk and run switches; updateWalkSetting and updateRunSetting copy them
     * into switchBean as 1 or 0.
     */
    boolean walkChecked;
    boolean runChecked;
    /**
     * Edited copy that hasChanges compares with the presenter's current bean.
     */
    ActivitySwitchBean switchBean;
    private View lineView;
    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_activity_cool_auto_know_sport;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.titleView);
        autoKnowToggle = findViewById(R.id.icl_auto_kown);
        walkToggle = findViewById(R.id.link__item_walk);
        runToggle = findViewById(R.id.link__item_run);
        lineView = findViewById(R.id.lineView);
    }

    @Override
    public void initData() {
        titleView.setCenterText(getString(R.string.band_cool_auto_sport));
        // The walk and run rows and the divider are visible only while the master switch is on.
        autoKnowToggle.setOpen(mPresenter.isAutoIdentifySport());
        lineView.setVisibility(autoKnowToggle.isOpen() ? View.VISIBLE : View.GONE);
        if (autoKnowToggle.isOpen()) {
            walkToggle.setVisibility(View.VISIBLE);
            runToggle.setVisibility(View.VISIBLE);
        } else {
            walkToggle.setVisibility(View.GONE);
            runToggle.setVisibility(View.GONE);
        }
        // The bean sets the walk and run switches independently of the master switch. For example,
        // an autoIdentifySportWalk of 1 turns the walk switch on, and any other value leaves it
        // off.
        switchBean = mPresenter.getActivitySwitch2();
        walkChecked = switchBean.autoIdentifySportWalk == 1;
        walkToggle.setOpen(walkChecked);
        runChecked = switchBean.autoIdentifySportRun == 1;
        runToggle.setOpen(runChecked);

    }

    @Override
    public void setupEvents() {
        titleView.setLeftClickListener(this::onBackClick);
        autoKnowToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton sb, boolean on) {
                lineView.setVisibility(on ? View.VISIBLE : View.GONE);
                // Switching the master toggle off also clears walk and run in the bean. Switching
                // it on shows the two rows and takes their values from them again.
                if (on) {
                    walkToggle.setVisibility(View.VISIBLE);
                    runToggle.setVisibility(View.VISIBLE);
                    walkChecked = walkToggle.isChecked();
                    runChecked = runToggle.isChecked();
                    updateWalkSetting();
                    updateRunSetting();
                } else {
                    walkToggle.setVisibility(View.GONE);
                    runToggle.setVisibility(View.GONE);
                    // Here on is false, so both flags become 0, while the row switches themselves
                    // keep their checked state for a later switch-on.
                    walkChecked = on;
                    runChecked = on;
                    updateWalkSetting();
                    updateRunSetting();
                }
            }
        });
        walkToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton sb, boolean on) {
                walkChecked = on;
                updateWalkSetting();
            }
        });
        runToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton sb, boolean on) {
                runChecked = on;
                updateRunSetting();
            }
        });
    }

    private void onBackClick(View view) {
        saveOrExit();
    }

    private void updateWalkSetting() {
        switchBean.autoIdentifySportWalk = walkChecked ? 1 : 0;
    }

    private void updateRunSetting() {
        switchBean.autoIdentifySportRun = runChecked ? 1 : 0;
    }

    @Override
    public void onBackPressed() {
        saveOrExit();
    }

    /**
     * With no bean from the presenter the screen counts as changed, so the user is always asked;
     * otherwise the two beans are compared by their toString output.
     */
    private boolean hasChanges() {
        ActivitySwitchBean curr = mPresenter.getActivitySwitch2();
        boolean changed = true;
        if (curr != null) {
            changed = !curr.toString().equals(switchBean.toString());
        }
        return changed;
    }

    private void saveOrExit() {
        if (hasChanges()) {
            CommonDialog dialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            dialog.setContent(getString(R.string.save_tip));
            dialog.setConfirmButton(getString(R.string.yes), (CommonDialog.OnConfirmListener) () -> saveAndExit(dialog));
            dialog.setCancelButton(getString(R.string.no), (CommonDialog.OnCancelListener) () -> discardAndExit(dialog));
            dialog.show();
        } else {
            finish();
        }
    }

    private void saveAndExit(CommonDialog dialog) {
        // The DeviceHelper flags are written before the connection check, so they are set even
        // when the bean is not sent.
        DeviceHelper.setAutoSportRun(switchBean.autoIdentifySportRun == 1);
        DeviceHelper.setAutoSportWalk(switchBean.autoIdentifySportWalk == 1);
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog();
            // The screen is closed later by onSyncSuccess or onSyncFailed.
            mPresenter.setActivitySwitch2(switchBean);
        }
        dialog.dismiss();
    }

    private void discardAndExit(CommonDialog dialog) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        showToast(R.string.syn_success);
        finish();
    }

    /**
     * A failed send also closes the screen, after the failure toast.
     */
    @Override
    public void onSyncFailed() {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }
}
