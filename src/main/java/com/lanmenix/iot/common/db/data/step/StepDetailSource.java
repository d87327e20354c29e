/*
 * Defines how step-detail rows are reached through greenDAO: the DAO from the DongHaDao session, a
 * default condition on the current user, and equality conditions on device, FromDate and EndDate.
 * StepDetailSourceHelper combines these to find the one row for an exact time range.
 */
package com.lanmenix.iot.common.db.data.step;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.StepDetailDomain;
import com.lanmenix.iot.common.domain.StepDetailDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 类描述：步数详情 DateSource
 *
 */
class StepDetailSource extends BaseDBDataSource<StepDetailDomain> {

    @Override
    public AbstractDao<StepDetailDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getStepDetailDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(StepDetailDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId()));
        return conditions;
    }

    public static WhereCondition whereDeviceId(String deviceId) {
        return StepDetailDomainDao.Properties.DeviceId.eq(deviceId);
    }

    public static WhereCondition whereFromDate(long fromDate) {
        return StepDetailDomainDao.Properties.FromDate.eq(fromDate);
    }

    public static WhereCondition whereEndDate(long endDate) {
        return StepDetailDomainDao.Properties.EndDate.eq(endDate);
    }

    /**
     * MergeData: 合并数据
     */
    static WhereCondition whereMergeData() {
        // A row with IsMergeData 1 counts as merged, whatever its device.
        return StepDetailDomainDao.Properties.IsMergeData.eq(1);
    }

    static OrWhereCondition whereDeviceOrMerged(String deviceId) {
        // Matches this device's own rows or any merged row; for example, device A's rows and a
        // merged row from device B both match whereDeviceOrMerged for A.
        return or(whereDeviceId(deviceId), whereMergeData());
    }
}
