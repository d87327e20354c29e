/*
 * Builds fixed sample data for blood-oxygen and heart-rate displays, and none of the values are
 * random. buildBloodOxygenDomain fills a domain object with ten readings from one day, along with
 * their minimum, maximum and average. The chart builders fill a DataModel with y labels, x labels,
 * one point list per slot and a caption per slot. type selects the layout: 0 is a day, 1 a week, 3
 * a year, and anything else a month. A second pass turns each slot's points into its tooltip
 * lines.
 */
package com.lanmenix.iot.bracelet.util;

import android.graphics.Point;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.StringUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TestUtil {


  protected static Calendar getDayStartCalendar(Date day) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(day);
    // Only hour and minute are cleared, so seconds and milliseconds from the given date remain in
    // the result.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    return calendar;
  }

  public static BloodOxgenDomain buildBloodOxygenDomain(Date date) {
    BloodOxgenDomain bo = new BloodOxgenDomain();
    List<BloodOxgenItem> items = new ArrayList<BloodOxgenItem>();
    // The minimum is seeded at 100 so the first reading lowers it. The maximum starts from the
    // object's initial value.
    bo.setMinBloodOxgen(100);
    bo.setDeviceId("bb:bb:bb:bb");
    // Stores the day as an eight-digit yyyyMMdd number, formatted in the default time zone.
    bo.setDate(Long.valueOf((new SimpleDateFormat("yyyyMMdd", Locale.CHINESE)).format(date)));

    new SecureRandom();
    int totalVal = 0;
    Calendar calendar = getDayStartCalendar(date);
    for (int i = 1; i <= 10; i++) {
      BloodOxgenItem item = new BloodOxgenItem();
      // Epoch seconds: reading i is i×2 hours after day start, so i=1 is at +7200 s and i=10 at
      // +72000 s.
      item.setUtcTime(calendar.getTimeInMillis() / 1000 + i * 60 * 60 * 2);
      // Readings run 71 to 80, so the minimum ends at 71.
      item.setBloodOxygen(i + 70);
      totalVal += item.getBloodOxygen();
      bo.setMaxBloodOxgen(Math.max(bo.getMaxBloodOxgen(), item.getBloodOxygen()));
      bo.setMinBloodOxgen(Math.min(bo.getMinBloodOxgen(), item.getBloodOxygen()));

      items.add(item);
    }
    // Integer division: 71+…+80 = 755, and 755/10 gives 75.
    bo.setAvgBloodOxgen(totalVal / 10);
    // Readings are stored as a JSON string, not as a list.
    bo.setItems(GsonUtil.toJson(items));


    return bo;
  }

  public static DataModel buildBloodOxygenChart(int type) {
    DataModel dataModel = new DataModel();
    // The y labels are 60, 70, 80, 90 and 100. The unit is set to "%" on each pass.
    for (int i = 60; i <= 100; i += 10) {
      dataModel.yLabels.add(i);
      dataModel.yLabel = "%";
    }

    if (type == 0) {
      // The day layout measures x in minutes, so the axis spans 1440.
      dataModel.xMax = 24.0f * 60;
      dataModel.xLables.add("00:00");
      dataModel.xLables.add("06:00");
      dataModel.xLables.add("12:00");
      dataModel.xLables.add("18:00");
      dataModel.xLables.add("24:00");

      // i counts down so that x rises. i=10 gives x=0 and y=100, and i=0 gives x=1440 and y=60.
      // That makes eleven single-point slots, 144 minutes apart.
      for (int i = 10; i >= 0; i--) {
        List<Point> dataPoints = new ArrayList<>();
        Point point = new Point(24 * 60 - i * 144, 60 + i * 4);
        dataPoints.add(point);
        // x=144 gives "02:24". x=1440 gives "24:00" because the hour is not wrapped.
        String timeStr = StringUtil.format("%02d", (point.x / 60)) + ":" + StringUtil
            .format("%02d", (point.x % 60));
        dataModel.times.add(timeStr);
        dataModel.dataPoints.add(dataPoints);
      }
    } else if (type == 1) {
      dataModel.xMax = 6.0f;


      for (int i = 0; i <= 6; i++) {
        List<Point> dataPoints = new ArrayList<>();
        // Each week slot has a low point 70+4i and a high point 10 above it. For i=6 these are 94
        // and 104.
        Point point = new Point(i, 70 + i * 4);
        Point point1 = new Point(i, point.y + 10);
        dataPoints.add(point);
        dataPoints.add(point1);
        dataModel.xLables.add("4/" + (i + 1));
        dataModel.times.add("4月" + (i + 1) + "日");
        dataModel.dataPoints.add(dataPoints);
      }
    } else if (type == 3) {
      dataModel.xMax = 11.0f;


      for (int i = 0; i <= 11; i++) {
        List<Point> dataPoints = new ArrayList<>();
        // The year layout has twelve slots with y = 70+2i and 10 above.
        Point point = new Point(i, 70 + i * 2);
        Point point1 = new Point(i, point.y + 10);
        dataPoints.add(point);
        dataPoints.add(point1);
        dataModel.xLables.add((i + 1) + "月");
        dataModel.times.add("2020年" + (i + 1) + "月");
        dataModel.dataPoints.add(dataPoints);
      }
    } else {
      // Any type other than 0, 1 or 3, including 2, gets 31 slots. y is 70+i and 10 above, so i=30
      // gives 100 and 110.
      dataModel.xMax = 30.0f;


      for (int i = 0; i <= 30; i++) {
        List<Point> dataPoints = new ArrayList<>();
        Point point = new Point(i, 70 + i);
        Point point1 = new Point(i, point.y + 10);
        dataPoints.add(point);
        dataPoints.add(point1);
        dataModel.xLables.add("" + (i + 1));
        dataModel.times.add("4月" + (i + 1) + "日");
        dataModel.dataPoints.add(dataPoints);
      }
    }


    // times and dataPoints each gained one entry per slot, so index i matches across both.
    for (int i = 0; i < dataModel.dataPoints.size(); i++) {

      List<Point> points = dataModel.dataPoints.get(i);
      if (type == 0) {
        // Day slots hold exactly one point, which yields a time line and a value line.
        Point point = points.get(0);
        String timeStr = StringUtil.format("%02d", (point.x / 60)) + ":" + StringUtil
            .format("%02d", (point.x % 60));
        String value =
            LibApp.getString2(R.string.oxygen_saturation) + ":" + point.y + "%";
        dataModel.xDatas.add(Arrays.asList(timeStr, value));
      } else {
        // min and max are seeded with the int extremes so the first point sets both.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int totalValue = 0;
        for (int j = 0; j < points.size(); j++) {
          Point point = points.get(j);
          min = Math.min(min, point.y);
          max = Math.max(max, point.y);
          totalValue += point.y;
        }
        // Slots always hold one or two points, so there is no division by zero. Week slot 0 has 70
        // and 80, which gives an average of 75.
        int avg = totalValue / points.size();

        String valueAvg =
            LibApp.getString2(R.string.link_avg_oxygen_saturation) + ":" + avg + "%";
        String valueMax =
            LibApp.getString2(R.string.link_max_oxygen_saturation) + ":" + max + "%";
        String valueMin =
            LibApp.getString2(R.string.link_min_oxygen_saturation) + ":" + min + "%";
        String valueTimes =
            LibApp.getString2(R.string.link_bo_test) + ":" + points.size();

        dataModel.xDatas
            .add(Arrays.asList(dataModel.times.get(i), valueAvg, valueMax, valueMin, valueTimes));
      }
    }
    return dataModel;
  }


  public static DataModel buildHeartRateChart(int type) {
    DataModel dataModel = new DataModel();
    // The heart-rate y labels are 30, 60, 90, 120 and 150, with an empty unit label.
    for (int i = 30; i <= 150; i += 30) {
      dataModel.yLabels.add(i);
      dataModel.yLabel = "";
    }

    if (type == 0) {
      dataModel.xMax = 24.0f * 60;
      dataModel.xLables.add("00:00");
      dataModel.xLables.add("06:00");
      dataModel.xLables.add("12:00");
      dataModel.xLables.add("18:00");
      dataModel.xLables.add("24:00");

      for (int i = 10; i >= 0; i--) {
        List<Point> dataPoints = new ArrayList<>();
        // Gives the same points as the oxygen day chart: x from 0 to 1440 in steps of 144, and y
        // from 100 down to 60.
        Point point = new Point(24 * 60 - i * 144, 60 + i * 4);
        dataPoints.add(point);
        String timeStr = StringUtil.format("%02d", (point.x / 60)) + ":" + StringUtil
            .format("%02d", (point.x % 60));
        dataModel.times.add(timeStr);
        dataModel.dataPoints.add(dataPoints);
      }
    } else if (type == 1) {
      dataModel.xMax = 6.0f;


      for (int i = 0; i <= 6; i++) {
        List<Point> dataPoints = new ArrayList<>();
        Point point = new Point(i, 70 + i * 4);
        Point point1 = new Point(i, point.y + 10);
        dataPoints.add(point);
        dataPoints.add(point1);
        dataModel.xLables.add("4/" + (i + 1));
        dataModel.times.add("4月" + (i + 1) + "日");
        dataModel.dataPoints.add(dataPoints);
      }
    } else if (type == 3) {
      dataModel.xMax = 11.0f;


      for (int i = 0; i <= 11; i++) {
        List<Point> dataPoints = new ArrayList<>();
        Point point = new Point(i, 70 + i * 2);
        Point point1 = new Point(i, point.y + 10);
        dataPoints.add(point);
        dataPoints.add(point1);
        dataModel.xLables.add((i + 1) + "月");
        dataModel.times.add("2020年" + (i + 1) + "月");
        dataModel.dataPoints.add(dataPoints);
      }
    } else {
      dataModel.xMax = 30.0f;


      for (int i = 0; i <= 30; i++) {
        List<Point> dataPoints = new ArrayList<>();
        Point point = new Point(i, 70 + i);
        Point point1 = new Point(i, point.y + 10);
        dataPoints.add(point);
        dataPoints.add(point1);
        dataModel.xLables.add("" + (i + 1));
        dataModel.times.add("4月" + (i + 1) + "日");
        dataModel.dataPoints.add(dataPoints);
      }
    }


    for (int i = 0; i < dataModel.dataPoints.size(); i++) {

      List<Point> points = dataModel.dataPoints.get(i);
      if (type == 0) {
        Point point = points.get(0);
        String timeStr = StringUtil.format("%02d", (point.x / 60)) + ":" + StringUtil
            .format("%02d", (point.x % 60));
        String value =
            LibApp.getString2(R.string.oxygen_saturation) + ":" + point.y + LibApp
                .getString2(R.string.heart_rate_per_min);
        dataModel.xDatas.add(Arrays.asList(timeStr, value));
      } else {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int totalValue = 0;
        for (int j = 0; j < points.size(); j++) {
          Point point = points.get(j);
          min = Math.min(min, point.y);
          max = Math.max(max, point.y);
          totalValue += point.y;
        }
        int avg = totalValue / points.size();

        String valueAvg =
            LibApp.getString2(R.string.heart_rate_avg) + ":" + avg + LibApp
                .getString2(R.string.heart_rate_per_min);
        String valueMax =
            LibApp.getString2(R.string.heart_rate_max) + ":" + max + LibApp
                .getString2(R.string.heart_rate_per_min);
        String valueMin = LibApp.getString2(R.string.heart_rate_min) + ":" + min + LibApp
            .getString2(R.string.heart_rate_per_min);

        // Each slot gets four lines, without the count line the oxygen chart adds.
        dataModel.xDatas
            .add(Arrays.asList(dataModel.times.get(i), valueAvg, valueMax, valueMin));
      }
    }
    return dataModel;
  }
}
