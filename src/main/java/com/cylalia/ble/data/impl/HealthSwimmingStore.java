/*
 * Stores swimming sessions per device id, keyed down to the second. save looks up a row with the
 * same year, month, day, hour, minute and second, reuses its dataId and updates it, or inserts
 * when none exists, so one day can hold several sessions. listByYear, listInMonth and
 * listByYearMonth pass the Date property to b; listByDay and listByConditions do not. deleteByDay
 * removes every session of a day, deleteByDateTime only the one at that exact second.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.data.manage.database.HealthSwimming;
import com.cylalia.ble.data.manage.database.HealthSwimmingDao;
import com.cylalia.ble.data.api.ActivityDao;
import com.cylalia.ble.calendar.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSwimmingStore extends WeekDateHelper implements ActivityDao<HealthSwimming> {

    private static HealthSwimmingStore instance;

    private HealthSwimmingStore() {
    }

    synchronized public static HealthSwimmingStore getInstance() {
        if (instance == null) {
            instance = new HealthSwimmingStore();
        }
        return instance;
    }

    private HealthSwimmingDao getDao() {
        return getDaoSession().getHealthSwimmingDao();
    }

    @Override
    public HealthSwimming findByDateTime(long dId, int year, int month, int day, int hour, int minute, int second) {
        QueryBuilder<HealthSwimming> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSwimmingDao.Properties.DId.eq(dId),
                HealthSwimmingDao.Properties.Year.eq(year),
                HealthSwimmingDao.Properties.Month.eq(month),
                HealthSwimmingDao.Properties.Day.eq(day),
                HealthSwimmingDao.Properties.Hour.eq(hour),
                HealthSwimmingDao.Properties.Minute.eq(minute),
                HealthSwimmingDao.Properties.Second.eq(second)));
        // unique() returns null when nothing matches and throws when two rows share the full
        // timestamp, which save depends on.
        return qb.unique();
    }

    @Override
    public List<HealthSwimming> listByYear(long dId, int year) {
        QueryBuilder<HealthSwimming> qb = getDao().queryBuilder();
        qb.where(qb.and(HealthSwimmingDao.Properties.DId.eq(dId), HealthSwimmingDao.Properties.Year.eq(year)));
        qb.b(new Property[]{
                HealthSwimmingDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public List<HealthSwimming> listInMonth(long dId, int year, int month) {
        // Uses the helper dates against the stored Date column rather than the Year and Month
        // columns used by listByYearMonth.
        Date monthFirstDate = getWeekStartDate(year, month);
        Date monthLastDate = getWeekDate(year, month);
        QueryBuilder<HealthSwimming> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSwimmingDao.Properties.DId.eq(dId),
                HealthSwimmingDao.Properties.Date.c(monthFirstDate),
                HealthSwimmingDao.Properties.Date.d(monthLastDate)));
        qb.b(new Property[]{
                HealthSwimmingDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public List<HealthSwimming> listByDay(long dId, int year, int month, int day) {
        QueryBuilder<HealthSwimming> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSwimmingDao.Properties.DId.eq(dId),
                HealthSwimmingDao.Properties.Year.eq(year),
                HealthSwimmingDao.Properties.Month.eq(month),
                HealthSwimmingDao.Properties.Day.eq(day)));
        // Unlike listByYear, b is not applied to this query.
        return qb.list();
    }

    @Override
    public List<HealthSwimming> listByConditions(long dId, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSwimming> qb = getDao().queryBuilder();
        qb.where(qb.and(HealthSwimmingDao.Properties.DId.eq(dId), cond, condMore));
        // dId is ANDed ahead of cond and condMore so results stay within the device; b is not
        // applied here either.
        return qb.list();
    }

    @Override
    public void save(long dId, HealthSwimming obj) {
        if (obj == null)
            return;
        // Time-of-day is part of the key, so two sessions one second apart become two rows, while
        // a session with the same start time replaces the earlier row.
        HealthSwimming findObj = findByDateTime(dId, obj.getYear(), obj.getMonth(),
                obj.getDay(), obj.getHour(), obj.getMinute(), obj.getSecond());
        boolean saveFlag = findObj == null;
        if (saveFlag) {
            obj.setDId(dId);
            getDao().insert(obj);
        } else {
            // The stored dataId makes update target the existing row; update skips objects whose
            // dataId is null.
            obj.setDataId(findObj.getDataId());
            update(dId, obj);
        }
    }

    @Override
    public List<HealthSwimming> listByYearMonth(long dId, int year, int month) {
        QueryBuilder<HealthSwimming> qb = getDao().queryBuilder();
        qb.where(qb.and(HealthSwimmingDao.Properties.DId.eq(dId), HealthSwimmingDao.Properties.Year.eq(year),
                HealthSwimmingDao.Properties.Month.eq(month)));
        qb.b(new Property[]{
                HealthSwimmingDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public void deleteByDay(long dId, int year, int month, int day) {
        QueryBuilder<HealthSwimming> qb = getDao().queryBuilder();
        // Removes all sessions of that day whatever their time; loaded entities are not detached
        // from the session.
        qb.where(qb.and(
                HealthSwimmingDao.Properties.DId.eq(dId),
                HealthSwimmingDao.Properties.Year.eq(year),
                HealthSwimmingDao.Properties.Month.eq(month),
                HealthSwimmingDao.Properties.Day.eq(day))).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteByDateTime(long dId, int year, int month, int day, int hour, int minute, int second) {
        QueryBuilder<HealthSwimming> qb = getDao().queryBuilder();
        // Only an exact match is deleted: a session at 7:05:30 goes for hour 7, minute 5, second
        // 30, while one at 7:05:31 stays.
        qb.where(qb.and(
                HealthSwimmingDao.Properties.DId.eq(dId),
                HealthSwimmingDao.Properties.Year.eq(year),
                HealthSwimmingDao.Properties.Month.eq(month),
                HealthSwimmingDao.Properties.Day.eq(day),
                HealthSwimmingDao.Properties.Hour.eq(hour),
                HealthSwimmingDao.Properties.Minute.eq(minute),
                HealthSwimmingDao.Properties.Second.eq(second))).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void update(long dId, HealthSwimming obj) {
        // Without dataId the object is skipped silently; dId is restamped so the row stays under
        // the given device.
        if (obj == null || obj.getDataId() == null)
            return;
        obj.setDId(dId);
        getDao().update(obj);
    }
}
