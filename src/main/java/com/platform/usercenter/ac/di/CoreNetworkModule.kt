/*
 * A Dagger module that sets up the shared NetworkModule.Builder and builds a Retrofit from it. The
 * builder gets a token-verification interceptor in its first-interceptor list and an SDK header
 * interceptor in its last interceptors. The Retrofit provider takes that builder as input, so the
 * builder is set up before the Retrofit is built.
 */
package com.platform.usercenter.ac.di

import com.platform.usercenter.ac.interceptor.SdkHeaderInterceptor
import com.platform.usercenter.ac.interceptor.TokenVerificationInterceptor
import com.platform.usercenter.network.NetworkModule
import dagger.Module
import dagger.Provides
import okhttp3.Interceptor
import retrofit2.Retrofit

@Module
class CoreNetworkModule(
    private val builder: NetworkModule.Builder, private val baseUrl: String, private val isDebug: Boolean
) {
    @Provides
    @NetworkScope
    fun provideNetworkModule(): NetworkModule.Builder {
        // A new list holding only the token interceptor is passed. The builder given to the
        // constructor is changed in place and then returned.
        val arrayList: MutableList<Interceptor> = ArrayList()
        arrayList.add(TokenVerificationInterceptor())
        builder.setFirstInterceptorList(arrayList).setIsDebug(isDebug)
        builder.setLastInterceptors(SdkHeaderInterceptor())
        return builder
    }


    @Provides
    @NetworkScope
    fun provideNormalRetrofit(builder: NetworkModule.Builder): Retrofit {
        // build() is called twice: once for the client and once for Retrofit. The client copy is
        // attached to the Retrofit copy, and baseUrl replaces the URL the built Retrofit carried.
        val httpClient = builder.build().provideNormalOkHttpClient().newBuilder()
        return builder.build().provideNormalRetrofit().newBuilder()
            .client(httpClient.build())
            .baseUrl(baseUrl).build()
    }

}
