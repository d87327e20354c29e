/*
 * Configures TLS client session caching on an SSLContext in three ways. The two platform variants
 * apply the same size and timeout limits. On API 20 to 27 they then install an
 * android.net.SSLSessionCache through its reflectively looked-up static install method; on other
 * API levels only the limits change. configureSessionCache works on a Conscrypt context instead,
 * taking the strategy and an optional cache directory from HeyConfig.
 */
package com.heytap.okhttp.extension.util

import android.net.SSLSessionCache
import android.os.Build
import com.heytap.conscrypt.Strategy
import com.heytap.okhttp.extension.HeyConfig
import java.io.File
import java.io.IOException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSessionContext
import org.conscrypt.ClientSessionContext
import org.conscrypt.FileClientSessionCache
import org.conscrypt.OpenSSLContextImpl
import org.conscrypt.SSLClientSessionCache

object SSLUtils {

    /**
     * Sets the client session limits and, on API 20..27, installs the given cache through reflection.
     */
    fun installSessionCache(cache: SSLSessionCache?, context: SSLContext) {
        // A null cache returns before the limits are set, leaving the context untouched.
        cache ?: return
        context.clientSessionContext.sessionCacheSize = 800
        context.clientSessionContext.sessionTimeout = 604800
        if (Build.VERSION.SDK_INT in 20..27) {
            try {
                val method = SSLSessionCache::class.java.getMethod(
                    "install",
                    SSLSessionCache::class.java,
                    SSLContext::class.java
                )
                // install is static, so the receiver is null; any failure is caught and leaves
                // only the limits applied.
                method.invoke(null, cache, context)
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * Sets the client session limits and, on API 20..27, installs a cache backed by the given file.
     */
    fun installFileSessionCache(file: File?, context: SSLContext) {
        file ?: return
        context.clientSessionContext.sessionCacheSize = 800
        context.clientSessionContext.sessionTimeout = 604800
        if (Build.VERSION.SDK_INT in 20..27) {
            try {
                // Creating the cache sits inside the try, so a file that cannot back a cache also
                // ends with only the limits applied.
                val cache = SSLSessionCache(file)
                val method = SSLSessionCache::class.java.getMethod(
                    "install",
                    SSLSessionCache::class.java,
                    SSLContext::class.java
                )
                method.invoke(null, cache, context)
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * Configures the Conscrypt client session context: limits, strategy and an optional persistent cache.
     */
    fun configureSessionCache(
        config: HeyConfig?,
        sslContext: OpenSSLContextImpl
    ) {
        // With a null config nothing is configured, not even the limits.
        config?.let {
            val strategy = config.sslStrategy()
            val dir = config.sessionCacheDir()
            val sessionCache =
                if (dir != null) {
                    try {
                        // An IOException here yields no persistent cache, but the limits and
                        // strategy are still applied below.
                        FileClientSessionCache.usingDirectory(dir)
                    } catch (ignored: IOException) {
                        //ignored
                        null
                    }
                } else {
                    null
                }
            val clientSessionContext: SSLSessionContext? = sslContext.engineGetClientSessionContext()
            // A null session context leaves everything unset.
            clientSessionContext?.let {
                clientSessionContext.sessionCacheSize = 800
                clientSessionContext.sessionTimeout = 604800
                // Only a Conscrypt ClientSessionContext receives the strategy and the persistent
                // cache.
                if (clientSessionContext is ClientSessionContext) {
                    try {
                        // Strategy value 1 selects OPEN; every other value, including 0, selects
                        // GOOGLE_RECOMMEND.
                        if (strategy == 1) {
                            clientSessionContext.setStrategy(Strategy.OPEN)
                        } else {
                            clientSessionContext.setStrategy(Strategy.GOOGLE_RECOMMEND)
                        }
                    } catch (e: Throwable) {
                    }
                    sessionCache?.let {
                        clientSessionContext.setPersistentCache(sessionCache as SSLClientSessionCache)
                    }
                }
            }
        }
    }

}
