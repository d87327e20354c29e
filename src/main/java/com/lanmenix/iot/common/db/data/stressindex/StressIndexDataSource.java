/*
 * Defines how stress index rows are read from the greenDAO session and supplies the condition
 * builders that StressIndexDataSourceHelper combines into queries. The data source limits rows to
 * the current user. The static factories build equality conditions on single columns, a descending
 * date order and a filter that accepts either a device or merged rows.
 */
package com.lanmenix.iot.common.db.data.stressindex;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.domain.StressIndexDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class StressIndexDataSource extends BaseDBDataSource<StressIndexDomain> {
    @Override
    public AbstractDao<StressIndexDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getStressIndexDomainDao();
    }

    /**
     * Builds a new list on each call and reads the user id from BusImpl at that moment, so after a
     * user switch the next query filters on the new user.
     */
    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> options =new ArrayList<>();
        options.add(StressIndexDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId()));
        return options;
    }

    public static WhereCondition byDeviceId(String deviceId) {
        return StressIndexDomainDao.Properties.DeviceId.eq(deviceId);
    }

    public static WhereCondition byDate(long date) {
        return StressIndexDomainDao.Properties.Date.eq(date);
    }

    public static WhereCondition byUpload(int uploaded) {
        return StressIndexDomainDao.Properties.Upload.eq(uploaded);
    }

    public static OrderDescCondition orderByDateDesc() {
        return new OrderDescCondition(StressIndexDomainDao.Properties.Date);
    }

    public static WhereCondition mergedDataCondition() {
        return StressIndexDomainDao.Properties.IsMergeData.eq(1);
    }

    /**
     * Matches rows whose device id equals the argument or whose merge flag is 1. For device "A",
     * A's own rows and merged rows from any device both match.
     */
    public static OrWhereCondition byDeviceIdOrMerged(String deviceId) {
        return or(byDeviceId(deviceId), mergedDataCondition());
    }
}
