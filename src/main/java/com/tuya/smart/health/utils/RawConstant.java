/*
 * Raw DP codes for sleep reports and exercise records, listed by BigDataUtils.getDpList.
 */
package com.tuya.smart.health.utils;

public class RawConstant {

    /**
     * 睡眠报告
     */
    public static final String SLEEP_REPORT = "sleep_report";
    /**
     * 运动记录
     */
    public static final String EXERCISE_RECORD = "exercise_record_raw";

}
