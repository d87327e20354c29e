/*
 * Produces step detail for one day or for a range of days. When offline it reads from the local
 * DongHaDao store. Otherwise it pulls records from AngleFitSdk, saves them locally and then
 * answers from the local store. Each server path ends in the matching local read, whether the
 * server succeeds, returns nothing or fails, so callers are answered from stored data rather than
 * the raw server reply. The single-day path builds a StepDetailVO with a 96-slot detail list and
 * seven effective-step totals for the week around the day. Overlapping requests share two fields:
 * each public entry sets curDate, and each single-day local build rebuilds weekDates.
 */
package com.prinono.app.comm.lib.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.app.comm.lib.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.prinono.app.comm.lib.http.AGException;
import com.prinono.app.comm.lib.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitSdk;
import com.prinono.app.comm.lib.log.DebugLog;
import com.lanmenix.iot.common.model.StepBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SharePreferenceUtils;
import com.prinono.app.comm.lib.utils.Util;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.vo.StepDetailVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StepDetailPresenterCard {
    /**
     * Results of single-day builds, keyed by the requested day as a long and written at the end of
     * each local build.
     */
    private Map<Long, StepDetailVO> cache = new HashMap<>();
    /**
     * Day of the latest public request; getDhStepDetailFromServer derives the week start from it,
     * so it must be set before that method runs.
     */
    private Date curDate;
    /**
     * Seven consecutive day values for the week being built, cleared and refilled inside each
     * single-day background task.
     */
    ArrayList<Long> weekDates = new ArrayList<>();

    StepDetailPresenterCard() {
    }

    /**
     * Single-day entry: it goes local if the device has no connection or if BusImpl.isNetWork is
     * false, so a connection alone is not enough to reach the server.
     */
    void getDHStepDetail(String date, String deviceId, BaseCallback<StepDetailVO> callback) {
        curDate = DateUtil.getDate(date);
        long day = DateUtil.formatDateToLong(date);
        if (!NetworkUtil.checkNetworkConnect(LibApp.getAppContext()) || !BusImpl.isNetWork) {
            getDhStepDetailFromLocal(day, deviceId, callback);
        } else {
            getDhStepDetailFromServer(day, deviceId, callback);
        }
    }

    /**
     * Range entry: only the connection check decides here, and BusImpl.isNetWork is not consulted;
     * both date strings become long day values the same way.
     */
    void getStepDetail(String date, String endDate, String deviceId, BaseCallback<List<HealthSportDomain>> callback) {
        curDate = DateUtil.getDate(date);
        long day = DateUtil.formatDateToLong(date);
        long endDay = DateUtil.formatDateToLong(endDate);
        if (!NetworkUtil.checkNetworkConnect(LibApp.getAppContext())) {
            getStepDetailFromLocal(day, endDay, deviceId, callback);
        } else {
            getStepDetailFromServer(day, endDay, deviceId, callback);
        }
    }

    /**
     * Parses the items JSON into a map from key index to value array. Malformed JSON yields an
     * empty map. Gson returns null for null or empty input, which is why the caller checks for
     * null.
     */
    private Map<Integer, int[]> sportItem( String items) {
        Map<Integer, int[]> sportItems;
        try {
            Gson gson = new Gson();
            sportItems = gson.fromJson(items, new TypeToken<Map<Integer, int[]>>() {
            }.getType());
        } catch (Exception e) {
            sportItems = new HashMap<>();
        }
        return sportItems;
    }

    private void getDhStepDetailFromLocal(final long date, String deviceId, BaseCallback<StepDetailVO> callback) {
        HealthSportDomain sport = DongHaDao.getInstance().getStepByDate(date, deviceId);
        // Without a stored record for the day, the callback gets error code -1 and no background
        // work starts.
        if (sport == null) {
            DebugLog.i("getStepDataerror: data = " + date);
            callback.error(new AGException(-1, "暂无数据"));
            return;
        }

        AsyncTaskUtil task = new AsyncTaskUtil().setIAsyncTaskCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                // Today as a long, used below so that days after today count zero without a query.
                long d2 = DateUtil.getCurrentYearMonthDay();
                StepDetailVO vo = new StepDetailVO();
                vo.setCalories(sport.getCalories());
                vo.setDistance(sport.getDistances());
                vo.setStepDate(sport.getDate() + "");
                vo.setSteps(sport.getSteps());
                // Fill 96 zeros first so set() below can place a value at any index; item keys
                // must lie in 0 to 95 to fit the list.
                List<Float> steps = new ArrayList<>(96);
                for (int k = 0; k < 96; k++) {
                    steps.add(k, 0f);
                }
                Map<Integer, int[]> sportItems = sportItem(sport.getItems());
                if (sportItems != null) {
                    Set<Integer> keys = sportItems.keySet();
                    for (Integer time : keys){
                        int[] values = sportItems.get(time);
                        // Only the first element of each value array is used; for example items
                        // {"5":[120,3]} puts 120.0 at index 5.
                        steps.set(time,(float)values[0]);
                    }
                }
                vo.setTotalTime(sport.getTotalTime());
                vo.setStepDetail(steps);
                int decrease = 1;
                // The week offset is the negated week index of the requested day, taken from this
                // call's own date rather than the shared curDate field.
                decrease = decrease * -DateHelper.getWeekIndex(DateUtil.getDate(DateUtil.formatToDateStr(date)));
                // Start of the week that contains the requested day, using the stored week-start
                // preference, which defaults to 1.
                Date date1 = WeekUtil.getStartdayThisWeek(decrease, SharePreferenceUtils.getWeekStartIndex("WEEK_START_INDEX", 1));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1);
                weekDates.clear();
                weekDates.add(DateUtil.formatDateToLong(date1));
                // Six more days after the start give seven consecutive days; calendar arithmetic
                // carries over month and year ends.
                for (int i = 1; i < 7; i++) {
                    if (i != 0) {
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        Date dat = calendar.getTime();
                        weekDates.add(DateUtil.formatDateToLong(dat));
                    }
                }
                List<Integer> data = new ArrayList<>(7);
                int stepsCount = 0;
                for (int i = 0; i < weekDates.size(); i++) {
                    // Days after today count 0. For example, if the week starts Monday and today
                    // is Wednesday, it yields totals for Monday to Wednesday and zeros for the
                    // other four days.
                    if (weekDates.get(i) > d2) {
                        stepsCount = 0;
                    }else {
                        HealthSportDomain healthSportDomain = DongHaDao.getInstance().getStepByDate(weekDates.get(i), deviceId);
                        if (healthSportDomain != null) {
                            // Effective steps, not total steps, feed the weekly list.
                            stepsCount = healthSportDomain.getEffectiveSteps();
                        } else {
                            stepsCount = 0;
                        }
                    }
                    data.add(stepsCount);
                }
                vo.setExerciseAmountDataList(data);
                DebugLog.d(vo.toString());
                cache.put(date, vo);
                return vo;
            }

            @Override
            public void onPostExecute(Object o) {
                // Results arrive here only through success; this path reports an error only for
                // the missing record checked above.
                callback.success((StepDetailVO) o);
            }
        });
        task.execute("");
    }

    private void getStepDetailFromLocal(final long date, long endDay, String deviceId, BaseCallback<List<HealthSportDomain>> callback) {
        List<HealthSportDomain> hs = DongHaDao.getInstance().getStepByDate(date, endDay, deviceId);
        callback.success(hs);
    }

    private void getDhStepDetailFromServer(final long date, String deviceId, BaseCallback<StepDetailVO> callback) {
        int year = DateUtil.getYearFromDate(date);
        int month = DateUtil.getMonthFromDate(date);
        int day = DateUtil.getDayFromDate(date);
        int decrease = 1;
        // This reads curDate, set by getDHStepDetail, rather than the date parameter, so the week
        // start follows the latest request.
        decrease = decrease * -DateHelper.getWeekIndex(curDate);
        String curDay = DateUtil.formatToDate(year, month, day);
        // The server receives the single day together with the week from startDay to endDay.
        String startDay = DateUtil.formatDateToStr(WeekUtil.getStartdayThisWeek(decrease, SharePreferenceUtils.getWeekStartIndex("WEEK_START_INDEX", 1)));
        long endDate = DateUtil.getEnddayThisWeek(year, month, day);
        long currentDate = DateUtil.getCurrentYearMonthDay();
        // Clamp the week end to today. If the week ends on Saturday and today is Wednesday, the
        // request goes only up to Wednesday.
        if (endDate > currentDate) {
            endDate = currentDate;
        }
        String endDay = DateUtil.formatToDateStr(endDate);
            AngleFitSdk.getInstance().recoverDetail(deviceId, date, curDay, startDay, endDay, new AngleFitCallback<List<StepBean>>() {
                @Override
                public void success(final List<StepBean> result) {
                    if (result != null && !result.isEmpty()) {
                        AsyncTaskUtil task = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                            @Override
                            public Object doInBackground(String... strings) {
                                for (StepBean bean : result) {
                                    if (bean == null) {
                                        continue;
                                    }
                                    HealthSportDomain healthSportDomain = DongHaDao.getInstance().getStepByDate(DateUtil.formatDateToLong(bean.getDate()), deviceId);
                                    // A local items string that is non-empty and not "{}" replaces
                                    // the server's, keeping detail already stored on the phone.
                                    if (healthSportDomain != null && !TextUtils.isEmpty(healthSportDomain.getItems()) && !"{}".equals(healthSportDomain.getItems())) {
                                        bean.setItems(healthSportDomain.getItems());
                                    }
                                    // For today, the server record is saved only when a local
                                    // record exists with fewer steps; with no local record for
                                    // today nothing is saved. Records for other days are always
                                    // saved as given.
                                    if (bean.getDate().equals(DateUtil.getCurrentFormtDate())) {
                                        if (healthSportDomain != null) {
                                            if (healthSportDomain.getSteps() < bean.getNumSteps()) {
                                                DongHaDao.getInstance().saveHealthSportDomain(Util.from(deviceId, bean));
                                            }
                                        }
                                    } else {
                                        DongHaDao.getInstance().saveHealthSportDomain(Util.from(deviceId, bean));
                                    }
                                }
                                return null;
                            }

                            @Override
                            public void onPostExecute(Object o) {
                                // After merging, the day is rebuilt from the local store, so the
                                // reply also carries the weekly totals.
                                getDhStepDetailFromLocal(date, deviceId, callback);
                            }
                        });
                        task.execute("");
                    } else {
                        // A null or empty server result still answers from local data.
                        getDhStepDetailFromLocal(date, deviceId, callback);
                    }
                }

                @Override
                public void error(AGException e) {
                    DebugLog.d("getStepData" + e.getDescription() + date + "  " + startDay + "  " + endDay);
                    // A server failure is only logged; the reply still comes from the local store.
                    getDhStepDetailFromLocal(date, deviceId, callback);
                }
            });
    }

    /**
     * Range server path: each returned record is written locally with upload set to 1, then the
     * whole range is read back from the local store.
     */
    private void getStepDetailFromServer(final long date, final long endDay, String deviceId, BaseCallback<List<HealthSportDomain>> callback) {
        String startDay = DateUtil.formatToDateStr(date);
        String endDays = DateUtil.formatToDateStr(endDay);

        AngleFitSdk.getInstance().recoverSteps(BusImpl.getInstance().getUserId(), deviceId, startDay, endDays, new AngleFitCallback<List<StepBean>>() {
            @Override
            public void success(final List<StepBean> result) {
                if (result != null && !result.isEmpty()) {
                    AsyncTaskUtil task = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                        @Override
                        public Object doInBackground(String... strings) {
                            // Unlike the single-day path, there is no merge with local items and
                            // no special case for today; each bean is copied field by field.
                            for (StepBean bean : result) {
                                HealthSportDomain domain = new HealthSportDomain();
                                domain.setUserId(BusImpl.getInstance().getUserId());
                                domain.setUpload(1);
                                domain.setSteps(bean.getNumSteps());
                                domain.setDistances(bean.getDistances());
                                domain.setCalories(bean.getCalories());
                                domain.setTotalTime(bean.getTimeOfSeconds());
                                domain.setItems(bean.getItems());
                                domain.setDeviceId(deviceId);
                                domain.setDate(DateUtil.formatDateToLong(bean.getDate()));
                                DongHaDao.getInstance().saveHealthSportDomain(domain);
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Object o) {
                            getStepDetailFromLocal(date, endDay, deviceId, callback);
                        }
                    });
                    task.execute("");
                } else {
                    // A null or empty server result still answers from local data.
                    getStepDetailFromLocal(date, endDay, deviceId, callback);
                }
            }

            @Override
            public void error(AGException e) {
                DebugLog.d("getStepData" + e.getDescription() + date + "  " + startDay + "  " + endDays);
                getStepDetailFromLocal(date, endDay, deviceId, callback);
            }
        });
    }
}
