/*
 * Builds the sleep detail shown for one day on one device, and also loads week, month and year
 * sleep summaries. For a past day, when the network is up and analytics is enabled, it first saves
 * the previous day's heart rate and the day's sleep from the server into the local database. It
 * then reads from local storage in every case. The local path turns the stored sleep record into a
 * SleepDetailVO: stage minutes and percentages, a start time counted back from the get-up time,
 * and heart-rate and blood-oxygen series clipped to the sleep ranges. It then attaches one VO per
 * sleep segment, deriving and saving the segments when none are stored. The range summaries depend
 * on startDate and endDate, which updateRange sets before loadLocalSleepDomain reads them.
 */
package com.lanmenix.iot.common.dao;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.homecard.HeartRateApiHelp;
import com.lanmenix.iot.common.api.homecard.SleepApiHelp;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxgenDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepDetailSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepSegmentDataSourceHelper;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSleepSegmentDomain;
import com.lanmenix.iot.common.domain.SleepDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.model.ServerSleep;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ObjectTranslateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.SleepDetailVO;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends DetailPresenterCard, which supplies the startDate and endDate fields and updateRange.
 * Results from the day path and the range path go back through the caller's onSuccess2 or
 * onError2.
 */
public class SleepDetailPresenterCard extends DetailPresenterCard {

    /**
     * Holds the most recent detail built by buildSleepDetail, keyed by the day timestamp passed
     * in. A second build for the same day replaces the earlier entry.
     */
    private Map<Long, SleepDetailVO> sleepDetailCache = new HashMap<>();

    /**
     * Chooses between a local read and a server refresh followed by a local read. The today branch
     * is taken only when the parsed timestamp equals DateUtil.getTodayLong() exactly, so both must
     * use the same day-start form.
     */
    void loadSleepDetailByDate(String deviceId, String originDate, final BaseCallback<SleepDetailVO> callback) {
        final long timestamp = DateUtil.parseCompactDate(originDate);
        if (timestamp == DateUtil.getTodayLong()) {
            loadLocalSleepDetail(timestamp, deviceId, callback);
        } else {
            // Without a network, or with analytics disabled, a past day is read from local storage
            // only and no server request is made.
            if (!NetworkUtil.isNetworkAvailable(LibApp.getContext()) || !BusImpl.analyticsEnabled) {
                loadLocalSleepDetail(timestamp, deviceId, callback);
                return;
            }
            // A past day with network access is refreshed from the server first; MyCallBack then
            // calls loadLocalSleepDetail when that refresh finishes.
            loadPreviousDaySleep(timestamp, deviceId, callback);
        }
    }

    /**
     * Reads the day's sleep record and builds its detail with buildSleepDetail. When the record
     * exists it adds the per-segment details, then delivers the result on the main thread. A
     * missing record gives onError2 and no segment lookup.
     */
    private void loadLocalSleepDetail(final long timestamp, String deviceId, final BaseCallback<SleepDetailVO> callback) {
        SleepDataSourceHelper.getByDateAndDevice(timestamp, deviceId)
                .concatMap(new Function<Optional<HealthSleepDomain>, ObservableSource<Optional<SleepDetailVO>>>() {
                    @Override
                    public ObservableSource<Optional<SleepDetailVO>> apply(@NonNull Optional<HealthSleepDomain>
                                                                                   sleepDomainOptional) throws Exception {
                        // buildSleepDetail runs inside this operator, so the heart-rate and
                        // blood-oxygen database lookups and the cache write all happen during the
                        // stream.
                        if (sleepDomainOptional.isPresent()) {
                            HealthSleepDomain sleepDomain = sleepDomainOptional.get();
                            SleepDetailVO detailVO = buildSleepDetail(timestamp, deviceId, sleepDomain);
                            return Observable.just(Optional.of(detailVO));
                        }

                        return Observable.just(Optional.<SleepDetailVO>empty());
                    }
                }).concatMap(new Function<Optional<SleepDetailVO>, ObservableSource<Optional<SleepDetailVO>>>() {
            @Override
            public ObservableSource<Optional<SleepDetailVO>> apply(final Optional<SleepDetailVO>
                                                                           sleepDetailVOOptional) throws Exception {
                // Segments are loaded only when a day record was found. Their VO list is set on
                // the same detail object, and the same Optional is passed on.
                if (sleepDetailVOOptional.isPresent()) {
                    return loadSegmentDetails(timestamp, deviceId).map(new Function<List<SleepDetailVO>,
                            Optional<SleepDetailVO>>() {
                        @Override
                        public Optional<SleepDetailVO> apply(@NonNull List<SleepDetailVO> sleepDetailVOS) throws Exception {
                            sleepDetailVOOptional.get().setDaySleepSegmentDetailList(sleepDetailVOS);
                            return sleepDetailVOOptional;
                        }
                    });
                }

                return Observable.just(sleepDetailVOOptional);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Optional<SleepDetailVO>>() {
                    @Override
                    public void accept(@NonNull Optional<SleepDetailVO> vo) throws Exception {
                        if (vo.isPresent()) {
                            LogUtil.debug("getDhSleepDetailFromLocal result --> " + vo, LogPath.logDir);
                            callback.onSuccess2(vo.get());
                        } else {
                            // An empty result becomes AGException code -1 with the message 暂无数据
                            // ("no data yet").
                            callback.onError2(new AGException(-1, "暂无数据"));
                        }
                    }
                });
    }

    /**
     * Loads the stored sleep segments for the day, or derives them through loadSleepSegments when
     * none are stored. Each segment is mapped to a SleepDetailVO with toDetailVo, and the input
     * order is kept.
     */
    private Observable<List<SleepDetailVO>> loadSegmentDetails(long timestamp, String deviceId) {
        // Starting from just(1) means the segment query is issued only when the chain is
        // subscribed, as one step of the outer concatMap.
        return Observable.just(1).concatMap(new Function<Integer, ObservableSource<List<HealthSleepSegmentDomain>>>() {
            @Override
            public ObservableSource<List<HealthSleepSegmentDomain>> apply(@NonNull Integer o) throws Exception {
                return SleepSegmentDataSourceHelper.queryAll(timestamp, deviceId);
            }
        }).concatMap(new Function<List<HealthSleepSegmentDomain>, ObservableSource<List<HealthSleepSegmentDomain>>>() {
            @Override
            public ObservableSource<List<HealthSleepSegmentDomain>> apply(@NonNull List<HealthSleepSegmentDomain>
                                                                                  segmentDomains) throws Exception {
                // An empty stored list starts a fresh split of the day's sleep record; the split
                // segments are also saved, so later calls find them stored.
                if (segmentDomains.isEmpty()) {
                    return loadSleepSegments(timestamp, deviceId);
                }

                return Observable.just(segmentDomains);
            }
        }).observeOn(Schedulers.computation())
                .map(new Function<List<HealthSleepSegmentDomain>, List<SleepDetailVO>>() {
                    @Override
                    public List<SleepDetailVO> apply(@NonNull List<HealthSleepSegmentDomain> healthSleepSegmentDomains) throws Exception {
                        List<SleepDetailVO> detailVOList = new ArrayList<>();
                        for (HealthSleepSegmentDomain segmentDomain : healthSleepSegmentDomains) {
                            SleepDetailVO vo = toDetailVo(segmentDomain);
                            detailVOList.add(vo);
                        }
                        return detailVOList;
                    }
                });
    }

    /**
     * Reads the day's sleep record on the io scheduler and splits it into segments on computation
     * with SleepDataProcessHelper.convertToMultiSegment. It saves the segments back on io and then
     * emits the same list.
     */
    private Observable<List<HealthSleepSegmentDomain>> loadSleepSegments(final long timestamp, final String deviceId) {
        return Observable.just(1).observeOn(Schedulers.io())
                .concatMap(new Function<Integer, ObservableSource<Optional<HealthSleepDomain>>>() {
                    @Override
                    public ObservableSource<Optional<HealthSleepDomain>> apply(@NonNull Integer integer) throws Exception {
                        return SleepDataSourceHelper.getByDateAndDevice(timestamp, deviceId);
                    }
                }).observeOn(Schedulers.computation())
                .concatMap(new Function<Optional<HealthSleepDomain>, ObservableSource<List<HealthSleepSegmentDomain>>>() {
                    @Override
                    public ObservableSource<List<HealthSleepSegmentDomain>> apply(@NonNull Optional<HealthSleepDomain> healthSleepDomainOptional) throws Exception {
                        if (healthSleepDomainOptional.isPresent()) {
                            List<HealthSleepSegmentDomain> segmentDomains = SleepDataProcessHelper.convertToMultiSegment(healthSleepDomainOptional.get());
                            return Observable.just(segmentDomains);
                        }
                        // A missing day record yields an empty list. That list still passes
                        // through saveSegments before it is emitted.
                        return Observable.just(Collections.<HealthSleepSegmentDomain>emptyList());
                    }
                }).observeOn(Schedulers.io())
                .concatMap(new Function<List<HealthSleepSegmentDomain>, ObservableSource<List<HealthSleepSegmentDomain>>>() {
                    @Override
                    public ObservableSource<List<HealthSleepSegmentDomain>> apply(@NonNull final List<HealthSleepSegmentDomain>
                                                                                          segmentDomains) throws Exception {
                        // The Boolean from saveSegments is ignored, so the segments are emitted
                        // whether the save reports true or false.
                        return SleepSegmentDataSourceHelper.saveSegments(segmentDomains).map(new Function<Boolean, List<HealthSleepSegmentDomain>>() {
                            @Override
                            public List<HealthSleepSegmentDomain> apply(@NonNull Boolean aBoolean) throws Exception {
                                return segmentDomains;
                            }
                        });
                    }
                });
    }

    /**
     * Maps one stored segment to a view object. Unlike buildSleepDetail, it copies the stage
     * ratios as stored rather than computing them, adds no heart-rate or blood-oxygen series, and
     * does not touch the cache.
     */
    private SleepDetailVO toDetailVo(HealthSleepSegmentDomain segmentDomain) {
        SleepDetailVO detailVO = new SleepDetailVO();
        // Get-up time is zero-padded to HH:mm. For example, hour 7 and minute 5 give "07:05".
        detailVO.setGetUpTime(StringUtil.format("%02d", segmentDomain.getSleepEndedTimeH()) + ":" + StringUtil.format
                ("%02d", segmentDomain.getSleepEndedTimeM()));
        detailVO.setSleepDeep(String.valueOf(segmentDomain.getDeepSleepMinutes()));
        detailVO.setSleepShallow(String.valueOf(segmentDomain.getLightSleepMinutes()));
        detailVO.setSleepEyeMove(String.valueOf(segmentDomain.getEyeSleepMinutes()));
        detailVO.setSleepAwake(String.valueOf(segmentDomain.getAwakeSleepMinutes()));

        detailVO.setSleepDeepPercent(String.valueOf(segmentDomain.getDeeplyRatio()));
        detailVO.setSleepShallowPercent(String.valueOf(segmentDomain.getLightlyRatio()));
        detailVO.setSleepEyeMovePercent(String.valueOf(segmentDomain.getEyeMovementRatio()));
        detailVO.setSleepAwakePercent(String.valueOf(segmentDomain.getAwakeRatio()));

        // The real sleep time falls back to the sum of the deep, light and eye stages and leaves
        // out awake minutes. Deep 90, light 200 and eye 60 give 350 when getSleepMinutes() is 0 or
        // less.
        int realTotalSleepMinutes = segmentDomain.getSleepMinutes() > 0 ? segmentDomain.getSleepMinutes() : segmentDomain
                .getDeepSleepMinutes() + segmentDomain.getLightSleepMinutes() + segmentDomain.getEyeSleepMinutes();

        detailVO.setRealTotalSleepTime(String.valueOf(realTotalSleepMinutes));
        detailVO.setTotalSleepTime(String.valueOf(segmentDomain.getTotalMinutes()));

        // Items are parsed from the segment's JSON string into an ordered list of
        // HealthSleepItemBean; each item has a status and an offset in minutes.
        Gson gson = new Gson();
        List<HealthSleepItemBean> items =
                gson.fromJson(segmentDomain.getItems(), new TypeToken<List<HealthSleepItemBean>>() {
                }.getType());
        int totalOffset;
        detailVO.setItems(items);
        // When the segment reports awake time but a zero awake count, the count is rebuilt from
        // the items whose sleep status is 1. The result is written back to the domain, so
        // setAwakeCount below and any later reader see the recount.
        if (((segmentDomain.getAwakeRatio() > 0) || (segmentDomain.getAwakeSleepMinutes() > 0)) && (segmentDomain
                .getAwakeCount() == 0)) {
            int awakeCount = 0;
            for (HealthSleepItemBean item : items) {
                if (item.getSleepStatus() == 1) awakeCount++;
            }
            segmentDomain.setAwakeCount(awakeCount);
        }

        // The span covered by the items is the total minutes plus the minutes of status-5 items.
        // For example, 420 total minutes with one 30-minute status-5 item gives 450.
        totalOffset = segmentDomain.getTotalMinutes() + totalAwakeOffset(items);
        detailVO.setSleepTotalOffsetTime(totalOffset);

        //判断是否存在跨天
        boolean overyDay = false;
        // The start minute is found by counting back from the end minute, wrapping past midnight
        // if needed. For example, an end at 07:30 is 450; with a span of 480, 450 < 480, so
        // overyDay is set and the start is 450 + 1440 - 480 = 1410, or 23:30 on the day before.
        int minute = segmentDomain.getSleepEndedTimeH() * 60 + segmentDomain.getSleepEndedTimeM();
        if (minute < totalOffset) {
            overyDay = true;
            minute = minute + 24 * 60;
            minute = minute - totalOffset;
        } else {
            minute = minute - totalOffset;
        }
        // Splits the start minute into hour and minute. 1410 gives 23 and 30, which are formatted
        // as "23:30".
        int hour = minute / 60;
        int m = minute % 60;
        LogUtil.saveVerbose("开始时间:" + hour + ":" + m);
        detailVO.setSleepTime(StringUtil.format("%02d", hour) + ":" + StringUtil.format("%02d", m));
        detailVO.setOveryDay(overyDay);
        LogUtil.saveVerbose(detailVO.toString());
        detailVO.setSleepQualityScore(segmentDomain.getSleepQuality());
        detailVO.setAwakeCount(segmentDomain.getAwakeCount());
        return detailVO;
    }


    /**
     * Builds the full day detail from the stored sleep record: stage minutes, rounded percentages,
     * the start time, heart-rate and blood-oxygen series, quality score and awake count. The
     * result is also stored in sleepDetailCache under timestamp.
     */
    public SleepDetailVO buildSleepDetail(long timestamp, String deviceId, HealthSleepDomain sleepDomain) {
        SleepDetailVO detailVO = new SleepDetailVO();
        detailVO.setGetUpTime(StringUtil.format("%02d", sleepDomain.getSleepEndedTimeH()) + ":" + StringUtil.format("%02d", sleepDomain
                .getSleepEndedTimeM()));
        detailVO.setSleepDeep(String.valueOf(sleepDomain.getDeepSleepMinutes()));
        detailVO.setSleepShallow(String.valueOf(sleepDomain.getLightSleepMinutes()));
        detailVO.setSleepEyeMove(String.valueOf(sleepDomain.getEyeSleepMinutes()));
        detailVO.setSleepAwake(String.valueOf(sleepDomain.getAwakeSleepMinutes()));
        // Percentages are rounded shares of getTotalMinutes(). For example, 90 deep minutes of 480
        // gives 90 * 100 / 480 = 18.75, which rounds to "19". Because each share is rounded on its
        // own, the four may not add up to 100.
        if (sleepDomain.getTotalMinutes() != 0) {
            detailVO.setSleepDeepPercent(String.valueOf(Math.round(sleepDomain.getDeepSleepMinutes() * 100F / sleepDomain
                    .getTotalMinutes())));
            detailVO.setSleepShallowPercent(String.valueOf(Math.round(sleepDomain.getLightSleepMinutes() * 100F /
                    sleepDomain.getTotalMinutes())));
            detailVO.setSleepEyeMovePercent(String.valueOf(Math.round(sleepDomain.getEyeSleepMinutes() * 100F / sleepDomain
                    .getTotalMinutes())));
            detailVO.setSleepAwakePercent(String.valueOf(Math.round(sleepDomain.getAwakeSleepMinutes() * 100F / sleepDomain
                    .getTotalMinutes())));
        } else {
            // A zero total would divide by zero, so every percentage is set to "0" instead.
            detailVO.setSleepDeepPercent(String.valueOf(0));
            detailVO.setSleepShallowPercent(String.valueOf(0));
            detailVO.setSleepEyeMovePercent(String.valueOf(0));
            detailVO.setSleepAwakePercent(String.valueOf(0));
        }

        int realTotalSleepMinutes = sleepDomain.getSleepMinutes() > 0 ? sleepDomain.getSleepMinutes() : sleepDomain
                .getDeepSleepMinutes() + sleepDomain.getLightSleepMinutes() + sleepDomain.getEyeSleepMinutes();

        detailVO.setRealTotalSleepTime(String.valueOf(realTotalSleepMinutes));
        detailVO.setTotalSleepTime(String.valueOf(sleepDomain.getTotalMinutes()));

        Gson gson = new Gson();
        List<HealthSleepItemBean> items =
                gson.fromJson(sleepDomain.getItems(), new TypeToken<List<HealthSleepItemBean>>() {
                }.getType());
        int totalOffset;

        //赋值
        detailVO.setItems(items);

        if (((sleepDomain.getAwakeRatio() > 0) || (sleepDomain.getAwakeSleepMinutes() > 0)) && (sleepDomain
                .getAwakeCount() == 0)) {
            int awakeCount = 0;
            for (HealthSleepItemBean item : items) {
                if (item.getSleepStatus() == 1) awakeCount++;
            }
            sleepDomain.setAwakeCount(awakeCount);
        }

        // Same span as in toDetailVo: total minutes plus the status-5 offsets from
        // totalAwakeOffset.
        totalOffset = sleepDomain.getTotalMinutes() + totalAwakeOffset(items);
        detailVO.setSleepTotalOffsetTime(totalOffset);

        //判断是否存在跨天
        boolean overyDay = false;
        // Without a wrap, the start stays on the same day. For example, an end at 14:00 is 840;
        // with a span of 90, the start is 750, or 12:30, and overyDay stays false.
        int minute = sleepDomain.getSleepEndedTimeH() * 60 + sleepDomain.getSleepEndedTimeM();
        if (minute < totalOffset) {
            overyDay = true;
            minute = minute + 24 * 60;
            minute = minute - totalOffset;
        } else {
            minute = minute - totalOffset;
        }
        int hour = minute / 60;
        int m = minute % 60;
        LogUtil.saveVerbose("开始时间:" + hour + ":" + m);
        detailVO.setSleepTime(StringUtil.format("%02d", hour) + ":" + StringUtil.format("%02d", m));

        // minute is the start minute computed above. The heart-rate and blood-oxygen builders use
        // it only when overyDay is true, to pick readings after that minute on the previous day.
        List<HealthHeartRateItemBean> heartRateItemBeans = buildHeartRateItems(sleepDomain, items, minute, overyDay, deviceId);
        detailVO.setHeartRateItems(heartRateItemBeans);

        List<BloodOxgenItem> bloodOxgenItems = buildBloodOxygenItems(sleepDomain, items, minute, overyDay, deviceId);
        detailVO.setBloodOxygenItemList(bloodOxgenItems);


        detailVO.setOveryDay(overyDay);

        LogUtil.saveVerbose(detailVO.toString());
        // The cache holds this same object, so the quality score, awake count and respiratory
        // quality set after this line also appear in the cached entry.
        sleepDetailCache.put(timestamp, detailVO);
        detailVO.setSleepQualityScore(sleepDomain.getSleepQuality());
        detailVO.setAwakeCount(sleepDomain.getAwakeCount());
        detailVO.setSleepRespiratoryQuality(sleepDomain.getSleepRespiratoryQuality());
        return detailVO;
    }

    /**
     * Sums the offset minutes of items whose sleepStatus is 5; a null or empty list gives 0. For
     * example, status-5 items of 20 and 15 minutes give 35.
     */
    public static int totalAwakeOffset(List<HealthSleepItemBean> items) {
        int totalAwakeOffset = 0;
        if (items != null && items.size() >= 1) {
            for (HealthSleepItemBean item : items) {
                if (item.sleepStatus == 5) {
                    totalAwakeOffset += item.getOffsetMinute();
                }
            }
        }
        return totalAwakeOffset;
    }


    /**
     * 构建睡眠期间的血氧数据，跨天时先加入前一天入睡时间之后的数据。
     * 时间片之间的中断处插入血氧值为-1的间隔点。
     */
    private List<BloodOxgenItem> buildBloodOxygenItems(HealthSleepDomain sleepDomain, List<HealthSleepItemBean> items,
                                                       int minute, boolean overyDay, String deviceId) {
        List<BloodOxgenItem> bloodOxgenItems = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, DateUtil.getYearOf(sleepDomain.getDate()));
        calendar.set(Calendar.MONTH, DateUtil.getMonthOf(sleepDomain.getDate()) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, DateUtil.getDayOf(sleepDomain.getDate()));
        // When sleep started the day before, the previous day's readings from the start minute to
        // 23:59 are added first, so the list runs in order across midnight.
        if (overyDay) {
            //前一天的数据
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            long dateTime = DateUtil.dateToLong(calendar.getTime());
            //指定时间后的血氧数据
            List<BloodOxgenItem> nightOxgenItems = loadBloodOxygenItems(dateTime, minute, deviceId);
            bloodOxgenItems.addAll(nightOxgenItems);
            // Moves the calendar back to the record's own day after the previous-day lookup.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The record day's readings are appended after any previous-day readings and are limited
        // to the sleep ranges from computeSleepRanges.
        List<BloodOxgenItem> dayOxgenItems = buildDayBloodOxygenItems(sleepDomain, items);
        bloodOxgenItems.addAll(dayOxgenItems);
        return bloodOxgenItems;
    }

    /**
     * Takes the day's blood-oxygen readings in stored order and keeps those inside each sleep
     * range. It adds a padding point at a range edge when the nearest reading is within 30
     * minutes. Between ranges it inserts a -1 marker to break the line.
     */
    private List<BloodOxgenItem> buildDayBloodOxygenItems(HealthSleepDomain sleepDomain, List<HealthSleepItemBean>
            items) {
        List<BloodOxgenItem> bloodOxgenItems = new ArrayList<>();
        BloodOxgenDomain domain = BloodOxgenDataSourceHelper.findSingle(sleepDomain.getDeviceId(), sleepDomain
                .getDate());
        if (domain == null || TextUtils.isEmpty(domain.getItems())) return bloodOxgenItems;
        List<BloodOxgenItem> allItems = GsonUtil.parseList(domain.getItems(), BloodOxgenItem.class);
        if (allItems.size() <= 0) {
            return bloodOxgenItems;
        }
        // Ranges are minutes of the record day, counted back from the get-up minute.
        List<Pair<Integer, Integer>> pairs = computeSleepRanges(items, sleepDomain.getSleepEndedTimeH() * 60 + sleepDomain.getSleepEndedTimeM());

        // The reading index is not reset between ranges, so each reading is used for at most one
        // range and the readings are assumed to be in time order.
        int index = 0;

        Calendar calendar = Calendar.getInstance();
        for (Pair<Integer, Integer> pair : pairs) {
            boolean firstPoint = true;
            for (; index < allItems.size(); index++) {
                BloodOxgenItem item = allItems.get(index);
                // getUtcTime() is in seconds. The minute of day comes from the device's default
                // time zone, and the date is ignored.
                calendar.setTimeInMillis(item.getUtcTime() * 1000L);
                //当前时间点
                int minute = calendar.get(Calendar.MINUTE) + calendar.get(Calendar.HOUR_OF_DAY) * 60;
                //跳过当前时间片之前的数据
                if (minute < pair.first) {
                    // A reading before the current range start is consumed and never checked
                    // against a later range.
                    continue;
                }
                // The first reading past the range end closes the range. break leaves index
                // unchanged, so that same reading is checked against the next range.
                if (minute > pair.second) {
                    //超出当前时间片：若最后一个数据距时间片终点不超过30分钟，则在终点补一条相同数值的数据
                    if (!bloodOxgenItems.isEmpty() && bloodOxgenItems.get(bloodOxgenItems.size() - 1).getBloodOxygen() != -1) {
                        //需要添加一个终点值
                        BloodOxgenItem tempItem = bloodOxgenItems.get(bloodOxgenItems.size() - 1);
                        calendar.setTimeInMillis(tempItem.getUtcTime() * 1000L);
                        minute = calendar.get(Calendar.MINUTE) + calendar.get(Calendar.HOUR_OF_DAY) * 60;
                        // For example, range (60, 420) with a last kept reading at 06:50 (410):
                        // 420 - 410 = 10 ≤ 30, so a copy of that value is added at 07:00. The
                        // calendar still holds that reading's date and seconds, and only the hour
                        // and minute are changed.
                        if (pair.second - minute <= 30) {
                            BloodOxgenItem delayItem = new BloodOxgenItem();
                            calendar.set(Calendar.HOUR_OF_DAY, pair.second / 60);
                            calendar.set(Calendar.MINUTE, pair.second % 60);
                            delayItem.setUtcTime(calendar.getTimeInMillis() / 1000L);
                            delayItem.setBloodOxygen(tempItem.getBloodOxygen());
                            bloodOxgenItems.add(delayItem);
                        }
                        //添加一个间隔点
                        BloodOxgenItem intervalItem = new BloodOxgenItem();
                        // The marker takes the time of the point just added, so the break adds no
                        // width on a time axis.
                        intervalItem.setUtcTime(bloodOxgenItems.get(bloodOxgenItems.size() - 1).getUtcTime());
                        intervalItem.setBloodOxygen(-1);
                        bloodOxgenItems.add(intervalItem);
                    }
                    break;
                }
                // Only the first reading kept in each range can add a start padding point.
                if (firstPoint) {
                    firstPoint = false;
                    //时间片内第一个数据与起点相差不超过30分钟时，在起点补一条相同数值的数据
                    if (minute - pair.first <= 30) {
                        BloodOxgenItem delayItem = new BloodOxgenItem();
                        calendar.set(Calendar.HOUR_OF_DAY, pair.first / 60);
                        calendar.set(Calendar.MINUTE, pair.first % 60);
                        delayItem.setUtcTime(calendar.getTimeInMillis() / 1000L);
                        delayItem.setBloodOxygen(item.getBloodOxygen());
                        bloodOxgenItems.add(delayItem);
                    }
                }
                bloodOxgenItems.add(item);
            }
        }
        return bloodOxgenItems;
    }

    /**
     * Returns the readings of day time whose seconds fall between selectMinute of that day and
     * 23:59:00, inclusive. It adds one padding point at the window start when the first kept
     * reading is less than 30 whole minutes after it.
     */
    private List<BloodOxgenItem> loadBloodOxygenItems(long time, int selectMinute, String deviceId) {
        List<BloodOxgenItem> bloodOxgenItems = new ArrayList<>();
        BloodOxgenDomain domain = BloodOxgenDataSourceHelper.findSingle(deviceId, time);
        if (domain == null || TextUtils.isEmpty(domain.getItems())) return bloodOxgenItems;
        List<BloodOxgenItem> allItems = GsonUtil.parseList(domain.getItems(), BloodOxgenItem.class);
        if (allItems.size() <= 0) {
            return bloodOxgenItems;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.toDate(time));
        //设置开始的时间
        calendar.set(Calendar.HOUR_OF_DAY, selectMinute / 60);
        calendar.set(Calendar.MINUTE, selectMinute % 60);
        // Zeroing the seconds and milliseconds makes startTime land on the exact minute. The end
        // time reuses these zeroed fields, so it is 23:59:00 and a reading in the last minute
        // after 23:59:00 is left out.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //指定时间的开始时间（秒）
        int startTime = (int) (calendar.getTimeInMillis() / 1000L);

        //设置日期的结束范围
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        //指定时间的结束时间戳（秒）

        int endTime = (int) (calendar.getTimeInMillis() / 1000L);
        boolean firstPoint = true;
        for (BloodOxgenItem item : allItems) {
            if (item.getUtcTime() < startTime || item.getUtcTime() > endTime) {
                continue;
            }
            if (!firstPoint) {
                bloodOxgenItems.add(item);
            } else {
                //第一个数据与开始时间相差小于30分钟时，在开始时间补一条相同数值的数据
                if (item.getUtcTime() != startTime && (item.getUtcTime() - startTime) / 60 < 30) {
                    BloodOxgenItem delayItem = new BloodOxgenItem();
                    delayItem.setUtcTime(startTime);
                    delayItem.setBloodOxygen(item.getBloodOxygen());
                    bloodOxgenItems.add(delayItem);
                }
                bloodOxgenItems.add(item);
                firstPoint = false;
            }
        }
        return bloodOxgenItems;
    }

    /**
     * Joins the previous day's night heart rate, when overyDay is true, with the record day's
     * readings inside the sleep ranges. Both lists use offset minutes, where each point's offset
     * is the gap since the point before it.
     */
    private List<HealthHeartRateItemBean> buildHeartRateItems(HealthSleepDomain sleepDomain, List<HealthSleepItemBean> items,
                                                              int minute, boolean overyDay, String deviceId) {
        List<HealthHeartRateItemBean> heartRateItemBeans = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, DateUtil.getYearOf(sleepDomain.getDate()));
        calendar.set(Calendar.MONTH, DateUtil.getMonthOf(sleepDomain.getDate()) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, DateUtil.getDayOf(sleepDomain.getDate()));

        if (overyDay) {
            //前一天的数据
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            long dateTime = DateUtil.dateToLong(calendar.getTime());
            //指定时间后的心率数据
            List<HealthHeartRateItemBean> nightHrItemList = loadHeartRateItems(dateTime, minute, deviceId);
            heartRateItemBeans.addAll(nightHrItemList);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }


        // loadHeartRateItems ends with a -1 filler that runs to midnight. It is taken off so that
        // its gap can be joined to the first point of the day.
        HealthHeartRateItemBean intervalItem = null;
        if (!heartRateItemBeans.isEmpty() && heartRateItemBeans.get(heartRateItemBeans.size() - 1).getHeartRaveValue() == -1) {
            intervalItem = heartRateItemBeans.remove(heartRateItemBeans.size() - 1);
        }

        List<HealthHeartRateItemBean> dayHrItemList = buildDayHeartRateItems(sleepDomain, items);
        // With no day readings, the night list is returned without its filler.
        if (dayHrItemList.isEmpty()) return heartRateItemBeans;
        // The first day point takes on the filler's gap. For example, if the night ends at minute
        // 1400, the filler is 40; a first day point 35 minutes after midnight becomes offset 75,
        // bridging midnight in one step.
        if (intervalItem != null) {
            HealthHeartRateItemBean rateItemBean = dayHrItemList.get(0);
            rateItemBean.setOffsetMinute(intervalItem.getOffsetMinute() + rateItemBean.getOffsetMinute());
        }
        heartRateItemBeans.addAll(dayHrItemList);

        return heartRateItemBeans;
    }

    /**
     * Clips the day's heart-rate series to the sleep ranges. The stored offsets are gaps between
     * readings, so a running sum gives each reading's minute of day. Every emitted point's offset
     * is rewritten to be the gap since the previous emitted point.
     */
    private List<HealthHeartRateItemBean> buildDayHeartRateItems(HealthSleepDomain sleepDomain, List<HealthSleepItemBean> items) {
        List<HealthHeartRateItemBean> heartRateItemBeans = new ArrayList<>();
        HealthHeartRateDomain heartRateDomain = HeartRateDateSourceHelper.getByDate(sleepDomain.getDate(), sleepDomain
                .getDeviceId(), HeartRateDateSourceHelper.HeartType.DAILY_HEART);
        if (heartRateDomain == null || TextUtils.isEmpty(heartRateDomain.getItems()))
            return heartRateItemBeans;
        List<HealthHeartRateItemBean> allHeartItems = GsonUtil.parseList(heartRateDomain.getItems(), HealthHeartRateItemBean
                .class);
        if (allHeartItems.size() <= 0) {
            return heartRateItemBeans;
        }

        // lastOffsetMinute holds the minutes since the last emitted point, or since midnight
        // before any point is emitted. totalMinute is the current reading's minute of day.
        int lastOffsetMinute = 0;
        int totalMinute = 0;
        // The index carries over between ranges, as in the blood-oxygen version, so the readings
        // are taken in order and shared by all ranges.
        int index = 0;
        List<Pair<Integer, Integer>> pairs = computeSleepRanges(items, sleepDomain.getSleepEndedTimeH() * 60 + sleepDomain.getSleepEndedTimeM());
        for (Pair<Integer, Integer> pair : pairs) {
            boolean firstPoint = true;
            for (; index < allHeartItems.size(); index++) {
                HealthHeartRateItemBean item = allHeartItems.get(index);
                // A reading with a negative offset is dropped without changing either running
                // total.
                if (item.getOffsetMinute() < 0) {
                    continue;
                }

                totalMinute += item.getOffsetMinute();

                // A reading before the range start adds its gap to lastOffsetMinute, so the next
                // emitted point measures its offset from the last emitted point.
                if (totalMinute < pair.first) {
                    lastOffsetMinute += item.getOffsetMinute();
                    continue;
                }

                if (totalMinute > pair.second) {
                    // interval is the previous reading's minute and tmpInterval is its distance to
                    // the range end. For example, a range ends at 350, the previous reading sits
                    // at 340 and this one has offset 20. totalMinute is 360, interval 340 and
                    // tmpInterval 10, so a copy of the last value is added 10 minutes on, at 350,
                    // and lastOffsetMinute becomes 360 - 350 = 10.
                    int interval = totalMinute - item.getOffsetMinute();
                    final int tmpInterval = pair.second - interval;
                    // The end copy is added only when this range already emitted a point, because
                    // it reads the value of the last emitted point.
                    if (!firstPoint && tmpInterval <= 30) {
                        //间隔后续的数据需要重新计算
                        HealthHeartRateItemBean itemBean = new HealthHeartRateItemBean();
                        itemBean.setOffsetMinute(tmpInterval);
                        HealthHeartRateItemBean healthHeartRateItemBean = heartRateItemBeans.get(heartRateItemBeans
                                .size() - 1);
                        itemBean.setHeartRaveValue(healthHeartRateItemBean.getHeartRaveValue());
                        heartRateItemBeans.add(itemBean);
                        lastOffsetMinute = totalMinute - pair.second;
                    } else {
                        //间隔为下一个值的
                        lastOffsetMinute = firstPoint ? lastOffsetMinute + item.getOffsetMinute() : item.getOffsetMinute();
                    }
                    if (!heartRateItemBeans.isEmpty()) {
                        HealthHeartRateItemBean intervalItem = new HealthHeartRateItemBean();
                        // The -1 marker has offset 0, so it breaks the line without moving the
                        // timeline. It is added only when some point was already emitted.
                        intervalItem.setOffsetMinute(0);
                        intervalItem.setHeartRaveValue(-1);
                        heartRateItemBeans.add(intervalItem);
                    }
                    // This point is tested again against the next range, so its minutes are taken
                    // back; in the example lastOffsetMinute ends at -10, from that copy to 350.
                    totalMinute -= item.getOffsetMinute();
                    lastOffsetMinute -= item.getOffsetMinute();
                    break;
                }

                if (firstPoint) {
                    //表示跳过了数据
                    int nextInterval = totalMinute - pair.first;
                    if (nextInterval <= 30) {
                        HealthHeartRateItemBean itemBean = new HealthHeartRateItemBean();
                        // The copy's offset is the gap from the last emitted point to the range
                        // start. For example, a copy at 350 with lastOffsetMinute -10 is followed
                        // by the reading at 360 being retried: 360 < 400 raises lastOffsetMinute
                        // to 10. A reading at 410 with offset 50 and range start 400 gives
                        // nextInterval 10, a copy offset of 50 + 10 - 10 = 50 (so it lands at
                        // 400), and the reading gets offset 10.
                        itemBean.setOffsetMinute(item.getOffsetMinute() + lastOffsetMinute - nextInterval);
                        itemBean.setHeartRaveValue(item.getHeartRaveValue());
                        heartRateItemBeans.add(itemBean);
                        item.setOffsetMinute(nextInterval);
                        heartRateItemBeans.add(item);
                    } else {
                        // Over 30 minutes past the range start, no copy is added, and the
                        // reading's offset grows to span the whole gap from the last emitted
                        // point.
                        item.setOffsetMinute(item.getOffsetMinute() + lastOffsetMinute);
                        heartRateItemBeans.add(item);
                    }
                    firstPoint = false;
                } else {
                    heartRateItemBeans.add(item);
                }
            }
        }
        return heartRateItemBeans;
    }

    /**
     * Returns the heart-rate readings of day time at or after selectMinute. The first one is
     * re-based so that the offsets start from midnight, and the list ends with a -1 filler up to
     * 24:00 when the readings stop before then.
     */
    private List<HealthHeartRateItemBean> loadHeartRateItems(long time, int selectMinute, String deviceId) {
        List<HealthHeartRateItemBean> heartRateItemBeans = new ArrayList<>();
        HealthHeartRateDomain heartRateDomain = HeartRateDateSourceHelper.getByDate(time, deviceId, HeartRateDateSourceHelper.HeartType.DAILY_HEART);
        if (heartRateDomain == null || TextUtils.isEmpty(heartRateDomain.getItems())) return heartRateItemBeans;
        List<HealthHeartRateItemBean> allHeartItems = GsonUtil.parseList(heartRateDomain.getItems(), HealthHeartRateItemBean.class);
        if (allHeartItems.size() <= 0) {
            return heartRateItemBeans;
        }
        int lastOffsetMinute = 0;
        boolean firstPoint = true;
        for (HealthHeartRateItemBean item : allHeartItems) {
            if (item.getOffsetMinute() < 0) {
                continue;
            }

            // lastOffsetMinute is the running minute of day of the current reading and includes
            // every reading skipped before selectMinute.
            lastOffsetMinute += item.getOffsetMinute();
            if (lastOffsetMinute < selectMinute) {
                continue;
            }

            if (!firstPoint) {
                heartRateItemBeans.add(item);
            } else {
                //表示有跳过的数据
                if (lastOffsetMinute == selectMinute || lastOffsetMinute - selectMinute >= 30) {
                    item.setOffsetMinute(lastOffsetMinute);
                } else {
                    // For example, with selectMinute 1410 and a first reading at 1420, the
                    // difference is 10. A copy at offset 1410 is added, and the reading becomes
                    // offset 10.
                    int offset = lastOffsetMinute - selectMinute;
                    HealthHeartRateItemBean heartRateItemBean = new HealthHeartRateItemBean();
                    heartRateItemBean.setOffsetMinute(selectMinute);
                    heartRateItemBean.setHeartRaveValue(item.getHeartRaveValue());
                    heartRateItemBeans.add(heartRateItemBean);
                    item.setOffsetMinute(offset);
                }
                heartRateItemBeans.add(item);
                firstPoint = false;
            }
        }

        // For example, readings ending at minute 1420 give a filler of 1440 - 1420 = 20. If no
        // reading reached selectMinute, the filler spans the full 1440 minutes.
        if (lastOffsetMinute < 24 * 60) {
            HealthHeartRateItemBean itemBean = new HealthHeartRateItemBean();
            // 没有数据时间隔为一整天，否则补足到24点
            if (heartRateItemBeans.isEmpty()) {
                itemBean.setOffsetMinute(24 * 60);
            } else {
                itemBean.setOffsetMinute(24 * 60 - lastOffsetMinute);
            }
            itemBean.setHeartRaveValue(-1);
            heartRateItemBeans.add(itemBean);
        }
        return heartRateItemBeans;
    }

    /**
     * 从结束时间往前推算，按间隔(睡眠状态为5)拆分出一天中可用的时间片，
     * 每个时间片为(开始分钟, 结束分钟)，开始时间不小于0。
     *
     * @param items   时间偏移的数组
     * @param endTime 结束时间 分钟表示
     */
    private static List<Pair<Integer, Integer>> computeSleepRanges(List<HealthSleepItemBean> items, int endTime) {
        // Each item is treated as lasting its own offset minutes. Status-5 items are gaps, and the
        // other items are sleep. With no items there are no ranges, so the day heart-rate and
        // oxygen builders emit nothing.
        List<Pair<Integer, Integer>> ranges = new ArrayList<>();
        if (items == null || items.isEmpty()) return ranges;
        int offset = 0;
        int rangeEnd = endTime;
        int rangeStart = 0;
        boolean hasStart = false;
        // Walks backward from the end. For example, items A 60, B 120, gap 30, C 90 with an end of
        // 420 give C → (330, 420), the gap moves the end to 300, and A + B give the range (120,
        // 300). The result is [(120,300), (330,420)].
        for (int i = items.size() - 1; i >= 0; i--) {
            HealthSleepItemBean itemBean = items.get(i);
            // The first sleep item after a gap moves rangeEnd back by the gap minutes gathered so
            // far, including any gaps at the very end of the list.
            if (!hasStart && itemBean.getSleepStatus() != 5) {
                //不是间隔Item
                hasStart = true;
                rangeEnd = rangeEnd - offset;
                offset = itemBean.getOffsetMinute();
                continue;
            }
            // A gap closes the current range. Its start is clamped at 0, so any part of the sleep
            // before midnight is cut off, and the range is inserted at the front to keep the list
            // in time order.
            if (itemBean.getSleepStatus() == 5 && hasStart) {
                //遇到间隔Item
                rangeStart = rangeEnd - offset;
                rangeStart = rangeStart < 0 ? 0 : rangeStart;
                ranges.add(0, Pair.create(rangeStart, rangeEnd));
                hasStart = false;
                offset = itemBean.getOffsetMinute();
                rangeEnd = rangeStart;
                // Once a range reaches midnight, no earlier item can fall in the day, so the walk
                // stops.
                if (rangeEnd == 0) {
                    break;
                }
            } else {
                offset += itemBean.getOffsetMinute();
            }
        }

        // Closes the earliest range when the list does not begin with a gap.
        if (hasStart) {
            rangeStart = rangeEnd - offset;
            rangeStart = rangeStart < 0 ? 0 : rangeStart;
            ranges.add(0, Pair.create(rangeStart, rangeEnd));
        }
        return ranges;
    }

    //从服务器获取前一天的心率和当天的睡眠数据后，再加载本地睡眠详情
    private void loadPreviousDaySleep(final long timestamp, final String deviceId, final BaseCallback<SleepDetailVO>
            callback) {
        // Works out the previous calendar day from timestamp. Its heart rate is fetched first, and
        // then the day's sleep.
        final String originDate = DateUtil.formatCompactDate(timestamp);
        final int year = DateUtil.getYearOf(timestamp);
        final int month = DateUtil.getMonthOf(timestamp);
        final int day = DateUtil.getDayOf(timestamp);
        final Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long time = DateUtil.dateToLong(calendar.getTime());
        final String startTime = DateUtil.formatCompactDate(time);
        //查询前一天数据
        fetchHeartRateFromServer(startTime, originDate, deviceId, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                fetchSleepFromServer(originDate, originDate, deviceId, new MyCallBack(timestamp, deviceId, callback));
            }

            @Override
            public void onError2(AGException e) {
                fetchSleepFromServer(originDate, originDate, deviceId, new MyCallBack(timestamp, deviceId,
                        callback));
            }
        });
    }

    /**
     * Queries the server sleep record for originDate, turns it into a HealthSleepDomain for
     * deviceId and saves it. The callback then receives onSuccess2(null) whether the query, the
     * conversion or the save succeeded or failed.
     */
    private void fetchSleepFromServer(final String originDate, final String date, final String deviceId,
                                      final BaseCallback callback) {
        SleepApiHelp.querySleepByDate(originDate).observeOn(Schedulers.io()).concatMap(new Function<NetResult, ObservableSource<HealthSleepDomain>>() {

            @Override
            public ObservableSource<HealthSleepDomain> apply(@NonNull NetResult netResult) throws Exception {
                // A failed response or a null conversion becomes a stream error, which skips the
                // save and goes to the error consumer.
                if (netResult.isSuccess()) {
                    //数据转换domain
                    HealthSleepDomain correctSleepDomain = ObjectTranslateUtil.toSleepDomain((ServerSleep) netResult
                            .data, deviceId);
                    if (correctSleepDomain != null) {
                        return Observable.just(correctSleepDomain);
                    } else {
                        return Observable.error(new Exception("HealthSleepDomain is null"));
                    }
                } else {
                    return Observable.error(new Exception(netResult.describe()));
                }
            }
        }).observeOn(Schedulers.io()).concatMap(new Function<HealthSleepDomain, ObservableSource<Observable<Boolean>>>() {
            @Override
            public ObservableSource<Observable<Boolean>> apply(@NonNull HealthSleepDomain healthSleepDomain) throws Exception {
                // The saved Boolean is wrapped in an Observable only to pass through concatMap;
                // the subscriber ignores its value.
                return SleepDataSourceHelper.saveDomain(healthSleepDomain).observeOn(Schedulers.io())
                        .map(new Function<Boolean, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                                return Observable.just(aBoolean);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Observable<Boolean>>() {
                    @Override
                    public void accept(@NonNull Observable<Boolean> booleanObservable) throws Exception {
                        if (callback != null) {
                            callback.onSuccess2(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onSuccess2(null);
                        }
                    }
                });
    }

    /**
     * Fetches the heart rate for originDate, saves it for deviceId and reports the ServerHr
     * wrapped in an Observable. A failed response or any stream error reaches onError2 as code -1
     * with the throwable's message.
     */
    private void fetchHeartRateFromServer(final String originDate, final String date,
                                          final String deviceId, final BaseCallback callback) {
        HeartRateApiHelp.queryHeartRateByDate(originDate)
                .observeOn(Schedulers.io())
                .concatMap(new Function<NetResult, ObservableSource<Observable<ServerHr>>>() {
                    @Override
                    public ObservableSource<Observable<ServerHr>> apply(@NonNull final NetResult netResult) throws Exception {
                        if (netResult.isSuccess()) {
                            LogUtil.debug("findHeartRate--->Success:" + netResult.data, LogPath.homeCardDir);
                        } else {
                            LogUtil.debug("findHeartRate--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);
                            // A failed status ends the stream here, so nothing is saved.
                            return Observable.error(new Exception(netResult.describe()));
                        }
                        //保存到本地数据库
                        return HeartRateDateSourceHelper.save(ObjectTranslateUtil.toHeartRateDomain((ServerHr) netResult.data,
                                deviceId)).observeOn(Schedulers.io())
                                .map(new Function<Boolean, Observable<ServerHr>>() {
                                    @Override
                                    public Observable<ServerHr> apply(@NonNull Boolean aBoolean) throws Exception {
                                        return Observable.just(((ServerHr) netResult.data));
                                    }
                                });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Observable<ServerHr>>() {
                    @Override
                    public void accept(@NonNull Observable<ServerHr> serverHrObservable) throws Exception {
                        if (callback != null) {
                            callback.onSuccess2(serverHrObservable);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (callback != null) {
                            // The message may be null when the throwable has none.
                            callback.onError2(new AGException(-1, throwable.getMessage()));
                        }
                    }
                });
    }

    /**
     * Keeps the timestamp, device and caller callback, so the local detail load can run after the
     * server sleep refresh completes.
     */
    class MyCallBack implements BaseCallback {
        BaseCallback<SleepDetailVO> callback;
        String deviceId;
        public long timestamp;


        public MyCallBack(long timestamp, String deviceId, BaseCallback<SleepDetailVO> callback) {
            this.timestamp = timestamp;
            this.callback = callback;
            this.deviceId = deviceId;
        }

        @Override
        public void onSuccess2(Object o) {
            // Ignores the argument and always reloads from the local database, which now holds any
            // freshly saved record.
            loadLocalSleepDetail(timestamp, deviceId, callback);
        }

        @Override
        public void onError2(AGException e) {

        }
    }

    /**
     * Loads a range summary. type, currentYear and currentMonth set the date range through
     * updateRange; the server path is used when the network is available and the local range query
     * otherwise.
     */
    public void loadSleepDetailByType(String deviceId, int type, int currentYear, int currentMonth, final BaseCallback<SleepDetailDomain> callback) {
        // Clears the previous range so that updateRange computes it fresh from type, year and
        // month.
        startDate = "";
        endDate = "";
        updateRange(type, currentYear, currentMonth);
        // The range is still updated when callback is null; only the loading is skipped.
        if (callback == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
            LogUtil.saveVerbose("当周、当月、当年的睡眠详情数据从服务器获取");
            // Type 3 uses the by-month server recovery; every other type uses recoverSleepDetail
            // over the same start and end dates.
            if (type == 3) {
                RecoverDataPresenterCard.recoverSleepDetailByMonth(deviceId, startDate, endDate, callback);
            } else {
                RecoverDataPresenterCard.recoverSleepDetail(deviceId, startDate, endDate, callback);
            }
        } else {
            loadLocalSleepDomain(deviceId, callback);
        }
    }

    /**
     * Reads the stored summary for deviceId between the current startDate and endDate, so
     * updateRange must have run first. A missing summary gives AGException code -10.
     */
    void loadLocalSleepDomain(String deviceId, final BaseCallback<SleepDetailDomain> callback) {
        SleepDetailSourceHelper.getByDeviceAndRange(deviceId, DateUtil.parseCompactDate(startDate),
                DateUtil.parseCompactDate(endDate)).subscribe(new Consumer<Optional<SleepDetailDomain>>() {
            @Override
            public void accept(@NonNull Optional<SleepDetailDomain> sleepDetailDomainOptional) throws Exception {
                if (callback != null) {
                    if (sleepDetailDomainOptional.isPresent()) {
                        callback.onSuccess2(sleepDetailDomainOptional.get());
                    } else {
                        callback.onError2(new AGException(-10));
                    }
                }
            }
        });
    }
}
