/*
 * Exposes one bridge method, removeUnknownWeight, which parses its JSON payload into a map and
 * reads the weightId entry as a string.
 */
package com.calrovia.weidong.lswebview.webview.handler;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

public class WeightJavaScript extends BaseLSBridgeJs {
    private static final String REMOVEUNKNOWNWEIGHT = "removeUnknownWeight";
    private static final String TAG = "WeightJavaScript";

    public WeightJavaScript(LSWebView ls, BaseJsDelegate baseJsDelegate){
        super(ls,baseJsDelegate);
    }

    @Override
    public void registerHandler(LSWebView ls) {
        ls.registerHandler(REMOVEUNKNOWNWEIGHT,this);
    }

    @Override
    public void handler(String methodName, String jsonValue, CallBackFunction function) {
        // Matching ignores case, so removeunknownweight also reaches this branch; any other name
        // is ignored, and the callback is never answered.
        if(REMOVEUNKNOWNWEIGHT.equalsIgnoreCase(methodName)) {
            removeUnknownWeight(jsonValue);
        }
    }

    private void removeUnknownWeight(String jsonValue) {
        String weightId = "";
        // A value that is not JSON, or a missing weightId that makes toString throw, is caught and
        // logged, and weightId stays empty.
        try {
            Map params = JSON.parseObject(jsonValue, HashMap.class);
            // A null parse result ends the method quietly, without the log below.
            if (params == null) {
                return;
            }
            Object object = params.get("weightId");
            weightId = object.toString();
        } catch (Exception e) {
            Log.d(TAG, "push View Controller error");
        }
    }
}
