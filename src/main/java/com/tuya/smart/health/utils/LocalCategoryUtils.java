/*
 * Fetches health-engine settings from the cloud through HealthBusiness and caches them in
 * TYSecurityPreferenceGlobalUtil, where other helpers read them later. The country and category
 * lists go under the two fixed keys in Constant, while per-product config and validation data go
 * under the product id plus the LOCAL_CONFIG or LOCAL_VALIDATE suffix. Results arrive through
 * ResultListener callbacks and are passed on to the nested callback interfaces, each of which may
 * be null. Readers such as getValidateList and Utils.getLocalConfigBean see only what a successful
 * request last stored.
 */
package com.tuya.smart.health.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.health.atop.HealthBusiness;
import com.tuya.smart.health.atop.bean.LocalCategoryBean;
import com.tuya.smart.health.atop.bean.LocalConfigBean;
import com.tuya.smart.health.atop.bean.LocalValidateVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 优先分配至本地的品类工具类
 */
public class LocalCategoryUtils {


    /**
     * 获取本地优先品类列表的回调接口
     */
    public interface LocalCategoryCallback {

        /**
         * Called after both lists have already been written to preferences, so the implementation
         * can read them back at once.
         */
        void onSuccess(LocalCategoryBean bean);

        /**
         * Receives the server error message; whatever was cached before stays in place.
         */
        void onFailure(String error);
    }


    /**
     * 从云端获取本地国家和品类列表，并存入 sp
     *
     * @param categoryCallback 结果回调
     */
    public static void getLocalCategoryList(LocalCategoryCallback categoryCallback) {

        L.i(Constant.TAG, "start getLocalCategoryInfo");

        HealthBusiness healthBusiness = new HealthBusiness();
        healthBusiness.getLocalCategoryInfo(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.e(Constant.TAG, "getLocalCategoryList: " + bizResponse.getErrorMsg());
                if (categoryCallback != null) {
                    categoryCallback.onFailure(bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.i(Constant.TAG, "bizResult:" + JSON.toJSONString(bizResult));
                // Round-tripping through a JSON string maps the raw JSONObject onto the
                // LocalCategoryBean fields.
                LocalCategoryBean bean = com.alibaba.fastjson.JSONObject.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(bizResult),
                        LocalCategoryBean.class);
                // The two lists are stored separately as JSON text before the callback runs;
                // Utils.isLocalCountry and Utils.getCategoryList parse them back from these keys.
                TYSecurityPreferenceGlobalUtil.set(Constant.LOCAL_COUNTRY_CODE_LIST, com.alibaba.fastjson.JSONObject.toJSONString(bean.countryList));
                TYSecurityPreferenceGlobalUtil.set(Constant.LOCAL_CATEGORY_INFO_LIST, com.alibaba.fastjson.JSONObject.toJSONString(bean.categoryList));
                if (categoryCallback != null) {
                    categoryCallback.onSuccess(bean);
                }
            }
        });
    }


    /**
     * Suffixes appended to a product id (or a gateway id in Utils.getLocalConfigBean) to form
     * per-product preference keys.
     */
    public static final String LOCAL_VALIDATE = "_local_validate";

    public static final String LOCAL_CONFIG = "_local_config";


    /**
     * Delivers a product's LocalConfigBean, either freshly fetched or, after a failed request, the
     * last cached one.
     */
    public interface LocalCategoryConfigCallback {

        void onSuccess(LocalConfigBean bean);

        void onFailure(String error);

    }

    /**
     * 判断本地品类情况
     *
     * @param productId
     */
    public static void getCategoryConfig(String productId, LocalCategoryConfigCallback callback) {

        L.d(Constant.TAG, "getCategoryConfig productId: " + productId);

        HealthBusiness healthBusiness = new HealthBusiness();

        healthBusiness.getLocalConfig(productId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.e(Constant.TAG, "getCategoryConfig: " + bizResponse.getErrorMsg());
                // On a failed request the config last stored for this product is served instead,
                // so callers still get a result as long as one earlier request succeeded;
                // onFailure fires only when nothing is cached.
                String localConfig = TYSecurityPreferenceGlobalUtil.getString(productId + LOCAL_CONFIG);
                if (TextUtils.isEmpty(localConfig)) {
                    if (callback != null)
                        callback.onFailure(bizResponse.getErrorMsg());
                } else {
                    if (callback != null) {
                        callback.onSuccess(JSONObject.parseObject(localConfig, LocalConfigBean.class));
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                LocalConfigBean bean = com.alibaba.fastjson.JSONObject.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(bizResult),
                        LocalConfigBean.class);
                // The callback runs before the new config is cached, so code inside it that reads
                // Utils.getLocalConfigBean still sees the previous value.
                if (callback != null) {
                    callback.onSuccess(bean);
                }
                TYSecurityPreferenceGlobalUtil.set(productId + LOCAL_CONFIG, com.alibaba.fastjson.JSONObject.toJSONString(bean));
            }
        });
    }


    /**
     * 云端接口判断是否与 产品配置逻辑一致
     *
     * @param productId
     */
    public static void getLocalValidate(String productId) {
        // Has no callback: the result is only cached for getValidateList, and a failure is logged
        // and leaves any earlier list in place.
        L.d(Constant.TAG, "getLocalValidate productId: " + productId);
        HealthBusiness healthBusiness = new HealthBusiness();
        healthBusiness.getLocalValidate(productId, new Business.ResultListener<ArrayList<com.alibaba.fastjson.JSONObject>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<com.alibaba.fastjson.JSONObject> bizResult, String apiName) {
                L.e(Constant.TAG, productId + "getLocalValidate onFailure:" + bizResponse.errorMsg);

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<com.alibaba.fastjson.JSONObject> bizResult, String apiName) {
                L.i(Constant.TAG, productId + "getLocalValidate onSuccess:" + bizResponse.success);
                // The raw list is stored as JSON text under productId + LOCAL_VALIDATE.
                TYSecurityPreferenceGlobalUtil.set(productId + LOCAL_VALIDATE, com.alibaba.fastjson.JSONObject.toJSONString(bizResult));
            }
        });
    }


    /**
     * 获取本地缓存的校验列表
     *
     * @param productId
     * @return 校验列表，无缓存或解析失败时为 null
     */
    public static List<LocalValidateVO> getValidateList(String productId) {
        try {
            String localValidate = TYSecurityPreferenceGlobalUtil.getString(productId + LOCAL_VALIDATE);
            // Returns null both when nothing is cached and when parsing throws, so callers must
            // treat null as unknown rather than as an empty list.
            if (TextUtils.isEmpty(localValidate)) return null;
            return JSONArray.parseArray(localValidate, LocalValidateVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
