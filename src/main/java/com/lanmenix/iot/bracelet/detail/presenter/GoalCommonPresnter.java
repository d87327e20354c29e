/*
 * Base presenter for goal screens. It fetches the step goal from the server, keeps a local copy in
 * StepDao, and writes saved goals to the server, the local store and the device. Subclasses
 * receive results only through the three abstract hooks. Loading falls back to the locally stored
 * goal whenever the server returns null or fails. Saving goes server first, then the local store,
 * then the device.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.ServerDataApi;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.utils.DateUtil;

/**
 * target value Presenter Describes：Obtain and set target value
 */
public abstract class GoalCommonPresnter<V> extends CommonCardPresenter<V> {

    /**
     * Get target value
     */
    public void loadGoal() {
        // The MAC is read once, so the request, the local save and any fallback lookup all use the
        // same device even if the current device changes in the meantime.
        String sourceMac = DeviceContract.getDeviceMac();
        ServerDataApi.getGoal(sourceMac, new ResultCallback() {
            @Override
            public void success(Object o) {
                onGoalReceived((GoalDomain) o);
            }

            public void onGoalReceived(GoalDomain result) {
                // A server goal is stamped with this device, the current user and today's date
                // before it is stored, so the local copy can serve as the fallback for later
                // loads.
                if (result != null) {
                    result.setSourceMac(sourceMac);
                    result.setUserId(AppConfig.getInstance().getUserId());
                    result.setDate(DateUtil.getTodayDate());
                    StepDao.getInstance().saveGoal(result);
                }
                if (isAttachView()) {
                    onGoalLoaded(result == null ? StepDao.getInstance().getGoal(sourceMac) : result);
                }
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    onGoalLoaded(StepDao.getInstance().getGoal(sourceMac));
                }
            }
        });
    }

    /**
     * Called with the loaded goal, falling back to the locally stored one
     *
     * @param goal target value
     */
    protected abstract void onGoalLoaded(GoalDomain goal);

    /**
     * Save target value
     */
    public void saveGoal(final GoalDomain goal) {
        ServerDataApi.saveGoal(goal, new ResultCallback() {
            @Override
            public void success(Object o) {
                onSaveSucceeded((String) o);
            }

            public void onSaveSucceeded(String result) {
                // The local copy is written only after the server accepts the goal, so a server
                // error leaves both StepDao and the device unchanged.
                goal.setUserId(AppConfig.getInstance().getUserId());
                goal.setSourceMac(DeviceContract.getDeviceMac());
                StepDao.getInstance().saveGoal(goal);
                // Also write the goal to the device
                saveStepGoal(goal);
                onGoalSaved();
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    onGoalError(e);
                }
            }
        });
    }

    /**
     * Save target value to the device
     *
     * @param goal target value
     */
    public void saveStepGoal(final GoalDomain goal) {
        // The device write reports through the same hooks as the server save. A failure here
        // arrives after the local store already holds the new goal.
        getDeviceConfigManager().setStepGoal(goal, new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                if (isAttachView()) {
                    onGoalSaved();
                }
            }

            @Override
            public void onFailure(AGException e) {
                if (isAttachView()) {
                    onGoalError(e);
                }
            }
        });
    }

    protected abstract void onGoalSaved();

    protected abstract void onGoalError(AGException e);
}
