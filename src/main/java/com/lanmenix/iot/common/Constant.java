/*
 * Shared constants: a default log tag, birth-year defaults counted back from the current year, and
 * time-of-day labels; the empty nested types serve only as namespaces.
 */
package com.lanmenix.iot.common;

import com.lanmenix.iot.common.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

public interface Constant {
    String defaultLogTag = LogUtil.tagPrefix;

    /**
     * Evaluated once, when Constant is initialized, so it is the current year minus 25 as of that
     * moment.
     */
    int defaultBirthYear = Calendar.getInstance().get(Calendar.YEAR) - 25;

    /** Birth year of a user who turns 18 this year, the latest a birthday may default to. */
    int minBirthYear = Calendar.getInstance().get(Calendar.YEAR) - 18;

    /**
     * Five bounds mark four six-hour slots, with 24:00 closing the last one.
     */
    String[] sixHourSlots = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00",};

    String[] dayBoundaries = new String[]{"00:00", "24:00",};


    interface ControlTabMsgType {
    }

    interface PhoneCallState {
    }

    interface NetState {
    }

    interface BtStatus {
    }

    interface NotificationId {
    }

    interface SPkey {
    }

    interface WebViewType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DETAIL_TYPE {
    }

    interface TransferObjectKey {
    }

    interface IntentKey {
    }

    interface UserGoalConstant {
    }

}
