/*
 * Offers reactive lookup and saving of sleep detail records through one lazily created local
 * source for SleepDetailSource. A record is addressed by the device-or-merged test plus its exact
 * from and end dates. Saving deletes the rows that match that key and then inserts the new record,
 * with the work run on io and the result delivered on main.
 */
package com.lanmenix.iot.common.db.data.healthsleep;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.SleepDetailDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

public class SleepDetailSourceHelper {

    private static volatile ILocalDataSource<SleepDetailDomain> dataSource;

    public static Observable<Optional<SleepDetailDomain>> getByDeviceAndRange(String deviceId, long fromDate, long endDate) {
        List<Object> where = Arrays.asList(
                SleepDetailSource.byDeviceOrMerged(deviceId),
                SleepDetailSource.byFromDate(fromDate),
                SleepDetailSource.byEndDate(endDate));
        return ObservableUtils.ioToMain(getLocalSource().findOne(where));
    }

    public static Observable<Boolean> saveDomain(SleepDetailDomain heartRateDetailDomain) {
        // A null record ends in an error observable before any database work is done.
        if (heartRateDetailDomain == null) {
            LogUtil.saveDebug("stressIndexDetailDomain == null");
            return Observable.error(new Exception("stressIndexDetailDomain == null"));
        }
        // Stamps the current user id, so the inserted row carries the same user as
        // SleepDetailSource's default condition.
        heartRateDetailDomain.setUserId(getUserId());

        ILocalDataSource<SleepDetailDomain> localSource = getLocalSource();
        // concatMap holds the insert until the delete completes; the delete also clears merged
        // rows that have the same date range.
        return localSource
                .delete(Arrays.asList(
                        SleepDetailSource.byDeviceOrMerged(heartRateDetailDomain.getDeviceId()),
                        SleepDetailSource.byFromDate(heartRateDetailDomain.getFromDate()),
                        SleepDetailSource.byEndDate(heartRateDetailDomain.getEndDate())))
                .concatMap(aVoid -> localSource.insert(heartRateDetailDomain))
                .map(aLong -> true)
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * Double-checked locking on the volatile field builds the proxy, named "t_sleep_detail", only
     * once.
     */
    private static ILocalDataSource<SleepDetailDomain> getLocalSource() {
        if (dataSource == null) {
            synchronized (SleepDetailSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(SleepDetailSource.class, "t_sleep_detail");
                }
            }
        }
        return dataSource;
    }

    private static String getUserId() {
        return BusImpl.getInstance().getUserId();
    }
}
