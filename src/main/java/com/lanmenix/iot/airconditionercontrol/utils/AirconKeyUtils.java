/*
 * Maps button indexes to display labels and pulse key names, formats temperatures in the user's
 * unit, and compares dates with today. Indexes 0 to 7 mean the same button in getKeyName and
 * getPulseKey, so 3 gives both the mode label and the key mode, and the two switches must change
 * together. Temperatures come in as Celsius and are converted only when the user's unit is not
 * Celsius.
 */
package com.lanmenix.iot.airconditionercontrol.utils;

import android.content.Context;

import com.lanmenix.aiot.manager.accontrol.AirconStringUtils;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.R;

import java.util.Calendar;

public class AirconKeyUtils {

    /**
     * Returns null for any index outside 0 to 7.
     */
    public static String getKeyName(Context context, int pkid) {
        String value = null;
        switch (pkid) {
            case 0:
                value = context.getResources().getString(R.string.realme_common_close);
                break;
            case 1:
                value = context.getResources().getString(R.string.realme_common_open);
                break;
            case 2:
                value = context.getResources().getString(com.lanmenix.iot.airconditionercontrol.R.string.realme_aircon_speed);
                break;
            case 3:
                value = context.getResources().getString(com.lanmenix.iot.airconditionercontrol.R.string.realme_aircon_mode);
                break;
            case 4:
                value = context.getResources().getString(com.lanmenix.iot.airconditionercontrol.R.string.realme_aircon_temper_reduce);
                break;
            case 5:
                value = context.getResources().getString(com.lanmenix.iot.airconditionercontrol.R.string.realme_aircon_temper_add);
                break;
            case 6:
                value = context.getResources().getString(com.lanmenix.iot.airconditionercontrol.R.string.realme_aircon_sweep_ver);
                break;
            case 7:
                value = context.getResources().getString(com.lanmenix.iot.airconditionercontrol.R.string.realme_aircon_sweep_hor);
                break;
            default:
                break;
        }
        return value;
    }
    /**
     * Delegates to the shared string helper; getSpeedName works the same way for speeds.
     */
    public static String getModeName(Context context,int value){
       return AirconStringUtils.getModeName(context,value);
    }
    /**
     * Returns the speed name for the given value.
     */
    public static String getSpeedName(Context context,int value){
       return AirconStringUtils.getSpeedName(context,value);
    }
   /**
    * Each same-period check compares the field with a new Calendar for the current time, and also
    * requires the same year.
    */
   public static  boolean isSameDay(Calendar cal){
       Calendar today = Calendar.getInstance();
       return cal.get(Calendar.DAY_OF_YEAR) ==
               today.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.YEAR) ==
               today.get(Calendar.YEAR);
   }
   public static boolean isSameWeek(Calendar cal){
       Calendar today = Calendar.getInstance();
       return cal.get(Calendar.WEEK_OF_YEAR) ==
               today.get(Calendar.WEEK_OF_YEAR) && cal.get(Calendar.YEAR) ==
               today.get(Calendar.YEAR);
   }
   public static boolean isSameMonth(Calendar cal){
       Calendar today = Calendar.getInstance();
       return cal.get(Calendar.MONTH) ==
               today.get(Calendar.MONTH) && cal.get(Calendar.YEAR) ==
               today.get(Calendar.YEAR);
   }
    public static boolean isSameYear(Calendar cal){
        Calendar today = Calendar.getInstance();
       return cal.get(Calendar.YEAR) ==
                today.get(Calendar.YEAR);
    }
    /**
     * Rounds to the nearest degree, so 26 gives 78.8, which becomes 79.
     */
    private static int celsiusToFahrenheit(int c) {
        return Math.round(1.8f * c + 32);
    }
    /**
     * Shortcut that always appends the unit.
     */
    public static String formatTemper(Context context, int temper) {
        return formatTemperWithUnit(context, temper, true);
    }
    //温度为华氏温度的计算方法：
    //摄氏度 * 1.8 + 32.0
    public static String formatTemperWithUnit(Context context, int temper, boolean hasUnit) {
        // With hasUnit false only the number is written, so 26 in Fahrenheit mode gives just 79.
        StringBuffer sb = new StringBuffer();
        if (isCelsius()) {
            sb.append(temper);
            if (hasUnit) {
                sb.append(context.getString(com.lanmenix.iot.airconditionercontrol.R.string.realme_aircon_temper_unit));
            }
        } else {
            sb.append(celsiusToFahrenheit(temper));
            if (hasUnit) {
                sb.append(context.getString(com.lanmenix.iot.airconditionercontrol.R.string.realme_aircon_temper_unit_f));
            }
        }
        return sb.toString();
    }
    /**
     * A temperature unit of 1 means Celsius; any other value is treated as Fahrenheit.
     */
    public static boolean isCelsius(){
        return LibSDK.getUserInfo().getTempUnit() == 1;
    }
    /**
     * Returns the key name that AirConditionerConfig uses for lookups, such as power_on for 1, or
     * null outside 0 to 7.
     */
    public static String getPulseKey(int pkid) {
        String key = null;
        switch (pkid) {
            case 0:
                key = "power_off";
                break;
            case 1:
                key = "power_on";
                break;
            case 2:
                key = "wind_speed";

                break;
            case 3:
                key = "mode";

                break;
            case 4:
                key = "temperature_down";
                break;
            case 5:
                key = "temperature_up";
                break;
            case 6:
                key = "ud_wind_mode_swing";
                break;
            case 7:
                key = "lr_wind_mode_swing";
                break;
            default:
                break;
        }
        return key;
    }
}
