/*
 * Holds one key-value row as two strings: key comes from column 1 and value from column 2, as
 * mapped by @FieldIndex.
 */
package com.platform.usercenter.configcenter.data.entity;

import com.oplus.nearx.cloudconfig.anotation.FieldIndex;
import com.platform.usercenter.basic.annotation.Keep;

@Keep
public
class CloudConfigKeyValueEntity {

    @FieldIndex(index = 1)
    public String key;

    @FieldIndex(index = 2)
    public String value;
}
