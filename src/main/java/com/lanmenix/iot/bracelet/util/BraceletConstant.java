/*
 * Holds shared log directory paths, an integer constant of -2 and fixed time-label arrays. The log
 * paths are built once at class load from LogUtil.tagPrefix or LogPath.logDir, and the sync
 * sub-paths are nested under syncLogPath.
 */
package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BraceletConstant {

    static class MapType {

    }

    static class HeartConstant {

    }

    public static String shareLogPath = LogUtil.tagPrefix + "/share";
    public static String msgLogPath = LogUtil.tagPrefix + "/msg";
    public static String lsBleLogPath = LogPath.logDir + "/lsble";
    public static String syncLogPath = LogPath.logDir + "/lsSync";
    /**
     * These fields are not final and are computed once at class initialization, so reassigning
     * syncLogPath later does not move the sleep, step, heart rate, blood oxygen, dial or sport
     * paths.
     */
    public static String sleepLogPath = syncLogPath + "/sleep";
    public static String stepLogPath = syncLogPath + "/step";
    public static String heartRateLogPath = syncLogPath + "/heartrate";
    public static String bloodOxygenLogPath = syncLogPath + "/BloodOxygen";
    public static String dialLogPath = syncLogPath + "/dial";
    public static String sportLogPath = syncLogPath + "/sport";
    public static String imageMsgLogPath = LogPath.logDir + "/imageMsg";
    public static String weatherLogPath = LogPath.logDir + "/lsWeather";

    public static int invalidValue = -2;


    /**
     * Five labels from 00:00 to 24:00 bound four six-hour spans; dayTimeRange gives one whole
     * day's start and end.
     */
    public final static String[] sixHourTimePoints = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};
    public final static String[] dayTimeRange = new String[]{"00:00", "24:00"};


    /**
     * SOURCE retention drops the annotation at compile time, so reflection cannot read it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DETAIL_TYPE {
    }

    public interface DialUtil {
    }

}
