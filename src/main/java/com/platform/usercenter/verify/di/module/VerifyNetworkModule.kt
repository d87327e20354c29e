/*
 * Turns the chosen network builder into the Retrofit instance the graph shares. The builder is
 * first given the debug-only interceptors and the debug flag. It is then built, and its normal
 * Retrofit is copied with the verification base URL.
 */
package com.platform.usercenter.verify.di.module

import com.platform.usercenter.network.NetworkModule

import dagger.Module
import dagger.Provides

import java.util.ArrayList

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Interceptor

import retrofit2.Retrofit

@Module
class VerifyNetworkModule(
    private val mBuilder: NetworkModule.Builder,
    private val mBaseUrl: String,
    private val mIsDebug: Boolean
) {

    @Provides
    @Singleton
    fun provideNetworkModule(@Named loggingInterceptor: Interceptor): NetworkModule.Builder {
        // Empty when debug is off. With debug on it holds just the pass-through interceptor from
        // the config module.
        val list: MutableList<Interceptor> = ArrayList()
        if (mIsDebug) {
            list.add(loggingInterceptor)
        }
        // Mutates and returns the builder passed to the constructor, so the object the caller
        // created carries these settings too.
        mBuilder.setFirstInterceptorList(list).setIsDebug(mIsDebug)
        return mBuilder
    }

    @Provides
    @Singleton
    fun provideNormalRetrofit(builder: NetworkModule.Builder): Retrofit {
        val networkModule = builder.build()
        val normalRetrofit = networkModule.provideNormalRetrofit()
        // newBuilder starts from the existing client and converters, so only the base URL is
        // replaced.
        val newBuilder = normalRetrofit.newBuilder()
        return newBuilder
            .baseUrl(mBaseUrl)
            .build()
    }

    companion object {
        private val TAG = VerifyNetworkModule::class.java.simpleName
        private const val WEB_LOOK = "web_look"
        private const val WEB_LOG = "web_log"
    }
}
