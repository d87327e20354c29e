/*
 * Adds client and region headers to each request bound for the app's own hosts and leaves other
 * requests untouched.
 */
package com.lanmenix.iot.common.network;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.utils.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkHelper.isInternalUrl(request.url().toString())) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        addHeaders(builder);
        return chain.proceed(builder.build());
    }

    private void addHeaders(Request.Builder builder) {
        // addHeader appends rather than replaces. client is android when firmware checks are
        // enabled, otherwise androidcn; region is the stored local_region value, or an empty
        // string.
        builder.addHeader("client", BusImpl.firmwareCheckEnabled ? "android" : "androidcn");
        String region = SPUtils.get("local_region", "");
        builder.addHeader("region", region);
    }
}
