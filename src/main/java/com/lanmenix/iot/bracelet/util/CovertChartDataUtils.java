/*
 * Converts heart rate or blood oxygen readings into chart points on an axis that starts at
 * sleepStartMin and can cross midnight. Each reading is stored as a minute gap from the previous
 * one. Both converters keep a running minute total and skip readings of -1, while still advancing
 * the total and marking the next point as a break. Points up to 24 hours are placed relative to
 * the sleep start, and later points are added only when encloseDate is set. formatMinutes turns a
 * minute count into an HH:mm label.
 */
package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.health.HeartRateDetailItemBean;
import com.lanmenix.iot.common.widgets.chart.CurveChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @description: 提供一个通用的处理方法，用于处理跨天的曲线图表数据
 */
public class CovertChartDataUtils {
    /**
     * 转化心率分钟间隔数据
     *
     * @param detailItems
     * @param sleepStartMin
     * @param encloseDate   是否包含超过24小时的数据
     * @return
     */
    public static List<CurveChart.CurveItem> covertHeartRateCurve(List<HeartRateDetailItemBean> detailItems, int sleepStartMin, boolean encloseDate) {
        List<CurveChart.CurveItem> curveHeartItemList = new ArrayList<>();

        int allMin = 0;
        boolean isBreak = false;
        // allMin is the running total of gaps from the start of the list; for example, gaps of
        // 1370, 30 and 60 give totals 1370, 1400 and 1460.
        for (int i = 0; i < detailItems.size(); i++) {
            int offsetTime = detailItems.get(i).getOffsetMinute();
            int heartRate = detailItems.get(i).getHeartRaveValue();
            // A -1 reading still moves time forward so that later samples land at the right
            // minute, and isBreak makes the next plotted point start a new segment.
            if (heartRate == -1) {//如果未检测到有效心率数据，不画入坐标
                allMin += offsetTime;
                isBreak = true;
                continue;
            }

            allMin += offsetTime;
            //超过24小时的部分
            if (allMin > 24 * 60) {
                // Past 24 hours the x position is measured straight from the sleep start and the
                // label wraps into the next day: total 1460 with start 1380 gives x 80 and label
                // 00:20.
                if (encloseDate) {
                    CurveChart.CurveItem curveItem = new CurveChart.CurveItem();
                    curveItem.setOffsetX(allMin - sleepStartMin);
                    curveItem.setValueY(heartRate);
                    curveItem.setValueX(formatMinutes(allMin - 24 * 60));
                    curveItem.setValueYUnit(LibApp.getContext().getString(R.string.heart_rate_per_min));
                    curveItem.setValueYPrefix(LibApp.getContext().getString(R.string.band_app_heartrate) + ":");
                    curveItem.setBreak(isBreak);
                    curveHeartItemList.add(curveItem);
                }
            } else {
                // Only the heart rate converter logs each in-range sample, written under
                // LogPath.logDir.
                LogUtil.debugAndSave("covertSleepHeartCurveList--->"
                                + "开始睡眠时间：" + sleepStartMin
                                + "心率累加：" + allMin
                                + "心率间隔：" + detailItems.get(i).getOffsetMinute()
                                + "心率值：" + detailItems.get(i).getHeartRaveValue()
                        , LogPath.logDir);

                //计算前一天的坐标，转成今天的坐标
                int offsetX = allMin >= sleepStartMin ? allMin - sleepStartMin : (24 * 60 + allMin - sleepStartMin);
                // offsetX above wraps samples that come before the sleep start to the end of the
                // axis: total 1370 with start 1380 gives 1440 + 1370 - 1380 = 1430, while total
                // 1400 gives 20; the labels stay 22:50 and 23:20.
                CurveChart.CurveItem curveItem = new CurveChart.CurveItem();
                curveItem.setOffsetX(offsetX);
                curveItem.setValueY(heartRate);
                curveItem.setValueX(formatMinutes(allMin));
                curveItem.setValueYUnit(LibApp.getContext().getString(R.string.heart_rate_per_min));
                curveItem.setValueYPrefix(LibApp.getContext().getString(R.string.band_app_heartrate) + ":");
                curveItem.setBreak(isBreak);
                curveHeartItemList.add(curveItem);
            }
            // Cleared after every reading that is not -1, including one past 24 hours that was
            // dropped because encloseDate is false.
            isBreak = false;
        }
        return curveHeartItemList;
    }


    /**
     * 转化血氧分钟间隔数据
     *
     * @param detailItems
     * @param sleepStartMin
     * @param encloseDate   是否包含超过24小时的数据
     * @return
     */
    public static List<CurveChart.CurveItem> covertBloodOxygenCurve(List<BloodOxgenItem> detailItems, int sleepStartMin, boolean encloseDate) {
        List<CurveChart.CurveItem> curveHeartItemList = new ArrayList<>();

        int allMin = 0;
        boolean isBreak = false;
        for (int i = 0; i < detailItems.size(); i++) {
            // The value from getUtcTime, cast to int, is used as the minute gap to the previous
            // sample, the same role getOffsetMinute plays for heart rate.
            int offsetTime = (int) detailItems.get(i).getUtcTime();
            int bloodoxygen = detailItems.get(i).getBloodOxygen();
            if (bloodoxygen == -1) {//如果未检测到有效血氧数据，不画入坐标
                allMin += offsetTime;
                isBreak = true;
                continue;
            }
            allMin += offsetTime;
            //超过24小时的部分
            if (allMin > 24 * 60) {
                if (encloseDate) {
                    CurveChart.CurveItem curveItem = new CurveChart.CurveItem();
                    curveItem.setOffsetX(allMin - sleepStartMin);
                    curveItem.setValueY(bloodoxygen);
                    curveItem.setValueX(formatMinutes(allMin - 24 * 60));
                    curveItem.setValueYUnit("%");
                    curveItem.setValueYPrefix(LibApp.getContext().getString(R.string.band_app_bloodoxygen) + ":");
                    curveItem.setBreak(isBreak);
                    curveHeartItemList.add(curveItem);
                }
            } else {
                //计算前一天的坐标，转成今天的坐标
                int offsetX = allMin >= sleepStartMin ? allMin - sleepStartMin : (24 * 60 + allMin - sleepStartMin);
                CurveChart.CurveItem curveItem = new CurveChart.CurveItem();
                curveItem.setOffsetX(offsetX);
                curveItem.setValueY(bloodoxygen);
                curveItem.setValueX(formatMinutes(allMin));
                curveItem.setValueYUnit("%");
                curveItem.setValueYPrefix(LibApp.getContext().getString(R.string.band_app_bloodoxygen) + ":");
                curveItem.setBreak(isBreak);
                curveHeartItemList.add(curveItem);
            }
            isBreak = false;
        }
        return curveHeartItemList;
    }


    /**
     * 格式化时间值
     *
     * @param totalMin
     * @return
     */
    private static String formatMinutes(int totalMin) {

        // totalMin / 60 is already integer division, so hh is the whole hours: 1410 gives "23:30"
        // and 75 gives "01:15".
        int hh = (int) Math.floor(totalMin / 60);
        int mm = totalMin % 60;
        String result = String.format(Locale.getDefault(), "%02d", hh) + ":"
                + String.format(Locale.getDefault(), "%02d", mm);

        return result;
    }
}
