/*
 * Query support for heart-rate detail records that cover a from/end date range. It supplies the
 * DAO from the shared DongHaDao session and limits default conditions to the current user id. It
 * also builds conditions on device, exact from and end dates, and the merged-data flag.
 */
package com.lanmenix.iot.common.db.data.healthheartrate;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.domain.HeartRateDetailDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class HeartRateDetailSource extends BaseDBDataSource<HeartRateDetailDomain> {

  @Override
  public AbstractDao<HeartRateDetailDomain, Void> getDao() {
    return DongHaDao.getInstance().getSession().getHeartRateDetailDomainDao();
  }

  @Override
  protected List<WhereCondition> defaultConditions() {
    // The user id is read from BusImpl each time conditions are built.
    List<WhereCondition> where = new ArrayList<>();
    where.add(HeartRateDetailDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
    return where;
  }

  public static WhereCondition byDeviceId(String deviceId) {
    return HeartRateDetailDomainDao.Properties.DeviceId.eq((Object) deviceId);
  }

  public static WhereCondition byFromDate(long fromDate) {
    return HeartRateDetailDomainDao.Properties.FromDate.eq(fromDate);
  }

  public static WhereCondition byEndDate(long endDate) {
    return HeartRateDetailDomainDao.Properties.EndDate.eq(endDate);
  }

  public static WhereCondition onlyMergedData() {
    return HeartRateDetailDomainDao.Properties.IsMergeData.eq(1);
  }

  /**
   * Matches this device's rows or any row with IsMergeData = 1, so range lookups and deletes also
   * cover merged detail rows.
   */
  public static OrWhereCondition byDeviceIdOrMerged(String deviceId) {
    return or(byDeviceId(deviceId), onlyMergedData());
  }
}
