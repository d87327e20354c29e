/*
 * OkHttp interceptor that adds version, OS release, device model, channel, platform and user-agent
 * headers, but only to requests whose URL contains the API or BBS base URL from RmStoreEnvHelper.
 * Every other request passes through untouched. The user agent is built once in the constructor
 * and then reused for every request.
 */
package com.rm.store.common.network;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.rm.base.util.Utils;
import com.rm.store.common.other.RmStoreEnvHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求接口拦截器
 */
public class RmStoreHeaderInterceptor implements Interceptor {
    private String userAgent = "";
    private String channel = "";
    private String version = "";

    public RmStoreHeaderInterceptor(String channel, String version) {
        // 创建一个用户代理
        userAgent = buildUserAgent();
        // When no agent string can be found, a fixed fallback string is used; in both cases a
        // fixed store tag is appended, so the stored value is never empty.
        if (TextUtils.isEmpty(userAgent)) {
            // 默认的用户代理
            userAgent = String.format("%1$s acmeStore", "Mozilla/0.0 (Linux; Android 0.0; acme; wv) Chrome/0.0.0.0 Mobile");
        } else {
            // 创建标准的用户代理
            userAgent = String.format("%1$s acmeStore", userAgent);
        }
        // 设置渠道和版本号码
        this.channel = channel;
        this.version = version;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取请求
        Request request = chain.request();
        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) {
            return chain.proceed(request);
        }
        // Matching is a substring check against both base URLs, which are read on every request.
        if (!url.contains(RmStoreEnvHelper.getInstance().getApiUrl()) &&
                !url.contains(RmStoreEnvHelper.getInstance().getBbsUrl())) {
            return chain.proceed(request);
        }
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any header of the same name the caller set, rather than adding a
        // second one.
        builder.header("version", version)
                // 系统
                .header("operateSystem", Build.VERSION.RELEASE)
                // 设备型号
                .header("deviceModel", Build.MANUFACTURER + "/" + Build.PRODUCT)
                // 请求通道
                .header("channel", channel).header("platform", "app");
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("user-agent", userAgent);
        }
        return chain.proceed(builder.build());
    }

    /**
     * 获取用户的代理信息
     */
    private String buildUserAgent() {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17; below that, or if it throws, the
        // JVM's http.agent property is used.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(Utils.getApp());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        if (TextUtils.isEmpty(userAgent)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
