/*
 * Translates between string setting keys and values and the integer setting types and values, and
 * adds small helpers that turn booleans and sides into codes. toSettingType and toSettingKey are
 * inverses for their three listed cases, and toSettingValue and toHexValue are inverses for values
 * 0 to 4. Unknown input falls back to a default instead of failing, so a round trip does not
 * always return the input.
 */
package com.lanmenix.iot.headset.ld;

public class SettingsConverter {
    /**
     * 设置key字符串转设置类型
     *
     * @param key 设置字符串类型
     * @return 设置类型
     */
    public static int toSettingType(String key) {
        // "05", "01" and "06" map to 2, 4 and 3. Any other key gives 0, which toSettingKey turns
        // into "05". A null key throws NullPointerException in the string switch.
        switch (key) {
            case "05":
                return 2;
            case "01":
                return 4;
            case "06":
                return 3;
            default:
                return 0;
        }
    }


    /**
     * 设置值字符串转设置值
     *
     * @param value 设置字符串值
     * @return 设置值
     */
    public static int toSettingValue(String value) {
        // The known strings map to 0 to 4, and any other string gives 1, not 0. For example,
        // toSettingValue(toHexValue(9)) is 0, because 9 falls back to the string for 0.
        switch (value) {
            case "000000FFFFFFFF":
                return 0;
            case "00530008000000":
                return 1;
            case "005A0008000000":
                return 2;
            case "005B0008000000":
                return 3;
            case "00330008000001":
                return 4;
            default:
                return 1;
        }
    }

    /**
     * 侧别转换
     *
     * @param side 侧别
     * @return 1 保持为 1，其余为 2
     */
    public static int toSideCode(int side) {
        // For example, side 0 and side 3 both become 2.
        switch (side) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 2;
        }
    }


    /**
     * @param isEnable 是否启用
     * @return 启用为 7，否则为 6
     */
    public static int toEnableCode(boolean isEnable) {
        return isEnable ? 7 : 6;
    }

    /**
     * @param isEnable 是否启用
     * @return 启用为 1，否则为 2
     */
    public static int toSwitchCode(boolean isEnable) {
        return isEnable ? 1 : 2;
    }

    /**
     * 设置类型转设置key字符串
     *
     * @param settingType 设置类型
     * @return 设置key字符串
     */
    public static String toSettingKey(int settingType) {
        // The variable starts at "05", so types other than 2, 4 and 3 also produce "05".
        String toSettingKey = "05";
        switch (settingType) {
            case 2:
                toSettingKey = "05";
                break;
            case 4:
                toSettingKey = "01";
                break;
            case 3:
                toSettingKey = "06";
                break;
            default:
                break;
        }
        return toSettingKey;
    }

    /**
     * 设置值转设置值字符串
     *
     * @param settingType 设置值
     * @return 设置值字符串
     */
    public static String toHexValue(int settingType) {
        // The default is the string for value 0, so any input outside 0 to 4 encodes the same way
        // as 0.
        String toHexValue = "000000FFFFFFFF";
        switch (settingType) {
            case 0:
                toHexValue = "000000FFFFFFFF";
                break;
            case 1:
                toHexValue = "00530008000000";
                break;
            case 2:
                toHexValue = "005A0008000000";
                break;
            case 3:
                toHexValue = "005B0008000000";
                break;
            case 4:
                toHexValue = "00330008000001";
                break;
            default:
                break;
        }
        return toHexValue;
    }

    /**
     * @param settingValue 设置值
     * @return 设置值为 6 时返回 0，否则返回 1
     */
    public static int toFlagCode(int settingValue) {
        // Only 6 gives 0. Paired with toEnableCode, toFlagCode(toEnableCode(true)) is
        // toFlagCode(7), which is 1, and toFlagCode(toEnableCode(false)) is toFlagCode(6), which
        // is 0.
        int retCode = 0;
        if (settingValue == 6) {
            retCode = 0;
        } else {
            retCode = 1;
        }
        return retCode;
    }
}
