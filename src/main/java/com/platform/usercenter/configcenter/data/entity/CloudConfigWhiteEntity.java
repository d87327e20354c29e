package com.platform.usercenter.configcenter.data.entity;

import com.heytap.nearx.cloudconfig.anotation.FieldIndex;
import com.platform.usercenter.basic.annotation.Keep;

@Keep
public
class CloudConfigWhiteEntity {
    /**
     * All three entries are plain strings, tagged FieldIndex 1 to 3 in declaration order.
     */
    @FieldIndex(a = 1)
    public String dplinkWhitePkg;
    @FieldIndex(a = 2)
    public String scanDomain;
    @FieldIndex(a = 3)
    public String grayDomain;
}
