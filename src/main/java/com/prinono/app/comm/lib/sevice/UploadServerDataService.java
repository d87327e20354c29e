/*
 * Uploads locally stored health records that the server has not yet received (daily steps, sleep,
 * heart rate and sport sessions), then binds devices not yet marked as uploaded. startService
 * triggers a background thread that queries the DAO for each record kind and starts one async task
 * per kind with pending data. A kind with nothing pending counts as finished at once. Each task
 * converts the rows to server beans, sends them through AngleFitSdk, and marks them uploaded only
 * on success. Success, failure and empty results all report to a shared atomic counter, and once
 * four reports arrive a local broadcast and a bus message announce completion and the busy flag is
 * cleared.
 */
package com.prinono.app.comm.lib.sevice;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.prinono.app.comm.lib.model.SleepBean;
import com.lanmenix.iot.common.model.SportBean;
import com.lanmenix.iot.common.model.StepBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上传服务端数据
 */
public class UploadServerDataService {
    public final static String ONLY_DEVICE = "ONLY_DEVICE";
    /**
     * Single instance that startService drives; the busy flag and the completion counter live on
     * it, so every run through startService shares them.
     */
    private static UploadServerDataService uploadServerDataService = new UploadServerDataService();
    /**
     * Used by the heart rate and sleep tasks to parse stored item JSON and to serialize the
     * compact pair arrays sent to the server.
     */
    private Gson gson = new Gson();
    /**
     * Set on the calling thread in onHandleIntent and cleared from an upload callback thread in
     * chechUploadFinish, so it is volatile to keep both threads seeing the same value.
     */
    private volatile boolean isUploading = false;
    /**
     * Body of the background thread: it resets the counter, then either starts the four uploads
     * or, with no network, jumps straight to the completion step.
     */
    private Runnable upload  = new Runnable() {
        @Override
        public void run() {
            // Reset before any task starts, so only this run's reports count toward the threshold
            // of four.
            updateIndex.set(0);
            if(NetworkUtil.checkNetworkConnect(LibApp.getAppContext())){
                uploadData();
            }else{
                // no network: mark every upload task as done
                updateIndex.set(UPLOAD_COUNT_2);
                // The counter is already at four, so this call raises it to five, passes the
                // threshold, sends the completion notices and clears isUploading.
                chechUploadFinish();
            }
        }
    };
    static boolean isUpdate = true;
    private static boolean isOnlyDevice = false;
    public UploadServerDataService(String name) {
    }

    private UploadServerDataService() {

    }
    /**
     * The intent argument is never read. While a run is in progress a new request is dropped, and
     * the flag is cleared only once all four tasks have reported.
     */
    private void onHandleIntent(Intent intent) {
        if (isUploading) {
            LogUtil.d("已经在上传了.....");
            return;
        }
        isUploading = true;

        // The DAO queries and the upload setup run off the caller's thread.
        new Thread(upload).start();
    }
    /**
     * Records the device-only flag, then asks the shared instance to start a run. The call returns
     * at once; completion is signalled later by broadcast and bus message.
     */
    public static void startService(Context context,boolean isOnlyDevice1) {
        isOnlyDevice = isOnlyDevice1;
        uploadServerDataService.onHandleIntent(null);
    }
    /**
     * Counts finished upload tasks for the current run. It is atomic because the upload callbacks
     * can report from different threads.
     */
    private AtomicInteger updateIndex = new AtomicInteger();
    // number of upload tasks (step, sleep, heart rate, sport) that must finish
    private static final int UPLOAD_COUNT_2 = 4;
    /**
     * Each of the four record kinds must report exactly once per run. An empty kind reports here
     * directly because no callback will run for it; otherwise its async task reports from the
     * upload result.
     */
    private void uploadData() {
        List<HealthSportDomain> sportList = DongHaDao.getInstance().getAllUnUploadSport();
        if (sportList.isEmpty()) {
            LogUtil.d("没有未上传的步数数据.................");
            chechUploadFinish();
        }else{
            // The step task ignores its arguments, so it is started with none, while the other
            // three pass an empty string.
            new AsyncTaskUtil().setIAsyncTaskCallBack(stepCallBack).execute();
        }
        List<HealthSleepDomain> sleepList = DongHaDao.getInstance().getAllUnUploadSleep();
        if (sleepList.isEmpty()){
            LogUtil.d("没有未上传的睡眠数据.................");
            chechUploadFinish();
        }else{
            new AsyncTaskUtil().setIAsyncTaskCallBack(sleepCallBack).execute("");
        }
        List<HealthHeartRateDomain> heartRateList = DongHaDao.getInstance().getAllUnUploadHeartRate();
        if (heartRateList.isEmpty()){
            LogUtil.d("没有未上传的心率数据.................");
            chechUploadFinish();
        }else{
            new AsyncTaskUtil().setIAsyncTaskCallBack(heartRateCallBack).execute("");
        }
        List<SportHistoryDetailDomain> sportHistoryDetailDomains = DongHaDao.getInstance().getSportDetailUnUpload();
        if (sportHistoryDetailDomains.isEmpty()){
            LogUtil.d("没有未上传的运动数据.................");
            chechUploadFinish();
        }else{
            new AsyncTaskUtil().setIAsyncTaskCallBack(sportCallback).execute("");
        }


        // Device binding runs alongside the record uploads and is not counted, so completion can
        // be announced before these bind calls return.
        uploadDevice();
    }


    /**
     * Uploads pending sport sessions. It queries the DAO again rather than reusing the list from
     * uploadData, and it reports completion itself if that query comes back empty.
     */
    private AsyncTaskUtil.IAsyncTaskCallBack sportCallback = new AsyncTaskUtil.IAsyncTaskCallBack() {
        @Override
        public Object doInBackground(String... args) {
            final List<SportHistoryDetailDomain> sportList = DongHaDao.getInstance().getSportDetailUnUpload();
            if (sportList.isEmpty()){
                LogUtil.d("-----------------没有未上传的运动数据.................");
                chechUploadFinish();
                return null;
            }
            List <SportBean> sportBeans = new ArrayList<>();
            for(SportHistoryDetailDomain item : sportList){
                // Each session is converted using the MAC stored on its own row.
                SportBean sportBean =  Util.sportHistoryDetailDomainToSportBean(item.getSourceMac(), item);
                sportBeans.add(sportBean);
            }
            AngleFitSdk.getInstance().saveMoreSportHistory2(sportBeans, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    LogUtil.debugAndSave("上传运动数据成功:"+GsonUtil.toJson(sportList),LogPath.SPORT_LOG_PATH);
                    // On success the uploaded detail rows are marked, and then whatever
                    // getUnUploadSportList returns at that moment is marked through the history
                    // list update.
                    DongHaDao.getInstance().updateUnUploadSportHistoryDetailDomain(sportList);
                    DongHaDao.getInstance().updateUnUploadSportHistoryListDomain(DongHaDao.getInstance().getUnUploadSportList());
                    chechUploadFinish();
                }

                @Override
                public void error(AGException angFitException) {
                    LogUtil.debugAndSave("上传运动数据失败:"+angFitException.toString(),LogPath.SPORT_LOG_PATH);
                    chechUploadFinish();
                }
            });

            // Returns before the network result arrives; completion is reported from the success
            // or error callback, which is why onPostExecute is empty.
            return null;
        }

        @Override
        public void onPostExecute(Object o) {

        }
    };

    /**
     * Uploads pending heart rate days. Each row's zone thresholds and minutes are copied into a
     * HeartRateBean, and its stored item list is compacted into pairs of offset and value.
     */
    private AsyncTaskUtil.IAsyncTaskCallBack heartRateCallBack = new AsyncTaskUtil.IAsyncTaskCallBack() {
        @Override
        public Object doInBackground(String... args) {
            final List<HealthHeartRateDomain> heartRateList = DongHaDao.getInstance().getAllUnUploadHeartRate();
            List<HeartRateBean> heartRateBeans = new ArrayList<>();
            for(HealthHeartRateDomain item :heartRateList){
                HeartRateBean heartRateBean = new HeartRateBean();
                heartRateBean.setDate(DateUtil.formatToDateStr(item.getDate()));
                heartRateBean.setStartTimeValue(item.getStartTimeValue());
                // These narrowing casts keep only the low 16 bits, so a value above 32767 wraps to
                // a negative number.
                heartRateBean.setWarmUpThreshold((short) item.getWarmUpThreshold());
                heartRateBean.setWarmUpMinutes((short) item.getWarmUpMins());

                heartRateBean.setAnaerobicThreshold((short) item.getAnaerobicThreshold());
                heartRateBean.setAnaerobicMinutes((short) item.getAnaerobicMins());

                heartRateBean.setAerobicThreshold((short) item.getAerobicThreshold());
                heartRateBean.setAerobicMinutes((short) item.getAerobicMinutes());

                heartRateBean.setBurnFatMinutes((short) item.getBurnFatMinutes());
                heartRateBean.setBurnFatThreshold((short) item.getBurnFatThreshold());

                heartRateBean.setLimitMinutes((short) item.getLimitMinutes());
                heartRateBean.setLimitThreshold((short) item.getLimitThreshold());

                heartRateBean.setSilentValue((short) item.getSilentHeartRate());
                // The row's device id is used both as the device SID and as the source MAC.
                heartRateBean.setDeviceSID(item.getDeviceId());
                heartRateBean.setSilentValue((short) item.getSilentHeartRate());
                heartRateBean.setSourceMac(item.getDeviceId());
                heartRateBean.setSourceOs("1");
                try {
                    // Any failure while parsing or converting, including missing item JSON, falls
                    // to the catch below, which sends an empty array instead of dropping the row.
                    List<HealthHeartRateItemBean> itemBeans = gson.fromJson(item.getItems(),new TypeToken<List<HealthHeartRateItemBean>>(){}.getType());
                    int[][] heatRateItemArray = new int[itemBeans.size()][];
                    for(int i =0;i<heatRateItemArray.length;i++){
                        HealthHeartRateItemBean heartRateItemBean = itemBeans.get(i);
                        // Each entry becomes [offsetMinute, value]; for example items at offset 30
                        // with 72 and offset 60 with 80 serialize as [[30,72],[60,80]].
                        int[] temp = new int[]{heartRateItemBean.getOffsetMinute(),heartRateItemBean.getHeartRaveValue()};
                        heatRateItemArray[i] = temp;
                    }
                    String items = gson.toJson(heatRateItemArray);
                    heartRateBean.setItems(items);
                } catch (Exception e) {
                    String items = "[]";
                    heartRateBean.setItems(items);
                }
                heartRateBeans.add(heartRateBean);
            }

            AngleFitSdk.getInstance().recordHeartRates2(heartRateBeans, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    // Rows are marked uploaded only on success; after an error they stay pending
                    // and are sent again on the next run.
                    DongHaDao.getInstance().updateUnUploadHeartRate(heartRateList);
                    chechUploadFinish();
                }

                @Override
                public void error(AGException angFitException) {
                    chechUploadFinish();
                }
            });

            return null;
        }

        @Override
        public void onPostExecute(Object o) {

        }
    };
    /**
     * Uploads pending sleep days. Start and end times are rebuilt from the day's stored date, the
     * end hour and minute, and the total sleep minutes.
     */
    private AsyncTaskUtil.IAsyncTaskCallBack sleepCallBack = new AsyncTaskUtil.IAsyncTaskCallBack() {
        @Override
        public Object doInBackground(String... args) {
            final List<HealthSleepDomain> sleepList = DongHaDao.getInstance().getAllUnUploadSleep();
            List<SleepBean> sleepBeans = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            // The formatters are created inside each run rather than shared, because
            // SimpleDateFormat keeps mutable state and the tasks run on worker threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            SimpleDateFormat endSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINESE);
            for(HealthSleepDomain item :sleepList){
                SleepBean sleepBean = new SleepBean();
                try {
                    // The numeric date is turned into a string and parsed as yyyyMMdd, which gives
                    // midnight of that day; hour and minute are then set to zero explicitly.
                    calendar.setTime(sdf.parse(item.getDate() + ""));
                    calendar.set(Calendar.HOUR_OF_DAY,0);
                    calendar.set(Calendar.MINUTE,0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Stored minute counts are passed through unchanged, only narrowed to short.
                sleepBean.setAwakeSeconds((short) item.getAwakeSleepMinutes());
                sleepBean.setDeeplySeconds((short) item.getDeepSleepMinutes());
                sleepBean.setLightlySeconds((short) item.getLightSleepMinutes());

                //获取结束时间
                calendar.add(Calendar.HOUR_OF_DAY,item.getSleepEndedTimeH());
                calendar.add(Calendar.MINUTE,item.getSleepEndedTimeM());
                sleepBean.setEndTime(endSdf.format(calendar.getTime()));

                //获取开始时间
                calendar.add(Calendar.MINUTE,item.getTotalMinutes()*(-1));
                // Start is end minus total minutes, so it can fall on the previous day: an end of
                // 7 hours 30 minutes with 480 total minutes gives 07:30 as the end and 23:30 of
                // the day before as the start.
                sleepBean.setStartTime(endSdf.format(calendar.getTime()));
                sleepBean.setDate(DateUtil.formatToDateStr(item.getDate()));
                try {
                    List<HealthSleepItemBean> sleepItemBeans = gson.fromJson(item.getItems(),new TypeToken<List<HealthSleepItemBean>>(){}.getType());
                    //构造【【偏移时间，睡眠状态】】数组 如：[[30,1],[60,1],[90,1],[120,2],[150,2],[180,2],[210,1],[240,1],[270,1],[300,3]]
                    int[][] sleepItemArray = new int[sleepItemBeans.size()][];
                    for (int i = 0;i<sleepItemArray.length;i++){
                        HealthSleepItemBean sleepItemBean = sleepItemBeans.get(i);
                        int[] temp = new int[]{sleepItemBean.getOffsetMinute(),sleepItemBean.getSleepStatus()};
                        sleepItemArray[i] = temp;
                    }
                    String items = gson.toJson(sleepItemArray);
                    sleepBean.setItems(items);
                } catch (Exception e) {
                    String items = "[]";
                    sleepBean.setItems(items);
                }

                sleepBean.setDeviceSID(item.getDeviceId());
                // The source MAC copies the device SID that was just set from the row's device id.
                sleepBean.setSourceMac(sleepBean.getDeviceSID());
                sleepBean.setTotalMinutes((short) item.getTotalMinutes());
                sleepBean.setSourceOs("1");
                sleepBeans.add(sleepBean);
            }
            AngleFitSdk.getInstance().recordSleeps2(sleepBeans, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    // As with heart rate, rows are marked uploaded only when the server call
                    // succeeds.
                    DongHaDao.getInstance().updateUnUploadSleep(sleepList);
                    chechUploadFinish();
                }

                @Override
                public void error(AGException angFitException) {
                    chechUploadFinish();
                }
            });

            return null;
        }

        @Override
        public void onPostExecute(Object o) {

        }
    };
    /**
     * Binds every stored device whose upload flag is not 1, and sets the flag to 1 once the server
     * accepts it. A null or empty device list does nothing.
     */
    private void uploadDevice() {
        List<DeviceDomain> list = DongHaDao.getInstance().getAllDevices();
        if(list == null || list.isEmpty()){
           return;
        }
        LogUtil.d(list.size());
        for(final DeviceDomain deviceDomain : list) {
            if (deviceDomain.getUpload() == 1) {
                continue;
            }
            // Each bind is an independent async call, so several can be in flight at once.
            AngleFitDHSdk.getInstance().bindDevice(Util.from(deviceDomain), new AngleFitCallback<String>() {
                @Override
                public void success(String s) {
                    deviceDomain.setUpload(1);
                    DongHaDao.getInstance().saveDeviceNoUpload(deviceDomain);
                }

                // A failed bind leaves the flag unchanged, so that device is tried again on the
                // next run.
                @Override
                public void error(AGException e) {

                }
            });
        }
    }
    /**
     * Runs the step upload on the async task's worker; uploadStep does its own query and reports
     * completion.
     */
    private AsyncTaskUtil.IAsyncTaskCallBack stepCallBack = new AsyncTaskUtil.IAsyncTaskCallBack() {
        @Override
        public Object doInBackground(String... args) {
            uploadStep();
            return null;
        }

        @Override
        public void onPostExecute(Object o) {

        }
    };
    /**
     * Builds one StepBean per pending daily step row and sends them all in a single call.
     */
    private void uploadStep() {
        final List<HealthSportDomain> sportList = DongHaDao.getInstance().getAllUnUploadSport();

        List<StepBean> stepBeans = new ArrayList<>();
        for(HealthSportDomain item :sportList){
            StepBean bean = new StepBean();
            bean.setCalories(item.getCalories());
            bean.setDate(DateUtil.formatToDateStr(item.getDate()));
            bean.setDistances(item.getDistances());
            bean.setDeviceSID(item.getDeviceId());
            bean.setTimeOfSeconds(item.getTotalTime());
            bean.setNumSteps(item.getSteps());
            // Step items are passed on exactly as stored, with no compaction like the sleep and
            // heart rate tasks use.
            bean.setItems(item.getItems());
            bean.setSourceMac(item.getDeviceId());
            bean.setEffectiveSteps(item.getEffectiveSteps());
            bean.setSourceOs("1");
            stepBeans.add(bean);
        }
        AngleFitSdk.getInstance().recordSteps2(stepBeans, new AngleFitCallback<String>() {
            @Override
            public void success(String result) {
                LogUtil.d("~~~~~~~~~~~~~~~~~上传步数成功  success。。。。。。。。。。。。。。。");
                // Marks the same rows that were sent, captured before the call, so steps stored
                // while the call was in flight stay pending.
                DongHaDao.getInstance().updateUnUploadSport(sportList);
                chechUploadFinish();
            }

            @Override
            public void error(AGException angFitException) {
                LogUtil.d("~~~~~~~~~~~~~~~~~上传步数失败  error。。。。。。。。。。。。。。。");
                chechUploadFinish();
            }
        });


    }

    /**
     * Called once per record kind per run; the fourth call finishes the run.
     */
    private void chechUploadFinish(){
        int  count = updateIndex.incrementAndGet();
        // Greater-or-equal rather than equal, because the no-network path goes from four to five.
        if (count >= UPLOAD_COUNT_2){
            LogUtil.d("chechUploadFinish.....");
            // Other components learn that the upload finished through both a local broadcast and a
            // bus message.
            LocalBroadcastManager.getInstance(BusImpl.getInstance().getContext()).sendBroadcast(new Intent("ACTION_SYN_UPLOAD_SERVER_SUCCESS_ACTION"));
            MessageBus.getDefault().send(Constant.BUS_TYPE_UPLOAD_SERVER_COMPLETE);
            // Cleared last so a new run can start only after the completion notices have been
            // sent.
            isUploading = false;
        }
    }
}
