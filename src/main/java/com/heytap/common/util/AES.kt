/*
 * Decrypts AES-GCM data whose first 12 bytes are the IV and whose remainder is ciphertext followed
 * by the tag.
 */
package com.heytap.common.util

import android.os.Build
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AES {

    object GCM {
        private const val transformation = "AES/GCM/NoPadding"

        fun decrypt(encryptedData: ByteArray, key: ByteArray): ByteArray {

            // The 12-byte IV plus a 16-byte 128-bit tag gives the 28-byte minimum; shorter input
            // fails before the cipher is touched.
            if (encryptedData.size < 28) throw IllegalArgumentException()
            val ivSize = 12

            return try {
                val secretKey: SecretKey =
                    SecretKeySpec(key, "AES")

                val paramSpec = createParamSpec(encryptedData, 0, ivSize)

                val cipher = Cipher.getInstance(transformation)
                cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec)
                cipher.doFinal(encryptedData, ivSize, encryptedData.size - ivSize)
            } catch (e: Exception) {
                // Any cipher failure, including a tag mismatch, is rethrown wrapped in
                // RuntimeException.
                throw RuntimeException(e)
            }
        }

        private fun createParamSpec(bytes: ByteArray, offset: Int, length: Int): AlgorithmParameterSpec {
            // Below API 21 the IV goes in an IvParameterSpec; from 21 on, a GCMParameterSpec with
            // a 128-bit tag length.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                IvParameterSpec(bytes, offset, length)
            } else GCMParameterSpec(128, bytes, offset, length)
        }
    }

    @Suppress("unused")
    object CBC {
        private const val transformation = "AES/CBC/PKCS5Padding"
    }
}
