/*
 * Derives workout statistics from raw band and GPS data. These include pace, speed, cadence,
 * stride, MET, calories, heart-rate zone times, speed and pace extremes, and a device-to-app sport
 * type mapping. Calories use the sport type held by the instance, the user's weight, and the
 * per-type factor from getSportK. The heart-rate methods take the user's max heart rate from the
 * DeviceConfigPresenterCard registered on MainBusImpl and use 220 minus age when none is set. They
 * then sort each sample into five bands cut at 85%, 75%, 60%, 50% and 35% of that maximum.
 */
package com.lanmenix.link.sport.util;

import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.link.sport.odmframework.util.FloatUtil;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class SportCalculateUtil {
  private SportType sportType;

  public SportCalculateUtil(SportType sportType2) {
    this.sportType = sportType2;
  }

  /**
   * Non-distance or null types get 1.0; distance types that are not walking, running or cycling
   * keep the 0.8214 starting value.
   */
  private double getSportK() {
    if (this.sportType == null || !this.sportType.isDistance()) {
      return 1.0;
    }
    double k = 0.8214;
    if (this.sportType == SportType.WALKTHONS || this.sportType == SportType.ONFOOT) {
      k = 0.8214;
    } else if (this.sportType == SportType.RUN) {
      k = 1.036;
    } else if (this.sportType == SportType.CYCLING) {
      k = 0.6142;
    }
    return k;
  }

  public int getCalories(int distance) {
    // Dereferences sportType directly, unlike getSportK, so the instance must be built with a
    // non-null type.
    if (!this.sportType.isDistance()) {
      return 0;
    }
    // The product of the converted distance, the weight and the factor is truncated toward zero by
    // the int cast.
    return (int) ((FloatUtil.changeMtoKM(distance)) * ((float) BandUtil.getCurUserInfo().getWeight())
      * getSportK());
  }

  public static String getBandAvgPace(long times, int distance) {
    if (distance <= 0) {
      return changePaceFormat(0, 0);
    }
    // Treats times as seconds and distance as metres, giving minutes per kilometre; for example,
    // times=1500 and distance=5000 give 25/5 = 5.0, which prints as 5'0".
    float pace = ((float) times / 60f) / ((float) distance / 1000.0f);

    return changePaceFormat(pace);
  }


  public static float getBandAvgSpeed(long times, int distance) {
    if (distance <= 0 || times == 0) {
      return 0;
    }
    // Rounds distance/times to two decimals through changeNum and parses the result back; for
    // example, 5000/1500 = 3.333 gives "3.33", which becomes 3.33.
    return Float.parseFloat(changeNum(((float) distance * 1.0f / times), 2));
  }

  public static int getStepFrequency(int steps, long times) {

    /*
     * 总步幅 步频：步/分钟 (总步数/总时间(分)） 平均步幅：厘米
     * (（平均速度X1000）/总步频）*100）
     */
    if (times == 0) {
      return 0;
    }

    // Whole minutes only, so any time under 60 seconds returns 0; for example, steps=3000 and
    // times=1530 give min=25 and a frequency of 120.
    long min = times / 60;
    if (min == 0) {
      return 0;
    }

    return (int) (steps / min);
  }

  public static int getStepStride(int avgSpeed, int StepFrequency) {

    /*
     * （（平均速度X1000）/总步频）*100）
     */
    if (StepFrequency == 0) {
      return 0;
    }

    // Rounds avgSpeed*100/frequency to the nearest int; for example, avgSpeed=2 and frequency=120
    // give 1.67, which rounds to 2.
    return Math.round(((avgSpeed * 100.0f) / (float) StepFrequency));
  }

  public static String getHeartRateFloat(int time, int time2) {
    // Halves the difference and keeps one decimal; for example, 150 and 140 give "5.0".
    float hr = (time - time2) / 2.0f;
    return changeNum(hr, 1);
  }

  public static String getMet(int calory, long times) {
    float weight = (float) BandUtil.getCurUserInfo().getWeight();
    float min = ((float) times / 60f);
    if (min == 0 || weight == 0) {
      return "0";
    }
    // For example, calory=300, times=1800 and weight=60 give 300/30/60 = 0.1667, which divided by
    // 0.0167 is about 9.98 and formats as "10.0".
    return changeNum((float) calory / min / weight / 0.0167f, 1);
  }


  /**
   * Type 1 gives one decimal and type 2 gives two; any other type skips DecimalFormat and returns
   * the plain float text. DecimalFormat rounds half-even by default.
   */
  private static String changeNum(float num, int type) {
    String fromat = "0.0";
    if (type == 1) {
      fromat = "0.0";
    } else if (type == 2) {
      fromat = "0.00";
    }
    DecimalFormat df = new DecimalFormat(fromat);
    if (type == 1 || type == 2) {
      return df.format(num);
    }
    return num + "";
  }

  public static String changePaceFormat(float pace) {
    // Splits the float's text at the decimal point and turns the fraction into seconds; for
    // example, 5.5 gives 5'30" and 5.25 gives 5'15".
    String[] pacess = String.valueOf(pace).split("\\.");
    int min = (int) pace;
    int sec = 0;
    if (pacess.length >= 2) {
      float f2 = NumUtil.parseFloatOrNegative("0." + pacess[1]);
      sec = (int) (f2 * 60f);

    }
    return min + "\'" + sec + "\"";
  }

  public static String changePaceFormat(int min, int sec) {
    return min + "\'" + sec + "\"";
  }

  public static int[] getHeartRateDetails(List<Integer> list) {
    if (list == null || list.isEmpty()) {
      return null;
    }

    // Layout: [0] max, [1] min, [2..6] time in the top through bottom zone, each converted by
    // getHrExceTime.
    int[] info = new int[7];
    int maxHeart = 0;
    int minHeart = -1;
    int exce1 = 0;
    int exce2 = 0;
    int exce3 = 0;
    int exce4 = 0;
    int exce5 = 0;
    int height = 0;
    DeviceConfigPresenterCard deviceConfig = (DeviceConfigPresenterCard) MainBusImpl.getInstance()
      .getPresenterById(DeviceConfigPresenterCard.class.getName());
    if (deviceConfig != null) {
      height = deviceConfig.getHeartRateInterval().getUserMaxHR();
    }

    // Fall back to 220 minus the user's age
    if (height <= 0) {
      int year = Calendar.getInstance().get(Calendar.YEAR) - BandUtil.getCurUserInfo().getYear();
      // A birth year in the current or a later year still counts as age 1, so the fallback maximum
      // never exceeds 219.
      if (year <= 0) {
        year = 1;
      }
      height = 220 - year;
    }


    for (Integer item : list) {
      if (item > maxHeart) {
        maxHeart = item;
      }

      if (minHeart == -1 || item < minHeart) {
        minHeart = item;
      }

      // With a maximum of 190, the cut points are 161, 142, 114, 95 and 66, so 162+ is the top
      // zone, 143-161 the second, 115-142 the third and 96-114 the fourth; values from 66 to 95
      // fall in the last zone, and anything below 66 is counted in no zone but still affects the
      // max and min.
      if (item > Math.floor(0.85f * height)) {

        exce1++;
      } else if (item > Math.floor(0.75f * height)) {

        exce2++;
      } else if (item > Math.floor(0.6f * height)) {

        exce3++;
      } else if (item > Math.floor(0.5f * height)) {

        exce4++;
      } else if (item >=
        Math.floor(0.35f * height)) {

        exce5++;
      }
    }

    info[0] = maxHeart;
    info[1] = minHeart;

    info[2] = getHrExceTime(exce1);
    info[3] = getHrExceTime(exce2);
    info[4] = getHrExceTime(exce3);
    info[5] = getHrExceTime(exce4);
    info[6] = getHrExceTime(exce5);
    return info;
  }


  public static int[] getHeartRateZone(List<HealthHeartRateItemBean> list) {
    if (list == null || list.isEmpty()) {
      return null;
    }

    int[] info = new int[5];
    int exce1 = 0;
    int exce2 = 0;
    int exce3 = 0;
    int exce4 = 0;
    int exce5 = 0;
    int height = 0;
    DeviceConfigPresenterCard deviceConfig = (DeviceConfigPresenterCard) MainBusImpl.getInstance()
      .getPresenterById(DeviceConfigPresenterCard.class.getName());
    if (deviceConfig != null) {
      height = deviceConfig.getHeartRateInterval().getUserMaxHR();
    }

    // Fall back to 220 minus the user's age
    if (height <= 0) {
      int year = Calendar.getInstance().get(Calendar.YEAR) - BandUtil.getCurUserInfo().getYear();
      if (year <= 0) {
        year = 1;
      }
      height = 220 - year;
    }

    for (HealthHeartRateItemBean item : list) {
      // Zero readings are skipped, so they count in no zone.
      if (item.getHeartRaveValue() == 0) {
        continue;
      }

      if (item.getHeartRaveValue() > Math.floor(0.85f * height)) {

        exce1++;
      } else if (item.getHeartRaveValue() > Math.floor(0.75f * height)) {
        exce2++;
      } else if (item.getHeartRaveValue() > Math.floor(0.6f * height)) {
        exce3++;
      } else if (item.getHeartRaveValue() > Math.floor(0.5f * height)) {
        exce4++;
      } else if (item.getHeartRaveValue() >=
        Math.floor(0.35f * height)) {
        exce5++;
      }
    }

    // Each counted sample adds 5 to its zone's total, unlike getHeartRateDetails, which goes
    // through getHrExceTime.
    info[0] = exce1 * 5;
    info[1] = exce2 * 5;
    info[2] = exce3 * 5;
    info[3] = exce4 * 5;
    info[4] = exce5 * 5;
    return info;
  }

  ;


  public float[] getSpeedDetails(List<LatlngAndSpeedEntity> list, int distance, long train_duration) {
    if (list == null || list.isEmpty()) {
      return null;
    }

    // Layout: [0] average from getBandAvgSpeed, [1] highest sample speed, [2] lowest non-zero
    // sample speed.
    float[] info = new float[3];
    float avg = getBandAvgSpeed(train_duration, distance);
    info[0] = avg;

    float max = 0;
    float min = 0;
    for (LatlngAndSpeedEntity item : list) {
      if (item.getCurrentSpeed() > max) {
        max = item.getCurrentSpeed();

      }

      // Zero speeds are ignored for the minimum, so it stays 0 only when every sample is 0 or the
      // list holds no positive speed.
      if (item.getCurrentSpeed() != 0 && (min == 0 || item.getCurrentSpeed() < min)) {
        min = item.getCurrentSpeed();
      }
    }

    info[1] = max;
    info[2] = min;
    return info;
  }


  public String[] getPaceDetails(List<LatlngAndSpeedEntity> list) {

    // Layout: [0] mean pace, [1] largest per-point pace, [2] smallest non-zero per-point pace,
    // each formatted by changePaceFormat(float).
    String[] info = new String[3];
    String avg = getAvgPace(list);
    info[0] = avg;

    float max = 0;
    float min = 0;
    for (LatlngAndSpeedEntity item : list) {
      if (item.getAvgPaceSpeed() > max) {
        max = item.getAvgPaceSpeed();
      }

      if (item.getAvgPaceSpeed() != 0 && (min == 0 || item.getAvgPaceSpeed() < min)) {
        min = item.getAvgPaceSpeed();
      }
    }

    info[1] = changePaceFormat(max);
    info[2] = changePaceFormat(min);
    return info;
  }


  private String getAvgPace(List<LatlngAndSpeedEntity> list) {
    if (list == null || list.isEmpty()) {
      return changePaceFormat(0, 0);
    }
    float avg = 0;
    for (LatlngAndSpeedEntity item : list) {
      // Zero paces are included in the mean, unlike the minimum in getPaceDetails, which skips
      // them.
      avg = avg + ((LatlngAndSpeedEntity) item).getAvgPaceSpeed();
    }
    return changePaceFormat(avg / list.size());
  }

  /**
   * One sample counts as 0 and each further sample adds 5; for example, 4 samples give 15.
   */
  private static int getHrExceTime(int exce) {
    if (exce == 0) {
      return 0;
    }
    return (exce - 1) * 5;
  }

  /**
   * Maps a device sport type id to the app's sport type index.
   *
   * @param typeId sport type id reported by the device
   * @return the mapped sport type index, 0 for unknown ids
   */
  public static int getSportType(int typeId) {
    // Id 2 and any unknown id both map to 0, so a 0 result does not tell them apart.
    switch (typeId) {
      case 1:
        return 2;
      case 2:
        return 0;
      case 3:
        return 1;
      case 4:
        return 6;
      case 6:
        return 5;
      case 9:
        return 3;
      case 10:
        return 7;
      case 12:
        return 4;
      case 18:
        return 8;
      case 75:
        return 9;
      default:
        return 0;
    }

  }

  ;


}
