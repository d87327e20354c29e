/*
 * Stores and queries HealthSpO2Item readings through greenDAO, and every query filters on the
 * device id did. save and saveAll insert new rows without checking for existing ones, so the same
 * reading saved twice is stored twice unless a delete runs first. Window reads and deletes filter
 * the Date column through Date.c and Date.d. listInMonth and listByDateTime work out their bounds
 * and delegate to listBetween, and deleteByDateTime does the same through deleteBetween. Each read
 * passes the Date property to builder.b before listing.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.common.TimeUtil;
import com.cylalia.ble.data.manage.database.HealthSpO2Item;
import com.cylalia.ble.data.manage.database.HealthSpO2ItemDao;
import com.cylalia.ble.data.api.base.BatchRecordDao;
import com.cylalia.ble.calendar.WeekDateHelper;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * getDaoSession and the week bound helpers used in listInMonth are not declared here and come from
 * the supertypes.
 */
public class HealthSpO2ItemQuery extends WeekDateHelper implements BatchRecordDao<HealthSpO2Item> {

    /**
     * Stays null until the first getInstance call.
     */
    private static HealthSpO2ItemQuery instance;

    private HealthSpO2ItemQuery() {
    }

    /**
     * Declared synchronized so concurrent first calls share one instance; the private constructor
     * leaves this as the only way to get one.
     */
    public synchronized static HealthSpO2ItemQuery getInstance() {
        if (instance == null) {
            instance = new HealthSpO2ItemQuery();
        }
        return instance;
    }

    /**
     * Looked up anew each call from getDaoSession(); nothing is cached on the instance.
     */
    private HealthSpO2ItemDao getDao() {
        return getDaoSession().getHealthSpO2ItemDao();
    }

    /**
     * Matches on the stored Year field only, so it returns every reading of that year for did.
     */
    @Override
    public List<HealthSpO2Item> listByYear(long did, int year) {
        List<HealthSpO2Item> spO2Items;
        HealthSpO2ItemDao dao = getDao();
        QueryBuilder<HealthSpO2Item> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Year.eq(year)));
        builder.b(HealthSpO2ItemDao.Properties.Date);
        spO2Items = builder.list();
        return spO2Items;
    }

    /**
     * Reads through listBetween over the window from getWeekStartDate to getWeekDate.
     */
    @Override
    public List<HealthSpO2Item> listInMonth(long did, int year, int month) {

        Date start = getWeekStartDate(year, month);
        Date end = getWeekDate(year, month);

        List<HealthSpO2Item> spO2Items;
        spO2Items = listBetween(did, start, end);
        return spO2Items;
    }

    /**
     * Uses the stored Year, Month and Day fields, so a reading with unset or mismatched fields is
     * missed here even when listByDateTime would find it by its Date.
     */
    @Override
    public List<HealthSpO2Item> listByDay(long did, int year, int month, int day) {
        List<HealthSpO2Item> spO2Items;
        HealthSpO2ItemDao dao = getDao();
        QueryBuilder<HealthSpO2Item> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Year.eq(year),
                HealthSpO2ItemDao.Properties.Month.eq(month),
                HealthSpO2ItemDao.Properties.Day.eq(day)));
        builder.b(HealthSpO2ItemDao.Properties.Date);
        spO2Items = builder.list();
        return spO2Items;
    }

    /**
     * TimeUtil.getStartDate and TimeUtil.getEndDate turn year, month and day into the window that
     * listBetween then filters on.
     */
    @Override
    public List<HealthSpO2Item> listByDateTime(long did, int year, int month, int day, int hour, int minute, int second) {

        Date start = TimeUtil.getStartDate(year, month, day);
        Date end = TimeUtil.getEndDate(year, month, day);

        List<HealthSpO2Item> spO2Items;
        spO2Items = listBetween(did, start, end);
        return spO2Items;
    }

    /**
     * did is ANDed ahead of the caller's conditions, so every returned reading has that did.
     */
    @Override
    public List<HealthSpO2Item> listByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        List<HealthSpO2Item> healthSpO2Items;
        HealthSpO2ItemDao dao = getDao();
        QueryBuilder<HealthSpO2Item> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did), cond, condMore));
        builder.b(HealthSpO2ItemDao.Properties.Date);
        healthSpO2Items = builder.list();
        return healthSpO2Items;
    }

    /**
     * Always inserts a new row tagged with did; a null model is skipped.
     */
    @Override
    public void save(long did, HealthSpO2Item model) {
        if (model != null) {
            model.setDId(did);
            getDao().insert(model);
        }
    }

    /**
     * Bulk SQL delete for did within the window. executeDeleteWithoutDetachingEntities keeps
     * loaded HealthSpO2Item objects cached in the identity scope after their rows go.
     */
    @Override
    public void deleteBetween(long did, Date fromDateTime, Date toDateTime) {
        HealthSpO2ItemDao dao = getDao();
        QueryBuilder<HealthSpO2Item> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Date.c(fromDateTime),
                HealthSpO2ItemDao.Properties.Date.d(toDateTime)));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Null or empty lists are skipped. Every element gets did first, then insertInTx writes the
     * whole list in one transaction; a null element throws at setDId before anything is inserted.
     */
    @Override
    public void saveAll(long did, List<HealthSpO2Item> list) {
        if (list != null && list.size() > 0) {
            Iterator<HealthSpO2Item> iterator = list.iterator();
            while (iterator.hasNext()) {
                HealthSpO2Item model = iterator.next();
                model.setDId(did);
            }
            getDao().insertInTx(list);
        }
    }

    /**
     * Calendar-field match on Year and Month, not a Date window like listInMonth.
     */
    @Override
    public List<HealthSpO2Item> listByYearMonth(long did, int year, int month) {
        List<HealthSpO2Item> SpO2Items;
        HealthSpO2ItemDao dao = getDao();
        QueryBuilder<HealthSpO2Item> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Year.eq(year),
                HealthSpO2ItemDao.Properties.Month.eq(month)));
        builder.b(HealthSpO2ItemDao.Properties.Date);
        SpO2Items = builder.list();
        return SpO2Items;
    }

    /**
     * Common path for listInMonth and listByDateTime, whose only work is computing fromDateTime
     * and toDateTime.
     */
    @Override
    public List<HealthSpO2Item> listBetween(long did, Date fromDateTime, Date toDateTime) {
        List<HealthSpO2Item> spO2Items;
        HealthSpO2ItemDao dao = getDao();
        QueryBuilder<HealthSpO2Item> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Date.c(fromDateTime),
                HealthSpO2ItemDao.Properties.Date.d(toDateTime)));
        builder.b(HealthSpO2ItemDao.Properties.Date);
        spO2Items = builder.list();
        return spO2Items;
    }

    /**
     * Removes by the stored Year, Month and Day fields, whereas deleteByDateTime removes by Date
     * value.
     */
    @Override
    public void deleteByDay(long did, int year, int month, int day) {
        HealthSpO2ItemDao dao = getDao();
        QueryBuilder<HealthSpO2Item> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Year.eq(year),
                HealthSpO2ItemDao.Properties.Month.eq(month),
                HealthSpO2ItemDao.Properties.Day.eq(day)));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Same day window as listByDateTime, handed to deleteBetween, so a list call and this delete
     * cover the same rows.
     */
    @Override
    public void deleteByDateTime(long did, int year, int month, int day, int hour, int minute, int second) {
        Date start = TimeUtil.getStartDate(year, month, day);
        Date end = TimeUtil.getEndDate(year, month, day);

        deleteBetween(did, start, end);
    }

    /**
     * Checks only for null. greenDAO finds the row by the entity's key, so the reading must
     * already carry its key.
     */
    @Override
    public void update(long dId, HealthSpO2Item healthSpO2Item) {
        if (healthSpO2Item != null) {
            healthSpO2Item.setDId(dId);
            getDao().update(healthSpO2Item);
        }
    }

    /**
     * Tags each reading with dId and updates them all in one updateInTx transaction; null or empty
     * lists do nothing.
     */
    @Override
    public void updateAll(long dId, List<HealthSpO2Item> healthSpO2Items) {
        if (healthSpO2Items != null && healthSpO2Items.size() > 0) {
            Iterator<HealthSpO2Item> iterator = healthSpO2Items.iterator();
            while (iterator.hasNext()) {
                HealthSpO2Item model = iterator.next();
                model.setDId(dId);
            }
            getDao().updateInTx(healthSpO2Items);
        }
    }
}
