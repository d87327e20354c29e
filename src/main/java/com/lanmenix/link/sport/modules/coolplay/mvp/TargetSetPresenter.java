/*
 * Presenter for the goal-setting screen. init pushes fixed slider limits and starting positions to
 * the view, and the three overrides pass goal loading and saving results from the
 * GoalCommonPresnter base to the view when one is attached.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.cylalia.ble.protocol.model.Units;

public class TargetSetPresenter extends GoalCommonPresnter<ITargetSetView> {

    public Units getUnits() {
        return getDeviceConfigPresenterCard().getUnits();
    }

    /**
     * goalKms == 2 swaps in smaller values: stepMax drops from 27 to 16 and disStep from 5 to 3.
     * They are passed by position, stepMax as the fourth setSeekBarMax argument and disStep as the
     * fourth setSeekBarProgress argument; every other value is a constant.
     */
    public void init(int goalKms) {
        int stepMax = 27;
        int disStep = 5;
        if (2 == goalKms) {
            stepMax = 16;
            disStep = 3;
        }
        if (isAttachView()) {
            getView().setSeekBarMax(54, 16, 180f, stepMax, 49);
            getView().setSeekBarProgress(8000, 8.0d, 65f, disStep, 1000);
        }
    }

    @Override
    protected void getGoalInfo(GoalDomain goalDomain) {
        if (isAttachView()) {
            getView().getGoalInfo(goalDomain);
        }
    }

    @Override
    protected void setSaveGoalFailed(AGException e) {
        if (isAttachView()) {
            getView().setSaveGoalFailed(e);
        }
    }

    @Override
    protected void setSaveGoalSuccess() {
        if (isAttachView()) {
            getView().setSaveGoalSuccess();
        }
    }
}
