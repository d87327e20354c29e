/*
 * Sends signed GET and POST calls through one shared OkHttp client that has the retry interceptor
 * installed. Each public call builds a Request, runs it synchronously, and turns an I/O failure or
 * any status other than 200 into CustomWeatherSdkException. The URL of each request carries appId
 * and authCode query parameters, with authCode computed by signParams. signParams also writes
 * timeStamp and pkgName into the map it is given, and that map's entries then become the request
 * headers.
 */
package com.heytap.weather.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.heytap.weather.exception.CustomWeatherSdkException;
import com.heytap.weather.interceptor.RetryInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BusinessHttpRequest {
    /**
     * Single instance created at class load; callers reach it only through getInstance.
     */
    private static final BusinessHttpRequest INSTANCE = new BusinessHttpRequest();
    private final String appId = "sdk-weather";
    /**
     * Not final: initClient and postForBody replace it, and every later request on the singleton
     * uses whichever client was set last.
     */
    private OkHttpClient httpClient;

    private BusinessHttpRequest() {
        initClient();
    }

    public static BusinessHttpRequest getInstance() {
        return INSTANCE;
    }

    /**
     * Defaults are 10 s connect and read timeouts, redirects followed, and RetryInterceptor added
     * to the client's interceptor chain.
     */
    public void initClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .addInterceptor(new RetryInterceptor())
                .build();
    }

    /**
     * Signs with customAppId and the headers map and sends params as a JSON object body. It
     * returns the ResponseBody unread, so the caller must read and close it.
     */
    public ResponseBody postForBody(String host, String path, String customAppId, String caller,
                                    Map<String, String> params, byte[] body, long readTimeout,
                                    long connectTimeout, Map<String, String> headers,
                                    String packageName) throws Exception {

        Request request = buildPostRequest(host, path, customAppId, caller, params, body, headers, packageName);

        // A positive timeout replaces the shared client with a copy using that value, so the new
        // timeout also applies to later calls; zero or negative keeps the current client.
        if (readTimeout > 0) {
            httpClient = httpClient.newBuilder()
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }

        if (connectTimeout > 0) {
            httpClient = httpClient.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }

        Call call = httpClient.newCall(request);
        Response response = null;
        try {
            // execute blocks the calling thread, including any pauses the retry interceptor makes.
            response = call.execute();
        } catch (IOException e) {
            throw new CustomWeatherSdkException(request.toString(), e);
        }

        int code = response.code();
        // Only 200 counts as success; for example a 201, or a 204 still left after the
        // interceptor's retries, raises the exception with host, path and params.
        if (200 != code) {
            throw new CustomWeatherSdkException(request.toString() + "\n" + "httpcode:" + code +
                    "\n" + "host:" + host + "\n" + "path:" + path + "\n" +
                    "stringStringMap:" + params);
        }
        return response.body();
    }

    public Object getForString(String host, String path, Map<String, String> params,
                               String packageName) throws Exception {
        Request request = buildGetRequest(host, path, params, packageName);
        Call call = httpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new CustomWeatherSdkException(request.toString(), e);
        }

        int code = response.code();
        // The body is read fully before the status check so that an error message can include it.
        String body = response.body().string();
        response.body().close();
        if (200 != code) {
            throw new CustomWeatherSdkException(request.toString() + "\n" + "httpcode:" + code + "\n" + "body:" + body);
        }
        return body;
    }

    private Request buildGetRequest(String host, String path, Map<String, String> params, String packageName) {
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(joinUrl(host, path)).newBuilder();
        // Signing puts timeStamp and pkgName into params, so params must be a non-null mutable
        // map; those entries then go out as headers along with the rest.
        String sign = signParams(path, appId, params, packageName);
        // The fixed appId "sdk-weather" is both hashed into authCode and sent as a query
        // parameter.
        urlBuilder.addQueryParameter("appId", appId);
        urlBuilder.addQueryParameter("authCode", sign);
        requestBuilder.url(urlBuilder.build());

        // Each entry with a non-null value becomes a request header, not a query parameter;
        // entries whose value is null are dropped.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value != null) {
                    requestBuilder.addHeader(key, value);
                }
            }
        }
        return requestBuilder.build();
    }

    private Request buildPostRequest(String host, String path, String customAppId, String caller,
                                     Map<String, String> params, byte[] body, Map<String, String> headers,
                                     String packageName) {
        StringBuilder urlBuilder = new StringBuilder(host).append(path);
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(urlBuilder.toString()).newBuilder();

        // Unlike GET, the signature uses the caller's app id, and the timeStamp and pkgName
        // entries go into headers, not params.
        String sign = signParams(path, customAppId, headers, packageName);
        httpUrlBuilder.addQueryParameter("appId", customAppId);
        httpUrlBuilder.addQueryParameter("authCode", sign);

        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        // Gson serializes params to a JSON object string such as {"k":"v"}. Re-parsing it and
        // printing the JsonObject gives the compact text sent as the body.
        String str = gson.toJson(params);
        JsonObject jsonElement = parser.parse(str).getAsJsonObject();
        String requestBody = jsonElement != null ? jsonElement.toString() : str;
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestPostBody = RequestBody.create(jsonType, requestBody);
        HttpUrl url = httpUrlBuilder.build();
        requestBuilder.url(url);

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value != null) {
                    requestBuilder.addHeader(key, value);
                }
            }
        }
        requestBuilder.post(requestPostBody);
        return requestBuilder.build();
    }

    /**
     * authCode is the lowercase hex SHA-256 of timeStamp + aid + path + hex SHA-256(packageName),
     * with the timestamp in whole seconds; at 12345678 ms the timestamp is "12345".
     */
    private String signParams(String path, String aid, Map<String, String> headers,
                              String packageName) {
        String timeStamp = (System.currentTimeMillis() / 1000L) + "";
        // put overwrites any timeStamp or pkgName already in the map, so signing the same map
        // again re-stamps it.
        headers.put("timeStamp", timeStamp);
        headers.put("pkgName", packageName);

        // sha-256(timestamp + appId + path + sha-256(pkgName))
        StringBuilder sb = new StringBuilder();
        sb.append(timeStamp).append(aid).append(path);
        String sig = Utils.sha256Hex(packageName);
        sb.append(sig);

        return Utils.sha256Hex(sb.toString());
    }

    /**
     * Plain concatenation, so host must include the scheme; HttpUrl.parse returns null for a
     * string that is not a full http or https URL.
     */
    private String joinUrl(String host, String path) {
        return new StringBuilder(host).append(path).toString();
    }
}
