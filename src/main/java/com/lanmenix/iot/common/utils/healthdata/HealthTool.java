/*
 * Turns raw health samples into lists of Value rows for charts, each holding a min, max and
 * average plus the index of its time slot. Blood oxygen and stress samples go into 24 hourly slots
 * by time of day, and heart-rate samples by cumulative minute offsets. putValue collects the
 * samples of one slot as a comma-joined string in a HashMap, parseIntArray reads them back, and
 * buildValue reduces them. buildValues and buildPointValues instead make one row per list index
 * from given upper and lower values.
 */
package com.lanmenix.iot.common.utils.healthdata;

import android.graphics.Point;
import android.text.TextUtils;

import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description : healthy util of convert your single data info
 *
 */
public class HealthTool {
    private static int bloodOxygenThreshold = 70; // 低于此阈值的血氧数据不显示

    /**
     * One chart row; time holds a slot or list index, not a clock time, and avg is a float though
     * every builder here passes it an integer result.
     */
    public static class Value {
        private int min;
        private int max;
        private float avg;
        private int time;
        private String describe;

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setTime(int time) {
            this.time = time;
        }

        /**
         * 获取时间区间序号
         *
         * @return 时间区间序号
         */
        public int getTime() {
            return time;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        @Override
        public String toString() {
            return "Value{" +
                    "mMin=" + min +
                    ", mMax=" + max +
                    ", mAvg=" + avg +
                    ", mTime=" + time +
                    ", mDescribe='" + describe + '\'' +
                    '}';
        }
    }

    /**
     * @param maxValues the up list
     * @param minValues the down list
     * @param describe  content
     * @return Value List, or null if the up and down lists differ in size
     */
    public static List<Value> buildValues(List<Integer> maxValues, List<Integer> minValues, List<String> describe) {
        if (maxValues.size() != minValues.size()) {
            return null;
        }
        List<Value> values = new ArrayList<>();

        for (int i = 0; i < maxValues.size(); i++) {
            Value value = new Value();
            value.setMax(maxValues.get(i));
            value.setMin(minValues.get(i));
            value.setTime(i);
            value.setDescribe(describe.get(i));
            // Integer division happens before widening, so max 95 and min 90 give avg 92, not
            // 92.5. describe must have at least as many entries as maxValues.
            value.setAvg((maxValues.get(i) + minValues.get(i)) / 2);
            values.add(value);
        }

        return values;
    }

    /**
     * 血氧是点数据 表示某一时间的某一数据
     *
     * @param bloodOxgenItemList 血氧数据
     * @return Value List
     */
    public static List<Value> buildBloodOxygenValues(List<BloodOxgenItem> bloodOxgenItemList) {
        List<Value> values = new ArrayList<>();
        HashMap<Integer, String> timeData = new HashMap<>();
        // Slot width in seconds (one hour), so the loop below checks 24 slots.
        int j = 60 * 60;

        for (int i = 0; i < bloodOxgenItemList.size(); i++) {
            // Samples under the threshold are dropped before slotting, so they count toward no
            // min, max or average.
            if (bloodOxgenItemList.get(i).getBloodOxygen() < bloodOxygenThreshold) {
                continue;
            }
            // The sample time is turned into seconds since midnight from its formatted HH, mm and
            // ss fields.
            int hour = Integer.parseInt(DateUtil.formatMillis(bloodOxgenItemList.get(i).getUtcTime() * 1000L, "HH"));
            int min = Integer.parseInt(DateUtil.formatMillis(bloodOxgenItemList.get(i).getUtcTime() * 1000L, "mm"));
            int second = Integer.parseInt(DateUtil.formatMillis(bloodOxgenItemList.get(i).getUtcTime() * 1000L, "ss"));
            LogUtil.debug("健康卡片 当前数据情况  time:" + hour + ":" + min + ":" + second + "    血氧值:" + bloodOxgenItemList.get(i).getBloodOxygen(), LogPath.homeCardDir);
            int seconds = hour * 60 * 60 + min * 60 + second;
            int k = 0;
            for (int initTime = 0; initTime < 60 * 60 * 24; initTime += j) {
                // Slot k covers (k*3600, (k+1)*3600], so 08:30:00 = 30600 lands in slot 8, exactly
                // 01:00:00 lands in slot 0, and a sample at 00:00:00 matches no slot and is
                // dropped.
                if (seconds >= initTime + 1 && seconds <= (initTime + j)) {
                    final String oldValue = String.valueOf(bloodOxgenItemList.get(i).getBloodOxygen());
                    putValue(timeData, k, oldValue);
                    break;
                }
                k++;
            }

        }

        // Rows follow the HashMap's key iteration order, not sample order, and slots without
        // samples produce no row.
        for (Integer key : timeData.keySet()) {
            final String oldData = timeData.get(key);
            if (TextUtils.isEmpty(oldData)) {
                continue;
            }
            values.add(buildValue(false, key, parseIntArray(oldData)));
        }
        return values;
    }

    /**
     * Each list's first two points give the range; lists that are null or hold fewer than two points, or that have a
     * zero y in either point, are skipped, and time keeps the original index i.
     */
    public static List<Value> buildPointValues(List<List<Point>> bloodOxyPoints, List<String> describe, boolean needZero) {
        List<Value> values = new ArrayList<>();

        for (int i = 0; i < bloodOxyPoints.size(); i++) {
            final List<Point> pointList = bloodOxyPoints.get(i);
            if (pointList == null || pointList.size() < 2 || pointList.get(0).y == 0 || pointList.get(1).y == 0) {
                continue;
            }
            Value value = new Value();

            int max = Math.max(pointList.get(0).y, pointList.get(1).y);
            int min = Math.min(pointList.get(0).y, pointList.get(1).y);
            value.setMax(max);
            // With needZero the min is forced to 0, but avg still uses the real min: y values 80
            // and 95 give min 0, max 95, avg 87. describe must have an entry for every index i.
            if (needZero) {
                value.setMin(0);
            } else {
                value.setMin(min);
            }
            value.setTime(i);
            value.setDescribe(describe.get(i));
            value.setAvg((max + min) / 2);
            values.add(value);
        }

        return values;
    }

    /**
     * 心率数据按小时分组，每组取最大值、最小值和平均值
     *
     * @param bloodPressureItemList 心率列表数据
     * @return Value List
     */
    public static List<Value> buildHeartRateValues(List<HealthHeartRateItemBean> bloodPressureItemList) {
        List<Value> values = new ArrayList<>();
        HashMap<Integer, String> timeData = new HashMap<>();
        // Null, not an empty list, is returned for null or empty input, unlike the blood oxygen
        // and stress builders.
        if (bloodPressureItemList == null || bloodPressureItemList.size() == 0) {
            return null;
        }
        int j = 60;
        int k = 0;
        int seconds = 0;

        for (int i = 0; i < bloodPressureItemList.size(); i++) {
            LogUtil.debugCallerAndSave("心率区间:" + bloodPressureItemList.get(i).getOffsetMinute() + "           "
                    + "心率大小:" + bloodPressureItemList.get(i).getHeartRaveValue(), LogUtil.tagSuffix);
            // Offsets accumulate, so a sample's position is the running total of offsetMinute
            // values: offsets 30 then 45 place the samples at minutes 30 and 75, in slots 0 and 1.
            seconds += bloodPressureItemList.get(i).getOffsetMinute();
            k = 0;
            int index = 0;
            // 累计的分钟数落在哪个小时区间，不在一天之内时归入第 0 个区间
            for (int initTime = 0; initTime < 60 * 24; initTime += j) {
                // Unlike the blood oxygen slots, these include their start: minute 60 belongs to
                // slot 1.
                if (seconds >= initTime && seconds < initTime + j) {
                    k = index;
                }
                index++;
            }
            putValue(timeData, k, String.valueOf(bloodPressureItemList.get(i).getHeartRaveValue()));
        }

        for (Integer key : timeData.keySet()) {
            final String oldData = timeData.get(key);
            if (TextUtils.isEmpty(oldData)) {
                continue;
            }
            values.add(buildValue(false, key, parseIntArray(oldData)));
        }
        return values;
    }

    /**
     * 按小时生成数据结构
     *
     * @param stressIndexItemList 压力列表数据
     * @return Value List
     */
    public static List<Value> buildStressValues(List<StressIndexItem> stressIndexItemList) {
        List<Value> values = new ArrayList<>();
        HashMap<Integer, String> timeData = new HashMap<>();
        // Uses the same one-hour slots and boundary rule as buildBloodOxygenValues, but keeps
        // every sample, with no threshold.
        int j = 60 * 60;

        for (int i = 0; i < stressIndexItemList.size(); i++) {
            int hour = Integer.parseInt(DateUtil.formatMillis(stressIndexItemList.get(i).getUtcTime() * 1000L, "HH"));
            int min = Integer.parseInt(DateUtil.formatMillis(stressIndexItemList.get(i).getUtcTime() * 1000L, "mm"));
            int second = Integer.parseInt(DateUtil.formatMillis(stressIndexItemList.get(i).getUtcTime() * 1000L, "ss"));

            LogUtil.debug("健康卡片 当前数据情况  time:" + hour + ":" + min + ":" + second + "    压力值:" + stressIndexItemList.get(i).getStressIndex(), LogPath.homeCardDir);
            int seconds = hour * 60 * 60 + min * 60 + second;
            int k = 0;
            for (int initTime = 0; initTime < 60 * 60 * 24; initTime += j) {
                if (seconds >= initTime + 1 && seconds <= (initTime + j)) {
                    final String oldValue = String.valueOf(stressIndexItemList.get(i).getStressIndex());
                    putValue(timeData, k, oldValue);
                    break;
                }
                k++;
            }
        }

        for (Integer key : timeData.keySet()) {
            final String oldData = timeData.get(key);
            if (TextUtils.isEmpty(oldData)) {
                continue;
            }
            // true makes buildValue report min 0 for every stress row, while max and avg come from
            // the samples.
            values.add(buildValue(true, key, parseIntArray(oldData)));
        }
        return values;
    }

    /**
     * Null or empty input gives all zeros, and one sample gives that value for min, max and avg.
     * More samples are scanned for min and max with an integer average, e.g. 70, 75, 81 give min
     * 70, max 81, avg 75 (226 / 3). needZero then overrides min with 0.
     */
    private static Value buildValue(boolean needZero, Integer index, int[] ints) {
        Value value = new Value();
        if (ints == null || ints.length == 0) {
            value.setMin(0);
            value.setMax(0);
            value.setAvg(0);
            value.setTime(index);
        } else if (ints.length == 1) {
            value.setMin(ints[0]);
            value.setMax(ints[0]);
            value.setAvg(ints[0]);
            value.setTime(index);
        } else {
            value.setMin(ints[0]);
            value.setMax(ints[0]);
            int avg = ints[0];
            for (int k = 1; k < ints.length; k++) {
                avg += ints[k];
                if (ints[k] > value.getMax()) {
                    value.setMax(ints[k]);
                }
                if (ints[k] < value.getMin()) {
                    value.setMin(ints[k]);
                }
            }
            value.setAvg(avg / ints.length);
            value.setTime(index);
        }

        if (needZero) {
            value.setMin(0);
        }
        return value;
    }

    /**
     * Reverses putValue's joining: "97,95" gives {97, 95}, "98" gives {98}, and an empty string
     * gives null. Any non-numeric piece throws NumberFormatException.
     */
    private static int[] parseIntArray(String str) {
        if (str.contains(",")) {
            String[] arrayStr = str.split(",");
            int[] intArray = new int[arrayStr.length];
            for (int idx = 0; idx < arrayStr.length; idx++) {
                intArray[idx] = Integer.parseInt(arrayStr[idx]);
            }
            return intArray;
        } else if (!StringUtil.isEmpty(str)) {
            return new int[]{Integer.parseInt(str)};
        } else {
            return null;
        }
    }

    /**
     * Appends value to the slot's comma-joined list, starting a new list when the key is absent,
     * e.g. 97 then 95 for slot 8 leaves "97,95".
     */
    private static void putValue(HashMap<Integer, String> map, int key, String value) {
        String data = map.get(key);
        if (data != null) {
            data = data + "," + value;
            map.put(key, data);
        } else {
            map.put(key, value);
        }
    }
}
