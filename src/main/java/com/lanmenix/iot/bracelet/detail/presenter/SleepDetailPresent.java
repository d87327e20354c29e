/*
 * Loads sleep detail for the selected period and shows it in DetailView. The daily view (type 0)
 * goes through querySleepDetailByDate with the base class's ResultCallback. Types 1 to 3 query
 * aggregated sleep data and build a SleepDetailVO. They then fetch heart-rate detail for the same
 * type, offset and weekStart and merge it in before display. The startDate, endDate, offset,
 * weekStart and dateFormat fields come from BaseHomePresent and are shared by both queries. A
 * heart-rate failure still shows the sleep data, just without a chart model.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.view.DetailView;
import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.bracelet.entity.vo.NewHrDetailVO;
import com.lanmenix.iot.bracelet.util.DetailVoUtil;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dao.MainDataDao;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.domain.SleepDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.SleepDetailVO;

public class SleepDetailPresent extends BaseHomePresent<DetailView, SleepDetailVO> {
    /**
     * Placeholder shown when the sleep or get-up time is empty.
     */
    private String defaultTime = "--";


    @Override
    void showData(final int state, int type) {
        // Any type outside 0 to 3 makes no query and no view call.
        if (type == 0) {
            MainDataDao.querySleepDetailByDate(startDate, DeviceContract.getDevice(), new BaseHomePresent.ResultCallback(state, 0,
                    startDate, endDate));
        } else if (type == 1 || type == 2 || type == 3) {
            MainDataDao.querySleepDetail(DeviceContract.getDevice(), type, offset, weekStart, new DataCallback<SleepDetailDomain>() {
                @Override
                public void onSuccess(final SleepDetailDomain domain) {
                    // A null domain shows the empty state and skips the heart-rate query entirely.
                    if (domain == null) {
                        if (isAttachView()) getView().showEmpty(state);
                        return;
                    }

                    SleepDetailVO tempVO = DetailVoUtil.buildSleepDetail(domain, type, startDate, dateFormat);
                    loadHeartRateDetail(state, tempVO, type);
                }

                @Override
                public void onFailure(AGException e) {
                    if (isAttachView()) getView().showEmpty(state);
                }
            });
        }
    }

    @Override
    void showDetail(int state, SleepDetailVO sleepDetail, String showTime) {
        if (sleepDetail != null) {
            if (StringUtil.isEmpty(sleepDetail.getSleepTime())) {
                sleepDetail.setSleepTime(defaultTime);
            }
            if (StringUtil.isEmpty(sleepDetail.getGetUpTime())) {
                sleepDetail.setGetUpTime(defaultTime);
            }
            DetailVoUtil.normalizeSleepDetail(sleepDetail);
            if (isAttachView()) getView().showSleepDetail(sleepDetail, showTime, null);
        } else if (isAttachView()) {
            getView().showEmpty(state);
        }
    }

    void loadHeartRateDetail(final int state, final SleepDetailVO sleepVo, final int type) {
        MainDataDao.queryHeartRateDetail(DeviceContract.getDevice(), type, offset, weekStart, new DataCallback<HeartRateDetailDomain>() {
            @Override
            public void onSuccess(HeartRateDetailDomain domain) {
                // Built over the inherited startDate to endDate range. A null result still shows
                // the sleep data, with no model.
                NewHrDetailVO vo = DetailVoUtil.buildHeartRateDetail(domain, startDate, endDate, type);
                if(vo!=null){
                    // Sleep periods and heart-rate items are matched by position, so the item list
                    // must be at least as long as the sleep list. For example, totals of 420, 0
                    // and 380 minutes set item 1's value to 0 and clear dataPoints[1].
                    int size = sleepVo.getSleepDomains().size();
                    // periods without any sleep get no heart rate value
                    for (int i = 0; i < size; i++) {
                        HealthSleepDomain healthSleepDomain = (HealthSleepDomain) sleepVo.getSleepDomains().get(i);
                        if (healthSleepDomain.getTotalMinutes() == 0) {
                            ((HealthHeartRateItemBean) vo.getItemList().get(i)).setHeartRaveValue(0);
                            // The null and size checks let the chart model be missing or shorter
                            // than the sleep list.
                            if (vo.getDataModel() != null && vo.getDataModel().dataPoints != null && vo.getDataModel().dataPoints.size() > i) {
                                vo.getDataModel().dataPoints.get(i).clear();
                            }
                        }
                    }
                    sleepVo.setHeartRateItems(vo.getItemList());

                    sleepVo.setMaxHeartRates(vo.getMaxHrs());
                    sleepVo.setMinHeartRates(vo.getMinHrs());
                    showSleepDetailWithModel(state,sleepVo,startDate,vo.getDataModel());
                }else{
                    showSleepDetailWithModel(state,sleepVo,startDate,null);
                }
            }

            @Override
            public void onFailure(AGException e) {
                // A heart-rate query failure still shows the sleep detail, with a null model.
                showSleepDetailWithModel(state,sleepVo,startDate,null);
            }
        });
    }

    /**
     * Same as showDetail but passes the chart model through. Callers here use startDate as
     * showTime.
     */
    void showSleepDetailWithModel(int state, SleepDetailVO sleepDetail, String showTime, DataModel model) {
        if (sleepDetail != null) {
            if (StringUtil.isEmpty(sleepDetail.getSleepTime())) {
                sleepDetail.setSleepTime(defaultTime);
            }
            if (StringUtil.isEmpty(sleepDetail.getGetUpTime())) {
                sleepDetail.setGetUpTime(defaultTime);
            }
            DetailVoUtil.normalizeSleepDetail(sleepDetail);
            if (isAttachView()) getView().showSleepDetail(sleepDetail, showTime, model);
        } else if (isAttachView()) {
            getView().showEmpty(state);
        }
    }

    @Override
    void showError(int state, AGException e) {
        if (isAttachView()) getView().showFailure(state);
    }

}
