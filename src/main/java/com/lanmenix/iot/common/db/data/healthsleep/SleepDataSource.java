/*
 * Describes the sleep summary table to the shared database data source. It hands back the greenDAO
 * DAO from the current session and supplies a default condition on the current user's id. Its
 * static builders make the where and order conditions that SleepDataSourceHelper puts into query
 * lists. Each builder is a single equality test except byDeviceOrMerged, which joins two of them
 * with OR.
 */
package com.lanmenix.iot.common.db.data.healthsleep;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class SleepDataSource extends BaseDBDataSource<HealthSleepDomain> {

    @Override
    public AbstractDao<HealthSleepDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getHealthSleepDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditions = new ArrayList<>();
        // The user id is read afresh and a new list is built on each call, so a change of user
        // shows up in the next condition set.
        conditions.add(HealthSleepDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId()));
        return conditions;
    }

    public static WhereCondition byDate(long date) {
        return HealthSleepDomainDao.Properties.Date.eq(date);
    }

    public static WhereCondition byDeviceId(String deviceId) {
        return HealthSleepDomainDao.Properties.DeviceId.eq(deviceId);
    }

    public static WhereCondition mergedOnly() {
        return HealthSleepDomainDao.Properties.IsMergeData.eq(1);
    }

    /**
     * Matches rows of this device or any row with IsMergeData 1, so a query for device A also
     * returns a merged row stored under another device id.
     */
    public static OrWhereCondition byDeviceOrMerged(String deviceId) {
        return or(byDeviceId(deviceId), mergedOnly());
    }

    /**
     * Puts the newest date first; getLatestByDeviceId pairs it with limit(1) to keep only the
     * latest record.
     */
    public static OrderDescCondition orderByDateDesc() {
        return new OrderDescCondition(HealthSleepDomainDao.Properties.Date);
    }

    public static WhereCondition byUpload(int upload) {
        return HealthSleepDomainDao.Properties.Upload.eq(upload);
    }

    public static WhereCondition bySleepEndedHour(int sleepEndedH) {
        return HealthSleepDomainDao.Properties.SleepEndedTimeH.eq(sleepEndedH);
    }

    public static WhereCondition bySleepEndedMinute(int sleepEndedM) {
        return HealthSleepDomainDao.Properties.SleepEndedTimeM.eq(sleepEndedM);
    }
}
