/*
 * Sends asynchronous requests to three health-cloud location endpoints: the category list, a
 * product's configuration and a product's validation. Each method builds ApiParams from an API
 * name and version, adds post data, marks the call as needing a session and passes it to an
 * inherited Business helper along with the caller's listener.
 */
package com.tuya.smart.health.atop;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class HealthBusiness extends Business {

    private static final String API_LOCAL_CATEGORY_INFO = "tuya.m.health.cloud.location.list";
    private static final String API_LOCAL_CONFIG_INFO = "tuya.m.health.cloud.location.config";
    private static final String API_LOCAL_VALIDATE = "tuya.m.health.cloud.location.validate";

    public void getLocalCategoryInfo(ResultListener<JSONObject> listener){
        ApiParams apiParams = new ApiParams(API_LOCAL_CATEGORY_INFO, "2.0");
        // The request is built with version "2.0", and the post data also carries a separate
        // "version" field of "v2.0".
        apiParams. putPostData("version", "v2.0");
        apiParams. setSessionRequire( true );
        asyncRequest(apiParams,listener);
    }

    /**
     * productId is posted exactly as given, with no null or empty check in this method.
     */
    public void getLocalConfig(String productId, ResultListener<JSONObject> listener){
        ApiParams apiParams = new ApiParams(API_LOCAL_CONFIG_INFO, "1.0");
        apiParams. putPostData("productId", productId);
        apiParams. setSessionRequire( true );
        asyncRequest(apiParams,listener);
    }


    public void getLocalValidate(String productId, ResultListener<ArrayList<JSONObject>> listener){
        ApiParams apiParams = new ApiParams(API_LOCAL_VALIDATE, "1.0");
        apiParams. putPostData("productId", productId);
        apiParams. setSessionRequire( true );
        // asyncArrayList with JSONObject.class makes the listener receive a list of JSONObject
        // values rather than the single object the other two methods return.
        asyncArrayList(apiParams, JSONObject.class, listener);
    }




}
