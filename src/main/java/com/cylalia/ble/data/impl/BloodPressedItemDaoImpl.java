/*
 * Stores and queries detailed blood pressure items, many per day, through greenDAO, with each call
 * scoped to one device id. Day-level reads and deletes match the stored Year, Month and Day
 * fields. listByDateTime and deleteByDateTime instead turn the day into a start and end Date from
 * TimeUtil and go through listBetween or deleteBetween. save always inserts, whereas saveAll and
 * updateAll only update existing rows, each inside one transaction.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.calendar.WeekDateHelper;
import com.cylalia.ble.common.TimeUtil;
import com.cylalia.ble.data.api.BloodPressedItemDao;
import com.cylalia.ble.data.manage.database.HealthBloodPressedItem;
import com.cylalia.ble.data.manage.database.HealthBloodPressedItemDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 详细血压Dao的实现类
 */

public class BloodPressedItemDaoImpl extends WeekDateHelper implements BloodPressedItemDao {

  private static BloodPressedItemDaoImpl instance;

  private BloodPressedItemDaoImpl() {}

  /**
   * Lazy, synchronized creation of the one shared instance.
   */
  public static synchronized BloodPressedItemDaoImpl getInstance() {
    if (instance == null) {
      instance = new BloodPressedItemDaoImpl();
    }
    return instance;
  }

  private HealthBloodPressedItemDao getDao() {
    return getDaoSession().getHealthBloodPressedItemDao();
  }

  @Override
  public List<HealthBloodPressedItem> listByYear(long dId, int year) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedItemDao.Properties.DId.eq(dId),
        HealthBloodPressedItemDao.Properties.Year.eq(year))
    );
    builder.b(HealthBloodPressedItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthBloodPressedItem> listInMonth(long dId, int year, int month) {
    Date date1 = getWeekStartDate(year, month);
    Date date2 = getWeekDate(year, month);
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedItemDao.Properties.DId.eq(dId),
        HealthBloodPressedItemDao.Properties.Date.c(date1),
        HealthBloodPressedItemDao.Properties.Date.d(date2))
    );
    builder.b(HealthBloodPressedItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthBloodPressedItem> listByDay(long dId, int year, int month, int day) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedItemDao.Properties.DId.eq(dId),
        HealthBloodPressedItemDao.Properties.Year.eq(year),
        HealthBloodPressedItemDao.Properties.Month.eq(month),
        HealthBloodPressedItemDao.Properties.Day.eq(day))
    );
    builder.b(HealthBloodPressedItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthBloodPressedItem> listByDateTime(long dId, int year, int month, int day, int hour,
      int minute, int second) {
    // hour, minute and second are not used; the range comes from year, month and day alone through
    // TimeUtil, so hour 10, minute 15 and hour 0, minute 0 return the same items.
    Date start = TimeUtil.getStartDate(year, month, day);
    Date end = TimeUtil.getEndDate(year, month, day);
    return listBetween(dId, start, end);
  }

  @Override
  public List<HealthBloodPressedItem> listByConditions(long dId, WhereCondition cond, WhereCondition... condMore) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedItemDao.Properties.DId.eq(dId), cond, condMore)
    );
    builder.b(HealthBloodPressedItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public void save(long dId, HealthBloodPressedItem item) {
    if (item == null)
      return;
    /* 保存之前，更新所属哪一个设备 */
    item.setDId(dId);

    // There is no duplicate check: each call inserts a new row, even when an item at the same time
    // is already stored.
    getDao().insert(item);
  }

  @Override
  public void deleteBetween(long dId, Date s, Date e) {
    QueryBuilder builder = getDao().queryBuilder();
    // s and e go through the Date property's c and d conditions, the same bounds listBetween uses,
    // so a range that is listed and then deleted covers the same rows.
    builder.where(builder.and(
        HealthBloodPressedItemDao.Properties.DId.eq(dId),
        HealthBloodPressedItemDao.Properties.Date.c(s),
        HealthBloodPressedItemDao.Properties.Date.d(e))
    ).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public void saveAll(long dId, List<HealthBloodPressedItem> list) {
    if (list == null || list.size() <= 0) {
      return;
    }
    /* 是否修改  */
    boolean isUpdate = true;
    // Example: with three items whose second has no id, the first gets dId set, the loop stops,
    // and nothing is written; with all three ids present, all get dId and are updated together.
    for (HealthBloodPressedItem o : list) {
      /* 只要有一个主键为null，就不做更新 */
      if (o.getBloodPressedItemId() == null) {
        isUpdate = false;
        break;
      }
      /* 保存之前，更新所属哪一个设备 */
      o.setDId(dId);
    }

    if (isUpdate) {
      // Only existing rows are updated here; no path in saveAll inserts.
      getDao().updateInTx(list);
    }
  }

  @Override
  public List<HealthBloodPressedItem> listByYearMonth(long dId, int year, int month) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedItemDao.Properties.DId.eq(dId),
        HealthBloodPressedItemDao.Properties.Year.eq(year),
        HealthBloodPressedItemDao.Properties.Month.eq(month))
    );
    builder.b(HealthBloodPressedItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthBloodPressedItem> listBetween(long dId, Date s, Date e) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedItemDao.Properties.DId.eq(dId),
        HealthBloodPressedItemDao.Properties.Date.c(s),
        HealthBloodPressedItemDao.Properties.Date.d(e))
    );
    builder.b(HealthBloodPressedItemDao.Properties.Date);
    return builder.list();
  }

  @Override
  public void deleteByDay(long dId, int year, int month, int day) {
    QueryBuilder builder = getDao().queryBuilder();
    // Matches the Year, Month and Day fields, whereas deleteByDateTime removes by Date range; the
    // deletion does not detach entities already loaded in the session.
    builder.where(builder.and(
        HealthBloodPressedItemDao.Properties.DId.eq(dId),
        HealthBloodPressedItemDao.Properties.Year.eq(year),
        HealthBloodPressedItemDao.Properties.Month.eq(month),
        HealthBloodPressedItemDao.Properties.Day.eq(day))
    ).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public void deleteByDateTime(long dId, int year, int month, int day, int hour, int minute,
      int second) {
    // As in listByDateTime, the time arguments are ignored and the range TimeUtil gives for that
    // day is deleted.
    Date start = TimeUtil.getStartDate(year, month, day);
    Date end = TimeUtil.getEndDate(year, month, day);
    deleteBetween(dId, start, end);
  }

  @Override
  public void update(long dId, HealthBloodPressedItem item) {
    if (item == null) return;
    // Items without an id are skipped silently.
    if (item.getBloodPressedItemId() != null) {
      /* 保存之前，更新所属哪一个设备 */
      item.setDId(dId);
      getDao().update(item);
    }
  }

  @Override
  public void updateAll(long dId, List<HealthBloodPressedItem> list) {

    if (list == null || list.size() <= 0) {
      return;
    }

    // Unlike saveAll, ids are not checked here: every item gets dId, and the whole list is passed
    // to updateInTx.
    for (HealthBloodPressedItem item : list) {
        /* 保存之前，更新所属哪一个设备 */
      item.setDId(dId);
    }
    getDao().updateInTx(list);


  }
}
