/*
 * Supplies the refresh-token part of the repository graph: a Remote-qualified
 * RefreshTokenDataSource built on a Retrofit proxy, and a binding that serves
 * IRefreshTokenRepository requests with RefreshTokenRepository.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ac.di.Remote;
import com.platform.usercenter.api.RefreshTokenApi;
import com.platform.usercenter.repository.IRefreshTokenRepository;
import com.platform.usercenter.repository.RefreshTokenRepository;
import com.platform.usercenter.repository.remote.RefreshTokenDataSource;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

//仓库差异化部分
@Module
public class DiffRepositoryModule {

    @Remote
    @Provides
    RefreshTokenDataSource provideRefreshTokenDataSource(Retrofit retrofit) {
        // The method has no scope annotation, so it runs again for every injection and each one
        // gets its own data source and RefreshTokenApi proxy.
        return new RefreshTokenDataSource(retrofit.create(RefreshTokenApi.class));
    }

    @Module
    abstract static class BaseRepositoryModuleBinds {
        @Binds
        abstract IRefreshTokenRepository bindRefreshTokenRepository(
                RefreshTokenRepository refreshTokenRepository);

    }

}
