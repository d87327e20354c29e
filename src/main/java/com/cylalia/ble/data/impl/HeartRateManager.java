/*
 * Keeps daily heart-rate records per device in greenDAO. save looks up the existing row for the
 * record's year, month and day through findByDay. If none is found it inserts the record;
 * otherwise it copies the stored RateDataId onto the record and hands it to update, which stamps
 * the deviceId and writes by key. Reads filter on DId together with the Year, Month and Day
 * columns or a Date range, and all callers share the instance from getInstance.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.calendar.WeekDateHelper;
import com.cylalia.ble.data.api.HeartRateDao;
import com.cylalia.ble.data.manage.database.HealthHeartRate;
import com.cylalia.ble.data.manage.database.HealthHeartRateDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HeartRateManager extends WeekDateHelper implements HeartRateDao {

  public static synchronized HeartRateManager getInstance() {
    if (instance == null) {
      instance = new HeartRateManager();
    }
    return instance;
  }

  private HeartRateManager() {
  }

  private static HeartRateManager instance;

  private HealthHeartRateDao getDao() {
    return getDaoSession().getHealthHeartRateDao();
  }

  @Override
  public void save(long deviceId, HealthHeartRate healthHeartRate) {
    if (healthHeartRate == null) {
      return;
    }
    // findByDay ends in unique(), so this returns null when the day has no row and throws when
    // more than one row matches. save itself inserts only when nothing is found.
    HealthHeartRate oldMovement = findByDay(deviceId, healthHeartRate.getYear(),
            healthHeartRate.getMonth(), healthHeartRate.getDay());
    if (oldMovement == null) {
      healthHeartRate.setDId(deviceId);
      getDao().insert(healthHeartRate);
    } else {
      // Copying the stored key makes update overwrite the existing row, even when the incoming
      // object arrived without a RateDataId, which update would otherwise skip.
      healthHeartRate.setRateDataId(oldMovement.getRateDataId());
      update(deviceId, healthHeartRate);
    }
  }

  @Override
  public void update(long deviceId, HealthHeartRate healthHeartRate) {
    // A null record, or one without a RateDataId, is ignored, so calling update directly with a
    // new record writes nothing. New records go through save.
    if (healthHeartRate != null && healthHeartRate.getRateDataId() != null) {
      healthHeartRate.setDId(deviceId);
      getDao().update(healthHeartRate);
    }
  }

  @Override
  public List<HealthHeartRate> listByYear(long deviceId, int year) {
    QueryBuilder<HealthHeartRate> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateDao.Properties.DId.eq(deviceId),
            HealthHeartRateDao.Properties.Year.eq(year)));
    builder.b(HealthHeartRateDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthHeartRate> listInMonth(long deviceId, int year, int month) {
    Date startdate, enddate;
    // The range bounds come from the inherited getWeekStartDate and getWeekDate for this year and
    // month.
    startdate = this.getWeekStartDate(year, month);
    enddate = this.getWeekDate(year, month);
    QueryBuilder<HealthHeartRate> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateDao.Properties.DId.eq(deviceId),
            HealthHeartRateDao.Properties.Date.c(startdate),HealthHeartRateDao.Properties.Date.d(enddate)));
    builder.b(HealthHeartRateDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthHeartRate> listByYearMonth(long deviceId, int year, int month) {
    QueryBuilder<HealthHeartRate> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateDao.Properties.DId.eq(deviceId),
            HealthHeartRateDao.Properties.Year.eq(year),
            HealthHeartRateDao.Properties.Month.eq(month)));
    builder.b(HealthHeartRateDao.Properties.Date);
    return builder.list();
  }

  @Override
  public HealthHeartRate findByDay(long deviceId, int year, int month, int day) {
    QueryBuilder<HealthHeartRate> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateDao.Properties.DId.eq(deviceId),
            HealthHeartRateDao.Properties.Year.eq(year),
            HealthHeartRateDao.Properties.Month.eq(month),
            HealthHeartRateDao.Properties.Day.eq(day)));
    builder.b(HealthHeartRateDao.Properties.Date);
    // greenDAO's unique() returns null when no row matches and throws a DaoException when several
    // rows match.
    return builder.unique();
  }

  @Override
  public void deleteByDay(long deviceId, int year, int month, int day) {
    QueryBuilder<HealthHeartRate> builder = getDao().queryBuilder();
    // This removes every row for that device and day. Entities loaded earlier stay in the DAO's
    // identity scope, because the delete does not detach them.
    builder.where(builder.and(HealthHeartRateDao.Properties.DId.eq(deviceId),
            HealthHeartRateDao.Properties.Year.eq(year),
            HealthHeartRateDao.Properties.Month.eq(month),
            HealthHeartRateDao.Properties.Day.eq(day))).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public List<HealthHeartRate> listByConditions(long deviceId, WhereCondition whereCondition,
                                                WhereCondition... where) {
    QueryBuilder<HealthHeartRate> builder = getDao().queryBuilder();
    // The device condition leads the AND, so any extra conditions only narrow the result within
    // this device.
    builder.where(builder.and(HealthHeartRateDao.Properties.DId.eq(deviceId), whereCondition, where));
    builder.b(HealthHeartRateDao.Properties.Date);
    return builder.list();
  }
}
