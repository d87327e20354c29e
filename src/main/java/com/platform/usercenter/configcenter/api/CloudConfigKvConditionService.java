/*
 * Binds config code C1005 (type 1) to an observable list of key-value rows, using the same row
 * entity as the other key-value services.
 */
package com.platform.usercenter.configcenter.api;

import com.oplus.nearx.cloudconfig.anotation.Config;
import com.oplus.nearx.cloudconfig.observable.Observable;
import com.platform.usercenter.configcenter.data.entity.CloudConfigKeyValueEntity;

import java.util.List;

/**
 * 带条件的配置
 */
@Config(configCode = "C1005", type = 1)
public interface CloudConfigKvConditionService {
    Observable<List<CloudConfigKeyValueEntity>> getKeyValueList();
}
