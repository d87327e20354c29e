/*
 * Wraps the relax data source in Rx calls: lookups of the newest or a dated record, blocking
 * checks, rows with upload flag 0, and saves that replace a record by date. Each lookup and delete
 * pairs the device-or-merged condition with a date condition or order. All calls share one lazily
 * created data source.
 */
package com.lanmenix.iot.common.db.data.relax;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.bean.RelaxItemBean;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述：舒张数据源帮助类
 *
 */
public class RelaxDataSourceHelper {

    /**
     * Built once by getDataSource; volatile so the unlocked first check there sees a fully built
     * instance.
     */
    private static volatile ILocalDataSource<RelaxDomain> dataSource = null;

    public static Observable<List<RelaxItemBean>> getLatestItems(String deviceId) {
        // The items column holds a JSON array that GsonUtil parses into RelaxItemBean objects on
        // the computation scheduler; with no stored record the result is an empty list, not an
        // error.
        return ObservableUtils.ioToMainThread(queryLatest(deviceId)
                .observeOn(Schedulers.computation())
                .map(optional -> {
                    List<RelaxItemBean> list = new ArrayList<>();
                    if (optional.isPresent()) {
                        list.addAll(GsonUtil.jsonToList(optional.get().getItems(), RelaxItemBean[].class));
                    }
                    return list;
                }));
    }

    private static Observable<Optional<RelaxDomain>> queryLatest(String deviceId) {
        // Ordered newest first by date, so findOne yields the record with the largest date for
        // this device or merged data.
        return ObservableUtils.ioToMainThread(getDataSource().findOne(Arrays.asList(
                RelaxDataSource.whereDeviceOrMerged(deviceId),
                RelaxDataSource.orderByDateDesc())));
    }

    public static Observable<Optional<RelaxDomain>> queryByDate(String deviceId, long date) {
        return ObservableUtils.ioToMainThread(getDataSource().findOne(Arrays.asList(
                RelaxDataSource.whereDeviceOrMerged(deviceId),
                RelaxDataSource.whereDate(date))));
    }

    public static RelaxDomain findByDate(String deviceId, long date) {
        // blockingFirst holds the calling thread until the query emits; null is returned when no
        // record has that date.
        Optional<RelaxDomain> optional = getDataSource().findOne(Arrays.asList(
                RelaxDataSource.whereDeviceOrMerged(deviceId),
                RelaxDataSource.whereDate(date)))
                .blockingFirst();
        if (optional.isPresent()) {
            return optional.get();
        }
        return null;
    }

    public static boolean hasData(String deviceId) {
        List<RelaxDomain> list = getDataSource().findAll(RelaxDataSource.whereDeviceOrMerged(deviceId)).blockingFirst();
        return list != null && list.size() > 0;
    }

    public static Observable<List<RelaxDomain>> queryAll() {
        // Only rows with upload flag 0; saveAll sets the flag to 1, so records saved through it
        // are left out here.
        return ObservableUtils.ioToMainThread(getDataSource().findAll(RelaxDataSource.whereUpload(0)));
    }

    public static Observable<Boolean> save(final RelaxDomain bloodOxgenDomain) {

        if (bloodOxgenDomain == null) {
            LogUtil.saveDebug("bloodOxgenDomain == null");
            return Observable.error(new Exception("bloodOxgenDomain == null"));
        }

        // The stored user id always comes from the current session, overwriting any value the
        // caller set.
        bloodOxgenDomain.setUserId(getUserId());
        final ILocalDataSource dataSource = getDataSource();
        // Deletes rows on the same date for this device or marked merged, then concatMap inserts
        // only after the delete emits, so the new record replaces the old one; the insert's row id
        // is mapped to true.
        return (Observable) dataSource.delete(Arrays.asList(
                RelaxDataSource.whereDeviceOrMerged(bloodOxgenDomain.getDeviceId()),
                RelaxDataSource.whereDate(bloodOxgenDomain.getDate()))
        ).concatMap((Function<Boolean, ObservableSource<Long>>) aBoolean -> dataSource.insert(bloodOxgenDomain)).map((Function<Long, Boolean>) aLong -> true)
                .as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> saveAll(List<RelaxDomain> list) {
        List<Observable<Boolean>> obs = new ArrayList<>();
        for (RelaxDomain domain : list) {
            domain.setUpload(1);
            obs.add(save(domain));
        }
        // merge subscribes to every save at once and emits one true per record, in no fixed order;
        // an empty list just completes.
        return ObservableUtils.ioToMainThread(Observable.merge(obs));
    }

    private static ILocalDataSource<RelaxDomain> getDataSource() {
        if (dataSource == null) {
            synchronized (RelaxDataSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(RelaxDataSource.class, "t_relax");
                }
            }
        }
        return dataSource;
    }

    private static String getUserId() {
        return BusImpl.getInstance().getUserId();
    }

}
