package com.platform.usercenter.data.request;

import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.basic.annotation.NoSign;
import com.platform.usercenter.tools.algorithm.MD5Util;
import com.platform.usercenter.tools.algorithm.UCSignHelper;

/**
 * Base of a signed business request: the time it was made and the MD5 signature over its fields,
 * which the subclass sets with sign(this) once its own fields are filled.
 */
@Keep
public class BaseBizkRequestBean<T> {

    public long timestamp = System.currentTimeMillis();

    @NoSign
    public String sign;

    protected void sign(T request) {
        sign = MD5Util.md5Hex(UCSignHelper.signWithAnnotation(request));
    }
}
