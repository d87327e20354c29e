/*
 * Sends locally stored health records to the server: steps, sleep, heart rate, sport, blood
 * oxygen, stress and relax, plus a separate device upload through
 * InnerUploadLocalDataToServerHelper. A single shared instance starts a run on a new thread when
 * startUpload is called and no run is in progress. The run checks the network, then hands eight
 * callbacks to AsyncTaskUtil. Each callback reads its records, converts them to server models and
 * sends them in batches or one at a time, counting its own responses. After a successful send the
 * records are written back through the matching data source helper. Once a category's responses
 * are all in, it calls checkAllFinished. That method advances a shared counter, and when the
 * counter reaches the task count it broadcasts the result, posts an event and clears the uploading
 * flag.
 */
package com.lanmenix.iot.common.sevice;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.homecard.BloodOxygenApiHelp;
import com.lanmenix.iot.common.api.homecard.HeartRateApiHelp;
import com.lanmenix.iot.common.api.homecard.RelaxApiHelp;
import com.lanmenix.iot.common.api.homecard.SleepApiHelp;
import com.lanmenix.iot.common.api.homecard.StressIndexApiHelp;
import com.lanmenix.iot.common.api.sport.SportDataApiHelper;
import com.lanmenix.iot.common.api.step.StepDataApiHelper;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxgenDataSourceHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDetailDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.SportHistoryListDataSourceHelper;
import com.lanmenix.iot.common.db.data.relax.RelaxDataSourceHelper;
import com.lanmenix.iot.common.db.data.stressindex.StressIndexDataSourceHelper;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.ServerBloodoxy;
import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.model.ServerSleep;
import com.lanmenix.iot.common.model.ServerStep;
import com.lanmenix.iot.common.model.ServerStressIndex;
import com.lanmenix.iot.common.model.sport.SportBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ObjectTranslateUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.vo.RelaxDataVO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerDataUploader {
    /**
     * Created lazily by getInstance. The uploading flag and the counters live on this one
     * instance, so every caller shares the same run.
     */
    private static ServerDataUploader instance;

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances, each
     * with its own uploading flag.
     */
    public static synchronized ServerDataUploader getInstance() {
        if (instance == null) {
            instance = new ServerDataUploader();
        }
        return instance;
    }


    /**
     * Used only by toServerHr, both to read the stored heart rate items and to write the pairs
     * array that is sent.
     */
    private Gson gson = new Gson();

    private ServerDataUploader() {
    }

    /**
     * Returns at once while a run is in progress, so a second call only logs. The flag is set here
     * and cleared only in checkAllFinished, once every task has reported. The work runs on a new
     * thread, not on the caller's thread.
     */
    public void startUpload(boolean frm_user) {
        if (uploading) {
            LogUtil.debugCallerAndSave("已经在上传了.....", LogPath.bandDataDir);
            return;
        }
        this.frm_user = frm_user;
        uploading = true;
        new Thread(startRunnable).start();
    }

    /**
     * Rebuilds the list from scratch on every run, so callbacks from an earlier run are not
     * started twice.
     */
    private void startAllTasks() {
        tasks.clear();
        tasks.add(stepCallBack);
        tasks.add(sleepCallBack);
        tasks.add(heartRateCallBack);
        tasks.add(sportCallBack);
        tasks.add(bloodOxygenCallBack);
        tasks.add(stressCallBack);
        tasks.add(relaxCallBack);
        tasks.add(innerUploadCallBack);
        // This becomes 8 and must be set before executeTasks. A task that finds no records calls
        // checkAllFinished right away, and that call compares against this value.
        taskCount = tasks.size();
        executeTasks();
    }

    /**
     * 开始所有的task，从本地获取数据的也是一个task
     */
    void executeTasks() {
        // Each callback gets its own new AsyncTaskUtil. The empty string passed to execute is
        // ignored by every callback shown here.
        for (AsyncTaskUtil.IAsyncTaskCallBack task : tasks) {
            new AsyncTaskUtil(task).execute("");
        }
    }

    /**
     * Filled and cleared only by startAllTasks, on the thread started by startUpload.
     */
    private List<AsyncTaskUtil.IAsyncTaskCallBack> tasks = new ArrayList<>();
    /**
     * Volatile because checkAllFinished reads it from the callbacks' threads, while the run thread
     * writes it.
     */
    private volatile int taskCount;
    /**
     * Guards startUpload against starting overlapping runs. It stays true until checkAllFinished
     * sees every task finish.
     */
    private volatile boolean uploading = false;
    /** The last connectivity the network receiver reported. */
    private volatile boolean networkConnected;

    public void setNetworkConnected(boolean networkConnected) {
        this.networkConnected = networkConnected;
    }

    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            // Reset before any task starts, so completions left over from the previous run do not
            // count toward this one.
            finishedCount.set(0);
            if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
                LogUtil.debugCallerAndSave("--------------------- uploadStart ---------------------", LogPath.bandDataDir);
                try {
                    startAllTasks();
                } catch (Exception e) {
                    LogUtil.debugCallerAndSave("upLoadData Exception=" + e.getMessage(), LogPath.bandDataDir);
                }
            } else {
                LogUtil.debugCallerAndSave("checkNetWorkConnect false", LogPath.bandDataDir);
                // Setting the counter to the task count means the increment in checkAllFinished
                // always reaches the threshold, so the run ends at once with the broadcast. On the
                // very first run taskCount is still 0, and 1 >= 0 holds as well.
                finishedCount.set(taskCount);
                checkAllFinished();
            }
        }
    };

    /**
     * How many tasks have reported completion in the current run. It is atomic because tasks
     * report from different threads and schedulers.
     */
    private AtomicInteger finishedCount = new AtomicInteger();
    private boolean frm_user = false;

    /**
     * Runs uploadSteps in the background. Completion is reported from inside uploadSteps or from
     * its batch callbacks, not when this method returns.
     */
    private final AsyncTaskUtil.IAsyncTaskCallBack stepCallBack = new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
        @Override
        public Object doInBackground(String... params) {
            uploadSteps();
            return null;
        }
    };

    private void uploadSteps() {
        // The list comes back from the helper and is changed in place below, by removing the
        // filtered records.
        List<HealthSportDomain> dataList = HealthSportDataSourceHelper.getUnUploadedSports();
        if (dataList == null || dataList.isEmpty()) {
            LogUtil.debugCallerAndSave("没有未上传的步数", LogPath.bandDataDir);
            checkAllFinished();
        } else {
            //	此处未上传的步数和未处理的要分开来
            //分出未处理的数据
            List<HealthSportDomain> emptySteps = new ArrayList<>();
            for (HealthSportDomain sport : dataList) {
                // A record whose date divided by 10000 exceeds 3000 is not sent. For example,
                // 30010101 / 10000 = 3001. It is marked uploaded so later queries skip it, and it
                // is dropped from this run's list.
                if (sport.getDate() / 10000 > 3000) {
                    emptySteps.add(sport);
                }
            }
            //标记为已处理
            HealthSportDataSourceHelper.markUploaded(emptySteps);
            //删除未处理的数据,防止不必要的数据上传
            dataList.removeAll(emptySteps);

            final List<ServerStep> steps = new ArrayList<>();
            final List<HealthSportDomain> stepDomains = new ArrayList<>();
            int MAX_LIST_SIZE_PERFOMANCE = 31;
            // Number of batch responses to wait for. With 70 records this is 70/31+1 = 3, sent as
            // batches of 31, 31 and 8. With 62 records it is also 3: two full batches go out in
            // the loop and the final call sends an empty list. If every record was filtered out
            // above, it is 1, and only the empty final batch is sent.
            int totalUploadCount = dataList.size() / MAX_LIST_SIZE_PERFOMANCE + 1;
            AtomicInteger counter = new AtomicInteger(0);
            for (final HealthSportDomain sport : dataList) {
                steps.add(Util.toServerStep(sport));
                stepDomains.add(sport);
                // Flushes a full batch of 31. Both working lists are cleared right after, which is
                // why uploadStepBatch copies them first.
                if (steps.size() >= MAX_LIST_SIZE_PERFOMANCE) {
                    uploadStepBatch(steps, stepDomains, counter, totalUploadCount);
                    steps.clear();
                    stepDomains.clear();
                }
            }
            // Sends whatever is left, even an empty list. This guarantees at least one response is
            // counted, so the counter can reach totalUploadCount.
            uploadStepBatch(steps, stepDomains, counter, totalUploadCount);
        }
    }

    /**
     * Copies the domain list before the asynchronous call, because the caller clears its lists as
     * soon as this method returns. Without the copy, the success handler would mark an empty list
     * or a later batch.
     */
    private void uploadStepBatch(List<ServerStep> steps, final List<HealthSportDomain> stepDomains, final AtomicInteger counter, final int totalUploadCount) {
        LogUtil.debugCallerAndSave("上传步数:" + GsonUtil.toJson(steps), LogPath.bandDataDir);
        List<HealthSportDomain> uploadedDomains = new ArrayList<>(stepDomains);
        StepDataApiHelper.Companion.saveSteps(new ArrayList<>(steps)).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String aString) {
                LogUtil.debugCallerAndSave("上传步数成功", LogPath.bandDataDir);

                //将数据库中的上传状态 置为1
                HealthSportDataSourceHelper.markUploaded(uploadedDomains);

                // Success and failure both advance the shared counter, so the step task finishes
                // even when some batches fail. Failed batches stay unmarked in the database.
                if (counter.incrementAndGet() >= totalUploadCount) {
                    checkAllFinished();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugCallerAndSave("上传步数失败：" + errCode + ", " + errMsg, LogPath.bandDataDir);

                if (counter.incrementAndGet() >= totalUploadCount) {
                    checkAllFinished();
                }
            }
        });
    }

    /**
     * Loads the unsent sleep records synchronously on the background thread. It then converts them
     * all and sends them as one sequential chain.
     */
    private final AsyncTaskUtil.IAsyncTaskCallBack sleepCallBack = new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
        @Override
        public Object doInBackground(String... params) {
            List<HealthSleepDomain> sleeps = SleepDataSourceHelper.getAllUnUploadedSync();
            if (sleeps == null || sleeps.isEmpty()) {
                LogUtil.debugCallerAndSave("没有未上传的睡眠", LogPath.bandDataDir);
                checkAllFinished();
            } else {
                List<ServerSleep> serverSleeps = new ArrayList<>();
                final List<HealthSleepDomain> healthSleeps = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                // The calendar and both formatters are created once for this pass and reused by
                // the converter for every record.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                for (HealthSleepDomain sleep : sleeps) {
                    serverSleeps.add(ObjectTranslateUtil.toServerSleep(calendar, sdf1, sdf2, sleep));//转换
                    healthSleeps.add(sleep);
                }
                uploadSleepBatch(serverSleeps, healthSleeps);
            }
            return null;
        }
    };

    /**
     * Chains one uploadSleep per record with concatMap, starting from a single true. Records
     * therefore go out one after another in list order, each waiting for the previous record's
     * upload and save. The value passed along is ignored, and the index captured for each step
     * picks the matching server object and domain.
     */
    private void uploadSleepBatch(List<ServerSleep> serverSleeps, final List<HealthSleepDomain> healthSleeps) {
        LogUtil.debugCallerAndSave("上传睡眠:" + GsonUtil.toJson(serverSleeps), LogPath.bandDataDir);
        Observable<Boolean> sleepUploadResult = Observable.just(true);
        for (int i = 0; i < serverSleeps.size(); i++) {
            final int index = i;
            sleepUploadResult = sleepUploadResult.concatMap(aBoolean -> uploadSleep(serverSleeps.get(index), healthSleeps.get(index)));
        }
        // The logged final value is whatever the last record's step emitted. The value handler and
        // the error handler both call checkAllFinished, so this category is closed even if the
        // chain errors.
        sleepUploadResult.subscribe(aBoolean -> {
            LogUtil.debugCallerAndSave("最终上传睡眠结果:" + aBoolean, LogPath.bandDataDir);
            checkAllFinished();
        }, throwable -> {
            LogUtil.debugCallerAndSave("最终上传睡眠失败:" + throwable, LogPath.bandDataDir);
            checkAllFinished();
        });
    }

    /**
     * Sends a single record as a one-element list on the io scheduler. onErrorResumeNext turns a
     * network error into a failure result, so one bad record yields false instead of ending the
     * whole chain in uploadSleepBatch. Only a success saves that record's domain through
     * SleepDataSourceHelper. Results are delivered on the main thread.
     */
    @SuppressWarnings("Convert2MethodRef")
    private Observable<Boolean> uploadSleep(ServerSleep serverSleep, HealthSleepDomain healthSleep) {
        return Observable.just(serverSleep)
                .map(it -> Collections.singletonList(it))
                .observeOn(Schedulers.io())
                .concatMap(s -> SleepApiHelp.uploadSleepList(s))
                .onErrorResumeNext(Observable.just(NetResult.failure()))
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debugCallerAndSave("上传睡眠成功:" + serverSleep.date, LogPath.bandDataDir);
                        return SleepDataSourceHelper.saveDomains(Collections.singletonList(healthSleep));
                    } else {
                        LogUtil.debugCallerAndSave("上传睡眠失败:" + serverSleep.date + "," + netResult.message, LogPath.bandDataDir);
                        return Observable.just(false);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queries the stored daily heart rate records and handles them on the computation scheduler.
     * doInBackground returns once the subscription is made, and completion is reported later from
     * the subscriber.
     */
    private final AsyncTaskUtil.IAsyncTaskCallBack heartRateCallBack = new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
        @Override
        public Object doInBackground(String... params) {
            HeartRateDateSourceHelper.queryAllDaily()
                    .observeOn(Schedulers.computation())
                    .subscribe(healthHeartRateDomains -> {
                        if (healthHeartRateDomains == null || healthHeartRateDomains.isEmpty()) {
                            LogUtil.debugCallerAndSave("没有未上传的心率", LogPath.bandDataDir);
                            checkAllFinished();
                        } else {
                            List<ServerHr> serverHrs = new ArrayList<>();
                            List<HealthHeartRateDomain> healthHrs = new ArrayList<>();
                            int perUploadLimit = 31;

                            // Same counting as the step task: for example, 40 records give 40/31+1
                            // = 2 responses, from batches of 31 and 9.
                            int totalUploadCount = healthHeartRateDomains.size() / perUploadLimit + 1;
                            AtomicInteger counter = new AtomicInteger(0);
                            for (HealthHeartRateDomain healthHeartRateDomain : healthHeartRateDomains) {
                                serverHrs.add(toServerHr(healthHeartRateDomain));
                                healthHrs.add(healthHeartRateDomain);
                                if (serverHrs.size() >= perUploadLimit) {
                                    uploadHeartRateBatch(serverHrs, healthHrs, counter, totalUploadCount);
                                    serverHrs.clear();
                                    healthHrs.clear();
                                }
                            }
                            uploadHeartRateBatch(serverHrs, healthHrs, counter, totalUploadCount);
                        }
                    }, throwable -> {
                        // A failed query still marks the category finished, so the run does not
                        // wait on it forever.
                        LogUtil.i("aaaaa", "--->" + throwable.getMessage());
                        checkAllFinished();
                    });
            return null;
        }
    };

    private void uploadHeartRateBatch(List<ServerHr> serverHrs, final List<HealthHeartRateDomain> healthHrs, AtomicInteger counter, int totalUploadCount) {
        LogUtil.debugCallerAndSave("上传心率:" + GsonUtil.toJson(serverHrs), LogPath.bandDataDir);
        // the caller clears healthHrs after this call, so keep this batch's domains
        List<HealthHeartRateDomain> batchHrs = new ArrayList<>(healthHrs);
        // Only a success result saves this batch's domains. A non-success result is turned into an
        // error so that it reaches the failure handler. Both handlers advance the shared counter
        // toward totalUploadCount.
        HeartRateApiHelp.uploadHeartRateList(serverHrs)
                .observeOn(Schedulers.computation())
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debug("updateHeartRate--->Success:" + netResult.data, LogPath.homeCardDir);
                        // map(Observable::just) wraps each saved value in an Observable, so the
                        // subscriber below receives that wrapper. Only the fact that a value
                        // arrived is used there.
                        return HeartRateDateSourceHelper.saveAll(new ArrayList<>(batchHrs)).observeOn(Schedulers.computation())
                                .map(Observable::just);
                    } else {
                        LogUtil.debug("updateHeartRate--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);
                        return Observable.error(new Exception(netResult.describe()));
                    }
                }).observeOn(Schedulers.computation())
                .subscribe(aBoolean -> {
                    LogUtil.debugCallerAndSave("上传心率成功", LogPath.logDir);
                    if (counter.incrementAndGet() >= totalUploadCount) {
                        checkAllFinished();
                    }
                }, throwable -> {
                    LogUtil.debugCallerAndSave("上传心率失败", LogPath.logDir);
                    if (counter.incrementAndGet() >= totalUploadCount) {
                        checkAllFinished();
                    }
                });
    }

    /**
     * 将心率domain对象转成serverHr对象
     */
    private ServerHr toServerHr(HealthHeartRateDomain healthHrDomain) {
        // Each threshold and minute value is cast to short. It must fit in -32768..32767 to arrive
        // unchanged.
        ServerHr serverHr = new ServerHr();
        serverHr.setDate(DateUtil.formatCompactDate(healthHrDomain.getDate()));
        serverHr.setStartTimeValue(healthHrDomain.getStartTimeValue());
        serverHr.setWarmUpThreshold((short) healthHrDomain.getWarmUpThreshold());
        serverHr.setWarmUpMinutes((short) healthHrDomain.getWarmUpMins());
        serverHr.setAnaerobicThreshold((short) healthHrDomain.getAnaerobicThreshold());
        serverHr.setAnaerobicMinutes((short) healthHrDomain.getAnaerobicMins());
        serverHr.setAerobicThreshold((short) healthHrDomain.getAerobicThreshold());
        serverHr.setAerobicMinutes((short) healthHrDomain.getAerobicMinutes());
        serverHr.setBurnFatMinutes((short) healthHrDomain.getBurnFatMinutes());
        serverHr.setBurnFatThreshold((short) healthHrDomain.getBurnFatThreshold());
        serverHr.setLimitMinutes((short) healthHrDomain.getLimitMinutes());
        serverHr.setLimitThreshold((short) healthHrDomain.getLimitThreshold());
        serverHr.setSilentValue((short) healthHrDomain.getSilentHeartRate());
        serverHr.setDeviceSID(healthHrDomain.getDeviceId());
        serverHr.setSilentValue((short) healthHrDomain.getSilentHeartRate());
        serverHr.setSourceMac(healthHrDomain.getDeviceId());
        serverHr.setSourceOs("1");
        try {
            // The TypeToken captures the generic List type, so Gson builds HealthHeartRateItemBean
            // elements rather than plain maps.
            Type itemBeanListType = new TypeToken<List<HealthHeartRateItemBean>>() {
            }.getType();
            List<HealthHeartRateItemBean> itemBeans = gson.fromJson(healthHrDomain.getItems(), itemBeanListType);
            if (itemBeans != null && itemBeans.size() > 0) {
                int itemsSize = itemBeans.size();
                int[][] itemsArr = new int[itemsSize][];
                int totalHrValue = 0;
                // Starts at Integer.MAX_VALUE so that the first item's value becomes the minimum.
                serverHr.setMinValue(Integer.MAX_VALUE);
                for (int i = 0; i < itemsSize; i++) {
                    HealthHeartRateItemBean tempItemBean = itemBeans.get(i);
                    // A non-positive reading is replaced by the silent value in the sent array
                    // only. Total, max and min still use the raw reading. Example with silent
                    // value 55 and items (0,70), (5,0), (10,80): the array holds 70, 55 and 80,
                    // the total is 150, max is 80 and min is 0.
                    int hrItem = (tempItemBean.getHeartRaveValue() > 0) ? tempItemBean.getHeartRaveValue() : serverHr.getSilentValue();
                    itemsArr[i] = new int[]{tempItemBean.getOffsetMinute(), hrItem};
                    totalHrValue += tempItemBean.getHeartRaveValue();
                    serverHr.setMaxValue(Math.max(serverHr.getMaxValue(), tempItemBean.getHeartRaveValue()));
                    serverHr.setMinValue(Math.min(serverHr.getMinValue(), tempItemBean.getHeartRaveValue()));
                }
                // The average is set only when the raw readings sum above zero. Integer division
                // truncates: in the example above, 150 / 3 gives 50.
                if (totalHrValue > 0) {
                    serverHr.setAvgValue(totalHrValue / itemsSize);
                }
                // Items are sent as a JSON array of [offsetMinute, value] pairs, such as
                // [[0,70],[5,55],[10,80]].
                serverHr.setItems(gson.toJson(itemsArr));
            } else {
                // With no items, min, max and average all take the silent value, and the items
                // field is an empty JSON array.
                serverHr.setMinValue(serverHr.getSilentValue());
                serverHr.setMaxValue(serverHr.getSilentValue());
                serverHr.setAvgValue(serverHr.getSilentValue());
                serverHr.setItems("[]");
            }
        } catch (Exception e) {
            // On a parse failure, whatever min, max and average were set before the exception are
            // kept, and an empty items array is sent.
            serverHr.setItems("[]");
        }
        return serverHr;
    }

    /**
     * Shared by the sport task's nested subscriptions. deviceSize is the number of wearable
     * devices, and deviceIndex counts up from 1 as each device's unsent list arrives.
     */
    int deviceSize = 0, deviceIndex = 1;
    private final AsyncTaskUtil.IAsyncTaskCallBack sportCallBack = new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
        @Override
        public Object doInBackground(String... params) {
            // Reset on every run, because the fields outlive the previous run's subscriptions.
            deviceSize = 0;
            deviceIndex = 1;
            DeviceDomainDataSourceHelper.getInstance().loadWearableDevices()
                    .filter(deviceDomains -> {
                        LogUtil.debug("sport upload deviceDomains" + deviceDomains, LogPath.sportDir);
                        // With no wearable devices, the sport category is finished right here, and
                        // filtering the list out stops the rest of the chain.
                        if (deviceDomains == null || deviceDomains.size() == 0) {
                            checkAllFinished();
                            return false;
                        }
                        deviceSize = deviceDomains.size();
                        return true;
                    })
                    .flatMap(Observable::fromIterable)
                    .map(deviceDomain -> HealthSportDetailDataSourceHelper.getAllUnUploadSport(deviceDomain.getMacAddress()))
                    .observeOn(Schedulers.computation())
                    .subscribe(sportBeanObservable -> {
                        sportBeanObservable.subscribe(sportBeans -> {
                            LogUtil.debug("sport upload" + sportBeans, LogPath.sportDir);
                            if (sportBeans.isEmpty()) {
                                LogUtil.debugCallerAndSave("没有未上传的运动" + deviceIndex + "deviceSize" + deviceSize, LogPath.bandDataDir);
                                // Only the device whose list arrives when deviceIndex equals
                                // deviceSize can finish the category. Example with two devices:
                                // the first list has 40 records, so isLast is false and
                                // deviceIndex becomes 2. If the second list is then empty, 2 == 2
                                // and checkAllFinished runs.
                                if (deviceIndex == deviceSize) {
                                    checkAllFinished();
                                }
                                deviceIndex++;
                            } else {
                                List<SportBean> allUnUploadSport = new ArrayList<>();
                                List<SportHistoryDetailDomain> unUploadDetail = new ArrayList<>();
                                int max_upload_count = 31;
                                // Same batching as the other categories. The counter is created
                                // per device, so each device's batches are counted separately.
                                int totalUploadCount = sportBeans.size() / max_upload_count + 1;
                                AtomicInteger counter = new AtomicInteger(0);
                                // Captured before the batches are sent. Batch callbacks from
                                // earlier devices therefore never finish the category; only the
                                // last device's batches can.
                                boolean isLast = (deviceIndex == deviceSize);
                                for (SportHistoryDetailDomain detail : sportBeans) {
                                    allUnUploadSport.add(SportUtil.from(detail.getSourceMac(), detail));
                                    unUploadDetail.add(detail);
                                    if (allUnUploadSport.size() >= max_upload_count) {
                                        uploadSportBatch(allUnUploadSport, unUploadDetail, counter, totalUploadCount,
                                                isLast);
                                        allUnUploadSport.clear();
                                        unUploadDetail.clear();
                                    }
                                }
                                uploadSportBatch(allUnUploadSport, unUploadDetail, counter, totalUploadCount, isLast);

                                deviceIndex++;
                            }
                        });
                    });
            return null;
        }
    };

    /**
     * Copies both lists before the call, because the caller clears them once this method returns.
     * On success, the copied details are inserted through the detail helper, and every sport
     * history row is loaded and saved back. On failure nothing is written. The category finishes
     * only when this is the last device's batch and its counter reaches totalUploadCount.
     */
    private void uploadSportBatch(List<SportBean> sportBeans, final List<SportHistoryDetailDomain> unUploadDetail,
                                  final AtomicInteger counter, final int totalUploadCount,
                                  final boolean isDeviceOver) {
        LogUtil.debugCallerAndSave("上传运动:" + GsonUtil.toJson(sportBeans), LogPath.bandDataDir);
        List<SportBean> sportBeanList = new ArrayList<>(sportBeans);
        List<SportHistoryDetailDomain> detailDomains = new ArrayList<>(unUploadDetail);
        SportDataApiHelper.Companion.saveSportList(sportBeanList)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String o) {
                        LogUtil.debugCallerAndSave("上传运动成功", LogPath.bandDataDir);
                        LogUtil.debug("成功:" + GsonUtil.toJson(sportBeanList), LogPath.sportDir);
                        HealthSportDetailDataSourceHelper.insertSportDetailList(detailDomains);
                        List<SportHistoryListDomain> sportBeans = SportHistoryListDataSourceHelper.loadAll();
                        SportHistoryListDataSourceHelper.saveAll(sportBeans);
                        if (counter.incrementAndGet() >= totalUploadCount && isDeviceOver) {
                            checkAllFinished();
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        errMsg = "errCode: " + errCode + ", errMsg" + errMsg;
                        LogUtil.debugCallerAndSave("上传运动失败:" + errMsg, LogPath.bandDataDir);
                        LogUtil.debug("失败:" + errMsg, LogPath.sportDir);
                        if (counter.incrementAndGet() >= totalUploadCount && isDeviceOver) {
                            checkAllFinished();
                        }
                    }
                });
    }

    private final int bloodOxygenBatchLimit = 85;

    /**
     * Same 31-per-batch scheme as the heart rate task. The query result is handled on the
     * computation scheduler.
     */
    private final AsyncTaskUtil.IAsyncTaskCallBack bloodOxygenCallBack = new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
        @Override
        public Object doInBackground(String... params) {
            BloodOxgenDataSourceHelper.queryAll()
                    .observeOn(Schedulers.computation())
                    .subscribe(bloodOxgenDomains -> {
                        if (bloodOxgenDomains == null || bloodOxgenDomains.isEmpty()) {
                            LogUtil.debugCallerAndSave("没有未上传的血氧", LogPath.bandDataDir);
                            checkAllFinished();
                        } else {
                            List<ServerBloodoxy> serverBloodoxys = new ArrayList<>();
                            List<BloodOxgenDomain> bloodOxgenDomainList = new ArrayList<>();
                            int perUploadLimit = 31;
                            int totalUploadCount = bloodOxgenDomains.size() / perUploadLimit + 1;
                            AtomicInteger counter = new AtomicInteger(0);
                            for (BloodOxgenDomain bloodOxgen : bloodOxgenDomains) {
                                LogUtil.i("getBloodUnUpload", "当前血氧值" + bloodOxgen);
                                // The record's own device id is passed to the converter together
                                // with the record.
                                serverBloodoxys.add(ObjectTranslateUtil.toServerBloodoxy(bloodOxgen, bloodOxgen.getDeviceId()));
                                bloodOxgenDomainList.add(bloodOxgen);
                                if (serverBloodoxys.size() >= perUploadLimit) {
                                    uploadBloodOxygenBatch(serverBloodoxys, bloodOxgenDomainList, counter,
                                            totalUploadCount);
                                    serverBloodoxys.clear();
                                    bloodOxgenDomainList.clear();
                                }
                            }
                            uploadBloodOxygenBatch(serverBloodoxys, bloodOxgenDomainList, counter, totalUploadCount);
                        }
                    });
            return null;
        }
    };


    private void uploadBloodOxygenBatch(List<ServerBloodoxy> serverBloodoxys,
                                        final List<BloodOxgenDomain> bloodOxgenDomainList,
                                        AtomicInteger counter, int totalUploadCount) {
        LogUtil.debugCallerAndSave("上传血氧:" + GsonUtil.toJson(serverBloodoxys), LogPath.bandDataDir);
        // the caller clears bloodOxgenDomainList after this call, so keep this batch's domains
        List<BloodOxgenDomain> batchDomains = new ArrayList<>(bloodOxgenDomainList);
        // A non-success result becomes an error so that the failure handler counts the batch. Only
        // a success saves this batch's domains. concatMap(Observable::just) passes each saved
        // value through unchanged.
        BloodOxygenApiHelp.uploadBloodOxygenList(serverBloodoxys)
                .observeOn(Schedulers.computation())
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debug("updateBloodOxygen--->Success:" + netResult.data, LogPath.homeCardDir);
                        return BloodOxgenDataSourceHelper.saveAll(new ArrayList<>(batchDomains))
                                .observeOn(Schedulers.computation())
                                .concatMap(Observable::just);
                    } else {
                        LogUtil.debug("updateBloodOxygen--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);
                        return Observable.error(new Exception(netResult.describe()));
                    }
                }).subscribe(aBoolean -> {
            LogUtil.debugCallerAndSave("上传血氧成功", LogPath.logDir);
            if (counter.incrementAndGet() >= totalUploadCount) {
                checkAllFinished();
            }
        }, throwable -> {
            LogUtil.debugCallerAndSave("上传血氧失败:" + throwable.getMessage(), LogPath.logDir);
            if (counter.incrementAndGet() >= totalUploadCount) {
                checkAllFinished();
            }
        });
    }

    /**
     * Subscribes to observeAll and handles each emitted list, using a new counter for each list.
     */
    private final AsyncTaskUtil.IAsyncTaskCallBack stressCallBack = new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
        @Override
        public Object doInBackground(String... params) {
            StressIndexDataSourceHelper.observeAll().subscribe(stressIndexDomains -> {
                if (stressIndexDomains == null || stressIndexDomains.isEmpty()) {
                    LogUtil.debugCallerAndSave("没有未上传的压力", LogPath.bandDataDir);
                    checkAllFinished();
                } else {
                    List<ServerStressIndex> serverStressIndices = new ArrayList<>();
                    final List<StressIndexDomain> stressIndexDomainList = new ArrayList<>();
                    int perUploadLimit = 31;
                    // For example, 31 records give 31/31+1 = 2 responses: one full batch plus a
                    // final empty one.
                    int totalUploadCount = stressIndexDomains.size() / perUploadLimit + 1;
                    AtomicInteger counter = new AtomicInteger(0);
                    for (StressIndexDomain healthStress : stressIndexDomains) {
                        serverStressIndices.add(ObjectTranslateUtil.toServerStressIndex(healthStress,
                                healthStress.getDeviceId()));
                        stressIndexDomainList.add(healthStress);
                        if (serverStressIndices.size() >= perUploadLimit) {
                            uploadStressBatch(serverStressIndices, stressIndexDomainList, counter, totalUploadCount);
                            serverStressIndices.clear();
                            stressIndexDomainList.clear();
                        }
                    }
                    uploadStressBatch(serverStressIndices, stressIndexDomainList, counter, totalUploadCount);
                }
            });
            return null;
        }
    };

    private void uploadStressBatch(List<ServerStressIndex> serverStressIndices,
                                   final List<StressIndexDomain> stressIndexDomainList,
                                   final AtomicInteger counter, final int totalUploadCount) {
        LogUtil.debugCallerAndSave("上传压力:" + GsonUtil.toJson(serverStressIndices), LogPath.bandDataDir);
        // Both lists are copied because the caller clears its lists right after this call. On
        // success, saveAll stores this batch's domains, and both outcomes advance the counter.
        List<ServerStressIndex> innerServerStressIndices = new ArrayList<>(serverStressIndices);
        List<StressIndexDomain> innerStressIndexDomainList = new ArrayList<>(stressIndexDomainList);
        StressIndexApiHelp.uploadStressIndexList(innerServerStressIndices)
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtil.debug("updateStressIndex--->Success:" + aBoolean, LogPath.homeCardDir);
                        StressIndexDataSourceHelper.saveAll(innerStressIndexDomainList);
                        if (counter.incrementAndGet() >= totalUploadCount) {
                            checkAllFinished();
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtil.debug("updateStressIndex--->Fail:" + errCode + errMsg, LogPath.homeCardDir);
                        if (counter.incrementAndGet() >= totalUploadCount) {
                            checkAllFinished();
                        }
                    }
                });
    }

    /**
     * Counts as one of the eight tasks. It reports completion only when the helper invokes the
     * callback passed to uploadDevice.
     */
    private final AsyncTaskUtil.IAsyncTaskCallBack innerUploadCallBack = new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
        @Override
        public Object doInBackground(String... params) {
            uploadInnerData();
            return null;
        }
    };

    private void uploadInnerData() {
        InnerUploadLocalDataToServerHelper.Companion
                .uploadDevice(this::onInnerUploaded);
    }

    /**
     * Takes Void because the helper's callback carries no value. It only reports the task
     * finished.
     */
    private void onInnerUploaded(Void v) {
        checkAllFinished();
    }

    private final AsyncTaskUtil.IAsyncTaskCallBack relaxCallBack = new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
        @Override
        public Object doInBackground(String... params) {
            // Each emitted list of relax records is split into pieces and sent piece by piece, and
            // each list gets its own counter.
            RelaxDataSourceHelper.queryAll().subscribe(relaxDomains -> {
                if (relaxDomains == null || relaxDomains.isEmpty()) {
                    LogUtil.debugCallerAndSave("没有未上传的放松", LogPath.bandDataDir);
                    checkAllFinished();
                } else {
                    // Total counted = one per domain. Only the call that carries a non-null domain
                    // (the last piece of each domain) increments the counter. Domains whose split
                    // returns null are skipped and counted at once.
                    int totalUploadCount = relaxDomains.size();
                    AtomicInteger counter = new AtomicInteger(0);
                    for (RelaxDomain relaxDomain : relaxDomains) {
                        // Splits one stored record into upload pieces, passing 30 to the
                        // converter. A null result means there is nothing to send for that record.
                        List<RelaxDataVO> relaxDataVOList = ObjectTranslateUtil.splitRelaxData(relaxDomain, 30);
                        if (relaxDataVOList == null) {
                            // Uses == rather than >=, so the counter must land exactly on
                            // totalUploadCount. Example with two records: the first splits to
                            // null, so the counter is 1. The second splits into three pieces, and
                            // only the third piece's response brings the counter to 2 and finishes
                            // the task.
                            if (counter.incrementAndGet() == totalUploadCount) {
                                checkAllFinished();
                            }
                            continue;
                        }
                        //如果 size 为 1 则说明只有一条了,这时将本地放松对象操作流程加入
                        if (relaxDataVOList.size() == 1) {
                            uploadRelaxItem(relaxDataVOList.get(0), relaxDomain, counter, totalUploadCount);
                        } else {
                            for (int i = 0; i < relaxDataVOList.size(); i++) {
                                if (i == relaxDataVOList.size() - 1) {
                                    uploadRelaxItem(relaxDataVOList.get(i), relaxDomain, counter, totalUploadCount);
                                } else {
                                    uploadRelaxItem(relaxDataVOList.get(i), null, counter, totalUploadCount);
                                }
                            }
                        }

                    }
                }
            });
            return null;
        }
    };

    /**
     * A piece sent with a null domain only logs its result; it touches neither the database nor
     * the counter. For the piece that carries the domain, success saves the domain and counts it,
     * while failure counts it without saving.
     */
    private void uploadRelaxItem(RelaxDataVO relaxDataVO, final RelaxDomain relaxDomain, final AtomicInteger counter, final int totalUploadCount) {
        LogUtil.debugCallerAndSave("上传放松:" + GsonUtil.toJson(relaxDataVO), LogPath.bandDataDir);
        RelaxApiHelp.uploadRelaxData(relaxDataVO)
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtil.debug("updateRelax--->Success:" + aBoolean, LogPath.homeCardDir);
                        if (relaxDomain != null) {
                            List<RelaxDomain> list = new ArrayList<>();
                            list.add(relaxDomain);
                            //上传成功,就将上传状态置为true
                            RelaxDataSourceHelper.saveAll(list).subscribe();

                            if (counter.incrementAndGet() == totalUploadCount) {
                                checkAllFinished();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtil.debug("updateRelax--->Fail:" + errCode + errMsg, LogPath.homeCardDir);
                        if (relaxDomain != null && counter.incrementAndGet() == totalUploadCount) {
                            checkAllFinished();
                        }
                    }
                });
    }

    /**
     * Categories call this when they are done, and the no-network path calls it too. When the
     * counter reaches taskCount the run ends: the local broadcast and the event go out first, then
     * uploading is cleared so that startUpload can begin a new run.
     */
    private void checkAllFinished() {
        if (finishedCount.incrementAndGet() >= taskCount) {
            LogUtil.debugCallerAndSave("--------------------- uploadFinish ---------------------", LogPath.bandDataDir);
            sendBroadcast();
            EventBusHelper.post(106);
            uploading = false;
        }
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered inside this app's
     * process, using the context held by BusImpl.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("ACTION_SYN_UPLOAD_SERVER_SUCCESS_ACTION");
        LocalBroadcastManager.getInstance(BusImpl.getInstance().getContext()).sendBroadcast(intent);
    }

}
