/*
 * Reads and writes step-detail records keyed by device and an exact FromDate and EndDate pair. All
 * access goes through one lazily built data source for the t_step_detail table. A save deletes the
 * matching record and then inserts the new one, with results delivered through ObservableUtils.
 */
package com.lanmenix.iot.common.db.data.step;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.StepDetailDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Arrays;

/**
 * 类描述：步数详情数据源帮助类
 *
 */
public class StepDetailSourceHelper {

    /**
     * Filled once by getDataSource under a class lock; volatile lets the unlocked first check see
     * a finished instance.
     */
    private static volatile ILocalDataSource<StepDetailDomain> dataSource = null;

    public static Observable<Optional<StepDetailDomain>> queryByRange(String deviceId, long fromDate, long endDate) {
        // Both dates must match exactly, so a record stored for 0 to 3600 is not found by a query
        // for 0 to 1800.
        return ObservableUtils.ioToMainThread(getDataSource().findOne(Arrays.asList(
                StepDetailSource.whereDeviceOrMerged(deviceId),
                StepDetailSource.whereFromDate(fromDate),
                StepDetailSource.whereEndDate(endDate))));
    }

    public static Observable<Boolean> save(final StepDetailDomain stressIndexDetailDomain) {

        if (stressIndexDetailDomain == null) {
            LogUtil.saveDebug("stressIndexDetailDomain == null");
            return Observable.error(new Exception("stressIndexDetailDomain == null"));
        }

        // The user id comes from BusImpl, replacing any value set by the caller.
        stressIndexDetailDomain.setUserId(getUserId());
        final ILocalDataSource dataSource = getDataSource();
        // concatMap runs the insert only after the delete for the same range emits, so the stored
        // record is replaced rather than duplicated; the row id is mapped to true.
        return (Observable) dataSource.delete(Arrays.asList(
                StepDetailSource.whereDeviceOrMerged(stressIndexDetailDomain.getDeviceId()),
                StepDetailSource.whereFromDate(stressIndexDetailDomain.getFromDate()),
                StepDetailSource.whereEndDate(stressIndexDetailDomain.getEndDate()))
        ).concatMap((Function<Boolean, ObservableSource<Long>>) aBoolean -> dataSource.insert(stressIndexDetailDomain)).map((Function<Long, Boolean>) aLong -> true)
                .as(ObservableUtils.ioToMainConverter());
    }

    private static ILocalDataSource<StepDetailDomain> getDataSource() {
        if (dataSource == null) {
            synchronized (StepDetailSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(StepDetailSource.class, "t_step_detail");
                }
            }
        }
        return dataSource;
    }

    private static String getUserId() {
        return BusImpl.getInstance().getUserId();
    }

}
