/*
 * Fetches remote configuration for lists of keys from the common config endpoint and turns the
 * JSON map reply into local state. Every entry point goes through requestRus, which adds
 * RusManager.rusPrefix to each key in place and posts the list. The reply's data string is a JSON
 * object keyed by those prefixed names. The headset and base fetches subscribe themselves: their
 * map stages run on the io scheduler and write into RusManager storage, clearing requested keys
 * the reply lacks with an empty string and saving the returned ones, while the main-thread
 * handlers only log. fetchCommonRusConfig instead hands the single bean for this app's package
 * back to its caller.
 */
package com.lanmenix.iot.common.api.rus;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.BaseRusBean;
import com.lanmenix.iot.common.model.rus.common.CommonRusBean;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusConfig;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusImg;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusImgManagerKt;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.network.NetworkHelper;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RusApiHelper {

    /**
     * Emits the CommonRusBean stored under rusPrefix plus this app's package name, or an error if
     * the request fails or the reply lacks that key. Unlike the headset fetches, it neither
     * subscribes nor saves anything, so the caller owns the subscription.
     */
    public static Observable<CommonRusBean> fetchCommonRusConfig(Context context) {
        // The key already carries the rus prefix, so requestRus never calls set on it. That matters
        // because the singleton list below is immutable and set would throw.
        String productKey = RusManager.rusPrefix + context.getPackageName();
        return requestRus(Collections.singletonList(productKey))
                .concatMap(result -> parseCommonRus(productKey, result))
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * Turns one reply into either a single bean or an error. concatMap passes both downstream, so
     * a failed request and a missing key each reach the subscriber's error path, each with its own
     * message.
     */
    private static ObservableSource<CommonRusBean> parseCommonRus(String productKey, NetResult result) throws Exception {
        if (result.isSuccess()) {
            // The raw NetResult forces the cast. data is read as a JSON object whose keys are the
            // prefixed product names.
            HashMap<String, CommonRusBean> map = new Gson().fromJson((String) result.data, new TypeToken<HashMap<String, CommonRusBean>>(){}.getType());
            CommonRusBean commonRusBean = map.get(productKey);
            if (commonRusBean != null) {
                return Observable.just(commonRusBean);
            } else {
                return Observable.error(new Exception("has not config the productAttr"));
            }
        } else {
            return Observable.error(new Exception(result.describe()));
        }
    }

    /**
     * A null or empty list returns at once, so no request is made and nothing is logged. Otherwise
     * the caller's own list is passed on and changed in place: it is prefixed right away, and
     * later, on the io thread, cut down to the keys the server left out. It must therefore be
     * mutable.
     */
    public static void fetchHeadsetFunction(List<String> deviceList) {
        if (deviceList == null || deviceList.size() == 0) {
            return;
        }
        fetchHeadsetFunctionRus(deviceList);
    }

    /**
     * Prefixed copies go into a new list, so the caller's list is not modified here.
     */
    public static void fetchHeadsetImg(List<String> imgKeys) {
        if (imgKeys == null || imgKeys.size() == 0) {
            return;
        }
        // imgPrefix goes on first and requestRus then adds rusPrefix in front. Key "x" is
        // therefore sent and stored as rusPrefix + imgPrefix + "x".
        List<String> imgKeysAddPrefix = new ArrayList<>();
        for (int i = 0; i < imgKeys.size(); i++) {
            imgKeysAddPrefix.add(RusManager.imgPrefix + imgKeys.get(i));
        }
        fetchHeadsetImgRus(imgKeysAddPrefix);
    }

    /**
     * Follows the same flow as the function fetch, but for image configs. Keys the reply leaves
     * out are cleared, and the keys it answers are stored from the raw reply text.
     */
    private static void fetchHeadsetImgRus(List<String> imgKeys) {
        LogUtil.saveVerbose("fetchHeadsetImgRus  , imgKeys = " + imgKeys);
        requestRus(imgKeys)
                .map(new Function<NetResult<String>, HashMap<String, HeadsetRusImg>>() {
                    @Override
                    public HashMap<String, HeadsetRusImg> apply(NetResult<String> result) throws Exception {
                        if (!result.isSuccess()) {
                            throw new Exception(result.describe());
                        }
                        // Gson returns null for a null or empty payload. The null checks below
                        // keep that case from throwing before the clearing loop runs.
                        HashMap<String, HeadsetRusImg> imgMap = new Gson().fromJson(result.data, new TypeToken<HashMap<String, HeadsetRusImg>>(){}.getType());
                        if (imgMap != null && imgMap.keySet() != null) {
                            // After this, imgKeys holds only the requested keys missing from the
                            // reply. For example, if A and B were requested and only A came back,
                            // B remains and is cleared below.
                            imgKeys.removeAll(imgMap.keySet());
                        }
                        // clear cached image configs the server no longer returns
                        for (String imageKey : imgKeys) {
                            LogUtil.saveDebug("clean local rus image config , imageKey = " + imageKey);
                            RusManager.saveServerRusConfig(imageKey, "");
                        }
                        if (imgMap != null && imgMap.size() > 0) {
                            // The reply is parsed a second time so that each entry is saved as the
                            // server's value text. Re-serializing the HeadsetRusImg bean instead
                            // would drop any fields the bean does not declare.
                            JSONObject jsonObject = new JSONObject(result.data);
                            for (Map.Entry<String, HeadsetRusImg> imgEntry : imgMap.entrySet()) {
                                // An empty key is skipped rather than stored.
                                if (!TextUtils.isEmpty(imgEntry.getKey())) {
                                    HeadsetRusImgManagerKt.saveHeadsetImgConfig(imgEntry.getKey(),
                                    jsonObject.getString(imgEntry.getKey()));
                                }
                            }
                        }
                        // If the payload parsed to null, returning it here makes RxJava 2 end the
                        // stream with a NullPointerException, which onHeadsetImgRusError logs. The
                        // clearing above has already run by then.
                        return imgMap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> onHeadsetImgRusResult(map), e -> onHeadsetImgRusError(e));
    }

    /**
     * Both handlers only log; all storage happens inside map on the io thread.
     */
    private static void onHeadsetImgRusResult(HashMap map) throws Exception {
        LogUtil.saveVerbose("fetchHeadsetImgRus result , " + map);
    }

    private static void onHeadsetImgRusError(Throwable e) throws Exception {
        LogUtil.saveDebug("fetchHeadsetImgRus error , " + e.getMessage());

    }

    /**
     * There are two map stages: the first checks success and parses, and the second reconciles
     * storage. deviceList is the caller's list, so after the second stage it holds only the
     * prefixed names the server left out.
     */
    private static void fetchHeadsetFunctionRus(List<String> deviceList) {
        LogUtil.saveVerbose("fetchHeadsetFunctionRus  , deviceList = " + deviceList);
        requestRus(deviceList)
                .map(new Function<NetResult<String>, HashMap<String, HeadsetRusConfig>>() {
                    @Override
                    public HashMap<String, HeadsetRusConfig> apply(NetResult<String> result) throws Exception {
                        if (!result.isSuccess()) {
                            throw new Exception(result.describe());
                        }
                        return new Gson().fromJson(result.data, new TypeToken<HashMap<String, HeadsetRusConfig>>(){}.getType());
                    }
                })
                .map(new Function<HashMap<String, HeadsetRusConfig>, HashMap<String, HeadsetRusConfig>>() {
                    @Override
                    public HashMap<String, HeadsetRusConfig> apply(HashMap<String, HeadsetRusConfig> map) throws Exception {
                        if (map != null && map.keySet() != null) {
                            // Here, for example, a request for A and B answered with only A leaves
                            // B, which the loop below then clears.
                            deviceList.removeAll(map.keySet());
                        }
                        // clear cached configs the server no longer returns
                        for (String deviceName : deviceList) {
                            LogUtil.saveDebug("clean local rus config , deviceName = " + deviceName);
                            RusManager.saveServerRusConfig(deviceName, "");
                        }
                        if (map != null && map.size() > 0) {
                            for (Map.Entry<String, HeadsetRusConfig> entry : map.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getKey())) {
                                    // Invalid configs are cleared just like missing ones. Only
                                    // valid entries are registered with RusManager and stored as
                                    // JSON produced by GsonUtil.
                                    boolean success = RusManager.isValidHeadsetConfig(entry.getValue());
                                    if (success) {
                                        LogUtil.saveDebug("save local rus config , deviceName = " + entry.getKey());
                                        RusManager.addHeadsetVendorEntry(entry);
                                        RusManager.saveServerRusConfig(entry.getKey(), GsonUtil.toJson(entry.getValue()));
                                    } else {
                                        LogUtil.saveDebug("checkHeadsetRusConfigValid false , clean local rus config , deviceName = " + entry.getKey());
                                        RusManager.saveServerRusConfig(entry.getKey(), "");
                                    }
                                }
                            }
                        }
                        // A null map here ends the stream with an error, after the clearing loop
                        // has already run.
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> onHeadsetRusConfigResult(map), e -> onHeadsetRusConfigError(e));
    }

    private static void onHeadsetRusConfigResult(HashMap map) throws Exception {
        LogUtil.saveVerbose("fetchHeadsetRusConfig result , " + GsonUtil.toJson(map));
    }

    private static void onHeadsetRusConfigError(Throwable e) throws Exception {
        LogUtil.saveDebug("fetchHeadsetRusConfig error , " + e.getMessage());
    }



    /**
     * Works like the function fetch but for BaseRusBean, with no validation and no success check
     * before parsing. A null or empty list reaches requestRus, whose error is only logged. A
     * non-empty list is prefixed and trimmed in place, so it must be mutable.
     */
    public static void fetchBaseRusConfig(List<String> deviceNames) {
        requestRus(deviceNames)
                .map(new Function<NetResult<String>, HashMap<String, BaseRusBean>>() {
                    @Override
                    public HashMap<String, BaseRusBean> apply(NetResult<String> result)  throws Exception{
                        // A null or empty data string parses to a null map, which later leaves
                        // every requested key to be cleared.
                        return new Gson().fromJson(result.data, new TypeToken<HashMap<String, BaseRusBean>>(){}.getType());
                    }
                })
                .map(new Function<HashMap<String, BaseRusBean>, HashMap<String, BaseRusBean>>() {
                    @Override
                    public HashMap<String, BaseRusBean> apply(HashMap<String, BaseRusBean> map) throws Exception {
                        if (map != null && map.keySet() != null) {
                            deviceNames.removeAll(map.keySet());
                        }
                        // clear cached configs the server no longer returns
                        for (String deviceName : deviceNames) {
                            LogUtil.saveDebug("clean local rus config , deviceName = " + deviceName);
                            RusManager.saveServerRusConfig(deviceName, "");
                        }
                        if (map != null && map.size() > 0) {
                            for (Map.Entry<String, BaseRusBean> entry : map.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getKey())) {
                                    // Each returned bean is re-serialized with GsonUtil before it
                                    // is saved.
                                    RusManager.saveServerRusConfig(entry.getKey(), GsonUtil.toJson(entry.getValue()));
                                }
                            }
                        }
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> onBaseRusConfigResult(map), e -> onBaseRusConfigError(e));
    }

    private static void onBaseRusConfigResult(HashMap map) throws Exception {
        LogUtil.saveVerbose("fetchHeadsetRusConfig result , " + GsonUtil.toJson(map));
    }

    private static void onBaseRusConfigError(Throwable e) throws Exception {
        LogUtil.saveDebug("fetchHeadsetRusConfig error , " + e.getMessage());
    }


    /**
     * A null or empty list yields an error without a network call. Keys that already start with
     * rusPrefix are left alone, so calling this twice on the same list adds no second prefix.
     */
    private static Observable<NetResult<String>> requestRus(List<String> deviceList) {
        if (deviceList == null || deviceList.size() == 0) {
            return Observable.error(new RuntimeException("deviceList null"));
        }
        // every key is sent with the attribute prefix; the list is updated in place
        for (int i = 0; i < deviceList.size(); i++) {
            if (!deviceList.get(i).startsWith(RusManager.rusPrefix)) {
                deviceList.set(i, RusManager.rusPrefix + deviceList.get(i));
            }
        }
        // The body carries typeList, which is the prefixed key list itself, together with
        // queryType, and NetworkHelper.mapBody serializes it.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("typeList", deviceList);
        dataMap.put("queryType", 1);
        // A service is created on every call. The Observable Retrofit returns is cold, so nothing
        // is sent until someone subscribes.
        return NetworkHelper.createService(RusApi.class).fetchCommonConfig(NetworkHelper.mapBody(dataMap));
    }

}
