/*
 * Declares the requests of the older HTTP layer; every method returns nothing and takes a
 * ResultCallback as its last parameter, whose type argument names what that request yields. The
 * calls cover the user profile, health data (list uploads, range queries, single-date lookups,
 * daily and monthly details per device), sports, firmware and app updates, feedback, Tuya
 * mappings, watch faces and remote configuration.
 */
package com.lanmenix.iot.common;

import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.model.AgpsBean;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.FeedBackHistoryBean;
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
import com.lanmenix.iot.common.model.ServerFaceList;
import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.model.ServerSleep;
import com.lanmenix.iot.common.model.ServerStep;
import com.lanmenix.iot.common.model.SportBean;
import com.lanmenix.iot.common.model.SportDetailBean;
import com.lanmenix.iot.common.model.SportTotalInfoBean;
import com.lanmenix.iot.common.model.StartupPageBean;
import com.lanmenix.iot.common.model.TuyaMappingBean;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.vo.GoalCompleVo;
import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The requests of the older HTTP layer, as AngleFitSdk makes them.
 */
public interface ApiSdk {
    /**
     * The profile updates take one value each; only sex is an int, while height, weight and
     * birthday go as strings whose format the caller sets.
     */
    void updateSex(int sex, ResultCallback<String> callback);

    void checkWhitelist(String userId, String pkName, String os, ResultCallback<String> callback);

    void getCertificationConfig(String type, ResultCallback<String> callback);

    void findDevice(String language, String sn, ResultCallback<String> callback);

    void updateHeight(String height, ResultCallback<String> callback);

    void updateBirthday(String birthday, ResultCallback<String> callback);

    void updateWeight(String weight, ResultCallback<String> callback);

    /**
     * The profile comes back as a String, left for the caller to parse.
     */
    void getUserInfo(ResultCallback<String> callback);

    /**
     * Takes a local file path, not the image content.
     */
    void uploadUserImage(String filePath, ResultCallback<String> callback);

    /**
     * Health uploads send a whole list of records in one request, and their callbacks get a
     * String.
     */
    void uploadHeartRates(List<ServerHr> list, ResultCallback<String> callback);

    void uploadBloodOxygen(List<ServerBloodoxy> list, ResultCallback<String> callback);

    /**
     * Range query for one device between start and end strings; findHeartRate below takes a single
     * date instead.
     */
    void fetchHeartRates(String sourceMac, String start, String end, ResultCallback<ServerHr> callback);

    void uploadSleep(List<ServerSleep> list, ResultCallback<String> callback);

    void fetchSleep(String sourceMac, String start, String end, ResultCallback<ServerSleep> callback);

    void uploadSteps(List<ServerStep> list, ResultCallback<String> callback);

    void uploadGoal(GoalDomain goalDomain, ResultCallback<String> callback);

    void getGoal(String sourceMac, ResultCallback<GoalDomain> callback);

    /**
     * Completions come as one list over the range, unlike getGoal, which yields a single
     * GoalDomain.
     */
    void getGoalCompletions(String macId, String start, String end, ResultCallback<List<GoalCompleVo>> callback);

    /**
     * The only query taking both a numeric beginTime and date strings.
     */
    void findSteps(String macId, long beginTime, String date, String start, String end, ResultCallback<List<ServerStep>> callback);

    void findSport(String sportId, ResultCallback<SportDetailBean> callback);

    void destroySport(String sportId, ResultCallback<String> callback);

    /**
     * Writes the download into the given File; the callback gets a Boolean.
     */
    void downloadFile(String url, File file, ResultCallback<Boolean> callback);

    void uploadSports(List<SportBean> list, ResultCallback<String> callback);

    void getSportSummary(String sourceMac, ResultCallback<SportTotalInfoBean> callback);

    void updateNickname(String name, ResultCallback<String> callback);

    /**
     * Single-date lookups: one record of each kind for a device and a date.
     */
    void findSleep(String sourceMac, String date, ResultCallback<ServerSleep> callback);

    void findHeartRate(String sourceMac, String date, ResultCallback<ServerHr> callback);

    void findStep(String macId, String date, ResultCallback<ServerStep> callback);

    void findBloodOxygen(String macId, String date, ResultCallback<ServerBloodoxy> callback);

    /**
     * Each daily and monthly pair takes the same MAC and range and differs only in the detail type
     * it returns.
     */
    void getBloodOxygenDaily(String macId, String start, String end, ResultCallback<ServerDetailBloodoxy> callback);

    void getBloodOxygenMonthly(String macId, String start, String end, ResultCallback<ServerDetailBloodoxyMonth> callback);

    void getHeartRateDaily(String macId, String start, String end, ResultCallback<ServerDetailHr> callback);

    void getHeartRateMonthly(String macId, String start, String end, ResultCallback<ServerDetailHrMonth> callback);

    void getStepsDaily(String macId, String start, String end, ResultCallback<ServerDetailStep> callback);

    void getStepsMonthly(String macId, String start, String end, ResultCallback<ServerDetailStepMonth> callback);

    void getSleepDaily(String macId, String start, String end, ResultCallback<ServerDetailSleep> callback);

    void getSleepMonthly(String macId, String start, String end, ResultCallback<ServerDetailSleepMonth> callback);

    void getAgps(String type, ResultCallback<AgpsBean> callback);

    /**
     * Paged by lastId and pageSize, unlike getFeedbackHistory, which pages by pageId.
     */
    void getSportList(String start, String lastId, String sourceMac, int pageSize, ResultCallback<List<SportDetailBean>> callback);

    void checkAppUpdate(String appId, String countryCode, ResultCallback<String> callback);

    /**
     * Reports one OTA attempt; every field, status and error code included, goes as a String.
     */
    void addOtaUpdate(String otaId, String mac, String name, String currentVersion, String targetVersion, String status, String errorCode, String message, ResultCallback<String> callback);

    /**
     * queryQuestion, findApp and getFaceRecords take a raw ResultCallback, so their result type is
     * not fixed here and the caller must cast.
     */
    void queryQuestion(String language, ResultCallback callback);

    void findApp(String regionCode, ResultCallback callback);

    void getStartupPage(String start, String regionCode, ResultCallback<StartupPageBean> callback);

    /**
     * The firmware check sends a request object and gets the answer as a String.
     */
    void checkFirmwareUpdate(DfuFirmwareBeanReq dfuFirmwareBeanReq, ResultCallback<String> callback);

    void uploadFile(String filePath, ResultCallback<String> callback);

    void getFeedbackHistory(int pageId, int pageSize, String language, ResultCallback<FeedBackHistoryBean> callback);

    void getTuyaMapping(ResultCallback<TuyaMappingBean> callback);

    /**
     * Submitting a mapping yields a TuyaMappingBean like getTuyaMapping, while submitTuyaData
     * yields a String.
     */
    void submitTuyaMapping(Map<String, String> map, ResultCallback<TuyaMappingBean> callback);

    void submitTuyaData(Map<String, String> maps, ResultCallback<String> callback);

    /**
     * The face calls take the URL to call as a parameter; syncFace picks the face by numeric id.
     */
    void getFaceList(String url, ResultCallback<List<ServerFaceList>> callback);

    void syncFace(String url, long id, ResultCallback<String> callback);

    void uploadFaces(List<ServerFaceBean> facesBeans, String url, ResultCallback<String> callback);

    void getFaceRecords(String start, String end, int pageId, int pageSize, String language, ResultCallback callback);

    void getLanguageConfig(String language, ResultCallback<String> callback);

    /**
     * The only configuration call with a typed list result; the language, region and app config
     * calls yield a String.
     */
    void getPhoneBlackList(ResultCallback<List<PhoneModelBean>> callback);

    void getRegionInfo(String regionCode, String language, ResultCallback<String> callback);

    void getAppConfig(String appId, ResultCallback<String> callback);
}
