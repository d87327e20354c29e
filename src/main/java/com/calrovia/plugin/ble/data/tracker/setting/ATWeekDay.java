package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * Days of a repeating reminder, Monday first; A5ProtoEncoder maps each to its bit.
 */
public enum ATWeekDay {
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday,
    Sunday
}
