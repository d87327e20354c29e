/*
 * Carries one block of personalised record data returned by the device, with its type and declared
 * length, and overrides equality, hashing and text to use the byte contents instead of array
 * identity.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * 个性化记录回传数据
 *
 * @param restoreDataType 数据类型
 * @param dataLength 数据长度
 * @param data 数据
 * @constructor
 */
data class HearIdRestoreData(var restoreDataType: Int, var dataLength: Int, var data: ByteArray?) :
    Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HearIdRestoreData

        if (restoreDataType != other.restoreDataType) return false
        if (dataLength != other.dataLength) return false
        if (data != null) {
            if (other.data == null) return false
            // Compares bytes by content; two null payloads are treated as equal.
            if (!data.contentEquals(other.data)) return false
        } else if (other.data != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = restoreDataType
        result = 31 * result + dataLength
        // A null payload hashes to 0, consistent with equals treating two nulls alike.
        result = 31 * result + (data?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HearIdRestoreData(restoreDataType=$restoreDataType, dataLength=$dataLength, data=${data.contentToString()})"
    }


}
