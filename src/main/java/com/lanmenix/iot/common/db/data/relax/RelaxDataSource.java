/*
 * Gives the relax table's data source its greenDAO DAO, taken from the DongHaDao session, and a
 * default condition on the current user id. Static builders turn a device id, date or upload flag
 * into equality conditions, and also give a newest-first date order and a merged-data test.
 * RelaxDataSourceHelper combines these into condition lists.
 */
package com.lanmenix.iot.common.db.data.relax;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.RelaxDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 类描述：舒张DataSourcE
 *
 */
public class RelaxDataSource extends BaseDBDataSource<RelaxDomain> {

    @Override
    public AbstractDao<RelaxDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getRelaxDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditions = new ArrayList<>();
        // The user id is read from BusImpl on each call, so a change of user shows up in the next
        // condition list built.
        conditions.add(RelaxDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId()));
        return conditions;
    }

    public static WhereCondition whereDeviceId(String deviceId) {
        return RelaxDomainDao.Properties.DeviceId.eq(deviceId);
    }

    public static WhereCondition whereDate(long date) {
        return RelaxDomainDao.Properties.Date.eq(date);
    }

    public static WhereCondition whereUpload(int upload) {
        return RelaxDomainDao.Properties.Upload.eq(upload);
    }

    public static OrderDescCondition orderByDateDesc() {
        return new OrderDescCondition(RelaxDomainDao.Properties.Date);
    }

    /**
     * MergeData: 合并数据
     */
    public static WhereCondition whereMergeData() {
        return RelaxDomainDao.Properties.IsMergeData.eq(1);
    }

    /**
     * Matches this device's rows or any row with IsMergeData 1 from any device, so merged data is
     * found alongside each device's own rows.
     */
    static OrWhereCondition whereDeviceOrMerged(String deviceId) {
        return or(whereDeviceId(deviceId), whereMergeData());
    }
}
