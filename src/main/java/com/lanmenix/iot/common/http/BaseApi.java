/*
 * Subclasses build requests through the post and get helpers, which add the stored token as a
 * header when asked and then hand the request to send. send enqueues it on one shared, lazily
 * built OkHttpClient, reads the body, checks the HTTP status and then the envelope, and posts the
 * outcome through a main-looper handler. enqueueDownload skips all of that and gives OkHttp's raw
 * callback to the caller.
 */
package com.lanmenix.iot.common.http;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.common.utils.SpUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Request helpers of the older HTTP layer. Answers are envelopes {status|code|resultCode, message,
 * data|result}: status or code 200, or resultCode 1, is success and the callback gets the data as
 * text (null when absent or "null"); any other answer, a failed call or a bad body is an
 * AGException. Callbacks run on the main thread.
 */
public class BaseApi {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FILE_MEDIA_TYPE = MediaType.parse("application/octet-stream");
    /** Key of the stored token sent as the Authorization header. */
    public static final String TOKEN_KEY = "TOKEN";
    public static final int HTTP_SUCCESS = 200;

    /**
     * Shared by every BaseApi instance and built on the first client() call, with 60-second
     * connect and read timeouts.
     */
    private static OkHttpClient okHttpClient;
    /**
     * OkHttp calls back on its own threads, so both success and error are posted through this
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that threads racing on the first call build only one client.
     */
    protected static synchronized OkHttpClient client() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /** Posts the json text; null or empty json posts an empty body. */
    protected void postJson(String json, String url, ResultCallback callback, boolean needToken) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json == null ? "" : json);
        postRequest(body, url, callback, needToken);
    }

    protected void postRequest(RequestBody body, String url, ResultCallback callback, boolean needToken) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        send(addToken(builder, needToken).build(), callback);
    }

    protected void requestGet(String url, ResultCallback callback, boolean needToken) {
        send(addToken(new Request.Builder().url(url), needToken).build(), callback);
    }

    /**
     * This path adds no token, parses no envelope and does not move to the main thread: the
     * callback runs on an OkHttp thread with the raw response.
     */
    protected void enqueueDownload(Request request, Callback callback) {
        client().newCall(request).enqueue(callback);
    }

    /** The literal text "null" counts as empty alongside null and "". */
    protected boolean isEmpty(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    private Request.Builder addToken(Request.Builder builder, boolean needToken) {
        if (needToken) {
            // String.valueOf turns the stored value into header text whatever its type.
            builder.addHeader("Authorization", String.valueOf(SpUtil.get(TOKEN_KEY, "")));
        }
        return builder;
    }

    @SuppressWarnings("unchecked")
    private void send(Request request, ResultCallback callback) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures and body-read failures both use code -2 and parse failures
                // use -1; other errors carry the HTTP code or the envelope code.
                deliverError(callback, new AGException(-2, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                // The body is read and closed before the status check, so it is released on every
                // path.
                try (ResponseBody body = response.body()) {
                    text = body == null ? null : body.string();
                } catch (IOException e) {
                    deliverError(callback, new AGException(-2, e.toString()));
                    return;
                }
                if (!response.isSuccessful()) {
                    deliverError(callback, new AGException(response.code(), response.message()));
                    return;
                }
                try {
                    // Missing text becomes "", which JSONObject rejects, so an empty body ends in
                    // the -1 error below.
                    JSONObject envelope = new JSONObject(text == null ? "" : text);
                    // optInt gives 0 for an absent key, so a missing key never matches 200 or 1.
                    if (envelope.optInt("status") == HTTP_SUCCESS || envelope.optInt("code") == HTTP_SUCCESS
                            || envelope.optInt("resultCode") == 1) {
                        // result is read only when the data key is absent. For example,
                        // {"code":200,"data":null} gives null, {"resultCode":1,"result":"null"}
                        // also gives null through isEmpty, and {"status":200,"data":{"a":1}} gives
                        // the text {"a":1}.
                        Object data = envelope.has("data") ? envelope.opt("data") : envelope.opt("result");
                        String value = data == null || data == JSONObject.NULL ? null : data.toString();
                        String result = isEmpty(value) ? null : value;
                        handler.post(() -> {
                            // A null callback is allowed; the result is then dropped.
                            if (callback != null) {
                                callback.success(result);
                            }
                        });
                    } else {
                        // The reported code comes from the first key present among status, code
                        // and resultCode, so {"code":401,"message":"m"} becomes AGException(401,
                        // "m"); a missing message gives empty text.
                        int code = envelope.has("status") ? envelope.optInt("status")
                                : envelope.has("code") ? envelope.optInt("code") : envelope.optInt("resultCode");
                        deliverError(callback, new AGException(code, envelope.optString("message")));
                    }
                } catch (Exception e) {
                    deliverError(callback, new AGException(-1, e.toString()));
                }
            }
        });
    }

    private void deliverError(ResultCallback callback, AGException e) {
        handler.post(() -> {
            if (callback != null) {
                callback.error(e);
            }
        });
    }
}
