/*
 * Supplies singleton network bindings from a builder and a client config passed in at
 * construction. provideNetworkModule sets the builder's interceptor lists and debug flag.
 * provideNormalRetrofit turns that builder into a Retrofit rebased on the config's server URL.
 * provideVerifyClientConfig hands out the same config object. Singleton scope means the builder
 * setup runs once per ApplicationComponent.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.network.NetworkModule
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig
import com.platform.usercenter.sdk.verifysystembasic.intercepter.SdkHeaderInterceptor

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Interceptor

import retrofit2.Retrofit

@Module
class VerifySysNetworkModule(private val mBuilder: NetworkModule.Builder, private val verifyClientConfig: VerifyClientConfig) {
    /**
     * Mutates the constructor's builder in place and returns that same object.
     */
    @Provides
    @Singleton
    fun provideNetworkModule(@Named loggingInterceptor: Interceptor): NetworkModule.Builder {
        val interceptorList = ArrayList<Interceptor>()
        // The logging interceptor is added only in debug mode; otherwise the first list is empty.
        if (verifyClientConfig.isDebug) {
            interceptorList.add(loggingInterceptor)
        }
        mBuilder.setFirstInterceptorList(interceptorList)
                .setIsDebug(verifyClientConfig.isDebug)
        mBuilder.setLastInterceptorList(listOf(SdkHeaderInterceptor()))
        return mBuilder
    }

    @Provides
    @Singleton
    fun provideNormalRetrofit(builder: NetworkModule.Builder): Retrofit {
        // newBuilder keeps the built Retrofit's settings but swaps the base URL for the config's
        // serverUrl.
        return builder.build().provideNormalRetrofit().newBuilder()
                .baseUrl(verifyClientConfig.serverUrl)
                .build()
    }


    @Provides
    @Singleton
    fun provideVerifyClientConfig(): VerifyClientConfig {
        // Returns the constructor argument as is, so consumers read the exact config built in
        // init.
        return verifyClientConfig
    }


    companion object {
        private val TAG = VerifySysNetworkModule::class.java.simpleName
        private const val WEB_LOG = "web_log"
    }
}
