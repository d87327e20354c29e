package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * Turns one Retrofit LiveData call into the server's envelope: a reply with a body is handed on
 * as it is, a failed exchange becomes an unsuccessful CoreResponse with the HTTP (or network)
 * code and message.
 */
public abstract class BaseApiResponse<T> {

    private MediatorLiveData<CoreResponse<T>> result;

    protected abstract LiveData<ApiResponse<CoreResponse<T>>> createCall();

    /** Starts the call on the first use; later uses share its result. */
    public LiveData<CoreResponse<T>> asLiveData() {
        if (result != null) {
            return result;
        }
        result = new MediatorLiveData<>();
        LiveData<ApiResponse<CoreResponse<T>>> call = createCall();
        result.addSource(call, response -> {
            result.removeSource(call);
            if (response != null && response.isSuccessful() && response.getBody() != null) {
                result.setValue(response.getBody());
            } else if (response != null) {
                result.setValue(CoreResponse.error(response.getCode(), response.getErrorMessage()));
            } else {
                result.setValue(CoreResponse.error(ApiResponse.NETWORK_ERROR, null));
            }
        });
        return result;
    }
}
