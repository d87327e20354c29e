/*
 * Supplies the user-info feature's dependencies to the Dagger graph: two Retrofit variants derived
 * from an injected base Retrofit, told apart by qualifier annotations, and three providers looked
 * up through HtClient's component service. Each Retrofit method builds a fresh OkHttpClient with
 * the timeouts below. Each lookup method logs any exception before either falling back or failing
 * injection.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.di.scope.UserInfoDownloadRetrofit;
import com.platform.usercenter.di.scope.UserInfoFormDataRetrofit;
import com.platform.usercenter.provider.EmptyAccountProvider;
import com.platform.usercenter.tools.log.UCLogUtil;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Module
public class UserInfoProxyModule {
    /**
     * All three timeouts are applied in seconds: 5 for connecting, 30 each for reads and writes.
     */
    private static final int CONNECT_TIME = 5;
    private static final int READ_TIME = 30;
    private static final int WRITE_TIME = 30;

    @UserInfoFormDataRetrofit
    @Provides
    Retrofit provideFormDataRetrofit(Retrofit retrofit) {
        // newBuilder keeps the injected Retrofit's base URL and converter setup, but the client
        // set below replaces its HTTP client, so that client's settings are not carried over.
        Retrofit.Builder retrofitBuilder = retrofit.newBuilder();
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder
            .connectTimeout(CONNECT_TIME, TimeUnit.SECONDS)
            .readTimeout(READ_TIME, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIME, TimeUnit.SECONDS);
        retrofitBuilder.client(okHttpBuilder.build());

        return retrofitBuilder.build();
    }

    @UserInfoDownloadRetrofit
    @Provides
    Retrofit provideDownloadRetrofit(Retrofit retrofit) {
        // Starts from an empty builder, so only the base URL is copied from the injected Retrofit;
        // none of its converters or call adapters are reused.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder
            .connectTimeout(CONNECT_TIME, TimeUnit.SECONDS)
            .readTimeout(READ_TIME, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIME, TimeUnit.SECONDS);
        retrofitBuilder.client(okHttpBuilder.build()).baseUrl(retrofit.baseUrl());

        return retrofitBuilder.build();
    }

    @Provides
    IAccountProvider provideAccountService() {
        try {
            return HtClient.get().getComponentService()
                    .getProvider(IAccountProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
        }
        // Any exception during the lookup yields an EmptyAccountProvider instead of failing
        // injection.
        return new EmptyAccountProvider();
    }

    @Provides
    IDiffProvider provideDiffProvider() {
        try {
            return HtClient.get().getComponentService().getProvider(IDiffProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
        }
        // Unlike the account service, a failed diff lookup makes injection fail with this
        // exception after logging.
        throw new RuntimeException("please module diff Module");
    }

    @Provides
    IAccountCoreProvider provideAccountCoreProvider() {
        try {
            return HtClient.get().getComponentService().getProvider(IAccountCoreProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
        }
        throw new RuntimeException("please module account Module");
    }
}
