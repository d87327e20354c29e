/*
 * Stores sport detail items per device id, and several rows may share a day because save always
 * inserts without a lookup. Day, month and year reads filter the Year, Month and Day columns,
 * while listInMonth and listByDateTime compute two dates and go through listBetween, as
 * deleteByDateTime goes through deleteBetween. update and saveAll write nothing when sportDataId
 * is missing, whereas updateAll writes the whole list unchecked. Query results pass the Date
 * property to b before being read.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.common.TimeUtil;
import com.cylalia.ble.data.manage.database.HealthSportItem;
import com.cylalia.ble.data.manage.database.HealthSportItemDao;
import com.cylalia.ble.data.api.SportItemDao;
import com.cylalia.ble.calendar.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSportItemStore extends WeekDateHelper implements SportItemDao {

    private static HealthSportItemStore instance;

    private HealthSportItemStore() {
    }

    synchronized public static HealthSportItemStore getInstance() {
        if (instance == null) {
            instance = new HealthSportItemStore();
        }
        return instance;
    }

    private HealthSportItemDao getDao() {
        return getDaoSession().getHealthSportItemDao();
    }

    @Override
    public List<HealthSportItem> listByYear(long dId, int year) {
        QueryBuilder<HealthSportItem> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportItemDao.Properties.DId.eq(dId),
                HealthSportItemDao.Properties.Year.eq(year)));
        qb.b(new Property[]{
                HealthSportItemDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public List<HealthSportItem> listInMonth(long dId, int year, int month) {
        // The helper dates are handed to listBetween, so this method shares its Date-based filter.
        Date monthFirstDate = getWeekStartDate(year, month);
        Date monthLastDate = getWeekDate(year, month);
        return listBetween(dId, monthFirstDate, monthLastDate);
    }

    @Override
    public List<HealthSportItem> listByDay(long dId, int year, int month, int day) {
        QueryBuilder<HealthSportItem> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportItemDao.Properties.DId.eq(dId),
                HealthSportItemDao.Properties.Year.eq(year),
                HealthSportItemDao.Properties.Month.eq(month),
                HealthSportItemDao.Properties.Day.eq(day)));
        qb.b(new Property[]{
                HealthSportItemDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public List<HealthSportItem> listByDateTime(long dId, int year, int month, int day, int hour, int minute, int second) {
        // hour, minute and second are not used: the range is whatever TimeUtil returns for year,
        // month and day, and all items inside it are returned.
        Date startDate = TimeUtil.getStartDate(year, month, day);
        Date endDate = TimeUtil.getEndDate(year, month, day);
        return listBetween(dId, startDate, endDate);
    }

    @Override
    public List<HealthSportItem> listByConditions(long dId, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSportItem> qb = getDao().queryBuilder();
        qb.where(qb.and(HealthSportItemDao.Properties.DId.eq(dId), cond, condMore));
        qb.b(new Property[]{
                HealthSportItemDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public void save(long dId, HealthSportItem obj) {
        if (obj == null)
            return;
        // Unlike the day-keyed stores, no existing row is looked up, so each successful call adds
        // a row.
        obj.setDId(dId);
        getDao().insert(obj);
    }

    /*
     * 只有当所有条目都带有 sportDataId 时，才在一个事务中批量更新
     */
    @Override
    public void saveAll(long dId, List<HealthSportItem> list) {
        if (list == null || list.size() <= 0)
            return;
        // count never exceeds 1, because the loop breaks on the first item without sportDataId; it
        // works as a flag.
        int count = 0;
        for (HealthSportItem item : list) {
            if (item.getSportDataId() == null) {
                count++;
                // Items before the one without sportDataId keep the dId already set in memory,
                // even though nothing is written. For three items where the second has none, the
                // first is restamped and the list is not updated.
                break;
            }
            item.setDId(dId);
        }
        if (count == 0) {
            // Despite the method name this only updates existing rows, all in one transaction;
            // nothing is inserted.
            getDao().updateInTx(list);
        }
    }

    @Override
    public List<HealthSportItem> listByYearMonth(long dId, int year, int month) {
        QueryBuilder<HealthSportItem> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportItemDao.Properties.DId.eq(dId),
                HealthSportItemDao.Properties.Year.eq(year),
                HealthSportItemDao.Properties.Month.eq(month)));
        qb.b(new Property[]{
                HealthSportItemDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public List<HealthSportItem> listBetween(long dId, Date start, Date end) {
        // Shared by listInMonth and listByDateTime, so changing this filter changes both of them.
        QueryBuilder<HealthSportItem> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportItemDao.Properties.DId.eq(dId),
                HealthSportItemDao.Properties.Date.c(start),
                HealthSportItemDao.Properties.Date.d(end)));
        qb.b(new Property[]{
                HealthSportItemDao.Properties.Date
        });
        return qb.list();
    }

    @Override
    public void deleteByDay(long dId, int year, int month, int day) {
        QueryBuilder<HealthSportItem> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportItemDao.Properties.DId.eq(dId),
                HealthSportItemDao.Properties.Year.eq(year),
                HealthSportItemDao.Properties.Month.eq(month),
                HealthSportItemDao.Properties.Day.eq(day))).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteBetween(long dId, Date start, Date end) {
        // Same filter as listBetween and used by deleteByDateTime; rows go in SQL without
        // detaching entities already loaded into the session.
        QueryBuilder<HealthSportItem> qb = getDao().queryBuilder();
        qb.where(qb.and(
                HealthSportItemDao.Properties.DId.eq(dId),
                HealthSportItemDao.Properties.Date.c(start),
                HealthSportItemDao.Properties.Date.d(end))).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteByDateTime(long dId, int year, int month, int day, int hour, int minute, int second) {
        // As in listByDateTime, the time-of-day arguments are ignored and the whole TimeUtil range
        // for the date is deleted.
        Date startDate = TimeUtil.getStartDate(year, month, day);
        Date endDate = TimeUtil.getEndDate(year, month, day);
        deleteBetween(dId, startDate, endDate);
    }

    @Override
    public void update(long dId, HealthSportItem obj) {
        // An item without sportDataId is skipped silently; otherwise dId is restamped before the
        // update.
        if (obj == null || obj.getSportDataId() == null)
            return;
        obj.setDId(dId);
        getDao().update(obj);
    }

    @Override
    public void updateAll(long dId, List<HealthSportItem> list) {
        // Unlike saveAll, sportDataId is not checked, so every item gets dId and the batch goes to
        // updateInTx in one transaction; a null or empty list does nothing.
        if (list != null && list.size() > 0) {
            for (HealthSportItem item : list) {
                item.setDId(dId);
            }
            getDao().updateInTx(list);
        }
    }
}
