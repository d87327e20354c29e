/*
 * Asks the store API for the status of the region saved under "local_region", keeps the parsed
 * result in the shared static storeInfo, and then notifies the caller. On failure it logs the
 * message and clears that field.
 */
package com.lanmenix.iot.common.utils;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.api.store.StoreApiHelper;
import com.lanmenix.iot.common.api.store.StoreInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;

public class StoreUtil {

    /**
     * Shared across callers. It stays null until a request returns a non-empty body, and it is set
     * back to null whenever a request fails.
     */
    public static StoreInfo storeInfo;

    public static void requestStoreStatus(Consumer<Boolean> callBack) {
        String mRegion = SPUtils.get("local_region", "");
        StoreApiHelper.Companion.getStoreStatus(mRegion)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        parseStoreInfo((String) data);
                    }

                    public void parseStoreInfo(String data) {
                        // An empty body returns here, so storeInfo keeps its earlier value and
                        // callBack is never called.
                        if (TextUtils.isEmpty(data)) return;
                        StoreInfo storeInfo = GsonUtil.fromJson(data, StoreInfo.class);
                        StoreUtil.storeInfo = storeInfo;
                        // The callback receives null, not a Boolean. It runs only after storeInfo
                        // has been replaced, so a listener can read the field directly.
                        CallbackUtils.accept(callBack, null);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        LogUtil.debugAndSave("request store status failed for " + errorMsg,
                                LogPath.logDir);
                        // The failure path does not invoke callBack, so a caller waiting on it
                        // gets no signal.
                        storeInfo = null;
                    }
                });
    }
}
