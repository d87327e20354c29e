/*
 * Maps Tuya error-code strings to the app's numeric codes, and pulls the first "id" out of the
 * JSON-array message that comes with error "1007".
 */
package com.lanmenix.aiot.vendor.tuya.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuyaErrorUtils {

    /**
     * "1007" stays 1007, "110" becomes 1008, and anything else gives -1. Switching on a null
     * string throws NullPointerException.
     */
    public static int toErrorCode(String errorCode) {
        switch (errorCode) {
            case "1007":
                return 1007;
            case "110":
                return 1008;
            default:
                return -1;
        }
    }

    /**
     * Only for "1007" is the message parsed; every other code yields null.
     */
    public static String getErrorId(String errorCode, String errorMsg) {
        switch (errorCode) {
            case "1007":
                return parseFirstId(errorMsg);
        }
        return null;
    }

    /**
     * Returns null when the text is not a JSON array, is empty, or its first element lacks "id";
     * the exception is printed.
     */
    private static String parseFirstId(String json) {
        String id = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            id = jsonObject.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }
}
