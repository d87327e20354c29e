/*
 * Turns paired noise recordings into a frequency response, maps that response onto radar-chart
 * values and animates those values, and converts detection records to and from their stored domain
 * form. computeFrequencyResponse or computeFrequencyResponseWithCount produces a dB curve,
 * interpolateAtFrequencies samples it at chosen frequencies, and sumDataPointCurves accumulates
 * several curves in place. computeEntries, clampEntriesToRange and minEntries reshape radar
 * entries, which the start*Animator methods then scale frame by frame through a caller's Callback.
 * The Callback receives a List of RadarEntry, a Float alpha or progress value, or, for the right
 * animation only, the finished Animator, so it must tell them apart by type. The only shared state
 * is goldAnimatorHash, written by startGoldInAnimator and read by onGoldUpdate.
 */
package com.lanmenix.iot.headset.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.animation.PathInterpolator;

import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.lanmenix.iot.common.domain.HearIdDetectionInfoDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.Callback;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.graph.DataPoint;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stateless helpers apart from goldAnimatorHash; every method is static and runs on the caller's
 * thread, and the animators report on the thread that starts them.
 */
public class HearIdUtils {
    /**
     * Hash code of the last final animator built by startGoldInAnimator; a new gold animation
     * overwrites it, so only the most recent final animator is recognised by onGoldUpdate.
     */
    private static int goldAnimatorHash;

    public static int nextAbsRandomInt() {
        return Math.abs(nextSecureRandomInt());
    }

    public static int nextSecureRandomInt() {
        try {
            // A new SHA1PRNG instance per call; if the algorithm is unavailable or anything else
            // throws, the method returns 0.
            SecureRandom secRandom = SecureRandom.getInstance("SHA1PRNG");
            return secRandom.nextInt();
        } catch (Exception e) {
            return 0;
        }
    }

    // Frequency response (dB) of earNoise relative to pinkNoise; only the first half of the points is returned
    public static List<DataPoint> computeFrequencyResponse(double[] pinkNoise, double[] earNoise) {
        // Evaluates the transfer function earNoise/pinkNoise at 44100 evenly spaced angles w from
        // 0 to 2π. Each angle sums both signals' discrete-time Fourier terms over earNoise.length
        // samples, so pinkNoise must be at least that long.
        int i;
        int j;

        List<DataPoint> Y = new ArrayList<>();

        double[] _Y = {0.0, 0.0};
        double[] _H = {0.0, 0.0};
        double[] H = new double[2];
        int division = 44100;

        for (i = 0; i < division; i++) {
            // Dividing by division - 1 makes the last index land exactly on 2π.
            double w = i * 2 * Math.PI / (double) (division - 1);
            _Y[0] = 0.0d;
            _Y[1] = 0.0d;
            _H[0] = 0.0d;
            _H[1] = 0.0d;
            for (j = 0; j < earNoise.length; j++) {
                _Y[0] = _Y[0] + (earNoise[j] * Math.cos((-j) * w));
                _Y[1] = _Y[1] + (earNoise[j] * Math.sin((-j) * w));
                _H[0] = _H[0] + (pinkNoise[j] * Math.cos((-j) * w));
                _H[1] = _H[1] + (pinkNoise[j] * Math.sin((-j) * w));
            }
            // Complex division Y/H as Y times the conjugate of H over |H|²; a zero reference
            // magnitude here gives a non-finite ratio and dB value.
            double mod_2 = (_H[0] * _H[0]) + (_H[1] * _H[1]);
            H[0] = ((_Y[0] * _H[0]) + (_Y[1] * _H[1])) / mod_2;
            H[1] = ((_Y[1] * _H[0]) - (_Y[0] * _H[1])) / mod_2;
            double mod = Math.sqrt((H[0] * H[0]) + (H[1] * H[1]));
            double phi = Math.atan2(H[1], H[0]);
            // x maps w in 0..2π onto 0..44100; for example i = 22049 gives w ≈ π and x ≈ 22049.5.
            Y.add(new DataPoint(w / Math.PI * 44100 / 2f, 20 * Math.log10(mod)));
        }


        // Keeps indices 0..22049, the half below about 22050, returned as a view backed by the
        // full list rather than a copy.
        return Y.subList(0, Y.size() / 2);


    }

    public static List<DataPoint> computeFrequencyResponseWithCount(double[] pinkNoise, double[] earNoise, int count) {
        int i;
        int j;
        // A positive count sets both the number of sample angles and the top of the x axis; zero
        // or negative falls back to 44100.
        int division = count > 0 ? count : 44100;

        List<DataPoint> Y = new ArrayList<>();

        double[] _Y = {0.0, 0.0};
        double[] _H = {0.0, 0.0};
        double[] H = new double[2];

        for (i = 0; i < division; i++) {
            double w = i * 2 * Math.PI / (double) (division - 1);
            _Y[0] = 0.0d;
            _Y[1] = 0.0d;
            _H[0] = 0.0d;
            _H[1] = 0.0d;
            for (j = 0; j < earNoise.length; j++) {
                _Y[0] = _Y[0] + (earNoise[j] * Math.cos((-j) * w));
                _Y[1] = _Y[1] + (earNoise[j] * Math.sin((-j) * w));
                _H[0] = _H[0] + (pinkNoise[j] * Math.cos((-j) * w));
                _H[1] = _H[1] + (pinkNoise[j] * Math.sin((-j) * w));
            }
            double mod_2 = (_H[0] * _H[0]) + (_H[1] * _H[1]);
            H[0] = ((_Y[0] * _H[0]) + (_Y[1] * _H[1])) / mod_2;
            H[1] = ((_Y[1] * _H[0]) - (_Y[0] * _H[1])) / mod_2;
            double mod = Math.sqrt((H[0] * H[0]) + (H[1] * H[1]));
            // For count 8, w steps by 2π/7 and x = i·8/7, so points sit at 0, 1.14, 2.29, 3.43…
            // and the first four are returned.
            Y.add(new DataPoint(w / Math.PI * division / 2f, 20 * Math.log10(mod)));
        }

        return Y.subList(0, Y.size() / 2);
    }

    public static List<DataPoint> interpolateAtFrequencies(float[] freqList, List<DataPoint> spectre) {
        // Any null or empty input returns null rather than an empty list.
        if (freqList == null || freqList.length <= 0 || spectre == null || spectre.size() <= 0) {
            return null;
        }


        int i = 0;
        int index = 0;
        List<DataPoint> result = new ArrayList<>();
        // Two-pointer walk that assumes freqList and the spectrum's x values both ascend: index
        // advances until the spectrum point reaches freq, then freq is emitted and i advances.
        // Frequencies above the last spectrum point produce no output.
        while (true) {
            float freq = freqList[i];

            DataPoint nextPoint = spectre.get(index);
            if (freq <= nextPoint.getX()) {
                // A frequency at or below the first spectrum point takes that point's value.
                if (index == 0) {
                    result.add(new DataPoint(freq, nextPoint.getY()));
                } else {
                    DataPoint previousPoint = spectre.get(index - 1);
                    double y;
                    // Not a linear interpolation: the value of whichever bracketing point is
                    // closer is used, and a tie goes to the upper point. For freq 105 between x =
                    // 100 and x = 120, the lower point's y is taken.
                    if (Math.abs(freq - previousPoint.getX()) < Math.abs(freq - nextPoint.getX())) {
                        y = previousPoint.getY();
                    } else {
                        y = nextPoint.getY();
                    }
                    result.add(new DataPoint(freq, y));
                }
                i++;
            } else {
                index++;
            }

            if (index >= spectre.size()) break;
            if (i >= freqList.length) break;
        }

        return result;
    }

    public static List<DataPoint> sumDataPointCurves(List<DataPoint> target, List<DataPoint> source) {

        // A null target is replaced by a new list, which is then returned, so callers must use the
        // return value.
        if (target == null) {
            target = new ArrayList<>();
        }

        if (source == null) {
            return target;
        }

        if (target.isEmpty()) {
            // The first curve is added by reference, so later sums call setY on DataPoint objects
            // that the source list also holds.
            target.addAll(source);
        } else {
            // Curves of different length are not combined; the target comes back unchanged.
            if (target.size() != source.size()) {
                return target;
            }

            //叠加频谱
            for (int i = 0; i < target.size(); i++) {
                DataPoint dataPoint = target.get(i);
                DataPoint dataPoint1 = source.get(i);
                // Points are added only where x values match exactly at the same index; mismatched
                // points keep their old y.
                if (dataPoint.getX() == dataPoint1.getX()) {
                    dataPoint.setY(dataPoint.getY() + source.get(i).getY());
                }
            }
        }

        return target;
    }

    /**
     * leftDataSet is only null-checked. The entries are scaled from 13% to full size over 1167 ms
     * while an alpha of 0 to 1 runs over the first 167 ms, and each frame goes to callback.
     */
    public static void startLeftInAnimator(RadarDataSet leftDataSet, List<RadarEntry> rightEntries, Callback callback) {
        LogUtil.debug("startLeftInAnimator dataSet = $dataSet ,  entries = $entries");
        // A null callback is allowed; the animation still runs but nothing receives its values.
        if (leftDataSet == null || rightEntries == null) {
            LogUtil.warn("startLeftInAnimator data exception , return");
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();

        //外圈扩散动画
        ValueAnimator leftScaleAnimator = ValueAnimator.ofFloat(0.13f,1.0f);
        leftScaleAnimator.setDuration(1167);
        leftScaleAnimator.setInterpolator(new PathInterpolator(0.17f,0.12f,0.10f,1.0f));
        leftScaleAnimator.addUpdateListener(animation -> onLeftScaleUpdate(rightEntries,callback,animation));
        //透明度变化动画
        ValueAnimator leftAlphaAnimator = ValueAnimator.ofFloat(0f,1.0f);
        leftAlphaAnimator.setInterpolator(new PathInterpolator(0.33f,0.0f,0.67f,1.0f));
        leftAlphaAnimator.setDuration(167);
        leftAlphaAnimator.addUpdateListener(animation -> onLeftAlphaUpdate(callback,animation));


        animatorSet.playTogether(leftScaleAnimator,leftAlphaAnimator);
        animatorSet.start();

    }

    /**
     * Builds a fresh list each frame with every y multiplied by the animated factor, leaving
     * rightEntries untouched. For example, y = 40 at factor 0.5 is sent as 20.
     */
    private static void onLeftScaleUpdate(List<RadarEntry> rightEntries,Callback callback, ValueAnimator animation) {
        try{
            Object animationValue = animation.getAnimatedValue();
            // ValueAnimator.ofFloat yields Float values, so this check only guards against other
            // value types.
            if (animationValue instanceof Float){
                float animatorValue = (float) animationValue;
                List<RadarEntry> entryList = new ArrayList<>();

                for (int i = 0; i < rightEntries.size() ; i++) {
                    float oldY = rightEntries.get(i).getY();
                    float newY = animatorValue * oldY;
                    RadarEntry e = new RadarEntry(newY);
                    entryList.add(e);
                }

                if (callback!=null){
                    callback.onCallback(entryList);
                }

            }
        } catch (Exception e){
            LogUtil.i("HearIdUtils","startLeftInAnimator leftScaleAnimator throws Exception:" + e);
        }
    }

    /**
     * Passes the raw alpha Float straight to the callback, which must separate it from the entry
     * lists sent by the scale animator.
     */
    private static void onLeftAlphaUpdate(Callback callback, ValueAnimator animation) {
        try{
            Object animatorValue = animation.getAnimatedValue();
            if (callback!=null){
                callback.onCallback(animatorValue);
            }
        } catch (Exception e){
            LogUtil.i("HearIdUtils","startLeftInAnimator leftAlphaAnimator throws Exception:" + e);
        }
    }

    /**
     * Same scale and alpha pair as startLeftInAnimator but the scale runs 1250 ms, and there is no
     * log on null input.
     */
    public static void startRightInAnimator(RadarDataSet rightDataSet,List<RadarEntry> entries,Callback callback) {
        if (rightDataSet == null || entries == null) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();

        // 外圈扩散动画
        ValueAnimator rightScaleAnimator = ValueAnimator.ofFloat(0.13f, 1.0f);
        rightScaleAnimator.setDuration(1250);
        rightScaleAnimator.setInterpolator(new PathInterpolator(0.17f, 0.12f, 0.10f, 1.0f));
        rightScaleAnimator.addUpdateListener(animation -> onRightScaleUpdate(entries,callback,animation));

        // 透明度变化动画
        ValueAnimator rightAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        rightAlphaAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        rightAlphaAnimator.setDuration(167);
        rightAlphaAnimator.addUpdateListener(animation -> onRightAlphaUpdate(callback,animation));


        animatorSet.playTogether(rightScaleAnimator ,rightAlphaAnimator);

        // When the set ends, the callback additionally receives the Animator itself, which lets
        // the caller chain the next step. Cancellation is only logged, so a cancelled run gives no
        // end signal through the callback.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil.warn("HearIdUtils","startRightInAnimator.rightInAnimator onAnimationEnd, callback: " + String.valueOf(callback));
                if (callback!=null){
                    callback.onCallback(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtil.warn("HearIdUtils","startRightInAnimator.rightInAnimator onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();


    }

    /**
     * Scales each entry's y by the animated factor into new RadarEntry objects carrying only y;
     * entries itself is not modified.
     */
    private static void onRightScaleUpdate(List<RadarEntry> entries,Callback callback, ValueAnimator animation) {
        try {
            Object animationValue = animation.getAnimatedValue();
            if (animationValue instanceof Float) {
                float animatorValue = (float) animationValue;
                List<RadarEntry> entryList = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    RadarEntry rightGoldEntry = entries.get(i);
                    float oldY = rightGoldEntry.getY();
                    float newY = animatorValue * oldY;
                    RadarEntry entry = new RadarEntry(newY);
                    entryList.add(entry);
                }
                if (callback!=null){
                    callback.onCallback(entryList);
                }
            }
        } catch (Exception e) {
            LogUtil.i("HearIdUtils","startRightInAnimator rightScaleAnimator throws Exception:" + e);
        }
    }

    private static void onRightAlphaUpdate(Callback callback, ValueAnimator animation) {
        try {
            Object animatorValue = animation.getAnimatedValue();
            if (callback != null) {
                callback.onCallback(animatorValue);
            }
        } catch (Exception e){
            LogUtil.i("HearIdUtils","startRightInAnimator rightAlphaAnimator throws Exception:" + e);
        }
    }

    /**
     * Returns the running AnimatorSet so the caller can cancel it, or null when goldDataSet or
     * entries is null.
     */
    public static Animator startGoldInAnimator(RadarDataSet goldDataSet , List<RadarEntry> entries
            , List<RadarEntry> srcEntries , Callback callback) {
        if (goldDataSet == null || entries == null) {
            return null;
        }

        // One listener serves every stage, so onGoldUpdate must tell the final stage apart from
        // the rest by hash code.
        ValueAnimator.AnimatorUpdateListener listener = animation ->
                onGoldUpdate(entries, srcEntries, callback, animation);

        AnimatorSet goldInAnimatorSet = new AnimatorSet();

        ValueAnimator goldInAnimator = ValueAnimator.ofFloat(0.0f, 1.f);
        goldInAnimator.setDuration(667);
        goldInAnimator.setInterpolator(new PathInterpolator(0.81f, 0.0f, 0.67f, 1.0f));
        goldInAnimator.addUpdateListener(listener);

        // A 1 to 1 animator holds the value steady for 583 ms while still emitting frames.
        ValueAnimator goldStayAnimator = ValueAnimator.ofFloat(1.0f, 1.0f);
        goldStayAnimator.setDuration(583);
        goldStayAnimator.addUpdateListener(listener);

        ValueAnimator goldOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        goldOutAnimator.setDuration(833);
        goldOutAnimator.addUpdateListener(listener);
        goldOutAnimator.setInterpolator(new PathInterpolator(0.17f, 0.0f, 0.83f, 1.0f));

        // After fading out, a second 833 ms rise from 0 to 1 follows.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(833);
        valueAnimator.addUpdateListener(listener);
        valueAnimator.setInterpolator(new PathInterpolator(0.17f, 0.0f, 0.83f, 1.0f));

        //结果图动画
        if (srcEntries != null) {
            ValueAnimator finalAnimator = ValueAnimator.ofFloat(0.0f, 1.f);
            // the update listener recognises this animator by its hash code
            goldAnimatorHash = finalAnimator.hashCode();

            finalAnimator.setDuration(1000);
            finalAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
            finalAnimator.addUpdateListener(listener);


            goldInAnimatorSet.playSequentially(goldInAnimator, goldStayAnimator, goldOutAnimator,
                    valueAnimator, finalAnimator);


        } else {
            goldInAnimatorSet.playSequentially(goldInAnimator, goldStayAnimator, goldOutAnimator, valueAnimator);
        }


        goldInAnimatorSet.start();

        return goldInAnimatorSet;
    }

    private static void onGoldUpdate(List<RadarEntry> entries, List<RadarEntry> srcEntries, Callback callback, ValueAnimator animation) {
        try {
            Object animationValue = animation.getAnimatedValue();
            if (animationValue instanceof Float) {
                float animatorValue = (float) animationValue;

                // Identity is decided by hash code against the static field, so a set started
                // later redirects recognition to its own final animator.
                if (animation.hashCode() == goldAnimatorHash) {
                    List<RadarEntry> entryList = new ArrayList<>();
                    // srcEntries must be non-null and at least as long as entries here; any
                    // exception is caught and logged below.
                    for (int i = 0; i < entries.size(); i++) {
                        RadarEntry srcGoldEntry = srcEntries.get(i);
                        RadarEntry newGoldEntry = entries.get(i);
                        // Linear blend from the source value toward the new value; for src 2, new
                        // 6 and progress 0.25, this gives 2 + 4·0.25 = 3.
                        float newGlodValue = (newGoldEntry.getY() - srcGoldEntry.getY())
                                * (animatorValue) + srcGoldEntry.getY();
                        RadarEntry entry = new RadarEntry(newGlodValue);
                        entryList.add(entry);
                    }
                    if (callback != null) {
                        callback.onCallback(entryList);
                    }
                } else {
                    // Every stage except the final morph sends only the progress Float, which the
                    // caller applies to its own drawing.
                    if (callback != null) {
                        callback.onCallback(animatorValue);
                    }
                }

            }
        } catch (Exception e){
            LogUtil.warn("startGoldInAnimator throws Exception:" + e);
        }
    }

    /**
     * Mutates the given entries in place and returns the same list. The total of all y values is
     * compared with maxES, and maxES = 0 always takes the last branch.
     */
    public static List<RadarEntry> clampEntriesToRange(List<RadarEntry> entries, float maxES, float mMaxValue,  float mMinValue) {
        if (entries == null || entries.size() == 0) return entries;

        float ables = 0;

        float sum = 0f;
        for (RadarEntry radarEntry : entries) {
            sum += radarEntry.getY();
        }
        float average = sum / entries.size();

        // the thresholds compare the sum of all entries with maxES
        if (maxES != 0 && (sum - maxES) > (maxES / 6.0f)) {
            float percent = 1.1f;
            average *= percent;
            for (RadarEntry radarEntry : entries) {
                if (radarEntry.getY() < average) {
                    radarEntry.setY(average>mMaxValue?(mMaxValue):average);
                } else {
                    float newY = radarEntry.getY()*percent>mMaxValue?mMaxValue:radarEntry.getY()*percent;
                    radarEntry.setY(newY);
                }

            }
        } else if ((maxES != 0) && (sum - maxES) < (-maxES / 6.0f)) {
            ables = average /3.0f;
            for (RadarEntry radarEntry : entries) {
                if (radarEntry.getY() < ables) {
                    radarEntry.setY(ables<mMinValue?mMinValue:ables);
                } else {
                    float newY = radarEntry.getY()/3f < mMinValue ? mMinValue: radarEntry.getY() / 3f;
                    radarEntry.setY(newY);
                }
            }
        } else {
            // Within the band, entries below the average are lifted to it, with no cap or floor
            // applied.
            for (RadarEntry radarEntry : entries) {
                if (radarEntry.getY() < average) {
                    radarEntry.setY(average);
                }
            }
        }

        return entries;
    }
    // 计算entry数据：在旧值上叠加按音量缩放的偏差量
    public static List<RadarEntry> computeEntries(Map<Float, Double> bias, List<RadarEntry> oldEntries, List<Float> freqs, float soundVolume, float mMinValue, Map<Float, Float> spectrumHL) {
        // oldEntries is read by the index of freqs, so it must be at least as long as freqs.
        if (bias == null || oldEntries == null || freqs == null) {
            return null;
        }

        List<RadarEntry> entryList = new ArrayList<>();
        double insEntry;
        for (int i=0; i<freqs.size(); i++) {
            Float freq = freqs.get(i);
            insEntry = oldEntries.get(i).getY();
            // The result list can hold null where a frequency has no bias entry.
            RadarEntry radarEntry = computeEntry(bias, insEntry, freq.floatValue(), soundVolume, mMinValue, spectrumHL);
            entryList.add(radarEntry);
        }
        return entryList;
    }

    /**
     * Adds the bias scaled by soundVolume and divided by the spectrumHL value for the same
     * frequency, floored at mMinValue. For src 10, bias 2, volume 0.5 and spectrumHL 4, this gives
     * 10 + 2·0.5/4 = 10.25.
     */
    private static RadarEntry computeEntry(Map<Float, Double> bias, double srcEntry, float freq, float soundVolume, float mMinValue, Map<Float, Float> spectrumHL) {
        if (bias == null) {
            return null;
        }
        // Float keys match only by exact value, so frequencies must equal the map keys bit for
        // bit.
        Double result = bias.get(freq);
        if (result != null) {
            // spectrumHL must be non-null and hold every frequency that bias holds; a missing
            // value fails on unboxing.
            double res = srcEntry +result * soundVolume/spectrumHL.get(freq);
            if (res < mMinValue) {
                res = (double) mMinValue;
            }
            return new RadarEntry((float) res);

        }
        return null;
    }


    /**
     * Element-wise minimum of two same-length lists, built as new entries carrying only y. On a
     * tie the value from entries1 is used, and a null input or length mismatch returns null.
     */
    public static List<RadarEntry> minEntries(List<RadarEntry> entries1, List<RadarEntry> entries2) {
        if (entries1 == null || entries2 == null) {
            return null;
        }
        if (entries1.size() != entries2.size()) {
            return null;
        }
        List<RadarEntry> entries = new ArrayList<>();
        for (int i=0; i<entries1.size(); i++) {
            RadarEntry entry;
            if (entries1.get(i).getY() > entries2.get(i).getY()) {
                entry = entries2.get(i);
            } else {
                entry = entries1.get(i);
            }
            entries.add(new RadarEntry(entry.getY()));
        }
        return entries;
    }

    public static String generateLocalIndex(List<HearIdDetectionInfo> infoList, HearIdDetectionInfo detectionInfo) {
        // With no earlier records the first index is "1".
        if (infoList == null || infoList.isEmpty()) {
            return "1";
        }
        // 相同uid沿用已有的序号
        HearIdDetectionInfo oldDetectionInfo;
        if (detectionInfo != null) {
            for (int i = 0; i < infoList.size(); i++) {
                oldDetectionInfo = infoList.get(i);
                if (TextUtils.equals(oldDetectionInfo.getUid(), detectionInfo.getUid()) && !TextUtils.isEmpty(oldDetectionInfo.getMLocalIndex())) {
                    return oldDetectionInfo.getMLocalIndex();
                }
            }
        }
        // Otherwise the smallest positive integer not yet used as an index is picked; existing
        // indices "1", "2" and "4" give "3".
        int i = 1;
        while (true) {
            boolean findSame = false;
            for (int j = 0; j < infoList.size(); j++) {
                oldDetectionInfo = infoList.get(j);
                if (TextUtils.equals(i + "", oldDetectionInfo.getMLocalIndex())) {
                    findSame = true;
                    break;
                }
                if (j == infoList.size() - 1) {
                    break;
                }
            }
            if (!findSame) {
                break;
            }
            i++;
        }
        return i + "";
    }
    /**
     * Copies the plain fields one to one and stores uploadStatus. Detection data is serialised to
     * JSON only when present, so the domain keeps no data otherwise.
     */
    public static HearIdDetectionInfoDomain toDetectionInfoDomain(HearIdDetectionInfo info,int uploadStatus){
        if(info == null){
            return null;
        }

        HearIdDetectionInfoDomain domain = new HearIdDetectionInfoDomain();
        domain.setUploadStatus(uploadStatus);
        domain.setUid(info.getUid());
        domain.setAddress(info.getMAddress());
        domain.setName(info.getMName());
        domain.setTempName(info.getMTempName());
        domain.setLocalIndex(info.getMLocalIndex());
        domain.setCreateTime(info.getMCreateTime());

        if(info.getMData() != null){
            domain.setData(GsonUtil.toJson(info.getMData()));
        }

        return domain;
    }
    /**
     * Reverses toDetectionInfoDomain; JSON that fails to parse is logged and the record is built
     * with null data instead of failing.
     */
    public static HearIdDetectionInfo toDetectionInfo(HearIdDetectionInfoDomain domain) {
        if(domain == null){
            return null;
        }

        HearIdDetectionDataWrapper wrapper = null;
        if (domain.getData() != null) {
            try {
                wrapper = GsonUtil.fromJson(domain.getData(),HearIdDetectionDataWrapper.class);
            } catch (Exception e) {
                LogUtil.debug("getDetectionInfo exception: " + e);
            }
        }

        // Argument order is uid, name, temporary name, address, creation time, local index, then
        // data, which differs from the order of the domain getters elsewhere.
        HearIdDetectionInfo detectionInfo = new HearIdDetectionInfo(
                domain.getUid(),
                domain.getName(),
                domain.getTempName(),
                domain.getAddress(),
                domain.getCreateTime(),
                domain.getLocalIndex(),
                wrapper
        );
        LogUtil.debug("detectionInfo: " + GsonUtil.toJson(detectionInfo));
        return detectionInfo;
    }

}
