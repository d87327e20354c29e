/*
 * Static query and write operations for menstrual periods of the current user, sharing one lazily
 * created ILocalDataSource. Queries combine overlapsPeriod with whereUserId and an ordering,
 * because the data source itself adds no user filter. Writes reject a null domain with an error
 * Observable, and saveDomain stamps the current user id before inserting.
 */
package com.lanmenix.iot.common.db.data.menstrualstatus;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.MenstrualDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

public class MenstrualStatusDataSourceHelper {

    /**
     * Created once in getDataSource and volatile so every thread sees the assigned reference.
     */
    private static volatile ILocalDataSource<MenstrualDomain> source = null;

    public static Observable<List<MenstrualDomain>> observeByPeriod(long beginDate, long endDate) {
        // Returns every record of the current user that overlaps the range, oldest begin date
        // first.
        return ObservableUtils.ioToMainThread(getDataSource().findAll(
                Arrays.asList(
                        MenstrualDataSource.overlapsPeriod(beginDate, endDate),
                        MenstrualDataSource.whereUserId(getCurrentUserId()),
                        MenstrualDataSource.orderAscByBeginDate()
                ))
        );
    }

    private static String getCurrentUserId() {
        return BusImpl.getInstance().getUserId();
    }

    /**
     * overlapsPeriod(date, date) matches records whose span contains date. Sorting ascending with
     * limit 1 picks the one that began earliest.
     */
    public static Observable<Optional<MenstrualDomain>> observeCoveringDate(long date) {
        return ObservableUtils.ioToMainThread(getDataSource().findOne(
                Arrays.asList(
                        MenstrualDataSource.whereUserId(getCurrentUserId()),
                        MenstrualDataSource.overlapsPeriod(date, date),
                        MenstrualDataSource.orderAscByBeginDate(),
                        MenstrualDataSource.limit(1)
                ))
        );
    }

    /**
     * 拿到跟指定时间段有重叠的生理期（可能为空）
     */
    public static Observable<Optional<MenstrualDomain>> observeOverlapping(long rangeBegin, long rangeEnd) {
        // Sorting descending with limit 1 picks the overlapping record that began latest.
        return ObservableUtils.ioToMainThread(getDataSource().findOne(
                Arrays.asList(
                        MenstrualDataSource.overlapsPeriod(rangeBegin, rangeEnd),
                        MenstrualDataSource.whereUserId(getCurrentUserId()),
                        MenstrualDataSource.orderDescByBeginDate(),
                        MenstrualDataSource.limit(1)
                ))
        );
    }

    /**
     * A null domain returns an error without touching the database or changing schedulers.
     */
    public static Observable<Boolean> deleteDomain(MenstrualDomain menstrualDomain) {
        if (menstrualDomain == null) {
            return Observable.error(new Exception("menstrualDomain is null!"));
        }
        // The delete is matched by id only.
        return ObservableUtils.ioToMainThread(
                getDataSource().delete(MenstrualDataSource.whereId(menstrualDomain.getId()))
        );
    }

    public static Observable<Boolean> updateDomain(MenstrualDomain menstrualDomain) {
        if (menstrualDomain == null) {
            return Observable.error(new Exception("menstrualDomain is null!"));
        }
        // The mapper ignores the stored row and returns the given object, so the row with this id
        // is replaced by menstrualDomain.
        return ObservableUtils.ioToMainThread(
                getDataSource().updateOne(
                        MenstrualDataSource.whereId(menstrualDomain.getId()),
                        item -> menstrualDomain
                ));
    }

    public static Observable<Long> saveDomain(MenstrualDomain menstrualStatusDomain) {
        if (menstrualStatusDomain == null) {
            LogUtil.saveDebug("menstrualStatusDomain == null");
            return Observable.error(new Exception("menstrualStatusDomain == null"));
        }
        // Stamped with the current user so queries filtered by whereUserId find the row. Emits the
        // value returned by insert.
        menstrualStatusDomain.setUserId(getCurrentUserId());
        ILocalDataSource<MenstrualDomain> menstrualStatusDataSource = getDataSource();
        return menstrualStatusDataSource
                .insert(menstrualStatusDomain)
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * Double-checked locking creates the proxy for "t_menstrual_status" once.
     */
    private static ILocalDataSource<MenstrualDomain> getDataSource() {
        if (null == source) {
            synchronized (MenstrualStatusDataSourceHelper.class) {
                if (null == source) {
                    source = DBDataSourceProxy.get(MenstrualDataSource.class, "t_menstrual_status");
                }
            }
        }
        return source;
    }
}
