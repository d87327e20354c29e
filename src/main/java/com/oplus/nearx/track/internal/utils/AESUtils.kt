package com.oplus.nearx.track.internal.utils

import android.util.Base64
import java.nio.ByteBuffer
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets

/**
 * AES encryption/decryption utility class
 */
object AESUtils {

    private val CHARSET_UTF_8 = Charsets.UTF_8

    private val CHARSET_ISO_8859_1 = Charsets.ISO_8859_1

    /**
     * try base64 mode decrypt first.
     * if the result is null or empty, try ISO8859-1 mode decrypt.
     *
     * @param source data to be decrypted
     * @param key    key
     * @param mode   1: the first 16 bytes of the decoded data are the iv.
     */
    fun decryptWithFallback(source: String, key: String, mode: Int): String? {
        val result = decryptWithBase64(source, key, mode)
        return if (result.isNullOrEmpty()) decryptWithIso88591(source, key) else result
    }

    /**
     * Encrypts with a newly generated random iv.
     */
    fun encrypt(source: String, key: String): String? {
        return encryptWithBase64(source, key, generateIv())
    }

    /**
     * Generate iv.
     *
     * @return 16 random bytes
     */
    fun generateIv(): ByteArray {
        val iv = ByteArray(16)
        val random = SecureRandom()
        random.nextBytes(iv)
        return iv
    }

    /**
     * Decrypts ISO-8859-1 encoded data; the key bytes also serve as the iv.
     *
     * @param source data to be decrypted
     * @param key    key
     * @return Decrypted content, or null on failure
     */
    fun decryptWithIso88591(source: String, key: String): String? {
        var sourceTemp: String? = source
        if (source.isNotEmpty() && key.isNotEmpty()) {
            val kotlinResult = kotlin.runCatching {
                val sourceByteArray = sourceTemp!!.toByteArray(CHARSET_ISO_8859_1)
                val cipher = Cipher.getInstance("AES/CTR/NoPadding")

                val keyByteArray = ByteArray(16)

                val keyTemp = key.toByteArray()
                val length = kotlin.math.min(keyTemp.size, keyByteArray.size)
                for (i in 0 until length)
                    keyByteArray[i] = keyTemp[i]
                val secretKeySpec = SecretKeySpec(keyByteArray, "AES")
                val ivParameterSpec = IvParameterSpec(keyByteArray)
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
                val decryptByteArray = cipher.doFinal(sourceByteArray)
                String(decryptByteArray, CHARSET_ISO_8859_1)
            }
            kotlinResult.exceptionOrNull()?.let {
                getLogger().d("AESUtils", "decryptWithISO8859: error=${it.formatStackTrace()}")
            }
            sourceTemp = if (kotlinResult.isFailure) {
                null
            } else {
                kotlinResult.getOrNull()
            }
        }
        return sourceTemp
    }

    /**
     * Encrypt by AES with the key and a 16 byte iv.
     * Encryption mode: AES/CTR/NoPadding.
     * The plaintext is encoded in utf-8; the iv followed by the cipher text is returned as base64.
     *
     * @param source data to be encrypted
     * @param key    key
     * @param iv     iv
     * @return Encrypted string after base64
     */
    fun encryptWithBase64(source: String, key: String, iv: ByteArray): String? {
        var sourceTemp: String? = source
        if (source.isNotEmpty() && key.isNotEmpty()) {
            val kotlinResult = kotlin.runCatching {
                val keyByteArray = ByteArray(16)
                val keyTemp = key.toByteArray()
                val length = kotlin.math.min(keyTemp.size, keyByteArray.size)
                for (i in 0 until length)
                    keyByteArray[i] = keyTemp[i]
                val secretKeySpec = SecretKeySpec(keyByteArray, "AES")
                val ivParameterSpec = IvParameterSpec(iv)
                val cipher = Cipher.getInstance("AES/CTR/NoPadding")
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)
                val sourceByteArray = source.toByteArray(CHARSET_UTF_8)
                val encryptByteArray = cipher.doFinal(sourceByteArray)
                val byteBuffer = ByteBuffer.allocate(iv.size + encryptByteArray.size)
                byteBuffer.put(iv).put(encryptByteArray)
                Base64.encodeToString(
                    byteBuffer.array(),
                    Base64.NO_WRAP
                )
            }
            kotlinResult.exceptionOrNull()?.let {
                getLogger().d("AESUtils", "encryptWithBase64: error=${it.formatStackTrace()}")
            }
            sourceTemp = if (kotlinResult.isFailure) {
                null
            } else {
                kotlinResult.getOrNull()
            }
        }
        return sourceTemp
    }

    /**
     * Base64 to decrypt data.
     *
     * @param source data to be decrypted
     * @param key    key
     * @param mode   1: the first 16 bytes of the decoded data are the iv; otherwise the key bytes are the iv
     * @return Decrypted string
     */
    fun decryptWithBase64(source: String?, key: String, mode: Int): String? {
        var sourceTemp: String? = source
        if (!source.isNullOrEmpty() && key.isNotEmpty()) {
            val kotlinResult = kotlin.runCatching {
                val keyByteArray = ByteArray(16)
                val keyTemp = key.toByteArray()
                val length = kotlin.math.min(keyTemp.size, keyByteArray.size)
                for (i in 0 until length)
                    keyByteArray[i] = keyTemp[i]
                var sourceByteArray = Base64.decode(source, Base64.NO_WRAP)
                val secretKeySpec = SecretKeySpec(keyByteArray, "AES")
                var ivParameterSpec = IvParameterSpec(keyByteArray)
                if (mode == 1) {
                    val iv = sourceByteArray.copyOfRange(0, 16)
                    ivParameterSpec = IvParameterSpec(iv)
                    sourceByteArray = sourceByteArray.copyOfRange(16, sourceByteArray.size)
                }
                val cipher = Cipher.getInstance("AES/CTR/NoPadding")
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
                val decryptByteArray = cipher.doFinal(sourceByteArray)
                String(decryptByteArray, CHARSET_UTF_8)
            }
            kotlinResult.exceptionOrNull()?.let {
                getLogger().d("AESUtils", "decryptWithBase64: error=${it.formatStackTrace()}")
            }
            sourceTemp = if (kotlinResult.isFailure) {
                null
            } else {
                kotlinResult.getOrNull()
            }
        }
        return sourceTemp
    }
}
