/*
 * View contract for a target screen, which can show targets as separate values or as one
 * GoalDomain. It reports network errors as AGException, reports save success or failure, and hides
 * the loading state.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface ITargetSetView extends IBaseView{

    /**
     * Mixes types: calorie is a double, weight is a float, and the remaining targets are ints,
     * with the distance unit passed apart from the distance.
     */
    void showDetailedTarget(int step, double calorie,int distance,int distanceUnit,float weight,
                    int standingHour,int activeHour);

    void showTarget(int intensity, int distance,int distanceUnit,int duration, float standingHour, int standingMins, int activeHour);

    /**
     * 展示目标
     */
    void showGoal(GoalDomain domain);

    /**
     * 网络错误
     */
    void showError(AGException e);

    /**
     * 保存成功
     */
    void showSaveSuccess();

    /**
     * 保存失败
     */
    void showSaveFailed();

    void hideLoading();
}
