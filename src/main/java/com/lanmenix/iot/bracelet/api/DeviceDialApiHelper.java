/*
 * Wraps each DeviceDialApi call in a static method, with no shared state, and calls
 * NetworkHelper.createService on every request. The wrappers add the language code from
 * Util.getLanguageCode and, where needed, the app version name. They turn a ServerFaceBean, a list
 * of beans or plain values into the body the endpoint expects.
 */
package com.lanmenix.iot.bracelet.api;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.dials.ServerFaceList;
import com.lanmenix.iot.common.model.dials.ServerFaceListBean;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.Util;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDialApiHelper {


    public static Observable<NetResult<List<ServerFaceBean>>> listFacesByType(String deviceName, long categoryId) {
        // The version name comes from the application context at each call. listAllFaces instead
        // takes it from its caller.
        String appVersion = AppUtil.getVersionName(LibApp.getContext());

        return NetworkHelper.createService(DeviceDialApi.class).listFacesByType(deviceName, categoryId, Util.getLanguageCode(), appVersion);
    }

    /**
     * Copies the bean's fields into a map that NetworkHelper.mapBody turns into the JSON body. The
     * bean's getId becomes faceId.
     */
    public static Observable<NetResult<String>> uploadFace(String deviceName, ServerFaceBean serverFaceBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceName", deviceName);
        map.put("faceId", serverFaceBean.getId());
        map.put("categoryId", serverFaceBean.getCategoryId());
        map.put("newDeviceFace", serverFaceBean.isNewDeviceFace());
        map.put("name", serverFaceBean.getName());
        map.put("description", serverFaceBean.getDescription());
        map.put("linkUrl", serverFaceBean.getLinkUrl());
        map.put("size", serverFaceBean.getSize());
        map.put("pointerUrl", serverFaceBean.getPointerUrl());
        map.put("backgroundUrl", serverFaceBean.getBackgroundUrl());
        map.put("imageUrl", serverFaceBean.getImageUrl());
        map.put("md5", serverFaceBean.getMd5());
        map.put("sha256", serverFaceBean.getSha256());
        map.put("sha512", serverFaceBean.getSha512());
        map.put("sha128", serverFaceBean.getSha128());
        // The control list is converted by GsonUtil.toJson before it goes into the map, so the
        // body holds that converted value and not the list object.
        map.put("controlItems", GsonUtil.toJson(serverFaceBean.getDeviceFaceTemplateControlList()));
        // Every upload sends status 2, whatever the bean holds.
        map.put("status", 2);
        return NetworkHelper.createService(DeviceDialApi.class).addUserFace(NetworkHelper.mapBody(map));
    }


    public static Observable<NetResult<ServerFaceBean>> getFaceById(long id, boolean newDeviceFace, long categoryId, String version) {
        String appVersion = AppUtil.getVersionName(LibApp.getContext());

        // The boolean is turned to text here because the API field is a String, for example true
        // becomes "true".
        return NetworkHelper.createService(DeviceDialApi.class).findFaceById(id, String.valueOf(newDeviceFace), categoryId, Util.getLanguageCode(), appVersion, version);
    }


    /**
     * Builds one {faceUserId, systemDialId} object per bean, in list order. An empty list sends
     * "[]", and a null list throws a NullPointerException from the loop.
     */
    public static Observable<NetResult<List<ServerFaceBean>>> findUserFaces(List<ServerFaceBean> data, String deviceName) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (ServerFaceBean s : data) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("faceUserId", s.getFaceUserId());
                jsonObject.put("systemDialId", s.getSystemDialId());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = NetworkHelper.jsonArrayBody(jsonArray);

        return NetworkHelper.createService(DeviceDialApi.class).findFacesByUserIds(requestBody, deviceName, Util.getLanguageCode());
    }


    public static Observable<NetResult<String>> deleteFaces(String faceUserIds) {
        return NetworkHelper.createService(DeviceDialApi.class).deleteFaces(faceUserIds);
    }

    public static Observable<NetResult<List<ServerFaceListBean>>> listAllFaces(String deviceName, String appVersion) {
        return NetworkHelper.createService(DeviceDialApi.class).listAllFaces(deviceName, Util.getLanguageCode(), appVersion);
    }


    public static Observable<NetResult<List<ServerFaceList>>> listFaces(String deviceName) {
        return NetworkHelper.createService(DeviceDialApi.class).listFaces(deviceName, Util.getLanguageCode());
    }

    /**
     * @param deviceName 设备名称
     * @param sourceMac  设备mac
     * @param status     表盘状态
     */
    public static Observable<NetResult<Object>> updateFaceStatus(String deviceName, String sourceMac, int status, int id, String otaVersion) {
        // Every value goes into a single JSON body through mapBody, with id sent as an int.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceName", deviceName);
        params.put("sourceMac", sourceMac);
        params.put("status", status);
        params.put("id", id);
        params.put("otaVersion", otaVersion);
        return NetworkHelper.createService(DeviceDialApi.class).updateFaceStatus(NetworkHelper.mapBody(params));
    }

}
