/*
 * Maps each app sport type to its band code, label string, selected and unselected history icons,
 * and whether the sport records distance. The static lookups scan values() for a matching app
 * type. When nothing matches they fall back differently: 0 for the icons and the band code, -1 for
 * the name, false for distance, and RUN for getTypeByKey. Each constant is a single shared
 * instance, so the setters change it for the whole process.
 */
package com.lanmenix.link.sport.modules.coolplay.helper;

import com.lanmenix.link.sport.R;

public enum SportType {

    RUN(0,2, R.string.sport_type0_run,R.mipmap.sport_running,R.mipmap.sport_running_off, true),
    CYCLING(1,3, R.string.sport_type0_by_bike,R.mipmap.sport_biking,R.mipmap.sport_biking_off, true),
    WALKTHONS(2,1, R.string.sport_type0_walk,R.mipmap.sport_walking,R.mipmap.sport_walking_off, true),
    FITNESS(3,9, R.string.sport_type1_fitness,R.mipmap.sport_fitness,R.mipmap.sport_fitness_off, false),
    RUNNINGMACHINE(4,12, R.string.sport_type1_treadmill,R.mipmap.sport_cricket,R.mipmap.sport_cricket_off, false),
    CLIMBING(5,6, R.string.sport_type0_mountain_climbing,R.mipmap.sport_climbing,R.mipmap.sport_climbing_off, true),
    ONFOOT(6,4, R.string.sport_type0_on_foot,R.mipmap.sport_hiking,R.mipmap.sport_hiking_off, true),
    SPINNING(7,10, R.string.sport_type1_spinning,R.mipmap.sport_spinning,R.mipmap.sport_spinning_off, false),
    YOGA(8,18, R.string.sport_type2_yoga,R.mipmap.sport_yoga,R.mipmap.sport_yoga_off, false),
    CRICKET(9,75, R.string.sport_cricket,R.mipmap.sport_cricket,R.mipmap.sport_cricket_off, false),
    ;


    // app 类型
    private int type;
    // 手环类型
    private int bandCode;
    // 名称
    private int strRes;
    // 历史类型图标
    private int drawHistory;
    // 历史类型未选中图标
    private int drawHistoryUnSelect;
    private boolean isDistance;

    /**
     * Arguments come in the order app type, band code, label, icon, unselected icon, distance
     * flag. For example, CRICKET has app type 9 and band code 75.
     */
    SportType(int type, int bandCode,int strRes,int drawHistory, int drawHistoryUnSelect, boolean isDistance) {
        this.strRes = strRes;
        this.type = type;
        this.drawHistory = drawHistory;
        this.isDistance = isDistance;
        this.bandCode = bandCode;
        this.drawHistoryUnSelect = drawHistoryUnSelect;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the type changes which key every static lookup matches for this constant, including
     * DefaultDeviceConfig's default sport, which reads RUN.getType().
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getStrRes() {
        return strRes;
    }


    public int getDrawHistoryUnSelect() {
        return drawHistoryUnSelect;
    }

    public int getDrawHistory() {
        return drawHistory;
    }

    public boolean isDistance() {
        return isDistance;
    }

    public void setDistance(boolean distance) {
        isDistance = distance;
    }

    /**
     * 获取手环类型
     */
    public int getBandCode() {
        return bandCode;
    }

    /**
     * 根据app的运动类型获取历史类型图标资源
     */
    public static int getHistoryResByType( int key) {
        // This is a linear scan over all constants, and the first match wins. The app types are 0
        // to 9 and all unique, so each key finds at most one constant.
        for (SportType t : values()) {
            if (t.getType() == key) {
                return t.drawHistory;
            }
        }
        return 0;
    }


    /**
     * 根据app的运动类型获取历史类型未选中图标资源
     */
    public static int getHistoryResUnSelectedByType( int key) {
        for (SportType t : values()) {
            if (t.getType() == key) {
                return t.drawHistoryUnSelect;
            }
        }
        return 0;
    }

    public static SportType getTypeByKey( int key) {
        for (SportType t : values()) {
            if (t.getType() == key) {
                return t;
            }
        }
        // Unlike the other lookups, an unknown key falls back to RUN instead of a sentinel, so
        // callers can't tell a miss from a real RUN.
        return RUN;
    }

    /**
     * 根据app的运动类型获取名称
     */
    public static int getTypeNameByKey(int key) {

        for (SportType t : values()) {
            if (t.getType() == key) {
                return t.strRes;
            }
        }

        // Callers must check for -1 before using the result as a string resource.
        return -1;

    }
    /**
     * 根据app的运动类型获取手环类型
     */
    public static int getTypeCodeByKey(int key) {

        for (SportType t : values()) {
            if (t.getType() == key) {
                return t.bandCode;
            }
        }

        // No constant has band code 0, so 0 marks an unknown app type.
        return 0;

    }

    /**
     * 根据app的运动类型获取运动时是否有距离
     * @param type app的运动类型
     */
    public static boolean isDistanceByKey(int type) {
        for (SportType t : values()) {
            if (t.getType() == type) {
                return t.isDistance();
            }
        }
        // An unknown type is treated as having no distance.
        return false;

    }
}
