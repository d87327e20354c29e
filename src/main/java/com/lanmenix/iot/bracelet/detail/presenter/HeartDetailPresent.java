/*
 * Loads heart-rate data for one page of a detail screen and shows it in the attached view.
 * loadData requests a single day when periodType is 0 and a whole period otherwise. Both success
 * paths convert the result to a NewHrDetailVO and route it through onDataLoaded, which fills blank
 * statistics with a placeholder before calling showDataItem. Null results show the selected page
 * and request errors show the page count, each only while a view is attached.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.detail.base.BaseDetailPresent;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.entity.vo.NewHrDetailVO;
import com.lanmenix.iot.bracelet.util.ObjectUtil;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.HeartRateDetailVO;

public class HeartDetailPresent extends BaseDetailPresent<IDetailView<NewHrDetailVO>, NewHrDetailVO> {

    /**
     * Shown in place of any minimum, maximum, average or resting rate that
     * StringUtil.isValidString rejects.
     */
    private String placeholder = "--";

    @Override
    protected void loadData(final int pageIndex, final int periodType) {

        //periodType 为 0 时加载单日数据，否则按周期加载
        if (periodType == 0) {
            DataManager.loadHeartRateDetailVo(mac, startDate, new BaseCallback<HeartRateDetailVO>() {
                @Override
                public void onSuccess2(HeartRateDetailVO data) {
                    onHeartRateVo(data);
                }

                /**
                 * 心率单日数据
                 */
                public void onHeartRateVo(HeartRateDetailVO heartRateDetailVO) {
                    // A null day result goes to showSelectedPage and skips onDataLoaded.
                    if (heartRateDetailVO == null) {
                        if (isAttachView()) {
                            getView().showSelectedPage(pageIndex);
                        }
                    } else {
                        // The single-day value object is copied field by field into NewHrDetailVO,
                        // the type onDataLoaded accepts, so the placeholder rules apply to it.
                        NewHrDetailVO newHrDetailVO = new NewHrDetailVO();
                        newHrDetailVO.setItemList(heartRateDetailVO.getItemList());
                        newHrDetailVO.setMinHeartRate(heartRateDetailVO.getMinHeartRate());
                        newHrDetailVO.setMaxHeartRate(heartRateDetailVO.getMaxHeartRate());
                        newHrDetailVO.setAvgHeartRate(heartRateDetailVO.getAvgHeartRate());
                        newHrDetailVO.setRestHeartRate(heartRateDetailVO.getRestHeartRate());
                        onDataLoaded(pageIndex, newHrDetailVO, startDate);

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
            DataManager.loadHeartRateDetail(mac, periodType, offset, firstDayOfWeek, new BaseCallback<HeartRateDetailDomain>() {
                @Override
                public void onSuccess2(HeartRateDetailDomain data) {
                    onHeartRateDomain(data);
                }

                /**
                 * 心率按周期数据
                 */
                public void onHeartRateDomain(HeartRateDetailDomain data) {
                    if (data == null) {
                        if (isAttachView()) {
                            getView().showSelectedPage(pageIndex);
                        }
                    } else {
                        // The result of buildHeartRateDetail goes to onDataLoaded unchecked; a
                        // null there shows the selected page.
                        onDataLoaded(pageIndex, ObjectUtil.buildHeartRateDetail(data, startDate, endDate, periodType), startDate);
                    }
                }

                @Override
                public void onError2(AGException error) {
                    if (isAttachView()) {
                        getView().showPageCount(pageIndex);
                    }
                }
            });
        }

    }

    @Override
    protected void onDataLoaded(int pageIndex, NewHrDetailVO detailVO, String startDate) {
        if (detailVO == null) {
            if (isAttachView()) {
                getView().showSelectedPage(pageIndex);
            }
        } else {
            // Each blank statistic is replaced in place with the placeholder, so the view never
            // receives an invalid string; the replacement happens even when no view is attached.
            if (!StringUtil.isValidString(detailVO.getRestHeartRate())) {
                detailVO.setRestHeartRate(placeholder);
            }
            if (!StringUtil.isValidString(detailVO.getAvgHeartRate())) {
                detailVO.setAvgHeartRate(placeholder);
            }
            if (!StringUtil.isValidString(detailVO.getMaxHeartRate())) {
                detailVO.setMaxHeartRate(placeholder);
            }
            if (!StringUtil.isValidString(detailVO.getMinHeartRate())) {
                detailVO.setMinHeartRate(placeholder);
            }

            if (isAttachView()) {
                // The page's startDate goes with the item here, while the blood-oxygen and stress
                // presenters pass null.
                getView().showDataItem(pageIndex, detailVO, startDate);
            }
        }
    }

    @Override
    protected void onLoadFailed(int index, AGException error) {
        // A failure reported through the base class is shown the same way as a request error in
        // loadData: by showPageCount for that index.
        if (isAttachView()) {
            getView().showPageCount(index);
        }
    }


    @Override
    protected int getDayLimit() {
        return 2;
    }


}
