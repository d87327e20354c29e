/*
 * Maps stored integer priorities to event levels and back, with unknown numbers falling back to
 * CORE_DATA; for example, fromValue(7) returns CORE_DATA.
 */
package com.heytap.nearx.track.internal.cloudctrl

/**
 * 事件被设置成的优先级
 */
internal enum class EventLevel constructor(private val level: Int) {
    REALTIME_DATA(0),
    CORE_DATA(1),
    SUB_CORE_DATA(2),
    NO_CORE_DATA(3);

    companion object {
        fun fromValue(value: Int): EventLevel {
            for (e in values()) {
                if (e.level == value)
                    return e
            }
            return CORE_DATA
        }
    }

    fun value(): Int {
        return this.level
    }
}
