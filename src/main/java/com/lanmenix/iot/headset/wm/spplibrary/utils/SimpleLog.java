/*
 * Writes debug messages to the error-level Android log, tagged with the caller's class name, and
 * splits long messages into pieces of 2000 characters. Logging is on by default; setEnabled turns
 * it off for every caller.
 */
package com.lanmenix.iot.headset.wm.spplibrary.utils;

import android.text.TextUtils;
import android.util.Log;

@Deprecated
public class SimpleLog {

    private static boolean sIsDebug = true;

    /**
     * Turns debug logging on or off.
     */
    public static void setEnabled(boolean enable){
        sIsDebug = enable;
    }

    /**
     * Logs the message, split into chunks of at most 2000 characters.
     */
    public static void log(final Class<?> clazz, final String log){
        if (!sIsDebug){
            return;
        }

        // A null or empty message logs the placeholder NULL_MESSAGE instead.
        if (TextUtils.isEmpty(log)){
            Log.e(clazz.getName(), "NULL_MESSAGE");
        } else {
            int length = 2000 ;
            if (log.length() <= length){
                Log.e(clazz.getName(), log);
            } else {
                // Example: a 4500-character message gives cycleNum 2 and a remainder of 500, so
                // the pieces are [0,2000), [2000,4000) and [4000,4500).
                int cycleNum = log.length() / length;
                int cycleNumRemainder = log.length() % length;

                for (int i = 0; i < cycleNum; i++){
                    String tempStr = log.substring(i * 2000, i * 2000 + length);
                    Log.e(clazz.getName(), tempStr);
                }
                if (cycleNumRemainder > 0){
                    String tempStr = log.substring(cycleNum * 2000, cycleNumRemainder + cycleNum * 2000);
                    Log.e(clazz.getName(), tempStr);
                }
            }
        }


    }
}
