// Stand-in for the platform account SDK's result callback (sign-in service not rebuilt).
package com.heytap.msp.sdk.base.callback;

public interface Callback<T> {
    void callback(T response);
}
