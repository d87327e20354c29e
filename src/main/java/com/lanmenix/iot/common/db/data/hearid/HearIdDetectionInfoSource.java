/*
 * Data source for hear-id detection records, backed by greenDAO and scoped to the current user
 * through defaultConditions. Its static builders filter by device address, by a single uid or by a
 * list of uids.
 */
package com.lanmenix.iot.common.db.data.hearid;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.HearIdDetectionInfoDomain;
import com.lanmenix.iot.common.domain.HearIdDetectionInfoDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class HearIdDetectionInfoSource extends BaseDBDataSource<HearIdDetectionInfoDomain> {

    @Override
    public AbstractDao<HearIdDetectionInfoDomain, ?> getDao() {
        return DongHaDao.getInstance().getSession().getHearIdDetectionInfoDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        List<WhereCondition> conditions = new ArrayList<>();
        // The user id is read from BusImpl each time the conditions are built.
        conditions.add(HearIdDetectionInfoDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return conditions;
    }

    public static WhereCondition whereAddress(String address) {
        return HearIdDetectionInfoDomainDao.Properties.Address.eq((Object) address);
    }

    /**
     * Used by the helper to delete the previous record with the same uid before an insert.
     */
    public static WhereCondition whereUid(String uid) {
        return HearIdDetectionInfoDomainDao.Properties.Uid.eq((Object) uid);
    }

    /**
     * Builds an SQL IN over the given uids, so one delete can remove many records.
     */
    public static WhereCondition whereUidIn(List<String> uid) {
        return HearIdDetectionInfoDomainDao.Properties.Uid.in(uid);
    }
}
