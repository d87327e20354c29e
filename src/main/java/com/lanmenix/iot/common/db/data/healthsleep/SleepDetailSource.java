/*
 * Describes the sleep detail table to the shared database data source: its greenDAO DAO, a default
 * condition on the current user's id, and static equality builders for device, from date, end date
 * and the merged flag. SleepDetailSourceHelper combines these so that a detail row is found by its
 * exact FromDate and EndDate together with the device-or-merged test.
 */
package com.lanmenix.iot.common.db.data.healthsleep;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.SleepDetailDomain;
import com.lanmenix.iot.common.domain.SleepDetailDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class SleepDetailSource extends BaseDBDataSource<SleepDetailDomain> {

    @Override
    public AbstractDao<SleepDetailDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getSleepDetailDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(SleepDetailDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId()));
        return conditions;
    }

    public static WhereCondition byDeviceId(String deviceId) {
        return SleepDetailDomainDao.Properties.DeviceId.eq(deviceId);
    }

    public static WhereCondition byFromDate(long fromDate) {
        return SleepDetailDomainDao.Properties.FromDate.eq(fromDate);
    }

    public static WhereCondition byEndDate(long endDate) {
        return SleepDetailDomainDao.Properties.EndDate.eq(endDate);
    }

    public static WhereCondition mergedOnly() {
        return SleepDetailDomainDao.Properties.IsMergeData.eq(1);
    }

    /**
     * Package-private, so only code in this package can build it. It matches this device's rows or
     * any row with IsMergeData 1.
     */
    static OrWhereCondition byDeviceOrMerged(String deviceId) {
        return or(byDeviceId(deviceId), mergedOnly());
    }
}
