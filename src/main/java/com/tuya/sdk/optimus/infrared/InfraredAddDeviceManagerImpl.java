/*
 * Implements the infrared remote add flow on top of a shared InfraredDataBusiness. It binds a
 * remote to a device, lists device categories, and fetches a remote's key-code data. Each method
 * builds request parameters, passes them to the business object, and relays the response to the
 * caller's ITuyaResultCallback: onSuccess gets the payload, and onError gets the response's error
 * code and message. A null callback is accepted and simply not called. The business object sits in
 * a static field that each constructor call replaces, so all instances, subclasses included, use
 * the most recently created one.
 */
package com.tuya.sdk.optimus.infrared;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredAddDeviceManager;
import com.tuya.smart.optimus.infrared.bean.AddInfraredDevBean;
import com.tuya.smart.optimus.infrared.bean.InfraredCategoryBean;
import com.tuya.smart.optimus.infrared.bean.RemoteKeyDataBean;

import java.util.ArrayList;

public class InfraredAddDeviceManagerImpl implements ITuyaInfraredAddDeviceManager {
    /**
     * Public and static, so this class and its subclass share one InfraredDataBusiness; each new
     * instance overwrites it.
     */
    public static InfraredDataBusiness businessInstance;

    public InfraredAddDeviceManagerImpl() {
        businessInstance = new InfraredDataBusiness();
    }

    @Override
    public void addInfraredRemote(AddInfraredDevBean addInfraredDevBean, final ITuyaResultCallback<String> resultCallback) {
        // Builds the irDataJSON body from the bean. areaId and spId are added only for IPTV
        // remotes.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandId", addInfraredDevBean.getBrandId());
        jsonObject.put("devTypeId", addInfraredDevBean.getDevTypeId());
        jsonObject.put("rid", addInfraredDevBean.getRemoteId());
        jsonObject.put("type", addInfraredDevBean.getType());
        jsonObject.put("remoteName", addInfraredDevBean.getRemoteName());
        if (addInfraredDevBean.isIPTV()) {
            jsonObject.put("areaId", addInfraredDevBean.getCityId());
            jsonObject.put("spId", addInfraredDevBean.getSpId());
        }
        // The device id is sent unchanged as the gateway id, the vendor is the fixed string "3"
        // used by the other infrared calls, and the bean's product id becomes productId.
        InfraredAddDeviceManagerImpl.businessInstance.bindInfraredData(addInfraredDevBean.getDevId(), "3", jsonObject.toJSONString(), addInfraredDevBean.getProductId(), new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse response, Object t, String error) {
                ITuyaResultCallback callback = resultCallback;
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Object t, String error) {
                ITuyaResultCallback callback = resultCallback;
                if (callback != null) {
                    // bindInfraredData asks for a String.class response, and this cast relies on
                    // the payload arriving as that String.
                    callback.onSuccess((String) t);
                }
            }
        });
    }


    /**
     * Get the list of infrared categories information
     *
     * @param callback The callback for getting the category information
     */
    @Override
    public void getInfraredCategoryList(final ITuyaResultCallback<ArrayList<InfraredCategoryBean>> callback) {
        // Category list request at API version 2.0 with vendor "3"; the response is parsed into a
        // list of InfraredCategoryBean.
        ApiParams apiParams = new ApiParams("tuya.m.infrared.devtype.get", "2.0");
        apiParams.putPostData("vender", "3");
        InfraredAddDeviceManagerImpl.businessInstance.asyncArrayList(apiParams, InfraredCategoryBean.class, new Business.ResultListener<ArrayList<InfraredCategoryBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<InfraredCategoryBean> result, String error) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<InfraredCategoryBean> result, String error) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        });
    }

    /**
     * 获取遥控器的对应的码库
     *
     * @param countryCode 国家code
     * @param devId       设备id
     * @param devTypeId   设备类型
     * @param remoteId    遥控器ID
     * @param callback    结果回调
     */
    @Override
    public void getInfraredRemoteKeyDataList(String countryCode, final String devId, final int devTypeId, int remoteId, final ITuyaResultCallback<RemoteKeyDataBean> callback) {
        // The country code travels as a small JSON object in the exts field; for example, "US" is
        // sent as {"countryCode":"US"}.
        JSONObject stidObj = new JSONObject();
        stidObj.put("countryCode", countryCode);
        // devId is passed unchanged as the gateway id, with the same vendor "3".
        InfraredAddDeviceManagerImpl.businessInstance.fetchRemoteKeyData(devTypeId, remoteId, devId, "3", stidObj.toJSONString(), new Business.ResultListener<RemoteKeyDataBean>() {
            @Override
            public void onFailure(BusinessResponse response, RemoteKeyDataBean t, String error) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, final RemoteKeyDataBean t, String error) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }
        });
    }
}
