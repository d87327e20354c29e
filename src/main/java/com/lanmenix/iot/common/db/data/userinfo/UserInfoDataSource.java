/*
 * Binds user info rows to the greenDAO session and builds the user id equality condition that
 * UserInfoDataSourceHelper uses to find and upsert a user's row. It declares no default conditions
 * of its own.
 */
package com.lanmenix.iot.common.db.data.userinfo;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.domain.UserInfoDomainDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

class UserInfoDataSource extends BaseDBDataSource<UserInfoDomain> {
    @Override
    public AbstractDao<UserInfoDomain, Void> getDao() {
        return DongHaDao.getInstance().getSession().getUserInfoDomainDao();
    }

    public static WhereCondition byUserId(String userId) {
        return UserInfoDomainDao.Properties.UserId.eq(userId);
    }
}
