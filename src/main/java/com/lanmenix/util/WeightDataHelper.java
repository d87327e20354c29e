/*
 * Converts weights between kilograms and the user's display unit, which is read fresh from
 * CacheHelper.getWeightUnit() on every call, and gives that unit's label. Code 1 is kg, 2 is lb
 * and 3 is st, as the conversion comments show; any other code is labelled as kg and its weights
 * are left unconverted. The arithmetic is delegated to UnitUtil and narrowed to float.
 */
package com.lanmenix.util;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.R;

public class WeightDataHelper {

    public static String getWeightUnitStr() {

        // Code 1 and any unknown code share the unit_kg_2 label.
        switch (CacheHelper.getWeightUnit()) {

            case 1:
                return LibApp.getAppContext().getString(R.string.unit_kg_2);
            case 2:
                return LibApp.getAppContext().getString(R.string.unit_lbs);
            case 3:
                return LibApp.getAppContext().getString(R.string.unit_st);

            default:
                return LibApp.getAppContext().getString(R.string.unit_kg_2);
        }
    }

    /**
     * 将kg单位的体重转换为界面显示单位的体重
     */
    public static float transWeight(float srcWeight) {
        float curretvalue = srcWeight;
        // Input is taken as kg; unit 1 or an unknown code returns it unchanged.
        switch (CacheHelper.getWeightUnit()) {
            case 1:
                break;
            case 2:
                curretvalue = (float) UnitUtil.getKg2Pound(srcWeight);
                break;
            case 3:
                curretvalue = (float) UnitUtil.getKg2St(srcWeight);
                break;
            default:
                break;
        }
        return curretvalue;
    }

    /**
     * 将当前显示单位下的体重转为kg单位的体重
     */
    public static float transWeightToKg(float srcWeight) {
        float curretvalue = srcWeight;
        // Inverse of transWeight(float): input is in the display unit and output is in kg, with
        // unit 1 or an unknown code passing through.
        switch (CacheHelper.getWeightUnit()) {
            case 1:
                break;
            case 2:
                curretvalue = (float) UnitUtil.getPound2Kg(srcWeight);
                break;
            case 3:
                curretvalue = (float) UnitUtil.getSt2Kg(srcWeight);
                break;
            default:
                break;
        }
        return curretvalue;
    }

    /**
     * 将src单位下的体重转为当前显示单位下的体重，未知的src单位按kg处理
     */
    public static float transWeight(float srcWeight, int scrWeightUnit) {
        float curretvalue = srcWeight;
        int curretWeightUnit = CacheHelper.getWeightUnit();
        // When the source and display units match, the value returns at once and nothing is
        // logged.
        if (scrWeightUnit == curretWeightUnit) {
            return curretvalue;
        }

        // The source unit picks the branch and the display unit picks the formula, e.g. source 3
        // with display 2 goes through getSt2Lb. An unknown source is treated as kg, and an unknown
        // display unit leaves the value as is.
        switch (scrWeightUnit) {
            case 2:
                if (curretWeightUnit == 1) {//lb->kg
                    curretvalue = (float) UnitUtil.getPound2Kg(srcWeight);
                } else if (curretWeightUnit == 3) {//lb->st
                    curretvalue = (float) UnitUtil.getPound2St(srcWeight);
                }
                break;
            case 3:
                if (curretWeightUnit == 1) {//st->kg
                    curretvalue = (float) UnitUtil.getSt2Kg(srcWeight);
                } else if (curretWeightUnit == 2) {//st->lb
                    curretvalue = (float) UnitUtil.getSt2Lb(srcWeight);
                }
                break;
            case 1:
            default:
                if (curretWeightUnit == 2) {//kg->lb
                    curretvalue = (float) UnitUtil.getKg2Pound(srcWeight);
                } else if (curretWeightUnit == 3) {//kg->st
                    curretvalue = (float) UnitUtil.getKg2St(srcWeight);
                }
                break;
        }

        LogUtil.d("srcWeight:" + srcWeight + ",scrWeightUnit:" + scrWeightUnit + ",curretWeightUnit:"
                + curretWeightUnit + ",resultWeight:" + curretvalue);
        return curretvalue;
    }
}
