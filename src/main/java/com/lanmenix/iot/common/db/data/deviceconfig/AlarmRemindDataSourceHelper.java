/*
 * Gives static, Observable-returning access to stored alarm reminders, backed by one lazily
 * created data source for the t_alarm_remind table. Writes choose insert or upsert by whether the
 * alarm id is set. A successful insert writes the new id back, so later writes reach the same row.
 * Reads and deletes pass conditions built by AlarmRemindDataSource.
 */
package com.lanmenix.iot.common.db.data.deviceconfig;

import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class AlarmRemindDataSourceHelper {

    private static volatile ILocalDataSource<AlarmRemindDomain> dataSource;

    public static Observable<Boolean> insertOrUpdate(final AlarmRemindDomain alarmRemindDomain) {
        // A non-null alarm id selects the upsert keyed on that id. The merge lambda ignores the
        // stored record and returns the given object.
        if (alarmRemindDomain.getMAlarmId() != null) {
            return ObservableUtils.ioToMainThread(getDataSource().upsert(alarmRemindDomain,
                    AlarmRemindDataSource.byAlarmId(alarmRemindDomain.getMAlarmId()),
                    origin -> alarmRemindDomain));
        } else {
            return insert(alarmRemindDomain);
        }
    }

    public static Observable<Boolean> insert(final AlarmRemindDomain alarmRemindDomain) {
        // A result of -1 from insert means failure, and the object keeps a null id. Any other
        // value becomes its id, so a later insertOrUpdate upserts instead of inserting again.
        return ObservableUtils.ioToMainThread(getDataSource().insert(alarmRemindDomain).map(it -> {
            if (it != -1) {
                alarmRemindDomain.setMAlarmId(it);
                return true;
            } else {
                return false;
            }
        }));
    }

    public static Observable<List<AlarmRemindDomain>> listByDeviceId(String deviceId) {
        // Unlike the other methods here, this stream is returned without the ioToMainThread
        // wrapper.
        return getDataSource().findAll(AlarmRemindDataSource.byDeviceId(deviceId));
    }

    public static Observable<Optional<AlarmRemindDomain>> getByDeviceIdAndIndex(String deviceId, int index) {
        // Both conditions go in one list, so the lookup matches the device id and the alarm index
        // together.
        final List<WhereCondition> conditions = Arrays.asList(AlarmRemindDataSource.byDeviceId(deviceId),
                AlarmRemindDataSource.byAlarmIndex(index));
        return getDataSource().findOne(conditions).as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> deleteByIndex(int index) {
        // The match is on alarm index alone, with no device id condition added here.
        return ObservableUtils.ioToMainThread(getDataSource().delete(AlarmRemindDataSource.byAlarmIndex(index)));
    }

    private static ILocalDataSource<AlarmRemindDomain> getDataSource() {
        // Double-checked locking. The volatile field makes the reference set inside the lock
        // visible to threads that skip the lock, and the second check stops two threads from each
        // creating a proxy.
        if (dataSource == null) {
            synchronized (AlarmRemindDataSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(AlarmRemindDataSource.class, "t_alarm_remind");
                }
            }
        }
        return dataSource;
    }
}
