/*
 * Looks up and saves one heart-rate detail record per device and exact from/end range, through a
 * lazily created data source for the t_heart_rate_detail table. Saving deletes rows for the same
 * range, both this device's and merged ones, then inserts the new record and reports true.
 */
package com.lanmenix.iot.common.db.data.healthheartrate;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Arrays;

public class HeartRateDetailSourceHelper {

  public static Observable<Optional<HeartRateDetailDomain>> queryByDeviceAndRange(String deviceId,
                                                                                  long fromDate, long endDate) {
    // Both dates must match exactly, so a range that only overlaps is not found.
    return getDataSource().findOne(Arrays.asList(HeartRateDetailSource.byDeviceIdOrMerged(deviceId),
                HeartRateDetailSource.byFromDate(fromDate), HeartRateDetailSource.byEndDate(endDate)))
            .as(ObservableUtils.ioToMainConverter());
  }

  public static Observable<Boolean> save(HeartRateDetailDomain detailDomain) {

    // A null record is logged and fails the stream with an error instead of throwing.
    if (detailDomain == null) {
      LogUtil.saveDebug("stressIndexDetailDomain == null");
      return Observable.error(new Exception("stressIndexDetailDomain == null"));
    }

    // Stamps the current user id on the record before it is written.
    detailDomain.setUserId(getCurrentUserId());

    ILocalDataSource<HeartRateDetailDomain> dataSource = getDataSource();

    // The insert runs only after the delete emits and is skipped if the delete fails. The row id
    // is dropped and true is emitted instead.
    return dataSource.delete(Arrays.asList(HeartRateDetailSource.byDeviceIdOrMerged(detailDomain.getDeviceId()),
                HeartRateDetailSource.byFromDate(detailDomain.getFromDate()),
                HeartRateDetailSource.byEndDate(detailDomain.getEndDate())))
            .concatMap(delete -> insertDomain(dataSource, detailDomain, delete))
            .map(insert -> toTrue(insert))
            .as(ObservableUtils.ioToMainConverter());
  }

  private static ObservableSource<Long> insertDomain(ILocalDataSource<HeartRateDetailDomain> dataSource,
                                               HeartRateDetailDomain detailDomain, Boolean delete)
          throws Exception {
    return dataSource.insert(detailDomain);
  }

  /**
   * 包装成true
   */
  private static Boolean toTrue(Long insert) throws Exception {
    return true;
  }


  /**
   * Assigned once under the class lock; volatile lets other threads see it without taking the
   * lock.
   */
  private static volatile ILocalDataSource<HeartRateDetailDomain> dataSource;

  private static ILocalDataSource<HeartRateDetailDomain> getDataSource() {
    if (dataSource == null) {
      synchronized (HeartRateDetailSourceHelper.class) {
        if (dataSource == null) {
          dataSource = DBDataSourceProxy.get(HeartRateDetailSource.class,
              "t_heart_rate_detail");
        }
      }
    }
    return dataSource;
  }

  private static String getCurrentUserId() {
    return BusImpl.getInstance().getUserId();
  }


}
