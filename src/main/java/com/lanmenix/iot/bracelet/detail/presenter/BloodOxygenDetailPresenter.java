/*
 * Loads blood-oxygen data for one page of a detail screen and passes it to the attached view.
 * loadData sends a single-day request when periodType is 0 and a period request otherwise, reading
 * the mac, dates, time points, offset and week-start fields inherited from BaseDetailPresent. Each
 * success callback converts the domain object with ObjectUtil and calls showDataItem, or
 * showSelectedPage when nothing usable arrives; each request error calls showPageCount. Results go
 * from the callbacks straight to the view, since onDataLoaded and onLoadFailed have empty bodies
 * here.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.detail.base.BaseDetailPresent;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.entity.vo.BloodOxgenDetailVO;
import com.lanmenix.iot.bracelet.util.ObjectUtil;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.http.AGException;

public class BloodOxygenDetailPresenter extends BaseDetailPresent<IDetailView<BloodOxgenDetailVO>, BloodOxgenDetailVO> {

    @Override
    protected void onDataLoaded(int pageIndex, BloodOxgenDetailVO detailVO, String startDate) {
        //nothing,just callback

    }

    @Override
    protected void loadData(final int pageIndex, final int periodType) {
        //periodType 为 0 时加载单日数据，否则按周期加载
        if (periodType == 0) {
            DataManager.loadBloodOxgen(startDate, mac, new BaseCallback<BloodOxgenDomain>() {
                @Override
                public void onSuccess2(BloodOxgenDomain data) {
                    onData(data);
                }

                /**
                 * 血氧单日数据
                 */
                public void onData(BloodOxgenDomain data) {
                    // The summary is built before any null check, so buildBloodOxygenSummary also
                    // receives a null domain; the check below needs both the data and the summary
                    // to be non-null before the page is shown.
                    BloodOxgenDetailVO vo = ObjectUtil.buildBloodOxygenSummary(data, startDate, timePoints);

                    // Each view call checks isAttachView, so a result arriving with no attached
                    // view is dropped.
                    if (isAttachView()) {
                        if (data != null && vo != null) {
                            getView().showDataItem(pageIndex, vo, null);
                        } else {
                            getView().showSelectedPage(pageIndex);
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
        }
        else {
            // Period requests pass offset and firstDayOfWeek instead of startDate; startDate,
            // endDate and periodType go to buildBloodOxygenDetail instead.
            DataManager.loadBloodOxgenDetail(mac, periodType, offset, firstDayOfWeek, new BaseCallback<BloodOxgenDetailDomain>() {
                @Override
                public void onSuccess2(BloodOxgenDetailDomain data) {
                    onDetailData(data);
                }


                /**
                 * 血氧按周期数据
                 */
                public void onDetailData(BloodOxgenDetailDomain data) {
                    if (isAttachView()) {
                        if (data == null) {
                            getView().showSelectedPage(pageIndex);
                        } else {
                            getView().showDataItem(pageIndex, ObjectUtil.buildBloodOxygenDetail(data, startDate, endDate, periodType), null);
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
        }


    }

    @Override
    protected void onLoadFailed(int index, AGException error) {

    }


    @Override
    protected int getDayLimit() {
        return 3;
    }
}
