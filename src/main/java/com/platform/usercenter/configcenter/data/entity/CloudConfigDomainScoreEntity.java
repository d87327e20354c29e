/*
 * Holds one domain score row as seven strings. Each @FieldIndex, numbered from 1, names the column
 * the cloud config library fills that field from, so changing an index changes which value lands
 * in which field.
 */
package com.platform.usercenter.configcenter.data.entity;

import com.oplus.nearx.cloudconfig.anotation.FieldIndex;
import com.platform.usercenter.basic.annotation.Keep;

@Keep
public
class CloudConfigDomainScoreEntity {
    @FieldIndex(index = 1)
    public String url;
    @FieldIndex(index = 2)
    public String score;
    @FieldIndex(index = 3)
    public String basicInfo;
    @FieldIndex(index = 4)
    public String location;
    @FieldIndex(index = 5)
    public String account;
    @FieldIndex(index = 6)
    public String data;
    @FieldIndex(index = 7)
    public String finance;
}
