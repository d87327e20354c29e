/*
 * Lists the repeat rules a reminder can use, each with the number that ATEventRemindItem.toBytes
 * maps to a repeat bit, and turns a numeric mask back into a list of types.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import java.util.ArrayList;
import java.util.List;

public enum ATRemindRepeatType {
    Once(1),
    EveryDay(2),
    EveryMonth(3),
    EveryYear(4),

    Monday(5),
    Tuesday(6),
    Wednesday(7),
    Thursday(8),
    Friday(9),
    Saturday(10),
    Sunday(11),
    EveryWeek(12);

    private int value = 0;

    public int getValue() {
        return value;
    }

    private ATRemindRepeatType(int value) {
        this.value = value;
    }

    public static List<ATRemindRepeatType> toWeekDay(int weekDays) {
        List<ATRemindRepeatType> weekDayTypes = new ArrayList<>();
        for (ATRemindRepeatType repeatType : values()) {
            // A type is kept when all of its value's bits are set in weekDays. The values are not
            // single bits, so 5 returns Once, EveryYear and Monday. A mask of 0 returns an empty
            // list.
            if ((weekDays & repeatType.getValue()) == repeatType.getValue()) {
                weekDayTypes.add(repeatType);
            }
        }
        return weekDayTypes;
    }
}
