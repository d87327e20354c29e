/*
 * Adds the logged-in user's token as a cookie header to requests aimed at the store API or BBS
 * hosts; requests to any other URL, and requests made while logged out, go on unchanged.
 */
package com.rm.store.common.network;

import android.text.TextUtils;

import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreEnvHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RmStoreUserInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String url = original.url().toString();
        if (TextUtils.isEmpty(url)) {
            return chain.proceed(original);
        }
        // This check uses startsWith, so only URLs that begin with a configured base URL get the
        // header.
        if (!url.startsWith(RmStoreEnvHelper.getInstance().getApiUrl())
                && !url.startsWith(RmStoreEnvHelper.getInstance().getBbsUrl())) {
            return chain.proceed(original);
        }
        Request.Builder builder = chain.request().newBuilder();
        if (RmStoreUser.getInstance().isLoggedIn()) {
            // header() replaces any cookie header already on the request rather than adding a
            // second one.
            builder.header("cookie", RmStoreUser.getInstance().getToken());
        }
        return chain.proceed(builder.build());
    }

}
