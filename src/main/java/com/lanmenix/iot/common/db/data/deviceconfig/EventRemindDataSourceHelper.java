/*
 * Gives static access to event reminders through one lazily created data source for the
 * t_event_remind table. A write inserts when the event id is null and upserts on that id
 * otherwise. The id written back after an insert makes the next write update the same row.
 * Device-id queries come in two forms, wrapped and unwrapped, and deletes go by event id or by
 * whole device.
 */
package com.lanmenix.iot.common.db.data.deviceconfig;

import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.rx.ObservableUtils;

import io.reactivex.Observable;

import java.util.List;

public class EventRemindDataSourceHelper {

    private static volatile ILocalDataSource<EventRemindDomain> dataSource;

    public static Observable<List<EventRemindDomain>> listByDeviceId(String deviceId) {
        // Wraps queryByDeviceId, which returns the same query without ioToMainThread.
        return ObservableUtils.ioToMainThread(queryByDeviceId(deviceId));
    }

    public static Observable<Boolean> insertOrUpdate(final EventRemindDomain eventRemindDomain) {
        // A null event id means the record was never stored, so it is inserted. Otherwise it is
        // upserted on that id, with the merge lambda returning the given object.
        if (eventRemindDomain.getMEventId() == null) {
            return insert(eventRemindDomain);
        } else {
            return ObservableUtils.ioToMainThread(getDataSource().upsert(eventRemindDomain,
                    EventRemindDataSource.byEventId(eventRemindDomain.getMEventId()),
                    origin -> eventRemindDomain));
        }
    }

    public static Observable<Boolean> insert(final EventRemindDomain eventRemindDomain) {
        // A result of -1 from insert is failure and leaves the id null. Any other value is
        // written back as the event id, so the next insertOrUpdate upserts.
        return ObservableUtils.ioToMainThread(getDataSource().insert(eventRemindDomain).map(it -> {
            if (it != -1) {
                eventRemindDomain.setMEventId(it);
                return true;
            } else {
                return false;
            }
        }));
    }

    public static Observable<List<EventRemindDomain>> queryByDeviceId(String deviceId) {
        return getDataSource().findAll(EventRemindDataSource.byDeviceId(deviceId));
    }

    public static Observable<Boolean> deleteByEventId(Long eventId) {
        // Removes rows with this event id; deleteByDeviceId removes every reminder of one device
        // instead.
        return ObservableUtils.ioToMainThread(getDataSource().delete(EventRemindDataSource.byEventId(eventId)));
    }

    public static Observable<Boolean> deleteByDeviceId(String deviceId) {
        return ObservableUtils.ioToMainThread(getDataSource().delete(EventRemindDataSource.byDeviceId(deviceId)));
    }

    private static ILocalDataSource<EventRemindDomain> getDataSource() {
        // Double-checked lazy creation guarded by the class lock. The volatile field keeps the
        // published reference visible.
        if (dataSource == null) {
            synchronized (EventRemindDataSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(EventRemindDataSource.class, "t_event_remind");
                }
            }
        }
        return dataSource;
    }

}
