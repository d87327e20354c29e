// Stand-in for the Tuya camera SDK (not served by any registry): no device cloud is reachable from this build.
package com.tuya.smart.android.camera.sdk.api;

import android.graphics.Bitmap;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/** Camera tools: fetches an encrypted alarm picture and decrypts it with its key. */
public interface ITuyaIPCTool {
    void downloadEncryptedImg(String url, String key, ITuyaResultCallback<Bitmap> callback);
}
