/*
 * Turns numeric air-conditioner codes into display strings: mode and speed codes pick string
 * resources, and Celsius temperatures are formatted in the user's chosen unit.
 */
package com.lanmenix.aiot.manager.accontrol;

import android.content.Context;

import com.lanmenix.aiot.manager.R;
import com.lanmenix.iot.common.LibSDK;

public class AirconStringUtils {

    public static String getModeName(Context context,int mode){
         // Codes 0 through 4 each pick a resource, and any other code gives an empty string rather
         // than failing. Code 2 reads the auto text from the common library's resources.
         switch (mode){
             case 0:
                 return  context.getString(R.string.realme_aircon_mode_cold);
             case 1:
                 return  context.getString(R.string.realme_aircon_mode_warm);
             case 2:
                 return  context.getString(com.lanmenix.iot.common.R.string.realme_aircon_mode_auto);
             case 3:
                 return  context.getString(R.string.realme_aircon_mode_air);
             case 4:
               return  context.getString(R.string.realme_aircon_mode_dehumid);
             default:
                 return "";
         }
    }

    public static String getSpeedName(Context context,int aid){
        // Code 0 reuses the same auto text as the modes. Codes outside 0 to 3 give an empty
        // string.
        switch (aid){
            case 0:
                return  context.getString(com.lanmenix.iot.common.R.string.realme_aircon_mode_auto);
            case 1:
                return  context.getString(R.string.realme_aircon_speed_low);
            case 2:
                return  context.getString(R.string.realme_aircon_speed_middle);
            case 3:
                return  context.getString(R.string.realme_aircon_speed_high);
            default:
                return "";
        }
    }

    /**
     * The input is taken as Celsius and converted only for display. hasUnit appends the matching
     * unit string after the number.
     */
    public static String  getTemperatureText(Context context, int temperature, boolean hasUnit) {
        boolean celsius = isCelsius();
        StringBuffer buffer = new StringBuffer();
        if (celsius) {
            buffer.append(temperature);
            if (hasUnit) {
                buffer.append(context.getString(R.string.realme_aircon_temper_unit));
            }
        } else {
            buffer.append(celsiusToFahrenheit(temperature));
            if (hasUnit) {
                buffer.append(context.getString(R.string.realme_aircon_temper_unit_f));
            }
        }
        return buffer.toString();
    }

    private static int celsiusToFahrenheit(int temper) {
        // Rounds to the nearest whole degree. For example, 26 gives 26 * 1.8 + 32 = 78.8, shown as
        // 79.
        return Math.round(temper * 1.8f + 32f);
    }

    public static boolean isCelsius(){
        // A unit setting of 1 selects Celsius, and any other value gives Fahrenheit.
        return LibSDK.getUserInfo().getTempUnit() == 1;
    }
}
