/*
 * Generic encrypt and decrypt contract: encrypt returns null unless overridden, and decrypt must
 * be implemented.
 */
package com.platform.usercenter.ac.storage.algorithm

interface IAlgorithm<X, Y> {

    fun encrypt(t: X): Y? {
        return null
    }

    fun decrypt(source: String): String?
}
