/*
 * Builds step views for the detail screens, either for one day (StepDetailVO) or for a week, month
 * or year range (StepDetailDomain). For today, a day request goes straight to the local
 * HealthSport store. For a past day, when the network is up and analytics is enabled, it first
 * fetches that day and its week from the server and upserts those records in the background, then
 * runs the same local build. The local build turns the stored record into 96 quarter-hour step
 * slots plus a seven-day exercise list, and caches the view by its day stamp. loadFromServer and
 * loadLocalDetail both read the selectedDate that getStepDetail sets.
 */
package com.lanmenix.iot.common.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.step.StepDataApiHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.db.data.step.StepDetailSourceHelper;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.StepDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ServerStep;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ObjectTranslateUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.vo.StepDetailVO;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds step views for one day or one period. detailCache keeps each built day view keyed by its
 * day stamp.
 */
class StepDetailPresenterCard extends DetailPresenterCard {

    /**
     * Maps a day stamp to its built day view; each local build puts or replaces the entry for its
     * day.
     */
    private Map<Long, StepDetailVO> detailCache;
    /**
     * Date of the latest getStepDetail call; used to work out which week the requested day falls
     * in.
     */
    private Date selectedDate;

    StepDetailPresenterCard() {
        this.detailCache = new HashMap<>();
    }

    void getStepDetail(String day, String deviceId, BaseCallback<StepDetailVO> callback, boolean sportModeFirst) {
        // selectedDate is parsed from the same day string before any loading, because both load
        // paths derive the week from it.
        selectedDate = DateUtil.parseDate(day);
        long time = DateUtil.parseCompactDate(day);
        long todayLong = DateUtil.getTodayLong();
        // Today is built only from local data. Past days try the server first when the network is
        // up and BusImpl.analyticsEnabled is set; otherwise they fall through to the local build.
        if (time == todayLong) {
            loadLocalDetail(time, deviceId, callback, sportModeFirst);
        } else {
            if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
                if (BusImpl.analyticsEnabled) {
                    loadFromServer(time, deviceId, callback);
                    return;
                }
            }
            loadLocalDetail(time, deviceId, callback, sportModeFirst);
        }
    }

    /**
     * Parses the items JSON into a map from slot index to int array, whose first element is read
     * as that slot's steps. Any parse exception yields an empty map. Gson returns null for null or
     * empty input, which is why the caller still checks for null.
     */
    private Map<Integer, int[]> parseItems(String json) {
        Map<Integer, int[]> items;
        try {
            Gson gson = new Gson();
            items = gson.fromJson(json, new TypeToken<Map<Integer, int[]>>() {
            }.getType());
        } catch (Exception e) {
            items = new HashMap<>();
        }
        return items;
    }

    @SuppressLint("CheckResult")
    private void loadLocalDetail(final long time, final String deviceId, final BaseCallback<StepDetailVO> callback, final boolean sportModeFirst) {
        // selectedDate is copied now because the mapping runs later, and a newer getStepDetail
        // call could change the field in between.
        final Date weekDate = selectedDate;
        // Each emission of the day record is mapped to an Optional view. An absent record maps to
        // an empty Optional, which the subscriber reports as an error.
        HealthSportDataSourceHelper.observeByDateAndDevice(time, deviceId).concatMap(new Function<Optional<HealthSportDomain>, ObservableSource<Optional<StepDetailVO>>>() {
            @Override
            public ObservableSource<Optional<StepDetailVO>> apply(Optional<HealthSportDomain> optionalHealthSportDomain) throws Exception {
                if (optionalHealthSportDomain.isPresent()) {
                    HealthSportDomain health = optionalHealthSportDomain.get();
                    long todayLong = DateUtil.getTodayLong();
                    StepDetailVO stepDetail = new StepDetailVO();
                    stepDetail.setCalories(health.getCalories());
                    stepDetail.setDistance(health.getDistances());
                    stepDetail.setStepDate(String.valueOf(health.getDate()));
                    stepDetail.setSteps(health.getSteps());
                    stepDetail.setStandingTime(health.getStandTime());
                    // Ninety-six 15-minute slots cover the day; all start at 0, so slots without
                    // items stay zero.
                    List<Float> stepDetailDataList = new ArrayList<>(96);

                    for (int i = 0; i < 96; i++) {
                        stepDetailDataList.add(i, 0f);
                    }
                    Map<Integer, int[]> items = parseItems(health.getItems());
                    //本地步数数据不是全量的,比如每15分钟只更新一次数据,因此要算上最新的时间内的步数
                    int currentTimeIndex = DateUtil.getHourOfDay() * 60 + DateUtil.getMinuteOfHour();
                    int allItemSteps = 0;
                    // Maps the current minute of the day to the slot being filled, and a time on a
                    // quarter-hour boundary belongs to the slot that just ended. At 10:30 the
                    // minute is 630; since 630 % 15 == 0, the slot is 630 / 15 - 1 = 41 (10:15 to
                    // 10:30). At 10:37 the minute is 637, giving 637 / 15 = 42. Midnight stays at
                    // slot 0. The index comes from the clock, not from the day being built.
                    if (currentTimeIndex % 15 == 0) {
                        if (currentTimeIndex == 0) {
                            currentTimeIndex = 0;
                        } else {
                            currentTimeIndex = currentTimeIndex / 15 - 1;
                        }
                    } else {
                        currentTimeIndex = currentTimeIndex / 15;
                    }
                    if (items != null) {
                        // Each key is used directly as the list index, so a key outside 0 to 95
                        // throws and the error consumer reports code -2. The first element of
                        // every entry is added to allItemSteps.
                        for (Integer integer : items.keySet()) {
                            int[] temp = items.get(integer);
                            allItemSteps += temp[0];
                            stepDetailDataList.set(integer, (float) temp[0]);
                        }
                    }
                    stepDetail.setTotalTime(health.getTotalTime());
                    // When the record's total exceeds the sum of the slots, the difference goes
                    // into the current slot. Example: a total of 1000 with slots summing to 900
                    // puts 100 there, either set or added to what the slot already holds. A total
                    // at or below the slot sum leaves the slots unchanged.
                    if (health.getSteps() > allItemSteps) {
                        if (stepDetailDataList.get(currentTimeIndex) == 0f) {
                            //如果current的地方是0的话直接赋值,否则累加上去
                            stepDetailDataList.set(currentTimeIndex, (float) (health.getSteps() - allItemSteps));
                        } else {
                            stepDetailDataList.set(currentTimeIndex, (float) (stepDetailDataList.get(currentTimeIndex) + (health.getSteps() - allItemSteps)));
                        }
                    }
                    stepDetail.setStepDetail(stepDetailDataList);

                    // The week start preference (default 1) and the negated week count of weekDate
                    // are passed to WeekUtil to get the first day of that week.
                    int weekStartDayIndex = SPUtils.get("WEEK_START_INDEX", 1);
                    Date weekStartDate = WeekUtil.getWeekStartDate(0 - DateHelper.countWeeks(weekDate), weekStartDayIndex);
                    Calendar weekStartCal = Calendar.getInstance();
                    weekStartCal.setTime(weekStartDate);
                    // weekStamps is built per emission and filled with the seven
                    // consecutive day stamps starting at the week start.
                    ArrayList<Long> weekStamps = new ArrayList<>();
                    weekStamps.add(DateUtil.dateToLong(weekStartDate));
                    for (int i = 1; i < 7; i++) {
                        if (i != 0) {
                            weekStartCal.add(Calendar.DATE, 1);
                            weekStamps.add(DateUtil.dateToLong(weekStartCal.getTime()));
                        }
                    }
                    // Holds one effective-step value per day of the week; days after today and
                    // days with no stored record count as 0. Each lookup is a blocking query made
                    // inside the mapping.
                    List<Integer> exerciseAmountDataList = new ArrayList<>(7);
                    int index = 0;
                    while (index < weekStamps.size()) {
                        int eff = 0;
                        if (weekStamps.get(index) <= todayLong) {
                            HealthSportDomain ex = HealthSportDataSourceHelper.getByDateAndDevice(weekStamps.get(index), deviceId);
                            if (ex != null) {
                                eff = ex.getEffectiveSteps();
                            }
                        }
                        exerciseAmountDataList.add(eff);
                        ++index;
                    }
                    stepDetail.setExerciseAmountDataList(exerciseAmountDataList);
                    LogUtil.saveVerbose(stepDetail.toString());
                    // The view is cached before the today total-time fallback below, but the cache
                    // holds the same object, so that later change is visible through the cache
                    // too.
                    StepDetailPresenterCard.this.detailCache.put(time, stepDetail);
                    // For today, when steps exist but totalTime is 0, this falls back to the minutes
                    // stored under today's date in the TODAY_ACTIVITY_TIME JSON. Only positive values
                    // are used, and parse failures are logged and ignored.
                    if (time == todayLong && stepDetail.getSteps() > 0 && stepDetail.getTotalTime() == 0) {
                        String todaySecondStr = SPUtils.get("TODAY_ACTIVITY_TIME", "");
                        LogUtil.debugAndSave("todaySecondStr" + todaySecondStr, LogPath.sportDir);
                        if (!todaySecondStr.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(todaySecondStr);
                                if (jsonObject.has(DateUtil.getCurrentDate())) {
                                    int totalMin = jsonObject.optInt(DateUtil.getCurrentDate());
                                    if (totalMin > 0) {
                                        stepDetail.setTotalTime(totalMin);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.debugAndSave(e.getMessage(), LogPath.sportDir);
                            }
                        }
                    }
                    // stepDetail cannot be null here, so this always yields a present Optional.
                    return Observable.just(Optional.ofNullable(stepDetail));
                } else {
                    return Observable.just(Optional.ofNullable((StepDetailVO) null));
                }
            }
        }).subscribe(new Consumer<Optional<StepDetailVO>>() {
            @Override
            public void accept(Optional<StepDetailVO> tOptional) throws Exception {
                // The callback is called without a null check, so callers of this path must pass a
                // non-null callback.
                if (tOptional.isPresent()) {
                    callback.onSuccess2(tOptional.get());
                } else {
                    callback.onError2(new AGException(-1, "暂无数据"));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Query or build failures are reported as code -2 with the cause's message.
                callback.onError2(new AGException(-2, "getDhStepDetailFromLocal" + throwable.getMessage(), "error msg:" + throwable.getMessage()));
            }
        });
    }

    /**
     * Works out the week around the requested day from selectedDate and the week start preference.
     * The week end is capped at today so that no future day is requested. The day and its week
     * range are then fetched and merged before the local build runs.
     */
    private void loadFromServer(final long time, final String deviceId, final BaseCallback<StepDetailVO> callback) {
        int year = DateUtil.getYearOf(time);
        int month = DateUtil.getMonthOf(time);
        int day = DateUtil.getDayOf(time);
        int weeklIndex = 0 - DateHelper.countWeeks(selectedDate);
        String currentDay = DateUtil.formatDateParts(year, month, day);
        int weekStartDayIndex = SPUtils.get("WEEK_START_INDEX", 1);
        Date startDateOfWeek = WeekUtil.getWeekStartDate(weeklIndex, weekStartDayIndex);
        String weekStartDate = DateUtil.toDateString(startDateOfWeek);
        long weekEndLong = DateUtil.getWeekEndLong(year, month, day);
        long todayLong = DateUtil.getTodayLong();
        // Example: if the week ends on Sunday but today is Thursday, the range end becomes
        // Thursday's compact date.
        String weekEndDate = DateUtil.formatCompactDate(weekEndLong > todayLong ? todayLong : weekEndLong);

        fetchServerSteps(deviceId, currentDay, weekStartDate, weekEndDate)
                .subscribe(serverSteps -> syncServerSteps(deviceId, time, callback, serverSteps),
                        throwable -> onServerStepError(time, weekStartDate, weekEndDate, deviceId, callback, throwable));
    }

    /**
     * The raw List and callback types come from the lambda call site, and items are cast to
     * ServerStep. A null or empty list skips the background work and builds from local data
     * directly.
     */
    private void syncServerSteps(final String deviceId, final long time, final BaseCallback callback, final List serverSteps) throws Exception {
        if (serverSteps != null && !serverSteps.isEmpty()) {
            (new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public Object doInBackground(String... params) {
                    // Runs inside doInBackground of AsyncTaskUtil, where the blocking lookups and
                    // upserts for each server record take place.
                    for (Object o : serverSteps) {
                        ServerStep serverStepMerge = (ServerStep) o;
                        if (serverStepMerge == null) {
                            continue;
                        }
                        long stamp = DateUtil.parseCompactDate(serverStepMerge.getDate());
                        HealthSportDomain local = HealthSportDataSourceHelper.getByDateAndDevice(stamp, deviceId);
                        // A server record takes over the local per-slot items when the local ones
                        // are non-empty and not "{}", so the slot breakdown survives the upsert.
                        if (local != null && !TextUtils.isEmpty(local.getItems()) && !"{}".equals(local.getItems())) {
                            serverStepMerge.setItems(local.getItems());
                        }
                        // For today's date, the server record is written only when a local record
                        // exists with fewer steps; with no local record for today, nothing is
                        // written. Records for other dates are always upserted.
                        if (serverStepMerge.getDate().equals(DateUtil.getCurrentDate())) {
                            //本地数据库步数大于服务请求过来的步数的时候，以本地为准
                            if (local != null && local.getSteps() < serverStepMerge.getNumSteps()) {
                                HealthSportDataSourceHelper.upsertDomainBlocking(ObjectTranslateUtil.buildSportDomain(serverStepMerge, deviceId));
                            }
                        } else {
                            HealthSportDataSourceHelper.upsertDomainBlocking(ObjectTranslateUtil.buildSportDomain(serverStepMerge, deviceId));
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    // Once all records are written, the local build runs with sportModeFirst set
                    // to false.
                    loadLocalDetail(time, deviceId, callback, false);
                }
            })).execute("");
        } else {
            loadLocalDetail(time, deviceId, callback, false);
        }

    }

    /**
     * Any error in the fetch chain is logged with the day stamp and the week range, then falls
     * back to the local build.
     */
    private void onServerStepError(final long time, final String weekStartDate, final String weekEndDate, final String deviceId, final BaseCallback callback, final Throwable throwable) throws Exception {
        LogUtil.saveVerbose("getStepData" + throwable.getMessage() + time + "  " + weekStartDate + "  " + weekEndDate);
        loadLocalDetail(time, deviceId, callback, false);
    }

    /**
     * Fetches the single day first and keeps its result in a one-element array so later steps of
     * the chain can reach it. A failed day result stops the chain before the range request.
     * Otherwise the range is fetched on the computation scheduler, and the day entry is swapped
     * into the returned list.
     */
    private Observable<List<ServerStep>> fetchServerSteps(String christmasDeviceId, String currentDay, String weekStartDate, String weekEndDate) {
        final ServerStep[] serverStepM = new ServerStep[1];
        return StepDataApiHelper.Companion.findStep(currentDay)
                .doOnNext((dayResult) -> storeStepResult(serverStepM, dayResult))
                .observeOn(Schedulers.computation())
                .concatMap((dayResult) -> fetchStepsForDate(weekStartDate, weekEndDate, dayResult))
                .concatMap((scopeResult) -> extractStepList(scopeResult))
                .doOnNext((steps) -> mergeStepResult(serverStepM, steps));
    }

    /**
     * Stores the day result's data before its success is checked; fetchStepsForDate then ends the
     * chain with an error for a failed result.
     */
    private static void storeStepResult(ServerStep[] serverStepM, NetResult<ServerStep> dayResult) throws Exception {
        serverStepM[0] = dayResult.data;
    }

    private static Observable<NetResult<List<ServerStep>>> fetchStepsForDate(String weekStartDate, String weekEndDate, NetResult<ServerStep> dayResult) throws Exception {
        if (dayResult.isSuccess()) {
            return StepDataApiHelper.Companion.getSteps(weekStartDate, weekEndDate);
        } else {
            String message = "get step data by date failed for " + dayResult.describe();
            return Observable.error(new Exception(message));
        }
    }

    private static Observable<List<ServerStep>> extractStepList(NetResult<List<ServerStep>> scopeResult) throws Exception {
        if (scopeResult.isSuccess()) {
            return Observable.just(scopeResult.data);
        } else {
            String message = "get step data by date scope failed for " + scopeResult.describe();
            return Observable.error(new Exception(message));
        }
    }

    /**
     * Replaces every range entry whose date equals the day result's date with the day result. With
     * no day data, the list is left as returned.
     */
    private static void mergeStepResult(ServerStep[] serverStepM, List<ServerStep> steps) throws Exception {
        if (serverStepM[0] == null) return;
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getDate().equals(serverStepM[0].getDate())) {
                steps.set(i, serverStepM[0]);
            }
        }
    }

    /**
     * startDate and endDate are inherited fields: they are cleared and updateRange is called
     * before they are read. When online, the request goes to the server recovery (by month when
     * period is 3), without the analyticsEnabled check used for single days. When offline, the
     * local range is read.
     */
    public void getStepDetailByPeriod(String deviceId, int period, int week, int year, BaseCallback<StepDetailDomain> callback) {
        startDate = "";
        endDate = "";
        updateRange(period, week, year);
        if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
            LogUtil.saveVerbose("当周、当月、当年的步数详情数据从服务器获取");
            if (period == 3) {
                RecoverDataPresenterCard.recoverStepDetailByMonth(deviceId, startDate, endDate, callback);
            } else {
                RecoverDataPresenterCard.recoverStepDetail(deviceId, startDate, endDate, callback);
            }
        } else {
            loadLocalDetailRange(deviceId, startDate, endDate, period, callback);
        }
    }

    @SuppressLint("CheckResult")
    void loadLocalDetailRange(String deviceId, String startDate, String endDate, int period, BaseCallback<StepDetailDomain> callback) {
        // A null callback returns before any query is made.
        if (callback == null) {
            return;
        }
        // Both range bounds are parsed from compact date strings. An empty result is reported as
        // -1 and a failure as -2.
        StepDetailSourceHelper.queryByRange(deviceId, DateUtil.parseCompactDate(startDate), DateUtil.parseCompactDate(endDate)).subscribe(tOptional -> {
            if (tOptional.isPresent()) {
                callback.onSuccess2(tOptional.get());
            } else {
                callback.onError2(new AGException(-1, "data is null"));
            }
        }, throwable -> callback.onError2(new AGException(-2, "loadLocalDetailRange" + throwable.getMessage(), "error msg:" + throwable.getMessage())));
    }

}
