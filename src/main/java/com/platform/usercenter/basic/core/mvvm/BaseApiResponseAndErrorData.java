package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * Like BaseApiResponse for calls whose reply carries error data: parseCoreResponse folds the reply
 * into a plain CoreResponse; a failed exchange becomes an unsuccessful one with its code.
 */
public abstract class BaseApiResponseAndErrorData<T, E> {

    private MediatorLiveData<CoreResponse<T>> result;

    protected abstract LiveData<ApiResponse<CoreResponseAndError<T, E>>> createCall();

    protected abstract CoreResponse<T> parseCoreResponse(CoreResponseAndError<T, E> response);

    public LiveData<CoreResponse<T>> asLiveData() {
        if (result != null) {
            return result;
        }
        result = new MediatorLiveData<>();
        LiveData<ApiResponse<CoreResponseAndError<T, E>>> call = createCall();
        result.addSource(call, response -> {
            result.removeSource(call);
            if (response != null && response.isSuccessful() && response.getBody() != null) {
                result.setValue(parseCoreResponse(response.getBody()));
            } else if (response != null) {
                result.setValue(CoreResponse.error(response.getCode(), response.getErrorMessage()));
            } else {
                result.setValue(CoreResponse.error(ApiResponse.NETWORK_ERROR, null));
            }
        });
        return result;
    }
}
