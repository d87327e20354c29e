/*
 * Wraps a set of HTTP calls for a wearable-device app in one shared subclass of AngleFitSdk,
 * reached through getInstance. Each method builds a URL from baseUrl or an AngleFitHttpConstant
 * host and packs its arguments as a form body or a JSON string. It then hands the request and a
 * callback to an inherited helper: postRequestMethod, jsonRequestMethod, requestMethodNoParse or
 * requestMethodBackResponse. Several methods wrap the caller's callback in an inner one, which
 * turns the raw string or Response into a model object, an empty list or an AGException before
 * passing it on. The methods return nothing, so callers get results only through these callbacks.
 */
package com.prinono.app.comm.lib.http;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.model.DeviceBean;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.prinono.app.comm.lib.model.SleepBean;
import com.lanmenix.iot.common.model.SportDetailBean;
import com.lanmenix.iot.common.model.StepBean;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AngleFitDHSdk extends AngleFitSdk {
    /**
     * Holds the single instance, which is set on the first getInstance call and reused afterwards.
     */
    static AngleFitDHSdk instance;

    public static AngleFitDHSdk getInstance() {

        // Creates the instance lazily on first use, and every later call returns the same object,
        // so all callers share it.
        if (instance == null) {
            instance = new AngleFitDHSdk();
        }

        return instance;
    }


    public void getUserInfo(String dhid) {

    }

    public void updateUserInfoName(String nickName, AngleFitCallback<String> callBack) {
        // The nickname goes as a JSON body to the baseUrl host. If building the JSON fails, the
        // stack trace is printed and no request is sent, so callBack is never called.
        String url = baseUrl + "api/userbody/update/nickname";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", nickName);
            jsonRequestMethod(jsonObject.toString(), url, callBack, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getRealMeUserInfo(String sessionId, AngleFitCallback callback) {
        JSONObject obj = new JSONObject();
        // The app key and secret are fixed in the method. The secret enters only the signature and
        // is never placed in the request body.
        String appKey = "YOUR_APP_KEY";
        String AppSecret = "YOUR_APP_SECRET";
        String SignType = "MD5";
        // The timestamp is the current time in milliseconds as a decimal string, and the same
        // string is used both in the signature and in the body.
        String timestamp = System.currentTimeMillis() + "";
        StringBuilder sb = new StringBuilder();
        // The signature input lists the fields in alphabetical order as key=value pairs joined by
        // &, then appends &key= and the secret. For sessionId abc and timestamp 1700000000000, the
        // middle reads sessionId=abc&signType=MD5&timestamp=1700000000000 before the secret part.
        sb.append("appKey").append("=").append(appKey).append("&")
                .append("sessionId").append("=").append(sessionId).append("&")
                .append("signType").append("=").append(SignType).append("&")
                .append("timestamp").append("=").append(timestamp).append("&key=")
                .append(AppSecret);
        // The MD5 of that string becomes the sign field, so the receiver can recompute it from the
        // same four values and the secret.
        String sign = MD5Util.md5(sb.toString());
        //请求数据参数
        String json = "";
        try {
            obj.put("appKey", appKey);
            obj.put("signType", SignType);
            obj.put("timestamp", timestamp);
            obj.put("sessionId", sessionId);
            obj.put("sign", sign);
            json = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //接口参数
        RequestBody body = !TextUtils.isEmpty(json) ? RequestBody.create(MediaType_JSON, json) : RequestBody.create(MediaType_JSON, "");
        // Posts a fully built Request to a fixed external session endpoint rather than to one of
        // the app's own hosts, using requestMethodNoParse instead of a URL-based helper.
        requestMethodNoParse(new Request.Builder()
                .url("https://itoken.uc.oppomobile.com/session/detail-info")
                .post(body).build(), callback);

    }

    @Override
    public void bindDevice(DeviceBean info, AngleFitCallback<String> callBack) {
        String url = AngleFitHttpConstant.API_OTA + "api/user/device/connect";
        String otaVersion = info.otaVersion;
        // An empty or "0" otaVersion is reported as "1"; any other value, such as "3", is sent as
        // it is.
        if (TextUtils.isEmpty(info.otaVersion) || "0".equals(info.otaVersion)) {
            otaVersion = "1";
        }
        // The device name comes from sId. phonePower, phoneOs and phoneImei are fixed values,
        // while model and OS version are read from AppUtil.
        RequestBody body = new FormBody.Builder()
                .add("name", info.sId).add("otaVersion", otaVersion)
                .add("mac", info.mac)
                .add("phonePower", "88")
                .add("phoneOs", "Android")
                .add("phoneModel", AppUtil.getPhoneModel())
                .add("phoneImei", "phoneImei")
                .add("osVersion", AppUtil.getPhoneVersion())
                .build();
        postRequestMethod(body, url, callBack, true);
    }


    /**
     * rename 设备修改名称
     *
     * @param mac         AA:BB:CC:FF:FF:FF
     * @param displayName displayName
     * @param callBack    返回
     */
    public void rename(String mac, String displayName, AngleFitCallback<String> callBack) {
        String url = AngleFitHttpConstant.API_OTA + "api/user/device/rename";
        // Both fields go as form fields to the OTA host, which identifies the device by mac, as
        // bindDevice and unBindDevice also do.
        RequestBody body = new FormBody.Builder()
                .add("mac", mac).add("displayName", displayName)
                .build();
        postRequestMethod(body, url, callBack, true);
    }

    public void getUserInfo(String sessionId, AngleFitCallback callback) {
        // Looks up the user profile on the health host by session id, sending the app's package
        // name from LibApp's application context alongside it.
        String url = AngleFitHttpConstant.API_HEALTH + "api/userbody/realme/get";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("appPackage", LibApp.getAppContext().getPackageName());
            jsonRequestMethod(jsonObject.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getListDevice(String userId, String token, AngleFitCallback<String> callBack) {
        String url = AngleFitHttpConstant.API_OTA + "api/user/device/query";
        // Only one filter is sent, status=connected; userId and token are not added to the
        // request.
        RequestBody body = new FormBody.Builder().add("status", "connected").build();
        // The wrapper catches anything thrown by callBack.success and reports it to callBack.error
        // as an AGException with code -1, so a failure in the caller's handler leads to a second,
        // error callback. With a null callBack, both outcomes are dropped.
        postRequestMethod(body, url, new AngleFitCallback<String>() {
            @Override
            public void success(String result) {
                if (callBack != null) {
                    try {
                        callBack.success(result);
                    } catch (Exception e) {
                        callBack.error(new AGException(-1, e));
                    }
                }
            }

            @Override
            public void error(AGException exception) {
                if (callBack != null) {
                    callBack.error(exception);
                }
            }
        }, true);
    }

    /**
     * unBindDevice 解绑设备
     *
     * @param mac      AA:BB:CC:FF:FF:FF
     * @param callBack callBack
     */
    @Override
    public void unBindDevice(String mac, AngleFitCallback<String> callBack) {
        String url = AngleFitHttpConstant.API_OTA + "api/user/device/disconnect";
        RequestBody body = new FormBody.Builder().add("mac", mac).build();
        postRequestMethod(body, url, callBack, true);
    }

    public void findSleep(String sourceMac, String data, final AngleFitCallback<SleepBean> callback) {
        String url = baseUrl + "api/sleep/find";
        JSONObject obj = new JSONObject();
        try {
            obj.put("date", data);
            obj.put("sourceMac", sourceMac);
            // Successful text is parsed by GsonUtil into a SleepBean. Errors are passed on only
            // when callback is not null.
            jsonRequestMethod(obj.toString(), url, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    callback.success(GsonUtil.fromJson(result, SleepBean.class));
                }

                @Override
                public void error(AGException exception) {
                    if (callback != null) {
                        callback.error(exception);
                    }
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void findHeartRate(String sourceMac, String date, final AngleFitCallback<HeartRateBean> callback) {
        String url = baseUrl + "api/heartrate/find";
        JSONObject obj = new JSONObject();
        try {
            obj.put("date", date);
            obj.put("sourceMac", sourceMac);
            // Same flow as findSleep, but the successful text is parsed into a HeartRateBean.
            jsonRequestMethod(obj.toString(), url, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    callback.success(GsonUtil.fromJson(result, HeartRateBean.class));
                }

                @Override
                public void error(AGException exception) {
                    if (callback != null) {
                        callback.error(exception);
                    }
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void findStep(String sourceMac, String date, final AngleFitCallback<StepBean> callback) {

        String url = baseUrl + "api/steps/find";
        RequestBody body = new FormBody.Builder()
                .add("date", date)
                .addEncoded("sourceMac", sourceMac)
                .build();
        JSONObject obj = new JSONObject();
        try {
            obj.put("date", date);
            obj.put("sourceMac", sourceMac);
            // The date and sourceMac are sent as a JSON body, as in findSleep.
            jsonRequestMethod(obj.toString(), url, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    StepBean stepBean = null;
                    // An empty result yields a null StepBean passed to success, so callers must
                    // handle null rather than an empty object.
                    if (!isEmpty(result)) {
                        stepBean = GsonUtil.fromJson(result, StepBean.class);
                    }
                    callback.success(stepBean);
                }

                @Override
                public void error(AGException exception) {
                    callback.error(exception);
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param order_number start offset of the page
     * @param appKey       id of the last loaded record, may be empty
     * @param extraFlag    source device mac
     * @param cursor       page size
     * @param callback     receives the parsed sport records
     */
    public void getTrainDetailList(String order_number, String appKey, String extraFlag, int cursor, final AngleFitCallback<List<SportDetailBean>> callback) {

        LogUtil.d("===----getTrainDetailList");
        // Paging goes in the query string and the mac in the JSON body. With order_number "0",
        // cursor 20 and appKey "57", the URL ends in api/sports/get?start=0&pageSize=20&lastId=57;
        // an empty appKey drops the lastId part.
        StringBuffer stringBuffer = new StringBuffer(baseUrl + "api/sports/get");
        stringBuffer.append("?start=" + order_number + "&pageSize=" + cursor);
        if (!TextUtils.isEmpty(appKey)) {
            stringBuffer.append("&lastId=" + appKey);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("sourceMac", extraFlag);
            jsonRequestMethod(obj.toString(), stringBuffer.toString(), new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    if (callback != null) {
                        // An empty result becomes an empty list rather than null, and a parse
                        // failure becomes an AGException with code -1 instead of escaping the
                        // callback.
                        if (isEmpty(result)) {
                            callback.success(new ArrayList<SportDetailBean>());
                        } else {
                            try {
                                callback.success(GsonUtil.jsonArrayToList(result, SportDetailBean[].class));
                            } catch (Exception e) {
                                callback.error(new AGException(-1, e));
                            }
                        }
                    }
                }

                @Override
                public void error(AGException exception) {
                    if (callback != null) {
                        callback.error(exception);
                    }
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //调用检查更新接口
    public void getAppUpdate(String appId, AngleFitCallback<String> callback) {
        String url = AngleFitHttpConstant.API_LOG + "api/app/version/check/update";
        // Only a default locale language of zh maps to cn; every other language, for example fr,
        // is sent as en.
        String language = Locale.getDefault().getLanguage().equals("zh") ? "cn" : "en";
        // The app's own version name is sent alongside appId and language to the log host's
        // update-check endpoint.
        RequestBody body = new FormBody.Builder()
                .add("appId", appId)
                .add("version", AppUtil.getVersionName(LibApp.getAppContext()) + "")
                .add("language", language)
                .build();
        postRequestMethod(body, url, callback, true);
    }


    /**
     * 获取设备详情接口
     */
    public void getDeviceDetail(String deviceId, AngleFitCallback<DeviceDomain> callback) {
        String url = AngleFitHttpConstant.API_OTA + "api/device/find";
        RequestBody body = new FormBody.Builder()
                .add("id", deviceId)
                .build();
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", deviceId);
            // The device id is sent as JSON to the OTA host, and the callback goes to
            // jsonRequestMethod directly, with no wrapper here.
            jsonRequestMethod(obj.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void otaStatus(String otaId, String mac, String name, String currentVersion, String targetVersion, String status, String error, String message, AngleFitCallback<String> callback) {
        String url = AngleFitHttpConstant.API_OTA + "api/ota/update/add";
        JSONObject obj = new JSONObject();
        try {
            // orgId is the fixed value 10000, the same number requestStoreStatus sends as its id.
            String orgId = "10000";
            obj.put("orgId", orgId);
            obj.put("otaId", otaId);
            obj.put("name", name);
            obj.put("mac", mac);
            obj.put("currentVersion", currentVersion);
            obj.put("targetVersion", targetVersion);
            // Phone model and app version come from AppUtil, so the report records the handset and
            // build without the caller passing them.
            obj.put("mobileBand", AppUtil.getPhoneModel());
            obj.put("appVersion", AppUtil.getVersionName(LibApp.getAppContext()));
            obj.put("status", status);
            obj.put("error", false);
            obj.put("message", message);
            jsonRequestMethod(obj.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取RMID
     * 需异步操作
     *
     * @param sessionId session id, or a complete cookie value when isSessionId is false
     */
    public void requestRMID(String sessionId, boolean isSessionId, AngleFitCallback<String> callBack) {

        // Country comes from the stored user profile and is lower-cased when present, so IN
        // becomes in, before being formatted into STORE_LOGIN_URL. An empty country is formatted
        // in unchanged.
        String country = DongHaDao.getInstance().getUserInfoDomain().getCountry();
        if (!TextUtils.isEmpty(country)) {
            country = country.toLowerCase();
        }
        String url = String.format(Locale.getDefault(), AngleFitHttpConstant.STORE_LOGIN_URL, country);
        // With isSessionId true, the cookie is sessionId= plus the value, e.g. sessionId=abc.
        // Otherwise the caller's string is used as the whole cookie.
        String cookie = isSessionId ? "sessionId=" + sessionId : sessionId;
        RequestBody body = RequestBody.create(MediaType_JSON, "");
        // Uses requestMethodBackResponse so that the raw Response, including its headers, reaches
        // the handler below.
        requestMethodBackResponse(new Request.Builder()
                .url(url)
                .addHeader("Cookie", cookie)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build(), new AngleFitCallback<Response>() {
            @Override
            public void success(Response response) {
                if (callBack != null) {
                    String result;

                    boolean isSuccess = false;
                    try {
                        // The body is read once as text and must be a JSON object whose code is an
                        // int. A code of any other type throws a ClassCastException and ends in
                        // the catch below.
                        result = response.body().string();
                        JSONObject jObj = new JSONObject(result);
                        int code = (int) jObj.get("code");
                        // Any code other than 200 ends in error -400, with no further detail from
                        // the body.
                        if (code == 200) {
                            isSuccess = true;
                        }
                        if (isSuccess) {
                            String rmId;
                            // For a session id login, the RMID is the response's set-cookie
                            // header. For a cookie login, the passed cookie string itself is
                            // returned.
                            if (isSessionId) {
                                rmId = response.header("set-cookie");
                            } else {
                                rmId = sessionId;
                            }
                            callBack.success(rmId);
                        } else {
                            callBack.error(new AGException(-400));
                        }
                    } catch (Exception e) {
                        // Failures while reading or parsing the body are printed and reported
                        // to callBack as an error with code -1.
                        e.printStackTrace();
                        callBack.error(new AGException(-1, e));
                        return;
                    }
                }
            }

            @Override
            public void error(AGException exception) {
                // Transport errors are printed here and then forwarded unchanged.
                exception.printStackTrace();
                if (callBack != null) {
                    callBack.error(exception);
                }
            }
        });
    }

    public void requestQuestionList(String language, AngleFitCallback callBack) {
        String url = AngleFitHttpConstant.API_LOG + "api/catalog/question/query";
        RequestBody body = new FormBody.Builder()
                .add("language", language)
                .build();

        // Posts the language as a form field to the log host. The untyped callBack gets whatever
        // postRequestMethod delivers.
        postRequestMethod(body, url, callBack, true);
    }

    public void requestStoreStatus(AngleFitCallback callBack) {
        String url = AngleFitHttpConstant.API_LOG + "api/app/find";
        // The app id is fixed at 10000.
        RequestBody body = new FormBody.Builder()
                .add("id", String.valueOf(10000))
                .build();

        postRequestMethod(body, url, callBack, true);
    }

    public void requestRegion(AngleFitCallback callBack) {
        String moudle_phone = AngleFitHttpConstant.GET_REGION;
        // Sends no JSON body, passing null straight to jsonRequestMethod.
        jsonRequestMethod(null, moudle_phone, callBack, true);
    }

    public void updateRegion(String region, AngleFitCallback callBack) {
        String moudle_phone = AngleFitHttpConstant.UPDATE_REGION;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("region", region);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent even when putting region fails, in which case the body is an empty
        // JSON object.
        jsonRequestMethod(jsonObject.toString(), moudle_phone, callBack, true);
    }


}
