/*
 * Gives static access to per-device configuration records, keyed by device id, through one lazily
 * created data source for the t_device_config table. Writes upsert on the device id and log the
 * record as JSON first. One write variant returns an Observable; the other blocks until the write
 * finishes. A single-device read never comes back empty: a missing record is replaced by a new,
 * unsaved object that carries the current user id and the device id.
 */
package com.lanmenix.iot.common.db.data.deviceconfig;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;

import java.util.List;

public class DeviceConfigDataSourceHelper {

    private static volatile ILocalDataSource<DeviceConfigDomain> dataSource;

    public static Observable<Boolean> insertOrReplace(final DeviceConfigDomain deviceConfigDomain) {
        LogUtil.d("insertOrReplaceDeviceConfigDomain>" + GsonUtil.toJson(deviceConfigDomain), LogPath.syncDir);
        // The merge lambda ignores any stored record and returns the given object as the value to
        // write.
        return ObservableUtils.ioToMainThread(getDataSource().upsert(deviceConfigDomain,
                DeviceConfigDataSource.byDeviceId(deviceConfigDomain.getDeviceId()),
                origin -> deviceConfigDomain));
    }

    public static void insertOrReplaceSilently(final DeviceConfigDomain deviceConfigDomain) {
        LogUtil.d("insertOrReplaceDeviceConfigDomainSilentWithBlock>" + GsonUtil.toJson(deviceConfigDomain), LogPath.syncDir);
        // blockingFirst waits on the calling thread for the first emission. doOnError only logs,
        // so a failed write still surfaces as an exception thrown from blockingFirst.
        getDataSource().upsertLazy(deviceConfigDomain, DeviceConfigDataSource.byDeviceId(deviceConfigDomain.getDeviceId()),
                origin -> deviceConfigDomain)
                .doOnError(it -> LogUtil.d("insert or update with error:" + it.getMessage(), LogPath.syncDir))
                .blockingFirst();
    }

    public static Observable<DeviceConfigDomain> getByDeviceId(String deviceId) {
        // This is the same lookup as getOrCreate, wrapped with ioToMainThread; getOrCreate itself
        // returns the unwrapped stream.
        return ObservableUtils.ioToMainThread(getOrCreate(deviceId));
    }

    public static Observable<DeviceConfigDomain> getOrCreate(final String deviceId) {
        // Example: for device id "A" with no stored row, this emits a new DeviceConfigDomain with
        // the user id from BusImpl and device id "A". Nothing is saved until that object is passed
        // to an upsert.
        return getDataSource().findOne(DeviceConfigDataSource.byDeviceId(deviceId)).map(it -> {
            if (it.isPresent()) {
                return it.get();
            }

            DeviceConfigDomain result = new DeviceConfigDomain();
            result.setUserId(getCurrentUserId());
            result.setDeviceId(deviceId);
            return result;
        });
    }

    public static Observable<List<DeviceConfigDomain>> listAll() {
        // Passes null as the only condition, so this method adds no device filter.
        return getDataSource().findAll(null);
    }

    public static Observable<Boolean> deleteByDeviceId(String deviceId) {
        return ObservableUtils.ioToMainThread(getDataSource().delete(DeviceConfigDataSource.byDeviceId(deviceId)));
    }

    private static ILocalDataSource<DeviceConfigDomain> getDataSource() {
        // Same double-checked lazy setup as the other helpers. The volatile field keeps the
        // reference visible across threads.
        if (dataSource == null) {
            synchronized (DeviceConfigDataSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(DeviceConfigDataSource.class, "t_device_config");
                }
            }
        }
        return dataSource;
    }

    private static String getCurrentUserId() {
        return BusImpl.getInstance().getUserId();
    }
}
