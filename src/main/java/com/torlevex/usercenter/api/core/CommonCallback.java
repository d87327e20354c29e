package com.torlevex.usercenter.api.core;

/** Receives the one answer of an account API call. */
public interface CommonCallback<T> {
    void onResponse(T response);
}
