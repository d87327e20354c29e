/*
 * Ties the sport history list entity to its greenDAO DAO and builds reusable query conditions for
 * it. getDao hands the base class the DAO from the shared session, and defaultConditions supplies
 * a filter on the current user. The companion builders make conditions on device MAC, datetime,
 * upload flag and sid, which callers combine in lists.
 */
package com.lanmenix.iot.common.db.data.healthsport

import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.dao.DongHaDao
import com.lanmenix.iot.common.db.BaseDBDataSource
import com.lanmenix.iot.common.domain.SportHistoryListDomain
import com.lanmenix.iot.common.domain.SportHistoryListDomainDao
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.query.WhereCondition

class SportHistoryListDataSource : BaseDBDataSource<SportHistoryListDomain>() {

    /**
     * The user id is read from BusImpl on every call, so the filter follows whichever user is
     * current at query time.
     */
    override fun defaultConditions(): MutableList<WhereCondition> {
        return arrayListOf(
            SportHistoryListDomainDao.Properties.UserId
                .eq(BusImpl.getInstance().userId)
        )
    }


    override fun getDao(): AbstractDao<SportHistoryListDomain, Void> {

        return DongHaDao.getInstance().getDaoSession()
            .sportHistoryListDomainDao
    }


    companion object {

        fun bySourceMac(mac: String): WhereCondition =
            SportHistoryListDomainDao.Properties.SourceMac.eq(mac)

        /**
         * This is SQL LIKE, so the caller must supply any wildcards; deleteUploadedByDate wraps
         * the date in % for a substring match.
         */
        fun byDatetimeLike(date: String): WhereCondition = SportHistoryListDomainDao.Properties.Datetime.like(date)

        fun byDatetime(date: String): WhereCondition = SportHistoryListDomainDao.Properties.Datetime.eq(date)

        /**
         * The helper uses 0 for rows not yet uploaded and 1 for uploaded rows.
         */
        fun byUpload(upload: Int): WhereCondition =
            SportHistoryListDomainDao.Properties.IsUpload.eq(upload)

        fun sidNotNull(): WhereCondition =
            SportHistoryListDomainDao.Properties.Sid.isNotNull


        /**
         * Datetime is a string, so newest-first relies on how the stored datetime strings sort as
         * text.
         */
        fun orderByDatetimeDesc(): OrderDescCondition {
            return OrderDescCondition(SportHistoryListDomainDao.Properties.Datetime)
        }


    }


}
