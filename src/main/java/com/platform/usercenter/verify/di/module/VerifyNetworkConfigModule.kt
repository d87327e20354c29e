/*
 * TLS and HTTP helpers for the root graph. The trust manager factory is initialised with the
 * platform default trust store. The single X509 trust manager and a TLS socket factory are both
 * derived from it. Any failure is logged and that binding becomes null rather than throwing. It
 * also provides OkHttp's hostname verifier and a bare-@Named interceptor that VerifyNetworkModule
 * adds only when debug is on.
 */
package com.platform.usercenter.verify.di.module

import com.platform.usercenter.tools.log.UCLogUtil

import dagger.Module
import dagger.Provides

import java.security.KeyStore
import java.security.SecureRandom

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
class VerifyNetworkConfigModule {

    @Provides
    @Singleton
    fun provideTrustManagerForCertificates(trustManagerFactory: TrustManagerFactory): X509TrustManager? {
        return try {
            val trustManagers = trustManagerFactory.trustManagers
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                ("Unexpected default trust managers:"
                        + trustManagers.contentToString())
            }
            val trustManager = trustManagers[0]
            trustManager as X509TrustManager
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
            null
        }
    }

    @Provides
    @Singleton
    fun provideSSLSocketFactory(
        trustManagerFactory: TrustManagerFactory,
        trustManager: X509TrustManager?
    ): SSLSocketFactory? {
        return try {
            val sslContext = SSLContext.getInstance("TLS")
            // A null key manager array means no client certificate is presented. Server
            // certificates are checked by the factory's trust managers, so by the default store.
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            sslContext.socketFactory
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
            null
        }
    }

    @Provides
    @Singleton
    fun provideTrustManagerFactory(): TrustManagerFactory? {
        return try {
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore makes the factory load the platform's default trusted CAs.
            trustManagerFactory.init(null as KeyStore?)
            trustManagerFactory
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
            null
        }
    }

    @Provides
    @Singleton
    fun provideHostnameVerifier(): HostnameVerifier {
        return OkHostnameVerifier
    }

    @Provides
    @Named
    @Singleton
    fun provideLogInterceptor(): Interceptor {
        // Forwards each request unchanged and returns the response as is.
        return Interceptor { chain: Interceptor.Chain -> chain.proceed(chain.request()) }
    }

    companion object {
        private val TAG = VerifyNetworkConfigModule::class.java.simpleName
    }
}
