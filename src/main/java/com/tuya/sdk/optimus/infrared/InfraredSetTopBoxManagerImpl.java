/*
 * Sends asynchronous requests for set-top-box infrared data (IPTV brands, remote index lists,
 * service providers) through the shared businessInstance inherited from
 * InfraredAddDeviceManagerImpl, and relays each reply to an ITuyaResultCallback. The network
 * methods pass a result on only when the callback is non-null. addInfraredStudySP converts a bean
 * of learned key codes into a JSON payload and uploads it. getCityInfo and getProvinceInfo answer
 * synchronously: the first from the bundled asset cityInfo.txt, the second from a fixed JSON
 * table. Callers obtain the one shared object through getInstance.
 */
package com.tuya.sdk.optimus.infrared;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredAddSetTopBoxManager;
import com.tuya.smart.optimus.infrared.bean.AddInfraredStudySpBean;
import com.tuya.smart.optimus.infrared.bean.IPTVBBrandBean;
import com.tuya.smart.optimus.infrared.bean.ServiceProviderBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

public class InfraredSetTopBoxManagerImpl extends InfraredAddDeviceManagerImpl implements ITuyaInfraredAddSetTopBoxManager {

    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a reference to an object whose construction is not yet complete.
     */
    public static volatile InfraredSetTopBoxManagerImpl instance;

    @Override
    public void getInfraredIPTVBBrandsList(String countryCode, int spId, ITuyaResultCallback<ArrayList<IPTVBBrandBean>> callback) {
        // On failure only the error code and message reach the caller; the list argument is
        // ignored.
        Business.ResultListener<ArrayList<IPTVBBrandBean>> listener = new Business.ResultListener<ArrayList<IPTVBBrandBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<IPTVBBrandBean> iptvbBrandBeans, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<IPTVBBrandBean> iptvbBrandBeans, String apiName) {
                if (callback != null) {
                    callback.onSuccess(iptvbBrandBeans);
                }
            }
        };
        // Every request in this class sends the same vender value "3". The element class given to
        // asyncArrayList matches the listener's list type.
        ApiParams params = new ApiParams("tuya.m.infrared.sp.iptv.brand.get", "1.0");
        params.putPostData("spId", spId);
        params.putPostData("vender", "3");
        params.putPostData("countryCode", countryCode);
        InfraredAddDeviceManagerImpl.businessInstance.asyncArrayList(params, IPTVBBrandBean.class, listener);
    }

    @Override
    public void getInfraredSpIPTVIndexList(int brandId, int spId, ITuyaResultCallback<ArrayList<Integer>> callback) {
        Business.ResultListener<ArrayList<Integer>> listener = new Business.ResultListener<ArrayList<Integer>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<Integer> integers, String assetId) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<Integer> integers, String assetId) {
                if (callback != null) {
                    callback.onSuccess(integers);
                }
            }
        };
        // This request is keyed by brandId and spId, while getInfraredSpIndexList uses cityId and
        // spId against a different API name.
        ApiParams params = new ApiParams("tuya.m.infrared.sp.iptv.remote.get", "1.0");
        params.putPostData("spId", spId);
        params.putPostData("brandId", brandId);
        params.putPostData("vender", "3");
        InfraredAddDeviceManagerImpl.businessInstance.asyncArrayList(params, Integer.class, listener);
    }

    @Override
    public void getInfraredSpIndexList(int cityId, int spId, ITuyaResultCallback<ArrayList<Integer>> callback) {
        Business.ResultListener<ArrayList<Integer>> listener = new Business.ResultListener<ArrayList<Integer>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<Integer> integers, String assetId) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<Integer> integers, String assetId) {
                if (callback != null) {
                    callback.onSuccess(integers);
                }
            }
        };
        // The result is a plain list of integer indexes, so Integer.class is the element type.
        ApiParams params = new ApiParams("tuya.m.infrared.sp.remote.get", "1.0");
        params.putPostData("spId", spId);
        params.putPostData("cityId", cityId);
        params.putPostData("vender", "3");
        InfraredAddDeviceManagerImpl.businessInstance.asyncArrayList(params, Integer.class, listener);
    }

    @Override
    public void getInfraredSpList(int cityId, ITuyaResultCallback<ArrayList<ServiceProviderBean>> callback) {
        Business.ResultListener<ArrayList<ServiceProviderBean>> listener = new Business.ResultListener<ArrayList<ServiceProviderBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ServiceProviderBean> serviceProviderBeans, String assetId) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ServiceProviderBean> serviceProviderBeans, String assetId) {
                if (callback != null) {
                    callback.onSuccess(serviceProviderBeans);
                }
            }
        };
        // This request takes only a cityId, unlike the other list requests, which also need an
        // spId.
        ApiParams params = new ApiParams("tuya.m.infrared.sp.get", "1.0");
        params.putPostData("cityId", cityId);
        params.putPostData("vender", "3");
        InfraredAddDeviceManagerImpl.businessInstance.asyncArrayList(params, ServiceProviderBean.class, listener);
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, under the class
     * lock, stops two threads that both saw null from each constructing an object.
     */
    public static ITuyaInfraredAddSetTopBoxManager getInstance() {
        if (instance == null) {
            synchronized (InfraredSetTopBoxManagerImpl.class) {
                if (instance == null) {
                    instance = new InfraredSetTopBoxManagerImpl();
                }
            }
        }
        return instance;
    }

    // Reads an asset file as UTF-8 and joins its lines without separators.
    public String readAssetFile(String fileName) throws IOException {
        // try-with-resources closes the buffered reader, the reader and the stream in reverse
        // order even if reading throws. An IOException propagates to the caller, which in
        // getCityInfo is caught.
        try (InputStream is = TuyaSdk.getApplication().getResources().getAssets().open(fileName);
             InputStreamReader inputReader = new InputStreamReader(is, StandardCharsets.UTF_8);
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line;
            String res = "";
            while ((line = bufReader.readLine()) != null) {
                // Line breaks are dropped, not replaced, so the lines {"a": and 1} become {"a":1}.
                res += line;
            }
            return res;
        }
    }

    @Override
    public void addInfraredStudySP(AddInfraredStudySpBean addInfraredStudySpBean, ITuyaResultCallback<String> callback) {
        // Round-tripping the bean through a JSON string yields a mutable JSONObject of its
        // properties that can be edited before sending.
        JSONObject json = JSONObject.parseObject(JSONObject.toJSONString(addInfraredStudySpBean));
        // keyCodeList is replaced by the converted "keys" entry below, and devId is passed to
        // bindInfraredData as its own argument, so neither stays in the payload.
        json.remove("keyCodeList");
        json.remove("devId");
        // rid is whole seconds from integer division: for example, 12345 ms becomes 12.
        json.put("rid", System.currentTimeMillis() / 1000);
        json.put("keys", InfraredDeviceImpl.toStudyCodeJsonList(addInfraredStudySpBean.getKeyCodeList()));
        // The device id, the same "3" value used by the list requests, the edited JSON text and
        // the bean's product id go to the backend. The string result is handed to the callback
        // unchanged.
        InfraredAddDeviceManagerImpl.businessInstance.bindInfraredData(addInfraredStudySpBean.getDevId(), "3", json.toJSONString(), addInfraredStudySpBean.getProductId(), new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String s, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String s, String apiName) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }
        });
    }

    @Override
    public void getCityInfo(String brandType, ITuyaResultCallback<Map<String, Object>> callback) {
        // Any exception from reading or parsing the asset, such as a missing file or malformed
        // JSON, is reported through onError with a fixed code and "read error". The return keeps
        // control from reaching onSuccess.
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(readAssetFile("cityInfo.txt"));
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("2341234", "read error");
            }
            e.printStackTrace();
            return;
        }
        // The value sent back is the nested object stored under the brandType key; fastjson's
        // getJSONObject yields null when that key is absent.
        callback.onSuccess(json.getJSONObject(brandType));
    }

    @Override
    public void getProvinceInfo(String brandType, ITuyaResultCallback<String> callback) {
        // The fixed table is parsed again on every call. Its keys are six-digit code strings and
        // its values are names.
        JSONObject json = JSONObject.parseObject("{\"110000\": \"北京市\",     \"120000\": \"天津市\",     \"130000\": \"河北省\",     \"140000\": \"山西省\",     \"150000\": \"内蒙古自治区\",     \"210000\": \"辽宁省\",     \"220000\": \"吉林省\",     \"230000\": \"黑龙江省\",     \"310000\": \"上海市\",     \"320000\": \"江苏省\",     \"330000\": \"浙江省\",     \"340000\": \"安徽省\",     \"350000\": \"福建省\",     \"360000\": \"江西省\",     \"370000\": \"山东省\",     \"410000\": \"河南省\",     \"420000\": \"湖北省\",     \"430000\": \"湖南省\",     \"440000\": \"广东省\",     \"450000\": \"广西壮族自治区\",     \"460000\": \"海南省\",     \"500000\": \"重庆市\",     \"510000\": \"四川省\",     \"520000\": \"贵州省\",     \"530000\": \"云南省\",     \"540000\": \"西藏自治区\",     \"610000\": \"陕西省\",     \"620000\": \"甘肃省\",     \"630000\": \"青海省\",     \"640000\": \"宁夏回族自治区\",     \"650000\": \"新疆维吾尔自治区\",     \"710000\": \"台湾省\",     \"810000\": \"香港特别行政区\",     \"820000\": \"澳门特别行政区\"   }");
        // brandType is used directly as a key into this table; getString returns null when no
        // entry matches.
        callback.onSuccess(json.getString(brandType));
    }
}
