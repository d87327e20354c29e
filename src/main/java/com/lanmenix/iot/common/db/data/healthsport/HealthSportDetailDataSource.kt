/*
 * Binds sport history detail records to their greenDAO table through BaseDBDataSource and builds
 * the where-conditions used to select them. defaultConditions supplies a filter on the current
 * user's id. The companion factories create single equality conditions on date-time, source MAC,
 * sid and upload flag, which callers combine into condition lists.
 */
package com.lanmenix.iot.common.db.data.healthsport

import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.dao.DongHaDao
import com.lanmenix.iot.common.db.BaseDBDataSource
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain
import com.lanmenix.iot.common.domain.SportHistoryDetailDomainDao
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.query.WhereCondition

open class HealthSportDetailDataSource : BaseDBDataSource<SportHistoryDetailDomain>() {
    override fun getDao(): AbstractDao<SportHistoryDetailDomain, *> =
        DongHaDao.getInstance().daoSession.sportHistoryDetailDomainDao

    override fun defaultConditions(): List<WhereCondition> {
        val list = ArrayList<WhereCondition>()
        // The user id is read from BusImpl on each call, so the filter follows whichever user is
        // current when the query is built.
        list.add(SportHistoryDetailDomainDao.Properties.UserId.eq(BusImpl.getInstance().userId))
        return list
    }

    companion object {

        fun byDateTime(dateTime: String): WhereCondition {
            return SportHistoryDetailDomainDao.Properties.Datetime.eq(dateTime)
        }

        fun bySourceMac(mac: String): WhereCondition {
            return SportHistoryDetailDomainDao.Properties.SourceMac.eq(mac)
        }

        fun bySid(sid: String): WhereCondition {
            return SportHistoryDetailDomainDao.Properties.Sid.eq(sid)
        }

        /**
         * The flag is compared by plain equality against the IsUpload column, with no mapping of
         * its value.
         */
        fun byUploadFlag(upload: Int): WhereCondition {
            return SportHistoryDetailDomainDao.Properties.IsUpload.eq(upload)
        }
    }
}
