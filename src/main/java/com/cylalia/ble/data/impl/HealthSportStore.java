/*
 * Keeps one sport summary row per device id and calendar day. save finds the existing row with
 * findByDay and, if there is one, copies its sportDataId onto the incoming object so update
 * overwrites it; otherwise it inserts. Reads filter by dId first and, except findByDay, pass the
 * Date property to b before returning. The store is reached through a lazily created, synchronized
 * singleton.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.data.manage.database.HealthSport;
import com.cylalia.ble.data.manage.database.HealthSportDao;
import com.cylalia.ble.data.api.SportDao;
import com.cylalia.ble.calendar.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSportStore extends WeekDateHelper implements SportDao {

    private static HealthSportStore instance;

    private HealthSportStore() {
    }

    /**
     * Lazy creation under the class lock, so every caller shares one instance and one DAO lookup
     * path.
     */
    synchronized public static HealthSportStore getInstance() {
        if (instance == null) {
            instance = new HealthSportStore();
        }
        return instance;
    }

    private HealthSportDao getDao() {
        return getDaoSession().getHealthSportDao();
    }

    @Override
    public HealthSport findByDay(long dId, int year, int month, int day) {
        QueryBuilder<HealthSport> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportDao.Properties.DId.eq(dId),
                HealthSportDao.Properties.Year.eq(year),
                HealthSportDao.Properties.Month.eq(month),
                HealthSportDao.Properties.Day.eq(day)));
        // unique() gives null when nothing matches and throws if several rows share dId and day;
        // save relies on this to choose between insert and update.
        return qb.unique();
    }

    @Override
    public List<HealthSport> listByYear(long dId, int year) {
        QueryBuilder<HealthSport> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportDao.Properties.DId.eq(dId),
                HealthSportDao.Properties.Year.eq(year)));
        qb.b(new Property[]{
                HealthSportDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public List<HealthSport> listInMonth(long dId, int year, int month) {
        // Filters on the stored Date column with the inherited helper dates, not on Year and Month
        // as listByYearMonth does.
        Date monthFirstDate = getWeekStartDate(year, month);
        Date monthLastDate = getWeekDate(year, month);
        QueryBuilder<HealthSport> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportDao.Properties.DId.eq(dId),
                HealthSportDao.Properties.Date.c(monthFirstDate),
                HealthSportDao.Properties.Date.d(monthLastDate)));
        qb.b(new Property[]{
                HealthSportDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public List<HealthSport> listByConditions(long dId, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSport> qb = getDao().queryBuilder();
        // dId is ANDed with cond and condMore, so callers only ever see this device's rows.
        qb.where(qb.and(HealthSportDao.Properties.DId.eq(dId), cond, condMore));
        qb.b(new Property[]{
                HealthSportDao.Properties.Date
        });
        return qb.list();
    }

    /*
     * 将记录数据对象保存到数据库中
     * 分两个情况，
     * ①当前保存的数据在数据库中已经存在，这时候沿用已有记录的 sportDataId 进行更新
     * ②当前保存的数据在数据库中不存在，直接保存
     */
    @Override
    public void save(long dId, HealthSport obj) {
        if (obj == null)
            return;
        HealthSport findObj = findByDay(dId, obj.getYear(), obj.getMonth(), obj.getDay());
        boolean saveFlag = findObj == null;
        if (saveFlag) {
            obj.setDId(dId);
            getDao().insert(obj);
        } else {
            // Carrying over the stored sportDataId is what lets update go ahead, since update
            // drops objects whose sportDataId is null.
            obj.setSportDataId(findObj.getSportDataId());
            update(dId, obj);
        }
    }

    @Override
    public List<HealthSport> listByYearMonth(long dId, int year, int month) {
        QueryBuilder<HealthSport> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportDao.Properties.DId.eq(dId),
                HealthSportDao.Properties.Year.eq(year),
                HealthSportDao.Properties.Month.eq(month)));
        qb.b(new Property[]{
                HealthSportDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public void deleteByDay(long dId, int year, int month, int day) {
        QueryBuilder<HealthSport> qb = getDao().queryBuilder();
        // Deleted in SQL directly; entities of that day already loaded stay attached to the
        // session.
        qb.where(qb.and(
                HealthSportDao.Properties.DId.eq(dId),
                HealthSportDao.Properties.Year.eq(year),
                HealthSportDao.Properties.Month.eq(month),
                HealthSportDao.Properties.Day.eq(day))).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void update(long dId, HealthSport obj) {
        // Without sportDataId nothing is written. dId is restamped so the row stays filed under
        // the caller's device.
        if (obj == null || obj.getSportDataId() == null)
            return;
        obj.setDId(dId);
        getDao().update(obj);
    }
}
