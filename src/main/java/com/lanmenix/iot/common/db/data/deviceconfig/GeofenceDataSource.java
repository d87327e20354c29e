/*
 * Binds the base data source to the geofence DAO and builds conditions on the geofence id. It
 * overrides no defaultConditions, so unlike the other sources it adds no user-id condition.
 */
package com.lanmenix.iot.common.db.data.deviceconfig;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.domain.GeofenceInfoDomainDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class GeofenceDataSource extends BaseDBDataSource<GeofenceInfoDomain> {

    @Override
    public AbstractDao<GeofenceInfoDomain, ?> getDao() {
        return DongHaDao.getInstance().getSession().getGeofenceInfoDomainDao();
    }

    static WhereCondition byId(String id) {
        return GeofenceInfoDomainDao.Properties.Id.eq((Object) id);
    }

    static WhereCondition idNotNull() {
        // Matches every row that has an id; queryAll lists geofences through it.
        return GeofenceInfoDomainDao.Properties.Id.isNotNull();
    }
}
