// Stand-in for the push SDK's registration callback (the SDK is not served by a registry).
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
