/*
 * Sends a request to another service host. A Domain-Name-Type header names a domainMap key, and
 * the baseUrl prefix of the URL is replaced with that key's host.
 */
package com.lanmenix.iot.common.network;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class DomainNameInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkHelper.isInternalUrl(request.url().toString())) {
            return chain.proceed(request);
        }
        String name = request.header("Domain-Name-Type");
        String domain = NetworkHelper.domainMap.get(name);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(domain)) {
            return chain.proceed(request);
        }

        Request.Builder builder = request.newBuilder();
        builder.removeHeader("Domain-Name-Type");
        String oldUrl = request.url().toString();
        if (oldUrl.startsWith(NetworkHelper.baseUrl)) {
            String finalUrl = oldUrl.replace(NetworkHelper.baseUrl, domain);
            builder.url(finalUrl);
        }

        return chain.proceed(builder.build());
    }
}
