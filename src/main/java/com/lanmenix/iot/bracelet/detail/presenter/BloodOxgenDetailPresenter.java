/*
 * Blood oxygen detail presenter. After BaseHomePresent.loadData sets the range, showData loads
 * either one day's readings or a week, range or year summary through MainDataDao and builds a
 * BloodOxgenDetailVO for the view. Each outcome, including failure, an empty result or a null
 * built object, ends in showDetail or showEmpty tagged with requestIndex, so the view knows which
 * request it answers. Results go to the view directly rather than through ResultCallback.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.detail.view.BloodOxgenDetailView;
import com.lanmenix.iot.bracelet.entity.vo.BloodOxgenDetailVO;
import com.lanmenix.iot.bracelet.util.DetailVoUtil;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dao.MainDataDao;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.http.AGException;

public class BloodOxgenDetailPresenter extends BaseHomePresent<BloodOxgenDetailView<BloodOxgenDetailVO>, BloodOxgenDetailVO> {


    @Override
    void showData(final int requestIndex, final int requestType) {
        // Type 0 loads the single day in startDate and lays it out over the five timeSlots. Every
        // other type queries by the offset and weekStart fields set by loadData.
        if (requestType == 0) {
            MainDataDao.loadDailyData(startDate, deviceMac, new DataCallback<BloodOxgenDomain>() {
                @Override
                public void onSuccess(BloodOxgenDomain bloodOxgenDomain) {
                    if (bloodOxgenDomain == null && isAttachView()) {
                        getView().showEmpty(requestIndex);
                        return;
                    }

                    final BloodOxgenDetailVO detailVo = DetailVoUtil.buildDetailVo(bloodOxgenDomain, startDate, timeSlots);

                    if (isAttachView()) {
                        if (detailVo != null) {
                            getView().showDetail(requestIndex, detailVo, null);
                        } else {
                            getView().showEmpty(requestIndex);
                        }
                    }
                }

                @Override
                public void onFailure(AGException e) {
                    if (isAttachView()) {
                        getView().showEmpty(requestIndex);
                    }
                }
            });
        }else{
            MainDataDao.loadDetailData(deviceMac, requestType, offset, weekStart, new DataCallback<BloodOxgenDetailDomain>() {
                @Override
                public void onSuccess(BloodOxgenDetailDomain oxgenDetailDomain) {
                    if (oxgenDetailDomain == null && isAttachView()) {
                        getView().showEmpty(requestIndex);
                        return;
                    }

                    if (isAttachView()) {
                        // startDate and endDate are read from the shared fields when the reply
                        // arrives, not when the request was made.
                        BloodOxgenDetailVO bloodOxgenDetailVO = DetailVoUtil.buildRangeDetailVo(oxgenDetailDomain, startDate, endDate, requestType);
                        getView().showDetail(requestIndex, bloodOxgenDetailVO, null);
                    }

                }

                @Override
                public void onFailure(AGException e) {
                    if (isAttachView()) {
                        getView().showEmpty(requestIndex);
                    }
                }
            });
        }
    }

    /**
     * Left empty; this presenter reports through the callbacks in showData instead.
     */
    @Override
    void showResult(int requestIndex, BloodOxgenDetailVO entity, String startDate) {

    }

    @Override
    void showError(int requestIndex, AGException e) {

    }
}
