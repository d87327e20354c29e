package com.platform.usercenter.repository;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.request.RedDotTreeBean;

/** The account's red-dot tree from the server. */
public interface IRedDotRepository {

    LiveData<Resource<RedDotTreeBean.Response>> getRedDotTree();
}
