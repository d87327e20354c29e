/*
 * Static, Rx-based access to blood oxygen detail rows keyed by device and an exact from/end date
 * pair, through one lazily created proxied data source. queryRange fetches the matching row as an
 * Optional. save stamps the current user id, deletes rows that match the device-or-merged filter
 * and the same dates, then inserts the item and emits true.
 */
package com.lanmenix.iot.common.db.data.bloodoxgen;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Arrays;

public class BloodOxygenDetailSourceHelper {

    private static volatile ILocalDataSource<BloodOxgenDetailDomain> dataSource;

    public static Observable<Optional<BloodOxgenDetailDomain>> queryRange(String devId, long fromDate, long endDate) {

        // An empty Optional means no row for this device, or with merged data, has exactly these
        // from and end dates.
        return ObservableUtils.ioToMainThread(
                getDataSource().findOne(Arrays.asList(
                        BloodOxygenDetailSource.deviceOrMergedCondition(devId),
                        BloodOxygenDetailSource.fromDateCondition(fromDate),
                        BloodOxygenDetailSource.endDateCondition(endDate))
                )
        );
    }

    public static Observable<Boolean> save(BloodOxgenDetailDomain item) {

        // A null item becomes an error emission rather than a thrown exception.
        if (item == null) {
            LogUtil.saveDebug("stressIndexDetailDomain == null");
            return Observable.error(new Exception("stressIndexDetailDomain == null"));
        }

        item.setUserId(currentUserId());

        final ILocalDataSource dataSource = getDataSource();

        // Deleting first removes any earlier row for the same device and date pair; insert then
        // runs for each delete emission, whether it reports true or false.
        return (Observable) dataSource.delete(
                Arrays.asList(
                        BloodOxygenDetailSource.deviceOrMergedCondition(item.getDeviceId()),
                        BloodOxygenDetailSource.fromDateCondition(item.getFromDate()),
                        BloodOxygenDetailSource.endDateCondition(item.getEndDate())
                )
        ).concatMap(aBoolean -> saveDomain(dataSource, item, (Boolean) aBoolean)).map(id -> onSaved((Long) id))
                .as(ObservableUtils.ioToMainConverter());

    }

    private static ObservableSource saveDomain(ILocalDataSource dataSource, BloodOxgenDetailDomain item, Boolean aBoolean) throws Exception {
        return dataSource.insert(item);
    }

    /**
     * Discards the inserted row id and reports success as true.
     */
    private static Boolean onSaved(Long aLong) throws Exception {
        return true;
    }


    private static ILocalDataSource<BloodOxgenDetailDomain> getDataSource() {
        // Double-checked locking on the volatile field, so concurrent first calls build only one
        // proxy.
        if (dataSource == null) {
            synchronized (BloodOxygenDetailSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(BloodOxygenDetailSource.class, "t_blood_pressure_detail");
                }
            }
        }
        return dataSource;
    }

    private static String currentUserId() {
        return BusImpl.getInstance().getUserId();
    }
}
