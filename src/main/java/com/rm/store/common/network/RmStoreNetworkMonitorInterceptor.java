/*
 * Wraps each OkHttp call so that transport failures reach callers as exceptions carrying a
 * localized, user-facing message, and watches responses from the store API and BBS hosts for a
 * server error code. After the call proceeds, a response whose URL holds either configured base
 * URL and whose body has a content type is read in full, parsed as a StoreResponseEntity, and
 * reported to statistics when its code is 500. Reading consumes the body, so the response is
 * rebuilt from the read text before it is returned, and later interceptors and callers still see
 * the same body.
 */
package com.rm.store.common.network;

import android.text.TextUtils;

import com.rm.base.R;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.LogUtils;
import com.rm.base.util.Utils;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RmStoreNetworkMonitorInterceptor implements Interceptor {

    private static final String TAG = RmStoreNetworkMonitorInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        try {
            // Each catch below keeps the exception type but swaps its message for a string
            // resource, so callers can still branch on the type while showing the message to the
            // user.
            response = chain.proceed(chain.request());
        } catch (SocketTimeoutException socketTimeoutException) {
            LogUtils.dTag(TAG, "SocketTimeoutException:" + socketTimeoutException);
            throw new SocketTimeoutException(Utils.getApp()
                    .getString(R.string.rmbase_network_unstable_error));
        } catch (UnknownHostException unknownHostException) {
            LogUtils.dTag(TAG, "unknownHostException:" + unknownHostException);
            throw new UnknownHostException(Utils.getApp()
                    .getString(R.string.rmbase_network_unstable_error));
        } catch (ConnectException connectException) {
            LogUtils.dTag(TAG, "connectException:" + connectException);
            throw new ConnectException(Utils.getApp()
                    .getString(R.string.rmbase_network_unstable_error));
        } catch (SSLHandshakeException sslHandshakeException) {
            LogUtils.dTag(TAG, "sslHandshakeException:" + sslHandshakeException);
            throw new SSLHandshakeException(Utils.getApp()
                    .getString(R.string.rmbase_network_cert_validator_error));
        } catch (Exception e) {
            LogUtils.dTag(TAG, "Exception:" + e);
            throw new IOException(Utils.getApp()
                    .getString(R.string.rmbase_network_common_error));
        }
        if (response != null && response.request() != null && response.request().url() != null) {
            String url = response.request().url().toString();
            if (TextUtils.isEmpty(url)) {
                return response;
            }
            // Matching uses contains, so a URL carrying either base URL anywhere in it counts;
            // responses from other hosts pass through unread.
            if (!(url.contains(RmStoreEnvHelper.getInstance().getApiUrl())
                    || url.contains(RmStoreEnvHelper.getInstance()
                    .getBbsUrl()))) {
                return response;
            }
            if (response.body() != null) {
                String apiPath = response.request().url().encodedPath();
                MediaType mediaType = response.body().contentType();
                // Returning here happens before the body is read, so it is left unconsumed and no
                // rebuild is needed.
                if (TextUtils.isEmpty(apiPath) || mediaType == null) {
                    return response;
                }
                // string() reads the whole body and closes it; from here on the response must be
                // rebuilt below, even when parsing fails.
                String originalBodyStr = response.body().string();
                try {
                    if (!TextUtils.isEmpty(originalBodyStr)) {
                        StoreResponseEntity entity = JsonConvert.fromJson(originalBodyStr,
                                StoreResponseEntity.class);
                        if (entity != null) {
                            // Only the code field inside the JSON is checked, not the HTTP status.
                            // For a path of /api/cart with code 500 the event carries the map
                            // {"500": "/api/cart"}.
                            if (entity.code == HttpsURLConnection.HTTP_INTERNAL_ERROR) {
                                // 埋点上报
                                HashMap<String, String> map = new HashMap<>();
                                map.put(String.valueOf(HttpsURLConnection.HTTP_INTERNAL_ERROR),
                                        apiPath);
                                RmStoreStatisticsHelper.getInstance()
                                        .onEvent("network",
                                                "default",
                                                map);
                            }
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
                // The new body is built from the same text and media type, so downstream readers
                // get an unread copy of what the server sent.
                response = response.newBuilder()
                        .body(ResponseBody.create(mediaType, originalBodyStr))
                        .build();
            }
        }
        return response;
    }

}
