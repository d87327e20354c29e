/*
 * Sends the app's server requests for the user profile, heart rate, blood oxygen, sleep and step
 * data, goals, sports, firmware and app updates, startup and home content, feedback, Tuya mapping,
 * phone black list and dial faces. Most methods build a URL from an ErrorCodes host plus a path.
 * They encode their arguments as a JSON string, a form body, a multipart body or a query string,
 * and pass that to the inherited postJson, postRequest or requestGet along with a ResultCallback.
 * Typed results come from anonymous JsonResultCallback subclasses or from callbacks that parse the
 * response string with GsonUtil and forward it. Heart rate and sleep fetches go to
 * HeartRateSleepCache, dial calls to one shared FaceApi, and file downloads run through OkHttp or
 * enqueueDownload. Public request methods return nothing, so results reach callers only through
 * their callbacks.
 */
package com.lanmenix.iot.common.http;

import android.text.TextUtils;

import com.lanmenix.iot.common.ApiSdk;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.AgpsBean;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.FeedBackHistoryBean;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.model.MainRecommendBean;
import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.model.ServerBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxyMonth;
import com.lanmenix.iot.common.model.ServerDetailHr;
import com.lanmenix.iot.common.model.ServerDetailHrMonth;
import com.lanmenix.iot.common.model.ServerDetailSleep;
import com.lanmenix.iot.common.model.ServerDetailSleepMonth;
import com.lanmenix.iot.common.model.ServerDetailStep;
import com.lanmenix.iot.common.model.ServerDetailStepMonth;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.ServerFaceList;
import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.model.ServerSleep;
import com.lanmenix.iot.common.model.ServerStep;
import com.lanmenix.iot.common.model.SportBean;
import com.lanmenix.iot.common.model.SportDetailBean;
import com.lanmenix.iot.common.model.SportTotalInfoBean;
import com.lanmenix.iot.common.model.StartupPageBean;
import com.lanmenix.iot.common.model.TuyaMappingBean;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.RegionUtil;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.vo.GoalCompleVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton implementation of ApiSdk. The constructor is protected, so code outside the package
 * and its subclasses gets the object from getInstance.
 */
@Deprecated
public class AngleFitSdk extends BaseApi implements ApiSdk {

    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Mutable prefix for the user, goal, health-data and sports endpoints, starting as
     * ErrorCodes.BASE_HOST. Device, app and Tuya calls use their own ErrorCodes hosts, and
     * getAppConfig reads BASE_HOST directly, so reassigning this field moves none of them.
     */
    public static String BASE_URL = ErrorCodes.BASE_HOST;

    /**
     * The one shared instance, set on the first getInstance call and kept afterwards.
     */
    private static AngleFitSdk instance = null;
    /**
     * Shared by every instance. The four dial methods near the end only forward their arguments to
     * it.
     */
    static FaceApi faceApi = new FaceApi();

    protected AngleFitSdk() {
    }

    /**
     * Creates the instance on the first call while it is still null, and returns that same object
     * on every later call.
     */
    public static AngleFitSdk getInstance() {
        if (instance == null) {
            instance = new AngleFitSdk();
        }
        return instance;
    }

    @Override
    public void updateSex(int sex, ResultCallback<String> callback) {
        String url = BASE_URL + "api/userbody/update/sex";
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the argument plus one, so sex 0 is sent as 1 and sex 1 as 2. If
            // building the object fails, no request is sent and the callback is never called.
            jsonObject.put("sex", sex + 1);
            postJson(jsonObject.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkWhitelist(String userId, String pkName, String os, ResultCallback<String> callback) {
        // Region and language go in the query string from RegionUtil, while the user id, package
        // name and OS name go in the JSON body.
        String url = ErrorCodes.DEVICE_HOST + "api/v3/device/whitelist?regionCode=" + RegionUtil.getRegionCode() + "&language=" + RegionUtil.getLanguage();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("realmeId", userId);
            jsonObject.put("packageName", pkName);
            jsonObject.put("osName", os);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post sits outside the try, so the request is still sent if building the object fails
        // part way; it then carries only the fields added before the failure.
        postJson(jsonObject.toString(), url, callback, true);
    }

    @Override
    public void getCertificationConfig(String type, ResultCallback<String> callback) {
        String url = ErrorCodes.DEVICE_HOST + "api/common/config/get";
        // A null type returns with no request and no callback, so a caller waiting on the callback
        // hears nothing in that case.
        if (type == null){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The config type sent is prefixed, e.g. type "x" is sent as "certification_x".
            jsonObject.put("type", "certification_" + type);
            postJson(jsonObject.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findDevice(String language, String sn, ResultCallback<String> callback) {
        String url = ErrorCodes.DEVICE_HOST + "api/device/find";
        // A null serial number returns with no request and no callback. The language argument is
        // not checked.
        if (sn == null) {
            return;
        }
        // Sent as a form body rather than JSON, with the serial number under the field name
        // deviceName.
        FormBody.Builder builder = new FormBody.Builder()
                .add("language",language)
                .add("deviceName",sn);
        postRequest(builder.build(), url, callback, true);
    }

    @Override
    public void updateHeight(String height, ResultCallback<String> callback) {
        String url = BASE_URL + "api/userbody/update/height";
        JSONObject jsonObject = new JSONObject();
        try {
            // The height is put as a string, so "175" is sent as the JSON string "175", not as a
            // number. Birthday and weight below follow the same shape.
            jsonObject.put("height", height);
            postJson(jsonObject.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateBirthday(String birthday, ResultCallback<String> callback) {
        String url = BASE_URL + "api/userbody/update/birthday";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("birthday", birthday);
            postJson(jsonObject.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateWeight(String weight, ResultCallback<String> callback) {
        String url = BASE_URL + "api/userbody/update/weight";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("weight", weight);
            postJson(jsonObject.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getUserInfo(ResultCallback<String> callback) {
        String url = BASE_URL + "api/userbody/userinfo/get";
        // A POST with an empty form body rather than a GET; the request itself carries no field.
        FormBody formBody = new FormBody.Builder()
                .build();
        postRequest(formBody, url, callback, true);
    }

    @Override
    public void uploadUserImage(String filePath, ResultCallback<String> callback) {
        // Validation errors go through the callback instead of being thrown: code -3 for an empty
        // path and -5 when no file exists at the path. With a null callback both cases return
        // silently.
        if (isEmpty(filePath)) {
            if (callback != null) {
                callback.error(new AGException(-3, "文件路径为空"));
            }
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) {
                callback.error(new AGException(-5, "文件不存在"));
            }
            return;
        }
        String url = BASE_URL + "api/userbody/upload/image";

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The file goes as the single multipart part "file", keeping its own file name, with
        // BaseApi.FILE_MEDIA_TYPE as its content type.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(BaseApi.FILE_MEDIA_TYPE, file));
        RequestBody body = builder.build();
        postRequest(body, url, callback, true);
    }

    @Override
    public void uploadHeartRates(List<ServerHr> list, ResultCallback<String> callback) {
        // Wrapping the list in ServerData nests it under the datas field in the serialized body,
        // instead of sending a bare array. The same wrapper is used for blood oxygen, sleep, step
        // and sport uploads.
        ServerData data = new ServerData();
        data.datas = list;
        String json = GsonUtil.toJson(data);
        // If serialization gives an empty string, error -6 is reported and no request is made.
        // Otherwise the JSON is posted to the heart rate upload endpoint.
        if (isEmpty(json)) {
            if (callback != null) {
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            }
        } else {
            String url = BASE_URL + "api/heartrate/upload";
            postJson(json, url, callback, true);
        }
    }

    @Override
    public void uploadBloodOxygen(List<ServerBloodoxy> list, ResultCallback<String> callback) {
        // Same wrap, check and post sequence as uploadHeartRates, aimed at the blood oxygen upload
        // endpoint.
        ServerData data = new ServerData();
        data.datas = list;
        String json = GsonUtil.toJson(data);
        if (isEmpty(json)) {
            if (callback != null) {
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            }
        } else {
            String url = BASE_URL + "api/bloodoxy/upload";
            postJson(json, url, callback, true);
        }
    }

    @Override
    public void fetchHeartRates(String sourceMac, String start, String end, ResultCallback<ServerHr> callback) {
        // Answered by HeartRateSleepCache, not by a request built here. Only the device address
        // and the start value are passed on.
        HeartRateSleepCache.getInstance().findHeartRate(sourceMac, start, callback);
    }

    @Override
    public void uploadSleep(List<ServerSleep> list, ResultCallback<String> callback) {
        // Same wrap, check and post sequence as uploadHeartRates, aimed at the sleep upload
        // endpoint.
        ServerData data = new ServerData();
        data.datas = list;
        String json = GsonUtil.toJson(data);
        if (isEmpty(json)) {
            if (callback != null) {
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            }
        } else {
            String url = BASE_URL + "api/sleep/upload";
            postJson(json, url, callback, true);
        }
    }

    @Override
    public void fetchSleep(String sourceMac, String start, String end, ResultCallback<ServerSleep> callback) {
        // Answered by HeartRateSleepCache with the device address and start value, like
        // fetchHeartRates.
        HeartRateSleepCache.getInstance().findSleep(sourceMac, start, callback);
    }

    @Override
    public void uploadSteps(List<ServerStep> list, ResultCallback<String> callback) {
        // Same wrap, check and post sequence as uploadHeartRates, aimed at the steps upload
        // endpoint.
        ServerData data = new ServerData();
        data.datas = list;
        String json = GsonUtil.toJson(data);
        if (isEmpty(json)) {
            if (callback != null) {
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            }
        } else {
            String url = BASE_URL + "api/steps/upload";
            postJson(json, url, callback, true);
        }
    }

    /**
     * Builds the single-day body {"date":..., "sourceMac":...} used by the step, sleep, heart rate
     * and blood oxygen find calls. If a put fails, the fields added so far are still returned as a
     * string.
     */
    String buildMacDateJson(String macId, String date) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", date);
            jsonObject.put("sourceMac", macId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void uploadGoal(GoalDomain goalDomain, ResultCallback<String> callback) {
        // The goal is stamped with today's date from DateUtil, not with a date taken from
        // goalDomain.
        String url = BASE_URL + "api/target/save";
        // Any exception here is swallowed, including one from a null goalDomain. In that case no
        // request is made and the callback is never called.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", DateUtil.getCurrentDate());
            jsonObject.put("numSteps", goalDomain.getNumSteps());
            jsonObject.put("distances", goalDomain.getDistances());
            jsonObject.put("calories", goalDomain.getCalories());
            jsonObject.put("sleepTime", goalDomain.getSleepTime());
            jsonObject.put("standTime", goalDomain.getStandTime());
            jsonObject.put("sportTime", goalDomain.getSportTime());
            jsonObject.put("sourceMac", goalDomain.getSourceMac());
            postJson(jsonObject.toString(), url, callback, true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void getGoal(String sourceMac, ResultCallback<GoalDomain> callback) {
        String url = BASE_URL + "api/target/get";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sourceMac", sourceMac);
            postJson(jsonObject.toString(), url, new ResultCallback<String>() {
                @Override
                public void success(String result) {
                    // An empty response yields a default GoalDomain instead of null, so a
                    // successful call always hands the caller an object.
                    GoalDomain bean = new GoalDomain();
                    if (!TextUtils.isEmpty(result)) {
                        bean = GsonUtil.fromJson(result, GoalDomain.class);
                    }
                    // The user id always comes from AppConfig and replaces any value parsed from
                    // the response.
                    bean.setUserId(AppConfig.getInstance().getUserId());
                    callback.success(bean);
                }

                @Override
                public void error(AGException e) {
                    callback.error(e);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the range body {"sourceMac","start","end"}. It is shared by getSteps,
     * getGoalCompletions and every daily and monthly status call.
     */
    String buildRangeJson(String macId, String start, String end) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sourceMac", macId);
            jsonObject.put("start", start);
            jsonObject.put("end", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Posts the range body and parses the response as a list of ServerStep. mergeStep relies on
     * it. A null callback drops the result without parsing.
     */
    void getSteps(String macId, String start, String end, ResultCallback<List<ServerStep>> callback) {
        String url = BASE_URL + "api/steps/get";
        postJson(buildRangeJson(macId, start, end), url, new ResultCallback<String>() {
            @Override
            public void success(String result) {
                if (callback != null) {
                    List<ServerStep> serverStepList = GsonUtil.fromJsonList(result, ServerStep.class);
                    callback.success(serverStepList);
                }
            }

            @Override
            public void error(AGException e) {
                if (callback != null) {
                    callback.error(e);
                }
            }
        }, true);
    }

    @Override
    public void getGoalCompletions(String macId, String start, String end, ResultCallback<List<GoalCompleVo>> callback) {
        // Posts the same range body to the same steps endpoint as getSteps, but parses each
        // element as GoalCompleVo.
        String url = BASE_URL + "api/steps/get";
        postJson(buildRangeJson(macId, start, end), url, new ResultCallback<String>() {
            @Override
            public void success(String result) {
                if (callback != null) {
                    List<GoalCompleVo> list = GsonUtil.fromJsonList(result, GoalCompleVo.class);
                    callback.success(list);
                }
            }

            @Override
            public void error(AGException e) {
                if (callback != null) {
                    callback.error(e);
                }
            }
        }, true);
    }

    @Override
    public void findSteps(String macId, long beginTime, String date, String start, String end, ResultCallback<List<ServerStep>> callback) {
        // Runs two requests in order. First it fetches the single-day record for date, then
        // mergeStep fetches the start to end list. An empty first response leaves step null, and
        // the list is then returned unchanged.
        String url = BASE_URL + "api/steps/find";
        postJson(buildMacDateJson(macId, date), url, new ResultCallback<String>() {
            @Override
            public void success(String result) {
                ServerStep step = null;
                if (!isEmpty(result)) {
                    step = GsonUtil.fromJson(result, ServerStep.class);
                }
                mergeStep(macId, start, end, step, callback);
            }

            @Override
            public void error(AGException e) {
                // An error in the first request ends the chain, so the range request is never
                // sent.
                callback.error(e);
            }
        }, true);
    }

    /**
     * Fetches the range list through getSteps, then replaces each element whose date equals step's
     * date with step. Example: dates [d1, d2, d3] and a step dated d2 give [d1, step, d3]. A step
     * whose date matches no element is not appended.
     */
    void mergeStep(String macId, String start, String end, ServerStep step, ResultCallback<List<ServerStep>> callback) {

        getSteps(macId, start, end, new ResultCallback<List<ServerStep>>() {
            @Override
            public void success(List<ServerStep> list) {
                if (step == null) {
                    callback.success(list);
                    return;
                }
                // The loop replaces every matching element, not only the first one. The list keeps
                // its size and order.
                for (int i = 0; i < list.size(); i++) {
                    String date = list.get(i).getDate();
                    if (date.equals(step.getDate())) {
                        list.set(i, step);
                    }
                }
                callback.success(list);
            }

            @Override
            public void error(AGException e) {
                callback.error(e);
            }
        });

    }

    @Override
    public void findSport(String sportId, ResultCallback<SportDetailBean> callback) {
        String url = BASE_URL + "api/sports/find";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", sportId);
            // The empty braces make an anonymous subclass of JsonResultCallback, so
            // SportDetailBean is recorded as its generic superclass argument and can be read by
            // reflection. The other typed calls below use the same form.
            postJson(jsonObject.toString(), url, new JsonResultCallback<SportDetailBean>(callback) {
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroySport(String sportId, ResultCallback<String> callback) {
        String url = BASE_URL + "api/sports/destroy";
        JSONObject jsonObject = new JSONObject();
        try {
            // Any exception while building the body is dropped without logging, and the callback
            // is not called.
            jsonObject.put("id", sportId);
            postJson(jsonObject.toString(), url, callback, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void downloadFile(String url, File file, ResultCallback<Boolean> callback) {
        // Adapts the listener-based download to a ResultCallback. onComplete becomes
        // success(true), onFailed becomes error code -1, onError passes its exception through, and
        // progress is ignored. A file that already exists completes at once without a request.
        downloadFileIfMissing(url, file.getParent(), file.getName(), new DownloadListener() {
            @Override
            public void onProgress(int percent, long currentBytes, long totalBytes) {
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.success(true);
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.error(new AGException(-1));
                }
            }

            @Override
            public void onError(AGException e) {
                if (callback != null) {
                    callback.error(e);
                }
            }
        });
    }

    /**
     * A static downloader that skips the shared request helpers. Each call builds a new
     * OkHttpClient with connection retry and 60-second connect and read timeouts. It then streams
     * the body into outputPath/fileName on OkHttp's callback thread.
     */
    public static void downloadToPath(String url, final String outputPath, final String fileName, StringDownloadCallback<String> callback) {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder().url(url).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures before any response, such as DNS or connect errors, reach the callback
                // wrapped in HttpException.
                e.printStackTrace();
                Logger.d("download failed", LogTag.HTTP);
                if (callback != null) {
                    callback.onFailure(new HttpException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[1024 * 4];
                int len = 0;
                FileOutputStream fos = null;
                // The target directory is created before the body is read. mkdirs also creates any
                // missing parent directories.
                File dir = new File(outputPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an IOException, so it takes the same catch path as
                    // read errors and ends in onFailure with the code in the message.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp returns -1 when the length is unknown, for example for a chunked
                    // body. No progress is reported in that case.
                    long contentLength = response.body().contentLength();

                    File file = new File(dir, fileName);
                    Logger.logWithTag("down2", file.getAbsolutePath());
                    // Opening the stream truncates any existing file with the same name before the
                    // new bytes are written.
                    fos = new FileOutputStream(file);
                    long total = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        if (contentLength > 0) {
                            total += len;
                            // Computed in float: with contentLength 10000, after 2500 bytes the
                            // value is 2500/10000*100 = 25. It is recomputed after each read of up
                            // to 4 KB, so the same percent can repeat.
                            int progress = (int) (total * 1.0f / contentLength * 100);
                            Logger.printWithTag("下载", "download progress : " + progress);
                            // Only callbacks that also implement ProgressCallback receive
                            // progress; others get only onSuccess or onFailure.
                            if (callback != null && callback instanceof ProgressCallback) {
                                ((ProgressCallback) callback).onProgress(progress);
                            }
                        }
                    }
                    fos.flush();
                    Logger.printWithTag("下载", "download success");
                    if (callback != null) {
                        // The reported path joins outputPath and fileName with the platform
                        // separator, e.g. "/d" and "a.bin" give "/d/a.bin".
                        String destPath = outputPath + File.separator + fileName;
                        callback.onSuccess(destPath);
                    }
                } catch (Exception e) {
                    // Any exception, including write errors, reaches the callback as
                    // HttpException. Bytes already written stay in the target file.
                    e.printStackTrace();
                    Logger.printWithTag("下载", "download failed : " + e.getMessage());
                    if (callback != null) {
                        callback.onFailure(new HttpException(e));
                    }
                } finally {
                    // Each stream is closed in its own try, so an error closing the input still
                    // lets the output close.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    /**
     * Returns early, calling onComplete, when outputPath/fileName already exists and a listener is
     * given. Otherwise it hands the request to enqueueDownload with a FileDownloadCallback built
     * from outputPath, fileName, the name "temp.zip" and the listener.
     */
    public void downloadFileIfMissing(String url, String outputPath, String fileName, DownloadListener listener) {
        File destFile = new File(outputPath, fileName);
        if (destFile.exists() && listener != null) {
            listener.onComplete();
            return;
        }
        Request request = new Request.Builder().url(url).build();
        enqueueDownload(request, new FileDownloadCallback(outputPath, fileName, "temp.zip", listener) {
        });
    }

    @Override
    public void uploadSports(List<SportBean> list, ResultCallback<String> callback) {
        // Same wrap, check and post sequence as uploadHeartRates, aimed at the sports upload
        // endpoint.
        ServerData data = new ServerData();
        data.datas = list;
        String json = GsonUtil.toJson(data);
        if (isEmpty(json)) {
            if (callback != null) {
                callback.error(new AGException(-6, "请求的json数据不能为空"));
            }
        } else {
            String url = BASE_URL + "api/sports/upload";
            postJson(json, url, callback, true);
        }
    }

    @Override
    public void getSportSummary(String sourceMac, ResultCallback<SportTotalInfoBean> callback) {
        String url = BASE_URL + "api/sports/summary/get";
        JSONObject jsonObject = new JSONObject();
        try {
            // The summary is requested by device address alone and parsed as SportTotalInfoBean.
            jsonObject.put("sourceMac", sourceMac);
            postJson(jsonObject.toString(), url, new JsonResultCallback<SportTotalInfoBean>(callback) {
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateNickname(String name, ResultCallback<String> callback) {
        String url = BASE_URL + "api/userbody/update/nickname";
        JSONObject jsonObject = new JSONObject();
        try {
            // The server field is nickName, not name.
            jsonObject.put("nickName", name);
            postJson(jsonObject.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findSleep(String sourceMac, String date, ResultCallback<ServerSleep> callback) {
        String url = BASE_URL + "api/sleep/find";
        // Each single-day lookup in this group posts buildMacDateJson's body and parses one object
        // of the type named in its callback.
        postJson(buildMacDateJson(sourceMac, date), url, new JsonResultCallback<ServerSleep>(callback) {
        }, true);
    }

    @Override
    public void findHeartRate(String sourceMac, String date, ResultCallback<ServerHr> callback) {
        String url = BASE_URL + "api/heartrate/find";
        postJson(buildMacDateJson(sourceMac, date), url, new JsonResultCallback<ServerHr>(callback) {
        }, true);
    }

    @Override
    public void findStep(String macId, String date, ResultCallback<ServerStep> callback) {
        String url = BASE_URL + "api/steps/find";
        postJson(buildMacDateJson(macId, date), url, new JsonResultCallback<ServerStep>(callback) {
        }, true);
    }

    @Override
    public void findBloodOxygen(String macId, String date, ResultCallback<ServerBloodoxy> callback) {
        String url = BASE_URL + "api/bloodoxy/find";
        postJson(buildMacDateJson(macId, date), url, new JsonResultCallback<ServerBloodoxy>(callback) {
        }, true);
    }

    @Override
    public void getBloodOxygenDaily(String macId, String start, String end, ResultCallback<ServerDetailBloodoxy> callback) {
        String url = BASE_URL + "api/bloodoxy/status/days";
        // The daily and monthly status calls that follow share buildRangeJson. They differ only in
        // the path and the result type parsed from the response.
        postJson(buildRangeJson(macId, start, end), url, new JsonResultCallback<ServerDetailBloodoxy>(callback) {
        }, true);
    }

    @Override
    public void getBloodOxygenMonthly(String macId, String start, String end, ResultCallback<ServerDetailBloodoxyMonth> callback) {
        String url = BASE_URL + "api/bloodoxy/status/months";
        postJson(buildRangeJson(macId, start, end), url, new JsonResultCallback<ServerDetailBloodoxyMonth>(callback) {
        }, true);
    }

    @Override
    public void getHeartRateDaily(String macId, String start, String end, ResultCallback<ServerDetailHr> callback) {
        String url = BASE_URL + "api/heartrate/status/days";
        postJson(buildRangeJson(macId, start, end), url, new JsonResultCallback<ServerDetailHr>(callback) {
        }, true);
    }

    @Override
    public void getHeartRateMonthly(String macId, String start, String end, ResultCallback<ServerDetailHrMonth> callback) {
        String url = BASE_URL + "api/heartrate/status/months";
        postJson(buildRangeJson(macId, start, end), url, new JsonResultCallback<ServerDetailHrMonth>(callback) {
        }, true);
    }

    @Override
    public void getStepsDaily(String macId, String start, String end, ResultCallback<ServerDetailStep> callback) {
        String url = BASE_URL + "api/steps/status/days";
        postJson(buildRangeJson(macId, start, end), url, new JsonResultCallback<ServerDetailStep>(callback) {
        }, true);
    }

    @Override
    public void getStepsMonthly(String macId, String start, String end, ResultCallback<ServerDetailStepMonth> callback) {
        String url = BASE_URL + "api/steps/status/months";
        postJson(buildRangeJson(macId, start, end), url, new JsonResultCallback<ServerDetailStepMonth>(callback) {
        }, true);
    }

    @Override
    public void getSleepDaily(String macId, String start, String end, ResultCallback<ServerDetailSleep> callback) {
        String url = BASE_URL + "api/sleep/status/days";
        postJson(buildRangeJson(macId, start, end), url, new JsonResultCallback<ServerDetailSleep>(callback) {
        }, true);
    }

    @Override
    public void getSleepMonthly(String macId, String start, String end, ResultCallback<ServerDetailSleepMonth> callback) {
        String url = BASE_URL + "api/sleep/status/months";
        postJson(buildRangeJson(macId, start, end), url, new JsonResultCallback<ServerDetailSleepMonth>(callback) {
        }, true);
    }


    @Override
    public void getAgps(String type, ResultCallback<AgpsBean> callback) {
        String url =ErrorCodes.DEVICE_HOST + ErrorCodes.AGPS_PATH;
        // The body is built by joining strings, with type inserted without quotes, so type "1"
        // produces {"resourceType":1}.
        postJson("{\"resourceType\":"+type+"}", url, new JsonResultCallback<AgpsBean>(callback) {
        }, true);
    }

    @Override
    public void getSportList(String start, String lastId, String sourceMac, int pageSize, ResultCallback<List<SportDetailBean>> callback) {
        Logger.log("===----getTrainDetailList");
        // Paging values go both in the query string and in the JSON body. With start "S", pageSize
        // 20 and lastId "L", the URL ends "?start=S&pageSize=20&lastId=L". An empty lastId leaves
        // that part out of both.
        StringBuffer url = new StringBuffer(BASE_URL + "api/sports/get");
        url.append("?start=" + start + "&pageSize=" + pageSize);

        if (!TextUtils.isEmpty(lastId)) {
            url.append("&lastId=" + lastId);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sourceMac", sourceMac);
            jsonObject.put("start", start);
            jsonObject.put("pageSize", pageSize);

            if (!TextUtils.isEmpty(lastId)) {
                jsonObject.put("lastId", lastId);
            }

            postJson(jsonObject.toString(), url.toString(), new ResultCallback<String>() {
                @Override
                public void success(String responseBody) {
                    if (callback != null) {
                        // An empty body maps to an empty list, not null. A parse failure becomes
                        // error -1 carrying the exception.
                        if (isEmpty(responseBody)) {
                            callback.success(new ArrayList<>());
                        } else {
                            try {
                                List<SportDetailBean> list = GsonUtil.fromJsonArray(responseBody, SportDetailBean[].class);
                                callback.success(list);
                            } catch (Exception e) {
                                callback.error(new AGException(-1, e));
                            }
                        }
                    }
                }

                @Override
                public void error(AGException e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void checkAppUpdate(String appId, String countryCode, ResultCallback<String> callback) {
        String url = ErrorCodes.APP_HOST + "api/v3/app/version/check/update";
        String localVersionName = AppUtil.getVersionName(AppContext.getContext());
        // Only the language part of the default locale is used: "zh" maps to "cn" and every other
        // language maps to "en", whatever the country.
        String language = Locale.getDefault().getLanguage().equals("zh") ? "cn" : "en";
        String packageName = AppContext.getContext().getPackageName();
        // The form carries the app id, region, installed version name, package name and mapped
        // language.
        FormBody formBody = new FormBody.Builder().add("appId", appId)
                .add("regionCode",countryCode)
                .add("version", localVersionName)
                .add("packageName", packageName)
                .add("language",language)
                .build();
        Logger.log("APP检测升级versionName=" + localVersionName + "\t\tappId=\t" + appId + "\tpackageName==" + packageName + "\t\tregionCode==" + countryCode + "\t\tlanguage===" + language);
        postRequest(formBody, url, callback, true);

    }

    @Override
    public void addOtaUpdate(String otaId, String mac, String name, String currentVersion, String targetVersion, String status, String errorCode, String message, ResultCallback<String> callback) {
        String url = ErrorCodes.DEVICE_HOST + "api/ota/update/add";
        JSONObject jsonObject = new JSONObject();
        try {
            // orgId is fixed at "10000". The phone brand goes under the key mobileBand, and the
            // app version is read from the running context.
            jsonObject.put("orgId", "10000");
            jsonObject.put("otaId", otaId);
            jsonObject.put("name", name);
            jsonObject.put("mac", mac);
            jsonObject.put("currentVersion", currentVersion);
            jsonObject.put("targetVersion", targetVersion);
            jsonObject.put("mobileBand", AppUtil.getMobileBrand());
            jsonObject.put("appVersion", AppUtil.getVersionName(AppContext.getContext()));
            jsonObject.put("status", status);
            jsonObject.put("error", false);
            jsonObject.put("message", message);
            postJson(jsonObject.toString(), url, callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryQuestion(String language, ResultCallback callback) {
        String url = ErrorCodes.APP_HOST + "api/catalog/question/query";
        FormBody formBody = new FormBody.Builder()
                .add("language", language)
                .build();
        // A form POST carrying only the language.
        postRequest(formBody, url, callback,true);
    }

    @Override
    public void findApp(String regionCode, ResultCallback callback) {
        String url = ErrorCodes.APP_HOST + "api/v2/app/find";
        FormBody formBody = new FormBody.Builder()
                .add("id", String.valueOf(10000))
                .add("regionCode", regionCode)
                .build();
        postRequest(formBody,url,callback,true);
    }

    @Override
    public void getStartupPage(String start, String regionCode, ResultCallback<StartupPageBean> callback) {
        String url = ErrorCodes.APP_HOST + ErrorCodes.STARTUP_PAGE_PATH;
        try {
            FormBody formBody = new FormBody.Builder()
                    .add("date", start)
                    .add("regionCode", regionCode)
                    .build();
            postRequest(formBody, url, new ResultCallback<String>() {
                @Override
                public void success(String result) {
                    StartupPageBean bean;
                    // A null response gives an empty StartupPageBean. A non-null string, even an
                    // empty one, goes through GsonUtil. This call passes false as the last flag,
                    // unlike most calls here.
                    if (result == null) {
                        bean = new StartupPageBean();
                    } else {
                        bean = GsonUtil.fromJson(result, StartupPageBean.class);
                    }
                    if (callback != null) {
                        callback.success(bean);
                    }

                }

                @Override
                public void error(AGException e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }, false);
        } catch (Exception e) {
            // If building or sending throws, the caller gets error(null), so its error handler
            // must accept a null exception. getMainBanner, getRecommend, getFeedbackHistory and
            // the Tuya calls do the same.
            if (callback != null) {
                callback.error(null);
            }
        }

    }

    public void getMainBanner(String start, String regionCode, int type, ResultCallback<MainBannerBean> callback) {
        String url = ErrorCodes.APP_HOST + ErrorCodes.MAIN_BANNER_PATH;
        try {
            // Query parameters are added only when start is not empty. With start "S", region "R"
            // and type 2 the URL ends "?date=S&regionCode=R&type=2". An empty start sends no date,
            // region or type.
            if (!isEmpty(start)) {
                url = url + "?date=" + start + "&regionCode=" + regionCode + "&type=" + type;
            }

            requestGet(url, new ResultCallback<String>() {
                @Override
                public void success(String result) {
                    MainBannerBean bean;
                    if (result == null) {
                        bean = new MainBannerBean();
                    } else {
                        bean = GsonUtil.fromJson(result, MainBannerBean.class);
                    }
                    if (callback != null) {
                        callback.success(bean);
                    }
                }

                @Override
                public void error(AGException e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }, true);
        } catch (Exception e) {
            if (callback != null) {
                callback.error(null);
            }
        }

    }

    @Override
    public void checkFirmwareUpdate(DfuFirmwareBeanReq dfuFirmwareBeanReq, ResultCallback<String> callback) {
        // Language and region go in the query string. The language is also written into the
        // caller's request object before it is serialized, which changes that object.
        String url = ErrorCodes.DEVICE_HOST + "api/v3/ota/checkUpdate" + "?language=" + RegionUtil.getLanguage() + "&regionCode=" + RegionUtil.getRegionCode();
        dfuFirmwareBeanReq.setLanguage(RegionUtil.getLanguage());
        postJson(GsonUtil.toJson(dfuFirmwareBeanReq), url, callback, true);
    }

    public void getRecommend(String start, String regionCode, ResultCallback<List<MainRecommendBean>> callback) {
        String url = ErrorCodes.APP_HOST + ErrorCodes.MAIN_RECOMMEND_PATH;
        try {
            if (!isEmpty(start)) {
                // Same rule as getMainBanner, without type: an empty start sends the bare path,
                // and a null response becomes an empty list.
                url = url + "?date=" + start + "&regionCode=" + regionCode;
            }
            requestGet(url, new ResultCallback<String>() {
                @Override
                public void success(String result) {
                    List<MainRecommendBean> bean;
                    if (result == null) {
                        bean = new ArrayList<>();
                    } else {
                        bean = GsonUtil.fromJsonList(result, MainRecommendBean.class);
                    }
                    if (callback != null) {
                        callback.success(bean);
                    }
                }

                @Override
                public void error(AGException e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }, true);
        } catch (Exception e) {
            if (callback != null) {
                callback.error(null);
            }
        }

    }

    @Override
    public void uploadFile(String filePath, ResultCallback<String> callback) {
        // Same checks as uploadUserImage (-3 for an empty path, -5 for a missing file), but posted
        // to the app host's upload path after logging the file size.
        String url = ErrorCodes.APP_HOST + ErrorCodes.UPLOAD_FILE_PATH;
        if (isEmpty(filePath)) {
            if (callback != null) {
                callback.error(new AGException(-3, "文件路径为空"));
            }
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) {
                callback.error(new AGException(-5, "文件不存在"));
            }
            return;
        }
        Logger.d("文件上传 file.length()==\t" + file.length(), LogTag.HTTP);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(BaseApi.FILE_MEDIA_TYPE, file));
        RequestBody body = builder.build();
        postRequest(body, url, callback, true);
    }

    @Override
    public void getFeedbackHistory(int pageId, int pageSize, String language, ResultCallback<FeedBackHistoryBean> callback) {
        String url = ErrorCodes.APP_HOST + ErrorCodes.FEEDBACK_HISTORY_PATH;
        try {
            // Page number and size are sent as decimal strings in the form, e.g. pageId 2 becomes
            // "2".
            FormBody formBody = new FormBody.Builder()
                    .add("language", language)
                    .add("pageId", pageId + "")
                    .add("pageSize", pageSize + "")
                    .build();
            postRequest(formBody, url, new ResultCallback<String>() {
                @Override
                public void success(String result) {
                    FeedBackHistoryBean bean;
                    // A null response becomes an empty FeedBackHistoryBean. The raw response is
                    // logged before the callback runs.
                    if (result == null) {
                        bean = new FeedBackHistoryBean();
                    } else {
                        bean = GsonUtil.fromJson(result, FeedBackHistoryBean.class);
                    }
                    Logger.e("result==" + result, LogTag.HTTP);
                    if (callback != null) {
                        callback.success(bean);
                    }

                }

                @Override
                public void error(AGException e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }, true);
        } catch (Exception e) {
            if (callback != null) {
                callback.error(null);
            }
        }

    }

    @Override
    public void getTuyaMapping(ResultCallback<TuyaMappingBean> callback) {
        String url = ErrorCodes.TUYA_HOST + ErrorCodes.TUYA_MAPPING_PATH;
        try {
            // Posts an empty string as the body and parses the response as TuyaMappingBean.
            postJson("", url, new JsonResultCallback<TuyaMappingBean>(callback) {
            }, true);
        } catch (Exception e) {
            Logger.d("异常请求" + e.getMessage(), LogTag.HTTP);
            if (callback != null) {
                callback.error(null);
            }
        }
    }

    @Override
    public void submitTuyaMapping(Map<String, String> map, ResultCallback<TuyaMappingBean> callback) {
        String url = ErrorCodes.TUYA_HOST + ErrorCodes.TUYA_MAPPING_SUBMIT_PATH;
        try {
            FormBody.Builder builder = new FormBody.Builder();

            JSONObject data = new JSONObject();
            // A null map sends "{}". Entries whose value is null or empty are left out, so {a:"1",
            // b:""} sends {"a":"1"}. Only the JSON string is posted.
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        builder.add(key, value);
                        data.put(key, value);
                    }
                }
            }

            String json = data.toString();
            Logger.d("jsonObject:\t" + json, LogTag.HTTP);

            postJson(json, url, new JsonResultCallback<TuyaMappingBean>(callback) {
            }, true);
        } catch (Exception e) {
            Logger.d("异常请求" + e.getMessage(), LogTag.HTTP);
            if (callback != null) {
                callback.error(null);
            }
        }
    }

    @Override
    public void submitTuyaData(Map<String, String> maps, ResultCallback<String> callback) {
        String url = ErrorCodes.APP_HOST + ErrorCodes.TUYA_DATA_PATH;
        try {
            FormBody.Builder builder = new FormBody.Builder();

            JSONObject data = new JSONObject();
            // Same filtering as submitTuyaMapping, posted to the app host, with the raw response
            // string passed to the callback.
            if (maps != null) {
                for (Map.Entry<String, String> entry : maps.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        builder.add(key, value);
                        data.put(key, value);
                    }
                }
            }
            String json = data.toString();
            Logger.d("jsonObject:\t" + json, LogTag.HTTP);
            postJson(json, url, callback, true);
        } catch (Exception e) {
            Logger.d("异常请求" + e.getMessage(), LogTag.HTTP);
            if (callback != null) {
                callback.error(null);
            }
        }
    }

    @Override
    public void getFaceList(String url, ResultCallback<List<ServerFaceList>> callback) {
        // The dial calls are passed unchanged to the shared faceApi. This class adds no URL or
        // parsing of its own.
        faceApi.getFaceList(url, callback);
    }

    @Override
    public void syncFace(String url, long id, ResultCallback<String> callback) {
        faceApi.syncFace(url, id, callback);
    }

    @Override
    public void uploadFaces(List<ServerFaceBean> facesBeans, String url, ResultCallback<String> callback) {
        faceApi.uploadFaces(facesBeans, url, callback);
    }

    @Override
    public void getFaceRecords(String start, String end, int pageId, int pageSize, String language, ResultCallback callback) {
        faceApi.getFaceRecords(start, end, pageId, pageSize, language, callback);
    }

    @Override
    public void getLanguageConfig(String language, ResultCallback<String> callback) {
        String url = ErrorCodes.APP_HOST + ErrorCodes.LANGUAGE_CONFIG_PATH;
        try {
            // The language is appended to the query without encoding, and this GET passes false as
            // the last flag.
            url = url + "?language=" + language;
            Logger.d("jsonObject:\t" + url, LogTag.HTTP);
            requestGet(url, callback, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPhoneBlackList(ResultCallback<List<PhoneModelBean>> callback) {
        String url = ErrorCodes.DEVICE_HOST + ErrorCodes.PHONE_BLACK_LIST_PATH;
        try {
            requestGet(url, new ResultCallback<String>() {
                @Override
                public void success(String result) {
                    Logger.logWithTag("PHONE_BLACK_LIST", "result -> " + result);
                    // The raw response is saved under "phone_black_list" before parsing, so it is
                    // kept even if parsing or the caller's callback then fails.
                    SpUtil.put("phone_black_list", (Object) result);
                    List<PhoneModelBean> list = GsonUtil.fromJsonArray(result, PhoneModelBean[].class);
                    if (callback != null) {
                        callback.success(list);
                    }
                }

                @Override
                public void error(AGException e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                    // The error is logged after the caller's callback has run.
                    Logger.logWithTag("PHONE_BLACK_LIST", "AGException -> " + e.getMessage());
                }
            }, true);
        } catch (Exception e) {
            if (callback != null) {
                // An exception thrown while starting the request reaches the caller as error -1
                // with its message.
                callback.error(new AGException(-1, e.getMessage()));
            }
        }
    }

    @Override
    public void getRegionInfo(String regionCode, String language, ResultCallback<String> callback) {
        String url = ErrorCodes.APP_HOST + ErrorCodes.REGION_INFO_PATH;
        try {
            // Region and language are joined into the query string without encoding.
            url = url + "?regionCode=" + regionCode + "&language=" + language;
            requestGet(url, callback, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAppConfig(String appId, ResultCallback<String> callback) {
        // Uses ErrorCodes.BASE_HOST directly rather than BASE_URL. The appId string itself is
        // posted as the whole body.
        String url = ErrorCodes.BASE_HOST + ErrorCodes.APP_CONFIG_PATH;
        postJson(appId, url, callback, true);
    }

    /**
     * Wrapper that puts upload lists under a datas field. The untyped List lets one class carry
     * heart rate, blood oxygen, sleep, step and sport lists.
     */
    static class ServerData {
        List datas;
    }
}
