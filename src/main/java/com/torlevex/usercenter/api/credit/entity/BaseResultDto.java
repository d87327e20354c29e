package com.torlevex.usercenter.api.credit.entity;

import com.platform.usercenter.basic.annotation.Keep;

/** Base of the credit API's result beans; the beans carry their own fields. */
@Keep
public class BaseResultDto {
}
