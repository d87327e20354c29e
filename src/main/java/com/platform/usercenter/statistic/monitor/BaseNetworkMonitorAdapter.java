/*
 * Sends the tracking SDK's requests over OkHttp and turns the outcome into a TrackResponse.
 * sendRequest first checks the statistics switch, then builds the request. For a GET it appends
 * the request's parameters to the request's own URL. For a POST it either hands the body to the
 * subclass's createCall, when the request URL contains the filter path, or posts it as
 * encrypted-json to the report path under the provider's base URL. Every failure path, including a
 * closed switch, yields a synthetic 400 "request fail" response. On success the headers are copied
 * into a map and the body is read before the response object is built.
 */
package com.platform.usercenter.statistic.monitor;

import com.heytap.nearx.track.INetworkAdapter;
import com.heytap.nearx.track.TrackRequest;
import com.heytap.nearx.track.TrackResponse;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.network.NetworkModule;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Keep
abstract class BaseNetworkMonitorAdapter implements INetworkAdapter {
    private static final String TAG                         = "BaseNetworkMonitorAdapter";
    private static final String STATISTIC_UPLOAD_FILTER_URL = "/stat/3012";
    private static final int    HTTP_BAD_REQUEST            = 400;

    private static final String REQUEST_PATH = "api/client/account/report";

    private static final Object S_LOCK = new Object();

    /**
     * 数据传输的MediaType，默认为json类型
     */
    private final MediaType mMediaType = MediaType.parse("application/encrypted-json;charset=utf-8");

    @Override
    public TrackResponse sendRequest(TrackRequest request) {
        // When the switch is closed, no network call is made and the caller gets the synthetic
        // failure response.
        boolean isSwitchOpen = StatisticConfigHelper.checkSeerStatisticsOpen();
        if (!isSwitchOpen) {
            UCLogUtil.i(TAG, "checkSeerStatisticsOpen false");
            return trackResponse(request, null, null);
        }
        Request.Builder builder = new Request.Builder();

        NetworkModule apiModule = NetWorkModuleProvider.getInstance().provideNetworkModule();

        String baseUrl = NetWorkModuleProvider.getInstance().baseUrl();

        // The base URL and the path are joined with no separator added, so the base URL must
        // already end with a slash.
        String requestUrl = baseUrl + REQUEST_PATH;
        Response resp = null;

        String method = request.f();
        if ("GET".equals(method)) {
            // GET builds a fresh client from the module's builder, while POST reuses the module's
            // normal client.
            OkHttpClient okHttpClient = apiModule.providesOkHttpBuilder().build();
            builder.url(processGetRequestUrl(request)).get().build();
            resp = getResponse(builder, okHttpClient);
        } else {
            OkHttpClient okHttpClient;
            // Fetching the shared client is serialized through a static lock that every subclass
            // instance shares.
            synchronized (S_LOCK) {
                okHttpClient = apiModule.provideNormalOkHttpClient();
            }
            String bodyString = request.e();
            // A POST with no body fails at once, without touching the network.
            if (bodyString == null) {
                return trackResponse(request, null, null);
            }
            // request.a() is the request's target URL. Exceptions from createCall are logged and
            // leave resp null, which turns into the 400 response below.
            if (request.a().contains(STATISTIC_UPLOAD_FILTER_URL)) {
                try {
                    resp = createCall(bodyString, okHttpClient, baseUrl);
                    if (resp != null) {
                        UCLogUtil.w(TAG, "createCall===>code:" + resp.code() + "\tmessage:" + resp.message());
                    }
                } catch (Exception e) {
                    UCLogUtil.e(TAG, e);
                }

            } else {
                RequestBody requestBody = RequestBody.create(mMediaType, bodyString);
                builder.post(requestBody);
                builder.url(requestUrl);
                resp = getResponse(builder, okHttpClient);
            }
        }

        // This is reached when either branch failed to execute or createCall returned null.
        if (resp == null) {
            return trackResponse(request, resp, null);
        }
        Headers headers = resp.headers();
        // If a header name repeats, the later value overwrites the earlier one in the map.
        Map<String, String> result = new HashMap<>(headers.size());
        for (int i = 0; i < headers.size(); i++) {
            result.put(headers.name(i), headers.value(i));
        }
        return trackResponse(request, resp, result);
    }

    /**
     * Subclasses return the server response or null. Exceptions may propagate, because sendRequest
     * catches and logs them.
     */
    abstract Response createCall(String requestData, OkHttpClient okHttpClient, String baseUrl);

    /**
     * Executes synchronously on the caller's thread. Any exception is logged and null is returned,
     * which sendRequest maps to the 400 response.
     */
    private Response getResponse(Request.Builder builder, OkHttpClient okHttpClient) {
        Response resp = null;
        try {
            Call call = okHttpClient.newCall(builder.build());
            resp = call.execute();
            UCLogUtil.w(TAG, "getResponse---->code:" + resp.code() + "\tmessage:" + resp.message());
        } catch (Exception e) {
            UCLogUtil.e(TAG, e.getLocalizedMessage());
        }
        return resp;
    }

    /**
     * 将请求地址和param拼接成一个新的请求地址
     */
    private String processGetRequestUrl(TrackRequest request) {
        // Example: a request URL "x/a?k=1" with params {p=2} gives "x/a?k=1&p=2", and "x/a" with
        // the same params gives "x/a?p=2". Values are appended exactly as given, with no encoding.
        String baseUrl = request.a();
        StringBuilder sb = new StringBuilder(baseUrl);
        Map<String, String> requestParam = request.c();
        if (baseUrl.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        for (Map.Entry<String, String> entry : requestParam.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Drops the trailing "&"; when there are no params, it drops the "?" or "&" that was just
        // appended.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Null or empty headers become an empty map. request.d() is passed through unchanged in both
     * branches.
     */
    private TrackResponse trackResponse(TrackRequest request, Response response, Map<String, String> result) {
        Map<String, String> resultHeaders =
                result == null || result.size() == 0 ? Collections.<String, String>emptyMap() : result;
        if (response == null) {
            return new TrackResponse(HTTP_BAD_REQUEST, "request fail", resultHeaders,
                    () -> new byte[]{}, () -> 0L, request.d());
        } else {
            ResponseBody body = response.body();
            // Evaluated only when the caller invokes it; a null body reports 0.
            Function0<Long> contentLength = () -> body != null ? body.contentLength() : 0L;

            // 提前读取body内容
            byte[] bytes = getResponseContent(body);
            return new TrackResponse(response.code(), response.message(), resultHeaders, () -> bytes, contentLength,
                    request.d());
        }
    }

    /**
     * A null body or a failed read yields an empty array, and the read failure is logged.
     */
    private byte[] getResponseContent(ResponseBody body) {
        byte[] result = new byte[0];
        if (body != null) {
            try {
                result = body.bytes();
            } catch (Exception e) {
                UCLogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

}
