// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * Requests to the vendor's device cloud. No such cloud is reachable from this build: every request
 * is answered with a failure, so callers take their error path.
 */
public class Business {
    public static final String NO_CLOUD = "NETWORK_ERROR";

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    private static <T> void answer(ApiParams params, ResultListener<T> listener) {
        if (listener != null) {
            listener.onFailure(new BusinessResponse(false, NO_CLOUD, "device cloud not reachable: " + params.getApiName()),
                    null, params.getApiName());
        }
    }

    public <T> void asyncRequest(ApiParams params, ResultListener<T> listener) {
        answer(params, listener);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        answer(params, listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        answer(params, listener);
    }

    public void onDestroy() {
    }
}
