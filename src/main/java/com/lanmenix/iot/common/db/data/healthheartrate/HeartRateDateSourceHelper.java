/*
 * Reads and writes heart-rate records identified by date, device and heart type, through a lazily
 * created data source for the t_heart_rate table. Each lookup also matches rows flagged as merged
 * data, and heart types 0 and 1 are matched together. Saves delete the matching rows and then
 * insert; batch saves mark each record as uploaded first. The items in a record are stored as JSON
 * text and parsed into beans when read.
 */
package com.lanmenix.iot.common.db.data.healthheartrate;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeartRateDateSourceHelper {

  /**
   * Heart-type codes stored on records; queries compare against the code.
   */
  public enum HeartType {
    DAILY_HEART(1),     // 心率
    RELAX_HEART(2),     // 放松心率
    SPORT_HEART(3);     // 运动心率

    public int code;
    HeartType(int code) {
      this.code = code;
    }
  }

  public static Observable<Optional<HealthHeartRateDomain>> queryByDateDeviceType(long date,
      String deviceId, HeartType dateType) {
    return ObservableUtils.ioToMainThread(
        getDataSource().findOne(Arrays.asList(HeartRateDateSource.byDate(date),
            HeartRateDateSource.byDeviceIdOrMerged(deviceId), HeartRateDateSource.byHeartType(dateType.code)))
    );
  }

  public static HealthHeartRateDomain getByDate(long date, String deviceId,
      HeartType dateType) {
    // Blocks the calling thread; an absent row gives null rather than an empty Optional.
    Optional<HealthHeartRateDomain> optional =
            getDataSource().findOne(Arrays.asList(
                    HeartRateDateSource.byDate(date),
                    HeartRateDateSource.byDeviceIdOrMerged(deviceId),
                    HeartRateDateSource.byHeartType(dateType.code)
            )).blockingFirst();

    if (optional.isPresent()) {
      return optional.get();
    } else {
      return null;
    }
  }

  public static Observable<Optional<HealthHeartRateDomain>> queryLatestDaily(String deviceId) {
    // Ordering by date descending with limit 1 picks the daily record with the latest date.
    return ObservableUtils.ioToMainThread(getDataSource().findOne(Arrays.asList(
        HeartRateDateSource.byDeviceIdOrMerged(deviceId),
        HeartRateDateSource.byHeartType(HeartType.DAILY_HEART.code),
        HeartRateDateSource.orderByDateDesc(), HeartRateDateSource.limit(1)
    )));
  }


  public static Observable<Boolean> save(HealthHeartRateDomain domain) {
    domain.setUserId(getCurrentUserId());

    ILocalDataSource<HealthHeartRateDomain> dataSource = getDataSource();

    // Because the delete uses the device-or-merged condition, it also removes merged rows for the
    // same date and type. The insert waits for the delete and is skipped if the delete fails.
    return dataSource.delete(Arrays.asList(
        HeartRateDateSource.byDate(domain.getDate()),
        HeartRateDateSource.byDeviceIdOrMerged(domain.getDeviceId()),
        HeartRateDateSource.byHeartType(domain.getHeartType())))
        .concatMap(delete -> insertDomain(dataSource, domain, delete))
        .map(insert -> toTrue(insert))
        .as(ObservableUtils.ioToMainConverter());
  }

  private static ObservableSource<Long> insertDomain(ILocalDataSource<HealthHeartRateDomain> dataSource,
                                               HealthHeartRateDomain domain, Boolean delete)
          throws Exception {
    return dataSource.insert(domain);
  }

  /**
   * 包装成true
   */
  private static Boolean toTrue(Long insert) throws Exception {
    return true;
  }

  /**
   * Blocking counterpart of save that runs on the caller's thread and returns nothing. An error in
   * either step is thrown by blockingFirst to the caller.
   */
  public static void replace(HealthHeartRateDomain domain) {
    domain.setUserId(getCurrentUserId());

    ILocalDataSource<HealthHeartRateDomain> dataSource = getDataSource();

    //先删除数据
    dataSource.delete(Arrays.asList(
            HeartRateDateSource.byDate(domain.getDate()),
            HeartRateDateSource.byDeviceIdOrMerged(domain.getDeviceId()),
            HeartRateDateSource.byHeartType(domain.getHeartType())
    )).blockingFirst();

    //然后再插入数据
    dataSource.insert(domain).blockingFirst();

  }

  public static Observable<List<HealthHeartRateDomain>> queryAllDaily() {
    // Matches records with upload 0 of daily type, which through byHeartType also includes type 0.
    return ObservableUtils.ioToMainThread(getDataSource().findAll(Arrays.asList(
        HeartRateDateSource.byUpload(0),
        HeartRateDateSource.byHeartType(HeartType.DAILY_HEART.code))));
  }

  public static Observable<Boolean> saveAll(
      final List<HealthHeartRateDomain> healthHeartRateDomains) {
    if (healthHeartRateDomains == null || healthHeartRateDomains.isEmpty()) {
      return Observable.error(new Exception("healthSportDomainList is null or is empty"));
    }
    return ObservableUtils.ioToMainThread(
            Observable.<List<Observable<Boolean>>>create(emitter -> {
              List<Observable<Boolean>> results = new ArrayList<>();
              for (HealthHeartRateDomain heartRateDomain : healthHeartRateDomains) {
                heartRateDomain.setUpload(1);
                results.add(HeartRateDateSourceHelper.save(heartRateDomain));
              }
              emitter.onNext(results);
              emitter.onComplete();
            }).concatMap(Observable::merge));
  }

  public static Observable<List<HealthHeartRateItemBean>> getItemsByDate(long date, String deviceId) {
    return ObservableUtils.ioToMainThread(
            queryByDateDeviceType(date, deviceId, HeartType.DAILY_HEART)
            .observeOn(Schedulers.computation())
            .map(option -> extractItems(option))
    );
  }

  private static List extractItems(Optional<HealthHeartRateDomain> option) throws Exception {
    List<HealthHeartRateItemBean> beans = new ArrayList<>();
    if (option.isPresent()) {  // 如果没有，返回一个空列表
      String text = option.get().getItems();
      // The record's item text is parsed as a JSON list of HealthHeartRateItemBean.
      beans = GsonUtil.jsonToList(text, HealthHeartRateItemBean.class);
    }
    return beans;
  }

  /**
   * Assigned once under the class lock; volatile publishes it to threads that read it outside the
   * lock.
   */
  private static volatile ILocalDataSource<HealthHeartRateDomain> dataSource;

  private static ILocalDataSource<HealthHeartRateDomain> getDataSource() {
    if (dataSource == null) {
      synchronized (HeartRateDateSourceHelper.class) {
        if (dataSource == null) {
          dataSource = DBDataSourceProxy.get(HeartRateDateSource.class,
              "t_heart_rate");
        }
      }
    }
    return dataSource;
  }

  private static String getCurrentUserId() {
    return BusImpl.getInstance().getUserId();
  }


}
