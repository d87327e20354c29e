/*
 * Binds sport history records to their greenDAO table and builds query conditions for them.
 * defaultConditions restricts rows to the current user's id, read from BusImpl each time it is
 * called. The companion factories add equality on date or device id. dateIsNull selects rows with
 * no date, and SportHistoryDataSourceHelper.findLatest relies on it.
 */
package com.lanmenix.iot.common.db.data.healthsport

import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.dao.DongHaDao
import com.lanmenix.iot.common.db.BaseDBDataSource
import com.lanmenix.iot.common.domain.EventRemindDomainDao
import com.lanmenix.iot.common.domain.SportHistoryDomain
import com.lanmenix.iot.common.domain.SportHistoryDomainDao
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.query.WhereCondition

class SportHistoryDataSource : BaseDBDataSource<SportHistoryDomain>() {
    override fun getDao(): AbstractDao<SportHistoryDomain, *> =
        DongHaDao.getInstance().daoSession.sportHistoryDomainDao

    override fun defaultConditions(): List<WhereCondition> {
        val list = ArrayList<WhereCondition>()
        list.add(SportHistoryDomainDao.Properties.UserId.eq(BusImpl.getInstance().userId))
        return list
    }

    companion object {

        fun byDate(date:String):WhereCondition{
            return SportHistoryDomainDao.Properties.Date.eq(date)
        }

        /**
         * Matches rows whose Date column is SQL NULL; an empty string is a different value and
         * does not match.
         */
        fun dateIsNull():WhereCondition{
            return SportHistoryDomainDao.Properties.Date.isNull
        }

        /**
         * Matches the given value against DeviceId.
         */
        fun byDeviceId(deviceId:String):WhereCondition{
            return SportHistoryDomainDao.Properties.DeviceId.eq(deviceId)
        }

    }

}
