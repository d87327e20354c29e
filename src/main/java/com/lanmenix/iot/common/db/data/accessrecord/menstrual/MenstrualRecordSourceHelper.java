/*
 * Static, Rx-based access to menstrual records in the t_menstrual_record table, through one lazily
 * created proxied data source. queryRecords returns records saved after a given time. save looks
 * for a row with the same days, last begin and cycle, and inserts the record only when none
 * exists, emitting true on insert and false on a duplicate. Both results pass through the
 * io-to-main converter.
 */
package com.lanmenix.iot.common.db.data.accessrecord.menstrual;

import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.MenstrualRecordDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Arrays;
import java.util.List;

public class MenstrualRecordSourceHelper {

    private static volatile ILocalDataSource<MenstrualRecordDomain> dataSource;

    public static Observable<List<MenstrualRecordDomain>> queryRecords(long saveTime) {
        return getDataSource().findAll(
                MenstrualRecordSource.saveTimeCondition(saveTime)
        ).as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> save(final MenstrualRecordDomain record) {

        LogUtil.saveVerbose("saveMenstrualRecord begin "+record+" "+ GsonUtil.toJson(record));

        // flatMap runs the insert-or-skip step once for each Optional that findExisting emits, so
        // the lookup always finishes before any insert starts.
        return findExisting(record).flatMap(existItem -> insertIfNotExists(record, existItem)).as(ObservableUtils.ioToMainConverter());
    }
    private static ObservableSource<Boolean> insertIfNotExists(MenstrualRecordDomain domain, Optional<MenstrualRecordDomain> existed) throws Exception {

        if (existed.isPresent()) {
            LogUtil.saveVerbose("saveMenstrualRecord already exist "+domain);
            return Observable.just(false);
        } else {
            // insert emits the new row id, which is logged and mapped to true.
            return getDataSource().insert(domain).map(l -> onInserted(domain,l));
        }
    }

    /**
     * Receives the row id that insert emits; the id is only logged, and the caller sees true.
     */
    private static Boolean onInserted(MenstrualRecordDomain domain,Long l) throws Exception {
        LogUtil.saveVerbose("saveMenstrualRecord success "+domain+" , l = "+l);
        return true;
    }
    private static Observable<Optional<MenstrualRecordDomain>> findExisting(MenstrualRecordDomain item) {
        // Example: a stored row with days 5, last begin 1000 and cycle 28 blocks a new record with
        // the same three values, while the same record with cycle 30 is inserted.
        return getDataSource().findOne(Arrays.asList(
                MenstrualRecordSource.daysCondition(item.getMenstrualDays()),
                MenstrualRecordSource.lastBeginCondition(item.getLastMenstrualBegin()),
                MenstrualRecordSource.cycleCondition(item.getMenstrualCycle())
        ));
    }

    private static ILocalDataSource<MenstrualRecordDomain> getDataSource() {
        // Double-checked locking on the volatile field, so only one proxy is built even when
        // threads race on first use.
        if (dataSource == null) {
            synchronized (MenstrualRecordSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(MenstrualRecordSource.class, "t_menstrual_record");
                }
            }
        }
        return dataSource;
    }
}
