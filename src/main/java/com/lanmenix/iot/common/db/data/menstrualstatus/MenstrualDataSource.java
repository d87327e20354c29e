/*
 * Data source for menstrual period records, with static builders for id, user, date-bound and
 * ordering conditions. This class does not override defaultConditions, so user filtering is added
 * by callers with whereUserId. overlapsPeriod expresses "record touches a range" as three OR'd
 * cases.
 */
package com.lanmenix.iot.common.db.data.menstrualstatus;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.MenstrualDomain;
import com.lanmenix.iot.common.domain.MenstrualDomainDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 生理期表。
 *
 */
class MenstrualDataSource extends BaseDBDataSource<MenstrualDomain> {

    @Override
    public AbstractDao<MenstrualDomain, Long> getDao() {
        return DongHaDao.getInstance().getSession().getMenstrualDomainDao();
    }

    public static WhereCondition whereId(long id) {
        return MenstrualDomainDao.Properties.Id.eq(id);
    }

    /**
     * The caller must pass the user id explicitly.
     */
    public static WhereCondition whereUserId(String userId) {
        return MenstrualDomainDao.Properties.UserId.eq((Object) userId);
    }

    /**
     * 跟时间段有重叠的 Domain
     */
    public static OrWhereCondition overlapsPeriod(long rangeBegin, long rangeEnd) {
        // 特殊情况：参数时间段在数据库某笔记录里
        WhereCondition domainInClause = new WhereCondition.StringCondition(MenstrualDomainDao.Properties.MenstrualBeginDate.columnName + " <= " + rangeBegin + " and " + MenstrualDomainDao.Properties.MenstrualEndDate.columnName + " >= " + rangeEnd);
        // A record matches if its begin date lies in the range, its end date lies in the range, or
        // it spans the whole range. For example, record 10–20 against range 12–15 fails the first
        // two tests and is caught only by the third.
        return or(MenstrualDomainDao.Properties.MenstrualBeginDate.between(rangeBegin, rangeEnd), MenstrualDomainDao.Properties.MenstrualEndDate.between(rangeBegin, rangeEnd), domainInClause);
    }

    /**
     * 按“经期开始日期”降序
     */
    public static OrderDescCondition orderDescByBeginDate() {
        return new OrderDescCondition(MenstrualDomainDao.Properties.MenstrualBeginDate);
    }

    public static WhereCondition whereBeginDateFrom(long date) {
        // Inclusive lower bound on the begin date.
        return MenstrualDomainDao.Properties.MenstrualBeginDate.ge(date);
    }

    public static WhereCondition whereEndDateUntil(long date) {
        // Inclusive upper bound on the end date.
        return MenstrualDomainDao.Properties.MenstrualEndDate.le(date);
    }

    public static OrderAscCondition orderAscByBeginDate() {
        return new OrderAscCondition(MenstrualDomainDao.Properties.MenstrualBeginDate);
    }
}
