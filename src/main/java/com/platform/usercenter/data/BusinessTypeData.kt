/*
 * Carries group, fromType, a half-login flag and a user trace id, filled in through a fluent
 * Builder. Its setters return the builder itself so calls chain, and create() then copies the
 * current values into a new instance.
 */
package com.platform.usercenter.data

import com.platform.usercenter.basic.annotation.Keep

/**
 * business type data
 *
 */
@Keep
class BusinessTypeData private constructor(builder: Builder) {

    /**
     * 产品线或者业务线
     */
    private var group = builder.group
    private var fromType = builder.fromType
    private var isHalfLogin = builder.isHalfLogin
    private var userTraceId = builder.userTraceId

    class Builder {
        var group: String? = null
        var fromType: String? = null
        var isHalfLogin = false
        var userTraceId: String? = null
        fun fromType(fromType: String?): Builder {
            this.fromType = fromType
            return this
        }

        fun isHalfLogin(isHalfLogin: Boolean): Builder {
            this.isHalfLogin = isHalfLogin
            return this
        }

        fun userTraceId(userTraceId: String?): Builder {
            this.userTraceId = userTraceId
            return this
        }

        fun group(group: String?): Builder {
            this.group = group
            return this
        }

        /**
         * Each call builds a separate instance from the builder's values at that moment, and later
         * builder changes do not reach instances already created.
         */
        fun create(): BusinessTypeData {
            return BusinessTypeData(this)
        }

    }
}
