/*
 * Picks a hearing-enhancement id for a hear-ID detection result and turns ids into display
 * strings. Ids 1–20 fall into low, middle and high bands. Each id maps to a describe string, a des
 * string and an intro string. generateEnhanceId runs emitEnhanceId on the io scheduler and hands
 * the id to the consumer on the main thread. emitEnhanceId reuses the id of a stored result for
 * the same address whose enhancement list is identical; otherwise it draws a random id from the
 * band chosen by enhanceType through randomInRange. The getters resolve ids through the static
 * SparseIntArray maps with the LibApp context and return null for unmapped keys.
 */
package com.lanmenix.iot.headset.activity.goldenhearid;

import android.util.SparseIntArray;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;
import com.lanmenix.iot.headset.data.HearIdDetectionInfoRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

@SuppressWarnings("MagicNumber")
public class EnhanceDataUtils {
    /**
     * Retained only in source and has no members, so it carries no runtime data.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnhanceResIdType {
    }

    /**
     * The three bands cover ids 1–6, 7–12 and 13–20, the same keys used by the describe, des and
     * intro maps. An id added to a band also needs entries in each of those maps, or the getters
     * return null for it.
     */
    private static final int[] lowEnhanceIds = new int[]{1, 2, 3, 4, 5, 6};
    private static final int[] middleEnhanceIds = new int[]{7, 8, 9, 10, 11, 12};
    private static final int[] highEnhanceIds = new int[]{13, 14, 15, 16, 17, 18, 19, 20};
    // 高中低频模式的vendor增益模式的type值对应的文案
    private static final SparseIntArray enhanceDescribeMap = new SparseIntArray();
    // 高中低频的type值对应的文案
    private static final SparseIntArray frequencyNameMap = new SparseIntArray();
    // 高中低频模式的vendor增益模式的type值对应的描述文案
    private static final SparseIntArray enhanceDesMap = new SparseIntArray();
    // 高中低频模式下面的介绍语，有些是可重合的
    private static final SparseIntArray enhanceIntroMap = new SparseIntArray();

    static {
        // 低频模式
        enhanceDescribeMap.put(1, R.string.headset_golden_hearing_describe_low_strength_power);
        enhanceDescribeMap.put(2, R.string.headset_golden_hearing_describe_low_full_thick);
        enhanceDescribeMap.put(3, R.string.headset_golden_hearing_describe_low_surging_feeling);
        enhanceDescribeMap.put(4, R.string.headset_golden_hearing_describe_low_rhythm_sensation);
        enhanceDescribeMap.put(5, R.string.headset_golden_hearing_describe_low_speed);
        enhanceDescribeMap.put(6, R.string.headset_golden_hearing_describe_low_strength);
        // 中频模式
        enhanceDescribeMap.put(7, R.string.headset_golden_hearing_describe_middle_warm_feeling);
        enhanceDescribeMap.put(8, R.string.headset_golden_hearing_describe_middle_softness);
        enhanceDescribeMap.put(9, R.string.headset_golden_hearing_describe_middle_liveness);
        enhanceDescribeMap.put(10, R.string.headset_golden_hearing_describe_middle_satiety);
        enhanceDescribeMap.put(11, R.string.headset_golden_hearing_describe_middle_third_dimension);
        enhanceDescribeMap.put(12, R.string.headset_golden_hearing_describe_middle_atmosphere);
        // 高频模式
        enhanceDescribeMap.put(13, R.string.headset_golden_hearing_describe_high_sense_of_extension);
        enhanceDescribeMap.put(14, R.string.headset_golden_hearing_describe_high_delicate_feeling);
        enhanceDescribeMap.put(15, R.string.headset_golden_hearing_describe_high_brightness);
        enhanceDescribeMap.put(16, R.string.headset_golden_hearing_describe_high_clear_feeling);
        enhanceDescribeMap.put(17, R.string.headset_golden_hearing_describe_high_sense_of_penetration);
        enhanceDescribeMap.put(18, R.string.headset_golden_hearing_describe_high_permeability);
        enhanceDescribeMap.put(19, R.string.headset_golden_hearing_describe_high_sense_of_detail);
        enhanceDescribeMap.put(20, R.string.headset_golden_hearing_describe_high_sense_of_clarity);

        // Keys 0, 1 and 2 follow the same low, middle and high order as the enhanceType values
        // switched on in emitEnhanceId.
        frequencyNameMap.put(0, R.string.headset_hear_id_low_frequency);
        frequencyNameMap.put(1, R.string.headset_hear_id_medium_frequency);
        frequencyNameMap.put(2, R.string.headset_hear_id_high_frequency);

        // 低频模式通用描述
        enhanceDesMap.put(1, R.string.headset_golden_hearing_des_low_strength_power);
        enhanceDesMap.put(2, R.string.headset_golden_hearing_des_low_full_thick);
        enhanceDesMap.put(3, R.string.headset_golden_hearing_des_low_surging_feeling);
        enhanceDesMap.put(4, R.string.headset_golden_hearing_des_low_rhythm_sensation);
        enhanceDesMap.put(5, R.string.headset_golden_hearing_des_low_speed);
        enhanceDesMap.put(6, R.string.headset_golden_hearing_des_low_strength);
        // 中频模式
        enhanceDesMap.put(7, R.string.headset_golden_hearing_des_middle_warm_feeling);
        enhanceDesMap.put(8, R.string.headset_golden_hearing_des_middle_softness);
        enhanceDesMap.put(9, R.string.headset_golden_hearing_des_middle_liveness);
        enhanceDesMap.put(10, R.string.headset_golden_hearing_des_middle_satiety);
        enhanceDesMap.put(11, R.string.headset_golden_hearing_des_middle_third_dimension);
        enhanceDesMap.put(12, R.string.headset_golden_hearing_des_middle_atmosphere);
        // 高频模式
        enhanceDesMap.put(13, R.string.headset_golden_hearing_des_high_sense_of_extension);
        enhanceDesMap.put(14, R.string.headset_golden_hearing_des_high_delicate_feeling);
        enhanceDesMap.put(15, R.string.headset_golden_hearing_des_high_brightness);
        enhanceDesMap.put(16, R.string.headset_golden_hearing_des_high_clear_feeling);
        enhanceDesMap.put(17, R.string.headset_golden_hearing_des_high_sense_of_penetration);
        enhanceDesMap.put(18, R.string.headset_golden_hearing_des_high_permeability);
        enhanceDesMap.put(19, R.string.headset_golden_hearing_des_high_sense_of_detail);
        enhanceDesMap.put(20, R.string.headset_golden_hearing_des_high_sense_of_clarity);

        // 低频的介绍语
        enhanceIntroMap.put(1, R.string.headset_golden_hearing_des_low_intro1);
        enhanceIntroMap.put(2, R.string.headset_golden_hearing_des_low_intro2);
        enhanceIntroMap.put(3, R.string.headset_golden_hearing_des_low_intro1);
        enhanceIntroMap.put(4, R.string.headset_golden_hearing_des_low_intro3);
        enhanceIntroMap.put(5, R.string.headset_golden_hearing_des_low_intro3);
        enhanceIntroMap.put(6, R.string.headset_golden_hearing_des_low_intro1);
        // 中频的介绍语
        enhanceIntroMap.put(7, R.string.headset_golden_hearing_des_middle_intro1);
        enhanceIntroMap.put(8, R.string.headset_golden_hearing_des_middle_intro1);
        enhanceIntroMap.put(9, R.string.headset_golden_hearing_des_middle_intro2);
        enhanceIntroMap.put(10, R.string.headset_golden_hearing_des_middle_intro3);
        enhanceIntroMap.put(11, R.string.headset_golden_hearing_des_middle_intro2);
        enhanceIntroMap.put(12, R.string.headset_golden_hearing_des_middle_intro2);
        // 高频的介绍语
        enhanceIntroMap.put(13, R.string.headset_golden_hearing_des_high_intro1);
        enhanceIntroMap.put(14, R.string.headset_golden_hearing_des_high_intro2);
        enhanceIntroMap.put(15, R.string.headset_golden_hearing_des_high_intro3);
        enhanceIntroMap.put(16, R.string.headset_golden_hearing_des_high_intro3);
        enhanceIntroMap.put(17, R.string.headset_golden_hearing_des_high_intro4);
        enhanceIntroMap.put(18, R.string.headset_golden_hearing_des_high_intro5);
        enhanceIntroMap.put(19, R.string.headset_golden_hearing_des_high_intro5);
        enhanceIntroMap.put(20, R.string.headset_golden_hearing_des_high_intro5);
    }

    /**
     * 生成增益Id
     * 先判断有无历史，有的话给返回历史上一个相同的增益
     * 没有就生成
     */
    public static void generateEnhanceId(int enhanceType, HearIdDetectionInfo info, Consumer<Integer> consumer) {
        // A new Observable is built on every call. The repository lookup runs on the io scheduler
        // and the consumer is called on the main thread. Exactly one id is emitted per call.
        Observable.<Integer>create(emitter -> emitEnhanceId(info, enhanceType, emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer);
    }

    /**
     * Lookup failures are caught and logged, so any exception from the history search falls
     * through to a random id instead of reaching the subscriber.
     */
    private static void emitEnhanceId(HearIdDetectionInfo info, int enhanceType, ObservableEmitter e) throws Exception {
        try {
            if (info != null) {
                int generateResId = findExistingEnhanceDesId(info);
                // Only a positive id is reused. Zero or a negative value means no usable match and
                // leads to the random branch.
                if (generateResId > 0) {
                    e.onNext(generateResId);
                    return;
                }
            }
        } catch (Exception exception) {
            LogUtil.saveDebug("generateRandomDescribe, enhanceType = " + enhanceType + ", error = " + exception.getMessage());
        }

        // 0: 低频, 1: 中频, 其余: 高频
        switch (enhanceType) {
            case 0:
                // randomInRange(0, 6) returns an index from 0 to 5, so this branch yields an id
                // from 1 to 6.
                e.onNext(lowEnhanceIds[randomInRange(0, lowEnhanceIds.length)]);
                break;
            case 1:
                e.onNext(middleEnhanceIds[randomInRange(0, middleEnhanceIds.length)]);
                break;
            // Any enhanceType other than 0 or 1, negative values included, lands here. The index
            // runs from 0 to 7, giving ids 13 to 20.
            default:
                e.onNext(highEnhanceIds[randomInRange(0, highEnhanceIds.length)]);
                break;
        }
    }

    /**
     * Returns the enhance des id of the first stored detection for the same address whose
     * enhancement list matches info's list entry by entry, in the same order, on device type, type
     * and dB value. Returns 0 when there is no history or no match.
     */
    private static int findExistingEnhanceDesId(HearIdDetectionInfo info) {
        // 判断list内是否有一模一样的，一样的话给一样的desId
        if (info == null || info.getMData() == null) {
            return 0;
        }
        List<HearIdEnhanceInfo> hearingEnhancementList = info.getMData().getMHearingEnhancementList();
        if (hearingEnhancementList == null) {
            return 0;
        }
        List<HearIdDetectionInfo> infoList = HearIdDetectionInfoRepository.Companion
            .getInstance().getDetectionInfoList(info.getMAddress());
        if (infoList == null || infoList.isEmpty()) {
            return 0;
        }
        for (HearIdDetectionInfo detectionInfo : infoList) {
            HearIdDetectionDataWrapper data = detectionInfo.getMData();
            if (data == null || data.getMHearingEnhancementList() == null) {
                continue;
            }
            List<HearIdEnhanceInfo> infoList1 = data.getMHearingEnhancementList();
            // Lists of different length can never match, so they are skipped before the
            // element-by-element comparison.
            if (infoList1 == null || hearingEnhancementList.size() != infoList1.size()) {
                continue;
            }
            // With two empty lists the loop does not run, so isEquals stays true and the stored id
            // is returned even when it is not positive. emitEnhanceId then rejects it because it
            // is not greater than 0.
            boolean isEquals = true;
            for (int i = 0; i < hearingEnhancementList.size(); i++) {
                // Checking the stored id inside the loop rejects a non-empty match whose stored id
                // is 0 or negative, so the search moves on to later entries.
                if (hearingEnhancementList.get(i).getDeviceType() != infoList1.get(i).getDeviceType()
                    || hearingEnhancementList.get(i).getType() != infoList1.get(i).getType()
                    || hearingEnhancementList.get(i).getDbValue() != infoList1.get(i).getDbValue()
                    || data.getMEnhanceDesId() <= 0) {
                    isEquals = false;
                    break;
                }
            }
            if (isEquals) {
                return data.getMEnhanceDesId();
            }
        }
        return 0;
    }

    /**
     * SecureRandom
     */
    public static int randomAbsInt() {
        // The result is non-negative except when randomInt returns Integer.MIN_VALUE, which
        // Math.abs returns unchanged. A failed randomInt gives 0.
        return Math.abs(randomInt());
    }

    /**
     * SecureRandom
     */
    public static int randomInt() {
        // A new SHA1PRNG instance is requested on each call. If the algorithm cannot be obtained,
        // the exception is swallowed and 0 is returned.
        try {
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            return sr.nextInt();
        } catch (Exception ignore) {
            return 0;
        }

    }

    /**
     * ThreadLocalRandom
     *
     * @return [begin, end) 范围内的整数
     */
    public static int randomInRange(int begin, int end) {
        // An empty or reversed range returns begin without drawing. For example, (3, 3) gives 3.
        // Otherwise the value is drawn from begin up to end − 1.
        if (begin >= end) {
            return begin;
        }
        try {
            return ThreadLocalRandom.current().nextInt(begin, end);
        } catch (Exception ignore) {
            return 0;
        }
    }

    public static String getFrequencyName(int frequencyResId) {
        // A negative index skips the lookup. SparseIntArray.get returns 0 for a missing key, so an
        // index above 2 also yields null. For example, 1 resolves to the medium-frequency string.
        int resId = frequencyResId > -1 ? frequencyNameMap.get(frequencyResId) : 0;
        if (resId > 0) {
            return LibApp.getContext().getResources().getString(resId);
        }
        return null;
    }

    public static String getDescribe(int generateResId, boolean isDeviceModel) {
        // isDeviceModel selects the des map instead of the describe map. Both are keyed by ids
        // 1–20, so any other id returns null.
        int resId = isDeviceModel ? enhanceDesMap.get(generateResId) : enhanceDescribeMap.get(generateResId);
        if (resId > 0) {
            return LibApp.getContext().getResources().getString(resId);
        }
        return null;
    }

    public static String getIntro(int generateResId) {
        // Several ids resolve to the same intro text. For example, 18, 19 and 20 all give high
        // intro5.
        int resId = enhanceIntroMap.get(generateResId);
        if (resId > 0) {
            return LibApp.getContext().getResources().getString(resId);
        }
        return null;
    }
}
