package com.platform.usercenter.configcenter.api;

import com.heytap.nearx.cloudconfig.anotation.Config;
import com.heytap.nearx.cloudconfig.observable.Observable;
import com.platform.usercenter.configcenter.data.entity.CloudConfigKeyValueEntity;

import java.util.List;

@Config(a = "C1002", b = 1)
public interface CloudConfigService {
    /**
     * Reads the same "C1002" tag as CloudConfigKeyValueService and returns the same entity type.
     */
    Observable<List<CloudConfigKeyValueEntity>> getKeyValueList();
}
