/*
 * Static, Rx-based access to family address records in the t_family_address_record table, through
 * one lazily created proxied data source that every method shares. queryRecords reads records
 * saved after a given time. save stamps the current user id, looks up an existing row by address,
 * and inserts only when none is found, emitting true on insert and false on a duplicate. Both
 * results pass through the io-to-main converter.
 */
package com.lanmenix.iot.common.db.data.accessrecord.familylocation;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.FamilyAddressRecordDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class FamilyLocationRecordSourceHelper {

    /**
     * Set once by getDataSource; volatile, so a thread that sees a non-null reference also sees
     * the fully built object.
     */
    private static volatile ILocalDataSource<FamilyAddressRecordDomain> dataSource;

    public static Observable<List<FamilyAddressRecordDomain>> queryRecords(long saveTime) {
        return getDataSource().findAll(
                FamilyLocationRecordSource.saveTimeCondition(saveTime)
        ).as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> save(final FamilyAddressRecordDomain record) {

        // Set before the lookup and insert so the stored row carries the current user's id.
        record.setUserId(BusImpl.getInstance().getUserId());

        LogUtil.saveVerbose("saveFamilyLocationRecord begin " + record + " " + GsonUtil.toJson(record));

        // findExisting passes only the address condition, so a record whose address is already
        // stored yields false even if its other fields differ.
        return findExisting(record).flatMap(existItem -> insertIfNotExists(record, existItem)).as(ObservableUtils.ioToMainConverter());
    }

    private static ObservableSource<Boolean> insertIfNotExists(FamilyAddressRecordDomain domain, Optional<FamilyAddressRecordDomain> existed) throws Exception {

        if (existed.isPresent()) {
            LogUtil.saveVerbose("saveFamilyLocationRecord already exist " + domain);
            return Observable.just(false);
        } else {
            // insert emits the new row id, which is logged and turned into true.
            return getDataSource().insert(domain).map(l -> onInserted(domain, l));
        }
    }

    private static Boolean onInserted(FamilyAddressRecordDomain domain, Long l) throws Exception {
        LogUtil.saveVerbose("saveFamilyLocationRecord success " + domain + " , l = " + l);
        return true;
    }

    private static Observable<Optional<FamilyAddressRecordDomain>> findExisting(FamilyAddressRecordDomain item) {
        return getDataSource().findOne(
                FamilyLocationRecordSource.addressCondition(item.getAddress())
        );
    }

    private static ILocalDataSource<FamilyAddressRecordDomain> getDataSource() {
        // Double-checked locking: the outer test skips the lock once the field is set, and the
        // inner test stops two threads that both saw null from building two proxies.
        if (dataSource == null) {
            synchronized (FamilyLocationRecordSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(FamilyLocationRecordSource.class, "t_family_address_record");
                }
            }
        }
        return dataSource;
    }
}
