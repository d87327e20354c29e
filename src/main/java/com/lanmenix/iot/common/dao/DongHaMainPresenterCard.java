/*
 * Builds the home-screen summary (MainDataVO) for one device, and can first refresh local storage
 * from the server. getMainData picks the path. When the network is up and BusImpl.analyticsEnabled
 * is set, a background task starts six independent syncs for today: stress index, blood oxygen,
 * heart rate, sleep, step summary and sport list. Each sync writes to local storage under its own
 * rule and counts down one shared CountDownLatch of six. Once the wait ends, onPostExecute calls
 * getMainDataFromLocal, which chains six local loaders in a fixed order, each filling one part of
 * a single MainDataVO. Every loader falls back to its current VO on error, so one failing store
 * leaves its card unfilled instead of failing the summary.
 */
package com.lanmenix.iot.common.dao;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.homecard.BloodOxygenApiHelp;
import com.lanmenix.iot.common.api.homecard.HeartRateApiHelp;
import com.lanmenix.iot.common.api.homecard.SleepApiHelp;
import com.lanmenix.iot.common.api.homecard.StressIndexApiHelp;
import com.lanmenix.iot.common.api.sport.SportDataApiHelper;
import com.lanmenix.iot.common.api.step.StepDataApiHelper;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxgenDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.SportHistoryListDataSourceHelper;
import com.lanmenix.iot.common.db.data.relax.RelaxDataSourceHelper;
import com.lanmenix.iot.common.db.data.stressindex.StressIndexDataSourceHelper;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.model.HealthSportItemBean;
import com.lanmenix.iot.common.model.ServerBloodoxy;
import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.model.ServerSleep;
import com.lanmenix.iot.common.model.ServerStep;
import com.lanmenix.iot.common.model.ServerStressIndex;
import com.lanmenix.iot.common.model.sport.SportDetailBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.ObjectTranslateUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.vo.BloodOxgenDataVO;
import com.lanmenix.iot.common.vo.HeartDataVO;
import com.lanmenix.iot.common.vo.HeartRateListVo;
import com.lanmenix.iot.common.vo.MainDataVO;
import com.lanmenix.iot.common.vo.RelaxDataVO;
import com.lanmenix.iot.common.vo.SleepDataVO;
import com.lanmenix.iot.common.vo.StepCardDataVO;
import com.lanmenix.iot.common.vo.StressIndexDataVO;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Instances keep only a Gson parser and a fixed blood-oxygen threshold. Sync results live in local
 * storage and load results in each call's own MainDataVO, so one instance can serve repeated
 * getMainData calls.
 */
class DongHaMainPresenterCard {
    /**血氧低于该值不显示*/
    private final int minBloodOxygen=70;

    /**
     * Shared by loadSleepData and loadHeartData to parse the JSON item strings stored on the sleep
     * and heart-rate records.
     */
    Gson gson = new Gson();
    /**
     * Either reads local data directly or refreshes from the server and then reads local data.
     * Both ways end in getMainDataFromLocal, so the callback receives the same MainDataVO shape
     * whether or not a sync ran; mac is the device key for every server conversion and local
     * lookup.
     */
    void getMainData(String mac, BaseCallback<MainDataVO> callback){
        boolean connected = NetworkUtil.isNetworkAvailable(LibApp.getContext());

        // Without a network, or with analytics disabled, the server is never contacted and the
        // local store is read as it stands.
        if (!connected || !BusImpl.analyticsEnabled) {
            getMainDataFromLocal(mac,callback);
        }else{
            // Captured once, so all six server queries ask for the same day string; the local
            // comparisons below call DateUtil.getTodayLong separately each time they run.
            String date = DateUtil.getCurrentDate();
            new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public Object doInBackground(String... params) {
                    // One count per sync pipeline. Each of the six subscriptions below counts down
                    // exactly once, on its success or its error path. Adding or removing a
                    // pipeline without changing this number would make await block forever or
                    // return before every sync has finished.
                    final CountDownLatch latch = new CountDownLatch(6);

                    // Stress sync: a failed response or null data is turned into an error, so the
                    // chain jumps straight to the error handler. A good response is converted into
                    // a domain record plus its parsed item list, and the pair is passed on so the
                    // item count can be compared with local storage.
                    StressIndexApiHelp.queryStressIndexByDate(date).observeOn(Schedulers.io()).concatMap((NetResult<ServerStressIndex> result) -> {
                                if (result.isSuccess()) {
                                    LogUtil.debug("findStressIndex--->Success:" + result.data,LogPath.homeCardDir);
                                } else {
                                    LogUtil.debug("findStressIndex--->Fail:" + result.status + result.describe(),LogPath.homeCardDir);
                                }
                                if (!result.isSuccess() || result.data == null) {
                                    return Observable.error(new Exception("网络请求失败，错误码:" + result.status));
                                }
                                LogUtil.debug("findStressIndex------->网络请求数据成功 onSuccess:"+result.data.toString(),LogPath.logDir);
                                StressIndexDomain stressIndexDomain = ObjectTranslateUtil.toStressIndexDomain(result.data, mac);
                                List<StressIndexItem> serverStressIndex = GsonUtil.jsonToList(stressIndexDomain.getItems(), StressIndexItem[].class);
                                return Observable.just(Pair.create(stressIndexDomain, serverStressIndex));
                            })
                            .observeOn(Schedulers.computation())
                            .concatMap(stressIndexDomainListPair -> StressIndexDataSourceHelper.observeItemsAt(mac, DateUtil.getTodayLong())
                                    .observeOn(Schedulers.computation())
                                    .concatMap((List<StressIndexItem> localItems) -> {
                                        LogUtil.debug("findStressIndex------->获取本地和服务器数据--->本地数据" + localItems + "\n服务器数据：" + stressIndexDomainListPair.second, LogPath.logDir);
                                        // Saves the server record only when it has more items than
                                        // are stored locally for today. For example, 3 local items
                                        // against 5 from the server triggers saveDomain, while 5
                                        // against 5 or 6 against 5 keeps the local data.
                                        if (localItems.size() < stressIndexDomainListPair.second.size()) {
                                            return StressIndexDataSourceHelper.saveDomain(stressIndexDomainListPair.first)
                                                    .observeOn(Schedulers.computation())
                                                    .map(b -> b);
                                        }else{
                                            // Emitting an error is how the no-save case ends the
                                            // chain. It reaches the error handler, which only logs
                                            // and counts down, so it is not a real failure.
                                            return Observable.error(new Exception("本地数据："+localItems.size()+"     服务器数据："+stressIndexDomainListPair.second.size()));
                                        }
                                    }))
                            .subscribe((Boolean b) -> {
                                        // Both outcomes release one latch count; the saved flag is
                                        // not used.
                                        latch.countDown();
                                    },
                                    (Throwable throwable) -> {
                                        LogUtil.debug("findStressIndex------->onFailed:" + throwable.getMessage(),LogPath.logDir);
                                        latch.countDown();
                                    });

                    // Blood-oxygen sync follows the stress rule: convert the response, compare its
                    // item count with today's local items, and save the server record only if it
                    // has more.
                    BloodOxygenApiHelp.queryBloodOxygenByDate(date).observeOn(Schedulers.io()).concatMap((NetResult<ServerBloodoxy> result) -> {
                                if (!result.isSuccess() || result.data == null) {
                                    LogUtil.debug("findBloodOxygen--->Fail:" + result.status + result.describe(),LogPath.homeCardDir);
                                    return Observable.error(new Exception("网络请求失败，错误码:" + result.describe()));
                                }
                                BloodOxgenDomain mBloodOxgenDomain = ObjectTranslateUtil.toBloodOxgenDomain(result.data, mac);
                                List<BloodOxgenItem> navBean = GsonUtil.jsonToList(mBloodOxgenDomain.getItems(), BloodOxgenItem[].class);
                                LogUtil.debug("findBloodOxygen--->Success:" + result.data,LogPath.homeCardDir);
                                return Observable.just(Pair.create(mBloodOxgenDomain,navBean));
                            })
                            .observeOn(Schedulers.computation())
                            .concatMap(bloodOxgenDomainListPair -> BloodOxgenDataSourceHelper.queryItemsByDate(mac, DateUtil.getTodayLong())
                                    .observeOn(Schedulers.computation())
                                    .concatMap(bloodOxgenItems -> {
                                        // Strictly fewer local items is required; equal counts
                                        // keep local data, and the error below merely ends the
                                        // chain.
                                        if(bloodOxgenItems.size()<bloodOxgenDomainListPair.second.size()){
                                            return BloodOxgenDataSourceHelper.save(bloodOxgenDomainListPair.first)
                                                    .observeOn(Schedulers.computation())
                                                    .map(b->b);
                                        }else{
                                            return Observable.error(new Exception("本地数据："+bloodOxgenItems.size()+"     服务器数据："+bloodOxgenDomainListPair.second.size()));
                                        }
                                    }))
                            .subscribe((Boolean b) -> {
                                        latch.countDown();
                                    },
                                    (Throwable throwable) -> {
                                        LogUtil.debug("findBloodOxygen------->onFailed:" + throwable.getMessage(), LogPath.logDir);
                                        latch.countDown();
                                    });
                    // Heart-rate sync: the items are parsed with GsonUtil.parseList only so that
                    // their count can be compared with today's local heart-rate items in the next
                    // step.
                    HeartRateApiHelp.queryHeartRateByDate(date).observeOn(Schedulers.io()).concatMap((NetResult<ServerHr> result) -> {
                                if (result.isSuccess()) {
                                    LogUtil.debug("findHeartRate--->Success:" + result.data,LogPath.homeCardDir);
                                } else {
                                    LogUtil.debug("findHeartRate--->Fail:" + result.status + result.describe(),LogPath.homeCardDir);
                                }
                                if (!result.isSuccess() || result.data == null) {
                                    return Observable.error(new Exception(result.describe()));
                                }
                                HealthHeartRateDomain healthHeartRateDomain = ObjectTranslateUtil.toHeartRateDomain(result.data, mac);
                                List<HealthHeartRateItemBean> healthHeartRateItemBeans = GsonUtil.parseList(healthHeartRateDomain.getItems(), HealthHeartRateItemBean.class);
                                return Observable.just(Pair.create(healthHeartRateDomain, healthHeartRateItemBeans));
                            }).observeOn(Schedulers.computation())
                            .concatMap(pair -> HeartRateDateSourceHelper.getItemsByDate(DateUtil.getTodayLong(), mac)
                                    .observeOn(Schedulers.computation())
                                    .concatMap(healthHeartRateItemBeans -> {
                                        // Same more-items-than-local rule as the other syncs. With
                                        // 10 local items and 12 from the server the record is
                                        // saved; with 12 and 12 the else branch ends the chain
                                        // without saving.
                                        if(healthHeartRateItemBeans.size()<pair.second.size()){
                                            return HeartRateDateSourceHelper.save(pair.first)
                                                    .observeOn(Schedulers.computation())
                                                    .map(b->b);
                                        }else{
                                            return Observable.error(new Exception("服务器数据小于本地数据无需储存"));
                                        }
                                    }))
                            .subscribe((Boolean b) -> {
                                        latch.countDown();
                                    },
                                    (Throwable throwable) -> {
                                        LogUtil.debug("findHartRate------->onFailed:" + throwable.getMessage(), LogPath.logDir);
                                        latch.countDown();
                                    });

                    // Sleep sync does not read local items. It decides whether to save from the
                    // upload flag on the converted domain record.
                    SleepApiHelp.querySleepByDate(date).observeOn(Schedulers.io()).concatMap((NetResult<ServerSleep> result) -> {
                                if (result.isSuccess()) {
                                    HealthSleepDomain healthHeartRateDomain = ObjectTranslateUtil.toSleepDomain(result.data, mac);
                                    List<HealthSleepItemBean> healthHeartRateItemBeans = GsonUtil.jsonToList(healthHeartRateDomain.getItems(), HealthSleepItemBean[].class);
                                    return Observable.just(Pair.create(healthHeartRateDomain, healthHeartRateItemBeans));
                                }
                                return Observable.error(new Exception(result.describe()));
                            }).observeOn(Schedulers.computation()).concatMap(pair -> {
                                if (pair.first.getUpload() == 0) {//本地没有数据,直接存储,不做数据提醒或覆盖
                                    // map wraps the saved flag in another Observable, which is why
                                    // the subscriber below takes an Observable<Boolean>; that
                                    // value is ignored.
                                    return SleepDataSourceHelper
                                            .saveDomain(pair.first)
                                            .observeOn(Schedulers.computation())
                                            .map(b->Observable.just(b));
                                }else{
                                    return Observable.error(new Exception("不需要同步数据"));
                                }
                            })
                            .subscribe((Observable<Boolean> observable) -> {
                                        latch.countDown();
                                    },
                                    (Throwable throwable) -> {
                                        // The sleep error path uses the same log label as the
                                        // heart-rate one, so these two failures share a log
                                        // prefix.
                                        LogUtil.debug("findHartRate------->onFailed:" + throwable.getMessage(), LogPath.logDir);
                                        latch.countDown();
                                    });

                    // Step sync uses BaseObserver callbacks instead of a lambda pipeline. The
                    // summary is written with upsertDomainBlocking inside onSuccess, so the write
                    // is complete before the latch is released.
                    StepDataApiHelper.Companion.findStep(date).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new BaseObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            saveStepSummary((ServerStep) o);
                        }

                        // Keeps the larger step total. With 4000 local steps and 5200 from the
                        // server, the server summary replaces the local row; with 6000 local steps
                        // nothing is written; with no local row for today, the server summary is
                        // stored.
                        private void saveStepSummary(ServerStep step) {
                            HealthSportDomain localData = HealthSportDataSourceHelper.getByDateAndDevice(DateUtil.getTodayLong(), mac);

                            if (localData != null) {
                                if (localData.getSteps() < step.getNumSteps()) {
                                    //服务器数据大于本地数据,存储到本地
                                    HealthSportDomain domain = ObjectTranslateUtil.buildSportDomain(step, mac);
                                    HealthSportDataSourceHelper.upsertDomainBlocking(domain);
                                }
                            } else {
                                HealthSportDomain domain = ObjectTranslateUtil.buildSportDomain(step, mac);
                                HealthSportDataSourceHelper.upsertDomainBlocking(domain);
                            }
                            // Counted down after the write in both branches, so the later local
                            // read sees the upserted row.
                            latch.countDown();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            latch.countDown();
                        }
                    });

                    // Sport history sync: the server list for the date replaces the locally stored
                    // records that deleteUploadedByDate removes for this device.
                    SportDataApiHelper.Companion.getSportList(date, "", mac, 50).subscribeOn(Schedulers.io())
                            .subscribe(new BaseObserver<List<SportDetailBean>>() {
                                @Override
                                public void onSuccess(List<SportDetailBean> sportDetailBeanList) {
                                    // Saving runs on a thread tagged "sport" so that
                                    // onPostExecute can cancel it by that tag. The latch is
                                    // counted down inside saveSportList, not here.
                                    ThreadUtil.runWithTag(() -> saveSportList(mac, sportDetailBeanList, latch), "sport");
                                }

                                /**
                                 * 插入服务器sport
                                 * @param sportDetailBeanList
                                 */
                                private void saveSportList(String sourceMac, List<SportDetailBean> sportDetailBeanList, CountDownLatch latch) {
                                    // 先删除本地当天的记录,再把服务器的存到本地
                                    SportHistoryListDataSourceHelper.deleteUploadedByDate(sourceMac, DateUtil.getCurrentDate());
                                    // When the list is reported empty, the delete above has
                                    // already run, so today's removed records are not replaced by
                                    // anything.
                                    if (!Util.isCollectionEmpty(sportDetailBeanList)) {
                                        for (SportDetailBean bean : sportDetailBeanList) {
                                            SportHistoryListDomain domain = SportUtil.toSportHistoryListDomain(sourceMac, bean);
                                            // Each record is stamped with the current user id and
                                            // an upload flag of 1, then saved one at a time.
                                            domain.setUserId(BusImpl.getInstance().getUserId());
                                            domain.setIsUpload(1);
                                            SportHistoryListDataSourceHelper.save(domain);
                                        }
                                    }
                                    // Reached only after the whole list is saved, so the latch
                                    // stays closed until every sport record is written.
                                    latch.countDown();
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    latch.countDown();
                                }
                            });
                    try {
                        // This blocks the background thread until all six syncs have finished. The
                        // local read in onPostExecute then sees whatever they saved. If the wait
                        // is interrupted, the local read still runs with the data saved so far.
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The background result is unused; onPostExecute only needs the wait to have
                    // ended.
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    // Reads local storage after the syncs, then cancels anything still tagged
                    // "sport". Because saveSportList counts down only after its last save, an
                    // uninterrupted wait means the sport save has already finished.
                    getMainDataFromLocal(mac, callback);
                    ThreadUtil.cancelByTag("sport");
                }
            }).execute();
        }
    }

    /**
     * Local-only read, also used as the last step of getMainData. The callback may be null; the
     * chain still runs and only the delivery is skipped.
     */
    public void getMainDataFromLocal(String mac,BaseCallback<MainDataVO> callback){
        LogUtil.debugCallerAndSave("getMainDataFromLocalByRank--->deviceId:" + mac, LogPath.logDir);
        //假数据
        if (null != callback && "FF:FF:FF:FF:FF:FF".equals(mac)) {
            callback.onSuccess2(BleDeviceDummyData.createDummyMainData());
            return;
        }

        // One MainDataVO collects all six cards. Each loader receives the sub-VO it currently
        // holds, or builds a new one when that is null, and doOnNext writes the result back onto
        // it.
        MainDataVO mainDataVO = new MainDataVO();
        Observable<StepCardDataVO> stepCard = loadStepData(mainDataVO.getSportVo(), mac).doOnNext(mainDataVO::setSportVo);
        // The loaders run one after another through concatMap: steps, sleep, heart rate, blood
        // oxygen, stress, relax. The value passed between stages is ignored; each stage starts
        // only after the previous one emits. If a source emits more than once, the later stages
        // and the callback run again for each emission.
        stepCard
                .concatMap(vo-> {
                    return loadSleepData(mainDataVO.getSleepVo(),mac).doOnNext(mainDataVO::setSleepVo);
                })
                .concatMap(vo-> {
                    return loadHeartData(mainDataVO.getHeartRateVo(),mac).doOnNext(mainDataVO::setHeartRateVo);
                })
                .concatMap(vo-> {
                    return loadBloodOxygenData(mainDataVO.getBloodOxgenVO(),mac).doOnNext(mainDataVO::setBloodOxgenVO);
                })
                .concatMap(vo-> {
                    return loadStressData(mainDataVO.getStressIndexDataVO(),mac).doOnNext(mainDataVO::setStressIndexDataVO);
                })
                .concatMap(vo-> {
                    return loadRelaxData(mainDataVO.getRelaxDataVO(),mac);
                })
                .doOnNext(mainDataVO::setRelaxDataVO)
                .observeOn(Schedulers.io())
                .subscribe(relaxDataVO -> {
                    LogUtil.debug("      \n getMainDataFromLocalByRank--->" + mac + "-------------- mainDataVO:" + mainDataVO, LogPath.homeCardDir);
                    if (null != callback) {
                        callback.onSuccess2(mainDataVO);
                    }
                }, throwable -> {
                    if (null != callback) {
                        // Errors reaching the end of the chain are wrapped in an AGException with
                        // code -1. Errors inside a loader are absorbed by that loader's
                        // onErrorResumeNext and never get here.
                        callback.onError2(new AGException(-1, throwable));
                    }
                });
    }

    /**
     * Fills the step card from today's summary row for the device plus its per-slot items,
     * building a 96-slot array (24 hours of four 15-minute slots) for the chart. With no row, the
     * VO is emitted unchanged.
     */
    private Observable<StepCardDataVO> loadStepData(StepCardDataVO stepCardDataVO,String mac) {
        StepCardDataVO vo = stepCardDataVO != null ? stepCardDataVO : new StepCardDataVO();
        return HealthSportDataSourceHelper.observeByDateAndDevice(DateUtil.getTodayLong(), mac)
                .concatMap(optionalSport -> {
                    if (optionalSport.isPresent()) {
                        HealthSportDomain healthSportDomain = optionalSport.get();
                        // maxValue and lastValue both hold the daily step total as text.
                        vo.setMaxValue("" + healthSportDomain.getSteps());
                        vo.setLastValue(String.valueOf(healthSportDomain.getSteps()));
                        vo.setCalories(String.valueOf(healthSportDomain.getCalories()));
                        vo.setDistances(String.valueOf(healthSportDomain.getDistances()));
                        vo.setTotalSeconds(String.valueOf(healthSportDomain.getTotalTime()));
                        // Fetched synchronously inside the operator, on whatever thread the
                        // observed source emits on.
                        List<HealthSportItemBean> healthSportItemBeanList = HealthSportDataSourceHelper.getHourlyItems(
                                DateUtil.getTodayLong(),
                                mac);
                        if (null != healthSportItemBeanList ) {
                            //一天24小时，每次取15分钟
                            float[] stepItems = new float[24 * 4];
                            //当前时间的分钟数
                            int time = DateUtil.getHourOfDay()*60 + DateUtil.getMinuteOfHour();
                            //当前时间所在的15分钟片段索引
                            int index = time%15==0?time==0?0:time/15 -1:time/15;
                            // The index above treats a time exactly on a quarter-hour boundary as
                            // the end of the previous slot. For example, 10:30 is 630 minutes,
                            // which divides by 15, so the index is 630/15 - 1 = 41; 10:31 gives
                            // 631/15 = 42; midnight maps to slot 0.
                            int steps = 0;
                            boolean isStepItemZero = true;
                            int currentIndex = 0;//代表stepItems 第几个元素
                            // Items fill consecutive slots in list order starting at 0, and their
                            // counts are summed for comparison with the daily total.
                            // isStepItemZero stays true only if every item has zero steps.
                            for(HealthSportItemBean healthSportItemBean : healthSportItemBeanList) {
                                // 每15分钟的步数
                                stepItems[currentIndex] = healthSportItemBean.getStepCount();
                                steps += healthSportItemBean.getStepCount();
                                if(healthSportItemBean.getStepCount()!=0){
                                    isStepItemZero = false;
                                }
                                currentIndex++;
                            }
                            //总步数大于分段之和时,差值补到当前片段
                            if(healthSportDomain.getSteps() > steps){
                                // The missing difference overwrites the current slot instead of
                                // adding to it. With a daily total of 5000 and slots summing to
                                // 4600, slot index is set to 400.
                                stepItems[index] = healthSportDomain.getSteps() - steps;
                            }
                            // Both branches store the array. lastDate is set only when at least
                            // one slot has nonzero steps, so an all-zero day leaves lastDate as it
                            // was on the VO.
                            if(!isStepItemZero ){
                                vo.setLastDate(DateUtil.getCurrentDate());
                                vo.setStepItems(stepItems);
                            }else{
                                vo.setStepItems(stepItems);
                            }
                        }
                    }
                    // Emits the same VO instance whether or not a row was found. On failure,
                    // onErrorResumeNext emits it too, carrying any fields set before the error.
                    return Observable.just(vo);
                })
                .onErrorResumeNext(Observable.just(vo));
    }

    /**
     * Builds the sleep card from the newest sleep record for the device, whatever its date, and
     * derives the sleep start time from the end time and the duration.
     */
    private Observable<SleepDataVO> loadSleepData(SleepDataVO sleepDataVO, String mac) {
        SleepDataVO vo = sleepDataVO != null ? sleepDataVO : new SleepDataVO();
        return SleepDataSourceHelper.getLatestByDeviceId(mac).concatMap(optionalSleep -> {
            if (optionalSleep.isPresent()) {
                HealthSleepDomain healthSleepDomain = optionalSleep.get();
                //总睡眠的时间
                if(healthSleepDomain.getSleepMinutes()>0){
                    // sleepMinutes is used when positive; otherwise totalMinutes fills both
                    // fields.
                    vo.setMaxValue((""+healthSleepDomain.getSleepMinutes()));
                    vo.setLastValue(""+healthSleepDomain.getSleepMinutes());
                }else{
                    vo.setMaxValue((""+healthSleepDomain.getTotalMinutes()));
                    vo.setLastValue(""+healthSleepDomain.getTotalMinutes());
                }


                // A parse failure is printed and leaves the list null. That skips all the detail
                // fields below but keeps the two values already set.
                List<HealthSleepItemBean> sleepItemBeanList = null;
                if(healthSleepDomain!=null){
                    try {
                        Type type = new TypeToken<List<HealthSleepItemBean>>(){}.getType();
                        sleepItemBeanList = gson.fromJson(healthSleepDomain.getItems(), type);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                if (sleepItemBeanList!=null && !sleepItemBeanList.isEmpty()) {

                    // Copies only status and offset into fresh beans and drops null entries, so
                    // the VO's item list never contains nulls.
                    List<HealthSleepItemBean> datas = new ArrayList<>();
                    for (HealthSleepItemBean healthSleepItemBean:
                            sleepItemBeanList) {
                        if (healthSleepItemBean == null) {
                            continue;
                        }
                        HealthSleepItemBean item = new HealthSleepItemBean();
                        item.setSleepStatus(healthSleepItemBean.getSleepStatus());
                        item.setOffsetMinute(healthSleepItemBean.getOffsetMinute());
                        datas.add(item);
                    }
                    vo.setTotalSleepTime(healthSleepDomain.getTotalMinutes());
                    vo.setEndH(healthSleepDomain.getSleepEndedTimeH());
                    vo.setEndM(healthSleepDomain.getSleepEndedTimeM());
                    vo.setEndTime(StringUtil.format("%02d", healthSleepDomain.getSleepEndedTimeH()) + ":" + StringUtil.format("%02d", healthSleepDomain.getSleepEndedTimeM()));
                    vo.setItemList(datas);
                    vo.setLastDate(Long.toString(healthSleepDomain.getDate()));

                    int startHour = 0;
                    int startMinute = 0;

                    // The span subtracted from the end time is totalMinutes plus whatever
                    // SleepDetailPresenterCard.totalAwakeOffset returns for the copied items.
                    int totalMinutes = healthSleepDomain.getTotalMinutes() + SleepDetailPresenterCard.totalAwakeOffset(datas);
                    int endMinutesTotal = healthSleepDomain.getSleepEndedTimeH() * 60 + healthSleepDomain.getSleepEndedTimeM();
                    //计算开始时间
                    if (endMinutesTotal < totalMinutes) {
                        // Sleep whose length exceeds its end time of day began on the previous
                        // day, so one day is added before subtracting. For example, ending at
                        // 07:30 (450) after 480 minutes gives 450 + 1440 - 480 = 1410, which
                        // formats as 23:30.
                        endMinutesTotal += 24 * 60;
                    }
                    int startMinutesTotal = endMinutesTotal - totalMinutes;
                    startHour = startMinutesTotal / 60;
                    startMinute = startMinutesTotal % 60;
                    vo.setStartTime(StringUtil.format("%02d", startHour) + ":" + StringUtil.format("%02d", startMinute));
                }
            }

            // Emits the VO even when no record exists or the items did not parse, so the chain in
            // getMainDataFromLocal always moves on.
            return Observable.just(vo);
        }).onErrorResumeNext(Observable.just(vo));
    }

    /**
     * Builds the heart-rate card from the latest daily heart-rate record: resting rate, minimum
     * and maximum over the samples, and a JSON list of [x, y] points.
     */
    private Observable<HeartDataVO> loadHeartData(HeartDataVO heartDataVO, String mac) {
        HeartDataVO vo = heartDataVO != null ? heartDataVO : new HeartDataVO();
        return HeartRateDateSourceHelper
                .queryLatestDaily(mac)
                .concatMap(optionalHeart -> {
                    if (optionalHeart.isPresent()) {
                        HealthHeartRateDomain heartRateDomain = optionalHeart.get();
                        int minValue = 0;
                        int maxValue = 0;
                        //解析item
                        vo.setLastValue(heartRateDomain.getSilentHeartRate());
                        vo.setMaxValue(heartRateDomain.getSilentHeartRate());
                        String items = heartRateDomain.getItems();
                        List<HeartRateListVo> heartRateListVoList = null;
                        try {
                            Type type = new TypeToken<List<HeartRateListVo>>(){}.getType();
                            heartRateListVoList = gson.fromJson(items, type);
                        }catch (IllegalStateException|JsonSyntaxException e){
                            LogUtil.errorAndSave("fail to parse items \t" + items, LogPath.heartRateDir);
                            LogUtil.saveDebugObject(e);
                        }
                        List<int[]> itemList = new ArrayList<>();
                        if (null != heartRateListVoList) {
                            int count = heartRateListVoList.size();
                            // 获取最大值,最小值
                            for (int i = 0; i < count; i++) {
                                HeartRateListVo temp = heartRateListVoList.get(i);
                                int x, y;
                                // Only the first point's x is shifted by the record's parsed start
                                // time value; later points keep their raw offsetMinute.
                                if (i == 0) {
                                    x = temp.getOffsetMinute() + NumUtil.parseIntIfPresent(heartRateDomain.getStartTimeValue());
                                } else {
                                    x = temp.getOffsetMinute();
                                }
                                y = temp.getHeartRaveValue();
                                itemList.add(new int[]{x, y});
                                // Zero readings are skipped for the minimum but not for the
                                // maximum. Samples 0, 72 and 65 give a minimum of 65 and a maximum
                                // of 72; all-zero samples leave both at 0.
                                if (temp.getHeartRaveValue() != 0
                                        && (minValue == 0 || minValue > temp.getHeartRaveValue())) {
                                    minValue = temp.getHeartRaveValue();
                                }
                                if (maxValue == 0 || maxValue < temp.getHeartRaveValue()) {
                                    maxValue = temp.getHeartRaveValue();
                                }
                            }
                        }
                        // Serialized as a JSON array of two-element arrays, such as [[x,y],[x,y]],
                        // and stored as lastItems for the chart.
                        String listItems = GsonUtil.toJson(itemList);
                        vo.setMinValue(minValue);
                        vo.setMaxValue(maxValue);
                        vo.setLastItems(listItems);
                        vo.setLastDate(Long.toString(heartRateDomain.getDate()));
                    }
                    return Observable.just(vo);
                })
                .onErrorResumeNext(Observable.just(vo));
    }

    /**
     * Builds the blood-oxygen card from the device's stored items, keeping only readings at or
     * above minBloodOxygen.
     */
    private Observable<BloodOxgenDataVO> loadBloodOxygenData(BloodOxgenDataVO bloodOxgenDataVO, String mac) {
        BloodOxgenDataVO vo = bloodOxgenDataVO != null ? bloodOxgenDataVO : new BloodOxgenDataVO();
        return BloodOxgenDataSourceHelper
                .queryItems(mac)
                .concatMap(bloodOxgenItems -> {
                    if (null != bloodOxgenItems&&!bloodOxgenItems.isEmpty()) {
                        // lastDate comes from the first item before filtering, so it is set even
                        // when every reading falls below the threshold.
                        vo.setLastDate(Long.toString(bloodOxgenItems.get(0).getUtcTime()));
                        List<BloodOxgenItem> bloodOxgenItemList = new ArrayList<>();
                        //低于70不显示
                        for(int i =0;i<bloodOxgenItems.size();i++){
                            if(bloodOxgenItems.get(i).getBloodOxygen()>=minBloodOxygen){
                                bloodOxgenItemList.add(bloodOxgenItems.get(i));
                            }
                        }
                        vo.setBloodOxgenDatas(bloodOxgenItemList);

                        // Minimum and maximum are set only when something survives the filter.
                        // Readings 65, 95 and 97 keep 95 and 97, giving a minimum of 95 and a
                        // maximum of 97; a lone 65 leaves an empty list and both values untouched.
                        if (bloodOxgenItemList.size() == 1) {
                            vo.setMinValue(bloodOxgenItemList.get(0).getBloodOxygen());
                            vo.setMaxValue(bloodOxgenItemList.get(0).getBloodOxygen());
                        } else if (bloodOxgenItemList.size() > 1) {
                            int[] maxAndMinValue = new int[bloodOxgenItemList.size()];
                            for (int m = 0; m < bloodOxgenItemList.size(); m++) {
                                maxAndMinValue[m] = bloodOxgenItemList.get(m).getBloodOxygen();
                            }
                            vo.setMinValue(minOf(maxAndMinValue));
                            vo.setMaxValue(maxOf(maxAndMinValue));
                        }
                    }
                    return Observable.just(vo);
                })
                .onErrorResumeNext(Observable.just(vo));
    }

    /**
     * Builds the stress card: every stored item for the device goes into the VO unfiltered, with
     * the minimum and maximum taken over their stress index.
     */
    private Observable<StressIndexDataVO> loadStressData(StressIndexDataVO stressIndexDataVO, String mac) {
        StressIndexDataVO vo = stressIndexDataVO != null ? stressIndexDataVO : new StressIndexDataVO();
        return StressIndexDataSourceHelper
                .observeItems(mac)
                .concatMap(stressIndexItems -> {
                    if (null != stressIndexItems && !stressIndexItems.isEmpty()) {
                        // lastDate is the first item's utcTime. A single item sets min and max to
                        // its own value, and an empty list leaves the VO unchanged.
                        vo.setLastDate(Long.toString(stressIndexItems.get(0).getUtcTime()));
                        vo.setStressIndexDatas(stressIndexItems);
                        if (stressIndexItems.size() == 1) {
                            vo.setMinValue(stressIndexItems.get(0).getStressIndex());
                            vo.setMaxValue(stressIndexItems.get(0).getStressIndex());
                        } else if (stressIndexItems.size() > 1) {
                            int[] maxAndMinValue = new int[stressIndexItems.size()];
                            for (int m = 0; m < stressIndexItems.size(); m++) {
                                maxAndMinValue[m] = stressIndexItems.get(m).getStressIndex();
                            }
                            vo.setMinValue(minOf(maxAndMinValue));
                            vo.setMaxValue(maxOf(maxAndMinValue));
                        }
                    }
                    return Observable.just(vo);
                })
                .onErrorResumeNext(Observable.just(vo));
    }

    /**
     * 舒缓
     */
    private Observable<RelaxDataVO> loadRelaxData(RelaxDataVO relaxDataVO, String mac) {
        // Leaves the VO unchanged when there are no items. Otherwise it stores the items, uses the
        // first item's start time as the date and records the device address.
        RelaxDataVO vo = relaxDataVO != null ? relaxDataVO : new RelaxDataVO();
        return RelaxDataSourceHelper
                .getLatestItems(mac)
                .concatMap(relaxItemBeans -> {
                    if (!relaxItemBeans.isEmpty()) {
                        vo.setDatas(relaxItemBeans);
                        vo.setDate(String.valueOf(relaxItemBeans.get(0).getStartTime()));
                        vo.setSourceMac(mac);
                    }
                    return Observable.just(vo);
                })
                .onErrorResumeNext(Observable.just(vo));
    }

    /**
     * Expects a non-empty array, since it reads index 0 first; both callers use it only with two
     * or more values. For 95, 97 and 96 it returns 97.
     */
    private int maxOf(int[] array) {
        int max = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }

    /**
     * Same precondition as maxOf; for 95, 97 and 96 it returns 95.
     */
    private int minOf(int[] array) {
        int min = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] < min) {
                min = array[i];
            }
        }
        return min;
    }
}
