/*
 * Binds the base data source to the event reminder DAO from the shared session and builds the
 * conditions its helper passes. Default conditions restrict rows to the current user's id. The
 * static factories match by device id or by event id; the helper's upserts and single deletes use
 * the event id as the key.
 */
package com.lanmenix.iot.common.db.data.deviceconfig;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.domain.EventRemindDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class EventRemindDataSource extends BaseDBDataSource<EventRemindDomain> {

    @Override
    public AbstractDao<EventRemindDomain, ?> getDao() {
        return DongHaDao.getInstance().getSession().getEventRemindDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditionList = new ArrayList<>();
        // The user id is read from BusImpl on each call, so queries follow whichever user is
        // current at that moment.
        conditionList.add(EventRemindDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return conditionList;
    }

    static WhereCondition byDeviceId(String deviceId) {
        return EventRemindDomainDao.Properties.DeviceId.eq((Object) deviceId);
    }

    static WhereCondition byEventId(Long eventId) {
        return EventRemindDomainDao.Properties.MEventId.eq(eventId);
    }
}
