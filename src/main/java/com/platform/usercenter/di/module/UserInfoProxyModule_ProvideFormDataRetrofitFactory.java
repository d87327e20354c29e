/*
 * Supplies the form-data-qualified Retrofit: get() fetches the base Retrofit from retrofitProvider
 * and hands it to UserInfoProxyModule.provideFormDataRetrofit. Each call therefore yields a newly
 * built Retrofit with its own OkHttpClient.
 */
package com.platform.usercenter.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class UserInfoProxyModule_ProvideFormDataRetrofitFactory implements Factory<Retrofit> {
    private final UserInfoProxyModule module;

    /**
     * Resolved inside get() rather than in the constructor, which defers creating the base
     * Retrofit until a form-data Retrofit is requested.
     */
    private final javax.inject.Provider<Retrofit> retrofitProvider;

    public UserInfoProxyModule_ProvideFormDataRetrofitFactory(UserInfoProxyModule module,
                                                              javax.inject.Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Retrofit get() {
        return provideFormDataRetrofit(module, retrofitProvider.get());
    }

    public static UserInfoProxyModule_ProvideFormDataRetrofitFactory create(UserInfoProxyModule module,
                                                                            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new UserInfoProxyModule_ProvideFormDataRetrofitFactory(module, retrofitProvider);
    }

    /**
     * Static, so callers can build the value directly from a module instance; a null result is
     * rejected.
     */
    public static Retrofit provideFormDataRetrofit(UserInfoProxyModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(instance.provideFormDataRetrofit(retrofit));
    }
}
