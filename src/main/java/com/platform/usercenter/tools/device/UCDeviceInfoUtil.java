package com.platform.usercenter.tools.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/** Device facts that the account requests carry: region, carrier. */
public final class UCDeviceInfoUtil {

    private UCDeviceInfoUtil() {
    }

    /** The region of the current locale, upper case, e.g. "US"; "" when the locale has none. */
    public static String getCurRegion() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }

    /** The device's region mark; an app without system rights reads it from the locale. */
    public static String getRegionMark() {
        return getCurRegion();
    }

    /** Apps cannot read the hardware serial number, so it is unknown. */
    public static String getSerialNum() {
        return "";
    }

    /** The MCC+MNC of the network operator; "" without telephony. */
    public static String getOperators(Context context) {
        TelephonyManager manager = telephony(context);
        return manager == null || manager.getNetworkOperator() == null ? "" : manager.getNetworkOperator();
    }

    public static String getNetworkName(Context context) {
        TelephonyManager manager = telephony(context);
        return manager == null || manager.getNetworkOperatorName() == null ? "" : manager.getNetworkOperatorName();
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
