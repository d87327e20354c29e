/*
 * Logs messages at info or error level, using the caller's file name as the tag and prefixing the
 * file, line and method. Any JSON object or array in the message is pretty-printed. The caller
 * details go into static fields shared by all calls, so recordCaller and formatMessage run
 * together under the class lock. Logging starts off and needs setEnabled(true).
 */
package com.lanmenix.iot.headset.wm.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class LogUtil {
    private static String fileName;

    private static String methodName;

    private static int lineNumber;


    private static boolean sIsDebug;

    /**
     * Turns debug logging on or off.
     */
    public static void setEnabled(boolean enable){
        sIsDebug = enable;
    }

    public static void i(Object msg) {
        if (!sIsDebug){
            return;
        }

        String message;
        if (msg == null) {
            message = "message is null";
        } else {
            message = msg.toString();
        }
        synchronized (LogUtil.class) {
            // Index 0 of a stack trace made here is this method itself, so index 1 is the code
            // that called it.
            recordCaller(new Exception().getStackTrace(), 1);
            //设置json 打印的格式
            Log.i(fileName, formatMessage(message));
        }
    }

    public static void e(Object msg) {
        if (!sIsDebug){
            return;
        }
        String message;
        if (msg == null) {
            message = "message is null";
        } else {
            message = msg.toString();
        }
        synchronized (LogUtil.class) {
            recordCaller(new Exception().getStackTrace(), 1);
            //设置json 打印的格式
            Log.e(fileName, formatMessage(message));
        }
    }

    /**
     * 对json字符串进行格式化
     *
     * @param jsonStr  需要格式化的json
     */
    private static String formatJson(String jsonStr) {
        StringBuffer sb = new StringBuffer();
        try {
            int temp = -1;
            // Parsing starts at whichever of '{' or '[' comes first, and the text before it is
            // kept as a prefix; for resp {"a":1} it keeps "resp " and prints the object with a
            // four-space indent.
            if (jsonStr.contains("[") && jsonStr.contains("{")) {
                temp = Math.min(jsonStr.indexOf("{"), jsonStr.indexOf("["));
            } else if (jsonStr.contains("{")) {
                temp = jsonStr.indexOf("{");
            } else if (jsonStr.contains("[")) {
                temp = jsonStr.indexOf("[");
            }
            if (temp != -1) {
                sb.append(jsonStr.substring(0, temp));
                jsonStr = jsonStr.substring(temp);
            }

            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                return sb.append(jsonObject.toString(4)).toString();
            }
            if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                return sb.append(jsonArray.toString(4)).toString();
            }
            return sb.append(jsonStr).toString();
        } catch (Exception e) {
            // On a parse failure, the prefix plus the unparsed remainder rebuild the original
            // message unchanged.
            return sb.append(jsonStr).toString();
        }
    }

    private static String formatMessage(String message) {
        // Produces a tag such as [(Foo.java:42)#bar] from the fields that recordCaller has just
        // set.
        String finalTag = "[(" + fileName + ":" + lineNumber + ")#" + methodName + "]";
        String formatedJsonMsg = formatJson(message);
        return finalTag + formatedJsonMsg;
    }

    /**
     * 回溯调用链，将方法名、文件名、行数传递过来
     */
    private static void recordCaller(StackTraceElement[] sts, int index) {
        fileName = sts[index].getFileName();
        methodName = sts[index].getMethodName();
        lineNumber = sts[index].getLineNumber();
    }
}
