package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * 个性化降噪是否存在.
 *
 * @param mac String
 * @param exist Int
 * @constructor
 */
data class PersonalNoiseExist(val mac: String, val exist: Int = 0) : Serializable {

    /**
     * 是否存在
     *
     * @return Boolean
     */
    fun isExist(): Boolean {
        // Any positive value counts as present; zero or negative does not.
        return exist > 0
    }

}
