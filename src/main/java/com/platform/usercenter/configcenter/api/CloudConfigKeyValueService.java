package com.platform.usercenter.configcenter.api;

import com.heytap.nearx.cloudconfig.anotation.Config;
import com.heytap.nearx.cloudconfig.observable.Observable;
import com.platform.usercenter.configcenter.data.entity.CloudConfigKeyValueEntity;

import java.util.List;

@Config(a = "C1002", b = 1)
public
interface CloudConfigKeyValueService {

    /**
     * Emits key/value rows from the config tagged "C1002". CloudConfigService uses the same tag.
     */
    Observable<List<CloudConfigKeyValueEntity>> getKeyValueList();
}
