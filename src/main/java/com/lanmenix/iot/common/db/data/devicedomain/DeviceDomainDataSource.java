/*
 * Connects device records to a greenDAO table through BaseDBDataSource. getDao returns the
 * session's DeviceDomain DAO, and defaultConditions returns a filter on the current user id.
 * getMacAddressCondition builds the single-device match that callers pass in for updates and
 * deletes.
 */
package com.lanmenix.iot.common.db.data.devicedomain;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.DeviceDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class DeviceDomainDataSource extends BaseDBDataSource<DeviceDomain> {

    @Override
    public AbstractDao<DeviceDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getDeviceDomainDao();
    }


    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditions = new ArrayList<>();
        // The user id is read again each time this method runs, so the filter follows whichever
        // user is current at that moment.
        conditions.add(DeviceDomainDao.Properties.UserId.eq(BusImpl.getInstance().getUserId()));
        return conditions;
    }


    public static WhereCondition getMacAddressCondition(String macAddress) {
        return DeviceDomainDao.Properties.MacAddress.eq(macAddress);
    }
}
