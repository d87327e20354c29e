package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * 事件提醒类型
 */
public enum ATEventReminderType {
    /**
     * Each constant carries its own code through getValue, so codes must stay unique even if order
     * changes.
     */
    AlarmClock(0), //闹铃事件
    DrinkWater(1),  //喝水
    AddMeal(2), //加餐
    Sleep(3),  //睡觉
    Sedentary(4), //久坐
    Meditation(5), //冥想
    HeartRateAlert(6),  //心率不足
    GoalAchieved(7),  //达成目标
    ;

    private int value;

    ATEventReminderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
