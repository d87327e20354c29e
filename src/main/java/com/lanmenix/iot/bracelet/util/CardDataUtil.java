/*
 * Turns stress readings into display data. getStressDistribution counts how many readings fall
 * into each of four stress bands and returns the counts as text. getStressColor picks a color for
 * one reading using the band edges of three-segment mode.
 */
package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.common.domain.StressIndexItem;

import java.util.List;

public class CardDataUtil {


    /**
     * 提取压力个数 3段 4段
     */
    public static String getStressDistribution(boolean isDisPlay4, List<StressIndexItem> stressHistoryList) {
        String stressData = null;
        // Null or empty input returns null rather than a string of zeros.
        if (stressHistoryList == null || stressHistoryList.size() == 0) {
            return stressData;
        }
        int relax = 0;
        int ordinary = 0;
        int heightten = 0;
        int famousten = 0;
        for (int i = 0; i < stressHistoryList.size(); i++) {
            int stressValue = stressHistoryList.get(i).getStressIndex();
            // isDisPlay4 only moves the edge between the first two bands (29/30 in four-segment
            // mode, 39/40 otherwise); values of 0, below 0 or above 100 are counted nowhere.
            if (isDisPlay4) {
                if (stressValue >= 1 && stressValue <= 29) {
                    relax++;
                } else if (stressValue >= 30 && stressValue <= 59) {
                    ordinary++;
                } else if (stressValue >= 60 && stressValue <= 79) {
                    heightten++;
                } else if (stressValue >= 80 && stressValue <= 100) {
                    famousten++;
                }
            } else {
                if (stressValue >= 1 && stressValue <= 39) {
                    relax++;
                } else if (stressValue >= 40 && stressValue <= 59) {
                    ordinary++;
                } else if (stressValue >= 60 && stressValue <= 79) {
                    heightten++;
                } else if (stressValue >= 80 && stressValue <= 100) {
                    famousten++;
                }

            }

        }
        // Always four comma-separated counts: readings 25, 35 and 90 give "1,1,0,1" in
        // four-segment mode and "2,0,0,1" otherwise.
        stressData = relax + "," + ordinary + "," + heightten + "," + famousten;
        return stressData;

    }


    /**
     * 根据压力值获取颜色
     */
    public static int getStressColor(int stressValue) {
        // Values outside 1 to 100 keep this default, which is the same color as the 1 to 39 band.
        int color = 0xFF5EB0E4;
        if (stressValue >= 1 && stressValue< 40 ) {
            color = 0xFF5EB0E4;
        } else if (stressValue >= 40 && stressValue< 60 ) {
            color = 0xFF89D179;
        } else if (stressValue >= 60 && stressValue < 80) {
            color = 0xFFF3BB66;
        } else if (stressValue >= 80 && stressValue <= 100) {
            color = 0xFFF66B6B;
        }

        return color;
    }

    public static class Value {
    }
}
