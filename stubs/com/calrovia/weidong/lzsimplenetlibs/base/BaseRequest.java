// Stand-in for the scale vendor's small HTTP library (not served by any registry): a request to
// the vendor's server, sent with OkHttp. The server address is a setting (setServerUrl); with
// none set, a request fails at once.
package com.calrovia.weidong.lzsimplenetlibs.base;

import com.calrovia.weidong.lzsimplenetlibs.cookie.LZCookieManager;
import com.calrovia.weidong.lzsimplenetlibs.net.callback.IRequestCallBack;
import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest {
    private static volatile String serverUrl;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(LZCookieManager.getInstance()).build();

    private final Map<String, Object> values = new LinkedHashMap<>();
    private String requestMethod = "POST";

    /** Base address of the vendor's server, ending with "/". */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public abstract String getUrlWithoutProtocol();

    public abstract String getResponseClassName();

    protected void setRequestMethod(String method) {
        this.requestMethod = method;
    }

    protected void addValue(String key, Object value) {
        values.put(key, value);
    }

    protected void addLongValue(String key, long value) {
        values.put(key, value);
    }

    /** GET sends the values as query parameters, POST as a JSON body. */
    public <T extends JsonResponse> void execute(final IRequestCallBack<T> callBack) {
        HttpUrl base = serverUrl == null ? null : HttpUrl.parse(serverUrl + getUrlWithoutProtocol());
        if (base == null) {
            if (callBack != null) {
                callBack.onRequestError(-1, "no server address set");
            }
            return;
        }
        Request.Builder builder = new Request.Builder();
        if ("GET".equalsIgnoreCase(requestMethod)) {
            HttpUrl.Builder url = base.newBuilder();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.url(url.build()).get();
        } else {
            String json = new JSONObject(values).toString();
            builder.url(base).post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onRequestError(-1, e.getMessage());
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                try {
                    T parsed = (T) Class.forName(getResponseClassName()).getDeclaredConstructor().newInstance();
                    parsed.parse(body);
                    if (callBack != null) {
                        callBack.onRequestSuccess(parsed);
                    }
                } catch (ProtocolException e) {
                    if (callBack != null) {
                        callBack.onRequestError(e.getCode(), e.getMessage());
                    }
                } catch (ReflectiveOperationException e) {
                    if (callBack != null) {
                        callBack.onRequestError(-1, "no response class " + getResponseClassName());
                    }
                }
            }
        });
    }
}
