/*
 * Holds the RSA algorithm name and a key holder whose only behavior is a text rendering.
 */
package com.heytap.common.util

object RSA {
    private const val ALGORITHM = "RSA"

    class RSAKey {
        private var publicKey: String? = null
        private var privateKey: String? = null
        /**
         * Renders as RSAKey{publicKey='…', privateKey='…'}, printing null for unset fields.
         */
        override fun toString(): String {
            return "RSAKey{" +
                    "publicKey='" + publicKey + '\''.toString() +
                    ", privateKey='" + privateKey + '\''.toString() +
                    '}'.toString()
        }
    }
}
