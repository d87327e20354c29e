/*
 * Turns setting-command replies into success or failure callbacks. Command codes 159 to 164 count
 * as setting commands. dispatchSettingType maps each of these codes to a SettingType and passes
 * it, with the outer result code, to OtherProtocolCallBack.onSetCallBack, which receives true only
 * when that code is 0. Codes outside that range return without any callback.
 */
package com.cylalia.ble.protocol.handler;

import com.cylalia.ble.callback.OtherProtocolCallBack;

public class OtherSettingsHandler {
    public static void onSettingData(int cmd, byte[] data, int status) {
    }

    /**
     * Accepts exactly the six codes 159 to 164 that dispatchSettingType maps, so any code that
     * passes this test yields a callback there.
     */
    static boolean isSettingCommand(int cmd) {
        boolean result;

        switch (cmd) {
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Only outerCode decides success, and settingDataType only picks the enum; for example, 161
     * with outerCode 0 reports CALORIE_DISTANCE_GOAL as succeeded.
     */
    public static void dispatchSettingType(int settingDataType, int outerCode, int outerCode1) {
        OtherProtocolCallBack.SettingType settingType;
        switch (settingDataType) {
            case 164:
                settingType = OtherProtocolCallBack.SettingType.SPORT_MODE_SORT;
                break;
            case 163:
                settingType = OtherProtocolCallBack.SettingType.PRESSURE;
                break;

            case 162:
                settingType = OtherProtocolCallBack.SettingType.SPO2;
                break;

            case 161:
                settingType = OtherProtocolCallBack.SettingType.CALORIE_DISTANCE_GOAL;
                break;

            case 160:
                settingType = OtherProtocolCallBack.SettingType.MENSTRUAL_REMIND;
                break;

            case 159:
                settingType = OtherProtocolCallBack.SettingType.MENSTRUAL;
                break;

            default:
                // An unknown type produces no callback at all, rather than a failure callback.
                return;
        }
        notifySettingCallBack(outerCode, settingType);
    }

    private static void notifySettingCallBack(int outerCode, OtherProtocolCallBack.SettingType settingType) {
        boolean isOK = 0 == outerCode; // 0 means the setting succeeded
        OtherProtocolCallBack.onSetCallBack(isOK, settingType);
    }
}
