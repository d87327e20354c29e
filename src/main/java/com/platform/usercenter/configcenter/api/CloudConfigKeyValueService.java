/*
 * Binds config code C1002 (type 1) to an observable list of key-value rows. CloudConfigService
 * binds the same code.
 */
package com.platform.usercenter.configcenter.api;

import com.oplus.nearx.cloudconfig.anotation.Config;
import com.oplus.nearx.cloudconfig.observable.Observable;
import com.platform.usercenter.configcenter.data.entity.CloudConfigKeyValueEntity;

import java.util.List;

@Config(configCode = "C1002", type = 1)
public
interface CloudConfigKeyValueService {

    Observable<List<CloudConfigKeyValueEntity>> getKeyValueList();
}
