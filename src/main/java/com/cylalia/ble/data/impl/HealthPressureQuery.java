/*
 * Reads and writes HealthPressure blood-pressure records through greenDAO, and every query filters
 * on the device id passed as did. One lazily created instance fetches its HealthPressureDao from
 * getDaoSession() on each call and keeps no query state between calls. Reads match either the
 * stored Year/Month/Day fields, a Date window, or caller conditions, and each read passes the Date
 * property to builder.b before running. save inserts only when findByDay finds no row for that did
 * and day; otherwise it updates the found row in place.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.data.manage.database.HealthPressure;
import com.cylalia.ble.data.manage.database.HealthPressureDao;
import com.cylalia.ble.data.api.base.RecordDao;
import com.cylalia.ble.calendar.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * getDaoSession, getWeekStartDate and getWeekDate are not declared here and come from the
 * supertypes.
 */
public class HealthPressureQuery extends WeekDateHelper implements RecordDao<HealthPressure> {

    /**
     * Stays null until the first getInstance call.
     */
    private static HealthPressureQuery instance;

    private HealthPressureQuery() {
    }

    /**
     * Declared synchronized so two threads making the first call at once cannot build two
     * instances; the private constructor leaves this as the only way to get one.
     */
    public synchronized static HealthPressureQuery getInstance() {
        if (instance == null) {
            instance = new HealthPressureQuery();
        }
        return instance;
    }

    /**
     * Fetched anew on every call rather than cached, so each query uses whatever session
     * getDaoSession() returns at that moment.
     */
    private HealthPressureDao getDao() {
        return getDaoSession().getHealthPressureDao();
    }

    /**
     * greenDAO's unique() returns null when nothing matches and throws when more than one row
     * matches. Duplicate rows for one did and day therefore make this method, and save which calls
     * it, fail.
     */
    @Override
    public HealthPressure findByDay(long did, int year, int month, int day) {

        HealthPressure HealthPressure;
        HealthPressureDao dao = getDao();
        QueryBuilder<HealthPressure> builder = dao.queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                HealthPressureDao.Properties.Year.eq(year),
                HealthPressureDao.Properties.Month.eq(month),
                HealthPressureDao.Properties.Day.eq(day)));
        builder.b(HealthPressureDao.Properties.Date);
        HealthPressure = builder.unique();

        return HealthPressure;
    }

    @Override
    public List<HealthPressure> listByYear(long did, int year) {

        List<HealthPressure> healthPressureList;
        HealthPressureDao dao = getDao();
        QueryBuilder<HealthPressure> builder = dao.queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                HealthPressureDao.Properties.Year.eq(year)));
        builder.b(HealthPressureDao.Properties.Date);
        healthPressureList = builder.list();

        return healthPressureList;
    }

    /**
     * Filters on the Date column between bounds from getWeekStartDate and getWeekDate, where
     * listByYearMonth matches the stored Year and Month fields.
     */
    @Override
    public List<HealthPressure> listInMonth(long did, int year, int month) {

        Date start = getWeekStartDate(year, month);
        Date end = getWeekDate(year, month);

        List<HealthPressure> healthPressureList;
        HealthPressureDao dao = getDao();
        QueryBuilder<HealthPressure> builder = dao.queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                HealthPressureDao.Properties.Date.c(start),
                HealthPressureDao.Properties.Date.d(end)));
        builder.b(HealthPressureDao.Properties.Date);
        healthPressureList = builder.list();

        return healthPressureList;
    }

    /**
     * did is ANDed ahead of the caller's conditions, so every returned row has that did whatever
     * cond and condMore contain.
     */
    @Override
    public List<HealthPressure> listByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        List<HealthPressure> healthPressureList;
        HealthPressureDao dao = getDao();
        QueryBuilder<HealthPressure> builder = dao.queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did), cond, condMore));
        builder.b(HealthPressureDao.Properties.Date);
        healthPressureList = builder.list();
        return healthPressureList;
    }

    /**
     * A null model is ignored. The model's year, month and day must be set, because the
     * existing-row lookup reads them.
     */
    @Override
    public void save(long did, HealthPressure model) {
        if (model == null) {
            return;
        }
        HealthPressure healthPressure = findByDay(did, model.getYear(), model.getMonth(), model.getDay());
        if (healthPressure == null) {
            model.setDId(did);
            getDao().insert(model);
        } else {
            // Copying the found id is what lets update act, since update skips a model whose id is
            // null. For example, if a row with id 12 exists for did 3 on the model's day, the
            // model takes id 12 and overwrites that row.
            model.setId(healthPressure.getId());
            update(did, model);
        }
    }

    @Override
    public List<HealthPressure> listByYearMonth(long did, int year, int month) {
        List<HealthPressure> healthPressureList;
        HealthPressureDao dao = getDao();
        QueryBuilder<HealthPressure> builder = dao.queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                HealthPressureDao.Properties.Year.eq(year),
                HealthPressureDao.Properties.Month.eq(month)));
        builder.b(HealthPressureDao.Properties.Date);
        healthPressureList = builder.list();
        return healthPressureList;
    }

    /**
     * Runs a bulk SQL delete. executeDeleteWithoutDetachingEntities leaves already loaded
     * HealthPressure objects in the session's identity scope, so they remain in memory after their
     * rows are gone.
     */
    @Override
    public void deleteByDay(long did, int year, int month, int day) {
        HealthPressureDao dao = getDao();
        QueryBuilder<HealthPressure> builder = dao.queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                HealthPressureDao.Properties.Year.eq(year),
                HealthPressureDao.Properties.Month.eq(month),
                HealthPressureDao.Properties.Day.eq(day)));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Null models and models without an id are skipped without error. DId is overwritten with dId
     * before greenDAO updates the row by its key.
     */
    @Override
    public void update(long dId, HealthPressure healthPressure) {
        if (healthPressure != null && healthPressure.getId() != null) {
            healthPressure.setDId(dId);
            getDao().update(healthPressure);
        }
    }
}
