// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.android.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Requests to the vendor's device cloud. The IR remote's infrared requests are answered from the
 * state the stand-in keeps (InfraredCloud), as the cloud's JSON read into the type the caller
 * asks for; no other cloud is reachable from this build: every other request is answered with a
 * failure, so callers take their error path.
 */
public class Business {
    public static final String NO_CLOUD = "NETWORK_ERROR";

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    private static <T> void answer(ApiParams params, Type type, ResultListener<T> listener) {
        if (listener == null) {
            return;
        }
        JsonElement result;
        try {
            result = InfraredCloud.answer(params);
        } catch (InfraredCloud.Refusal refusal) {
            listener.onFailure(new BusinessResponse(false, refusal.code, refusal.getMessage()), null, params.getApiName());
            return;
        }
        if (result == null) {
            listener.onFailure(new BusinessResponse(false, NO_CLOUD, "device cloud not reachable: " + params.getApiName()),
                    null, params.getApiName());
        } else {
            listener.onSuccess(new BusinessResponse(true, null, null), new Gson().<T>fromJson(result, type), params.getApiName());
        }
    }

    public <T> void asyncRequest(ApiParams params, ResultListener<T> listener) {
        answer(params, Object.class, listener);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        answer(params, type, listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        answer(params, TypeToken.getParameterized(ArrayList.class, type).getType(), listener);
    }

    public void onDestroy() {
    }
}
