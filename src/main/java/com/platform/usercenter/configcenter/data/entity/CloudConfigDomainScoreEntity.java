package com.platform.usercenter.configcenter.data.entity;

import com.heytap.nearx.cloudconfig.anotation.FieldIndex;
import com.platform.usercenter.basic.annotation.Keep;

/**
 * All seven values arrive as strings, score included, so parse them where they are used.
 * FieldIndex 1 to 7 fixes each field's slot.
 */
@Keep
public
class CloudConfigDomainScoreEntity {
    @FieldIndex(a = 1)
    public String url;
    @FieldIndex(a = 2)
    public String score;
    @FieldIndex(a = 3)
    public String basicInfo;
    @FieldIndex(a = 4)
    public String location;
    @FieldIndex(a = 5)
    public String account;
    @FieldIndex(a = 6)
    public String data;
    @FieldIndex(a = 7)
    public String finance;
}
