/*
 * Converts integers to lowercase hex strings and decodes the lamp's hex colour strings into HSV
 * parts. parseColorParts splits a string into a 4-character hue, a 4-character saturation and a
 * value tail, reads each with parseHex and scales saturation and value down by 1000.
 * colorTemperatureToRgb maps a 0..1 value onto a warm-to-white RGB colour.
 */
package com.lanmenix.aiot.vendor.tuya.lamp.utils;

import android.graphics.Color;

/**
 * 十进制与十六进制转化通用类
 */

public class NumberCommonUtil {

    /**
     * Zero-padded to at least four lowercase hex digits, e.g. 500 gives "01f4"; larger numbers
     * give more digits.
     */
    public static String toHex4(int num){
        return String.format("%04x", num);
    }


    public static String toHex2(int num){
        return  String.format("%02x", num);
    }

    /**
     * Accumulates base-16 digits from left to right, e.g. "01f4" gives ((0*16+1)*16+15)*16+4 =
     * 500; an empty string gives 0.
     */
    public static float parseHex(String hex){
        int res = 0;
        char[] chars = hex.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int temp = 0;
            if(chars[i]>='A'&&chars[i]<='F'){
                temp = chars[i] -65+10;
            }else if(chars[i]>='a'&&chars[i]<='f'){
                temp = chars[i] -97+10;
            }else{
                temp = chars[i] -48;
            }
            res = res*16+temp;
        }
       return (float)res;
    }

    public static float[] parseColorParts(String color) {
        String hStr = color.substring(0, 4);
        String sStr = color.substring(4, 8);
        String vStr = color.substring(8);
        float[] hsv = new float[3];
        hsv[0] = parseHex(hStr);
        // For example, "03e8" reads as 1000, so saturation comes out as 1.0.
        hsv[1] = parseHex(sStr)/1000;
        hsv[2] = parseHex(vStr)/1000;
        return hsv;
    }

    public static int colorTemperatureToRgb(float hValue) {
        // At hValue 1 the result is white (255,255,255); at 0, v is 1, so green drops to 210 and
        // blue to 120.
        float v = 1 - hValue;
        int r = 255;
        int g = (int) (255 - v * 45f);
        int b = (int) (255 - v * 135f);
        return  Color.rgb(r, g, b);
    }

}
