/*
 * Database access for GoalDomain rows. It supplies the DAO from the shared DongHaDao session and
 * scopes default query conditions to the current user id. It also builds the source-mac condition
 * that the helper uses to find, replace and delete one goal per device.
 */
package com.lanmenix.iot.common.db.data.goal;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.GoalDomainDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class GoalDataSource extends BaseDBDataSource<GoalDomain> {

    @Override
    public AbstractDao<GoalDomain, Void> getDao() {
        return DongHaDao.getInstance()
                .getSession()
                .getGoalDomainDao();
    }

    @Override
    protected List<WhereCondition> defaultConditions() {
        // Reads the user id from BusImpl each time this is called rather than caching it.
        List<WhereCondition> where = new ArrayList<>();
        where.add(GoalDomainDao.Properties.UserId.eq((Object) BusImpl.getInstance().getUserId()));
        return where;
    }

    static WhereCondition bySourceMac(String sourceMac) {
        return GoalDomainDao.Properties.SourceMac.eq((Object) sourceMac);
    }

}
