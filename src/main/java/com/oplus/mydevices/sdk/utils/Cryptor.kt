package com.oplus.mydevices.sdk.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encryption of the stored device cards: AES-GCM under a key derived (SHA-256) from the card's
 * device id, stored as Base64 of IV + cipher text. A MAC is stored as its SHA-256 only.
 */
object Cryptor {
    private const val IV_SIZE = 12

    class CryptEntity(val value: String)

    fun encryptMac(mac: String?): CryptEntity = CryptEntity(ShaUtils.sha256(mac))

    fun encryptData(data: String, key: String): CryptEntity {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), GCMParameterSpec(128, iv))
        val sealed = iv + cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        return CryptEntity(Base64.encodeToString(sealed, Base64.NO_WRAP))
    }

    /** The plain text, or null when the bytes are no data sealed under this key. */
    fun decryptData(sealed: ByteArray, key: String): String? {
        if (sealed.size <= IV_SIZE) return null
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), GCMParameterSpec(128, sealed, 0, IV_SIZE))
            String(cipher.doFinal(sealed, IV_SIZE, sealed.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: Exception) {
            LogUtils.w("Cryptor", "decrypt failed: ${e.javaClass.simpleName}")
            null
        }
    }

    /** Like decryptData, empty on failure. */
    fun decrypt(sealed: ByteArray, key: String): String = decryptData(sealed, key) ?: ""

    private fun secretKey(key: String) =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)), "AES")
}

/** The bytes of a stored (Base64) cipher text; empty when it is no Base64. */
fun String.toCryptorBytes(): ByteArray = try {
    Base64.decode(this, Base64.NO_WRAP)
} catch (e: IllegalArgumentException) {
    ByteArray(0)
}

fun String.prepareCipherData(): ByteArray = toCryptorBytes()
