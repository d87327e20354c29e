/*
 * Reads and writes stress index detail records through a lazily created, shared data source for
 * table t_stress_index_detail. Records are keyed by device-or-merged plus a pair of from and end
 * dates. Saving deletes matching rows before inserting the new one, so afterwards only the new row
 * matches that key.
 */
package com.lanmenix.iot.common.db.data.stressindex;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.StressIndexDetailDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Arrays;

public class StressIndexDetailSourceHelper {
    private static volatile ILocalDataSource<StressIndexDetailDomain> dataSource;

    /**
     * Both dates must match exactly; no range is searched. If a device row and a merged row share
     * the dates, findOne picks which one is emitted.
     */
    public static Observable<Optional<StressIndexDetailDomain>> observeDetail(String deviceId,long fromDate,long endDate) {
        return ObservableUtils.ioToMain(getDataSource().findOne(Arrays.asList(
            StressIndexDetailSource.byDeviceIdOrMerged(deviceId),
            StressIndexDetailSource.byFromDate(fromDate),
            StressIndexDetailSource.byEndDate(endDate)
        )));
    }

    /**
     * A null domain is logged and returns an error stream; otherwise the stream emits true once
     * the insert finishes.
     */
    public static Observable<Boolean> saveDetail(StressIndexDetailDomain stressIndexDetailDomain) {
        if(stressIndexDetailDomain == null){
            LogUtil.saveDebug("stressIndexDetailDomain == null");
            return Observable.error(new Exception("stressIndexDetailDomain == null"));
        }
        // Stamping the current user id lets the row pass the data source's user restriction on
        // later reads.
        stressIndexDetailDomain.setUserId(getUserId());
        final ILocalDataSource<StressIndexDetailDomain> dataSource = getDataSource();
        // concatMap runs the insert only after the delete emits, so the old row is gone before the
        // new one is written.
        return dataSource.delete(Arrays.asList(
            StressIndexDetailSource.byDeviceIdOrMerged(stressIndexDetailDomain.getDeviceId()),
            StressIndexDetailSource.byFromDate(stressIndexDetailDomain.getFromDate()),
            StressIndexDetailSource.byEndDate(stressIndexDetailDomain.getEndDate())))
            .concatMap((aVoid) -> saveWith(dataSource, stressIndexDetailDomain, aVoid))
            .map(StressIndexDetailSourceHelper::alwaysTrue)
            .as(ObservableUtils.ioToMainConverter());
    }

    private static ObservableSource<Long> saveWith(final ILocalDataSource<StressIndexDetailDomain> dataSource,
                                             StressIndexDetailDomain domain, Boolean aBoolean) throws Exception {
        return dataSource.insert(
            domain);
    }

    private static Boolean alwaysTrue(Long id) throws Exception{
        return true;
    }

    /**
     * Double-checked lazy init; the volatile field makes the created proxy visible to other
     * threads.
     */
    private static ILocalDataSource<StressIndexDetailDomain> getDataSource() {
        if (dataSource == null) {
            synchronized (StressIndexDetailSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(StressIndexDetailSource.class,
                        "t_stress_index_detail");
                }
            }
        }
        return dataSource;
    }

    private static String getUserId() {
        return BusImpl.getInstance().getUserId();
    }
}
