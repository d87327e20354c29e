/*
 * Turns a weight unit code into its localized label through the application context: 1, 2 and 3
 * each select a string, and any other code falls back to the same label as 1.
 */
package com.lanmenix.link.settings.userinfo;

import com.lanmenix.R;
import com.lanmenix.iot.common.LibApp;

public class WeightDataHelper {

    public static String getWeightUnitString(int type) {
        switch (type) {
            case 1:
                return LibApp.getContext().getString(R.string.unit_kg_2);
            case 2:
                return LibApp.getContext().getString(R.string.unit_lbs);
            case 3:
                return LibApp.getContext().getString(R.string.unit_st);
            default:
                return LibApp.getContext().getString(R.string.unit_kg_2);
        }
    }


}
