/*
 * Static, Rx-based access to daily blood oxygen rows in the t_blood_oxgen table, where each row
 * stores its readings as a JSON array that is parsed into BloodOxgenItem lists. Lookups match rows
 * of the device or merged rows, and results come either as Observables or from blocking calls.
 * save replaces the row for a device and date by deleting matches and then inserting. queryAll
 * reads rows with upload 0, and saveAll stores rows again with upload set to 1. All methods share
 * one lazily created proxied data source.
 */
package com.lanmenix.iot.common.db.data.bloodoxgen;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BloodOxgenDataSourceHelper {

    private static volatile ILocalDataSource<BloodOxgenDomain> dataSource;

    public static Observable<List<BloodOxgenItem>> queryItems(final String devId) {

        // observeOn moves the JSON parsing onto the computation scheduler once the lookup emits.
        return ObservableUtils.ioToMainThread(findByDevice(devId).observeOn(Schedulers.computation())
                .map(opt -> parseItems(opt))
        );
    }

    /**
     * An empty Optional gives an empty list rather than null, so callers can iterate without a
     * check.
     */
    private static List parseItems(Optional<BloodOxgenDomain> opt) throws Exception {
        List<BloodOxgenItem> list = new ArrayList<>();
        if (opt.isPresent()) {
            BloodOxgenDomain domain = opt.get();
            list.addAll(GsonUtil.jsonToList(
                    domain.getItems(), BloodOxgenItem[].class)
            );
        }
        return list;
    }

    public static Observable<Optional<BloodOxgenDomain>> findByDevice(String devId) {
        // Returns only the newest matching row: the device-or-merged filter is applied, then date
        // descending and limit 1. For example, rows dated 100 and 200 yield the one dated 200.
        return getDataSource().findOne(Arrays.asList(
                BloodOxgenDataSource.deviceOrMergedCondition(devId),
                BloodOxgenDataSource.orderByDateDesc(),
                BloodOxgenDataSource.limit(1))
        ).as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<List<BloodOxgenItem>> queryItemsByDate(final String devId, final long dayTimeStamp) {

        // Parses the same way as queryItems, but only for the row whose date equals dayTimeStamp.
        return ObservableUtils.ioToMainThread(findByDeviceAndDate(devId, dayTimeStamp).observeOn(Schedulers.computation())
                .map(opt -> parseItemsRange(opt))
        );
    }

    private static List parseItemsRange(Optional<BloodOxgenDomain> opt) throws Exception {
        List<BloodOxgenItem> list = new ArrayList<>();
        if (opt.isPresent()) {
            BloodOxgenDomain domain = opt.get();
            list.addAll(GsonUtil.jsonToList(
                    domain.getItems(), BloodOxgenItem[].class
            ));
        }
        return list;
    }

    //同步
    public static List<BloodOxgenItem> fetchItems(String deviceId, long dateTimeStamp) {
        // blockingFirst blocks the calling thread until the lookup emits, and throws if the lookup
        // completes without emitting.
        return getDataSource().findOne(
                Arrays.asList(
                        BloodOxgenDataSource.deviceOrMergedCondition(deviceId),
                        BloodOxgenDataSource.dateCondition(dateTimeStamp)
                )
        ).map(opt -> parseItemsSingle(opt)).blockingFirst();
    }

    private static List parseItemsSingle(Optional<BloodOxgenDomain> opt) throws Exception {
        List<BloodOxgenItem> list = new ArrayList<>();
        if (opt.isPresent()) {
            BloodOxgenDomain domain = opt.get();
            list.addAll(GsonUtil.jsonToList(
                    domain.getItems(), BloodOxgenItem[].class
            ));
        }
        return list;
    }


    public static Observable<Optional<BloodOxgenDomain>> findByDeviceAndDate(String devId, long dateTimeStamp) {
        return getDataSource().findOne(
                Arrays.asList(
                        BloodOxgenDataSource.deviceOrMergedCondition(devId),
                        BloodOxgenDataSource.dateCondition(dateTimeStamp)
                )
        ).as(ObservableUtils.ioToMainConverter());
    }

    public static BloodOxgenDomain findSingle(String devId, long dateTimeStamp) {
        Optional<BloodOxgenDomain> optional = getDataSource().findOne(
                Arrays.asList(
                        BloodOxgenDataSource.deviceOrMergedCondition(devId),
                        BloodOxgenDataSource.dateCondition(dateTimeStamp)
                )
        ).blockingFirst();
        // Returns null when no row matches the device and date.
        return optional.isPresent() ? optional.get() : null;
    }

    public static Observable<Boolean> save(BloodOxgenDomain item) {

        // A null item fails the stream with an error instead of throwing, so the failure reaches
        // the subscriber's error path.
        if (item == null) {
            LogUtil.saveDebug("bloodOxgenDomain == null");
            return Observable.error(new Exception("bloodOxgenDomain == null"));
        }

        // Stamped before insert so the stored row belongs to the current user.
        item.setUserId(currentUserId());

        final ILocalDataSource dataSource = getDataSource();

        // Delete-then-insert replaces data for the same date: existing device or merged rows with
        // this date are removed before the new row is written.
        return (Observable) dataSource.delete(
                Arrays.asList(
                        BloodOxgenDataSource.deviceOrMergedCondition(item.getDeviceId()),
                        BloodOxgenDataSource.dateCondition(item.getDate())
                )
        ).concatMap(aBoolean -> saveDomain(dataSource, item, (Boolean) aBoolean)).map(id -> onSaved((Long) id))
                .as(ObservableUtils.ioToMainConverter());

    }

    /**
     * Inserts whatever the delete flag says, so the item is stored whether or not anything was
     * removed; concatMap runs this once for each delete emission.
     */
    private static ObservableSource saveDomain(ILocalDataSource dataSource, BloodOxgenDomain item, Boolean aBoolean) throws Exception {
        return dataSource.insert(item);
    }

    /**
     * Drops the inserted row id, so save emits true for each insert.
     */
    private static Boolean onSaved(Long aLong) throws Exception {
        return true;
    }

    public static Observable<List<BloodOxgenDomain>> queryAll() {
        // Selects rows whose upload is 0; saveAll stores rows with upload set to 1.
        return getDataSource().findAll(BloodOxgenDataSource.uploadCondition(0)).as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> saveAll(List<BloodOxgenDomain> domains) {

        List<Observable<Boolean>> sourceList = new ArrayList<>();
        // Each domain is flagged and saved on its own, and merge subscribes to all saves at once,
        // so their emissions may interleave; an empty list completes with no emission.
        for (BloodOxgenDomain o : domains) {
            o.setUpload(1);
            sourceList.add(save(o));
        }
        return ObservableUtils.ioToMainThread(Observable.merge(sourceList));
    }


    private static ILocalDataSource<BloodOxgenDomain> getDataSource() {
        // Double-checked locking on the volatile field keeps a single proxy for the table.
        if (dataSource == null) {
            synchronized (BloodOxgenDataSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(BloodOxgenDataSource.class, "t_blood_oxgen");
                }
            }
        }
        return dataSource;
    }

    private static String currentUserId() {
        return BusImpl.getInstance().getUserId();
    }
}
