/*
 * Picks the Context to use for storage. It reads the ro.crypto.type system property through
 * SystemProperty to detect file-based encryption, and on Android 24 or later it switches to a
 * device-protected storage context. It also exposes ClientIdUtils, or null when accessing it
 * throws.
 */
package com.oplus.nearx.track.internal.utils

import android.content.Context
import android.os.Build
import com.heytap.baselib.utils.ClientIdUtils

object CommonUtil {
    private const val TAG = "CommonUtil"

    private val FBE_TYPE_FILE = "file"

    private const val CRYPTO_TYPE_PROPERTY = "ro.crypto.type"

    fun getStorageContext(context: Context): Context {
        getLogger().d(
            TAG,
            "currentBuildVersion is ${Build.VERSION.SDK_INT}, isFBEVersion:${isFileBasedEncryption()}"
        )
        // androidN 是 24：基于文件加密的设备上使用设备加密存储的 context
        if (Build.VERSION.SDK_INT >= 24 && isFileBasedEncryption()) {
            return context.createDeviceProtectedStorageContext()
        }
        return context
    }

    fun isFileBasedEncryption(): Boolean {
        val type = SystemProperty.getProperty(CRYPTO_TYPE_PROPERTY)
        // A null property, as SystemProperty returns when the read fails, compares unequal to
        // "file", so the result is false.
        return FBE_TYPE_FILE == type
    }

    /**
     * The try runs on every get; any Throwable, such as the ClientId SDK being absent at runtime,
     * is logged and gives null instead of propagating.
     */
    val clientIdUtils: ClientIdUtils?
        get() = try {
            ClientIdUtils
        } catch (throwable: Throwable) {
            getLogger().d("TrackRecord", "No dependency on ClientId SDK")
            null
        }
}
