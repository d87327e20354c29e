/*
 * Defines how stress index detail rows are read from the greenDAO session and builds the
 * conditions that StressIndexDetailSourceHelper combines. These are equality on device id, start
 * date and end date, plus a filter that accepts a device's rows or merged rows. The data source
 * limits rows to the current user.
 */
package com.lanmenix.iot.common.db.data.stressindex;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.StressIndexDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDetailDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class StressIndexDetailSource extends BaseDBDataSource<StressIndexDetailDomain> {
    @Override
    public AbstractDao<StressIndexDetailDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getStressIndexDetailDomainDao();
    }

    /**
     * Reads the user id from BusImpl on each call, so the restriction follows whichever user is
     * signed in at query time.
     */
    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> options = new ArrayList<>();
        options.add(StressIndexDetailDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId()));
        return options;
    }

    public static WhereCondition byDeviceId(String deviceId) {
        return StressIndexDetailDomainDao.Properties.DeviceId.eq(deviceId);
    }

    public static WhereCondition byFromDate(long date) {
        return StressIndexDetailDomainDao.Properties.FromDate.eq(date);
    }

    public static WhereCondition byEndDate(long date) {
        return StressIndexDetailDomainDao.Properties.EndDate.eq(date);
    }

    public static WhereCondition mergedDataCondition() {
        return StressIndexDetailDomainDao.Properties.IsMergeData.eq(1);
    }

    /**
     * For device "A" this matches A's rows and every row whose merge flag is 1, whatever its
     * device.
     */
    public static OrWhereCondition byDeviceIdOrMerged(String deviceId) {
        return or(byDeviceId(deviceId), mergedDataCondition());
    }
}
