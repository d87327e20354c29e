/*
 * Fetches altitude data for a coordinate pair by posting latitude, longitude and language through
 * BusinessHttpRequest and executing the request on an OkHttp client built in init, returning the
 * raw response text.
 */
package com.heytap.weather.client;

import com.heytap.weather.exception.CustomWeatherSdkException;
import com.heytap.weather.interceptor.RetryInterceptor;
import com.heytap.weather.utils.BusinessHttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 海拔请求
 */
public class AltitudeClient {
    private final String path = "/weather/altitude/v0/sdk";
    private OkHttpClient httpClient;

    private static long DEFAULT_CONNECT_TIMEOUT_MS = 10000;
    private static long DEFAULT_READ_TIMEOUT_MS = 10000;

    private BusinessHttpRequest businessHttpRequest = BusinessHttpRequest.getInstance();

    public AltitudeClient() {
        init();
    }

    /**
     * Rebuilds the shared client with 10 000 ms connect and read timeouts, redirect following and
     * a RetryInterceptor; calling it again replaces the client used by later requests.
     */
    public void init() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .addInterceptor(new RetryInterceptor())
                .build();
    }

    //纬度
    //经度
    //语言
    public Object getAltitudeInfo( Double latitude, Double longitude, String language) throws Exception {
        Map<String, String> params = new HashMap<String, String>();

        // String.valueOf on a null Double yields the text "null", so a missing coordinate is still
        // sent as a parameter rather than failing here.
        String latitudeStr = String.valueOf(latitude);
        String longitudeStr = String.valueOf(longitude);

        params.put("latitude", latitudeStr);
        params.put("longitude", longitudeStr);
        params.put("language", language);

        Request request = businessHttpRequest.getDataByPost(path, null, params);
        Call call = httpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            // Network failures are rethrown as CustomWeatherSdkException carrying the request
            // description.
            throw new CustomWeatherSdkException(request.toString(), e);
        }
        int code = response.code();
        // The body is read fully into a string before the status check so the error message for a
        // non-200 code can include it.
        String responseStr = response.body().string();
        response.body().close();
        if (200 != code) {
            throw new CustomWeatherSdkException(request.toString() + "\nhttpcode:" + code + "\nbody:" + responseStr);
        }
        return responseStr;
    }

}
