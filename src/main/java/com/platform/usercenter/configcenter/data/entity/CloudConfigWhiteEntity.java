/*
 * Holds one whitelist row as three strings, each filled from the column its @FieldIndex names,
 * numbered 1 to 3.
 */
package com.platform.usercenter.configcenter.data.entity;

import com.oplus.nearx.cloudconfig.anotation.FieldIndex;
import com.platform.usercenter.basic.annotation.Keep;

@Keep
public
class CloudConfigWhiteEntity {
    @FieldIndex(index = 1)
    public String dplinkWhitePkg;
    @FieldIndex(index = 2)
    public String scanDomain;
    @FieldIndex(index = 3)
    public String grayDomain;
}
