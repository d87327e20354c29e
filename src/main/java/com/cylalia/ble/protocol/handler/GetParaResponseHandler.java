/*
 * Routes responses to device get-parameter requests by numeric event type. For each of nine types,
 * a handler checks the status code. When the code maps to ErrorCode.SUCCESS, the handler turns the
 * payload bytes into a string, parses it with Gson into a model object and passes that object to a
 * static GetDeviceParaCallBack method. For any other code it passes null instead.
 * handleGetInfoFailure is a second entry point for failed requests that reuses three of those
 * handlers with a null payload. isKnownEventType mirrors the case labels of dispatchResponse, so
 * both switches must change together.
 */
package com.cylalia.ble.protocol.handler;

import com.google.gson.Gson;
import com.veryfit.multi.nativeprotocol.ErrorCode;
import com.cylalia.ble.bluetooth.BluetoothHelper;
import com.cylalia.ble.callback.GetDeviceParaCallBack;
import com.cylalia.ble.common.ByteUtils2;
import com.cylalia.ble.logs.LogTool;
import com.cylalia.ble.protocol.model.AllHealthMonitorSwitch;
import com.cylalia.ble.protocol.model.AppCentreList;
import com.cylalia.ble.protocol.model.BtA2dpHfpStatus;
import com.cylalia.ble.protocol.model.CalorieAndDistanceGoal;
import com.cylalia.ble.protocol.model.FirmwareAndBt3Version;
import com.cylalia.ble.protocol.model.MenuList;
import com.cylalia.ble.protocol.model.NotDisturbPara;
import com.cylalia.ble.protocol.model.OtherVersionMessage;
import com.cylalia.ble.protocol.model.SupplementHealthSwitch;

/**
 * Has only static methods and no fields, so nothing is shared between calls except what the
 * callback and helper classes keep.
 */
final class GetParaResponseHandler {

    /**
     * Returns before logging when the code maps to SUCCESS, so a success code passed here reaches
     * no callback. Passing a null payload below works only because each reused handler tests the
     * code first and reads the payload only on success, which this early return rules out.
     */
    public static void handleGetInfoFailure(int evtType, int code, int packetType) {
        ErrorCode errCode = ErrorCode.fromCode(code);
        if (ErrorCode.SUCCESS == errCode) return;

        LogTool.i("WEAR_CMD", "[GET_INFO] get info failed! evt_type =" + evtType + ", errorCode = " +
                ErrorCode.fromCode(code));

        // Only these event types report a failure to their callback.
        switch (evtType) {
            // For example, evtType 316 with a failing code calls onGetDoNotDisturbPara(null). A
            // failing code for 323 is only logged.
            case 316:
                handleDoNotDisturbPara(null, code);
                break;
            case 331:
                handleSportThreeCircleGoal(null, code);
                break;
            case 333:
                handleAllHealthMonitorSwitch(null, code);
                break;
            default:
                break;
        }
    }

    /**
     * The code is passed through unchecked, and each handler chooses between parsing and null. An
     * evtType missing from the cases reaches no callback, so the caller hears nothing back.
     */
    public static void dispatchResponse(int evtType, byte[] payload, int code) {
        switch (evtType) {
            case 323:
                handleMenuList(payload, code);
                break;
            case 352:
                handleBtA2dpHfpStatus(payload, code);
                break;
            case 331:
                handleSportThreeCircleGoal(payload, code);
                break;
            case 316:
                handleDoNotDisturbPara(payload, code);
                break;
            case 355:
                handleApplicationCenterList(payload, code);
                break;
            case 336:
                handleFirmwareAndBt3Version(payload, code);
                break;
            case 353:
                handleOtherVersionMessage(payload, code);
                break;
            case 333:
                handleAllHealthMonitorSwitch(payload, code);
                break;
            case 354:
                handleSupplementHealthSwitch(payload, code);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for exactly the nine types that dispatchResponse handles. Adding a case to one
     * switch without the other makes this check disagree with dispatch.
     */
    public static boolean isKnownEventType(int evtType) {
        switch (evtType) {
            case 323:
            case 352:
            case 331:
            case 316:
            case 355:
            case 336:
            case 353:
            case 333:
            case 354:
                return true;
            default:
                return false;
        }
    }

    /**
     * Every handler in this file invokes its callback exactly once per call. A null argument
     * stands for a failed request. Gson.fromJson with a String returns null for empty input, so a
     * successful response with an empty decoded string also reaches the callback as null.
     * Malformed JSON throws from fromJson, and the callback is then not invoked.
     */
    private static void handleMenuList(byte[] payload, int code) {
        ErrorCode errCode = ErrorCode.fromCode(code);
        MenuList.DeviceReturnInfo deviceReturnInfo = null;
        if (ErrorCode.SUCCESS == errCode) {
            String jsonStr = ByteUtils2.bytesToString(payload);

            LogTool.d("WEAR_CMD", "[GET_PARA] [handleMenuList] jsonString is " + jsonStr);

            // A new Gson instance is built on each call. Fields in the JSON that the target class
            // lacks are ignored by Gson's default reflection mapping.
            deviceReturnInfo = new Gson().fromJson(jsonStr, MenuList.DeviceReturnInfo.class);
        }
        GetDeviceParaCallBack.onGetMenuList(deviceReturnInfo);
    }

    private static void handleBtA2dpHfpStatus(byte[] payload, int code) {
        BtA2dpHfpStatus deviceReturnInfo = null;
        ErrorCode errCode = ErrorCode.fromCode(code);
        if (ErrorCode.SUCCESS == errCode) {
            String jsonStr = ByteUtils2.bytesToString(payload);

            LogTool.d("WEAR_CMD", "[GET_PARA] [handleGetBtA2dpHfpStatus] jsonString is " + jsonStr);

            deviceReturnInfo = new Gson().fromJson(jsonStr, BtA2dpHfpStatus.class);
        }
        GetDeviceParaCallBack.onGetBtA2dpHfpStatus(deviceReturnInfo);
    }

    /**
     * Unlike the other handlers, this one also passes BluetoothHelper.getCurrentState(), read at
     * the moment the callback fires, in both the failure and the success branch.
     */
    private static void handleSportThreeCircleGoal(byte[] payload, int code) {

        ErrorCode errCode = ErrorCode.fromCode(code);
        if (ErrorCode.SUCCESS != errCode) {
            GetDeviceParaCallBack.onGetSportThreeCircleGoal(null, BluetoothHelper.getCurrentState());
        } else {
            String jsonStr = ByteUtils2.bytesToString(payload);

            LogTool.d("WEAR_CMD", "[GET_PARA] [handleSportThreeCircleGoal] jsonString is " + jsonStr);

            CalorieAndDistanceGoal deviceReturnInfo = new Gson().fromJson(jsonStr, CalorieAndDistanceGoal.class);
            GetDeviceParaCallBack.onGetSportThreeCircleGoal(deviceReturnInfo, BluetoothHelper.getCurrentState());
        }
    }

    /**
     * This handler parses without logging the decoded string, so on-device values for this type do
     * not appear in the debug log.
     */
    private static void handleDoNotDisturbPara(byte[] payload, int code) {
        NotDisturbPara deviceReturnInfo = null;
        ErrorCode errCode = ErrorCode.fromCode(code);
        if (ErrorCode.SUCCESS == errCode) {
            String jsonStr = ByteUtils2.bytesToString(payload);

            // With evtType 316 and a success code, the decoded string is mapped onto
            // NotDisturbPara. Missing fields keep their Java defaults.
            deviceReturnInfo = new Gson().fromJson(jsonStr, NotDisturbPara.class);
        }
        GetDeviceParaCallBack.onGetDoNotDisturbPara(deviceReturnInfo);
    }

    private static void handleApplicationCenterList(byte[] payload, int code) {
        AppCentreList.DeviceReturnInfo deviceReturnInfo = null;
        ErrorCode errCode = ErrorCode.fromCode(code);
        if (ErrorCode.SUCCESS == errCode) {
            String jsonStr = ByteUtils2.bytesToString(payload);

            LogTool.d("WEAR_CMD", "[GET_PARA] [handleApplicationCenterList] jsonString is " + jsonStr);

            // AppCentreList.DeviceReturnInfo is the nested type used as the parse target, matching
            // the MenuList handler's use of a nested result class.
            deviceReturnInfo = new Gson().fromJson(jsonStr, AppCentreList.DeviceReturnInfo.class);

        }
        GetDeviceParaCallBack.onGetApplicationCenterList(deviceReturnInfo);
    }

    /**
     * This handler and handleOtherVersionMessage follow the same null-or-parsed pattern and report
     * separate version models for event types 336 and 353.
     */
    private static void handleFirmwareAndBt3Version(byte[] payload, int code) {
        FirmwareAndBt3Version deviceReturnInfo = null;
        ErrorCode errCode = ErrorCode.fromCode(code);
        if (ErrorCode.SUCCESS == errCode) {
            String jsonStr = ByteUtils2.bytesToString(payload);

            LogTool.d("WEAR_CMD", "[GET_PARA] [handleFirmwareAndBt3Version] jsonString is " + jsonStr);

            deviceReturnInfo = new Gson().fromJson(jsonStr, FirmwareAndBt3Version.class);
        }
        GetDeviceParaCallBack.onGetFirmwareAndBt3Version(deviceReturnInfo);
    }

    private static void handleOtherVersionMessage(byte[] payload, int code) {
        OtherVersionMessage deviceReturnInfo = null;
        ErrorCode errCode = ErrorCode.fromCode(code);
        if (ErrorCode.SUCCESS == errCode) {
            String jsonStr = ByteUtils2.bytesToString(payload);

            LogTool.d("WEAR_CMD", "[GET_PARA] [handleFirmwareAndBt3Version] jsonString is " + jsonStr);

            deviceReturnInfo = new Gson().fromJson(jsonStr, OtherVersionMessage.class);
        }
        GetDeviceParaCallBack.onGetOtherVersionMessage(deviceReturnInfo);
    }

    /**
     * Reached both from dispatchResponse and from handleGetInfoFailure for event type 333, so this
     * callback can see null from either path.
     */
    private static void handleAllHealthMonitorSwitch(byte[] payload, int code) {
        AllHealthMonitorSwitch deviceReturnInfo = null;
        ErrorCode errCode = ErrorCode.fromCode(code);
        if (ErrorCode.SUCCESS == errCode) {
            String jsonStr = ByteUtils2.bytesToString(payload);
            LogTool.d("WEAR_CMD", "[GET_PARA] [handleAllHealthMonitorState] jsonString is " + jsonStr);
            deviceReturnInfo = new Gson().fromJson(jsonStr, AllHealthMonitorSwitch.class);
        }
        GetDeviceParaCallBack.onGetAllHealthMonitorSwitch(deviceReturnInfo);
    }

    /**
     * Event type 354 is handled only here and in isKnownEventType. handleGetInfoFailure does not
     * route it, so a failure reported there for 354 is only logged.
     */
    private static void handleSupplementHealthSwitch(byte[] payload, int code) {
        SupplementHealthSwitch deviceReturnInfo = null;
        ErrorCode errCode = ErrorCode.fromCode(code);
        if (ErrorCode.SUCCESS == errCode) {
            String jsonStr = ByteUtils2.bytesToString(payload);
            LogTool.d("WEAR_CMD", "[GET_PARA] [handleSupplementHealthSwitch] jsonString is " + jsonStr);
            deviceReturnInfo = new Gson().fromJson(jsonStr, SupplementHealthSwitch.class);
        }
        GetDeviceParaCallBack.onGetSupplementHealthSwitch(deviceReturnInfo);
    }
}
