/*
 * Binds config code C1001 (type 1) to a service whose observable delivers the domain score rows,
 * each parsed into a CloudConfigDomainScoreEntity.
 */
package com.platform.usercenter.configcenter.api;

import com.oplus.nearx.cloudconfig.anotation.Config;
import com.oplus.nearx.cloudconfig.observable.Observable;
import com.platform.usercenter.configcenter.data.entity.CloudConfigDomainScoreEntity;

import java.util.List;

@Config(configCode = "C1001", type = 1)
public
interface CloudConfigDomainService {

    Observable<List<CloudConfigDomainScoreEntity>> getDomainScoreList();
}
