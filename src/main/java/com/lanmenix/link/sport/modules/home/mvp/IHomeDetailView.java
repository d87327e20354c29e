/*
 * View contract for the detail screen, which receives the goal-completion list that
 * BaseCalDetailPresent fetches.
 */
package com.lanmenix.link.sport.modules.home.mvp;

import com.lanmenix.iot.common.vo.GoalCompleVo;
import com.lanmenix.link.sport.base.IBaseView;

import java.util.List;

public interface IHomeDetailView extends IBaseView {
    void getGoalCompleVoSuccess(List<GoalCompleVo> mainData);
}
