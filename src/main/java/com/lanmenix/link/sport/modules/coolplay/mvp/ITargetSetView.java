/*
 * Callback contract for the goal-setting screen: the presenter sends it slider limits and starting
 * positions, hands it loaded goal data, and reports whether saving a goal succeeded or failed with
 * its exception.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.base.IBaseView;

public interface ITargetSetView extends IBaseView {
    public void setSeekBarMax(int pos, int time, float maxDis, int maxCal, int maxSteps);

    public void setSeekBarProgress(int steps, double sportTimes, float cal, int times, int km);

    public void getGoalInfo(GoalDomain goalDomain);

    public void setSaveGoalSuccess();

    public void setSaveGoalFailed(AGException e);
}
