/*
 * Binds config code C1003 (type 1) to an observable list of whitelist rows, each parsed into a
 * CloudConfigWhiteEntity.
 */
package com.platform.usercenter.configcenter.api;

import com.oplus.nearx.cloudconfig.anotation.Config;
import com.oplus.nearx.cloudconfig.observable.Observable;
import com.platform.usercenter.configcenter.data.entity.CloudConfigWhiteEntity;

import java.util.List;

@Config(configCode = "C1003", type = 1)
public
interface CloudConfigNormalWhiteService {
    Observable<List<CloudConfigWhiteEntity>> getWhiteList();
}
