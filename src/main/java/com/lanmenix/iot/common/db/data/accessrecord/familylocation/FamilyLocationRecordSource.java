/*
 * Query source for family address records that binds the base data source to its greenDAO DAO. It
 * also builds the filters that the helper in this package combines. Its default condition ties
 * queries to the user id read from BusImpl.
 */
package com.lanmenix.iot.common.db.data.accessrecord.familylocation;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.FamilyAddressRecordDomain;
import com.lanmenix.iot.common.domain.FamilyAddressRecordDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class FamilyLocationRecordSource extends BaseDBDataSource<FamilyAddressRecordDomain> {

    @Override
    public AbstractDao<FamilyAddressRecordDomain, ?> getDao() {
        return DongHaDao.getInstance().getSession().getFamilyAddressRecordDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> list = new ArrayList<>();
        // The user id is read each time this method runs, so a later user switch changes the
        // filter without rebuilding the source.
        list.add(FamilyAddressRecordDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return list;
    }

    public static WhereCondition saveTimeCondition(long saveTime){
        // Strict greater-than: with saveTime 1000, a row saved at 1000 is excluded and one saved
        // at 1001 is included.
        return FamilyAddressRecordDomainDao.Properties.SaveTime.gt(saveTime);
    }

    public static WhereCondition addressCondition(String address){
        return FamilyAddressRecordDomainDao.Properties.Address.eq((Object) address);
    }
}
