/*
 * Defines the greenDAO data source for alarm reminder rows and the conditions its helper builds.
 * It binds the base data source to the alarm remind DAO from the shared session and adds a
 * current-user condition through defaultConditions. Static factories build matches on device id,
 * alarm id and alarm index.
 */
package com.lanmenix.iot.common.db.data.deviceconfig;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.domain.AlarmRemindDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class AlarmRemindDataSource extends BaseDBDataSource<AlarmRemindDomain> {

    @Override
    public AbstractDao<AlarmRemindDomain, ?> getDao() {
        return DongHaDao.getInstance().getSession().getAlarmRemindDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        // A new list is built on each call, and the user id is read from BusImpl at that moment,
        // so a change of user shows in the next query.
        List<WhereCondition> conditionList = new ArrayList<>();
        conditionList.add(AlarmRemindDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return conditionList;
    }

    static WhereCondition byDeviceId(String deviceId) {
        return AlarmRemindDomainDao.Properties.DeviceId.eq((Object) deviceId);
    }

    static WhereCondition byAlarmId(Long alarmId) {
        return AlarmRemindDomainDao.Properties.MAlarmId.eq(alarmId);
    }

    static WhereCondition byAlarmIndex(int alarmIndex) {
        return AlarmRemindDomainDao.Properties.MAlarmIndex.eq(alarmIndex);
    }
}
