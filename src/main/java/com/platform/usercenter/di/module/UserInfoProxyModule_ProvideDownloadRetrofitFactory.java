/*
 * Builds the download-qualified Retrofit on demand: get() first resolves the base Retrofit from
 * retrofitProvider, then passes it through the static helper to
 * UserInfoProxyModule.provideDownloadRetrofit.
 */
package com.platform.usercenter.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class UserInfoProxyModule_ProvideDownloadRetrofitFactory implements Factory<Retrofit> {
    private final UserInfoProxyModule module;

    /**
     * Held as a Provider rather than a value, so the base Retrofit is only obtained when get()
     * runs.
     */
    private final javax.inject.Provider<Retrofit> retrofitProvider;

    public UserInfoProxyModule_ProvideDownloadRetrofitFactory(UserInfoProxyModule module,
                                                              javax.inject.Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Retrofit get() {
        return provideDownloadRetrofit(module, retrofitProvider.get());
    }

    public static UserInfoProxyModule_ProvideDownloadRetrofitFactory create(UserInfoProxyModule module,
                                                                            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new UserInfoProxyModule_ProvideDownloadRetrofitFactory(module, retrofitProvider);
    }

    /**
     * Callable without a factory instance; the null check throws if the module returns null.
     */
    public static Retrofit provideDownloadRetrofit(UserInfoProxyModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(instance.provideDownloadRetrofit(retrofit));
    }
}
