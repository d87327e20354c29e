/*
 * Stores and queries HealthSleepItem rows through greenDAO, where one device and day can hold many
 * rows, and every query filters on the device id did. save and saveAll insert without looking for
 * an existing row, so saving the same items twice stores them twice; replacing a day's items takes
 * deleteByDay, deleteBetween or deleteByDateTime first. Range reads and deletes share one Date
 * window built from Date.c and Date.d. listInMonth and listByDateTime compute their bounds and
 * delegate to listBetween, and deleteByDateTime likewise delegates to deleteBetween.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.common.TimeUtil;
import com.cylalia.ble.data.manage.database.HealthSleepItem;
import com.cylalia.ble.data.manage.database.HealthSleepItemDao;
import com.cylalia.ble.data.api.SleepItemDao;
import com.cylalia.ble.calendar.WeekDateHelper;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * getDaoSession and the week bound helpers used by listInMonth are not declared here and come from
 * the supertypes.
 */
public class HealthSleepItemQuery extends WeekDateHelper implements SleepItemDao {

    /**
     * Stays null until getInstance first runs.
     */
    private static HealthSleepItemQuery instance;

    private HealthSleepItemQuery() {
    }

    /**
     * Declared synchronized so concurrent first calls share one instance; the private constructor
     * leaves this as the only way to get one.
     */
    public synchronized static HealthSleepItemQuery getInstance() {
        if (instance == null) {
            instance = new HealthSleepItemQuery();
        }
        return instance;
    }

    /**
     * Resolved on every call, so no DAO reference outlives the session getDaoSession() returns.
     */
    private HealthSleepItemDao getDao() {
        return getDaoSession().getHealthSleepItemDao();
    }

    @Override
    public List<HealthSleepItem> listByYear(long did, int year) {
        List<HealthSleepItem> sleepItems;
        HealthSleepItemDao dao = getDao();
        QueryBuilder<HealthSleepItem> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                HealthSleepItemDao.Properties.Year.eq(year)));
        builder.b(HealthSleepItemDao.Properties.Date);
        sleepItems = builder.list();
        return sleepItems;
    }

    /**
     * The result is exactly what listBetween returns for the window from getWeekStartDate to
     * getWeekDate, including its did filter and its call to builder.b.
     */
    @Override
    public List<HealthSleepItem> listInMonth(long did, int year, int month) {

        Date start = getWeekStartDate(year, month);
        Date end = getWeekDate(year, month);

        List<HealthSleepItem> sleepItems;
        sleepItems = listBetween(did, start, end);
        return sleepItems;
    }

    /**
     * Matches the stored Year, Month and Day fields instead of a Date window, so it depends on
     * those fields being set consistently when rows are saved.
     */
    @Override
    public List<HealthSleepItem> listByDay(long did, int year, int month, int day) {
        List<HealthSleepItem> sleepItems;
        HealthSleepItemDao dao = getDao();
        QueryBuilder<HealthSleepItem> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                HealthSleepItemDao.Properties.Year.eq(year),
                HealthSleepItemDao.Properties.Month.eq(month),
                HealthSleepItemDao.Properties.Day.eq(day)));
        builder.b(HealthSleepItemDao.Properties.Date);
        sleepItems = builder.list();
        return sleepItems;
    }

    /**
     * The window comes from TimeUtil.getStartDate and TimeUtil.getEndDate computed from year,
     * month and day, and the rows are then read through listBetween.
     */
    @Override
    public List<HealthSleepItem> listByDateTime(long did, int year, int month, int day, int hour, int minute, int second) {

        Date start = TimeUtil.getStartDate(year, month, day);
        Date end = TimeUtil.getEndDate(year, month, day);

        List<HealthSleepItem> sleepItems;
        sleepItems = listBetween(did, start, end);
        return sleepItems;
    }

    /**
     * did is ANDed in front of cond and condMore, so every returned row has that did.
     */
    @Override
    public List<HealthSleepItem> listByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        List<HealthSleepItem> healthSleepItems;
        HealthSleepItemDao dao = getDao();
        QueryBuilder<HealthSleepItem> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did), cond, condMore));
        builder.b(HealthSleepItemDao.Properties.Date);
        healthSleepItems = builder.list();
        return healthSleepItems;
    }

    /**
     * A null model is skipped; any other model is inserted as a new row tagged with did, even when
     * rows for the same day already exist.
     */
    @Override
    public void save(long did, HealthSleepItem model) {
        if (model != null) {
            model.setDId(did);
            getDao().insert(model);
        }
    }

    /**
     * Bulk SQL delete of every row for did inside the Date window.
     * executeDeleteWithoutDetachingEntities keeps already loaded HealthSleepItem objects in the
     * identity scope after their rows are deleted.
     */
    @Override
    public void deleteBetween(long did, Date fromDateTime, Date toDateTime) {

        HealthSleepItemDao dao = getDao();
        QueryBuilder<HealthSleepItem> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                HealthSleepItemDao.Properties.Date.c(fromDateTime),
                HealthSleepItemDao.Properties.Date.d(toDateTime)));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Null or empty lists do nothing. Each element is tagged with did before the single insertInTx
     * call, so the rows are written in one transaction; a null element throws at setDId before any
     * row is inserted.
     */
    @Override
    public void saveAll(long did, List<HealthSleepItem> list) {

        if (list != null && list.size() > 0) {
            Iterator<HealthSleepItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                HealthSleepItem model = iterator.next();
                model.setDId(did);
            }
            getDao().insertInTx(list);
        }
    }

    @Override
    public List<HealthSleepItem> listByYearMonth(long did, int year, int month) {
        List<HealthSleepItem> sleepItems;
        HealthSleepItemDao dao = getDao();
        QueryBuilder<HealthSleepItem> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                HealthSleepItemDao.Properties.Year.eq(year),
                HealthSleepItemDao.Properties.Month.eq(month)));
        builder.b(HealthSleepItemDao.Properties.Date);
        sleepItems = builder.list();
        return sleepItems;
    }

    /**
     * Shared by listInMonth and listByDateTime, which only compute the Date bounds passed in here.
     */
    @Override
    public List<HealthSleepItem> listBetween(long did, Date fromDateTime, Date toDateTime) {

        List<HealthSleepItem> sleepItems;
        HealthSleepItemDao dao = getDao();
        QueryBuilder<HealthSleepItem> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                HealthSleepItemDao.Properties.Date.c(fromDateTime),
                HealthSleepItemDao.Properties.Date.d(toDateTime)));
        builder.b(HealthSleepItemDao.Properties.Date);
        sleepItems = builder.list();
        return sleepItems;
    }

    /**
     * Compares the stored Year, Month and Day fields, whereas deleteByDateTime removes rows by
     * their Date value.
     */
    @Override
    public void deleteByDay(long did, int year, int month, int day) {
        HealthSleepItemDao dao = getDao();
        QueryBuilder<HealthSleepItem> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                HealthSleepItemDao.Properties.Year.eq(year),
                HealthSleepItemDao.Properties.Month.eq(month),
                HealthSleepItemDao.Properties.Day.eq(day)));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Builds the same day window as listByDateTime and hands it to deleteBetween, so that call and
     * this one cover the same rows.
     */
    @Override
    public void deleteByDateTime(long did, int year, int month, int day, int hour, int minute, int second) {
        Date start = TimeUtil.getStartDate(year, month, day);
        Date end = TimeUtil.getEndDate(year, month, day);

        deleteBetween(did, start, end);
    }

    /**
     * Only null is checked here. greenDAO locates the row by the entity's key, so the item must
     * carry the key it was loaded or inserted with.
     */
    @Override
    public void update(long dId, HealthSleepItem healthSleepItem) {
        if (healthSleepItem != null) {
            healthSleepItem.setDId(dId);
            getDao().update(healthSleepItem);
        }
    }

    /**
     * Tags each item with dId and then updates them all in one updateInTx transaction; null or
     * empty lists are skipped.
     */
    @Override
    public void updateAll(long dId, List<HealthSleepItem> healthSleepItems) {
        if (healthSleepItems != null && healthSleepItems.size() > 0) {
            Iterator<HealthSleepItem> iterator = healthSleepItems.iterator();
            while (iterator.hasNext()) {
                HealthSleepItem model = iterator.next();
                model.setDId(dId);
            }
            getDao().updateInTx(healthSleepItems);
        }
    }
}
