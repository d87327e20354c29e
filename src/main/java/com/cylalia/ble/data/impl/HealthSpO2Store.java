/*
 * Persists blood-oxygen records per device id through the greenDAO session from the inherited
 * getDaoSession. Every query ANDs a dId filter with its other conditions, and most pass the Date
 * property to b before reading. save keeps at most one row per dId and day: it looks the day up
 * with findByDay, then either inserts or copies the stored id onto the incoming object and
 * delegates to update. Access goes through the lazily created singleton.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.data.manage.database.HealthSpO2;
import com.cylalia.ble.data.manage.database.HealthSpO2Dao;
import com.cylalia.ble.data.api.base.RecordDao;
import com.cylalia.ble.calendar.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSpO2Store extends WeekDateHelper implements RecordDao<HealthSpO2> {

    private static HealthSpO2Store instance;

    private HealthSpO2Store() {
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first callers all
     * get the same instance; the private constructor leaves this as the only way in.
     */
    synchronized public static HealthSpO2Store getInstance() {
        if (instance == null) {
            instance = new HealthSpO2Store();
        }
        return instance;
    }

    /**
     * Fetched from the session on every call rather than cached, so each query uses whatever
     * session getDaoSession returns at that moment.
     */
    private HealthSpO2Dao getDao() {
        return getDaoSession().getHealthSpO2Dao();
    }

    @Override
    public HealthSpO2 findByDay(long dId, int year, int month, int day) {
        QueryBuilder<HealthSpO2> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSpO2Dao.Properties.DId.eq(dId),
                HealthSpO2Dao.Properties.Year.eq(year),
                HealthSpO2Dao.Properties.Month.eq(month),
                HealthSpO2Dao.Properties.Day.eq(day)));
        qb.b(new Property[]{
                HealthSpO2Dao.Properties.Date
        });
        // greenDAO's unique() returns null when nothing matches and throws when more than one row
        // does, so a second row for the same dId and day would make this method and save fail.
        return qb.unique();
    }

    @Override
    public List<HealthSpO2> listByYear(long dId, int year) {
        QueryBuilder<HealthSpO2> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSpO2Dao.Properties.DId.eq(dId),
                HealthSpO2Dao.Properties.Year.eq(year)));
        qb.b(new Property[]{
                HealthSpO2Dao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public List<HealthSpO2> listInMonth(long dId, int year, int month) {
        // The two dates come from the inherited helpers and go to c and d on the Date property, so
        // unlike listByYearMonth this filters on the stored Date rather than the Year and Month
        // columns.
        Date monthFirstDate = getWeekStartDate(year, month);
        Date monthLastDate = getWeekDate(year, month);
        QueryBuilder<HealthSpO2> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSpO2Dao.Properties.DId.eq(dId),
                HealthSpO2Dao.Properties.Date.c(monthFirstDate),
                HealthSpO2Dao.Properties.Date.d(monthLastDate)));
        qb.b(new Property[]{
                HealthSpO2Dao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public List<HealthSpO2> listByConditions(long dId, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSpO2> qb = getDao().queryBuilder();
        // The dId term is ANDed with cond and condMore, so every result belongs to the given
        // device; condMore may be empty, leaving just dId and cond.
        qb.where(qb.and(HealthSpO2Dao.Properties.DId.eq(dId), cond, condMore));
        qb.b(new Property[]{
                HealthSpO2Dao.Properties.Date
        });
        return qb.list();
    }

    /*
     * 将记录数据对象保存到数据库中
     * 分两个情况，
     * ①当前保存的数据在数据库中已经存在，这时候沿用已有记录的 id 进行更新
     * ②当前保存的数据在数据库中不存在，直接保存
     */
    @Override
    public void save(long dId, HealthSpO2 obj) {
        if (obj == null)
            return;
        // The match key is dId plus the record's year, month and day; time-of-day is not compared,
        // so two readings saved on the same day end up in one row.
        HealthSpO2 findObj = findByDay(dId, obj.getYear(), obj.getMonth(), obj.getDay());
        boolean saveFlag = findObj == null;
        if (saveFlag) {
            obj.setDId(dId);
            getDao().insert(obj);
        } else {
            // Copying the stored primary key onto the incoming object makes update overwrite the
            // existing row; an object with no id would otherwise be skipped by update.
            obj.setId(findObj.getId());
            update(dId, obj);
        }
    }

    @Override
    public List<HealthSpO2> listByYearMonth(long dId, int year, int month) {
        QueryBuilder<HealthSpO2> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSpO2Dao.Properties.DId.eq(dId),
                HealthSpO2Dao.Properties.Year.eq(year),
                HealthSpO2Dao.Properties.Month.eq(month)));
        qb.b(new Property[]{
                HealthSpO2Dao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public void deleteByDay(long dId, int year, int month, int day) {
        QueryBuilder<HealthSpO2> qb = getDao().queryBuilder();
        // The delete runs directly in SQL; entities already loaded for this day stay attached to
        // the session.
        qb.where(qb.and(
                HealthSpO2Dao.Properties.DId.eq(dId),
                HealthSpO2Dao.Properties.Year.eq(year),
                HealthSpO2Dao.Properties.Month.eq(month),
                HealthSpO2Dao.Properties.Day.eq(day))).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void update(long dId, HealthSpO2 obj) {
        // Rows are matched by primary key, so an object without an id is ignored silently; dId is
        // restamped so the row stays under the given device.
        if (obj == null || obj.getId() == null)
            return;
        obj.setDId(dId);
        getDao().update(obj);
    }
}
