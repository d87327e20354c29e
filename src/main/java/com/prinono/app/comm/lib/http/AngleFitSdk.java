/*
 * Wraps the app's health and firmware HTTP endpoints behind one shared object. It turns typed
 * beans into JSON, form or multipart bodies and hands them to the request helpers inherited from
 * AngleFitHttpBase. Most URLs are baseUrl plus a relative path, while the firmware checks and the
 * white list use AngleFitHttpConstant.API_OTA. Many methods wrap the caller's AngleFitCallback in
 * an inner one that parses the response string with GsonUtil into beans or lists before passing it
 * on. Device, sleep, single-day heart-rate and ranked main-data calls go to AngleFitDHSdk, and two
 * download variants stream a response body to disk.
 */
package com.prinono.app.comm.lib.http;

import android.text.TextUtils;

import com.prinono.app.comm.lib.BusImpl;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.prinono.app.comm.lib.log.DebugLog;
import com.prinono.app.comm.lib.model.DeviceBean;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.prinono.app.comm.lib.model.RecordDfuLogReq;
import com.prinono.app.comm.lib.model.SleepBean;
import com.lanmenix.iot.common.model.SportBean;
import com.lanmenix.iot.common.model.SportDetailBean;
import com.lanmenix.iot.common.model.SportHistorySummaryBean;
import com.lanmenix.iot.common.model.SportTotalInfoBean;
import com.lanmenix.iot.common.model.StepBean;
import com.prinono.app.comm.lib.model.UserInfoBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.prinono.app.comm.lib.utils.Util;
import com.prinono.app.comm.lib.vo.GoalCompleVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * angleFit SDK
 */
public class AngleFitSdk extends AngleFitHttpBase implements Constant {
    /**
     * Parsed form-urlencoded media type, exposed as a public constant.
     */
    public static final MediaType CONTENT_TYPE_FILE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Mutable and static, so every instance shares it. Each endpoint built as baseUrl plus a path
     * reads it at call time, so reassigning it redirects those later calls. URLs built from
     * API_OTA are not affected.
     */
    public static String baseUrl = AngleFitHttpConstant.API_HEALTH;


    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // 单例
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private static AngleFitSdk instance = null;

    /**
     * Protected, so code in this package or a subclass can construct one; other callers obtain the
     * shared object through getInstance.
     */
    protected AngleFitSdk() {
    }

    /**
     * Returns the shared object, creating it on the first call while the field is still null;
     * every later call returns that same object.
     */
    public static AngleFitSdk getInstance() {
        if (instance == null) {
            instance = new AngleFitSdk();
        }
        return instance;
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //  用户信息相关接口
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    // 更新用户信息
    public void updateUserInfo(UserInfoBean userInfoBean, int registerType, AngleFitCallback<String> callback) {
        // Sends height, weight, birthday and sex as one JSON object to the combined update
        // endpoint. If building the object throws, the stack trace is printed and callback
        // receives nothing.
        String utl = baseUrl + "api/userbody/update";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("height", userInfoBean.getHeight());
            jsonObject.put("weight", userInfoBean.getWeight());
            jsonObject.put("birthday", userInfoBean.getBirthday());
            // The server's sex value is the local gender plus one, so gender 0 goes out as 1 and
            // gender 1 as 2. updateUserInfoSex applies the same shift.
            jsonObject.put("sex", userInfoBean.getGender() + 1);
            jsonRequestMethod(jsonObject.toString(), utl, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更新用户性别
    public void updateUserInfoSex(int sex, AngleFitCallback<String> callback) {
        String utl = baseUrl + "api/userbody/update/sex";
        JSONObject jsonObject = new JSONObject();
        try {
            // Same plus-one shift as updateUserInfo: a caller passing 0 sends sex 1.
            jsonObject.put("sex", sex + 1);
            jsonRequestMethod(jsonObject.toString(), utl, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取固件白名单项目
    public void getWhiteList(String applicationId, AngleFitCallback<String> callback) {
        // The white list is read from the OTA host rather than baseUrl. The form body carries only
        // orgId, fixed to "1"; applicationId is not sent.
        String url = AngleFitHttpConstant.API_OTA + "api/device/whitelist";
        RequestBody requestBody = new FormBody.Builder()
                .add("orgId", "1")
                .build();
        postRequestMethod(requestBody, url, callback, true);
    }

    //更新身高
    public void updateUserInfoHeight(String height, AngleFitCallback<String> callback) {
        // The height string goes into the JSON body as given, with no parsing or range check in
        // this method.
        String utl = baseUrl + "api/userbody/update/height";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("height", height);
            jsonRequestMethod(jsonObject.toString(), utl, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更新出生日期
    public void updateUserInfoBirthday(String birthday, AngleFitCallback<String> callback) {
        // The birthday string is sent as given, so its format must already match what the endpoint
        // accepts.
        String utl = baseUrl + "api/userbody/update/birthday";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("birthday", birthday);
            jsonRequestMethod(jsonObject.toString(), utl, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更新体重
    public void updateUserInfoWeight(String weight, AngleFitCallback<String> callback) {
        // The weight is sent as a JSON string value, unlike updateUserInfo, which puts whatever
        // type the bean's getter returns.
        String utl = baseUrl + "api/userbody/update/weight";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("weight", weight);
            jsonRequestMethod(jsonObject.toString(), utl, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取用户信息
    public void getUserInfo(AngleFitCallback<String> callback) {
        String utl = baseUrl + "api/userbody/get";
        // An empty form body is posted, and the raw response string goes to callback unparsed.
        RequestBody requestBody = new FormBody.Builder().build();
        postRequestMethod(requestBody, utl, callback, true);
    }

    //更新用户头像
    public void upload2(String filePath, AngleFitCallback<String> callback) {
        // Validates before any network work. An empty path fails with -3 and a missing file with
        // -5, each reported directly on the calling thread.
        if (isEmpty(filePath)) {
            if (callback != null)
                callback.error(new AGException(-3, "文件路径为空"));
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null)
                callback.error(new AGException(-5, "文件不存在"));
            return;
        }
        String url = baseUrl + "api/userbody/upload/image";
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        // The image goes out as a multipart form part named file. The part keeps the local file
        // name and is typed with MediaType_PNG.
        multipartBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType_PNG, file));
        // Unlike most methods here, the caller's callback is wrapped so that both success and
        // error are posted through runOnMainThread. Each inner lambda repeats the null check
        // because callback may be null.
        postRequestMethod(multipartBuilder.build(), url, new AngleFitCallback<String>() {
            @Override
            public void success(final String result) {
                runOnMainThread(() -> {
                    if (callback != null)
                        callback.success(result);
                });
            }

            @Override
            public void error(final AGException exception) {
                runOnMainThread(() -> {
                    if (callback != null)
                        callback.error(exception);
                });
            }
        }, true);
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // 心率相关
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    // 上传心率
    public void recordHeartRates2(List<HeartRateBean> list, AngleFitCallback<String> callback) {
        // Wraps the list in ServerData so the JSON holds the array in its datas field. The isEmpty
        // check turns an empty serialization into error -6 without sending a request.
        ServerData serverData = new ServerData();
        serverData.datas = list;
        String httpDatas = GsonUtil.toJson(serverData);
        if (isEmpty(httpDatas)) {
            if (callback != null)
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            return;
        }
        String requestUrl = baseUrl + "api/heartrate/upload";
        jsonRequestMethod(httpDatas, requestUrl, callback, true);
    }

    // 基于日期搜索心率
    public void recoverHeartRates(String userId, String deviceId, String fromDate, String endDate, AngleFitCallback<List<HeartRateBean>> callback) {
        // Query-string endpoint. userId and deviceId are always appended, and fromDate and endDate
        // only when non-empty, all concatenated as given with no encoding step. For example,
        // userId u, deviceId d and fromDate f with no endDate give
        // heartrate/recoverHeartRates?userId=u&deviceId=d&fromDate=f.
        String requestUrl = baseUrl + "heartrate/recoverHeartRates?userId=" + userId + "&deviceId=" + deviceId;
        if (!isEmpty(fromDate)) {
            requestUrl = requestUrl + "&fromDate=" + fromDate;
        }
        if (!isEmpty(endDate)) {
            requestUrl = requestUrl + "&endDate=" + endDate;
        }
        getRequestMethod(requestUrl, new AngleFitCallback<String>() {
            @Override
            public void success(String result) {
                if (callback != null) {
                    // The response string becomes a HeartRateBean list through
                    // GsonUtil.jsonObjectToList. When callback is null the response is dropped
                    // without parsing.
                    callback.success(GsonUtil.jsonObjectToList(result, HeartRateBean.class));
                }
            }

            @Override
            public void error(AGException exception) {
                if (callback != null) {
                    callback.error(exception);
                }
            }
        }, true);
    }

    /**
     * Hands userId, deviceId and callback to AngleFitDHSdk.findHeartRate, which answers with a
     * single HeartRateBean rather than a list.
     */
    public void recoverHeartRates(String userId, String deviceId, String date, AngleFitCallback<HeartRateBean> callback) {
        AngleFitDHSdk.getInstance().findHeartRate(userId, deviceId, callback);
    }
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // 睡眠相关
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    // 上传睡眠
    public void recordSleeps2(List<SleepBean> list, AngleFitCallback<String> callback) {
        // Same ServerData wrapping and -6 empty check as recordHeartRates2, posted to the sleep
        // upload endpoint.
        ServerData serverData = new ServerData();
        serverData.datas = list;
        String httpDatas = GsonUtil.toJson(serverData);
        if (isEmpty(httpDatas)) {
            if (callback != null)
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            return;
        }
        String requestUrl = baseUrl + "api/sleep/upload";
        jsonRequestMethod(httpDatas, requestUrl, callback, true);
    }

    /**
     * Delegates to AngleFitDHSdk.findSleep, passing userId, deviceId and callback through.
     */
    public void findSleep(String userId, String deviceId, String date, AngleFitCallback<SleepBean> callback) {
        AngleFitDHSdk.getInstance().findSleep(userId, deviceId, callback);
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // 步行相关
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    // 记录步行
    public void recordSteps2(List<StepBean> list, final AngleFitCallback<String> callback) {
        // Same wrapping and empty check as the heart-rate upload. callback is passed straight to
        // jsonRequestMethod, so the thread it runs on is decided by that helper.
        ServerData serverData = new ServerData();
        serverData.datas = list;
        String httpDatas = GsonUtil.toJson(serverData);
        if (isEmpty(httpDatas)) {
            if (callback != null)
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            return;
        }
        String requestUrl = baseUrl + "api/steps/upload";
        jsonRequestMethod(httpDatas, requestUrl, callback, true);
    }

    public void setGoal(GoalDomain domain, AngleFitCallback<String> callback) {
        // Copies six goal fields, including sourceMac, from the domain object into one JSON body.
        // Any exception inside the try, including one from a null domain, is caught with no
        // action, so callback is not invoked in that case.
        String url = baseUrl + "api/target/save";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", domain.getDate());
            jsonObject.put("numSteps", domain.getNumSteps());
            jsonObject.put("distances", domain.getDistances());
            jsonObject.put("calories", domain.getCalories());
            jsonObject.put("sleepTime", domain.getSleepTime());
            jsonObject.put("sourceMac", domain.getSourceMac());
            jsonRequestMethod(jsonObject.toString(), url, callback, true);
        } catch (Exception e) {
        }
    }

    public void getGoal(String sourceMac, AngleFitCallback<GoalDomain> callback) {
        // Wraps callback so the response becomes a GoalDomain stamped with the current user id.
        String url = baseUrl + "api/target/get";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sourceMac", sourceMac);
            jsonRequestMethod(jsonObject.toString(), url, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    // An empty or null response yields a default GoalDomain instead of being
                    // parsed, so an empty body still reaches the caller as an object. callback is
                    // invoked here without a null check, so one must be supplied.
                    GoalDomain goalDomain = new GoalDomain();
                    if (!TextUtils.isEmpty(result)) {
                        goalDomain = GsonUtil.fromJson(result, GoalDomain.class);
                    }
                    // The user id is read from BusImpl when the response arrives and replaces any
                    // userId the parsed body carried.
                    goalDomain.setUserId(BusImpl.getInstance().getUserId());
                    callback.success(goalDomain);
                }

                @Override
                public void error(AGException exception) {
                    callback.error(exception);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //通过排名获取冬哈主数据
    public void getDongHaMainDataByRank(String rank, AngleFitCallback<String> callback) {
        // Passes the rank straight to AngleFitDHSdk, which delivers the raw string result.
        AngleFitDHSdk.getInstance().getDongHaMainDataByRank(rank, callback);
    }


    /**
     * 根据日期搜索步行数据
     *
     * @param userId
     * @param deviceId
     * @param fromDate
     * @param endDate
     * @param callback
     */
    public void recoverSteps(String userId, String deviceId, String fromDate, String endDate, AngleFitCallback<List<StepBean>> callback) {
        // Query-string range lookup. userId is always in the URL, and fromDate and endDate are
        // appended only when non-empty, concatenated without encoding.
        String requestUrl = baseUrl + "sport/recoverSteps?userId=" + userId;
        if (!isEmpty(fromDate)) {
            requestUrl = requestUrl + "&fromDate=" + fromDate;
        }
        if (!isEmpty(endDate)) {
            requestUrl = requestUrl + "&endDate=" + endDate;
        }
        getRequestMethod(requestUrl, new AngleFitCallback<String>() {
            @Override
            public void success(String result) {
                if (callback != null) {
                    // Logs the requested range together with the raw response before parsing it
                    // into StepBean items.
                    DebugLog.d("getStepData" + fromDate + "  " + endDate + "  " + result);
                    callback.success(GsonUtil.jsonObjectToList(result, StepBean.class));
                }
            }

            @Override
            public void error(AGException exception) {
                if (callback != null) {
                    callback.error(exception);
                }
            }
        }, true);
    }

    /**
     * Package-private range query by device: start, end and sourceMac go in a JSON body to
     * api/steps/get, and the reply is parsed into StepBean items. recoverComplete uses it to fetch
     * the range that recoverDetail then patches with a single day.
     */
    void recoverSteps2(String sourceMac, String fromDate, String endDate, AngleFitCallback<List<StepBean>> callback) {
        String requestUrl = baseUrl + "api/steps/get";
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("start", fromDate);
            jsonObject.put("end", endDate);
            jsonObject.put("sourceMac", sourceMac);
            jsonRequestMethod(jsonObject.toString(), requestUrl, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    if (callback != null) {
                        DebugLog.d("getStepData" + fromDate + "  " + endDate + "  " + result);
                        callback.success(GsonUtil.jsonObjectToList(result, StepBean.class));
                    } else {
                        callback.success(new ArrayList<StepBean>());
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

    public void getStepGoalPersent(String sourceMac, String fromDate, String endDate, AngleFitCallback<List<GoalCompleVo>> callback) {
        // Posts the same body to the same api/steps/get endpoint as recoverSteps2 but parses each
        // element as GoalCompleVo. Both readers therefore depend on one response shape.
        String requestUrl = baseUrl + "api/steps/get";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", fromDate);
            jsonObject.put("end", endDate);
            jsonObject.put("sourceMac", sourceMac);
            jsonRequestMethod(jsonObject.toString(), requestUrl, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    if (callback != null) {
                        callback.success(GsonUtil.jsonObjectToList(result, GoalCompleVo.class));
                    } else {
                        if (callback != null) {
                            callback.success(new ArrayList<GoalCompleVo>());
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

    /**
     * 根据日期搜索步行数据(优先找日期)
     *
     * @param deviceId
     * @param userId
     * @param date
     * @param fromDate
     * @param endDate
     * @param callback
     */
    public void recoverDetail(String deviceId, long userId, String date, String fromDate, String endDate, AngleFitCallback<List<StepBean>> callback) {
        // First request of a two-step chain. api/steps/find fetches one day's record by date and
        // sourceMac; then recoverComplete fetches the fromDate to endDate range and substitutes
        // that day into it.
        String requestUrl = baseUrl + "api/steps/find";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", date);
            jsonObject.put("sourceMac", deviceId);
            jsonRequestMethod(jsonObject.toString(), requestUrl, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    StepBean stepBean = null;
                    // An empty response leaves stepBean null, which makes recoverComplete pass the
                    // range list on unchanged.
                    if (!isEmpty(result)) {
                        stepBean = GsonUtil.fromJson(result, StepBean.class);
                    }
                    recoverComplete(deviceId, fromDate, endDate, stepBean, callback);
                }

                @Override
                public void error(AGException exception) {
                    // A failed single-day lookup skips the range request entirely. callback is
                    // called without a null check here, so it must be non-null.
                    callback.error(exception);
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the range through recoverSteps2 and replaces every entry whose date equals the
     * single-day bean's date. For example, if the range returns days A, B and C and the find call
     * returned a fresh B, the caller gets A, the fresh B, then C; if no date matches, the list
     * goes out as fetched.
     */
    void recoverComplete(String deviceId, String fromDate, String endDate,
                         final StepBean stepBean, final AngleFitCallback<List<StepBean>> callback) {
        recoverSteps2(deviceId, fromDate, endDate, new AngleFitCallback<List<StepBean>>() {
            @Override
            public void success(List<StepBean> result) {
                if (stepBean == null) {
                    callback.success(result);
                } else {
                    // Every matching entry is replaced, so if the range holds duplicate dates,
                    // each of them receives the same bean instance.
                    for (int i = 0; i < result.size(); i++) {
                        StepBean stepBeanPage = result.get(i);
                        if (stepBeanPage.getDate().equals(stepBean.getDate())) {
                            result.set(i, stepBean);
                        }
                    }
                    callback.success(result);
                }
            }

            @Override
            public void error(AGException exception) {
                callback.error(exception);
            }
        });
    }

    //获取运动详情
    public void getTrainDetailById(String id, final AngleFitCallback<SportDetailBean> callback) {
        // Looks up one sport record by id through a JSON body.
        String requestUrl = baseUrl + "api/sports/find";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonRequestMethod(jsonObject.toString(), requestUrl, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    if (callback != null) {
                        // An empty response is passed on as success(null). A Gson parse failure
                        // becomes error -1 carrying the exception, so the caller gets an error
                        // callback instead of an exception escaping the response handler.
                        if (!isEmpty(result)) {
                            try {
                                callback.success(GsonUtil.fromJson(result, SportDetailBean.class));
                            } catch (Exception e) {
                                callback.error(new AGException(-1, e));
                            }
                        } else {
                            callback.success(null);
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

    /**
     * 绑定设备
     */
    public void bindDevice(DeviceBean deviceBean, AngleFitCallback<String> callback) {
        // Delegates binding to AngleFitDHSdk with the bean and callback unchanged.
        AngleFitDHSdk.getInstance().bindDevice(deviceBean, callback);
    }

    /**
     * 查询设备
     */
    public void getListDevice(String sourceMac, String goalType, AngleFitCallback<String> callback) {
        // Delegates the device query, including the goalType filter, to AngleFitDHSdk.
        AngleFitDHSdk.getInstance().getListDevice(sourceMac, goalType, callback);
    }

    /**
     * 解绑设备
     */
    public void unBindDevice(String sourceMac, AngleFitCallback<String> callback) {
        // Delegates unbinding by sourceMac to AngleFitDHSdk.
        AngleFitDHSdk.getInstance().unBindDevice(sourceMac, callback);
    }


    // 删除运动记录
    public void delTrainById(String id, final AngleFitCallback<String> callback) {
        // Deletes one sport record by id and passes the raw response through. An exception while
        // building the body is caught and ignored, leaving callback uncalled.
        String requestUrl = baseUrl + "api/sports/destroy";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonRequestMethod(jsonObject.toString(), requestUrl, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    if (callback != null) {
                        callback.success(result);
                    }
                }

                @Override
                public void error(AGException exception) {
                    if (callback != null) {
                        callback.error(exception);
                    }
                }
            }, true);
        } catch (Exception e) {
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // 固件升级相关
    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 获取最新固件版本
     *
     * @param dfuFirmwareBeanReq
     * @param callback
     */
    public void getLastDfu(DfuFirmwareBeanReq dfuFirmwareBeanReq, AngleFitCallback<String> callback) {
        // The language goes both into the query string and into the request body. The passed
        // request object is changed in place before Gson serializes it: its name is overwritten
        // with the device SID and its language is set.
        String url = AngleFitHttpConstant.API_OTA + "api/ota/checkUpdate" + "?language=";
        dfuFirmwareBeanReq.setName(dfuFirmwareBeanReq.getDeviceSID());
        url = url + Util.getLanguage();
        dfuFirmwareBeanReq.setLanguage(Util.getLanguage());
        jsonRequestMethod(GsonUtil.toJson(dfuFirmwareBeanReq), url, callback, true);
    }

    /**
     * 获取最新固件版本2
     *
     * @param dfuFirmwareBeanReq
     * @param callback
     */
    public void getLastDfu2(DfuFirmwareBeanReq dfuFirmwareBeanReq, AngleFitCallback<String> callback) {
        // Same as getLastDfu but against the v2 path. The name field is left as the caller set it,
        // and only language is overwritten on the passed object.
        String url = AngleFitHttpConstant.API_OTA + "api/ota/checkUpdate/v2" + "?language=";
        url = url + Util.getLanguage();
        dfuFirmwareBeanReq.setLanguage(Util.getLanguage());
        jsonRequestMethod(GsonUtil.toJson(dfuFirmwareBeanReq), url, callback, true);
    }

    public void getLastDfuByDeviceId(String sourceMac, AngleFitCallback<String> callback) {
        // The device MAC is sent under the key firmwareId, and this lookup uses baseUrl rather
        // than the OTA host.
        String url = baseUrl + "firmware/getLatestByFirmwareId";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("firmwareId", sourceMac);
            jsonRequestMethod(jsonObject.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadDfuRecordStep(RecordDfuLogReq requestModel, String url, AngleFitCallback<String> callback) {
        // url is a path relative to baseUrl, so callers pass only the endpoint part. The parameter
        // is reassigned to the full URL before the request is posted.
        url = baseUrl + url;
        jsonRequestMethod(GsonUtil.toJson(requestModel), url, callback, true);
    }


    /**
     * @param url:  下载文件路径
     * @param file: 文件下载到的本地文件
     * @param callback
     */
    public void fileDown(String url, final File file, final AngleFitCallback<Boolean> callback) {
        // Both guards report failure as success(false) rather than error. An empty url fails, and
        // so does a target file that does not already exist, so the caller must create the file
        // before calling.
        if (TextUtils.isEmpty(url)) {
            callback.success(false);
            return;
        }
        if (!file.exists()) {
            callback.success(false);
            return;
        }
        Request request = new Request.Builder().url(url).build();
        downMethod(request, new AngleFitCallback<Response>() {
            @Override
            public void success(Response result) {
                InputStream inputStream = null;
                // Copies the body in 2048-byte chunks. FileOutputStream truncates the existing
                // file first, so the file ends up holding only the downloaded bytes.
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    inputStream = result.body().byteStream();
                    result.body().contentLength();
                    fos = new FileOutputStream(file);
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    callback.success(true);
                } catch (Exception e) {
                    callback.success(false);
                } finally {
                    // Each stream is closed in its own try, so a failing input close still lets
                    // the output stream close.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            @Override
            public void error(AGException exception) {
                callback.error(exception);
            }


        });
    }


    /**
     * @param url:      下载文件路径
     * @param filePath: 文件下载到的本地路径
     * @param fileName: 文件命名
     * @param callback
     */
    public void fileDown(String url, String filePath, final String fileName, final DownLoadCallBack callback) {
        // An existing destination counts as already downloaded and succeeds at once on the calling
        // thread. When callback is null, this shortcut is skipped and the file is fetched again.
        if (new File(filePath, fileName).exists() && callback != null) {
            callback.success();
            return;
        }
        Request request = new Request.Builder().url(url).build();
        downMethod(request, new AngleFitCallback<Response>() {
            @Override
            public void success(Response result) {
                InputStream inputStream = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    // mkdirs creates the target directory and any missing parents before the
                    // temporary file is opened inside it.
                    File temFile = new File(filePath);
                    if (!temFile.exists()) {
                        temFile.mkdirs();
                    }
                    // The body is written to a temporary file named after fileName inside filePath
                    // and renamed to fileName only after the whole stream has been copied and
                    // flushed. A file under fileName therefore appears only after a full copy, and
                    // the early return in this method treats an existing fileName as a finished
                    // download.
                    String temPath = fileName + ".tmp";
                    File file = new File(temFile, temPath);
                    inputStream = result.body().byteStream();
                    // OkHttp's contentLength returns -1 when the length is unknown, and the
                    // percentage below handles that case.
                    long total = result.body().contentLength();
                    float baifenbi = 0;
                    fos = new FileOutputStream(file);
                    long outCount = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        outCount += len;
                        // Percent of bytes received. For a 4096-byte body, the first 2048-byte
                        // chunk gives 2048 * 100 / 4096 = 50 and the second gives 100. A
                        // non-positive total keeps the value at 0 for the whole download.
                        baifenbi = total > 0 ? (outCount * 100 / ((float) total * 1)) : 0;
                        if (callback != null) {
                            // Progress is reported on whichever thread runs this response
                            // callback, not through runOnMainThread like success, fail and error,
                            // so progress handlers cannot assume the main thread.
                            callback.onDownloading((int) baifenbi, outCount, total);
                        }
                    }
                    fos.flush();
                    // Both paths join filePath and a name with File.separator, matching the
                    // temporary file opened under temFile above.
                    renameFile(filePath + File.separator + temPath, filePath + File.separator + fileName);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.success();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the copy, the directory creation or the rename path is
                    // reported once as fail, posted through runOnMainThread.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.fail();
                            }
                        }
                    });
                } finally {
                    // Both streams close in one try block, after the outcome has already been
                    // posted.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        DebugLog.d(e.toString());
                    }
                }
            }


            @Override
            public void error(AGException exception) {
                // Network failures reported by downMethod reach callback.error, also posted
                // through runOnMainThread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.error(exception);
                        }
                    }
                });
            }
        });
    }

    /**
     * Moves oldName to newName with File.renameTo, which signals failure through its boolean
     * result rather than by throwing.
     */
    private void renameFile(String oldName, String newName) {
        File oleFile = new File(oldName);
        File newFile = new File(newName);
        oleFile.renameTo(newFile);
    }

//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// 训练相关
//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    //获取运动历史
    public void getSportHistory(String userId, int pageNumber, int pageSize, boolean needHeader, final AngleFitCallback<SportHistorySummaryBean> callback) {
        // Paged history request: pageNumber, pageSize and needHeader go into the JSON body with
        // userId. The response is parsed before callback is checked for null, so parsing happens
        // even when no callback is given.
        String url = baseUrl + "sportsHistory/summary3";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("needHeader", needHeader);
            jsonRequestMethod(jsonObject.toString(), url, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    SportHistorySummaryBean sportHistorySummaryBean = GsonUtil.fromJson(result, SportHistorySummaryBean.class);
                    if (callback != null) {
                        callback.success(sportHistorySummaryBean);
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

    //保存历史运动，单条记录
    public void saveSportHistory(String httpDatas, AngleFitCallback<String> callback) {
        // Takes prebuilt JSON. An empty string fails with -6 before any request; any other string
        // is posted unchanged to the single-add endpoint.
        if (isEmpty(httpDatas)) {
            if (callback != null)
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            return;
        }
        String requestUrl = baseUrl + "sportsHistory/singleAdd";
        jsonRequestMethod(httpDatas, requestUrl, callback, true);
    }

    // 批量记录运动
    public void saveMoreSportHistory(String httpDatas, AngleFitCallback<String> callback) {
        // Same empty check as saveSportHistory, posted to the batch-add endpoint; the caller
        // supplies the whole JSON body.
        if (isEmpty(httpDatas)) {
            if (callback != null)
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            return;
        }
        String requestUrl = baseUrl + "sportsHistory/batchAdd";
        jsonRequestMethod(httpDatas, requestUrl, callback, true);
    }

    // 批量记录运动
    public void saveMoreSportHistory2(List<SportBean> list, AngleFitCallback<String> callback) {
        // Typed variant of the batch upload. The list is wrapped in ServerData and sent to
        // api/sports/upload rather than sportsHistory/batchAdd.
        ServerData serverData = new ServerData();
        serverData.datas = list;
        String httpDatas = GsonUtil.toJson(serverData);
        if (isEmpty(httpDatas)) {
            if (callback != null)
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            return;
        }
        String requestUrl = baseUrl + "api/sports/upload";
        jsonRequestMethod(httpDatas, requestUrl, callback, true);
    }

    //获取运动历史统计
    public void getSportTotalInfo(String sourceMac, AngleFitCallback<SportTotalInfoBean> callback) {
        // Reads the sport totals for one device by sourceMac. Exceptions while building the body
        // are caught with no action.
        String url = baseUrl + "api/sports/summary/get";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sourceMac", sourceMac);
            jsonRequestMethod(jsonObject.toString(), url, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    SportTotalInfoBean sportTotalInfoBean;
                    // Only a null response yields an empty SportTotalInfoBean; any other string,
                    // including an empty one, goes to GsonUtil.fromJson.
                    if (result == null) {
                        sportTotalInfoBean = new SportTotalInfoBean();
                    } else {
                        sportTotalInfoBean = GsonUtil.fromJson(result, SportTotalInfoBean.class);
                    }
                    if (callback != null) {
                        callback.success(sportTotalInfoBean);
                    }
                }

                @Override
                public void error(AGException exception) {
                    if (callback != null) {
                        callback.error(exception);
                    }
                }
            }, true);
        } catch (Exception e) {
        }
    }

    /**
     * Envelope for each list upload here. With Gson's default field naming, the body takes the
     * form {"datas":[...]}. The raw List type lets one class carry heart-rate, sleep, step and
     * sport beans.
     */
    static class ServerData {
        List datas;
    }
}
