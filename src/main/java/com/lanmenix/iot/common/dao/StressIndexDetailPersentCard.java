/*
 * Loads stress index data for one day (StressIndexDomain) or for a week, month or year range
 * (StressIndexDetailDomain) and hands it to a BaseCallback. Day requests follow the same rule as
 * the other cards: today is read locally. For a past day, when online with analytics enabled, a
 * server recovery runs first and the local store is read afterwards, on success or failure. Range
 * requests go to the server recovery when online (by month for period 3) and to the local range
 * query otherwise.
 */
package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.stressindex.StressIndexDataSourceHelper;
import com.lanmenix.iot.common.db.data.stressindex.StressIndexDetailSourceHelper;
import com.lanmenix.iot.common.domain.StressIndexDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;

public class StressIndexDetailPersentCard extends DetailPresenterCard {

    /**
     * Returns before querying when the callback is null. Each emitted result is passed to
     * notifyDetail.
     */
    private void loadLocalDetailRange(final String deviceId, String startDate, String endDate, int period, BaseCallback<StressIndexDetailDomain> callback) {
        if (callback == null) {
            return;
        }

        StressIndexDetailSourceHelper.observeDetail(deviceId,
                DateUtil.parseCompactDate(startDate),
                DateUtil.parseCompactDate(endDate)
        ).subscribe(tOptional -> {
            notifyDetail(callback, tOptional);
        });
    }

    /**
     * An empty range result uses code -2, while an empty single day uses -1 in notifyLocalData.
     */
    private static void notifyDetail(BaseCallback<StressIndexDetailDomain> callback, Optional<StressIndexDetailDomain> tOptional) throws Exception {
        if (callback != null) {
            if (tOptional.isPresent()) {
                callback.onSuccess2(tOptional.get());
            } else {
                callback.onError2(new AGException(-2, "StressIndex not local data"));
            }
        }
    }

    /**
     * Queries the local day record for the device at the given stamp; each emitted Optional goes
     * to notifyLocalData.
     */
    private void loadLocalData(final long time, final String deviceId, final BaseCallback<StressIndexDomain> callback) {

        StressIndexDataSourceHelper.observeDomainAt(deviceId, time).subscribe(tOptional -> {
            notifyLocalData(callback, tOptional);
        });
    }

    private static void notifyLocalData(BaseCallback<StressIndexDomain> callback, Optional<StressIndexDomain> tOptional) throws Exception {
        if (callback != null) {
            if (tOptional.isPresent()) {
                callback.onSuccess2(tOptional.get());
            } else {
                callback.onError2(new AGException(-1, "StressIndex not local data"));
            }
        }
    }

    private void loadFromServer(final long time, final String deviceId, final BaseCallback<StressIndexDomain> callback) {
        final String day = DateUtil.formatCompactDate(time);
        // The recovered object is cast, but in both outcomes the callback is answered from the
        // local query for the same day and device.
        RecoverDataPresenterCard.recoverStressIndex(deviceId, day, new AngleFitCallback() {
            @Override
            public void success(Object data) {
                onServerData((StressIndexDomain) data);
            }

            public void onServerData(StressIndexDomain stressIndexData) {
                loadLocalData(time, deviceId, callback);
            }

            @Override
            public void error(AGException agException) {
                // Logs the failure description with the day stamp and the compact day string, then
                // falls back to local data.
                LogUtil.saveVerbose("getBloodOxgenData" + agException.getDescription() + time + "  " + day + "  ");
                loadLocalData(time, deviceId, callback);
            }
        });
    }

    public void getStressIndexData(String dayString, String deviceId, BaseCallback<StressIndexDomain> callback) {
        // The day is parsed to the same long form that getTodayLong returns, so an exact match
        // picks the local-only path for today.
        long day = DateUtil.parseCompactDate(dayString);
        long todayLong = DateUtil.getTodayLong();
        if (day == todayLong) {
            loadLocalData(day, deviceId, callback);
        } else {
            if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
                if (BusImpl.analyticsEnabled) {
                    loadFromServer(day, deviceId, callback);
                    return;
                }
            }
            loadLocalData(day, deviceId, callback);
        }

    }

    public void getStressIndexDetailByPeriod(String deviceId, int period, int week, int year, BaseCallback<StressIndexDetailDomain> callback) {
        // startDate and endDate are inherited fields; they are cleared and then set through
        // updateRange before the branch below reads them.
        startDate = "";
        endDate = "";
        updateRange(period, week, year);
        if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
            LogUtil.saveVerbose("当周、当月、当年的步数详情数据从服务器获取");
            if (period == 3) {
                RecoverDataPresenterCard.recoverStressIndexDetailByMonth(deviceId, startDate, endDate, callback);
            } else {
                RecoverDataPresenterCard.recoverStressIndexDetail(deviceId, startDate, endDate, callback);
            }
        } else {
            loadLocalDetailRange(deviceId, startDate, endDate, period, callback);
        }
    }

}
