/*
 * Turns a parameter-changed packet into a DeviceChangedPara. The payload bytes are read as JSON
 * text, and a macAddr byte array is rewritten as colon-separated hex text. The result is bound
 * with Gson and passed first to DeviceParaChangedCallBack and then, for data type 1, to
 * ParaChangeNotifier. Only command 577 is acted on, and status packets are ignored.
 */
package com.cylalia.ble.protocol.handler;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cylalia.ble.callback.DeviceParaChangedCallBack;
import com.cylalia.ble.common.ByteUtils2;
import com.cylalia.ble.logs.LogTool;
import com.cylalia.ble.protocol.model.DeviceChangedPara;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles device parameter-changed broadcasts (command 577).
 */
final class DeviceParaChangedHandler {

    @SuppressWarnings("unused")
    public static void dispatchParaChanged(int command, byte[] data, int i) {
        // Any other command is dropped silently, and this literal must stay in step with
        // isParaChangedCommand.
        if (command == 577) {
            handleParaJson(data);
        }
    }

    /**
     * The body is empty, so status codes for this command have no effect.
     */
    @SuppressWarnings("unused")
    public static void onStatusIgnored(int command, int status, int i) {
    }

    /**
     * @param command parsed command code
     * @return true when the packet is a device parameter-changed broadcast
     */
    static boolean isParaChangedCommand(int command) {
        return command == 577;
    }

    private static void handleParaJson(byte[] data) {
        String jsonString = ByteUtils2.bytesToString(data);
        // Empty text stops here without calling any callback.
        if (TextUtils.isEmpty(jsonString)) {
            LogTool.logError("DeviceParaChangedHandler", "jsonString is null");
            return;
        }
        LogTool.d("DeviceParaChangedHandler", "jsonString is " + jsonString);
        // If the JSON cannot be parsed or edited, the stack trace is printed and the unchanged
        // text still goes on to Gson, because jsonString is only reassigned after a successful
        // rewrite.
        try {
            JSONObject jSONObject = new JSONObject(jsonString);
            if (jSONObject.has("macAddr")) {
                JSONArray jSONArray = jSONObject.getJSONArray("macAddr");
                String macAddrString = parseMacAddress(jSONArray);
                jSONObject.remove("macAddr");
                jSONObject.put("macAddr", macAddrString);
                jsonString = jSONObject.toString();
                LogTool.d("DeviceParaChangedHandler", "final jsonString is " + jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback receives the object before the type-1 follow-up in notifyParaChanged runs.
        DeviceChangedPara deviceChangedPara = new Gson().fromJson(jsonString, DeviceChangedPara.class);
        DeviceParaChangedCallBack.onChanged(deviceChangedPara);
        notifyParaChanged(deviceChangedPara);
    }

    /**
     * Runs the follow-up action for changes of data type 1.
     */
    private static void notifyParaChanged(DeviceChangedPara deviceChangedPara) {
        // A null object skips the follow-up, and any dataType other than 1 also does nothing.
        if (deviceChangedPara == null) {
            return;
        }
        switch (deviceChangedPara.dataType) {
            case 1: {
                ParaChangeNotifier.notifyChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Turns the byte array of a MAC address into upper-case colon-separated text.
     */
    private static String parseMacAddress(JSONArray jSONArray) throws JSONException {
        byte[] array = new byte[jSONArray.length()];
        for (int i = 0; i < jSONArray.length(); i++) {
            // The cast keeps only the low eight bits, so a JSON value of 255 becomes byte -1 and
            // 256 becomes 0.
            array[i] = (byte) jSONArray.getInt(i);
        }
        String macAddrString = ByteUtils2.bytesToHexString(array);
        if (TextUtils.isEmpty(macAddrString)) {
            return null;
        }
        // Spaces become colons and the last character is dropped, so hex text "0a 1b " turns into
        // "0a:1b:", then "0a:1b", then "0A:1B".
        String colonMacText = macAddrString.replace(" ", ":");
        String macAddr = colonMacText.substring(0, colonMacText.length() - 1);
        return macAddr.toUpperCase();
    }
}
