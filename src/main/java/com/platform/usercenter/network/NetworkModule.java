/*
 * Builds the OkHttp client and the Retrofit instance lazily, on first request, and then reuses
 * each. The Retrofit uses the same client.
 */
package com.platform.usercenter.network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The user center's HTTP stack for one server: an OkHttp client with the caller's interceptors
 * (the first list before, the last ones after the others; body logging in debug) and a Retrofit
 * on the base URL that reads JSON with Gson and can hand calls out as
 * LiveData&lt;ApiResponse&lt;T&gt;&gt;.
 */
public class NetworkModule {

    private final Builder mBuilder;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;

    private NetworkModule(Builder builder) {
        // The builder is kept, not copied, so changes to it made before the first provide call
        // still take effect.
        mBuilder = builder;
    }

    /**
     * Synchronized so threads that race on the first call get the same client.
     */
    public synchronized OkHttpClient provideNormalOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // OkHttp runs interceptors in the order they were added: the first list, then the last
            // ones, then logging.
            for (Interceptor interceptor : mBuilder.mFirstInterceptors) {
                client.addInterceptor(interceptor);
            }
            for (Interceptor interceptor : mBuilder.mLastInterceptors) {
                client.addInterceptor(interceptor);
            }
            // The logger is added after every other interceptor, so it logs requests as they were
            // changed by those interceptors.
            if (mBuilder.mIsDebug) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                client.addInterceptor(logging);
            }
            mOkHttpClient = client.build();
        }
        return mOkHttpClient;
    }

    public synchronized Retrofit provideNormalRetrofit() {
        if (mRetrofit == null) {
            // Retrofit requires the base URL to end with "/" and throws otherwise.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mBuilder.mBaseUrl)
                    .client(provideNormalOkHttpClient())
                    .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    public static class Builder {
        private final String mBaseUrl;
        private boolean mIsDebug;
        private final List<Interceptor> mFirstInterceptors = new ArrayList<>();
        private final List<Interceptor> mLastInterceptors = new ArrayList<>();

        public Builder(String baseUrl) {
            mBaseUrl = baseUrl;
        }

        public Builder setIsDebug(boolean isDebug) {
            mIsDebug = isDebug;
            return this;
        }

        public Builder setFirstInterceptorList(List<Interceptor> interceptors) {
            // Clears first, so each call replaces the earlier list instead of appending to it; the
            // elements are copied into the builder's own list.
            mFirstInterceptors.clear();
            mFirstInterceptors.addAll(interceptors);
            return this;
        }

        /**
         * Like setFirstInterceptorList, a later call replaces the earlier interceptors.
         */
        public Builder setLastInterceptors(Interceptor... interceptors) {
            mLastInterceptors.clear();
            mLastInterceptors.addAll(Arrays.asList(interceptors));
            return this;
        }

        public NetworkModule build() {
            return new NetworkModule(this);
        }
    }
}
