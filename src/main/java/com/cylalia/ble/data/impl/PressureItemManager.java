/*
 * Stores and queries pressure item rows per device in greenDAO. Single writes and batch writes
 * both stamp the given deviceId on each entity before writing. Every read and delete starts from a
 * DId match. Range work is centred on listBetween and deleteBetween: listInMonth, listByDateTime
 * and deleteByDateTime call them with bounds from the inherited week helpers or from TimeUtil.
 * Year, month and day lookups filter on the stored Year, Month and Day columns instead of on Date.
 * One lazily created instance is shared through getInstance.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.calendar.WeekDateHelper;
import com.cylalia.ble.common.TimeUtil;
import com.cylalia.ble.data.api.base.BatchRecordDao;
import com.cylalia.ble.data.manage.database.HealthPressureItem;
import com.cylalia.ble.data.manage.database.HealthPressureItemDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PressureItemManager extends WeekDateHelper implements BatchRecordDao<HealthPressureItem> {

  /**
   * The method is synchronized, so the first concurrent calls cannot create separate instances.
   */
  public static synchronized PressureItemManager getInstance() {
    if (instance == null) {
      instance = new PressureItemManager();
    }
    return instance;
  }

  private PressureItemManager() {
  }

  private static PressureItemManager instance;

  /**
   * The DAO is fetched from the inherited session on each use instead of being held in a field.
   */
  private HealthPressureItemDao getDao() {
    return getDaoSession().getHealthPressureItemDao();
  }

  @Override
  public void insert(long deviceId, HealthPressureItem healthPressureItem) {
    // Only a null item is skipped; the deviceId is set on the caller's object before the insert.
    if (healthPressureItem != null) {
      healthPressureItem.setDId(deviceId);
      getDao().insert(healthPressureItem);
    }
  }

  @Override
  public void update(long deviceId, HealthPressureItem healthPressureItem) {
    // Any non-null item is stamped and passed on, and greenDAO then locates the row by the item's
    // key.
    if (healthPressureItem != null) {
      healthPressureItem.setDId(deviceId);
      getDao().update(healthPressureItem);
    }
  }

  @Override
  public void updateAll(long deviceId, List<HealthPressureItem> healthPressureItems) {
    // A null or empty list writes nothing. Otherwise every item is stamped, and the list is passed
    // to updateInTx as one transaction.
    if (healthPressureItems != null && healthPressureItems.size() > 0) {
      for (HealthPressureItem healthPressureItem : healthPressureItems) {
        healthPressureItem.setDId(deviceId);
      }
      // Rows are changed by key only; unlike saveAll, this call creates no new rows.
      getDao().updateInTx(healthPressureItems);
    }
  }

  @Override
  public void saveAll(long deviceId, List<HealthPressureItem> healthPressureItems) {
    // A null or empty list writes nothing. Every item is stamped with the deviceId before the
    // single insertInTx call.
    if (healthPressureItems != null && healthPressureItems.size() > 0) {
      for (HealthPressureItem healthPressureItem : healthPressureItems) {
        healthPressureItem.setDId(deviceId);
      }
      // insertInTx inserts the whole batch in one transaction, so a failure leaves none of these
      // items written.
      getDao().insertInTx(healthPressureItems);
    }
  }

  @Override
  public List<HealthPressureItem> listByYear(long deviceId, int year) {
    QueryBuilder<HealthPressureItem> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthPressureItemDao.Properties.DId.eq(deviceId),
            HealthPressureItemDao.Properties.Year.eq(year)));
    builder.b(HealthPressureItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthPressureItem> listInMonth(long deviceId, int year, int month) {
    Date startdate, enddate;
    // The bounds come from the inherited week helpers for this year and month; the query itself is
    // the one in listBetween.
    startdate = this.getWeekStartDate(year, month);
    enddate = this.getWeekDate(year, month);
    return listBetween(deviceId, startdate, enddate);
  }

  @Override
  public List<HealthPressureItem> listByYearMonth(long deviceId, int year, int month) {
    QueryBuilder<HealthPressureItem> builder = getDao().queryBuilder();
    builder.where(builder.and(HealthPressureItemDao.Properties.DId.eq(deviceId),
            HealthPressureItemDao.Properties.Year.eq(year),
            HealthPressureItemDao.Properties.Month.eq(month)));
    builder.b(HealthPressureItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthPressureItem> listByDay(long deviceId, int year, int month, int day) {
    QueryBuilder<HealthPressureItem> builder = getDao().queryBuilder();
    // Matching is on the stored Year, Month and Day columns, so the Date value plays no part in
    // selecting the rows.
    builder.where(builder.and(HealthPressureItemDao.Properties.DId.eq(deviceId),
            HealthPressureItemDao.Properties.Year.eq(year),
            HealthPressureItemDao.Properties.Month.eq(month),
            HealthPressureItemDao.Properties.Day.eq(day)));
    builder.b(HealthPressureItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthPressureItem> listByDateTime(long deviceId, int year, int month, int day,
                                                 int hour, int minute, int second) {
    // The range is built from year, month and day through TimeUtil before being handed to
    // listBetween.
    return listBetween(deviceId, TimeUtil.getStartDate(year, month, day),
            TimeUtil.getEndDate(year, month, day));
  }

  @Override
  public List<HealthPressureItem> listBetween(long deviceId, Date fromDate, Date toDate) {
    QueryBuilder<HealthPressureItem> builder = getDao().queryBuilder();
    // Three conditions must all hold: the device match, plus one Date condition for each of the
    // two bounds.
    builder.where(builder.and(HealthPressureItemDao.Properties.DId.eq(deviceId),
            HealthPressureItemDao.Properties.Date.c(fromDate),HealthPressureItemDao.Properties.Date.d(toDate)));
    builder.b(HealthPressureItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthPressureItem> listByConditions(long deviceId, WhereCondition whereCondition,
                                                   WhereCondition... where) {
    QueryBuilder<HealthPressureItem> builder = getDao().queryBuilder();
    // The device condition always leads the AND, so the caller's whereCondition and varargs only
    // narrow the result within this device.
    builder.where(builder.and(HealthPressureItemDao.Properties.DId.eq(deviceId), whereCondition, where));
    builder.b(HealthPressureItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public void deleteByDay(long deviceId, int year, int month, int day) {
    QueryBuilder<HealthPressureItem> builder = getDao().queryBuilder();
    // This deletes every row for that device and day without detaching entities already loaded, so
    // they remain in the DAO's identity scope.
    builder.where(builder.and(HealthPressureItemDao.Properties.DId.eq(deviceId),
            HealthPressureItemDao.Properties.Year.eq(year),
            HealthPressureItemDao.Properties.Month.eq(month),
            HealthPressureItemDao.Properties.Day.eq(day))).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public void deleteByDateTime(long deviceId, int year, int month, int day, int hour, int minute, int second) {
    // This deletes the same range that listByDateTime reads for the same year, month and day.
    deleteBetween(deviceId, TimeUtil.getStartDate(year, month, day),
            TimeUtil.getEndDate(year, month, day));
  }

  @Override
  public void deleteBetween(long deviceId, Date fromDate, Date toDate) {
    QueryBuilder<HealthPressureItem> builder = getDao().queryBuilder();
    // The filter is the same as in listBetween, so a range that listBetween returns is exactly
    // what this call removes.
    builder.where(builder.and(HealthPressureItemDao.Properties.DId.eq(deviceId),
            HealthPressureItemDao.Properties.Date.c(fromDate),HealthPressureItemDao.Properties.Date.d(toDate)
            )).buildDelete().executeDeleteWithoutDetachingEntities();
  }
}
