/*
 * Goal settings presenter. GoalCommonPresnter loads and saves the goal and calls the on-goal
 * hooks, which forward to TargetSetView. It also pushes default goal ranges chosen by unit type
 * and toggles the goal-achieved reminder. That toggle goes through ConfigUploader, and on success
 * it is stored in the shared config row.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.detail.view.TargetSetView;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.UnitBean;

public class TargetSetPresenter extends GoalCommonPresnter<TargetSetView> {

    public UnitBean getUnitBean() {
        return getContract().getUnits();
    }


    /**
     * unitType 2 gives endCal 16 and endStep 3; any other value gives 27 and 5. Only these two
     * arguments differ between units; the rest of the setGoalRange arguments are fixed.
     */
    public void applyGoalDefaults(int unitType) {
        int endCal;
        int endStep;

        if (2 == unitType) {
            endCal = 16;
            endStep = 3;
        } else {
            endCal = 27;
            endStep = 5;
        }

        if(isAttachView()){
            getView().setGoalRange(54, 16, 8, 15, 180.0F, endCal, 29);
            getView().setGoalRange(8000, 8.0, 8, 30, 65.0F, endStep, 300);
        }

    }

    public int getGoalAchieveRemind() {
        // Reads the stored int from the local config row, not from the device.
        // setGoalAchieveRemind writes 1 for on and 0 for off.
        return getContract().getDeviceConfigDoman().getGoalAchieveRemind();
    }

    public void setGoalAchieveRemind(final boolean remind) {
        SwitchConfig config = new SwitchConfig();
        config.setOn(remind);
        config.setSwitchType(SwitchConfig.SwitchType.GOAL_ACHIEVE_REMIND);
        ConfigUploader.upload(config, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object object) {
                // Writes only the remind column, then insertOrReplace. The upload field and update
                // time are left as they are.
                DeviceConfigDomain domain = getContract().getDeviceConfigDoman();
                domain.setGoalAchieveRemind(remind ? 1 : 0);
                getContract().insertOrReplace(domain);
                if (isAttachView()) getView().onRemindSaved();
            }

            @Override
            public void onError(Object object) {
                // The log line and the view error both run only while a view is attached.
                if (isAttachView()) {
                    Logger.debug("setGoalAchieveRemind fail: " + object,LogTag.TARGET_SET);
                    getView().onRemindError();
                }
            }
        });
    }

    /**
     * Hook called by the base class once a goal loads; shown only if the view is attached.
     */
    @Override
    protected void onGoalLoaded(GoalDomain goal) {
        if (isAttachView()) getView().showGoal(goal);
    }

    @Override
    protected void onGoalError(AGException error) {
        if (isAttachView()) getView().showGoalError(error);
    }

    @Override
    protected void onGoalSaved() {
        if (isAttachView()) getView().onSaveSuccess();
    }

}
