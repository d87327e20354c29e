/*
 * Saves per-second heart-rate records, with save writing at most one row per device and calendar
 * day into greenDAO. save looks for an existing row for the record's year, month and day through
 * findByDay, and inserts only when none is found. When a row exists, save reuses its DataId and
 * passes the record to update, which stamps DId and writes by key. Queries filter on DId plus
 * either the stored Year, Month and Day columns or a Date range taken from the inherited week
 * helpers.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.calendar.WeekDateHelper;
import com.cylalia.ble.data.api.base.RecordDao;
import com.cylalia.ble.data.manage.database.HealthHeartRateSecond;
import com.cylalia.ble.data.manage.database.HealthHeartRateSecondDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HeartRateSecondManager extends WeekDateHelper implements RecordDao<HealthHeartRateSecond> {

  /**
   * The method is synchronized so that concurrent first calls share a single lazily built
   * instance.
   */
  public static synchronized HeartRateSecondManager getInstance() {
    if (instance == null) {
      instance = new HeartRateSecondManager();
    }
    return instance;
  }

  private HeartRateSecondManager() {
  }

  private static HeartRateSecondManager instance;

  private HealthHeartRateSecondDao getDao() {
    return getDaoSession().getHealthHeartRateSecondDao();
  }

  @Override
  public void save(long deviceId, HealthHeartRateSecond healthHeartRateSecond) {
    // A null record returns at once, before any database lookup.
    if (healthHeartRateSecond == null) {
      return;
    }
    // This lookup throws if the day already holds more than one row, because findByDay uses
    // unique().
    HealthHeartRateSecond oldHealthHeartRateSecond = findByDay(deviceId, healthHeartRateSecond.getYear(),
            healthHeartRateSecond.getMonth(), healthHeartRateSecond.getDay());
    if (oldHealthHeartRateSecond == null) {
      healthHeartRateSecond.setDId(deviceId);
      getDao().insert(healthHeartRateSecond);
    } else {
      // Carrying over the stored DataId makes update replace that row instead of skipping a
      // keyless object.
      healthHeartRateSecond.setDataId(oldHealthHeartRateSecond.getDataId());
      update(deviceId, healthHeartRateSecond);
    }
  }

  @Override
  public void update(long deviceId, HealthHeartRateSecond healthHeartRateSecond) {
    // Both a null record and a missing DataId lead to no write, because greenDAO's update needs
    // the key to find the row.
    if (healthHeartRateSecond != null && healthHeartRateSecond.getDataId() != null) {
      healthHeartRateSecond.setDId(deviceId);
      getDao().update(healthHeartRateSecond);
    }
  }

  @Override
  public List<HealthHeartRateSecond> listByYear(long deviceId, int year) {
    QueryBuilder<HealthHeartRateSecond> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateSecondDao.Properties.DId.eq(deviceId),
            HealthHeartRateSecondDao.Properties.Year.eq(year)));
    builder.b(HealthHeartRateSecondDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthHeartRateSecond> listInMonth(long deviceId, int year, int month) {
    Date startdate, enddate;
    // The start and end dates come from the inherited week helpers, and the query keeps rows of
    // this device whose Date passes both bound conditions.
    startdate = this.getWeekStartDate(year, month);
    enddate = this.getWeekDate(year, month);
    QueryBuilder<HealthHeartRateSecond> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateSecondDao.Properties.DId.eq(deviceId),
            HealthHeartRateSecondDao.Properties.Date.c(startdate),HealthHeartRateSecondDao.Properties.Date.d(enddate)));
    builder.b(HealthHeartRateSecondDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthHeartRateSecond> listByYearMonth(long deviceId, int year, int month) {
    QueryBuilder<HealthHeartRateSecond> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateSecondDao.Properties.DId.eq(deviceId),
            HealthHeartRateSecondDao.Properties.Year.eq(year),
            HealthHeartRateSecondDao.Properties.Month.eq(month)));
    builder.b(HealthHeartRateSecondDao.Properties.Date);
    return builder.list();
  }

  @Override
  public HealthHeartRateSecond findByDay(long deviceId, int year, int month, int day) {
    QueryBuilder<HealthHeartRateSecond> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateSecondDao.Properties.DId.eq(deviceId),
            HealthHeartRateSecondDao.Properties.Year.eq(year),
            HealthHeartRateSecondDao.Properties.Month.eq(month),
            HealthHeartRateSecondDao.Properties.Day.eq(day)));
    builder.b(HealthHeartRateSecondDao.Properties.Date);
    // This returns null when nothing matches; two or more matching rows make greenDAO throw a
    // DaoException.
    return builder.unique();
  }

  @Override
  public void deleteByDay(long deviceId, int year, int month, int day) {
    QueryBuilder<HealthHeartRateSecond> builder = getDao().queryBuilder();
    // The rows are deleted without being detached, so entities loaded before the delete remain in
    // the DAO's identity scope.
    builder.where(builder.and(HealthHeartRateSecondDao.Properties.DId.eq(deviceId),
            HealthHeartRateSecondDao.Properties.Year.eq(year),
            HealthHeartRateSecondDao.Properties.Month.eq(month),
            HealthHeartRateSecondDao.Properties.Day.eq(day))).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public List<HealthHeartRateSecond> listByConditions(long deviceId, WhereCondition whereCondition,
                                                WhereCondition... where) {
    QueryBuilder<HealthHeartRateSecond> builder = getDao().queryBuilder();
    // The deviceId condition is always included, so the caller's conditions are ANDed onto it and
    // cannot widen the result past this device.
    builder.where(builder.and(HealthHeartRateSecondDao.Properties.DId.eq(deviceId), whereCondition, where));
    builder.b(HealthHeartRateSecondDao.Properties.Date);
    return builder.list();
  }
}
