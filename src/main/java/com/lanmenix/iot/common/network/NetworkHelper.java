/*
 * Builds the single Retrofit instance when this class loads. It holds the routing state the
 * interceptors read: the server region, the map from Domain-Name-Type keys to hosts, and the base
 * URL. It also builds JSON request bodies, parses HTTP error bodies into NetResult, and tells the
 * app's own hosts from others.
 */
package com.lanmenix.iot.common.network;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetworkHelper {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png; charset=utf-8");

    static volatile String region = null;
    static final Map<String, String> domainMap = new HashMap<>();
    /**
     * Captured once at class load. A later NetworkConstants.configure can change domainMap through
     * refreshConfig, but never this value or the Retrofit base URL.
     */
    static final String baseUrl = NetworkConstants.healthUrl;

    static {
        // OkHttp runs these interceptors in the order added on the way out and in reverse on the
        // way back. TokenInterceptor checks the account before DomainNameInterceptor rewrites the
        // host, and CryptInterceptor encrypts before HeaderInterceptor adds headers. On the way
        // back, TokenInterceptor reads the reply only after CryptInterceptor has decrypted it. The
        // two logging interceptors sit at the outer and inner ends.
        RetrofitHelper.Builder builder = new RetrofitHelper.Builder(baseUrl)
                .setConnectTimeout(60, TimeUnit.SECONDS)
                .setReadTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ToastInterceptor())
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new DomainNameInterceptor())
                .addInterceptor(new CryptInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create());

        RetrofitHelper.init(builder);

        refreshConfig();
    }

    /**
     * Call after NetworkConstants.configure so the interceptors see the new hosts and region. The
     * keys are the values expected in the Domain-Name-Type header.
     */
    public static void refreshConfig() {
        region = NetworkConstants.region;
        domainMap.put("USER", NetworkConstants.userUrl);
        domainMap.put("LOG", NetworkConstants.logUrl);
        domainMap.put("OTA", NetworkConstants.otaUrl);
        domainMap.put("HEALTH", NetworkConstants.healthUrl);
        domainMap.put("WEIGHT", NetworkConstants.weightUrl);
    }

    public static <T> T createService(Class<T> clazz) {
        return RetrofitHelper.create(clazz);
    }

    public static RequestBody stringBody(String content) {
        return RequestBody.create(JSON_MEDIA_TYPE, content);
    }

    public static RequestBody mapBody(Map<String, ?> params) {
        return stringBody(new JSONObject(params).toString());
    }

    public static RequestBody jsonArrayBody(JSONArray array) {
        return stringBody(array.toString());
    }

    public static RequestBody jsonObjectBody(JSONObject json) {
        return stringBody(json.toString());
    }

    public static ResponseBody toResponseBody(String json) {
        return ResponseBody.create(JSON_MEDIA_TYPE, json);
    }

    /**
     * Returns null for anything but an HttpException with an error body, and for a body fastjson
     * cannot parse, which is logged. BaseObserver then falls back to -1 and the exception's
     * message.
     */
    public static NetResult<?> parseError(Throwable e) {
        if (!(e instanceof HttpException)) {
            return null;
        }
        Response<?> response = ((HttpException) e).response();
        if (response == null) {
            return null;
        }

        ResponseBody responseBody = response.errorBody();
        if (responseBody == null) {
            return null;
        }

        try {
            String errorContent = responseBody.source().readUtf8();
            return JSON.parseObject(errorContent, NetResult.class);
        } catch (Exception exception) {
            LogUtil.debugObjectAndSave(exception, LogPath.serverDir);
            return null;
        }
    }

    /**
     * Compares hosts only, ignoring scheme, port and path, against each domainMap host and the
     * base host.
     */
    static boolean isInternalUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri baseUri = Uri.parse(baseUrl);
        String host = uri.getHost();
        String baseHost = baseUri.getHost();
        for (String domain : domainMap.values()) {
            if (domain != null && host.equalsIgnoreCase(Uri.parse(domain).getHost())) {
                return true;
            }
        }
        return host.equalsIgnoreCase(baseHost);
    }

    static boolean isJsonResponse(ResponseBody body) {
        MediaType mediaType = body.contentType();
        // Any content type containing application/json in any case counts as JSON; a missing type
        // does not.
        return mediaType != null && mediaType.toString().toLowerCase().contains("application/json");
    }

    static boolean isJsonRequest(Request request) {
        RequestBody body = request.body();
        if (body == null) {
            // A request with no body, or with a body that has no content type, counts as JSON, as
            // does a form-encoded body.
            return true;
        }
        MediaType mediaType = request.body().contentType();
        return mediaType == null
                || mediaType.toString().toLowerCase().contains("application/json")
                || mediaType.toString().toLowerCase().contains("application/x-www-form-urlencoded");
    }

}
