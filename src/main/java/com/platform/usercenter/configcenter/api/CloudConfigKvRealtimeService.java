/*
 * Binds config code C1006 (type 1) to an observable list of key-value rows, each parsed into a
 * CloudConfigKeyValueEntity.
 */
package com.platform.usercenter.configcenter.api;

import com.oplus.nearx.cloudconfig.anotation.Config;
import com.oplus.nearx.cloudconfig.observable.Observable;
import com.platform.usercenter.configcenter.data.entity.CloudConfigKeyValueEntity;

import java.util.List;

@Config(configCode = "C1006", type = 1)
public interface CloudConfigKvRealtimeService {
    Observable<List<CloudConfigKeyValueEntity>> getKeyValueList();
}
