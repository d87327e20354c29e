/*
 * Extends the infrared add flow with learned-code remotes, brand and remote-index lookups, and
 * device-id mapping for mesh devices. It is a lazily created singleton reached through
 * getInstance. Creating it runs the parent constructor, which replaces the shared
 * InfraredDataBusiness. Each request method builds ApiParams or a JSON body, sends it through that
 * business object, and forwards the response to an optional ITuyaResultCallback. When
 * TuyaHomeSdk's data cache knows the device, addInfraredStudy and getInfraredRemoteKeyDataList may
 * send its mesh id as the gateway id instead of the given device id.
 */
package com.tuya.sdk.optimus.infrared;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredAddNormalDeviceManager;
import com.tuya.smart.optimus.infrared.bean.AddInfraredStudyBean;
import com.tuya.smart.optimus.infrared.bean.BrandBean;
import com.tuya.smart.optimus.infrared.bean.InfraredCategoryBean;
import com.tuya.smart.optimus.infrared.bean.InfraredIndexBean;
import com.tuya.smart.optimus.infrared.bean.RemoteKeyDataBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class InfraredAddNormalDeviceManagerImpl extends InfraredAddDeviceManagerImpl implements ITuyaInfraredAddNormalDeviceManager {

    public InfraredAddNormalDeviceManagerImpl() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check, made under the class lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static ITuyaInfraredAddNormalDeviceManager getInstance() {
        if (instance == null) {
            synchronized (InfraredAddNormalDeviceManagerImpl.class) {
                if (instance == null) {
                    instance = new InfraredAddNormalDeviceManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    public volatile static ITuyaInfraredAddNormalDeviceManager instance;

    @Override
    public void addInfraredStudy(AddInfraredStudyBean addInfraredStudyBean, final ITuyaResultCallback<String> resultCallback) {
        // Round-trips the bean through fastjson so each of its serialised properties becomes a
        // JSON field. keyCodeList is then removed because the codes are sent converted, under
        // keys.
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(addInfraredStudyBean));
        jsonObject.remove("keyCodeList");
        // A type of 0 counts as unset and becomes 1. This also changes the caller's bean, not just
        // the JSON.
        if (addInfraredStudyBean.getType() == 0) {
            addInfraredStudyBean.setType(1);
        }
        jsonObject.put("type", addInfraredStudyBean.getType());
        jsonObject.put("rid", addInfraredStudyBean.getRemoteId());
        jsonObject.put("remoteName", addInfraredStudyBean.getRemoteName());
        // keys holds the key codes in the form that InfraredDeviceImpl.toStudyCodeJsonList returns
        // for the bean's list.
        jsonObject.put("keys", InfraredDeviceImpl.toStudyCodeJsonList(addInfraredStudyBean.getKeyCodeList()));
        // Three cases decide the gateway id. If the device is unknown to the data cache, the given
        // id is sent and devId stays in the body. If it is known and has a mesh id, the mesh id is
        // sent and devId stays. If it is known without a mesh id, the given id is sent and devId
        // is removed from the body.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(addInfraredStudyBean.getDevId());
        String devId = addInfraredStudyBean.getDevId();
        if (deviceBean != null) {
            if (!TextUtils.isEmpty(deviceBean.getMeshId())) {
                devId = deviceBean.getMeshId();
            } else {
                jsonObject.remove("devId");
            }
        }
        // Same bind call as a normal remote add, with vendor "3" and the bean's product id, but
        // the body carries learned keys.
        InfraredAddDeviceManagerImpl.businessInstance.bindInfraredData(devId, "3", jsonObject.toJSONString(), addInfraredStudyBean.getProductId(), new Business.ResultListener() {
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
                    // bindInfraredData requests a String.class response, so the payload is cast
                    // back to String.
                    callback.onSuccess((String) t);
                }
            }
        });
    }

    /**
     * Get the list of infrared brand information
     * 获取红外品牌列表信息
     *
     * @param countryCode 国家码
     * @param devTypeId   设备类型 {@see #getInfraredCategoryList}
     * @param stid        产品id
     * @param callback    结果回调
     */
    @Override
    public void getInfraredBrandsList(String countryCode, int devTypeId, String stid, final ITuyaResultCallback<List<BrandBean>> callback) {


        // The stid argument is wrapped as {"productId": stid} and sent in exts, alongside device
        // type, country code and vendor "3", at API version 4.0.
        JSONObject stidObj = new JSONObject();
        stidObj.put("productId", stid);
        ApiParams apiParams = new ApiParams("tuya.m.infrared.brand.get", "4.0");
        apiParams.putPostData("devTypeId", devTypeId);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("vender", "3");
        apiParams.putPostData("exts", stidObj.toJSONString());
        // Parsed into a list of BrandBean and handed to the callback as List<BrandBean>.
        InfraredAddDeviceManagerImpl.businessInstance.asyncArrayList(apiParams, BrandBean.class, new Business.ResultListener<ArrayList<BrandBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<BrandBean> result, String error) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<BrandBean> result, String error) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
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
        // Sends the same request as the parent version: category list at API version 2.0 with
        // vendor "3", going through the shared business object.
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
     * Get the list of infrared remote indexes
     * 获取遥控器索引列表
     *
     * @param countryCode 国家码
     * @param brandId     品牌ID
     * @param devTypeId   设备类型 {@see #getInfraredCategoryList}
     * @param callback    结果回调
     */
    @Override
    public void getInfraredIndexList(String countryCode, int brandId, int devTypeId, final ITuyaResultCallback<List<InfraredIndexBean>> callback) {
        // Remote indexes are filtered by country, device type and brand, with vendor "3", and
        // parsed as InfraredIndexBean.
        ApiParams apiParams = new ApiParams("tuya.m.infrared.remoteid.get", "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("devTypeId", devTypeId);
        apiParams.putPostData("brandId", brandId);
        apiParams.putPostData("vender", "3");
        InfraredAddDeviceManagerImpl.businessInstance.asyncArrayList(apiParams, InfraredIndexBean.class, new Business.ResultListener<ArrayList<InfraredIndexBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<InfraredIndexBean> result, String error) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<InfraredIndexBean> result, String error) {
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
        JSONObject stidObj = new JSONObject();
        stidObj.put("countryCode", countryCode);
        // Only infrared sub-devices have their id replaced by the mesh id. Unknown devices and all
        // other devices send devId unchanged.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        String newDevId = devId;
        if (deviceBean != null && deviceBean.isInfraredSubDev()) {
            newDevId = deviceBean.getMeshId();
        }
        // The possibly remapped id becomes the gateway id, and the country code goes in exts as
        // JSON.
        InfraredAddDeviceManagerImpl.businessInstance.fetchRemoteKeyData(devTypeId, remoteId, newDevId, "3", stidObj.toJSONString(), new Business.ResultListener<RemoteKeyDataBean>() {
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
