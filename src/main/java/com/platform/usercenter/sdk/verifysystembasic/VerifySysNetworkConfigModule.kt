/*
 * Dagger module that provides TLS and HTTP pieces as singletons. provideTrustManagerFactory builds
 * a factory from the platform's default algorithm and default trust store. That factory feeds two
 * providers: provideTrustManagerForCertificates, which picks out its single X509 manager, and
 * provideSSLSocketFactory, which sets up a TLS context with the factory's managers. The three TLS
 * providers catch any exception, log its message under TAG and return null instead of throwing.
 * The module also provides OkHttp's hostname verifier and an interceptor.
 */
package com.platform.usercenter.sdk.verifysystembasic

import com.platform.usercenter.tools.log.UCLogUtil
import dagger.Module
import dagger.Provides
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.internal.tls.OkHostnameVerifier

@Module
class VerifySysNetworkConfigModule {
    companion object {
        /**
         * Tag used in every error log in this module.
         */
        private val TAG = VerifySysNetworkConfigModule::class.java.simpleName
    }

    /**
     * Returns the single X509 trust manager of the given factory, or null if it has a different setup.
     */
    @Singleton
    @Provides
    fun provideTrustManagerForCertificates(trustManagerFactory: TrustManagerFactory): X509TrustManager? {
        return try {
            val trustManagers = trustManagerFactory.trustManagers
            // Throws IllegalStateException if the factory has zero managers, more than one, or a
            // single one that is not an X509TrustManager. The catch below turns this into a logged
            // null.
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                "Unexpected default trust managers:" + Arrays.toString(trustManagers)
            }
            trustManagers[0] as X509TrustManager
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
            null
        }
    }

    @Singleton
    @Provides
    fun provideSSLSocketFactory(
        trustManagerFactory: TrustManagerFactory,
        trustManager: X509TrustManager?
    ): SSLSocketFactory? {
        try {
            val sslContext = SSLContext.getInstance("TLS")
            // A null key manager array means no client certificate is offered. Trust decisions
            // come from the factory's managers, and a new SecureRandom supplies the randomness.
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            return sslContext.socketFactory
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }

    @Singleton
    @Provides
    fun provideTrustManagerFactory(): TrustManagerFactory? {
        return try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates.
            trustManagerFactory.init(null as KeyStore?)
            trustManagerFactory
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
            null
        }
    }

    @Singleton
    @Provides
    fun provideHostnameVerifier(): HostnameVerifier {
        // Returns OkHttp's shared hostname verifier object, not a new instance.
        return OkHostnameVerifier
    }

    /**
     * 添加日志拦截器
     */
    @Singleton
    @Provides
    @Named
    fun provideLogInterceptor(): Interceptor {
        // Calls chain.proceed on the same request and returns its response, so each request passes
        // through unchanged.
        return Interceptor{ chain -> chain.proceed(chain.request())
        }
    }
}
