/*
 * Signs the user in to Google, obtains Fitness write permission, subscribes to six data types, and
 * then pushes step, distance, height, weight, heart-rate, calorie and sleep figures into Google
 * Fit. connectGoogle starts the chain. With no cached account it opens the sign-in screen, and
 * that result must be passed back through handleSignInResult; with an account, sunbscrerib checks
 * permissions and subscribes. A successful calories subscription calls saveData, which gathers the
 * figures, uploads sleep as a session and inserts the rest from a background task. One shared
 * instance holds a weak Activity reference that getActivity rebinds to a live MainActivity
 * whenever it is lost.
 */
package com.lanmenix.common.thirddataplatform;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.zzi;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.LinkApplication;
import com.lanmenix.ui.MainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class GoogleFitPresenter extends GoogleFitDataHelper {
    /**
     * Request code for the sign-in screen; handleSignInResult acts only on this code.
     */
    public static final int GOOGLE_SIGN_IN = 3;

    /**
     * Request code used when asking for the Fitness permissions in fitnessOptions;
     * handleSignInResult has no case for it.
     */
    public static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 10;
    /**
     * A weak reference does not keep the Activity from being collected, so always read it through
     * getActivity(), which can rebind it.
     */
    private WeakReference<Activity> activity;
    /**
     * The single shared instance, created by the first getInstance(Activity) call.
     */
    public static GoogleFitPresenter modle;
    public static final String TAG = "GoogleFitPresenter";
    /**
     * Write access for six data types; sunbscrerib checks for and requests exactly this set.
     */
    private FitnessOptions fitnessOptions;
    GoogleSignInAccount account;

    /**
     * Rebuilt on every saveData call and kept in fields so the background callback can read them.
     */
    DataSet stepDataSet;
    DataSet distanceDataSet;
    DataSet calorieDataSet;
    DataSet heightDataSet;
    DataSet weightDataSet;
    DataSet rateDataSet;
    private boolean authInProgress;
    /**
     * Set true by the first subscription that succeeds, of any type, and never cleared here, so
     * afterwards sunbscrerib skips subscribing even if other types failed.
     */
    private boolean isSubscrib = false;

    private GoogleFitPresenter(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
        fitnessOptions = FitnessOptions.builder()
                //运动里的步数
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                //走路里的距离
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)
                .build();
    }


    /**
     * Lazily creates the instance; after the first call the Activity argument is ignored and a
     * different Activity passed later is not stored.
     */
    public static GoogleFitPresenter getInstance(Activity activity) {
        if (modle == null) {
            modle = new GoogleFitPresenter(activity);

        }
        return modle;
    }

    /**
     * Returns null until getInstance(Activity) has run once.
     */
    public static GoogleFitPresenter getInstance() {
        return modle;
    }

    /**
     * Takes the request code and result Intent from onActivityResult. On a successful sign-in the
     * account is stored and sunbscrerib continues to permissions and subscriptions; on failure the
     * status is logged when present and nothing else happens.
     */
    public void handleSignInResult(int requestCode, Intent data) {
        switch (requestCode) {
            case GOOGLE_SIGN_IN:
                GoogleSignInResult result = zzi.getSignInResultFromIntent(data);
                try {
                    if (result != null && result.isSuccess()) {
                        // The signed in account is stored in the result.
                        account = GoogleSignIn.getSignedInAccountFromIntent(data)
                                .getResult(ApiException.class);
                        sunbscrerib();
                    } else {
                        dAndSave("signInResult:failed ");
                        if (result != null) {
                            if (result.getStatus() != null) {
                                dAndSave("signInResult:failed " + result.getStatus().toString());
                            }
                        }
                        return;
                    }
                } catch (ApiException e) {
                    dAndSave("signInResult:failed code=" + e.getStatusCode());
                }
                break;
        }
    }

    public void connectGoogle() {
        // The switch is stored under GOOGLEFITKEY; only 1 means on, and a missing value reads as
        // 0, so nothing runs until it has been set.
        int on = (int) SPUtils.get("GOOGLEFITKEY", 0);
        if (on != 1) {//1  // 0 关
            log = "googleFit.....开关未开";
            dAndSave(log);
            return;
        }
        // Returns silently, without a log line, when offline.
        if (!NetworkUtil.checkNetworkConnect(LibApp.getAppContext())) {
            return;
        }
        // A cached account skips the sign-in screen; any exception while looking it up falls back
        // to signIn.
        try {
            account = GoogleSignIn.getLastSignedInAccount(getActivity());
            if (account == null) {
                log = "account is null,go to signIn";
                dAndSave(log);
                signIn();
            } else {
                log = "account is exist,go to sunbscrerib";
                dAndSave(log);
                sunbscrerib();
            }
        } catch (Exception e) {
            e.printStackTrace();
            signIn();
        }
    }

    /**
     * Same as connectGoogle() except that the cached account is looked up with the given Activity;
     * signIn and sunbscrerib still use getActivity().
     */
    public void connectGoogle(Activity activity) {
        int on = (int) SPUtils.get("GOOGLEFITKEY", 0);
        if (on != 1) {//1  // 0 关
            log = "googleFit.....开关未开";
            dAndSave(log);
            return;
        }
        if (!NetworkUtil.checkNetworkConnect(LibApp.getAppContext())) {
            return;
        }
        try {
            account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account == null) {
                log = "account is null,go to signIn";
                dAndSave(log);
                signIn();
            } else {
                log = "account is exist,go to sunbscrerib";
                dAndSave(log);
                sunbscrerib();
            }
        } catch (Exception e) {
            e.printStackTrace();
            signIn();
        }
    }

    /**
     * Writes the message to the debug log and saves it under the Google Fit log path.
     */
    public void dAndSave(String log) {
        LogUtil.d2AndSave(log, LogPath.GOOGLEFIT_PATH);
    }

    /**
     * Opens the Google sign-in screen with the email scope; the result comes back to the Activity
     * with code GOOGLE_SIGN_IN and is meant for handleSignInResult.
     */
    private void signIn() {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            GoogleSignInClient signInClient = GoogleSignIn.getClient(LibApp.getAppContext(), gso);
            Intent intent = signInClient.getSignInIntent();
            getActivity().startActivityForResult(intent, GOOGLE_SIGN_IN);
        } catch (Exception e) {
            // If launching fails, for example because getActivity() returned null, make sure the
            // log directory exists before the error is saved.
            File file = new File(LogPath.GOOGLEFIT_PATH);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            LogUtil.debugAndSave(e.getMessage(), LogPath.GOOGLEFIT_PATH);
        }
    }


    /**
     * Re-reads the account instead of trusting the field. Then it either asks for the Fitness
     * permissions, with the answer going to the Activity under
     * GOOGLE_FIT_PERMISSIONS_REQUEST_CODE, or subscribes once when they are already granted.
     */
    private void sunbscrerib() {
        try {
            account = GoogleSignIn.getLastSignedInAccount(getActivity());
            if (account == null) {
                log = "account  is null";
                dAndSave(log);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (!GoogleSignIn.hasPermissions(
                account,
                fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                    getActivity(),
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    account,
                    fitnessOptions);
        } else {
            log = "是否订阅了.....isSubscrib:" + isSubscrib;
            dAndSave(log);
            if (!isSubscrib) {
                subscriptionData();
            }
        }
    }


    /**
     * Starts six independent asynchronous subscriptions; each result arrives separately through
     * the listeners in subscribe.
     */
    private void subscriptionData() {
        subscribe(DataType.TYPE_STEP_COUNT_DELTA);
        subscribe(DataType.TYPE_DISTANCE_DELTA);
        subscribe(DataType.TYPE_HEIGHT);
        subscribe(DataType.TYPE_WEIGHT);
        subscribe(DataType.TYPE_HEART_RATE_BPM);
        subscribe(DataType.TYPE_CALORIES_EXPENDED);
    }

    /**
     * Registers a recording subscription for one type with the signed-in account. Exceptions
     * thrown while building the call are swallowed, so a failed type shows up only in the failure
     * listener's log, or not at all.
     */
    private void subscribe(final DataType dataType) {
        try {
            if (GoogleSignIn.getLastSignedInAccount(getActivity()) == null) {
                log = "account  is null";
                dAndSave(log);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Fitness.getRecordingClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                    .subscribe(dataType)
                    .addOnSuccessListener(
                            new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    log = "Successfully subscribed! " + dataType;
                                    isSubscrib = true;
                                    dAndSave(log);
                                    // calories is the last type subscribed, so upload once it succeeds
                                    if (dataType == DataType.TYPE_CALORIES_EXPENDED) {
                                        // Success for any other type alone never starts an upload.
                                        saveData();
                                    }
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    log = "Successfully onFailure! " + dataType + "," + e.toString();
                                    dAndSave(log);
                                }
                            });
        } catch (Exception e) {
        }
    }


    /**
     * Returns the held Activity or, when it is gone, rebinds to the first MainActivity in the
     * app's activity list. It returns null if none is found, and saveData checks for that case.
     */
    private Activity getActivity() {
        if (this.activity == null || this.activity.get() == null) {
            Iterator<Activity> ite = LinkApplication.getApp().getActivities().iterator();
            while (ite.hasNext()) {
                Activity nowac = (Activity) ite.next();
                if (nowac instanceof MainActivity) {
                    this.activity = new WeakReference<Activity>(nowac);
                    return this.activity.get();
                }
            }
        }
        return activity == null ? null : activity.get();
    }


    /**
     * Sends the inherited sleep window, starTime to endTime, as one session. A start of 0 or less
     * means there is no sleep data. The start of the last uploaded session is kept under
     * GOOGLE_FIT_SLEEP, so a window starting at 1700 is sent once and later calls with 1700 stop
     * early. Only a successful insert stores the start, so a failed one is retried on the next
     * call.
     */
    public void uploadSleep() {
        if (starTime <= 0) {
            log = "无睡眠数据";
            dAndSave(log);
            return;
        }
        long isUploadSleep = (long) SPUtils.get("GOOGLE_FIT_SLEEP", Long.valueOf(0));
        if (starTime == isUploadSleep) {
            log = "该睡眠数据已经上传";
            dAndSave(log);
            return;
        }
        Session session = new Session.Builder()
                .setName("sleep")
                .setIdentifier("sleep_identifier")
                .setDescription("sleep_description")
                .setStartTime(starTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .setActivity("sleep")
                .build();

        SessionInsertRequest request = new SessionInsertRequest.Builder()
                .setSession(session)
                .build();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());
        if (account != null) {
            Fitness.getSessionsClient(getActivity(), account)
                    .insertSession(request)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            SPUtils.put("GOOGLE_FIT_SLEEP", starTime);
                            log = "inset sleep success";
                            dAndSave(log);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            log = " sleep There was a problem inserting the session: " + e.getLocalizedMessage();
                            dAndSave(log);
                        }
                    });
        } else {
            log = " uploadSleep account is null ";
            dAndSave(log);
        }
    }

    /**
     * Runs the whole upload in order. It checks the switch, network, Activity and account,
     * refreshes the figures with getUploadData, tries the sleep session, and then, if isUpload is
     * set, builds six data sets covering lastUploadTime to now and inserts them in the background.
     */
    public void saveData() {
        int on = (int) SPUtils.get("GOOGLEFITKEY", 0);//1  // 0 关
        if (on != 1) {
            log = "googleFit.....开关未开";
            dAndSave(log);
            return;
        }
        if (!NetworkUtil.checkNetworkConnect(LibApp.getAppContext())) {
            return;
        }
        if (getActivity() == null) {
            log = "getLastSignedInAccount.....activity is null";
            dAndSave(log);
            return;
        }
        if (GoogleSignIn.getLastSignedInAccount(getActivity()) == null) {
            log = "getLastSignedInAccount.....is null";
            dAndSave(log);
            return;
        }
        getUploadData();

        // Errors from the sleep upload are swallowed so they cannot stop the other data from being
        // sent.
        try {
            uploadSleep();
        } catch (Exception e) {

        }

        if (!isUpload) {
            log = "数据未增加.....不上传";
            dAndSave(log);
            return;
        }
        // Every data set spans lastUploadTime to this moment; createDataForRequest leaves a set
        // empty when that interval is not positive.
        currentUploadTime = System.currentTimeMillis();
        log = "lastUploadTime:" + simpleDateFormat.format(new Date(lastUploadTime)) +
                ",currentUploadTime:" + simpleDateFormat.format(new Date(currentUploadTime));
        dAndSave(log);


        stepDataSet = createDataForRequest(
                DataType.TYPE_STEP_COUNT_DELTA,
                Field.FIELD_STEPS,
                stepAllCount, lastUploadTime, currentUploadTime);
        distanceDataSet = createDataForRequest(
                DataType.TYPE_DISTANCE_DELTA,
                Field.FIELD_DISTANCE,
                allDistance, lastUploadTime, currentUploadTime);

        // Google Fit records height in metres, so a stored 175 is sent as 1.75; the float result
        // takes the float branch in createDataForRequest.
        heightDataSet = createDataForRequest(
                DataType.TYPE_HEIGHT,
                Field.FIELD_HEIGHT,
                height / 100.0f, lastUploadTime, currentUploadTime);

        weightDataSet = createDataForRequest(
                DataType.TYPE_WEIGHT,
                Field.FIELD_WEIGHT,
                weight, lastUploadTime, currentUploadTime);

        rateDataSet = createDataForRequest(
                DataType.TYPE_HEART_RATE_BPM,
                Field.FIELD_BPM,
                avgRate, lastUploadTime, currentUploadTime);

        calorieDataSet = createDataForRequest(
                DataType.TYPE_CALORIES_EXPENDED,
                Field.FIELD_CALORIES,
                allCalory, lastUploadTime, currentUploadTime);

        log = "上传数据：stepAllCount:" + stepAllCount +
                "，allDistance:" + allDistance +
                ",height / 100:" + height / 100.0f +
                ",weight:" + weight +
                ",avgRate:" + avgRate +
                ",allCalory:" + allCalory;
        dAndSave(log);

        // The inserts run inside AsyncTaskUtil's doInBackground callback, which blocks while it
        // polls; onPostExecute is empty.
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String[] params) {
                // Each insert gets its own HistoryClient for the current account, and all six are
                // started before any is waited on.
                final Task<Void> task = Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                        .insertData(stepDataSet);
                final Task<Void> task1 = Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                        .insertData(distanceDataSet);
                final Task<Void> task2 = Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                        .insertData(calorieDataSet);
                final Task<Void> task3 = Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                        .insertData(heightDataSet);
                final Task<Void> task4 = Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                        .insertData(weightDataSet);
                final Task<Void> task5 = Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                        .insertData(rateDataSet);


                // Polls once a second until the step, distance and calorie inserts complete; only
                // these three are waited for, and an interrupt is logged while polling carries on.
                while (!(task.isComplete() && task1.isComplete() && task2.isComplete())) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                final String uploadLog = "上传步数 :" + task.isSuccessful() + "\n"
                        + "上传距离数据 :" + task1.isSuccessful() + "\n"
                        + "上传体重数据 :" + task4.isSuccessful() + "\n"
                        + "上传身高数据 :" + task3.isSuccessful() + "\n"
                        + "上传心率数据 :" + task5.isSuccessful() + "\n"
                        + "上传卡里路数据 :" + task2.isSuccessful() + "\n";
                dAndSave(uploadLog);

                // uploadSuccess runs only if steps, distance and calories all succeeded; the
                // height, weight and heart-rate results are logged but do not count.
                if (task.isSuccessful() && task1.isSuccessful() && task2.isSuccessful()) {
                    log = "上传数据成功,";
                    dAndSave(log);
                    uploadSuccess();
                } else {
                    log = "上传数据失败 step:";
                    dAndSave(log);
                }
                return null;
            }

            @Override
            public void onPostExecute(Object obj) {
            }
        }).execute("");


    }

    /**
     * Wraps one data point from startTime to endTime in a raw source for this app and type, or
     * returns an empty set if endTime is not after startTime. Calories and heart rate are written
     * as a float through the field, so value must be a Float. For other types an Integer is
     * written as an int and anything else is cast to float, so a boxed Double would throw
     * ClassCastException.
     */
    private DataSet createDataForRequest(DataType dataType, Field field, Object value, long startTime, long endTime) {

        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(getActivity())
                .setDataType(dataType)
                .setStreamName("VeryFitPro - step count")
                .setType(DataSource.TYPE_RAW)
                .build();


        DataSet dataSet = DataSet.create(dataSource);
        if (endTime > startTime) {
            DataPoint dataPoint = dataSet.createDataPoint()
                    .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
            if (dataType == DataType.TYPE_CALORIES_EXPENDED || dataType == DataType.TYPE_HEART_RATE_BPM) {
                dataPoint.getValue(field).setFloat((float) value);
            } else {
                if (value instanceof Integer) {
                    dataPoint.setIntValues((int) value);
                } else {
                    dataPoint = dataPoint.setFloatValues((float) value);
                }
            }
            dataSet.add(dataPoint);
        }
        return dataSet;
    }


    /**
     * Drops the activity reference. getActivity() rebinds it on its next use.
     */
    public void close() {
        if (activity != null) {
            activity.clear();
            activity = null;
        }
    }
}
