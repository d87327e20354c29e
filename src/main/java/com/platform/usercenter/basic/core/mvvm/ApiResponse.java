package com.platform.usercenter.basic.core.mvvm;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One HTTP exchange as the UI layer sees it: the status code and the body of a reply, or the
 * error message of a reply that failed or never came (code {@link #NETWORK_ERROR}).
 */
public class ApiResponse<T> {

    public static final int NETWORK_ERROR = -1;

    private final int code;
    private final T body;
    private final String errorMessage;

    public ApiResponse(Call<T> call, Throwable error) {
        code = NETWORK_ERROR;
        body = null;
        errorMessage = error == null ? null : error.getMessage();
    }

    public ApiResponse(Response<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            body = null;
            String message = null;
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException ignored) {
                    // the status message below stands in
                }
            }
            errorMessage = message == null || message.isEmpty() ? response.message() : message;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public T getBody() {
        return body;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
