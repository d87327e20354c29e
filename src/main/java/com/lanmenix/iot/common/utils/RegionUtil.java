package com.lanmenix.iot.common.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.network.NetworkConstants;

import java.util.Locale;

/** Region and language sent with the requests of the older HTTP layer. */
public class RegionUtil {
    /** Key under which the chosen region is stored. */
    public static final String LOCAL_REGION_KEY = "local_region";

    /** The region the user chose, else the region the network hosts are set up for. */
    public static String getRegionCode() {
        String region = String.valueOf(SpUtil.get(LOCAL_REGION_KEY, ""));
        return TextUtils.isEmpty(region) ? NetworkConstants.region : region;
    }

    /** The phone's language, such as "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
