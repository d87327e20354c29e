/*
 * Presenter for the goal-setting screen: it forwards goal results from GoalCommonPresnter to the
 * view, sends goal ranges chosen by sport mode, and reads or writes the goal-achieved reminder.
 * Every view call is guarded by isAttachView, since load and push callbacks can return after the
 * view is gone. The reminder is pushed to the device first and stored locally only once the device
 * acknowledges it.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.view.ITargetSetView;
import com.lanmenix.iot.bracelet.setting.GoalCommonPresnter;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.UnitBean;

public class TargetSetPresenter extends GoalCommonPresnter<ITargetSetView> {

    public UnitBean getUnitBean() {
        return getDeviceConfigPresenter().getUnits();
    }


    /**
     * Mode 2 selects the smaller limits, 16 and 3, and any other mode selects 27 and 5. Only these
     * two values vary; the rest passed to the view are fixed.
     */
    public void setupGoalRanges(int intelligentSportMode) {
        int rKm, rHour;
        // 按运动模式选择取值范围
        if (2 == intelligentSportMode) {
            rKm = 16;
            rHour = 3;
        } else {
            rKm = 27;
            rHour = 5;
        }
        if (isAttachView()) {
            getView().showTarget(54, 16, 8, 15, 180.0F, rKm, 29);
            getView().showDetailedTarget(8000, 8.0, 8, 30, 65.0F, rHour, 300);

        }
    }

    @Override
    protected void showGoal(GoalDomain goalDomain) {
        if (isAttachView()) {
            getView().showGoal(goalDomain);
        }
    }

    @Override
    protected void onGoalError(AGException e) {
        if (isAttachView()) {
            getView().showError(e);
        }
    }

    @Override
    protected void onGoalUpdated() {
        if (isAttachView()) {
            getView().hideLoading();
        }
    }

    /**
     * Reads the locally stored config, which setGoalAchieveRemind changes only after a device ack,
     * so a failed push leaves the old value here.
     */
    public int getGoalAchieveRemind2() {
        DeviceConfigDomain configDomain = getDeviceConfigPresenter().getConfigDomain();
        return configDomain.getGoalAchieveRemind();
    }

    public void setGoalAchieveRemind(boolean isGoalAchieveRemind) {
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setON(isGoalAchieveRemind);
        switchConfig.setType(SwitchConfig.SwitchType.GOAL_ACHIEVE_REMIND);
        ConfigPushWrapper.syncSettings(device, switchConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object data) {
                DeviceConfigDomain configDomain = getDeviceConfigPresenter().getConfigDomain();
                // Stored as 1 or 0 to match the int that getGoalAchieveRemind2 returns. The config
                // is fetched again here, so the save applies to the current stored one.
                configDomain.setGoalAchieveRemind(isGoalAchieveRemind ? 1 : 0);
                getDeviceConfigPresenter().saveConfigDomain(configDomain);
                if (isAttachView()) {
                    getView().showSaveSuccess();
                }
            }

            @Override
            public void onPushError(Object error) {
                if (isAttachView()) {
                    LogUtil.d("setGoalAchieveRemind fail: " + error, LogPath.DEVICE_SETTING);
                    getView().showSaveFailed();
                }
            }
        });
    }
}
