/*
 * Loads sleep detail for one page of a detail view and chains further loads before display. Type 0
 * loads a single sleep VO for startDate through MyBaseCallback. Types 1 to 3 load a sleep domain
 * and build a SleepDetailVO, then load blood-oxygen detail and, after that, heart-rate detail;
 * each of these blanks chart data for indices whose sleep total is zero minutes. The heart-rate
 * step ends in showDetailWithModel, which fills placeholders, computes percentages and hands the
 * VO and a chart model to the view. mac, offset, firstDayOfWeek, startDate, endDate and dateFormat
 * are inherited state.
 */
package com.lanmenix.iot.bracelet.feature.sleep.presenter;

import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.detail.base.BaseDetailPresent;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.bracelet.entity.vo.BloodOxgenDetailVO;
import com.lanmenix.iot.bracelet.entity.vo.NewHrDetailVO;
import com.lanmenix.iot.bracelet.util.ObjectUtil;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.domain.SleepDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.SleepDetailVO;

public class SleepDetailPresent extends BaseDetailPresent<IDetailView<SleepDetailVO>, SleepDetailVO> {

    /**
     * Placeholder used when the sleep time or get-up time is not a valid string.
     */
    private String emptyText = "--";

    @Override
    protected int getDayLimit() {
        return 1;
    }

    @Override
    protected void loadData(final int pageIndex, final int type) {
        // Type 0 takes the single-item path keyed by startDate. Types 1, 2 and 3 share the chained
        // path and pass type on to every loader. Any other type starts no load and leaves the view
        // untouched.
        switch (type) {
            case 0:
                DataManager.loadSleepDetailVo(mac, startDate, new MyBaseCallback(pageIndex, type, startDate, endDate));
                break;
            case 1:
            case 2:
            case 3:
                DataManager.loadSleepDetail(mac, type, offset, firstDayOfWeek, new BaseCallback() {
                    @Override
                    public void onSuccess2(Object o) {
                        SleepDetailDomain sleepDomain = (SleepDetailDomain) o;
                        onDomainLoaded(sleepDomain);
                    }

                    public void onDomainLoaded(SleepDetailDomain domain) {
                        SleepDetailVO detail;
                        // A null domain ends the chain here: the page is only selected, and no
                        // blood-oxygen or heart-rate load starts.
                        if (domain == null) {
                            if (isAttachView()) {
                                getView().showSelectedPage(pageIndex);
                            }
                            return;
                        }

                        detail = ObjectUtil.buildSleepDetail(domain, type, startDate, dateFormat);
                        loadSupplementaryDetail(pageIndex, detail, type);
                    }

                    @Override
                    public void onError2(AGException error) {
                        if (isAttachView()) {
                            // A load failure reports through showPageCount, as onLoadFailed does,
                            // while a null domain uses showSelectedPage instead.
                            getView().showPageCount(pageIndex);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onLoadFailed(int pageIndex, AGException error) {
        if (isAttachView()) {
            getView().showPageCount(pageIndex);
        }
    }

    @Override
    protected void onDataLoaded(int pageIndex, SleepDetailVO detail, String startDate) {
        if (detail == null) {
            if (isAttachView()) {
                getView().showSelectedPage(pageIndex);
            }
            return;
        }

        // Missing times become "--" before the percentages are computed and the item is shown.
        if (!StringUtil.isValidString(detail.getSleepTime())) {
            detail.setSleepTime(emptyText);
        }
        if (!StringUtil.isValidString(detail.getGetUpTime())) {
            detail.setGetUpTime(emptyText);
        }
        ObjectUtil.calculateSleepPercentages(detail);

        if (isAttachView()) {
            getView().showDataItem(pageIndex, detail, startDate);
        }
    }

    /**
     * Runs the two supplementary loads strictly in sequence. The heart-rate request starts only
     * once the blood-oxygen callback fires, and that happens on both success and error, so a
     * blood-oxygen failure still leads to display.
     */
    private void loadSupplementaryDetail(int pageIndex, SleepDetailVO detail, int type) {
        // fill blood oxygen items, then heart rate items
        loadBloodOxygen(detail, type, v -> onBloodOxygenLoaded(pageIndex, detail, type, v));
    }

    /**
     * The Void argument is always null; it exists only to fit the Consumer signature.
     */
    private void onBloodOxygenLoaded(int pageIndex, SleepDetailVO detail, int type, Void v) {
        loadHeartRateDetail(pageIndex, detail, type);
    }

    /**
     * Loads heart-rate detail for the same type and period, zeroes values at zero-sleep indices,
     * copies the results onto the sleep VO and shows it; every outcome ends in
     * showDetailWithModel.
     */
    private void loadHeartRateDetail(final int pageIndex, final SleepDetailVO sleepDetail, int type) {
        DataManager.loadHeartRateDetail(mac, type, offset, firstDayOfWeek, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                final HeartRateDetailDomain domain = (HeartRateDetailDomain) o;

                onDomainLoaded(domain);
            }

            public void onDomainLoaded(final HeartRateDetailDomain domain) {
                final NewHrDetailVO hrDetail = ObjectUtil.buildHeartRateDetail(domain, startDate, endDate, type);

                // A null hrDetail still shows the sleep data, just without a chart model.
                if (hrDetail != null) {
                    // set empty value for no sleep
                    int size = sleepDetail.getSleepDomains().size();
                    // Sleep domains and heart-rate lists are treated as sharing one index per
                    // period. For example, if the sleep domain at index 2 has 0 total minutes, the
                    // heart-rate item at 2 is set to 0, its chart points are cleared, and min and
                    // max at 2 become 0.
                    for (int index = 0; index < size; index++) {
                        HealthSleepDomain v = sleepDetail.getSleepDomains().get(index);
                        if (v.getTotalMinutes() != 0) {
                            continue;
                        }

                        // If a list is shorter than the sleep list, the exception is logged and
                        // the rest of the resets for that index are skipped, but the loop goes on
                        // to the next index.
                        try {
                            hrDetail.getItemList().get(index).setHeartRaveValue(0);
                            // These checks turn a missing model, or a point list that is too
                            // short, into a no-op rather than an exception.
                            if (hrDetail.getDataModel() != null && hrDetail.getDataModel().dataPoints != null && hrDetail.getDataModel().dataPoints.size() > index) {
                                hrDetail.getDataModel().dataPoints.get(index).clear();
                            }
                            hrDetail.getMinHrs().set(index, 0);
                            hrDetail.getMaxHrs().set(index, 0);
                        } catch (Exception e) {
                            LogUtil.debug("exception : " + e.getMessage(), LogPath.syncDir);
                        }
                    }

                    // Copies the zeroed heart-rate results onto the sleep VO before showing it
                    // together with the heart-rate chart model.
                    sleepDetail.setHeartRateItems(hrDetail.getItemList());
                    sleepDetail.setMaxHeartRates(hrDetail.getMaxHrs());
                    sleepDetail.setMinHeartRates(hrDetail.getMinHrs());
                    sleepDetail.setHrDetailVO(hrDetail);
                    showDetailWithModel(pageIndex, sleepDetail, startDate, hrDetail.getDataModel());
                } else {
                    showDetailWithModel(pageIndex, sleepDetail, startDate, null);
                }
            }

            @Override
            public void onError2(AGException error) {
                // A heart-rate failure still shows the sleep data, with no chart model.
                showDetailWithModel(pageIndex, sleepDetail, startDate, null);
            }
        });
    }

    /**
     * Loads blood-oxygen detail, clears its chart points at zero-sleep indices, attaches it to the
     * sleep VO and then calls back; the callback runs once on either outcome.
     */
    private void loadBloodOxygen(SleepDetailVO sleepDetail, final int type, final Consumer<Void> callback) {
        DataManager.loadBloodOxgenDetail(mac, type, offset, firstDayOfWeek, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                final BloodOxgenDetailDomain detailDomain = (BloodOxgenDetailDomain) o;

                onDomainLoaded(detailDomain);
            }

            public void onDomainLoaded(BloodOxgenDetailDomain detailDomain) {
                BloodOxgenDetailVO detail = ObjectUtil.buildBloodOxygenDetail(detailDomain, startDate, endDate, type);

                // set empty value for no sleep
                int size = sleepDetail.getSleepDomains().size();
                for (int index = 0; index < size; index++) {
                    HealthSleepDomain v = sleepDetail.getSleepDomains().get(index);
                    if (v.getTotalMinutes() != 0) {
                        continue;
                    }

                    try {
                        // Only chart points are cleared here, under the same null and size checks
                        // as the heart-rate step; other blood-oxygen fields keep their values.
                        if (detail.getDataModel() != null && detail.getDataModel().dataPoints != null && detail.getDataModel().dataPoints.size() > index) {
                            detail.getDataModel().dataPoints.get(index).clear();
                        }
                    } catch (Exception e) {
                        LogUtil.debug("exception : " + e.getMessage(), LogPath.syncDir);
                    }
                }

                sleepDetail.setBloodOxygenDetailVO(detail);

                // Continues the chain to the heart-rate load.
                callback.accept(null);
            }

            @Override
            public void onError2(AGException error) {
                LogUtil.debug("getSleepBloodOxygen error -> " + error, LogPath.logDir);
                callback.accept(null);
            }
        });
    }

    /**
     * Final display step for types 1 to 3. It handles placeholders and percentages the same way
     * onDataLoaded does, but passes the chart model to showDataModel instead of calling
     * showDataItem, and it uses pageIndex only when detail is null.
     */
    void showDetailWithModel(int pageIndex, SleepDetailVO detail, String startDate, DataModel dataModel) {
        if (detail == null) {
            if (isAttachView()) {
                getView().showSelectedPage(pageIndex);
            }
            return;
        }

        if (!StringUtil.isValidString(detail.getSleepTime())) {
            detail.setSleepTime(emptyText);
        }
        if (!StringUtil.isValidString(detail.getGetUpTime())) {
            detail.setGetUpTime(emptyText);
        }
        ObjectUtil.calculateSleepPercentages(detail);

        if (isAttachView()) {
            getView().showDataModel(detail, startDate, dataModel);
        }
    }
}
