/*
 * OkHttp interceptor that adds extra headers to each outgoing request: the headers mapped to the
 * request's encoded path, a Cookie header and an origin header. Each one is rebuilt from the
 * original request through a builder and passed on down the chain. When the path map is null or
 * empty, the request goes on unchanged.
 */
package com.rm.base.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Deprecated
public class HeaderInterceptor implements Interceptor {

  private   String origin = "";//记录需要带origin参数的url
    private Map<String, Map<String, String>> headersByPath = new HashMap<>();
    private   String cookie = "";//cookie

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // This early return also skips the cookie and origin steps, so those headers are not added
        // even when their strings are set.
        if (headersByPath == null || headersByPath.size() == 0) {
            return chain.proceed(originalRequest);
        }

        Request.Builder requestBuilder = originalRequest.newBuilder();
        //尝试设置头
        if (headersByPath != null && headersByPath.size() > 0) {
            String encodedPath = originalRequest.url().encodedPath();
            // The lookup uses the exact encoded path, without query string; for example, /api/user
            // matches only a key of exactly "/api/user". header() replaces any value already set
            // under the same name.
            Map<String, String> headers = headersByPath.get(encodedPath);
            if (headers != null && headers.size() > 0) {
                for (String headerKey : headers.keySet()) {
                    requestBuilder.header(headerKey, headers.get(headerKey));
                }
            }
        }
        if (!TextUtils.isEmpty(cookie)) {//验证session
            requestBuilder.header("Cookie", cookie);
        }
        //制定origin头
        if (!TextUtils.isEmpty(origin) && originalRequest.url().toString().contains(origin)) {
            requestBuilder.header("origin", origin);
        }

        Request request = requestBuilder
                .build();
        return chain.proceed(request);
    }
}
