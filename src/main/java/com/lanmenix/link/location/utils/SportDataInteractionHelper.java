/*
 * Singleton that moves finished workout records between the app, the server and the local
 * database. uploadSportDetail first marks whether the workout goal was reached and reports the
 * record, then either posts it to the server or, when offline, saves it locally; each path writes
 * a detail row and a history-list row whose upload flag is 1 after a server success and 0
 * otherwise, and each ends with onSuccess2(""). fetchSportDetail caches a server record locally
 * before returning it, and deleteSportHistory removes server and local rows. syncSportDetailBeans
 * saves a server list into the history table and then loadLocalHistoryItems reads back today's
 * rows for the device.
 */
package com.lanmenix.link.location.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.sport.SportDataApiHelper;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDetailDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.SportHistoryListDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.sport.SportBean;
import com.lanmenix.iot.common.model.sport.SportCardBean;
import com.lanmenix.iot.common.model.sport.SportDetailBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportCalculateUtil;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.entity.SportHistory;
import com.lanmenix.link.location.entity.UpLoadItemsEntity;
import com.lanmenix.link.location.sport.model.SportHistoryItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动数据上传与获取
 **/
public class SportDataInteractionHelper {


    /**
     * Private so the only instance is the one held by SingleInstance, created on the first
     * getInstance call.
     */
    private SportDataInteractionHelper() {

    }

    public static SportDataInteractionHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    public void uploadSportDetail(SportDetailEntity sportDetail, final BaseCallback<String> callback) {
        // Runs before reporting so the reported domain already carries the goal flag; sportDetail
        // must be non-null, since the next line dereferences it.
        markTargetAchieved(sportDetail);


        SportDataBuriedUtils.Companion.reportSportData(sportDetail.getDetailDomain());

        // Offline records are stored with upload flag 0.
        if(NetworkUtil.isNetworkConnected()) {
            uploadSportDetailToServer(callback, sportDetail);
        } else {
            saveSportDetailAsync(callback, sportDetail);
        }
    }

    /**
     * 设置目标是否达成
     * @param sportDetail 运动详细数据
     */
    private void markTargetAchieved(SportDetailEntity sportDetail) {
        LogUtil.debugAndSave("设置目标达成", LogPath.sportDir);
        // Without a detail domain no goal is evaluated and the record is left untouched.
        if (sportDetail != null && sportDetail.getDetailDomain() != null) {
            int targetValue = sportDetail.getTargetValue();
            boolean goalCompleted = false;
            LogUtil.debugAndSave("entity.getTargetType()=" + sportDetail.getTargetType(), LogPath.sportDir);
            // Type 1 compares distance, 2 calories and 3 minutes; any other type leaves the goal
            // unmarked.
            switch (sportDetail.getTargetType()) {
                case 1://公里
                    LogUtil.debugAndSave("target="+targetValue+"entity.getDetailDomain().getDistance()="+sportDetail.getDetailDomain().getDistance(), LogPath.sportDir);
                    float distance = sportDetail.getDetailDomain().getDistance();
                    // Distance unit 2 means the target is in miles, so the stored kilometres are
                    // converted first; otherwise both sides are kilometres.
                    if (sportDetail.getDistUnit()== 2 ) {
                        //如果当前是英里，需要将后台的数据转为英里，才能跟目标值比较
                        distance = UnitUtil.kilometerToMile(distance);
                    }
                    // The int target is widened to float and the comparison is inclusive, so a
                    // target of 5 with a distance of 5.0 counts as reached.
                    if (targetValue <= distance) {
                        goalCompleted = true;
                    }
                    break;
                case 2:
                    LogUtil.debugAndSave("target="+targetValue+"entity.getDetailDomain().getNumCalories()="+sportDetail.getDetailDomain().getNumCalories(), LogPath.sportDir);
                    if (targetValue <= sportDetail.getDetailDomain().getNumCalories()) {
                        goalCompleted = true;
                    }
                    break;
                case 3:
                    // The target is in minutes: 30 becomes 1800 seconds, so 1799 recorded seconds
                    // is not enough and 1800 is.
                    int time = targetValue * 60;
                    LogUtil.debugAndSave("target * 60=" + time+"entity.getDetailDomain().getTotalSeconds()="+sportDetail.getDetailDomain().getTotalSeconds(), LogPath.sportDir);
                    if (time <= sportDetail.getDetailDomain().getTotalSeconds()) {
                        goalCompleted = true;
                    }
                    break;
            }
            if (goalCompleted) {
                // Only a reached goal sets the field; otherwise its existing value is kept.
                sportDetail.getDetailDomain().setSportGoalAchieved("reach the goal");
            }
        }
    }

    private void uploadSportDetailToServer(final BaseCallback<String> callback, final SportDetailEntity sportDetail) {
        // Converted once here; the same bean is both logged on a computation thread and sent as a
        // single-item list.
        SportBean upLoadData = SportCalculateUtil.toSportBean(sportDetail);

        List<SportBean> upLoadDataList = new ArrayList<>();
        upLoadDataList.add(upLoadData);

        ThreadUtil.runOnComputation(new Runnable() {
            @Override
            public void run() {
                logSportBean(upLoadData);
            }
        });

        SportDataApiHelper.Companion.saveSportList(upLoadDataList).subscribe(new BaseObserver<String>() {

            @Override
            public void onSuccess(String result) {
                handleUploadSuccess(result);
            }

            public void handleUploadSuccess(String result) {
                LogUtil.i("上传运动小结数据成功：" + result);

                // Stamps the current user, uses the record's datetime as its data id and marks it
                // uploaded before both local writes.
                sportDetail.getDetailDomain().setUserId(BusImpl.getInstance().getUserId());
                sportDetail.getDetailDomain().setDataId(sportDetail.getDetailDomain().getDatetime());
                sportDetail.getDetailDomain().setIsUpload(1);
                // The detail row is written before the list row, and the callback runs only after
                // both.
                HealthSportDetailDataSourceHelper.insertSportDetailItemWithBlocking(sportDetail.getDetailDomain());

                SportHistoryListDomain listDomain = SportUtil.toSportHistoryListDomain(sportDetail.getDetailDomain().getSourceMac(), sportDetail.getDetailDomain());
                listDomain.setIsUpload(1);
                SportHistoryListDataSourceHelper.save(listDomain);

                if(null != callback) {
                    callback.onSuccess2("");
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // On failure the record is still kept locally, with upload flag 0 and the same
                // datetime data id.
                LogUtil.e(" 上传运动小结数据失败： errCode: " + errCode + ", errMsg: " + errMsg);

                sportDetail.getDetailDomain().setDataId(sportDetail.getDetailDomain().getDatetime());
                sportDetail.getDetailDomain().setIsUpload(0);

                HealthSportDetailDataSourceHelper.insertSportDetailItemWithBlocking(sportDetail.getDetailDomain());

                SportHistoryListDomain listDomain = SportUtil.toSportHistoryListDomain(sportDetail.getDetailDomain().getSourceMac(), sportDetail.getDetailDomain());
                listDomain.setIsUpload(0);
                SportHistoryListDataSourceHelper.save(listDomain);

                // A failed upload is also reported through onSuccess2 with an empty string.
                if(null != callback) {
                    callback.onSuccess2("");
                }
            }
        });
    }

    private static void logSportBean(SportBean upLoadData) {
        LogUtil.debugAndSave("手机发起的运动数据上传到服务器：" + upLoadData.toString(), LogPath.sportDir);
    }

    /**
     * The lock covers only creating and starting the task; the save itself runs later on the
     * background thread.
     */
    public synchronized void saveSportDetailAsync(final BaseCallback<String> callback, final SportDetailEntity sportDetail) {
        AsyncTaskUtil asyncTaskUtil=new AsyncTaskUtil();
        asyncTaskUtil.setCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                saveSportDetailLocally(sportDetail);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // Called after the local save has finished; callback may be null.
                if (null != callback) {
                    callback.onSuccess2("");
                }
            }
        }).execute("");
    }

    /**
     * Uses a blocking insert, so it belongs off the main thread, as in saveSportDetailAsync.
     */
    public void saveSportDetailLocally(SportDetailEntity sportDetail) {
        SportHistoryDetailDomain domain = sportDetail.getDetailDomain();
        domain.setIsUpload(0);

        UpLoadItemsEntity uploadData = sportDetail.getUpLoadItemsEntity();
        // Each list is serialized into the domain only when non-empty, so empty lists leave
        // existing GPS, heart rate or pace fields unchanged.
        if (uploadData.getLatlngs() != null && uploadData.getLatlngs().size() > 0){
            domain.setGps(GsonUtil.toJson(uploadData.getLatlngs()));
        }
        if (uploadData.getHeartRates() != null && uploadData.getHeartRates().size() > 0){
            domain.setHeartRates(GsonUtil.toJson(uploadData.getHeartRates()));
        }
        if (uploadData.getPaces() != null && uploadData.getPaces().size() > 0){
            domain.setPaces(GsonUtil.toJson(uploadData.getPaces()));
        }

        HealthSportDetailDataSourceHelper.insertSportDetailItemWithBlocking(domain);
        SportHistoryListDomain listDomain = SportUtil.toSportHistoryListDomain(domain.getSourceMac(), domain);
        listDomain.setIsUpload(0);
        SportHistoryListDataSourceHelper.save(listDomain);
    }

    /**
     * Reverses saveSportDetailLocally: the JSON strings in the domain are parsed back into the
     * lists of a new entity, and empty strings leave those lists unset.
     */
    public SportDetailEntity toSportDetailEntity(SportHistoryDetailDomain detailDomain) {
        SportDetailEntity sportDetailEntity = new SportDetailEntity();
        sportDetailEntity.setDetailDomain(detailDomain);
        UpLoadItemsEntity upLoadItemsEntity = new UpLoadItemsEntity();
        if(!TextUtils.isEmpty(detailDomain.getHeartRates())) {
            // A heart rate parse error is only logged and leaves heart rates unset, while GPS and
            // pace parse errors are not caught here and propagate.
            try {
                upLoadItemsEntity.setHeartRates(com.lanmenix.link.sport.odmframework.util.GsonUtil.jsonString2IntegerList(detailDomain.getHeartRates()));
            }catch (Exception e) {
                LogUtil.debugAndSave("运动心率"+e.getMessage(),LogPath.sportDir);
            }
        }
        if(!TextUtils.isEmpty(detailDomain.getGps())) {
            upLoadItemsEntity.setLatlngs(com.lanmenix.link.sport.odmframework.util.GsonUtil.jsonString2DoubleList(detailDomain.getGps()));
        }
        if(!TextUtils.isEmpty(detailDomain.getPaces())) {
            upLoadItemsEntity.setPaces(com.lanmenix.link.sport.odmframework.util.GsonUtil.jsonString2FloatList(detailDomain.getPaces()));
        }
        sportDetailEntity.setUpLoadItemsEntity(upLoadItemsEntity);
        return sportDetailEntity;
    }

    public void fetchSportDetail(final String mac, String id, final BaseCallback<SportDetailEntity> callback) {
        SportDataApiHelper.Companion.findSport(id).subscribe(new BaseObserver<SportDetailBean>() {

            @Override
            public void onSuccess(SportDetailBean result) {
                handleDetail(result);
            }

            public void handleDetail(SportDetailBean result) {
                // The fetched record is stored with upload flag 1 and the current user id before
                // being converted and passed to the callback.
                SportHistoryDetailDomain sportHistoryDetail = SportUtil.from(mac, result);
                sportHistoryDetail.setIsUpload(1);
                sportHistoryDetail.setUserId(BusImpl.getInstance().getUserId());
                HealthSportDetailDataSourceHelper.insertSportDetailItemWithBlocking(sportHistoryDetail);
                if(null != callback) {
                    callback.onSuccess2(toSportDetailEntity(sportHistoryDetail));
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if(null != callback) {
                    // Server failures arrive as an AGException carrying the server's code and
                    // message.
                    callback.onError2(new AGException(errCode, errMsg));
                }
            }
        });
    }

    /**
     * 删除运动记录
     */
    public void deleteSportHistory(final SportHistoryItemBean historyItem, final BaseCallback<String> callback) {
        // A record with no server id exists only locally, so both local rows are deleted by mac
        // and datetime without a network call.
        if (TextUtils.isEmpty(historyItem.getId())) {
            SportHistoryListDataSourceHelper.deleteByDeviceAndTime(historyItem.getSourceMac(), historyItem.getDatetime());
            HealthSportDetailDataSourceHelper.deleteSportDetail(historyItem.getSourceMac(), historyItem.getDatetime());
            if (callback != null) {
                callback.onSuccess2("");
            }
            return;
        }
        SportDataApiHelper.Companion.deleteSport(historyItem.getId()).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String result) {
                handleDeleted(result);
            }

            public void handleDeleted(String result) {
                // Local rows are removed only after the server confirms; on failure nothing local
                // is deleted.
                SportHistoryListDataSourceHelper.deleteByDeviceAndTime(historyItem.getSourceMac(), historyItem.getDatetime());
                HealthSportDetailDataSourceHelper.deleteSportDetail(historyItem.getId(), historyItem.getSourceMac());
                if (callback != null) {
                    callback.onSuccess2(result);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError2(new AGException(errCode, errMsg));
                }
            }
        });
    }

    /**
     * The callback must be non-null; with no network only a toast is shown and the callback is
     * never called.
     */
    public void fetchTodayTrainDetailList(final BaseCallback<SportCardBean> callback) {
        if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
            LogUtil.debugAndSave("获取当天的历史记录----getTrainDetailList", LogPath.sportDir);
            SportDataApiHelper.Companion.getSportDayReport(DateUtil.getCurrentDate()).subscribe(new BaseObserver<SportCardBean>() {
                @Override
                public void onSuccess(SportCardBean result) {
                    handleCardBean(result);
                }

                public void handleCardBean(SportCardBean result) {
                    if (result != null) {
                        try {
                            // Stores today's total as a one-key JSON object keyed by the current
                            // date, replacing any earlier value, so only one day is kept.
                            JSONObject obj = new JSONObject();
                            obj.put(DateUtil.getCurrentDate(), result.getTotal());
                            SPUtils.put("TODAY_ACTIVITY_TIME", obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onSuccess2(result);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    // A server failure is passed on as onSuccess2(null) rather than as an error.
                    callback.onSuccess2(null);
                }
            });
        } else {
            ToastUtil.showInAppResource(R.string.realme_common_net_error);
        }
    }

    void loadLocalHistoryItems(final Device currDevice, final BaseCallback<Map<String, Object>> callback) {
        AsyncTaskUtil tasks = new AsyncTaskUtil();
        tasks.setCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                Map<String, Object> resultMap = new HashMap<>();
                List<SportHistory> items = new ArrayList<>();
                // Reads today's list rows for the device's mac; with none, "items" holds an empty
                // list.
                List<SportHistoryListDomain> listDomains = SportHistoryListDataSourceHelper.queryByDateTime(DateUtil.getCurrentDate(), currDevice.getMac());
                for (SportHistoryListDomain n : listDomains) {
                    SportHistory sportHistory = new SportHistory();
                    sportHistory.setSid(n.getSid());
                    sportHistory.setDataId(n.getDataId());
                    // Year and month come from the current date, not from each record.
                    sportHistory.setDateOfYearMon(DateUtil.getYear() + "/" + DateUtil.getMonth());
                    if (!listDomains.isEmpty()) {
                        sportHistory.setDetailDomain(n);
                        sportHistory.setDateOfWeek(n.getDayOfWeek());
                    }
                    items.add(sportHistory);
                }
                // The result map always contains the single key "items".
                resultMap.put("items", items);
                return resultMap;
            }

            @Override
            public void onPostExecute(Object o) {
                if (o != null) {
                    Map<String, Object> result = (Map<String, Object>) o;
                    callback.onSuccess2(result);
                } else {
                    callback.onError2(new AGException(-1, "result is null"));
                }
            }
        }).execute("");
    }

    /**
     * Saves each server record as a history-list row marked uploaded for the current user, then
     * reloads today's local rows so the callback sees the merged table.
     */
    void syncSportDetailBeans(final Device currDevice, final List<SportDetailBean> result, final BaseCallback<Map<String, Object>> callback) {
        // 人机接口异步存入本地数据库
        AsyncTaskUtil tasks = new AsyncTaskUtil();
        tasks.setCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {

                // A null result saves nothing, but the local reload in onPostExecute still runs.
                if (result != null) {
                    for (SportDetailBean detail : result) {
                        // The device id is passed as the first argument; when the resulting domain
                        // has no source mac, the record's own mac is used.
                        SportHistoryListDomain domain = SportUtil.toSportHistoryListDomain(currDevice.getDeviceId(), detail);
                        domain.setUserId(BusImpl.getInstance().getUserId());
                        domain.setIsUpload(1);
                        if (domain.getSourceMac() == null) {
                            domain.setSourceMac(detail.getSourceMac());
                        }
                        SportHistoryListDataSourceHelper.save(domain);
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // 获取本地历史记录并返回结果
                loadLocalHistoryItems(currDevice, callback);
            }
        }).execute("");
    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first initialized, which happens on
     * the first getInstance call.
     */
    private static class SingleInstance {
        private static final SportDataInteractionHelper INSTANCE = new SportDataInteractionHelper();
    }

    /**
     * Has no constructor; device, callback and helper must be assigned before subscribing, since
     * both outcomes dereference helper and device.
     */
    private static class SportDetailListObserver extends BaseObserver<List<SportDetailBean>> {
        Device device;
        BaseCallback callback;
        SportDataInteractionHelper helper;

        @Override
        public void onSuccess(List<SportDetailBean> result) {
            onDetailListReceived(result);
        }

        public void onDetailListReceived(List<SportDetailBean> result) {
            // On success the server list is saved and today's local rows are returned.
            helper.syncSportDetailBeans(device, result, callback);
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            // On failure the callback still receives today's local rows, with no error reported.
            helper.loadLocalHistoryItems(device, callback);
        }
    }
}
