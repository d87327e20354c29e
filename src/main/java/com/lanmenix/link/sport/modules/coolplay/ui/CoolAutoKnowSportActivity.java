/*
 * Edits the automatic sport recognition settings: a master toggle and selectable walk and run
 * rows. The toggle's initial state comes from the presenter, and the rows are visible only while
 * it is on. Taps flip `walkOnff` or `runOnff` and write the result as 1 or 0 into
 * `activitySwitchBean`. On back, that bean is compared with a fresh one from the presenter. If
 * they differ and Bluetooth is connected, the bean is pushed and the screen finishes in
 * `syncSuccess` or `syncFail`.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.view.View;

import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.ItemCommonLayout;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.coolplay.mvp.CoolNotDiPlresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.IDiaPlatView;

public class CoolAutoKnowSportActivity extends BaseMvpActivity<CoolNotDiPlresent, IDiaPlatView> implements IDiaPlatView {

    TitleView mTitleView;
    ItemCommonToggleLayout itemCommonToggleLayout;
    ItemCommonLayout walkLayout;
    ItemCommonLayout runLayout;
    ActivitySwitchBean activitySwitchBean;

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_auto_know_sport;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.titleView);
        itemCommonToggleLayout = findViewById(R.id.icl_auto_kown);
        walkLayout = findViewById(R.id.link__item_walk);
        runLayout = findViewById(R.id.link__item_run);
    }

    @Override
    public void initData() {
        mTitleView.setCenterText(getString(R.string.cool_auto_sport));
        itemCommonToggleLayout.setOpen(mPresenter.isOpenActivitySwitch());
        if (itemCommonToggleLayout.isOpen()) {
            walkLayout.setVisibility(View.VISIBLE);
            runLayout.setVisibility(View.VISIBLE);
        } else {
            walkLayout.setVisibility(View.GONE);
            runLayout.setVisibility(View.GONE);
        }
        // Working bean edited by `updateWalk` and `updateRun`; a field value of 1 means that sport
        // is selected.
        activitySwitchBean = mPresenter.getActivitySwitch();
        if (activitySwitchBean.autoIdentifySportWalk == 1) {
            walkOnff = true;
            walkLayout.setLeftDrawable(R.mipmap.sp_device_radio_select);
        } else {
            walkLayout.setLeftDrawable(R.mipmap.sp_device_radio_unselect);
        }
        if (activitySwitchBean.autoIdentifySportRun == 1) {
            runOnff = true;
            runLayout.setLeftDrawable(R.mipmap.sp_device_radio_select);
        } else {
            runLayout.setLeftDrawable(R.mipmap.sp_device_radio_unselect);
        }
    }

    @Override
    public void initEvent() {
        mTitleView.setLeftClickListener(v -> back());
        itemCommonToggleLayout.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
            @Override
            public void onToggle(SwitchButton v, boolean walkOnff) {
                if (walkOnff) {
                    walkLayout.setVisibility(View.VISIBLE);
                    runLayout.setVisibility(View.VISIBLE);
                } else {
                    walkLayout.setVisibility(View.GONE);
                    runLayout.setVisibility(View.GONE);
                    // Switching the toggle off clears both walk and run in the bean; switching it
                    // on only reveals the rows and leaves the selections as they were.
                    CoolAutoKnowSportActivity.this.walkOnff = walkOnff;
                    runOnff = walkOnff;
                    updateWalk();
                    updateRun();
                }

            }
        });
        walkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logClickEvent("selectWalk");
                // Each tap flips the selection and immediately writes it into the bean.
                walkOnff = !walkOnff;
                updateWalk();
            }
        });

        runLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logClickEvent("selectRun");
                runOnff = !runOnff;
                updateRun();
            }
        });
    }

    /**
     * Both flags start false and are set true in `initData` only when the matching bean field is
     * 1.
     */
    boolean walkOnff;
    boolean runOnff;

    private void updateWalk() {
        walkLayout.setLeftDrawable(walkOnff ? R.mipmap.sp_device_radio_select : R.mipmap.sp_device_radio_unselect);
        // The icon and the bean field are updated together so the screen always shows what will be
        // saved.
        activitySwitchBean.autoIdentifySportWalk = walkOnff ? 1 : 0;
    }

    private void updateRun() {
        runLayout.setLeftDrawable(runOnff ? R.mipmap.sp_device_radio_select : R.mipmap.sp_device_radio_unselect);
        activitySwitchBean.autoIdentifySportRun = runOnff ? 1 : 0;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private boolean isSave() {
        ActivitySwitchBean bean = mPresenter.getActivitySwitch();
        // A missing stored bean counts as a change.
        if (bean == null) {
            return true;
        }
        // For example, selecting walk when the stored bean has walk 0 changes the string form, so
        // `back` pushes the bean.
        return !bean.toString().equals(activitySwitchBean.toString());
    }

    /**
     * If there are changes and Bluetooth is connected, the screen finishes in syncSuccess or
     * syncFail. If there are changes but no connection, the screen finishes without saving.
     */
    private void back() {
        if (isSave() && mPresenter.isBleConnect()) {
            showLoadingDialog();
            mPresenter.setActivitySwitch(activitySwitchBean);
        } else {
            finish();
        }
    }

    @Override
    public void syncSuccess() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void syncFail() {
        dismissLoadingDialog();
        // On failure the screen still finishes after the toast; it keeps no edits.
        showToast(R.string.syn_failed);
        finish();
    }
}
