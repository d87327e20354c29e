/*
 * Loads step detail for the selected period and shows it in DetailView. The daily view (type 0)
 * queries by date through the base class's ResultCallback. Every other type queries aggregated
 * data and builds a StepDetailVO from the inherited range fields. Goal completion is a separate
 * query with its own date range.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.view.DetailView;
import com.lanmenix.iot.bracelet.util.DetailVoUtil;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dao.MainDataDao;
import com.lanmenix.iot.common.domain.StepDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.DefaultCallback;
import com.lanmenix.iot.common.vo.GoalCompleVo;
import com.lanmenix.iot.common.vo.StepDetailVO;

import java.util.List;

public class SportDetailPresent extends BaseHomePresent<DetailView, StepDetailVO> {


    @Override
    void showData(final int state, int type) {
        // Any nonzero type takes the aggregated path, not only 1 to 3.
        if (type == 0) {
            loadStepDetail(state);
        } else {
            MainDataDao.queryStepDetail(DeviceContract.getDevice(), type, offset, weekStart, new DataCallback<StepDetailDomain>() {
                @Override
                public void onSuccess(StepDetailDomain domain) {
                    if(domain == null){
                        if (isAttachView()) getView().showEmpty(state);
                    }else {
                        // startDate doubles as the time label passed to the view.
                        StepDetailVO tempDetails = DetailVoUtil.buildStepDetail(domain, type, startDate, dateFormat);
                        if (isAttachView()) getView().showStepDetail(state, tempDetails, startDate);
                    }
                    
                }

                @Override
                public void onFailure(AGException e) {
                    if (isAttachView()) getView().showEmpty(state);
                }
            });
        }
    }

    @Override
    void showDetail(int state, StepDetailVO stepDetailVO, String showTime) {
        // A VO with zero steps counts as empty, even when a detail object is present.
        if (stepDetailVO == null || stepDetailVO.getStepDetail() == null || stepDetailVO.getSteps() == 0) {
            if (isAttachView()) getView().showEmpty(state);
        } else {
            if (isAttachView()) {
                getView().showStepDetail(state, stepDetailVO, showTime);
            }
        }
    }

    @Override
    void showError(int state, AGException e) {
        if (isAttachView()) getView().showFailure(state);
    }

    private void loadStepDetail(int state) {
        MainDataDao.queryStepDetailByDate(startDate, DeviceContract.getDevice(), new ResultCallback(state, 0, startDate, endDate));
    }


    /**
     * The startDate and endDate parameters shadow the inherited range fields, so the given dates
     * are used. The success result is cast unchecked to List<GoalCompleVo>.
     */
    public void loadGoalCompletion(String startDate, String endDate) {
        MainDataDao.queryGoalCompletion(startDate, endDate, DeviceContract.getDevice(), new DefaultCallback() {
            @Override
            public void success(Object goalCompletion) {
                onGoalCompletionLoaded((List<GoalCompleVo>) goalCompletion);
            }

            public void onGoalCompletionLoaded(List<GoalCompleVo> vo) {
                if (isAttachView()) getView().showGoalCompletion(vo);
            }

            @Override
            public void error(AGException e) {
            }
        });
    }

}
