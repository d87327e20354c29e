/*
 * Lists the raw DP codes from RawConstant and passes the Base64-decoded bytes of a raw DP value to
 * HexUtils.toHex.
 */
package com.tuya.smart.health.utils;

import android.util.Base64;

import java.util.ArrayList;

public class BigDataUtils {

    public static ArrayList<String> getDpList() {
        // A new list is built on each call, so callers may change it freely.
        ArrayList<String> dpList = new ArrayList<>();
        dpList.add(RawConstant.SLEEP_REPORT);
        dpList.add(RawConstant.EXERCISE_RECORD);
        return dpList;
    }


    public static String dpRawToString(String dpRaw){
        return HexUtils.toHex(Base64.decode(dpRaw.getBytes(),Base64.DEFAULT));
    }

}
