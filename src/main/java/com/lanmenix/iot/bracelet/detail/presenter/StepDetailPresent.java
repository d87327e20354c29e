/*
 * Loads step data for one page of a detail screen, plus goal completion for a date range. A
 * non-zero periodType fetches a period summary through DataManager and converts it with
 * ObjectUtil.buildStepDetail. periodType 0 goes to loadLocal, which requests one day's
 * StepDetailVO with a MyBaseCallback. onDataLoaded treats a missing detail or zero steps as an
 * empty page, and loadGoals sends goal-completion results to showGoalCompletion.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.detail.base.BaseDetailPresent;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.util.ObjectUtil;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.domain.StepDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.vo.GoalCompleVo;
import com.lanmenix.iot.common.vo.StepDetailVO;

import java.util.List;

public class StepDetailPresent extends BaseDetailPresent<IDetailView<StepDetailVO>, StepDetailVO> {

    @Override
    protected void loadData(final int pageIndex, final int periodType) {
        //periodType 不为 0 时按周期加载，否则加载单日数据
        if (periodType != 0) {
            DataManager.loadStepDetail(mac, periodType, offset, firstDayOfWeek, new BaseCallback<StepDetailDomain>() {
                @Override
                public void onSuccess2(StepDetailDomain data) {
                    onStepDomain(data);
                }

                public void onStepDomain(StepDetailDomain stepDetailDomain) {
                    if (stepDetailDomain == null) {
                        if (isAttachView()) {
                            getView().showSelectedPage(pageIndex);
                        }
                    } else {
                        // The period detail is built with the page's startDate and dateFormat and
                        // shown with that startDate, without the empty checks that onDataLoaded
                        // applies.
                        StepDetailVO stepDetailVO = ObjectUtil.buildStepDetail(stepDetailDomain, periodType, startDate, dateFormat);
                        if (isAttachView()) {
                            getView().showDataItem(pageIndex, stepDetailVO, startDate);
                        }
                    }
                }

                @Override
                public void onError2(AGException error) {
                    if (isAttachView()) {
                        getView().showPageCount(pageIndex);
                    }
                }
            });
        } else {
            loadLocal(pageIndex);
        }

    }

    @Override
    protected void onDataLoaded(int pageIndex, StepDetailVO detailVO, String startDate) {
        // Example: a day whose detail is present but has 0 steps counts as empty and shows the
        // selected page instead of the data item.
        if (detailVO == null || detailVO.getStepDetail() == null || detailVO.getSteps() == 0) {
            if (isAttachView()) {
                getView().showSelectedPage(pageIndex);
            }
        } else {
            if (isAttachView()) {
                getView().showDataItem(pageIndex, detailVO, startDate);
            }
        }
    }

    @Override
    protected void onLoadFailed(int index, AGException error) {
        if (isAttachView()) {
            getView().showPageCount(index);
        }
    }


    /**
     * 步数单日数据
     */
    private void loadLocal(final int index) {

        // The day request carries the page index, period type 0 and the page's start and end
        // dates.
        DataManager.loadStepDetailVo(mac, startDate, new MyBaseCallback(index, 0, startDate, endDate), false);
    }

    /**
     * 步数获取目标
     */
    public void loadGoals(String start, String end) {
        // The start and end arguments are passed as given rather than taken from the page's dates.
        DataManager.loadGoalCompletion(mac, start, end, new AngleFitCallback() {
            @Override
            public void success(Object o) {
                // The result is cast unchecked to a list of GoalCompleVo; a value that is not a
                // List throws ClassCastException here.
                onGoalList((List<GoalCompleVo>) o);
            }

            public void onGoalList(List<GoalCompleVo> goalCompleItemDomain) {
                if (isAttachView()) {
                    getView().showGoalCompletion(goalCompleItemDomain);
                }
            }

            // An error leaves the view unchanged.
            @Override
            public void error(AGException e) {
            }
        });
    }
}
