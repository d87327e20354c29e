/*
 * Query source for daily blood oxygen rows that binds the base data source to its greenDAO DAO and
 * by default filters on the current user id. It builds the device, date, upload, merge and
 * ordering conditions that the helper combines.
 */
package com.lanmenix.iot.common.db.data.bloodoxgen;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class BloodOxgenDataSource extends BaseDBDataSource<BloodOxgenDomain> {


    @Override
    public AbstractDao<BloodOxgenDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getBloodOxgenDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> list = new ArrayList<>();
        list.add(BloodOxgenDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return list;
    }

    public static WhereCondition deviceCondition(String deviceId) {
        return BloodOxgenDomainDao.Properties.DeviceId.eq((Object) deviceId);
    }

    public static WhereCondition dateCondition(long date) {
        return BloodOxgenDomainDao.Properties.Date.eq(date);
    }

    public static WhereCondition uploadCondition(int upload) {
        return BloodOxgenDomainDao.Properties.Upload.eq(upload);
    }

    /**
     * Sorts by the Date column, newest first; the helper pairs it with limit(1) to take only the
     * latest row.
     */
    public static OrderDescCondition orderByDateDesc() {
        return new OrderDescCondition(BloodOxgenDomainDao.Properties.Date);
    }

    public static WhereCondition mergedDataCondition() {
        // Matches rows whose IsMergeData column equals 1, whatever their device id.
        return BloodOxgenDomainDao.Properties.IsMergeData.eq(1);
    }

    public static OrWhereCondition deviceOrMergedCondition(String deviceId) {
        // Matches a row when its device id equals deviceId or it is merged data; for example, a
        // merged row stored under another device still matches.
        return or(deviceCondition(deviceId), mergedDataCondition());
    }
}
