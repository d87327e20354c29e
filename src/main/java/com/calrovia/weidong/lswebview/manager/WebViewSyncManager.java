/*
 * Reports a refresh as finished 2 seconds after onSync by posting to the main thread. No real sync
 * happens, and syncType is ignored.
 */
package com.calrovia.weidong.lswebview.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * @description: 指导页刷新功能
 */
public class WebViewSyncManager {
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnSyncStateCallback onSyncStateCallback;
    private static final String LOG_PATH = "webview/refresh";

    public interface OnSyncStateCallback{
        void onSyncComplete();
    }

    public void onSync(int syncType, OnSyncStateCallback callback){
        onSyncStateCallback = callback;
        // Earlier posts are not removed, so two calls within 2 seconds give two completions, both
        // to the most recently stored callback.
        handler.postDelayed(refreshTimeoutRunnable,2000);
    }


    Runnable refreshTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            refreshComplete();
        }
    };

    private void refreshComplete(){
       if(onSyncStateCallback != null){
           onSyncStateCallback.onSyncComplete();
       }
    }

    public void destroy() {
    }
}
