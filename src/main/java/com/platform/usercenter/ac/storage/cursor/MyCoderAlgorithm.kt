/*
 * Decrypt-only algorithm bound to one account. Decrypt derives its key from the string form of
 * ssoid.hashCode(), and encrypt always returns null.
 */
package com.platform.usercenter.ac.storage.cursor

import com.platform.usercenter.ac.storage.algorithm.IAlgorithm
import com.platform.usercenter.ac.storage.datahandle.algorithm.RoomAlgorithm

class MyCoderAlgorithm(private val ssoid: String): IAlgorithm<String, String> {

    override fun encrypt(t: String): String? {
        return null
    }

    override fun decrypt(source: String): String {
        return RoomAlgorithm.decrypt(ssoid.hashCode().toString(), source)
    }
}
