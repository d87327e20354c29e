/*
 * Gives static access to stored geofences keyed by string id, through one lazily created data
 * source for the t_geofence table. Inserts upsert on the id. Reads list every row with an id or
 * fetch one as an Optional. Deletes go by id or clear the table through a null condition.
 */
package com.lanmenix.iot.common.db.data.deviceconfig;

import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;

import java.util.List;

public class GeofenceDataSourceHelper {

    private static volatile ILocalDataSource<GeofenceInfoDomain> dataSource;

    public static Observable<List<GeofenceInfoDomain>> listAll() {
        return ObservableUtils.ioToMainThread(queryAll());
    }

    public static Observable<Boolean> insertOrReplace(final GeofenceInfoDomain geofenceInfoDomain) {
        // The merge lambda ignores the stored record and returns the given object.
        return ObservableUtils.ioToMainThread(getDataSource().upsert(geofenceInfoDomain,
                GeofenceDataSource.byId(geofenceInfoDomain.getId()),
                origin -> geofenceInfoDomain));
    }

    public static Observable<List<GeofenceInfoDomain>> queryAll() {
        // Returned without ioToMainThread; listAll is the wrapped form.
        return getDataSource().findAll(GeofenceDataSource.idNotNull());
    }

    public static Observable<Optional<GeofenceInfoDomain>> getById(String id) {
        return ObservableUtils.ioToMainThread(getDataSource().findOne(GeofenceDataSource.byId(id)));
    }

    public static Observable<Boolean> deleteById(String id) {
        return ObservableUtils.ioToMainThread(getDataSource().delete(GeofenceDataSource.byId(id)));
    }

    public static Observable<Boolean> deleteAll() {
        // Passes null as the condition, unlike queryAll, which filters on idNotNull.
        return ObservableUtils.ioToMainThread(getDataSource().delete(null));
    }

    private static ILocalDataSource<GeofenceInfoDomain> getDataSource() {
        // Double-checked locking, with the volatile field making the created proxy visible to
        // every thread.
        if (dataSource == null) {
            synchronized (GeofenceDataSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(GeofenceDataSource.class, "t_geofence");
                }
            }
        }
        return dataSource;
    }
}
