/*
 * Keeps HealthSleep summaries per device id and day in greenDAO, keyed by SleepDataId. save looks
 * the day up with findByDay, then either inserts the model or copies the found SleepDataId onto it
 * and updates that row. Reads filter on did plus the stored Year/Month/Day fields, a Date window,
 * or caller conditions. No method here calls builder.b, so lists come back in whatever order the
 * query yields.
 */
package com.cylalia.ble.data.impl;

import com.cylalia.ble.data.manage.database.HealthSleep;
import com.cylalia.ble.data.manage.database.HealthSleepDao;
import com.cylalia.ble.data.api.SleepDao;
import com.cylalia.ble.calendar.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * getDaoSession and the week bound helpers are not declared here and come from the supertypes.
 */
public class HealthSleepQuery extends WeekDateHelper implements SleepDao {

    private static HealthSleepQuery instance;

    private HealthSleepQuery() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public synchronized static HealthSleepQuery getInstance() {
        if (instance == null) {
            instance = new HealthSleepQuery();
        }
        return instance;
    }

    private HealthSleepDao getDao() {
        return getDaoSession().getHealthSleepDao();
    }

    /**
     * unique() returns null when no row matches and throws when several rows match, so two
     * summaries for one did and day break this method and save.
     */
    @Override
    public HealthSleep findByDay(long did, int year, int month, int day) {

        HealthSleep healthSleep;
        HealthSleepDao dao = getDao();
        QueryBuilder<HealthSleep> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                HealthSleepDao.Properties.Year.eq(year),
                HealthSleepDao.Properties.Month.eq(month),
                HealthSleepDao.Properties.Day.eq(day)));
        healthSleep = builder.unique();

        return healthSleep;
    }

    @Override
    public List<HealthSleep> listByYear(long did, int year) {

        List<HealthSleep> healthSleepList;
        HealthSleepDao dao = getDao();
        QueryBuilder<HealthSleep> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                HealthSleepDao.Properties.Year.eq(year)));
        healthSleepList = builder.list();

        return healthSleepList;
    }

    /**
     * The window bounds come from getWeekStartDate and getWeekDate and are applied to the Date
     * column through Date.c and Date.d.
     */
    @Override
    public List<HealthSleep> listInMonth(long did, int year, int month) {

        Date start = getWeekStartDate(year, month);
        Date end = getWeekDate(year, month);

        List<HealthSleep> healthSleepList;
        HealthSleepDao dao = getDao();
        QueryBuilder<HealthSleep> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                HealthSleepDao.Properties.Date.c(start),
                HealthSleepDao.Properties.Date.d(end)));
        healthSleepList = builder.list();

        return healthSleepList;
    }


    /**
     * The did condition always leads, so every returned row belongs to did whatever extra
     * conditions are passed.
     */
    @Override
    public List<HealthSleep> listByConditions(long did, WhereCondition cond, WhereCondition... condMore) {

        List<HealthSleep> healthSleepList;
        HealthSleepDao dao = getDao();
        QueryBuilder<HealthSleep> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did), cond, condMore));
        healthSleepList = builder.list();

        return healthSleepList;
    }

    /**
     * A null model is ignored. year, month and day on the model drive the lookup, so they must be
     * set before calling.
     */
    @Override
    public void save(long did, HealthSleep model) {
        if (model == null) {
            return;
        }
        HealthSleep healthSleep = findByDay(did, model.getYear(), model.getMonth(), model.getDay());
        if (healthSleep == null) {
            model.setDId(did);
            getDao().insert(model);
        } else {
            // Without this copy, update would see a null SleepDataId and do nothing. For example,
            // if the day's stored row has SleepDataId 40, the model takes 40 and replaces that
            // row's values.
            model.setSleepDataId(healthSleep.getSleepDataId());
            update(did, model);
        }
    }

    @Override
    public List<HealthSleep> listByYearMonth(long did, int year, int month) {

        List<HealthSleep> healthSleepList;
        HealthSleepDao dao = getDao();
        QueryBuilder<HealthSleep> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                HealthSleepDao.Properties.Year.eq(year),
                HealthSleepDao.Properties.Month.eq(month)));
        healthSleepList = builder.list();

        return healthSleepList;
    }


    /**
     * Bulk SQL delete that leaves already loaded HealthSleep objects in the identity scope.
     */
    @Override
    public void deleteByDay(long did, int year, int month, int day) {
        HealthSleepDao dao = getDao();
        QueryBuilder<HealthSleep> builder = dao.queryBuilder();
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                HealthSleepDao.Properties.Year.eq(year),
                HealthSleepDao.Properties.Month.eq(month),
                HealthSleepDao.Properties.Day.eq(day)));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Skips null models and models without a SleepDataId, then overwrites DId with dId before
     * greenDAO updates the row by that key.
     */
    @Override
    public void update(long dId, HealthSleep healthSleep) {
        if (healthSleep != null && healthSleep.getSleepDataId() != null) {
            healthSleep.setDId(dId);
            getDao().update(healthSleep);
        }
    }

}
