package com.platform.usercenter.ac.utils.sim;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** SIM slot facts for AppModule's dual-SIM binding. */
public final class DoubleSimCardHelper {

    private DoubleSimCardHelper() {
    }

    /**
     * 1 when the phone has two or more SIM slots, else 0 (no telephony, or before API 23 where the
     * slot count cannot be read).
     */
    public static int initIsDoubleTelephone(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getPhoneCount() >= 2 ? 1 : 0;
    }
}
