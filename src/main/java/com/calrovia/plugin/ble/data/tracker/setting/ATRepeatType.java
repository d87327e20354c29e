/*
 * Repeat periods as single-bit flags, so periods can be combined with OR and tested with AND; the
 * last three entries are unions of weekday bits.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * 周期
 */
public enum ATRepeatType {
    Once(0x01), //仅一次
    EveryDay(0x02),//每天
    EveryMonth(0x04),//每月
    EveryYear(0x08),//每年
    Monday(0x10), //周一
    Tuesday(0x20),//周二
    Wednesday(0x40), //周三
    Thursday(0x80),//周四
    Friday(0x100),//周五
    Saturday(0x200),//周六
    Sunday(0x400), //周日
    /**
     * ORing the seven weekday bits 0x10 through 0x400 gives 0x7F0; Weekend is 0x600 and WorkingDay
     * is 0x1F0.
     */
    EveryWeek(Monday.getValue() | Tuesday.getValue() | Wednesday.getValue() | Thursday.getValue() | Friday.getValue() | Saturday.getValue() | Sunday.getValue()), // 每周
    Weekend(Saturday.getValue() | Sunday.getValue()), // 周末
    WorkingDay(Monday.getValue() | Tuesday.getValue() | Wednesday.getValue() | Thursday.getValue() | Friday.getValue());//工作日

    private int value;

    public int getValue() {
        return value;
    }

    private ATRepeatType(int value) {
        this.value = value;
    }
}
