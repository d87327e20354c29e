/*
 * Turns a blood-pressure reading into a level code from LV0 to LV5. The systolic and diastolic
 * values are graded separately against rising upper bounds, and the worse of the two grades is
 * kept. calc is the only entry point. Each private helper walks its thresholds from lowest to
 * highest with strict less-than, so a value equal to a bound moves up a level.
 * WhoLevelEnum.getCode turns the chosen level number into the returned string.
 */
package com.tuya.smart.health.algorithm;

import com.tuya.smart.health.parse.bpg.WhoLevelEnum;

public class BpgLevelUtils {
    //Lv0 血压理想范围
    private static final int SYS_LV0_MAX = 120;
    private static final int DIA_LV0_MAX = 80;
    //Lv1 正常高值
    private static final int SYS_LV1_MAX = 130;
    private static final int DIA_LV1_MAX = 85;
    //Lv2 高血压1级（轻度）
    private static final int SYS_LV2_MAX = 140;
    private static final int DIA_LV2_MAX = 90;
    //Lv3 高血压2级（中度）
    private static final int SYS_LV3_MAX = 160;
    private static final int DIA_LV3_MAX = 100;
    //Lv4 高血压3级（重度）
    private static final int SYS_LV4_MAX = 180;
    private static final int DIA_LV4_MAX = 110;
    //Lv5 其余所有值

    public static String calc(int sysValue, int diaValue) {
        // A zero in either value counts as no reading and gives null instead of a code. Negative
        // values are not caught and fall into LV0.
        if (sysValue == 0 || diaValue == 0) {
            return null;
        }
        int sysLevel = getSysLevel(sysValue);
        int diaLevel = getDiaLevel(diaValue);
        // Example: 125/95 gives the systolic grade LV1 (125 is not below 120 but is below 130) and
        // the diastolic grade LV3 (95 is first below 100). Math.max keeps whichever getLevel
        // number is larger.
        int finalLevel = Math.max(sysLevel, diaLevel);
        return WhoLevelEnum.getCode(finalLevel);
    }

    private static int getSysLevel(int sysValue) {
        // Each bound is exclusive, so 120 is LV1, 179 is LV4, and 180 or more reaches LV5.
        if (sysValue < SYS_LV0_MAX) {
            return WhoLevelEnum.LV0.getLevel();
        }
        if (sysValue < SYS_LV1_MAX) {
            return WhoLevelEnum.LV1.getLevel();
        }
        if (sysValue < SYS_LV2_MAX) {
            return WhoLevelEnum.LV2.getLevel();
        }
        if (sysValue < SYS_LV3_MAX) {
            return WhoLevelEnum.LV3.getLevel();
        }
        if (sysValue < SYS_LV4_MAX) {
            return WhoLevelEnum.LV4.getLevel();
        }
        return WhoLevelEnum.LV5.getLevel();
    }

    private static int getDiaLevel(int diaValue) {
        // The diastolic ladder works the same way: 80 is LV1, 99 is LV3, and 110 or more is LV5.
        if (diaValue < DIA_LV0_MAX) {
            return WhoLevelEnum.LV0.getLevel();
        }
        if (diaValue < DIA_LV1_MAX) {
            return WhoLevelEnum.LV1.getLevel();
        }
        if (diaValue < DIA_LV2_MAX) {
            return WhoLevelEnum.LV2.getLevel();
        }
        if (diaValue < DIA_LV3_MAX) {
            return WhoLevelEnum.LV3.getLevel();
        }
        if (diaValue < DIA_LV4_MAX) {
            return WhoLevelEnum.LV4.getLevel();
        }
        return WhoLevelEnum.LV5.getLevel();
    }
}
