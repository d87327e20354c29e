/*
 * Holds one shared OkHttpClient and Retrofit built from a Builder that collects the base URL,
 * timeouts, interceptors, converter factories and call adapter factories. init builds the client
 * first and then the Retrofit instance on top of it, and create returns service proxies from that
 * instance. The state is static, so a second init replaces both for later create calls.
 */
package com.lanmenix.iot.common.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

class RetrofitHelper {
    private static OkHttpClient client;
    private static Retrofit   retrofit;

    static void init(RetrofitHelper.Builder builder) {
        initClient(builder);
        initRetrofit(builder);
    }

    /**
     * init must run first; until then retrofit is null and this throws NullPointerException.
     */
    static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    private static void initClient(RetrofitHelper.Builder builder) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        // A timeout of -1 or a missing unit leaves OkHttp's default in place.
        if (builder.connectTimeout != -1 && builder.connectTimeUnit != null) {
            clientBuilder.connectTimeout(builder.connectTimeout, builder.connectTimeUnit);
        }
        if (builder.readTimeout != -1 && builder.readTimeUnit != null) {
            clientBuilder.readTimeout(builder.readTimeout, builder.readTimeUnit);
        }

        // Added in list order, which fixes the order in which OkHttp calls them for each request.
        for (Interceptor interceptor : builder.interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }

        client = clientBuilder.build();
    }

    private static void initRetrofit(Builder builder) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .client(client);

        // Retrofit tries converter factories in the order added and uses the first one that
        // returns a converter.
        for (retrofit2.Converter.Factory factory : builder.converterFactories) {
            retrofitBuilder.addConverterFactory(factory);
        }

        for (retrofit2.CallAdapter.Factory factory : builder.callAdapterFactories) {
            retrofitBuilder.addCallAdapterFactory(factory);
        }

        retrofit = retrofitBuilder.build();
    }

    public static final class Builder {
        private final String                                baseUrl;
        private final List<Interceptor>                     interceptors          = new ArrayList<>();
        /**
         * -1 means unset; the value applies only when connectTimeUnit is also set.
         */
        private       long                                  connectTimeout        = -1;
        private       TimeUnit                              connectTimeUnit;
        private       long                                  readTimeout           = -1;
        private       TimeUnit                              readTimeUnit;
        private final List<retrofit2.Converter.Factory>     converterFactories    = new ArrayList<>();
        private final List<retrofit2.CallAdapter.Factory>   callAdapterFactories  = new ArrayList<>();

        /**
         * Passed to Retrofit.Builder.baseUrl, which requires an http or https URL whose path ends
         * in a slash.
         */
        public Builder(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public RetrofitHelper.Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public RetrofitHelper.Builder setConnectTimeout(long timeout, TimeUnit unit) {
            connectTimeout = timeout;
            connectTimeUnit = unit;
            return this;
        }

        public RetrofitHelper.Builder setReadTimeout(long timeout, TimeUnit unit) {
            readTimeout = timeout;
            readTimeUnit = unit;
            return this;
        }

        public RetrofitHelper.Builder addConverterFactory(retrofit2.Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public RetrofitHelper.Builder addCallAdapterFactory(retrofit2.CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }
    }
}
