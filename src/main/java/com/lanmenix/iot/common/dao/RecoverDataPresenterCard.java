/*
 * Recovers a user's health records from the server and stores them locally: steps, sleep, heart
 * rate, blood oxygen, stress index and relax data, for one date or for a day or month range. Each
 * public static method builds its own pipeline: request, unwrap the network result, translate the
 * reply to a domain object with ObjectTranslateUtil and userId, save it through the matching
 * source helper, then report to the optional callback. A reply without data ends as a success
 * carrying null, not as an error. The two step methods use a BaseObserver and turn a false save
 * result into an error. The other methods are Rx chains that ignore the save result and switch to
 * the Android main thread before calling back. The methods share no state, so they can be called
 * in any order.
 */
package com.lanmenix.iot.common.dao;

import com.google.gson.Gson;
import com.lanmenix.iot.common.api.homecard.BloodOxygenApiHelp;
import com.lanmenix.iot.common.api.homecard.HeartRateApiHelp;
import com.lanmenix.iot.common.api.homecard.RelaxApiHelp;
import com.lanmenix.iot.common.api.homecard.SleepApiHelp;
import com.lanmenix.iot.common.api.homecard.StressIndexApiHelp;
import com.lanmenix.iot.common.api.step.StepDataApiHelper;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxgenDataSourceHelper;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxygenDetailSourceHelper;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDetailSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepDetailSourceHelper;
import com.lanmenix.iot.common.db.data.relax.RelaxDataSourceHelper;
import com.lanmenix.iot.common.db.data.step.StepDetailSourceHelper;
import com.lanmenix.iot.common.db.data.stressindex.StressIndexDataSourceHelper;
import com.lanmenix.iot.common.db.data.stressindex.StressIndexDetailSourceHelper;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.SleepDetailDomain;
import com.lanmenix.iot.common.domain.StepDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ServerDetailSleep;
import com.lanmenix.iot.common.model.ServerDetailSleepMonth;
import com.lanmenix.iot.common.model.ServerDetailStep;
import com.lanmenix.iot.common.model.ServerDetailStepMonth;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.ObjectTranslateUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds static recovery entry points only, so callers invoke them on the class without creating an
 * instance.
 */
public class RecoverDataPresenterCard {

    Gson gson = new Gson();


    /**
     * Fetches daily step status for startDate to endDate and saves it. Control passes from
     * onSuccess to handleStep, then to StepDetailSourceHelper.save, then to the callback. Every
     * report is guarded by a null check, so passing a null callback turns this into a recovery
     * that reports nothing.
     */
    public static void recoverStepDetail(String userId, String startDate, String endDate, BaseCallback<StepDetailDomain> callback) {
        StepDataApiHelper.Companion.getStepDayStatus(startDate, endDate)
                .subscribe(new BaseObserver<ServerDetailStep>() {
                    @Override
                    public void onSuccess(ServerDetailStep serverDetailStep) {
                        handleStep(serverDetailStep);

                    }

                    // A null reply means the server has nothing for the range. It is reported as
                    // onSuccess2(null) rather than as an error, so callers must null-check the
                    // result.
                    public void handleStep(ServerDetailStep serverDetailStep) {
                            if (serverDetailStep == null) {
                                if (callback != null)
                                    callback.onSuccess2(null);

                                return;
                            }
                            // The built domain is captured by the lambda below, so the callback
                            // receives the exact instance that was passed to save.
                            final StepDetailDomain stepDetailDomain = ObjectTranslateUtil.buildStepDetailDomain(serverDetailStep, userId);
                            StepDetailSourceHelper.save(stepDetailDomain)
                                    .subscribe(aBoolean -> {
                                        if (callback == null) return;
                                        // A false save result becomes AGException code -2. This
                                        // keeps local save failures apart from the server codes
                                        // that onFailed passes through.
                                        if (aBoolean) {
                                            callback.onSuccess2(stepDetailDomain);
                                        } else {
                                            callback.onError2(new AGException(-2, "fail to save step detail"));
                                        }
                                    });
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Server or transport failure: the code and message from BaseObserver are
                        // forwarded unchanged instead of being replaced by -1 as in the Rx chains.
                        if (callback != null)
                            callback.onError2(new AGException(code, message));
                    }
                });
    }

    /**
     * Monthly step version of recoverStepDetail, with the same null, save and error rules.
     */
    public static void recoverStepDetailByMonth(String userId, String startTime, String endTime, BaseCallback<StepDetailDomain> callback) {
        StepDataApiHelper.Companion.getStepMonthStatus(startTime, endTime)
                .subscribe(new BaseObserver<ServerDetailStepMonth>() {
                    @Override
                    public void onSuccess(ServerDetailStepMonth detailStepMonth) {
                        handleStepMonth(detailStepMonth);
                    }

                    // The requested startTime and endTime are handed to the translator along with
                    // the reply, because buildStepDetailDomainRaw takes the range as well as the
                    // data.
                    public void handleStepMonth(ServerDetailStepMonth serverDetailStepMonth) {
                        if (serverDetailStepMonth == null) {
                            if (callback != null) {
                                callback.onSuccess2(null);
                            }

                            return;
                        }
                        // If this translation throws, nothing in this handler catches it, so the
                        // callback is not called.
                        final StepDetailDomain stepDetailDomain = ObjectTranslateUtil.buildStepDetailDomainRaw(startTime, endTime, serverDetailStepMonth, userId);
                        StepDetailSourceHelper.save(stepDetailDomain)
                                .subscribe(aBoolean -> {
                                    if (callback == null) return;
                                    if (aBoolean) {
                                        callback.onSuccess2(stepDetailDomain);
                                    } else {
                                        // The same code -2 and message as the daily method, so
                                        // callers cannot tell daily from monthly save failures by
                                        // the error alone.
                                        callback.onError2(new AGException(-2, "fail to save step detail"));
                                    }
                                });
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (callback != null)
                            callback.onError2(new AGException(code, message));
                    }
                });
    }



    /**
     * Daily sleep recovery as an Rx chain: query, unwrap, fill a missing quality score, translate
     * and save, then call back on the main thread. concatMap keeps each stage in order, so saving
     * starts only after the reply has been unwrapped and enriched.
     */
    public static void recoverSleepDetail(String userId, String startDate, String endDate, BaseCallback<SleepDetailDomain> callback) {
        SleepApiHelp.querySleepDays(startDate, endDate)
                .concatMap(netResult -> {
                    // The data is wrapped in Optional because it may be null and an Rx stream
                    // cannot carry a null item. A failed status becomes an error whose message is
                    // describe(), which skips every later stage and goes to the error consumer.
                    if (netResult.isSuccess()) {
                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        return Observable.error(new Exception(netResult.describe()));
                    }
                })
                .doOnNext(serverDetailSleepOptional -> {
                    // An empty Optional passes through untouched and ends as onSuccess2(null).
                    if (!serverDetailSleepOptional.isPresent()) return;
                    ServerDetailSleep detailSleep = serverDetailSleepOptional.get();
                    // A quality from the server is kept. Only 0 is treated as missing and replaced
                    // by a locally computed score. This runs before translation, and it changes
                    // the reply object in place so that the built domain carries the filled value.
                    if (detailSleep.avgSleepQuality != 0) return;
                    int quality = calcSleepQuality(detailSleep);
                    detailSleep.avgSleepQuality = quality;
                })
                .concatMap(serverDetailSleepOptional -> {
                    if (serverDetailSleepOptional.isPresent()) {
                        final SleepDetailDomain domain = ObjectTranslateUtil.buildSleepDetailDomain(serverDetailSleepOptional.get(), userId);
                        // The Boolean from saveDomain is discarded: the domain is emitted whether
                        // the save reported true or false, unlike in the step methods.
                        return SleepDetailSourceHelper.saveDomain(domain)
                                .concatMap(aBoolean -> Observable.just(Optional.of(domain)));
                    }
                    return Observable.just(Optional.<SleepDetailDomain>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainOptionalResult -> {
                            if (callback != null)
                                callback.onSuccess2(domainOptionalResult.isPresent() ? domainOptionalResult.get() : null);
                        },
                        throwable -> {
                            if (callback != null)
                                callback.onError2(new AGException(-1, throwable.getMessage()));
                        });
    }


    /**
     * Monthly sleep version of recoverSleepDetail, using the month reply type, its quality
     * calculator and buildSleepDetailMonthDomain.
     */
    public static void recoverSleepDetailByMonth(String userId, String startTime, String endTime, BaseCallback<SleepDetailDomain> callback) {
        SleepApiHelp.querySleepMonths(startTime, endTime)
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        return Observable.error(new Exception(netResult.describe()));
                    }
                })
                .doOnNext(serverDetailSleepMonthOptional -> {
                    if (!serverDetailSleepMonthOptional.isPresent()) return;
                    ServerDetailSleepMonth detailSleepMonth = serverDetailSleepMonthOptional.get();
                    // As in the daily chain, only a zero average quality is recomputed, and this
                    // must stay ahead of the translation step.
                    if (detailSleepMonth.avgSleepQuality != 0) return;
                    int quality = calcSleepMonthQuality(detailSleepMonth);
                    detailSleepMonth.avgSleepQuality = quality;
                })
                .concatMap(serverDetailSleepMonthOptional -> {
                    if (serverDetailSleepMonthOptional.isPresent()) {
                        // The Optional is known to be present here, so get() is safe. An absent
                        // reply falls through to the empty result below.
                        final SleepDetailDomain domain = ObjectTranslateUtil.buildSleepDetailMonthDomain(serverDetailSleepMonthOptional.get(), userId);
                        return SleepDetailSourceHelper.saveDomain(domain)
                                .concatMap(aBoolean -> Observable.just(Optional.of(domain)));
                    }
                    return Observable.just(Optional.<SleepDetailDomain>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainOptionalResult -> {
                            if (callback != null)
                                callback.onSuccess2(domainOptionalResult.isPresent() ? domainOptionalResult.get() : null);
                        },
                        throwable -> {
                            if (callback != null)
                                callback.onError2(new AGException(-1, throwable.getMessage()));
                        });
    }

    /**
     * Copies average minutes and the deep, light and eye-movement ratios into a SleepDetail and
     * scores it with SleepDataProcessHelper.computeScore. The second argument is true only when
     * the eye-movement ratio is non-zero: a ratio of 0 gives false, and any other value gives
     * true.
     */
    public static int calcSleepMonthQuality(ServerDetailSleepMonth serverDataSleep) {
        SleepDataProcessHelper.SleepDetail sleepDetail = new SleepDataProcessHelper.SleepDetail();
        sleepDetail.setSleepMinutes(serverDataSleep.avgTotalMinutes);
        sleepDetail.setDeeplyRatio(serverDataSleep.deeplyRatio);
        sleepDetail.setLightlyRatio(serverDataSleep.lightlyRatio);
        sleepDetail.setEyeMovementRatio(serverDataSleep.eyeMovementRatio);
        return SleepDataProcessHelper.computeScore(sleepDetail, sleepDetail.getEyeMovementRatio() != 0);
    }

    /**
     * Same mapping as calcSleepMonthQuality, but for the daily reply type. Both read identically
     * named fields, so change the two together if the scoring inputs change.
     */
    public static int calcSleepQuality(ServerDetailSleep serverDataSleep) {
        SleepDataProcessHelper.SleepDetail sleepDetail = new SleepDataProcessHelper.SleepDetail();
        sleepDetail.setSleepMinutes(serverDataSleep.avgTotalMinutes);
        sleepDetail.setDeeplyRatio(serverDataSleep.deeplyRatio);
        sleepDetail.setLightlyRatio(serverDataSleep.lightlyRatio);
        sleepDetail.setEyeMovementRatio(serverDataSleep.eyeMovementRatio);
        return SleepDataProcessHelper.computeScore(sleepDetail, sleepDetail.getEyeMovementRatio() != 0);
    }


    /**
     * Daily heart-rate recovery. The flow matches the sleep chain except that there is no
     * enrichment step. The outcome of the request is written to the homeCardDir debug log.
     */
    public static void recoverHeartRate(String userId, String startDate, String endDate, BaseCallback<HeartRateDetailDomain> callback) {
        HeartRateApiHelp.queryHeartRateDays(startDate, endDate)
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debug("findHeartRateByDay--->Success:" + netResult.data, LogPath.homeCardDir);
                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        LogUtil.debug("findHeartRateByDay--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);
                        // The error message has a fixed prefix followed by describe(). It reaches
                        // the callback as the AGException message.
                        return Observable.error(new Exception("findHartRateByDay 返回错误---》" + netResult.describe()));
                    }
                })
                .concatMap(optionalServerDetailHr -> {
                    // Presence is tested by comparing get() with null. A non-null reply is
                    // translated and saved, and anything else yields the no-data result below.
                    if (optionalServerDetailHr.get() != null) {
                        HeartRateDetailDomain heartRateDetailDomain = ObjectTranslateUtil.buildHeartRateDetailDomain(optionalServerDetailHr.get(), userId);
                        // The save result is ignored and the same domain instance is emitted, so
                        // the callback gets what was handed to the database helper.
                        return HeartRateDetailSourceHelper.save(heartRateDetailDomain).concatMap(result -> {
                            return Observable.just(Optional.of(heartRateDetailDomain));
                        });
                    }
                    // Optional.ofNullable(null) represents no data and ends as onSuccess2(null).
                    return Observable.just(Optional.<HeartRateDetailDomain>ofNullable(null));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultOptional -> {
                            if (callback != null)
                                callback.onSuccess2(resultOptional.isPresent() ? resultOptional.get() : null);
                        },
                        throwable -> {
                            if (callback != null)
                                callback.onError2(new AGException(-1, throwable.getMessage()));

                        });


    }

    /**
     * Monthly heart-rate recovery, saved through the same HeartRateDetailSourceHelper.save as the
     * daily chain but built with buildHeartRateDetailMonthDomain.
     */
    public static void recoverHeartRateByMonth(String userId, String startTime, String endTime, BaseCallback<HeartRateDetailDomain> callback) {
        HeartRateApiHelp.queryHeartRateMonths(startTime, endTime)
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debug("findHeartRateByMonth--->Success:" + netResult.data, LogPath.homeCardDir);
                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        LogUtil.debug("findHeartRateByMonth--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);

                        // The failure message uses a different label from the daily method. Only
                        // describe() comes from the reply.
                        return Observable.error(new Exception("getHrDetailsMonth 请求错误---》" + netResult.describe()));
                    }
                })
                .concatMap(serverDetailHrMonthOptional -> {
                    if (serverDetailHrMonthOptional.isPresent()) {
                        final HeartRateDetailDomain domain = ObjectTranslateUtil.buildHeartRateDetailMonthDomain(serverDetailHrMonthOptional.get(), userId);
                        return HeartRateDetailSourceHelper.save(domain)
                                .concatMap(aBoolean -> Observable.just(Optional.of(domain)));
                    }
                    return Observable.just(Optional.<HeartRateDetailDomain>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainOptionalResult -> {
                            if (callback != null)
                                callback.onSuccess2(domainOptionalResult.isPresent() ? domainOptionalResult.get() : null);
                        },
                        throwable -> {
                            if (callback != null)
                                callback.onError2(new AGException(-1, throwable.getMessage()));
                        });
    }

    /**
     * Recovers the blood-oxygen summary for a single date. It reports through AngleFitCallback's
     * success/error instead of BaseCallback's onSuccess2/onError2. No parameter other than date
     * and userId is used to build the request or the domain.
     */
    public static void recoverBloodOxygen(String userId, String date, String macType, AngleFitCallback<BloodOxgenDomain> callback) {
        BloodOxygenApiHelp.queryBloodOxygenByDate(date)
                .concatMap(resultNet -> {
                    if (resultNet.isSuccess()) {
                        LogUtil.debug("findBloodOxygen--->Success:" + resultNet.data, LogPath.homeCardDir);
                        return Observable.just(Optional.ofNullable(resultNet.data));
                    } else {
                        LogUtil.debug("findBloodOxygen--->Fail:" + resultNet.status + resultNet.describe(), LogPath.homeCardDir);
                        return Observable.error(new Exception("网络请求失败，错误码:" + resultNet.describe()));

                    }
                })
                .concatMap(serverDetailBloodoxyOptional -> {
                    if (serverDetailBloodoxyOptional.isPresent()) {
                        BloodOxgenDomain domain = ObjectTranslateUtil.toBloodOxgenDomain(serverDetailBloodoxyOptional.get(), userId);
                        // map turns each save emission straight into the domain Optional,
                        // discarding the Boolean as the concatMap-and-just form does elsewhere.
                        return BloodOxgenDataSourceHelper.save(domain)
                                .map(aBoolean -> Optional.of(domain));
                    }
                    return Observable.just(Optional.<BloodOxgenDomain>ofNullable(null));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainOptionalResult -> {
                            if (callback != null)
                                callback.success(domainOptionalResult.isPresent() ? domainOptionalResult.get() : null);
                        },
                        throwable -> {
                            // Errors are wrapped as code -1 with the throwable's message, the same
                            // as the BaseCallback chains.
                            if (callback != null) callback.error(new AGException(-1, throwable.getMessage()));
                        });

    }

    /**
     * Daily blood-oxygen detail recovery for startDate to endDate. The reply goes through
     * buildBloodOxgenDetailDomain and is saved with BloodOxygenDetailSourceHelper.
     */
    public static void recoverBloodOxygenDetail(String userId, String startDate, String endDate, int macType, BaseCallback<BloodOxgenDetailDomain> callback) {
        BloodOxygenApiHelp.queryBloodOxygenDays(startDate, endDate)
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debug("findBloodOxygenByDay--->Success:" + netResult.data, LogPath.homeCardDir);
                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        LogUtil.debug("findBloodOxygenByDay--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);
                        // This error message is fixed: status and describe() reach only the debug
                        // log above, not the callback.
                        return Observable.error(new Exception("服务器返回数据失败"));
                    }
                })
                .concatMap(serverDetailBloodoxyOptional -> {
                    if (serverDetailBloodoxyOptional.isPresent()) {
                        final BloodOxgenDetailDomain domain = ObjectTranslateUtil.buildBloodOxgenDetailDomain(serverDetailBloodoxyOptional.get(), userId);
                        return BloodOxygenDetailSourceHelper.save(domain)
                                .concatMap(aBoolean -> Observable.just(Optional.of(domain)));
                    }
                    return Observable.just(Optional.<BloodOxgenDetailDomain>ofNullable(null));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainOptionalResult -> {
                            if (callback != null)
                                callback.onSuccess2(domainOptionalResult.isPresent() ? domainOptionalResult.get() : null);
                        },
                        throwable -> {
                            if (callback != null)
                                callback.onError2(new AGException(-1, throwable.getMessage()));
                        });
    }

    /**
     * Monthly blood-oxygen detail recovery. It shares the detail helper with the daily method, so
     * both write through BloodOxygenDetailSourceHelper.save.
     */
    public static void recoverBloodOxygenDetailByMonth(String userId, String startTime, String endTime, BaseCallback<BloodOxgenDetailDomain> callback) {
        BloodOxygenApiHelp.queryBloodOxygenMonths(startTime, endTime)
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        // Logs through LogUtil.debugCallerAndSave rather than the plain debug call
                        // used by the other chains.
                        LogUtil.debugCallerAndSave("getOxgenpDetailsMonth--->Success:" + netResult.data, LogPath.homeCardDir);

                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        LogUtil.debugCallerAndSave("getOxgenpDetailsMonth--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);

                        // A fixed message again: details of the failed status appear only in the
                        // log line above.
                        return Observable.error(new Exception("getOxgenpDetailsMonth 接口请求错误"));
                    }
                })
                .concatMap(serverDetailBloodoxyMonthOptional -> {
                    if (serverDetailBloodoxyMonthOptional.isPresent()) {
                        final BloodOxgenDetailDomain domain = ObjectTranslateUtil.buildBloodOxgenDetailMonthDomain(serverDetailBloodoxyMonthOptional.get(), userId);
                        return BloodOxygenDetailSourceHelper.save(domain)
                                .concatMap(aBoolean -> Observable.just(Optional.of(domain)));
                    }
                    return Observable.just(Optional.<BloodOxgenDetailDomain>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainOptionalResult -> {
                            if (callback != null)
                                callback.onSuccess2(domainOptionalResult.isPresent() ? domainOptionalResult.get() : null);
                        },
                        throwable -> {
                            if (callback != null)
                                callback.onError2(new AGException(-1, throwable.getMessage()));
                        });
    }

    /**
     * Recovers the stress-index summary for one date and reports through AngleFitCallback,
     * mirroring recoverBloodOxygen.
     */
    public static void recoverStressIndex(String userId, String date, AngleFitCallback<StressIndexDomain> callback) {
        StressIndexApiHelp.queryStressIndexByDate(date)
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debug("findStressIndex--->Success:" + netResult.data, LogPath.homeCardDir);
                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        LogUtil.debug("findStressIndex--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);
                        return Observable.error(new Exception(netResult.describe()));
                    }
                })
                .concatMap(serverDetailStressIndexOptional -> {
                    if (serverDetailStressIndexOptional.isPresent()) {
                        final StressIndexDomain domain = ObjectTranslateUtil.toStressIndexDomain(serverDetailStressIndexOptional.get(), userId);
                        // Saved with saveDomain. The Boolean is dropped, so a failed save still
                        // reports success with the domain.
                        return StressIndexDataSourceHelper.saveDomain(domain)
                                .concatMap(aBoolean -> Observable.just(Optional.of(domain)));
                    }
                    return Observable.just(Optional.<StressIndexDomain>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainOptionalResult -> {
                            if (callback != null)
                                callback.success(domainOptionalResult.isPresent() ? domainOptionalResult.get() : null);

                        },
                        throwable -> {
                            if (callback != null)
                                callback.error(new AGException(-1, throwable.getMessage()));

                        });
    }

    /**
     * Daily stress-index detail recovery, saved through StressIndexDetailSourceHelper.saveDetail.
     */
    public static void recoverStressIndexDetail(String userId, String startDate, String endDate, BaseCallback<StressIndexDetailDomain> callback) {
        StressIndexApiHelp.queryStressIndexDays(startDate, endDate)
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debug("findStressIndexByDay--->Success:" + netResult.data, LogPath.homeCardDir);
                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        LogUtil.debug("findStressIndexByDay--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);
                        // Unlike most chains, the callback message carries the numeric status
                        // rather than describe().
                        return Observable.error(new Exception("网络请求失败，错误码:" + netResult.status));

                    }
                })
                .concatMap(serverDetailStressIndexOptional -> {
                    if (serverDetailStressIndexOptional.isPresent()) {
                        final StressIndexDetailDomain domain = ObjectTranslateUtil.buildStressIndexDetailDomain(serverDetailStressIndexOptional.get(), userId);
                        // map discards the saveDetail Boolean and emits the same domain that was
                        // saved.
                        return StressIndexDetailSourceHelper.saveDetail(domain)
                                .map(aBoolean -> Optional.of(domain));
                    }
                    return Observable.just(Optional.<StressIndexDetailDomain>ofNullable(null));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainOptionalResult -> {
                            if (callback != null)
                                callback.onSuccess2(domainOptionalResult.isPresent() ? domainOptionalResult.get() : null);
                        },
                        throwable -> {
                            if (callback != null)
                                callback.onError2(new AGException(-1, throwable.getMessage()));

                        });
    }

    /**
     * Monthly stress-index detail recovery. It writes through the same saveDetail as the daily
     * method, but builds the domain with buildStressIndexDetailMonthDomain.
     */
    public static void recoverStressIndexDetailByMonth(String userId, String startDate, String endDate, BaseCallback<StressIndexDetailDomain> callback) {
        StressIndexApiHelp.queryStressIndexMonths(startDate, endDate)
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debug("findStressIndexByMonths--->Success:" + netResult.data, LogPath.homeCardDir);
                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        LogUtil.debug("findStressIndexByMonths--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);
                        // The error text includes only the status. describe() goes to the debug
                        // log line before it.
                        return Observable.error(new Exception("网络请求失败，错误码:" + netResult.status));
                    }
                })
                .concatMap(serverDetailStressIndexMonthDetailOptional -> {
                    if (serverDetailStressIndexMonthDetailOptional.isPresent()) {
                        final StressIndexDetailDomain domain = ObjectTranslateUtil.buildStressIndexDetailMonthDomain(serverDetailStressIndexMonthDetailOptional.get(), userId);
                        return StressIndexDetailSourceHelper.saveDetail(domain)
                                .map(aBoolean -> Optional.of(domain));
                    }
                    return Observable.just(Optional.<StressIndexDetailDomain>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainOptionalResult -> {
                            if (callback != null)
                                callback.onSuccess2(domainOptionalResult.isPresent() ? domainOptionalResult.get() : null);
                        },
                        throwable -> {
                            if (callback != null)
                                callback.onError2(new AGException(-1, throwable.getMessage()));
                        });
    }

    /**
     * Recovers relax data for one date, translates it with toRelaxDomain, saves it with
     * RelaxDataSourceHelper and reports through AngleFitCallback on the main thread.
     */
    public static void recoverRelax(String userId, String date, AngleFitCallback<RelaxDomain> callback) {
        RelaxApiHelp.queryRelaxByDate(date)
                .concatMap(netResult -> {
                    if (netResult.isSuccess()) {
                        LogUtil.debug("findRelax--->Success:" + netResult.data, LogPath.homeCardDir);
                        return Observable.just(Optional.ofNullable(netResult.data));
                    } else {
                        LogUtil.debug("findRelax--->Fail:" + netResult.status + netResult.describe(), LogPath.homeCardDir);
                        return Observable.error(new Exception("网络请求失败，错误码:" + netResult.describe()));
                    }
                })
                .concatMap(serverRelaxOptional -> {
                    if (serverRelaxOptional.isPresent()) {
                        final RelaxDomain domain = ObjectTranslateUtil.toRelaxDomain(serverRelaxOptional.get(), userId);
                        // The save Boolean is dropped by map, so callers learn only about server
                        // or exception failures, not a false save result.
                        return RelaxDataSourceHelper.save(domain)
                                .map(aBoolean -> Optional.of(domain));
                    }
                    return Observable.just(Optional.<RelaxDomain>ofNullable(null));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(relaxDomainOptionalResult -> {
                            if (callback != null)
                                callback.success(relaxDomainOptionalResult.isPresent() ? relaxDomainOptionalResult.get() : null);
                        },
                        throwable -> {
                            if (callback != null)
                                callback.error(new AGException(-1, throwable.getMessage()));

                        });
    }

}
