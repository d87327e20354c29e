/*
 * Sends statistics events recording whether each device setting is on or off. Each public report
 * method passes a setting name to reportSwitch. reportSwitch builds the event key from the current
 * deviceType and that name, and attaches an "on" or "off" action. ReportTask reads bleDevice and
 * deviceType from here, so both must hold the intended values before it runs.
 */
package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.statistics.StatisticsEvent;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

public class DeviceManagerAnchorUtil {
    /**
     * Package-visible device that ReportTask uses to look up the config presenter and the device
     * MAC address.
     */
    static BleDevice bleDevice;
    /**
     * Several device ids share a name here; for example, calroviaWatchC and calroviaWatchA both
     * map to JinXing.
     */
    private static Map<String, String> deviceTypeNames = new HashMap();
    /**
     * Read on every report, so changing it sends later events under another key prefix; ReportTask
     * also branches on whether it equals "MuXing".
     */
    public static String deviceType;
    static {
        deviceTypeNames.put(WearGlobal.calroviaWatchC, "JinXing");
        deviceTypeNames.put(WearGlobal.calroviaWatchA, "JinXing");
        deviceTypeNames.put(WearGlobal.idoBandPrimary, "MuXing");
        deviceTypeNames.put(WearGlobal.calroviaWatchF, "ShuiXing");
        deviceTypeNames.put(WearGlobal.ralvaliaWatchA, "TuXing");
        deviceTypeNames.put(WearGlobal.ralvaliaWatchB, "TuXing");
        deviceTypeNames.put(WearGlobal.ralvaliaWatchC, "TuXing_DZ");
        deviceTypeNames.put(WearGlobal.calroviaWatchG, "TianWanXing");
        deviceTypeNames.put(WearGlobal.calroviaWatchH, "TianWanXing_DZ");
        deviceTypeNames.put(WearGlobal.idoWatchPrimary, "ShuiXing");
        // Default set when the class loads, before any caller can change it.
        deviceType = "MuXing";
    }


    private static void reportSwitch(String type, boolean checked) {
        // Builds the key from deviceType and type, and maps checked true to "on" and false to
        // "off".
        StatisticsHelper.Companion.getApi().onEventLegacy(StatisticsEvent.Companion.buildStateKey(deviceType, type),
                StatisticsEvent.Companion.createActionBundle(checked ? "on" : "off"));
    }

    //来电提醒上报
    public static void reportInCallRemind(boolean open){
        reportSwitch("inCallRemind",open);
    }


    public static void reportScreenOffRemind(boolean checked) {
        reportSwitch("screenOffRemind",checked);
    }

    public static void reportMsgRemindMainSwitch(boolean checked) {
        reportSwitch("msgRemindMainSwitch",checked);
    }

    /**
     * The setting name is the app name with MsgRemind appended, so "WeChat" reports under
     * "WeChatMsgRemind".
     */
    public static void reportAppMsgRemind(String appName,boolean checked){
        reportSwitch(appName+"MsgRemind",checked);
    }

    public static void reportLongSitRemind(boolean checked) {
        reportSwitch("longSitRemind",checked);
    }

    public static void reportDrinkWaterRemind(boolean checked) {
        reportSwitch("drinkWaterRemind",checked);
    }

    public static void reportHeartRateCheck(boolean checked) {
        // Setting names are sent exactly as written, so editing a string such as "heatrateCheck"
        // changes the event key.
        reportSwitch("heatrateCheck",checked);
    }

    public static void reportBloodOxygenCheck(boolean checked) {
        reportSwitch("bloodoxygenCheck",checked);
    }

    public static void reportHighHeartRateRemind(boolean checked) {
        reportSwitch("highHeatrateRemind", checked);
    }

    public static void reportLowHeartRateRemind(boolean checked) {
        reportSwitch("lowHeatrateRemind",checked);
    }

    public static void reportNoDisturbRemind(boolean checked) {
        reportSwitch("noDisturbRemind",checked);
    }

    public static void reportUpHandLight(boolean checked) {
        reportSwitch("upHandLight",checked);
    }

    public static void reportAutoIdentifyWalkSport(boolean checked) {
        reportSwitch("autoKownWalkSport",checked);
    }

    public static void reportAutoIdentifyRunSport(boolean checked) {
        reportSwitch("autoKownRunSport",checked);
    }

    public static void reportBrightnessControl(boolean checked) {
        reportSwitch("brightnessControl",checked);
    }

    public static void reportSystemLanguage(boolean checked) {
        reportSwitch("systemLanguage",checked);
    }

    public static void reportVerticalScreenDisplay(boolean checked) {
        reportSwitch("verticalScreenDisplay",checked);
    }

    public static void reportSecondWatchControl(boolean checked) {
        reportSwitch("secondWatchControl",checked);
    }

    public static void reportFindPhone(boolean checked) {
        reportSwitch("findPhone",checked);
    }

    public static void reportMusicControl(boolean checked) {
        reportSwitch("musicControl",checked);
    }

    public static void reportWeatherControl(boolean checked) {
        reportSwitch("weatherControl",checked);
    }

    /**
     * true reports "on" for kilometres and false reports "off"; the weight report below follows
     * the same rule for kilograms.
     */
    public static void reportLengthUnitForKm(boolean km) {
        reportSwitch("lengthUnitForKm",km);
    }

    public static void reportWeightUnitForKg(boolean kg) {
        reportSwitch("weightUnitForKg",kg);
    }

    public static void reportTakePhotoControl(boolean checked) {
        reportSwitch("takePhotoControl",checked);
    }

}
