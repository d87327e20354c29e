/*
 * Query support for daily heart-rate records. It supplies the DAO from the shared DongHaDao
 * session and limits default conditions to the current user. It also offers condition builders for
 * device, date, upload flag, heart type, merged data and date-descending order, which the helper
 * combines into lookups and deletes.
 */
package com.lanmenix.iot.common.db.data.healthheartrate;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class HeartRateDateSource extends BaseDBDataSource<HealthHeartRateDomain> {

    @Override
    public AbstractDao<HealthHeartRateDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getHealthHeartRateDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        // The user id is read from BusImpl each time conditions are built.
        List<WhereCondition> where = new ArrayList<>();
        where.add(HealthHeartRateDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return where;
    }

    public static WhereCondition byDeviceId(String deviceId) {
        return HealthHeartRateDomainDao.Properties.DeviceId.eq((Object) deviceId);
    }

    public static WhereCondition byDate(long date) {
        return HealthHeartRateDomainDao.Properties.Date.eq(date);
    }

    public static WhereCondition byUpload(int upload) {
        return HealthHeartRateDomainDao.Properties.Upload.eq(upload);
    }

    public static WhereCondition byHeartType(int heartType) {
        WhereCondition condition;
        //0和1按同一类型查询
        if (heartType == 0 || heartType == 1) {
            condition = HealthHeartRateDomainDao.Properties.HeartType.in(new Object[]{0, 1});
        } else {
            condition = HealthHeartRateDomainDao.Properties.HeartType.in(new Object[]{heartType});
        }
        return condition;
    }

    public static OrderDescCondition orderByDateDesc() {
        return new OrderDescCondition(HealthHeartRateDomainDao.Properties.Date);
    }

    public static WhereCondition onlyMergedData() {
        return HealthHeartRateDomainDao.Properties.IsMergeData.eq(1);
    }

    /**
     * Matches this device's rows or any row flagged IsMergeData = 1, so merged rows are found and
     * replaced together with device rows.
     */
    public static OrWhereCondition byDeviceIdOrMerged(String deviceId) {
        return or(byDeviceId(deviceId), onlyMergedData());
    }
}
