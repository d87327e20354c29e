/*
 * Provides activity-scoped repository wiring: a remote data source built from a VerifySysBasicApi
 * proxy that the injected Retrofit creates, and a nested module binding VerifySysBasicRepository
 * to IVerifySysBasicRepository. Within one scope, consumers share a single data source and a
 * single repository.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository
import com.platform.usercenter.sdk.verifysystembasic.repository.VerifySysBasicRepository
import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource

import dagger.Binds
import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class VerifySysRepositoryModule {

    @ActivityScope
    @Provides
    fun provideVerifySysDataSource(retrofit: Retrofit): RemoteVerifySysBasicDataSource {
        return RemoteVerifySysBasicDataSource(
            retrofit.create(VerifySysBasicApi::class.java)
        )
    }

    /**
     * Kept abstract and nested because Dagger's Binds methods must be abstract.
     */
    @Module
    abstract class BaseRepositoryModuleBinds {
        @ActivityScope
        @Binds
        abstract fun bindVerifySysRepository(repository: VerifySysBasicRepository): IVerifySysBasicRepository
    }
}
