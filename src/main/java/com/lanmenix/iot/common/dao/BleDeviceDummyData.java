/*
 * Builds a MainDataVO filled with fixed sample health data. Each metric is held as a JSON string.
 * createDummyMainData parses each string with fastjson into its value object and sets it on a new
 * MainDataVO. Nothing is cached, so each call parses all five strings again and returns new
 * objects.
 */
package com.lanmenix.iot.common.dao;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.iot.common.vo.BloodOxgenDataVO;
import com.lanmenix.iot.common.vo.HeartDataVO;
import com.lanmenix.iot.common.vo.MainDataVO;
import com.lanmenix.iot.common.vo.RelaxDataVO;
import com.lanmenix.iot.common.vo.SleepDataVO;
import com.lanmenix.iot.common.vo.StressIndexDataVO;

public class BleDeviceDummyData {

    /**
     * Holds twelve readings, all with heartRate 0. minValue 96 and maxValue 99 match the lowest
     * and highest bloodOxygen in the list, while avgValue and count stay 0.
     */
    private static String bloodOxgenJson = "{\"lastDate\":\"1661616000\", \"bloodOxgenDatas\":[{\"utcTime\":1636588801, \"heartRate\":0, \"bloodOxygen\":96},\n" +
            "{\"utcTime\":1636589401, \"heartRate\":0, \"bloodOxygen\":98},\n" +
            "{\"utcTime\":1636596001, \"heartRate\":0, \"bloodOxygen\":97},\n" +
            "{\"utcTime\":1636596601, \"heartRate\":0, \"bloodOxygen\":99},\n" +
            "{\"utcTime\":1636603201, \"heartRate\":0, \"bloodOxygen\":99},\n" +
            "{\"utcTime\":1636603801, \"heartRate\":0, \"bloodOxygen\":99},\n" +
            "{\"utcTime\":1636610401, \"heartRate\":0, \"bloodOxygen\":96},\n" +
            "{\"utcTime\":1636611001, \"heartRate\":0, \"bloodOxygen\":97},\n" +
            "{\"utcTime\":1636617601, \"heartRate\":0, \"bloodOxygen\":97},\n" +
            "{\"utcTime\":1636618201, \"heartRate\":0, \"bloodOxygen\":99},\n" +
            "{\"utcTime\":1636624801, \"heartRate\":0, \"bloodOxygen\":98},\n" +
            "{\"utcTime\":1636625401, \"heartRate\":0, \"bloodOxygen\":99}\n" +
            " ], \"minValue\":96, \"maxValue\":99, \"avgValue\":0, \"count\":0}";

    /**
     * lastItems and items are quoted strings holding JSON array text, not JSON arrays. lastItems
     * holds 24 two-number pairs, and maxValue 160 appears as the second number of one pair.
     */
    private static String heartRateJson = "{\"minValue\":52, \"maxValue\":160, \"lastDate\":\"20220828\", \"lastItems\":\"[[90,47],[0,58],[120,48],[0,57],[120,45],[0,61],[120,49],[0,64],[120,55],[0,83],[120,69],[0,110],[120,61],[0,105],[120,73],[0,89],[120,70],[0,160],[120,60],[0,120],[120,67],[0,75],[120,52],[0,62]]\", \"lastValue\":0, \"startTime\":null, \"endTime\":null, \"items\":\"[0.0]\"}";

    /**
     * Holds fourteen readings. minValue 11 and maxValue 55 are the smallest and largest
     * stressIndex values listed.
     */
    private static String stressIndexJson = "{\"lastDate\":\"1661616000\",\"stressIndexDatas\":[{\"utcTime\":1636588801, \"heartRate\":0, \"stressIndex\":11},\n" +
            "{\"utcTime\":1636589401, \"heartRate\":0, \"stressIndex\":15},\n" +
            "{\"utcTime\":1636596001, \"heartRate\":0, \"stressIndex\":15},\n" +
            "{\"utcTime\":1636596601, \"heartRate\":0, \"stressIndex\":30},\n" +
            "{\"utcTime\":1636603201, \"heartRate\":0, \"stressIndex\":20},\n" +
            "{\"utcTime\":1636603801, \"heartRate\":0, \"stressIndex\":30},\n" +
            "{\"utcTime\":1636610401, \"heartRate\":0, \"stressIndex\":30},\n" +
            "{\"utcTime\":1636611001, \"heartRate\":0, \"stressIndex\":45},\n" +
            "{\"utcTime\":1636617601, \"heartRate\":0, \"stressIndex\":45},\n" +
            "{\"utcTime\":1636618201, \"heartRate\":0, \"stressIndex\":55},\n" +
            "{\"utcTime\":1636624801, \"heartRate\":0, \"stressIndex\":25},\n" +
            "{\"utcTime\":1636625401, \"heartRate\":0, \"stressIndex\":35},\n" +
            "{\"utcTime\":1636632001, \"heartRate\":0, \"stressIndex\":15},\n" +
            "{\"utcTime\":1636632601, \"heartRate\":0, \"stressIndex\":20}\n" +
            "], \"minValue\":11, \"maxValue\":55, \"avgValue\":0, \"count\":0}";

    /**
     * The nine itemList segments add up to totalSleepTime: eight of 60 minutes plus one of 20
     * gives 500. sleepStatus cycles through 1 to 4. startTime and endTime are text, kept apart
     * from the numeric endH and endM.
     */
    private static String sleepJson = " { \"minValue\":null, \"maxValue\":\"500\", \"lastDate\":\"20220828\", \"lastItems\":null, \"lastValue\":\"500\", \"startTime\":\"23:00\", \"endTime\":\"07:20\", \"endH\":4, \"endM\":3, \"totalSleepTime\":500, \"itemList\":[\n" +
            "{ \"dId\":0, \"year\":0, \"month\":0, \"day\":0, \"offsetMinute\":60, \"sleepStatus\":1, \"date\":null},\n" +
            "{ \"dId\":0, \"year\":0, \"month\":0, \"day\":0, \"offsetMinute\":60, \"sleepStatus\":2, \"date\":null},\n" +
            "{ \"dId\":0, \"year\":0, \"month\":0, \"day\":0, \"offsetMinute\":60, \"sleepStatus\":3, \"date\":null},\n" +
            "{ \"dId\":0, \"year\":0, \"month\":0, \"day\":0, \"offsetMinute\":60, \"sleepStatus\":4, \"date\":null},\n" +
            "{ \"dId\":0, \"year\":0, \"month\":0, \"day\":0, \"offsetMinute\":60, \"sleepStatus\":1, \"date\":null},\n" +
            "{ \"dId\":0, \"year\":0, \"month\":0, \"day\":0, \"offsetMinute\":60, \"sleepStatus\":2, \"date\":null},\n" +
            "{ \"dId\":0, \"year\":0, \"month\":0, \"day\":0, \"offsetMinute\":60, \"sleepStatus\":3, \"date\":null},\n" +
            "{ \"dId\":0, \"year\":0, \"month\":0, \"day\":0, \"offsetMinute\":60, \"sleepStatus\":4, \"date\":null},\n" +
            "{ \"dId\":0, \"year\":0, \"month\":0, \"day\":0, \"offsetMinute\":20, \"sleepStatus\":1, \"date\":null}\n" +
            "]}";

    /**
     * Holds one relax session with two heart-rate samples and two pressure samples, 60 apart in
     * mUtcTime. Each max and min field equals the larger and smaller of its two samples, and
     * startUtc equals endUtc.
     */
    private static String relaxJson ="{\"sourceMac\":\"FF:FF:FF:FF:FF:FF\", \"date\":\"1661616000\",\"datas\":[{\"startUtc\":1661616000, \"endUtc\":1661616000, \"date\":\"2022-08-28 00:00:00\", " +
        "\"maxHeartRate\":80, \"minHeartRate\":65, \"avgHeartRate\":74, \"heartRateItems\":[{\"mUtcTime\":1661616000, \"mValue\":80},{\"mUtcTime\":1661616060, \"mValue\":65}],\"maxPressure\":45, " +
        "\"minPressure\":40, \"avgPressure\":43, \"pressureItems\":[{\"mUtcTime\":1661616000, \"mValue\":45},{\"mUtcTime\":1661616060, \"mValue\":40}]}]}";

    /**
     * Each parse method reads its string again on every call. fastjson binds the JSON keys to the
     * target class by property name.
     */
    private static BloodOxgenDataVO parseBloodOxgenData() {
        BloodOxgenDataVO obj = JSONObject.parseObject(bloodOxgenJson, BloodOxgenDataVO.class);

        return obj;
    }

    private static HeartDataVO parseHeartRateData() {
        HeartDataVO obj = JSONObject.parseObject(heartRateJson, HeartDataVO.class);

        return obj;
    }

    private static StressIndexDataVO parseStressIndexData() {
        StressIndexDataVO obj = JSONObject.parseObject(stressIndexJson, StressIndexDataVO.class);

        return obj;
    }

    private static SleepDataVO parseSleepData() {
        SleepDataVO obj = JSONObject.parseObject(sleepJson, SleepDataVO.class);

        return obj;
    }

    private static RelaxDataVO parseRelaxData(){
        RelaxDataVO obj = JSONObject.parseObject(relaxJson, RelaxDataVO.class);
        return obj;
    }

    /**
     * Sets each metric through its own setter. A parse error in any string throws out of this
     * method before a MainDataVO is returned.
     */
    public static MainDataVO createDummyMainData() {
        MainDataVO mainData = new MainDataVO();
        mainData.setBloodOxgenVO(parseBloodOxgenData());
        mainData.setHeartRateVo(parseHeartRateData());
        mainData.setStressIndexDataVO(parseStressIndexData());
        mainData.setSleepVo(parseSleepData());
        mainData.setRelaxDataVO(parseRelaxData());
        return mainData;
    }
}
