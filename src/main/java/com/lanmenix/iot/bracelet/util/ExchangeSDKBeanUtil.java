/*
 * Holds static state: an initially empty list of sleep reports and a shared "yyyyMMdd" date
 * formatter using the China locale.
 */
package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.bracelet.entity.SleepReportData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExchangeSDKBeanUtil {

    static List<SleepReportData> sleepReports;

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    static {
        sleepReports = new ArrayList<SleepReportData>();
    }

}
