/*
 * Battery callback payload holding a role code, the remaining level and a charging flag for one
 * headset part.
 */
package com.lanmenix.iot.headset.contract.data.callback;

/**
 * 电量数据类
 */
public class BatteryInfoData extends BaseCallbackData  {
    // 角色
    private int role;
    // 剩余电量
    private int level;
    // 是否正在充电
    private boolean isChanging;

    /**
     * Leaves role and level at 0 and the flag false until the setters run.
     */
    public BatteryInfoData() {
    }

    public BatteryInfoData(int role, int level, boolean isChanging) {
        this.role = role;
        this.isChanging = isChanging;
        this.level = level;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean getIsChanging() {
        return isChanging;
    }

    public void setIsChanging(boolean changing) {
        isChanging = changing;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
