/*
 * Holds a biometric binding record made of ssoid, initialization vector, encrypted data, bind type
 * and bind time. equals and hashCode are overridden so the byte array counts by its content.
 */
package com.platform.usercenter.data

import com.platform.usercenter.basic.annotation.Keep
import java.util.Arrays

/**
 * BindBiometric
 *
 */
@Keep
data class BindBiometric(val ssoid:String,
                         val initializationVector: ByteArray,
                         val encryptData: String,
                         val bindType: String,
                         var bindTime:Long,
                     ) {

    // equality only covers ssoid, initializationVector and encryptData
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BindBiometric

        if (ssoid != other.ssoid) return false
        // Arrays.equals compares the vector byte by byte, whereas the default array equals would
        // match only the same instance.
        if (!Arrays.equals(initializationVector, other.initializationVector)) return false
        if (encryptData != other.encryptData) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes exactly the three fields equals compares, so equal records always share a hash
        // code.
        var result = ssoid.hashCode()
        result = 31 * result + Arrays.hashCode(initializationVector)
        result = 31 * result + encryptData.hashCode()
        return result
    }
}
