package com.talbeto.sdk;

/**
 * Result of one asynchronous SDK command.
 */
public interface TGCallback<T> {

    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
