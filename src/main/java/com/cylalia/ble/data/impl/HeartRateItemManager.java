/*
 * Reads and writes heart-rate item rows for one device at a time through greenDAO. Every write
 * first sets the entity's DId to the given deviceId, and every read or delete filters on DId
 * before any other condition. Callers share one lazily created instance from getInstance, and each
 * call fetches the DAO again from the session inherited from WeekDateHelper. Year, month and day
 * lookups filter on the stored Year, Month and Day columns. The date-time and in-month reads and
 * deletes use the same Date range filter as listBetween and deleteBetween.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.calendar.WeekDateHelper;
import com.cylalia.ble.common.TimeUtil;
import com.cylalia.ble.data.api.HeartRateItemDao;
import com.cylalia.ble.data.manage.database.HealthHeartRateItem;
import com.cylalia.ble.data.manage.database.HealthHeartRateItemDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HeartRateItemManager extends WeekDateHelper implements HeartRateItemDao {

  /**
   * The method is synchronized, so two threads calling it for the first time cannot create two
   * instances; every later call returns the cached one.
   */
  public static synchronized HeartRateItemManager getInstance() {
    if (instance == null) {
      instance = new HeartRateItemManager();
    }
    return instance;
  }

  private HeartRateItemManager() {
  }

  private static HeartRateItemManager instance;

  /**
   * The DAO is looked up from the inherited session on every call instead of being kept in a
   * field, so it always comes from the session that getDaoSession returns at that moment.
   */
  private HealthHeartRateItemDao getDao() {
    return getDaoSession().getHealthHeartRateItemDao();
  }

  @Override
  public void insert(long deviceId, HealthHeartRateItem healthHeartRateItem) {
    // A null item is ignored. Otherwise the deviceId is written onto the caller's own object
    // before the insert.
    if (healthHeartRateItem != null) {
      healthHeartRateItem.setDId(deviceId);
      getDao().insert(healthHeartRateItem);
    }
  }

  @Override
  public void update(long deviceId, HealthHeartRateItem healthHeartRateItem) {
    // greenDAO's update finds the row by primary key, so an item whose HeartRateDataId is null is
    // skipped without any error.
    if (healthHeartRateItem != null && healthHeartRateItem.getHeartRateDataId() != null) {
      healthHeartRateItem.setDId(deviceId);
      getDao().update(healthHeartRateItem);
    }
  }

  @Override
  public void updateAll(long deviceId, List<HealthHeartRateItem> healthHeartRateItems) {
    // A null or empty list writes nothing. Otherwise every item gets the deviceId, and then the
    // whole list goes to insertOrReplaceInTx as one transaction.
    if (healthHeartRateItems != null && healthHeartRateItems.size() > 0) {
      for (HealthHeartRateItem healthHeartRateItem : healthHeartRateItems) {
        healthHeartRateItem.setDId(deviceId);
      }
      // An item whose key matches an existing row replaces that row, and an item without a key is
      // inserted as a new row.
      getDao().insertOrReplaceInTx(healthHeartRateItems);
    }
  }

  @Override
  public void saveAll(long deviceId, List<HealthHeartRateItem> healthHeartRateItems) {
    if (healthHeartRateItems != null && healthHeartRateItems.size() > 0) {
      boolean allHaveId = true;
      for (HealthHeartRateItem healthHeartRateItem : healthHeartRateItems) {
        // One item without a HeartRateDataId is enough to drop the whole batch, not just that
        // item.
        if (healthHeartRateItem.getHeartRateDataId() == null) {
          allHaveId = false;
          break;
        }
        healthHeartRateItem.setDId(deviceId);
      }
      // only updates when every item already has a database id
      if (allHaveId) {
        // updateInTx writes the whole list in one transaction, so the rows change together or not
        // at all.
        getDao().updateInTx(healthHeartRateItems);
      }
    }
  }

  @Override
  public List<HealthHeartRateItem> listByYear(long deviceId, int year) {
    QueryBuilder<HealthHeartRateItem> builder = getDao().queryBuilder();
    // A row's year is taken from its stored Year column, not from its Date value.
    builder.where(builder.and(HealthHeartRateItemDao.Properties.DId.eq(deviceId),
            HealthHeartRateItemDao.Properties.Year.eq(year)));
    builder.b(HealthHeartRateItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthHeartRateItem> listInMonth(long deviceId, int year, int month) {
    Date startdate, enddate;
    // Both range bounds come from the inherited week helpers for the given year and month, and
    // each one adds its own condition on the Date column.
    startdate = this.getWeekStartDate(year, month);
    enddate = this.getWeekDate(year, month);
    QueryBuilder<HealthHeartRateItem> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateItemDao.Properties.DId.eq(deviceId),
            HealthHeartRateItemDao.Properties.Date.c(startdate),HealthHeartRateItemDao.Properties.Date.d(enddate)));
    builder.b(HealthHeartRateItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthHeartRateItem> listByYearMonth(long deviceId, int year, int month) {
    QueryBuilder<HealthHeartRateItem> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateItemDao.Properties.DId.eq(deviceId),
            HealthHeartRateItemDao.Properties.Year.eq(year),
            HealthHeartRateItemDao.Properties.Month.eq(month)));
    builder.b(HealthHeartRateItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthHeartRateItem> listByDay(long deviceId, int year, int month, int day) {
    QueryBuilder<HealthHeartRateItem> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateItemDao.Properties.DId.eq(deviceId),
            HealthHeartRateItemDao.Properties.Year.eq(year),
            HealthHeartRateItemDao.Properties.Month.eq(month),
            HealthHeartRateItemDao.Properties.Day.eq(day)));
    builder.b(HealthHeartRateItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthHeartRateItem> listByDateTime(long deviceId, int year, int month, int day,
                                                  int hour, int minute, int second) {
    // The bounds are built from year, month and day through TimeUtil, and the query itself runs in
    // listBetween.
    return listBetween(deviceId, TimeUtil.getStartDate(year, month, day),
            TimeUtil.getEndDate(year, month, day));
  }

  @Override
  public List<HealthHeartRateItem> listBetween(long deviceId, Date fromDate, Date toDate) {
    QueryBuilder<HealthHeartRateItem> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateItemDao.Properties.DId.eq(deviceId),
            HealthHeartRateItemDao.Properties.Date.c(fromDate),HealthHeartRateItemDao.Properties.Date.d(toDate)));
    builder.b(HealthHeartRateItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthHeartRateItem> listByConditions(long deviceId, WhereCondition whereCondition,
                                                    WhereCondition... where) {
    QueryBuilder<HealthHeartRateItem> builder = getDao().queryBuilder();
    // The device condition always comes first in the AND, so the caller's conditions can only
    // narrow the result within this device.
    builder.where(builder.and(HealthHeartRateItemDao.Properties.DId.eq(deviceId), whereCondition, where));
    builder.b(HealthHeartRateItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public void deleteByDay(long deviceId, int year, int month, int day) {
    QueryBuilder<HealthHeartRateItem> builder = getDao().queryBuilder();
    // executeDeleteWithoutDetachingEntities removes the rows from the database but leaves entities
    // loaded earlier in the DAO's identity scope.
    builder.where(builder.and(HealthHeartRateItemDao.Properties.DId.eq(deviceId),
            HealthHeartRateItemDao.Properties.Year.eq(year),
            HealthHeartRateItemDao.Properties.Month.eq(month),
            HealthHeartRateItemDao.Properties.Day.eq(day))).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public void deleteByDateTime(long deviceId, int year, int month, int day, int hour, int minute, int second) {
    // This deletes exactly the range that listByDateTime reads for the same year, month and day.
    deleteBetween(deviceId, TimeUtil.getStartDate(year, month, day),
            TimeUtil.getEndDate(year, month, day));
  }

  @Override
  public void deleteBetween(long deviceId, Date fromDate, Date toDate) {
    QueryBuilder<HealthHeartRateItem> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthHeartRateItemDao.Properties.DId.eq(deviceId),
            HealthHeartRateItemDao.Properties.Date.c(fromDate),HealthHeartRateItemDao.Properties.Date.d(toDate)
            )).buildDelete().executeDeleteWithoutDetachingEntities();
  }
}
