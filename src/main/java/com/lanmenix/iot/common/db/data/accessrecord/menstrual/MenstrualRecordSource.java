/*
 * Query source for menstrual records that binds the base data source to its greenDAO DAO and by
 * default filters on the current user id. It offers equality filters on cycle, days and last
 * period start, plus a lower bound on save time.
 */
package com.lanmenix.iot.common.db.data.accessrecord.menstrual;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.MenstrualRecordDomain;
import com.lanmenix.iot.common.domain.MenstrualRecordDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class MenstrualRecordSource extends BaseDBDataSource<MenstrualRecordDomain> {

    @Override
    public AbstractDao<MenstrualRecordDomain, ?> getDao() {
        return DongHaDao.getInstance().getSession().getMenstrualRecordDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> list = new ArrayList<>();
        list.add(MenstrualRecordDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return list;
    }

    /**
     * The helper's duplicate check combines this filter with the days and last-begin filters, so a
     * row matches only when all three values are equal.
     */
    public static WhereCondition cycleCondition(int menstrualCycle){
        return MenstrualRecordDomainDao.Properties.MenstrualCycle.eq(menstrualCycle);
    }

    public static WhereCondition lastBeginCondition(long lastMenstrualBegin){
        return MenstrualRecordDomainDao.Properties.LastMenstrualBegin.eq(lastMenstrualBegin);
    }

    public static WhereCondition daysCondition(int menstrualDays){
        return MenstrualRecordDomainDao.Properties.MenstrualDays.eq(menstrualDays);
    }

    public static WhereCondition saveTimeCondition(long saveTime){
        // Strict greater-than, so a row saved exactly at saveTime is left out; with saveTime 500,
        // rows saved at 501 and later are returned.
        return MenstrualRecordDomainDao.Properties.SaveTime.gt(saveTime);
    }
}
