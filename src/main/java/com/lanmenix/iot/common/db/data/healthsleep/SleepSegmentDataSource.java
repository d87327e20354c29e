/*
 * Describes the sleep segment table to the shared database data source: its greenDAO DAO, a
 * default condition on the current user's id, and static builders for date, device, segment
 * number, the merged flag and ascending segment order. Together, date, the device-or-merged test
 * and the segment number pick out one segment, and orderBySegmentAsc returns segments by rising
 * segment number.
 */
package com.lanmenix.iot.common.db.data.healthsleep;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.HealthSleepSegmentDomain;
import com.lanmenix.iot.common.domain.HealthSleepSegmentDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class SleepSegmentDataSource extends BaseDBDataSource<HealthSleepSegmentDomain> {
    @Override
    public AbstractDao<HealthSleepSegmentDomain, ?> getDao() {
        return DongHaDao.getInstance().getSession().getHealthSleepSegmentDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(HealthSleepSegmentDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId()));
        return conditions;
    }

    public static WhereCondition byDate(long date) {
        return HealthSleepSegmentDomainDao.Properties.Date.eq(date);
    }

    public static WhereCondition byDeviceId(String deviceId) {
        return HealthSleepSegmentDomainDao.Properties.DeviceId.eq(deviceId);
    }

    public static WhereCondition bySegment(int segment) {
        return HealthSleepSegmentDomainDao.Properties.Segment.eq(segment);
    }

    public static OrderAscCondition orderBySegmentAsc() {
        return new OrderAscCondition(HealthSleepSegmentDomainDao.Properties.Segment);
    }

    public static WhereCondition mergedOnly() {
        return HealthSleepSegmentDomainDao.Properties.IsMergeData.eq(1);
    }

    /**
     * Package-private. It matches this device's segments or any segment with IsMergeData 1, so
     * merged segments show up under every device id.
     */
    static OrWhereCondition byDeviceOrMerged(String deviceId) {
        return or(byDeviceId(deviceId), mergedOnly());
    }
}
