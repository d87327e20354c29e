/*
 * Builds the greenDAO data source for health sport rows and the static WhereCondition pieces that
 * HealthSportDataSourceHelper combines into queries. Rows are scoped to the current user through
 * defaultConditions, and every other filter comes from the static builders.
 */
package com.lanmenix.iot.common.db.data.healthsport;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.HealthSportDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 健康运动数据
 */
class HealthSportDataSource extends BaseDBDataSource<HealthSportDomain> {

    @Override
    public AbstractDao<HealthSportDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getHealthSportDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> condition = new ArrayList<>();
        // The user id is read from BusImpl each time this method runs, not cached in the data
        // source.
        condition.add(HealthSportDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return condition;
    }

    static WhereCondition whereDateBetween(long startDate, long endDate) {
        // SQL BETWEEN includes both bounds, so rows dated exactly startDate or endDate match.
        return HealthSportDomainDao.Properties.Date.between(startDate, endDate);
    }

    static WhereCondition whereDate(long date) {
        return HealthSportDomainDao.Properties.Date.eq(date);
    }

    static WhereCondition whereDeviceId(String deviceId) {
        return HealthSportDomainDao.Properties.DeviceId.eq((Object) deviceId);
    }

    static WhereCondition whereMergedData() {
        // A merged row is one whose IsMergeData column equals 1.
        return HealthSportDomainDao.Properties.IsMergeData.eq(1);
    }

    static WhereCondition whereUploadStatus(int uploadStatus) {
        return HealthSportDomainDao.Properties.Upload.eq(uploadStatus);
    }

    /**
     * Matches rows of this device together with any merged row. The upsert uses it so that writing
     * a day replaces either kind.
     */
    static BaseDBDataSource.OrWhereCondition whereDeviceOrMerged(String deviceId) {
        return or(whereDeviceId(deviceId), whereMergedData());
    }
}
