/*
 * Binds the base data source to the device configuration DAO from the shared session and supplies
 * the conditions the helper uses. Default conditions match the current user's id. byDeviceId
 * builds the per-device match that the helper uses as the key for its upserts.
 */
package com.lanmenix.iot.common.db.data.deviceconfig;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.DeviceConfigDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class DeviceConfigDataSource extends BaseDBDataSource<DeviceConfigDomain> {

    @Override
    public AbstractDao<DeviceConfigDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getDeviceConfigDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditionList = new ArrayList<>();
        // The user id is read from BusImpl on every call, so the condition follows the user signed
        // in at query time.
        conditionList.add(DeviceConfigDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return conditionList;
    }

    static WhereCondition byDeviceId(String deviceId) {
        return DeviceConfigDomainDao.Properties.DeviceId.eq((Object) deviceId);
    }
}
