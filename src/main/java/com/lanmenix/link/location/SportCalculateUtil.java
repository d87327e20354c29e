/*
 * Turns a user's height and weight plus a sport type into step distance and calorie estimates.
 * Static helpers format pace strings, compute speeds, bin heart rates into zones and map a
 * recorded sport into an upload bean. The instance methods share the user info and sport type
 * fields and return 0 when either is null; the static helpers keep no state. Pace values go
 * through formatMinSec, which the pace, average and min/max helpers all reuse. toSportBean also
 * writes back into its input domain object.
 */
package com.lanmenix.link.location;

import android.location.Location;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.Gps;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.Hr;
import com.lanmenix.iot.common.model.sport.SportBean;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.entity.UpLoadItemsEntity;

import java.util.List;

/**
 * 各投项数据计算工具
 */
public class SportCalculateUtil {
    /**
     * Can be replaced through setUserInfo; the calorie and distance methods read it on each call.
     */
    private UserInfoDomain userInfo;
    private SportType sportType;

    public SportCalculateUtil(SportType sportType, UserInfoDomain userInfo) {
        this.sportType = sportType;
        this.userInfo = userInfo;
    }

    public void setUserInfo(UserInfoDomain userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 运动系数
     */
    private double getSportFactor() {
        // A null or non-distance sport type keeps factor 1, and distance types other than the
        // three named ones share the walking factor.
        double sportFactor = 1;
        if (sportType != null && sportType.isDistance()) {
            if (sportType == SportType.WALKTHONS) {
                sportFactor = 0.8214;
            } else if (sportType == SportType.RUN) {
                sportFactor = 1.036;
            } else if (sportType == SportType.CYCLING) {
                sportFactor = 0.6142;
            } else {
                sportFactor = 0.8214;
            }
        }
        return sportFactor;
    }

    public int getStepCalorie(int step) {
        int result = 0;
        // Unlike getStepCalorieFromHeight, this also returns 0 for sport types that are not
        // distance based, and it hands the step count itself to metersToKm, with no stride length
        // applied.
        if (userInfo == null || sportType == null || !sportType.isDistance()) {
            LogUtil.d("perStepCalorie userinfo is null or sportType = null  return 0 ",
                    LogPath.sportDir);
            return result;
        }
        // The int cast truncates the product toward zero.
        result = (int) (userInfo.getWeight() * FloatUtil.metersToKm(step) * getSportFactor());
        return result;
    }


    public int getDistanceByStep(int stepNum) {
        int distance = 0;
        if (userInfo == null || sportType == null) {
            LogUtil.d("getDistanceByStep userinfo is null or sportType = null  return 0 ",
                    LogPath.sportDir);
            return distance;
        }
        distance = (int) estimateStepLength(userInfo.getHeight(), stepNum, sportType.getType());
        return distance;
    }

    public int getStepCalorieFromHeight(int step) {
        int result = 0;
        if (userInfo == null || sportType == null) {
            LogUtil.d("perStepCalorie userinfo is null or sportType = null  return 0 ",
                    LogPath.sportDir);
            return result;
        }
        // The distance is cast to int before conversion, so fractions are dropped here and again
        // on the result.
        double distance = estimateStepLength(userInfo.getHeight(), step, sportType.getType());
        result = (int) (userInfo.getWeight() * FloatUtil.metersToKm((int) distance) * getSportFactor());
        return result;
    }

    /**
     * 根据身高估算步幅，并计算步数对应的距离
     *
     * @param height 身高
     * @param step 步数
     * @param sportTypeVal 运动类型
     * @return distance
     */
    private double estimateStepLength(float height, int step, int sportTypeVal) {
        double awalk;
        // Indoor walking, running and treadmill types use the banded table in heartRateFactor;
        // every other type uses 0.42 times height.
        if (sportTypeVal == SportType.INDOORWALKING.getType() || sportTypeVal == SportType.RUN.getType() || sportTypeVal == SportType.RUNNINGMACHINE.getType()) {
            awalk = heartRateFactor(height);
        } else {
            awalk = 0.42  * height;
        }
        // The stride is divided by 100. With height 170 and RUN the stride is 0.56 * 170 = 95.2,
        // so 1000 steps give 95.2 * 1000 / 100 = 952.
        return awalk * step / 100;
    }

    /**
     * Banded stride: 0.48 * height below 150, a height-dependent factor from 150 up to 166 (160
     * gives (0.145 + 0.4) * 160 = 87.2), 0.56 * height from 166 up to 185, and a flat 110 from 185
     * up.
     */
    private double heartRateFactor(float height) {
        double awalk = 0;
        if (height < 150.0f) {
            awalk = 0.48 * height;
        } else if (height >= 150.0f && height < 166.0f) {
            awalk = (0.145 + 0.0025 * height) * height;
        } else if (height >= 166.0f && height < 185.0f) {
            awalk = 0.56 * height;
        } else {
            awalk = 110;
        }
        return awalk;
    }



    /**
     * 运动的配速
     *
     * @param timeSeconds  运动的时间 Second
     * @param distanceInM 运动的距离  M
     */
    public static String formatPace(long timeSeconds, int distanceInM) {
        // Zero or negative distance returns "00'00\"" instead of dividing by zero.
        if (distanceInM <= 0) {
            return formatMinSecParts(0,0);
        }
        float minutes = ((float) timeSeconds / 60);
        float distanceInKM = (float) distanceInM / 1000;
        // Gives minutes per km: 1800 s over 5000 m is 30 / 5 = 6.0, formatted as "06'00\"".
        minutes = minutes / distanceInKM;
        return formatMinSec(minutes);
    }

    public static String formatMinSec(float minutesSec) {
        // Whole minutes come from the int cast. Seconds come from the digits after the dot in the
        // float's string form, read back as a fraction and multiplied by 60, so 5.5 gives
        // "05'30\"".
        int time = (int) minutesSec;
        float ts = minutesSec;
        float ss = ts;
        String[] second = String.valueOf(ss).split("\\.");
        int iSecond =0 ;
        // With no dot in the string, the seconds stay 0.
        if (second.length>=2){
          iSecond = (int) (NumUtil.parseFloatOrNegative("0."+second[1])*60);
        }
        String format = "";
        // Minutes and seconds below 10 get a leading zero, while larger minute values are printed
        // in full, so 125.0 gives "125'00\"".
        if (time < 10) {
            format = "0" + time;
        } else format = time +"";
        if (iSecond < 10) {
            format +=  "'0" + iSecond+"\"";
        } else {
            format += "'"+ iSecond+"\"";
        }
        return format;
    }

    /**
     * Same layout as formatMinSec, built from whole parts: 4 and 7 give "04'07\"".
     */
    public static String formatMinSecParts(int paceMin, int paceSec) {
        String timeStr = "";
        if (paceMin < 10)
            timeStr += "0" + paceMin;
        else
            timeStr += paceMin + "";
        if (paceSec < 10)
            timeStr += "'0" + paceSec+"\"";
        else
            timeStr +="'"+ paceSec +"\"";
        return timeStr;
    }

    /**
     * 运动的时速   公里/小时
     *
     * @param second 运动的时间
     * @param inM 运动的距离
     */
    public static float calcSpeedKmh(long second, int inM) {
        // No distance or zero time returns 0 instead of dividing by zero.
        if (inM <= 0 || second == 0) {
            return 0f;
        }
        float div = ((float) inM * 1.0f) / ((float) second);
        // Metres per second times 3.6 gives km/h. For example, 5000 m in 1800 s is about 2.78 m/s,
        // which rounds to 10.0.
        return FloatUtil.round(div * 3.6f, 2);
    }


    /**
     * 轨迹的心率
     */
    public static int[] calcHrZones(List<Integer> pathHeartRates, int avgRate) {
        // A null or empty list gives null.
        if (pathHeartRates != null && !pathHeartRates.isEmpty()) {
            // Index 0 holds the maximum and index 1 the minimum. Indexes 2 to 6 hold zone counts
            // from the highest zone down, each multiplied by avgRate, and index 7 holds the mean
            // of the non-zero rates.
            int[] zones = new int[8];
            // The thresholds are fixed fractions of 220, which floor to 187, 165, 132, 110 and 77.
            float t = 220;
            double limitHr = Math.floor(t * 0.85f);
            double mexHr = Math.floor(t * 0.75f);
            double aeHr = Math.floor(t * 0.60f);
            double FatHr = Math.floor(t * 0.50f);
            double lowHr = Math.floor(t * 0.35f);

            LogUtil.saveVerbose("limitHr=" + limitHr + "  anaerobicHr=" + mexHr + "  aerobicHr=" + aeHr + " fatExceHr=" + FatHr + "  normalHr=" + lowHr);

            // minHr starts at -1 to mean "not set yet", so the first rate always becomes the
            // minimum, even 0. Because maxHr starts at 0, an all-zero list reports 0.
            int maxHr = 0, minHr = -1, limitNum = 0, anaerobicNum = 0, aerobicNum = 0, fatExceNum = 0, normalNum = 0, sumHr = 0, numS = 0;
            for (Integer heartRate : pathHeartRates) {
                if (heartRate > maxHr) {
                    maxHr = heartRate;
                }
                if (minHr == -1 || heartRate < minHr) {
                    minHr = heartRate;
                }
                // Each rate counts in the first band it exceeds, so 150 is above 132 but not 165
                // and counts as aerobic. Rates under the lowest threshold count in no zone but
                // still affect the max, the min and the mean.
                if (heartRate > limitHr) {
                    limitNum++;
                } else if (heartRate > mexHr) {
                    anaerobicNum++;
                } else if (heartRate > aeHr) {
                    aerobicNum++;
                } else if (heartRate > FatHr) {
                    fatExceNum++;
                } else if (heartRate >= lowHr) {
                    normalNum++;
                }
                // Zeros are left out of the mean so that gaps do not pull it down.
                if (heartRate != 0) {
                    numS++;
                    sumHr += heartRate;
                }

            }
            zones[0] = maxHr;
            zones[1] = minHr;
            zones[2] = scaleByFactor(limitNum, avgRate);
            zones[3] = scaleByFactor(anaerobicNum, avgRate);
            zones[4] = scaleByFactor(aerobicNum, avgRate);
            zones[5] = scaleByFactor(fatExceNum, avgRate);
            zones[6] = scaleByFactor(normalNum, avgRate);

            // Integer division truncates, so 150 and 151 average to 150.
            zones[7] = numS != 0 ? sumHr / numS : 0;
            return zones;
        } else {
            return null;
        }
    }

    /**
     * Returns num times factor; a zero count stays 0.
     */
    private static int scaleByFactor(int num, int factor) {
        int result = num;
        if (num != 0) {
            result = num * factor;
        }
        return result;
    }

    /**
     * 各个心率区间的时间
     *
     * @param pathHeartRates 心率数据
     * @param duration 未使用
     */
    public static int[] calcHrZoneDurations(List<HealthHeartRateItemBean> pathHeartRates, int duration) {
        // A null or empty list gives null.
        if (pathHeartRates != null && !pathHeartRates.isEmpty()) {

            // Indexes 0 to 4 hold the limit, anaerobic, aerobic, fat-burn and normal bands, each a
            // sum of segment lengths from calcSegmentMinutes.
            int[] zones = new int[5];
            float t = 220;
            double limitHr = Math.floor(t * 0.85f);
            double mexHr = Math.floor(t * 0.75f);
            double aeHr = Math.floor(t * 0.60f);
            double FatHr = Math.floor(t * 0.50f);
            double lowHr = Math.floor(t * 0.35f);

            LogUtil.saveVerbose("limitHr=" + limitHr + "  anaerobicHr=" + mexHr + "  aerobicHr=" + aeHr + " fatExceHr=" + FatHr + "  normalHr=" + lowHr);

            // avg 为默认的采样间隔
            int limitNum = 0, anaerobicNum = 0,
                    aerobicNum = 0, fatExceNum = 0,
                    normalNum = 0, preNum = 0, avg = 5;
            for (HealthHeartRateItemBean heartRate : pathHeartRates) {
                int hr = heartRate.getHeartRaveValue();
                // Zero readings add no time but still advance preNum below, so the next segment is
                // measured from them.
                if (hr != 0) {

                    if (hr > limitHr) {
                        limitNum += calcSegmentMinutes(avg, preNum, heartRate.getOffsetMinute());
                    } else if (hr > mexHr) {
                        anaerobicNum += calcSegmentMinutes(avg, preNum, heartRate.getOffsetMinute());
                    } else if (hr > aeHr) {
                        aerobicNum += calcSegmentMinutes(avg, preNum, heartRate.getOffsetMinute());
                    } else if (hr > FatHr) {
                        fatExceNum += calcSegmentMinutes(avg, preNum, heartRate.getOffsetMinute());
                    } else if (hr >= lowHr) {
                        normalNum += calcSegmentMinutes(avg, preNum, heartRate.getOffsetMinute());
                    }
                }
                // preNum and avg are updated after binning, so each sample is measured against the
                // previous sample's offset.
                preNum = heartRate.getOffsetMinute();
                // avg keeps the last offset under 30 and is the fallback length for the first
                // sample and for gaps that calcSegmentMinutes rejects. An offset of 30 or more
                // leaves avg unchanged.
                avg = preNum < 30 ? preNum : avg;
            }
            zones[0] = limitNum;
            zones[1] = anaerobicNum;
            zones[2] = aerobicNum;
            zones[3] = fatExceNum;
            zones[4] = normalNum;
            return zones;
        } else {
            return null;
        }
    }

    /**
     * Index 0 is the average pace, index 1 the largest getAvgPaceSpeed and index 2 the smallest
     * non-zero one, all passed through formatMinSec. Zeros are skipped for the minimum, so it ends
     * at 0 only when every value is 0.
     */
    public static String[] calcPaceStats(List<LatlngAndSpeedEntity> latlngs) {
        String[] stats = new String[3];
        stats[0] = calcAvgPace(latlngs);
        float maxPace = 0;
        float minPace = 0;
        for (LatlngAndSpeedEntity latlng : latlngs) {
            float speed = latlng.getAvgPaceSpeed();
            if (speed > maxPace) {
                maxPace = speed;
            }
            if (speed != 0 && (minPace == 0 || speed < minPace)) {
                minPace = speed;
            }
        }
        stats[1] = formatMinSec(maxPace);
        stats[2] = formatMinSec(minPace);
        return stats;
    }

    /**
     * 平均配速
     */
    private static String calcAvgPace(List<LatlngAndSpeedEntity> latlngs) {
        // A null or empty list returns "00'00\"" instead of dividing by a zero size.
        if (latlngs == null || latlngs.isEmpty()) {
            return formatMinSecParts(0,0);
        }
        float totalPace = 0;
        String pace = "0'0";
        for (LatlngAndSpeedEntity latlng : latlngs) {
            totalPace += latlng.getAvgPaceSpeed();
        }
        // A plain mean of the per-point values: 5.0 and 6.0 give 5.5, shown as "05'30\"".
        pace = formatMinSec(totalPace / latlngs.size());
        return pace;
    }

    /**
     * get speed stat for trace
     *
     * @param latlngs track points
     * @param inM distance in meters
     * @param duration unit is second
     */
    public static float[] calcSpeedStats(List<LatlngAndSpeedEntity> latlngs, int inM, long duration) {
        // A null or empty list gives null. Index 0 is the overall speed from distance and
        // duration, not from the points.
        if (latlngs != null && !latlngs.isEmpty()) {
            float[] stats = new float[3];
            stats[0] = calcSpeedKmh(duration, inM);
            float maxSpeed = 0;
            float minSpeed = 0;
            for (LatlngAndSpeedEntity latlng : latlngs) {
                float speed = latlng.getCurrentSpeed();
                if (speed > maxSpeed) {
                    maxSpeed = speed;
                }
                // Zero speeds are skipped for the minimum, which stays 0 only if every speed is 0.
                if (speed != 0 && (minSpeed == 0 || speed < minSpeed)) {
                    minSpeed = speed;
                }
            }
            stats[1] = maxSpeed;
            stats[2] = minSpeed;
            return stats;
        } else {
            return null;
        }
    }

    /**
     * @param location  执行定位的实体
     */
    public static float getSpeedKmh(Location location) {
        // Location.getSpeed is in metres per second, and multiplying by 3.6 gives km/h, so 2.5 m/s
        // becomes 9.0.
        return FloatUtil.round(location.getSpeed() * 3.6f, 2);
    }

    public static float paceToSpeed(float pace) {
        if (pace <= 0) return 0;
        // Reads pace as seconds per km, so 300 gives 3600 / 300 = 12.0 km/h; zero or negative pace
        // gives 0.
        return FloatUtil.round(1 / (pace) * 3600, 2);
    }

    /** Seconds per km at this speed in km/h (the inverse of paceToSpeed); 0 when not moving. */
    public static float speedToPace(float speedKmh) {
        if (speedKmh <= 0) return 0;
        // For example, 10 km/h gives 360.0.
        return FloatUtil.round(3600 / speedKmh, 2);
    }

    public static String paceToMiles(String pace) {
        // The seconds mark is removed first, so splitting on the minute mark leaves only digits.
        if (pace.indexOf("\"") != -1) {
            pace = pace.replace("\"", "");
        }
        String[] split = pace.split("'");
        // With no minute mark there is nothing to convert, so "0" is returned.
        if (split.length < 2)
            return "0";
        try {
            // For example, "05'00\"" gives 300 s, which is 5.0 min, and 5.0 / 0.6213712 ≈
            // 8.04672. A part that does not parse gives "0".
            float sec = Integer.valueOf(split[0]) * 60 + Integer.valueOf(split[1]);
            return (sec / 60) / kmToMiles(1) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static int percent(int avgStepRate, int crossingStepRate) {
        // Rounded percentage of avgStepRate over crossingStepRate: 90 over 120 gives 75, and a
        // zero divisor gives 0.
        return crossingStepRate == 0 ? 0 : Math.round(((float) avgStepRate * 100f) / (float) crossingStepRate);
    }

    /**
     * Finds the length of one heart-rate segment from the previous and current offsets. A first
     * sample (prev 0), or a gap over 30 or below 0, falls back to avg, and a zero gap returns the
     * current offset. For example, prev 10 and current 15 give 5, while prev 10 and current 50
     * give avg.
     */
    private static int calcSegmentMinutes(int avg, int prev, int current) {
        if (prev == 0) {
            return avg;
        }
        int segment = current - prev;
        segment = (segment > 30 || segment < 0) ? avg : segment;
        segment = segment == 0 ? current : segment;
        return segment;
    }
    public static float kmToMiles(float km) {
        // Uses 0.6213712 miles per km, so 10 km gives about 6.21.
        return km * 0.6213712f;
    }

    /**
     * Copies the detail domain fields into a new SportBean and serialises the track points, heart
     * rates and paces to JSON. Each list is set on the bean only when it is non-empty.
     */
    public static SportBean toSportBean(SportDetailEntity sportDetailEntity) {
        SportHistoryDetailDomain detailDomain = sportDetailEntity.getDetailDomain();
        SportBean sportBean = new SportBean();
        sportBean.setSourceMac(detailDomain.getSourceMac());
        sportBean.setDatetime(detailDomain.getDatetime());
        sportBean.setAerobicSeconds(detailDomain.getAerobicSeconds());
        sportBean.setAnaerobicSeconds(detailDomain.getAnaerobicSeconds());
        sportBean.setExtremeSeconds(detailDomain.getExtremeSeconds());
        sportBean.setBurnFatSeconds(detailDomain.getBurnFatSeconds());
        sportBean.setWarmupSeconds(detailDomain.getWarmupSeconds());
        sportBean.setAvgPace(detailDomain.getAvgPace());
        sportBean.setDeviceSID(detailDomain.getDeviceSID());
        sportBean.setDistance(detailDomain.getDistance());
        sportBean.setEndTime(detailDomain.getEndTime());
        sportBean.setStartTime(detailDomain.getStartTime());
        UpLoadItemsEntity upLoadItemsEntity = sportDetailEntity.getUpLoadItemsEntity();
        // gps and hr are created even when there is nothing to serialise, so the write-back below
        // then stores the new objects' default items.
        Gps gps = new Gps();
        if (upLoadItemsEntity.getLatlngs() != null && upLoadItemsEntity.getLatlngs().size() > 0) {
            gps.items = GsonUtil.toJson(upLoadItemsEntity.getLatlngs());
            sportBean.setGps(gps);
        }
        Hr hr = new Hr();
        if (upLoadItemsEntity.getHeartRates() != null && upLoadItemsEntity.getHeartRates().size() > 0) {
            hr.items = GsonUtil.toJson(upLoadItemsEntity.getHeartRates());
            sportBean.setHeartrate(hr);
        }
        sportBean.setPacesPerKm(detailDomain.getPacesPerKm());
        sportBean.setIsLocus(detailDomain.getIsLocus());
        sportBean.setMaxHrValue(detailDomain.getMaxHrValue());
        sportBean.setMinHrValue(detailDomain.getMinHrValue());
        sportBean.setAvgHrValue(detailDomain.getAvgHrValue());
        sportBean.setNumCalories(detailDomain.getNumCalories());
        sportBean.setSportGoalAchieved(detailDomain.getSportGoalAchieved());
        if (upLoadItemsEntity.getPaces() != null && upLoadItemsEntity.getPaces().size() > 0) {
            sportBean.setPaces(GsonUtil.toJson(upLoadItemsEntity.getPaces()));
        }
        sportBean.setSourceType(detailDomain.getSourceType());
        sportBean.setType(detailDomain.getType());
        sportBean.setNumSteps(detailDomain.getSteps());
        sportBean.setStepRange(detailDomain.getStepRange());
        sportBean.setStepRate(detailDomain.getStepRate());

        sportBean.setTotalSeconds(detailDomain.getTotalSeconds());
        // Types 20 and 21 fill the three ext fields from posture, average SWOLF and trips, and
        // type 14 puts the top step rate in ext1; other types leave them unset.
        if (sportBean.getType() == 20 || sportBean.getType() == 21) {
            sportBean.setExt1(detailDomain.getSwimmingPosture());
            sportBean.setExt2(detailDomain.getAverageSWOLF());
            sportBean.setExt3(detailDomain.getTrips());

        }else if(sportBean.getType()==14){
            sportBean.setExt1(detailDomain.getMaxStepRate());//保存最大步频
        }
        // Writes back into the input: the domain's source type becomes 1 and its GPS, heart-rate
        // and pace fields take the JSON just built.
        detailDomain.setSourceType(1);
        detailDomain.setGps(gps.items);
        detailDomain.setHeartRates(hr.items);
        detailDomain.setPaces(sportBean.getPaces());
        return sportBean;
    }
}
