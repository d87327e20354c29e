/*
 * Decodes replies for dial-plate commands 7652 to 7655 and sends each one to its own
 * SXDialPlateCallBack method. dispatchDialPlateData routes by command code. Three handlers turn
 * the payload bytes into a JSON string and read one integer field, falling back to -1000 when the
 * string is empty or parsing fails. The info handler checks the SDK status first, then maps the
 * whole JSON onto SXDialPlateInfo with Gson and reports null on failure.
 */
package com.cylalia.ble.protocol.handler;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.veryfit.multi.nativeprotocol.SDKResult;
import com.cylalia.ble.callback.SXDialPlateCallBack;
import com.cylalia.ble.common.ByteUtils2;
import com.cylalia.ble.logs.LogTool;
import com.cylalia.ble.protocol.model.SXDialPlateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SXDialPlateHandler {
    private static final String WEAR_CMD = "WEAR_CMD";
    private static final String TAG_DIAL = "[WEAR_SX_DIAL_PLATE] ";

    /**
     * Returns the integer stored under key, or -1000 when the text is not a JSON object or the key
     * is missing or can't be read as an int, so callers get one sentinel for every parse failure.
     */
    private static int parseJsonInt(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            LogTool.error("WEAR_CMD", "[WEAR_SX_DIAL_PLATE] " + e.getMessage());
            return -1000;
        }
    }

    static boolean isDialPlateCommand(int cmd) {
        switch (cmd) {
            case 7652:
            case 7653:
            case 7654:
            case 7655:
                return true;
            default:
                return false;
        }
    }

    /**
     * The state argument is only consulted by handleDialPlateInfo; the other three handlers decide
     * from the payload alone.
     */
    public static void dispatchDialPlateData(int cmd, byte[] data, int state) {
        switch (cmd) {
            case 7652:
                handleTranFileSetResult(data, state);
                break;
            case 7653:
                handleDialPlateOperateResult(data, state);
                break;
            case 7654:
                handleDialPlateInfo(data, state);
                break;
            case 7655:
                handleDialPlateSetResult(data, state);
                break;
            default:
                break;
        }
    }

    public static void onDialPlateResult(int innerCmd, int outerCode, int outerCode1) {
    }

    private static void handleTranFileSetResult(byte[] data, int status) {
        String json = ByteUtils2.bytesToString(data);
        // This default reaches the callback when the payload is empty; it is the same value
        // parseJsonInt returns on error, so the callback can't tell the two cases apart.
        int resultCode = -1000;

        if (TextUtils.isEmpty(json)) {
            LogTool.error(WEAR_CMD, TAG_DIAL + "[handleTranFileSetResult] json is null");
        } else {
            LogTool.d(WEAR_CMD, TAG_DIAL + "[handleTranFileSetResult] json is" + json);
            resultCode = parseJsonInt(json, "state");
        }
        SXDialPlateCallBack.onSetTranFilePara(resultCode);
    }

    private static void handleDialPlateOperateResult(byte[] data, int status) {
        String json = ByteUtils2.bytesToString(data);
        int resultCode = -1000;

        if (TextUtils.isEmpty(json)) {
            LogTool.error(WEAR_CMD, TAG_DIAL + "[handleDialPlateOperateResult] json is null");
        } else {
            LogTool.d(WEAR_CMD, TAG_DIAL + "[handleDialPlateOperateResult] json is" + json);
            // Reads "state" as the transfer-parameter handler does; for example, {"state":0}
            // reports 0 to onOperateResult.
            resultCode = parseJsonInt(json, "state");
        }
        SXDialPlateCallBack.onOperateResult(resultCode);
    }

    private static void handleDialPlateSetResult(byte[] data, int status) {
        String json = ByteUtils2.bytesToString(data);
        int resultCode = -1000;

        if (TextUtils.isEmpty(json)) {
            LogTool.error(WEAR_CMD, TAG_DIAL + "[handleDialPlateSetResult] json is null");
        } else {
            LogTool.d(WEAR_CMD, TAG_DIAL + "[handleDialPlateSetResult] json is" + json);
            // This reply carries its code under "ret_code" rather than "state", unlike the two
            // handlers above.
            resultCode = parseJsonInt(json, "ret_code");
        }
        SXDialPlateCallBack.onSetPlateResult(resultCode);
    }

    private static void handleDialPlateInfo(byte[] data, int status) {
        // Status is checked before the payload, and any non-SUCCESS code reports null without
        // reading the data.
        SDKResult sdkResult = SDKResult.fromCode(status);
        if (SDKResult.SUCCESS != sdkResult) {
            SXDialPlateCallBack.onGetPlateInfo(null);
            return;
        }
        String json = ByteUtils2.bytesToString(data);
        if (TextUtils.isEmpty(json)) {
            LogTool.error(WEAR_CMD, TAG_DIAL + "[handleDialPlateInfo] json is null");
            SXDialPlateCallBack.onGetPlateInfo(null);
        } else {
            LogTool.d(WEAR_CMD, TAG_DIAL + "[handleDialPlateInfo] json is" + json);
            // Gson maps matching JSON fields onto SXDialPlateInfo, and fields absent from the JSON
            // keep their default values.
            SXDialPlateInfo sxDialInfo = new Gson().fromJson(json, SXDialPlateInfo.class);
            SXDialPlateCallBack.onGetPlateInfo(sxDialInfo);
        }
    }
}
