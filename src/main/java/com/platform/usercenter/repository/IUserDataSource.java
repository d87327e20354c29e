package com.platform.usercenter.repository;

import com.platform.usercenter.data.UserInfo;

/** Where a signed-in user is kept. */
public interface IUserDataSource {

    void insertOrUpdate(UserInfo userInfo);
}
