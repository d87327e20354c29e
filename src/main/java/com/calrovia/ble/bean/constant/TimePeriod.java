package com.calrovia.ble.bean.constant;

/** Buckets (seconds) of how long a connection took, for the exception report. */
public enum TimePeriod {
    UNKNOWN, PERIOD_5, PERIOD_60, PERIOD_120, PERIOD_300, PERIOD_600, PERIOD_MAX
}
