/*
 * Stores and queries one daily blood pressure summary per device through greenDAO. Each query
 * starts from a HealthBloodPressedDao obtained on every call and ANDs the dId match with its own
 * filters. save uses findByDay to choose between insert and overwrite, so at most one row per
 * device and day is kept as long as rows arrive through save.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.calendar.WeekDateHelper;
import com.cylalia.ble.data.api.BloodPressedDao;
import com.cylalia.ble.data.manage.database.HealthBloodPressed;
import com.cylalia.ble.data.manage.database.HealthBloodPressedDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 基础血压Dao的实现类
 */

public class BloodPressedDaoImpl extends WeekDateHelper implements BloodPressedDao {

  private static BloodPressedDaoImpl instance;

  private BloodPressedDaoImpl() {}

  /**
   * Lazily creates the shared instance; synchronized so that concurrent first calls yield one
   * object.
   */
  public static synchronized BloodPressedDaoImpl getInstance() {
    if (instance == null) {
      instance = new BloodPressedDaoImpl();
    }
    return instance;
  }

  private HealthBloodPressedDao getDao() {
    return getDaoSession().getHealthBloodPressedDao();
  }

  @Override
  public HealthBloodPressed findByDay(long dId, int year, int month, int day) {
    QueryBuilder builder = getDao().queryBuilder();
    // unique() returns null when nothing matches, which save reads as a new day, and throws if a
    // day has two rows.
    builder.where(builder.and(
        HealthBloodPressedDao.Properties.DId.eq(dId),
        HealthBloodPressedDao.Properties.Year.eq(year),
        HealthBloodPressedDao.Properties.Month.eq(month),
        HealthBloodPressedDao.Properties.Day.eq(day))
    );
    return (HealthBloodPressed) builder.unique();
  }

  @Override
  public List<HealthBloodPressed> listByYear(long dId, int year) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedDao.Properties.DId.eq(dId),
        HealthBloodPressedDao.Properties.Year.eq(year))
    );
    builder.b(HealthBloodPressedDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthBloodPressed> listInMonth(long dId, int year, int month) {
    // The month listing uses a Date range from WeekDateHelper, applied through the Date property's
    // c and d conditions rather than the Year and Month fields.
    Date date1 = getWeekStartDate(year, month);
    Date date2 = getWeekDate(year, month);
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedDao.Properties.DId.eq(dId),
        HealthBloodPressedDao.Properties.Date.c(date1),
        HealthBloodPressedDao.Properties.Date.d(date2))
    );
    builder.b(HealthBloodPressedDao.Properties.Date);
    return builder.list();
  }

  @Override
  public List<HealthBloodPressed> listByConditions(long dId, WhereCondition cond,
      WhereCondition... condMore) {
    QueryBuilder builder = getDao().queryBuilder();
    // Unlike the same method in ActivityDaoImpl, the result here goes through b on Date, as the
    // other listings do.
    builder.where(builder.and(
        HealthBloodPressedDao.Properties.DId.eq(dId), cond, condMore)
    );
    builder.b(HealthBloodPressedDao.Properties.Date);
    return builder.list();
  }

  @Override
  public void save(long dId, HealthBloodPressed t) {
    if (t == null) return;
    /*
    * 每天仅有一条记录，故需要判断已存在
    * */
    HealthBloodPressed temp = findByDay(dId, t.getYear(), t.getMonth(), t.getDay());
    // Example: saving a second record for the same year, month and day copies the stored
    // bloodPressedId onto it, so update replaces the earlier row instead of inserting a new one.
    boolean isSave = temp == null;
    if (isSave) { /* 插入操作 */
      t.setDId(dId);
      getDao().insert(t);
    } else { /* 更新操作 */
      t.setBloodPressedId(temp.getBloodPressedId());
      update(dId, t);
    }
  }

  @Override
  public List<HealthBloodPressed> listByYearMonth(long dId, int year, int month) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedDao.Properties.DId.eq(dId),
        HealthBloodPressedDao.Properties.Year.eq(year),
        HealthBloodPressedDao.Properties.Month.eq(month))
    );
    builder.b(HealthBloodPressedDao.Properties.Date);
    return builder.list();
  }

  @Override
  public void deleteByDay(long dId, int year, int month, int day) {
    QueryBuilder builder = getDao().queryBuilder();
    builder.where(builder.and(
        HealthBloodPressedDao.Properties.DId.eq(dId),
        HealthBloodPressedDao.Properties.Year.eq(year),
        HealthBloodPressedDao.Properties.Month.eq(month),
        HealthBloodPressedDao.Properties.Day.eq(day))
    ).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  @Override
  public void update(long dId, HealthBloodPressed t) {
    if (t == null) return;
    // Records without an id are ignored; dId is set before writing so that the row is tied to the
    // given device.
    if (t.getBloodPressedId() != null) {
      t.setDId(dId);
      getDao().update(t);
    }
  }
}
