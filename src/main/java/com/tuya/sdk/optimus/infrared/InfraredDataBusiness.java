/*
 * Thin network layer for infrared remotes. Each method fills ApiParams for one named API and
 * version, then sends them through Business.asyncRequest. The response is parsed into the stated
 * type and handed to the caller's ResultListener.
 */
package com.tuya.sdk.optimus.infrared;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.optimus.infrared.bean.RemoteKeyDataBean;

public class InfraredDataBusiness extends Business {

    /**
     * 获取遥控器的码库
     */
    public void fetchRemoteKeyData(int devTypeId, int remoteId, String devId, String vendor, String stid,  final ResultListener<RemoteKeyDataBean> listener) {
        // The device id goes in as gwId and stid as exts. The response is parsed into a
        // RemoteKeyDataBean.
        ApiParams apiParams = new ApiParams("tuya.m.infrared.keydata.get", "3.0");
        apiParams.putPostData("devTypeId", devTypeId);
        apiParams.putPostData("remoteId", remoteId);
        apiParams.putPostData("gwId", devId);
        apiParams.putPostData("vender", vendor);
        apiParams.putPostData("exts", stid);
        asyncRequest(apiParams, RemoteKeyDataBean.class, listener);
    }

    /*
    保存遥控器的码库和名称
     */
    public void bindInfraredData(String devId, String vendor, String cmds, String uuid, ResultListener<String> listener) {
        // cmds is sent as irDataJSON and uuid as productId. The response is parsed as a String.
        ApiParams apiParams = new ApiParams("tuya.m.infrared.data.bind", "1.0");
        apiParams.putPostData("gwId", devId);
        apiParams.putPostData("vender", vendor);
        apiParams.putPostData("irDataJSON", cmds);
        apiParams.putPostData("productId", uuid);
        asyncRequest(apiParams, String.class, listener);
    }
}
