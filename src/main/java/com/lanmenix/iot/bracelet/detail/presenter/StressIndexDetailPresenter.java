/*
 * Loads stress-index data for one page of a detail screen and passes it to the attached view.
 * periodType 0 fetches a single day, built by ObjectUtil.buildStressIndexSummary with a flag from
 * isFourLevelStress that depends on the device's Bluetooth name. Any other value fetches a period
 * detail built by buildStressIndexDetail. Null results show the selected page and request errors
 * show the page count, while onLoadFailed only writes the error message to the log directory.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.bracelet.detail.base.BaseDetailPresent;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.entity.vo.StressIndexDetailVO;
import com.lanmenix.iot.bracelet.util.ObjectUtil;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.domain.StressIndexDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class StressIndexDetailPresenter extends BaseDetailPresent<IDetailView<StressIndexDetailVO>, StressIndexDetailVO> {
    @Override
    protected void onDataLoaded(int pageIndex, StressIndexDetailVO detailVO, String startDate) {
        //nothing,just callback

    }

    @Override
    protected void loadData(final int pageIndex, final int periodType) {
        //periodType 为 0 时加载单日数据，否则按周期加载
        if (periodType == 0) {
            DataManager.loadStressIndex(mac, startDate, new BaseCallback<StressIndexDomain>() {
                @Override
                public void onSuccess2(StressIndexDomain data) {
                    onStressDomain(data);
                }

                public void onStressDomain(StressIndexDomain data) {
                    // The early return needs both a null result and an attached view; when no view
                    // is attached, a null result still goes on to the summary builder.
                    if (data == null && isAttachView()) {
                        getView().showSelectedPage(pageIndex);
                        return;
                    }
                    // The summary uses the page's startDate and timePoints, and isFourLevelStress
                    // picks which stress bands it counts.
                    StressIndexDetailVO vo = ObjectUtil.buildStressIndexSummary(isFourLevelStress(), data, startDate, timePoints);
                    if (isAttachView()) {
                        if (vo != null) {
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
        } else {
            DataManager.loadStressIndexDetail(mac, periodType, offset, firstDayOfWeek, new BaseCallback<StressIndexDetailDomain>() {
                @Override
                public void onSuccess2(StressIndexDetailDomain data) {
                    onStressDetailDomain(data);
                }

                public void onStressDetailDomain(StressIndexDetailDomain data) {
                    if (data == null && isAttachView()) {
                        getView().showSelectedPage(pageIndex);
                        return;
                    }
                    if (isAttachView()) {
                        // The built period detail is passed to showDataItem without a null check,
                        // unlike in the single-day branch.
                        getView().showDataItem(pageIndex, ObjectUtil.buildStressIndexDetail(data, startDate, endDate, periodType), null);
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
        // Failures reported by the base class are only logged with their message; the view is not
        // updated, and error must be non-null.
        LogUtil.debugAndSave("loadDataByType------->" + error.getMessage(), LogPath.logDir);
    }

    @Override
    protected int getDayLimit() {
        return 4;
    }

    /**
     * Whether the day's stress counts use the bands the page draws in its new style (relaxed 1-29),
     * i.e. the two watches StressIndexDetailFragment gives MODE_NEW.
     */
    private boolean isFourLevelStress() {
        // The Bluetooth name is compared to two WearGlobal constants with exact, case-sensitive
        // equals; with no device the name is null and is only passed as the argument.
        String name = device == null ? null : device.getBluetoothName();
        return WearGlobal.idoWatchSecondary.equals(name) || WearGlobal.talbeToWatch.equals(name);
    }
}
