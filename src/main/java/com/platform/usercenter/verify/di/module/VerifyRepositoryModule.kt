/*
 * Binds the verification repository. A Retrofit-backed remote data source is built on each
 * request, and the nested abstract module maps VerifyRepository to its interface.
 */
package com.platform.usercenter.verify.di.module

import com.platform.usercenter.verify.api.VerifyApi
import com.platform.usercenter.verify.repository.IVerifyRepository
import com.platform.usercenter.verify.repository.VerifyRepository
import com.platform.usercenter.verify.repository.remote.RemoteVerifyDataSource

import dagger.Binds
import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class VerifyRepositoryModule {
    /**
     * Unscoped, so each injection creates a new VerifyApi proxy and data source from the shared
     * Retrofit.
     */
    @Provides
    fun provideVerifyDataSource(retrofit: Retrofit): RemoteVerifyDataSource {
        return RemoteVerifyDataSource(retrofit.create(VerifyApi::class.java))
    }

    @Module
    abstract class BaseRepositoryModuleBinds {
        @Binds
        abstract fun bindVerifyRepository(repository: VerifyRepository?): IVerifyRepository?
    }
}
