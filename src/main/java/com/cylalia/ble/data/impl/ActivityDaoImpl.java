/*
 * Stores and queries activity records through greenDAO, each call scoped to one device id. Every
 * query is built fresh from the HealthActivityDao that getDaoSession supplies, and it ANDs the dId
 * match with its own filters. save relies on findByDateTime to choose between insert and update,
 * and update writes only records that carry an activity id, so saving twice at the same second
 * overwrites instead of duplicating.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.calendar.WeekDateHelper;
import com.cylalia.ble.data.api.ActivityDao;
import com.cylalia.ble.data.manage.database.HealthActivity;
import com.cylalia.ble.data.manage.database.HealthActivityDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 活动数据Dao的实现类
 */

public class ActivityDaoImpl extends WeekDateHelper implements ActivityDao<HealthActivity> {

  /**
   * The one shared instance, created lazily by getInstance; this class holds no other fields.
   */
  private static ActivityDaoImpl instance;

  private ActivityDaoImpl() {
  }

  /**
   * Synchronized so that two threads calling it first at the same moment cannot each build a
   * separate instance.
   */
  public static synchronized ActivityDaoImpl getInstance() {
    if (instance == null) {
      instance = new ActivityDaoImpl();
    }
    return instance;
  }

  private HealthActivityDao getDao() {
    return getDaoSession().getHealthActivityDao();
  }

  @Override
  public HealthActivity findByDateTime(long dId, int year, int month, int day, int hour,
      int minute, int second) {
    // All seven fields must match; unique() returns null when no row matches and throws when more
    // than one does, which save avoids by overwriting instead of inserting twice.
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(HealthActivityDao.Properties.DId.eq(dId),
          HealthActivityDao.Properties.Year.eq(year),
          HealthActivityDao.Properties.Month.eq(month),
          HealthActivityDao.Properties.Day.eq(day),
          HealthActivityDao.Properties.Hour.eq(hour),
          HealthActivityDao.Properties.Minute.eq(minute),
          HealthActivityDao.Properties.Second.eq(second))
    );
    return (HealthActivity) builder.unique();
  }

  @Override
  public List<HealthActivity> listByYear(long dId, int year) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(HealthActivityDao.Properties.DId.eq(dId),
          HealthActivityDao.Properties.Year.eq(year))
    );
    builder.b(HealthActivityDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthActivity> listInMonth(long dId, int year, int month) {
    // The bounds come from WeekDateHelper and are applied to the Date property through its c and d
    // conditions, not to the Year and Month fields that listByYearMonth matches.
    Date date1 = getWeekStartDate(year, month);
    Date date2 = getWeekDate(year, month);

    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(HealthActivityDao.Properties.DId.eq(dId),
          HealthActivityDao.Properties.Date.c(date1),
          HealthActivityDao.Properties.Date.d(date2))
    );
    builder.b(HealthActivityDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthActivity> listByDay(long dId, int year, int month, int day) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(HealthActivityDao.Properties.DId.eq(dId),
          HealthActivityDao.Properties.Year.eq(year),
          HealthActivityDao.Properties.Month.eq(month),
          HealthActivityDao.Properties.Day.eq(day))
    );
    return builder.list();
  }

  @Override
  public List<HealthActivity> listByConditions(long dId, WhereCondition cond,
      WhereCondition... condMore) {
    QueryBuilder builder = getDao().queryBuilder();
    // The caller's conditions are ANDed after the dId match, so they can only narrow results
    // within this device.
    builder.where(builder.and(HealthActivityDao.Properties.DId.eq(dId), cond, condMore));
    return builder.list();
  }

  @Override
  public void save(long dId, HealthActivity activity) {
    // Example: with a row stored for this device at hour 8, minute 30, second 0, a record at that
    // time takes the stored activity id and replaces it; one at second 1 is inserted as a new row.
    if (activity == null) return;
    /* 同一时间点已有记录则覆盖，否则插入 */
    HealthActivity temp = findByDateTime(dId, activity.getYear(), activity.getMonth(),
        activity.getDay(), activity.getHour(), activity.getMinute(), activity.getSecond());
    boolean isSave = temp == null;
    if (isSave) {
      activity.setDId(dId);
      getDao().insert(activity);
    } else {
      // Copying the id is what lets update write, because update skips any record whose id is
      // null.
      activity.setActivityId(temp.getActivityId());
      update(dId, activity);
    }
  }


  @Override
  public List<HealthActivity> listByYearMonth(long dId, int year, int month) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(HealthActivityDao.Properties.DId.eq(dId),
          HealthActivityDao.Properties.Year.eq(year),
          HealthActivityDao.Properties.Month.eq(month))
    );
    builder.b(HealthActivityDao.Properties.Date);
    return builder.list();
  }

  @Override
  public void deleteByDay(long dId, int year, int month, int day) {
    QueryBuilder builder = getDao().queryBuilder();
    // Deletes in SQL without detaching entities, so objects already loaded through the session may
    // still be returned from its identity scope.
    builder.where(builder.and(HealthActivityDao.Properties.DId.eq(dId),
          HealthActivityDao.Properties.Year.eq(year),
          HealthActivityDao.Properties.Month.eq(month),
          HealthActivityDao.Properties.Day.eq(day))
    ).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public void deleteByDateTime(long dId, int year, int month, int day, int hour, int minute,
      int second) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(HealthActivityDao.Properties.DId.eq(dId),
          HealthActivityDao.Properties.Year.eq(year),
          HealthActivityDao.Properties.Month.eq(month),
          HealthActivityDao.Properties.Day.eq(day),
          HealthActivityDao.Properties.Hour.eq(hour),
          HealthActivityDao.Properties.Minute.eq(minute),
          HealthActivityDao.Properties.Second.eq(second))
    ).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public void update(long dId, HealthActivity activity) {
    if (activity == null) return;
    // A record without an id is silently ignored; setting dId first ties the row to the given
    // device.
    if (activity.getActivityId() != null) {
      activity.setDId(dId);
      getDao().update(activity);
    }
  }
}
