/*
 * Query source for blood oxygen detail rows that span a from-to date pair. It binds the base data
 * source to its greenDAO DAO, filters by default on the current user id, and builds device, date
 * and merge conditions.
 */
package com.lanmenix.iot.common.db.data.bloodoxgen;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class BloodOxygenDetailSource extends BaseDBDataSource<BloodOxgenDetailDomain> {


    @Override
    public AbstractDao<BloodOxgenDetailDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getBloodOxgenDetailDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> list = new ArrayList<>();
        list.add(BloodOxgenDetailDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return list;
    }

    public static WhereCondition deviceCondition(String deviceId) {
        return BloodOxgenDetailDomainDao.Properties.DeviceId.eq((Object) deviceId);
    }

    /**
     * From and end dates are matched exactly rather than as a range, so a row covering 100 to 200
     * is found only when both of those values are given.
     */
    public static WhereCondition fromDateCondition(long fromDate) {
        return BloodOxgenDetailDomainDao.Properties.FromDate.eq(fromDate);
    }

    public static WhereCondition endDateCondition(long endDate) {
        return BloodOxgenDetailDomainDao.Properties.EndDate.eq(endDate);
    }

    public static WhereCondition mergedDataCondition() {
        return BloodOxgenDetailDomainDao.Properties.IsMergeData.eq(1);
    }

    public static OrWhereCondition deviceOrMergedCondition(String deviceId) {
        // True for rows of this device, or for any row whose IsMergeData is 1.
        return or(deviceCondition(deviceId), mergedDataCondition());
    }


}
