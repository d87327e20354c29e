/*
 * Lets the user turn automatic sport recognition on the band on or off, along with separate walk
 * and run recognition flags, and saves them through the presenter. initData loads the master
 * switch and the ActivitySwitchBean from the presenter. The toggle listeners keep the walkChecked
 * and runChecked fields and the bean's 0/1 fields in step. On leaving by the title back button or
 * the system back key, handleExit compares the edited bean with a fresh copy and asks whether to
 * save. Confirming reports the flags to analytics and pushes the bean when the device is
 * connected, and showProgress or hideProgress then closes the page.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.bracelet.setting.healthreminder.CoolNotDiPlresent;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

/**
 * 运动自动识别页面
 */
@CreatePresenter(presenter = CoolNotDiPlresent.class)
public class CoolAutoKnowSportActivity extends BaseBraceletActivity<CoolNotDiPlresent, IDiaPlatView> implements IDiaPlatView {
    TitleView titleView;
    ItemCommonToggleLayout autoKnowToggle;
    ItemCommonToggleLayout walkToggle,runToggle;
    /**
     * Local mirrors of the walk and run toggles; syncWalkSetting and syncRunSetting copy each
     * change into sportSetting as 1 or 0.
     */
    boolean walkChecked,runChecked;
    /**
     * Working copy of the activity switches; the toggles edit it and the save sends it.
     */
    ActivitySwitchBean sportSetting;

    private View lineView;

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_cool_auto_know_sport;
    }

    @Override
    public void initViews() {
        titleView =findViewById(R.id.titleView);
        autoKnowToggle=findViewById(R.id.icl_auto_kown);
        walkToggle=findViewById(R.id.link__item_walk);
        runToggle=findViewById(R.id.link__item_run);
        lineView=findViewById(R.id.lineView);
    }

    @Override
    public void initData() {
        super.initData();

        titleView.setCenterText(getString(R.string.band_cool_auto_sport));
        // The master switch state comes from the presenter, and the walk, run and divider rows are
        // shown only while it is on.
        autoKnowToggle.setOpen(mPresenter.isSportAutoIdentify());
        lineView.setVisibility(autoKnowToggle.isChecked() ? View.VISIBLE : View.GONE);

        walkToggle.setVisibility(autoKnowToggle.isChecked()?View.VISIBLE:View.GONE);
        runToggle.setVisibility(autoKnowToggle.isChecked()?View.VISIBLE:View.GONE);

        sportSetting=mPresenter.getActivitySwitch();
        // The bean stores its flags as ints, so only the value 1 counts as on.
        walkChecked=1 == sportSetting.autoIdentifySportWalk;
        walkToggle.setOpen(walkChecked);
        runChecked=1 == sportSetting.autoIdentifySportRun;
        runToggle.setOpen(runChecked);
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onTitleBackClick);
        autoKnowToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton view, boolean checked) {
                lineView.setVisibility(checked ? View.VISIBLE : View.GONE);
                // Turning the master switch on restores both flags from the child toggles' current
                // state. Turning it off forces both flags to 0 but leaves the hidden child toggles
                // as they were, so switching back on brings back the earlier choices.
                if (checked) {
                    walkToggle.setVisibility(View.VISIBLE);
                    runToggle.setVisibility(View.VISIBLE);
                    walkChecked = walkToggle.isChecked();
                    runChecked = runToggle.isChecked();
                    syncWalkSetting();
                    syncRunSetting();
                } else {
                    walkToggle.setVisibility(View.GONE);
                    runToggle.setVisibility(View.GONE);
                    walkChecked = checked;
                    runChecked = checked;
                    syncWalkSetting();
                    syncRunSetting();
                }
            }
        });

        walkToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton view, boolean checked) {
                walkChecked=checked;
                syncWalkSetting();
            }
        });

        runToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton view, boolean checked) {
                runChecked=checked;
                syncRunSetting();
            }
        });

    }

    private void onTitleBackClick(View view) {
        handleExit();
    }
    private void syncWalkSetting(){
        sportSetting.autoIdentifySportWalk = walkChecked ? 1 : 0;
    }

    private void syncRunSetting(){
        sportSetting.autoIdentifySportRun = runChecked ? 1 : 0;
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * A null fresh copy counts as changed. Otherwise the two beans are compared by their toString
     * text, so equality depends on what toString includes.
     */
    private boolean hasChanges() {
        ActivitySwitchBean latestSetting = mPresenter.getActivitySwitch();
        return latestSetting == null
                || !latestSetting.toString().equals(sportSetting.toString());
    }

    /**
     * Both flags are reported only when the user confirms the save dialog.
     */
    private void handleExit() {
        if(hasChanges()){
            CommonDialog commonDialog=new CommonDialog(this, CommonDialog.TYPE.TEXT);
            commonDialog.setMessage(getString(R.string.save_tip));
            commonDialog.setYesButton(getString(R.string.yes),()->onSaveConfirmed(commonDialog));
            commonDialog.setNoButton(getString(R.string.no),()->onSaveDeclined(commonDialog));
            commonDialog.show();
        }else{
            finish();
        }
    }

    /**
     * Reports the run and walk flags from the bean, then pushes it only when connected. When
     * disconnected, only the dialog closes and the page stays open.
     */
    private void onSaveConfirmed(CommonDialog dialog) {
        DeviceManagerAnchorUtil.reportAutoIdentifyRunSport(sportSetting.autoIdentifySportRun==1
        );
        DeviceManagerAnchorUtil.reportAutoIdentifyWalkSport(sportSetting.autoIdentifySportWalk==1
        );
        if (mPresenter.isDeviceConnected()) {
            showLoadingDialog();
            mPresenter.setActivitySwitch(sportSetting);
        }
        dialog.dismiss();
    }

    private void onSaveDeclined(CommonDialog dialog) {
        dialog.dismiss();
        finish();
    }

    /**
     * Ends the save with the success toast and closes the page.
     */
    @Override
    public void showProgress() {
        dismissLoadingDialog();
        showToast(R.string.syn_success);
        finish();
    }

    /**
     * Ends the save with the failure toast; the page closes on this path too.
     */
    @Override
    public void hideProgress() {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
        finish();
    }
}
