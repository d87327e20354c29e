/*
 * Wraps an SDK gateway handle for infrared use. Sub-device listing, DP publishing and listeners go
 * to the ITuyaGateway, while the infrared info of all sub-devices comes from a cloud request sent
 * through InfraredDataBusiness. Multicast and broadcast are rejected through the callback with
 * fixed error codes.
 */
package com.tuya.sdk.optimus.infrared;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredGateway;
import com.tuya.smart.optimus.infrared.bean.InfraredSubDevBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class InfraredGatewayImpl implements ITuyaInfraredGateway {

    public InfraredDataBusiness business;
    public String gateway;
    public ITuyaGateway iTuyaGateway;

    /**
     * Both helpers are created from the gateway id at construction and are released together in
     * onDestroy.
     */
    public InfraredGatewayImpl(String gateway) {
        this.gateway = gateway;
        business = new InfraredDataBusiness();
        iTuyaGateway = TuyaHomeSdk.newGatewayInstance(gateway);
    }

    @Override
    public void onDestroy() {
        // Destroys the request helper first, then the gateway handle.
        business.onDestroy();
        iTuyaGateway.onDestroy();

    }

    @Override
    public void publishDps(String s, String s1, IResultCallback iResultCallback) {
        iTuyaGateway.publishDps(s, s1, iResultCallback);
    }

    @Override
    public void getSubDevList(ITuyaDataCallback<List<DeviceBean>> iTuyaDataCallback) {
        iTuyaGateway.getSubDevList(iTuyaDataCallback);
    }

    @Override
    public void getGatewaySubDevListInfraredInfo(final ITuyaResultCallback<ArrayList<InfraredSubDevBean>> callback) {


        // Requests the infrared info of the gateway's sub-devices by gwId; the parsed list reaches
        // onSuccess unchanged, and a failure passes only the error code and message.
        ApiParams params = new ApiParams("tuya.m.infrared.gateway.get", "1.0");
        params.putPostData("gwId", gateway);
        params.putPostData("vender", "3");
        business.asyncArrayList(params, InfraredSubDevBean.class, new Business.ResultListener<ArrayList<InfraredSubDevBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<InfraredSubDevBean> result, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<InfraredSubDevBean> result, String bizData) {
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }
        });

    }

    @Override
    public void registerSubDevListener(ISubDevListener iSubDevListener) {
        iTuyaGateway.registerSubDevListener(iSubDevListener);
    }

    @Override
    public void unRegisterSubDevListener() {
        iTuyaGateway.unRegisterSubDevListener();
    }

    @Override
    public void multicastDps(String devIds, String dps, IResultCallback callback) {
        // Nothing is sent to the gateway; a non-null callback always gets error 102305, and a null
        // one makes the call do nothing.
        if (callback != null) {
            callback.onError("102305", "the operation do not support the infrared device");
        }
    }

    @Override
    public void broadcastDps(String dps, IResultCallback callback) {
        // Behaves like multicastDps but reports error 102304.
        if (callback != null) {
            callback.onError("102304", "the operation do not support the infrared device");
        }
    }
}
