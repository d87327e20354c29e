/*
 * Turns sport records read from a wearable into SportHistoryDetailDomain objects and holds the
 * helpers those conversions use. The two converters copy times, distance, calories and heart data
 * from a version-one or version-three activity. They attach a GPS track and swimming figures when
 * one matches the activity's start. They fill heart-rate zone seconds from device minutes or from
 * zone counts over the sample list. Integer tables map sport codes between device and app. Other
 * helpers query the device's sport order through a callback registered just before the query and
 * removed on its reply, read TYPE_ constants by reflection, and trim or parse strings.
 */
package com.lanmenix.iot.bracelet.ido;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.ido.callback.BaseOperateCallback;
import com.lanmenix.iot.bracelet.ido.configs.IdoHealthGpsV3;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.entity.SportHistoryDetailExtra;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;
import com.lanmenix.iot.common.location.PathSmoothTool;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.sport.SportListConfig;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.link.location.utils.GpsUti;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.OperateCallBack;
import com.cylalia.ble.data.manage.database.HealthActivity;
import com.cylalia.ble.data.manage.database.HealthActivityV3;
import com.cylalia.ble.data.manage.database.HealthGpsItemV3;
import com.cylalia.ble.data.manage.database.HealthSwimming;
import com.cylalia.ble.protocol.model.NewMessageInfo;
import com.cylalia.ble.protocol.model.Sport100TypeItem;
import com.cylalia.ble.protocol.model.Sport100TypeSort;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdoUtil {
    /**
     * Returns null only for a null activity; bleDevice is dereferenced without a check, so it must
     * be non-null. A GPS record that matches is taken out of domainGps, so the caller's list
     * shrinks and must support removal.
     */
    public static SportHistoryDetailDomain toSportHistoryDetail(HealthActivity activity, List<HealthSwimming> healthSwimmings
            , List<IdoHealthGpsV3> domainGps , BleDevice bleDevice) {
        if (activity == null) return null;
        LogUtil.debugAndSave("sport" + activity.toString(), LogPath.sportDir);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The formatted start of the activity, to the second, serves as both datetime and dataId.
        String datatime = format.format(activity.getDate());
        SportHistoryDetailDomain domain = new SportHistoryDetailDomain();

        // Stays 0 unless a GPS record below matches this activity.
        domain.setIsLocus(0);

        domain.setSourceMac(bleDevice.getMac());
        domain.setSourceType(2);
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setNumCalories(activity.getCalories());
        domain.setDistance(activity.getDistance());
        domain.setSteps(activity.getStep());
        domain.setTotalSeconds(activity.getDurations());
        domain.setDatetime(datatime);
        domain.setDataId(datatime);
        // An empty or invalid heart-rate JSON leaves the field at the domain's default.
        if (StringUtil.isValidString(activity.getHr_data_vlaue_json())) {
            domain.setHeartRates(activity.getHr_data_vlaue_json());
        }


        String activityTime = DateUtil.formatYmd(activity.getYear(), activity.getMonth(), activity.getDay());
        // Seconds are always written as 00, so a start of 07:05:42 is stored as 07:05:00; the
        // month goes to formatYmd as the activity stores it.
        String startTime = activityTime + " " + String.format("%02d", activity.hour)
                + ":" + String.format("%02d", activity.minute) + ":00";

        long sportActivityStartTime = DateUtil.toDateTimeLong(activity.getYear(), activity.getMonth(), activity.getDay(), activity.getHour(), activity.getMinute(), activity.getSecond());
        // The Calendar holds start plus duration in seconds; Calendar.MONTH counts from 0, hence
        // the +1 applied to it below.
        Calendar finishTimeCalendar = DateUtil.addSecondsFromLong(sportActivityStartTime, activity.getDurations());

        // The date part comes from the finish time, so a 23:50 start lasting 1200 s ends on the
        // next day at 00:10.
        String endTime = DateUtil.formatYmd(finishTimeCalendar.get(Calendar.YEAR), finishTimeCalendar.get(Calendar.MONTH) + 1,
                finishTimeCalendar.get(Calendar.DAY_OF_MONTH)) + " " + String.format("%02d", finishTimeCalendar.get(Calendar.HOUR_OF_DAY))
                + ":" + String.format("%02d", finishTimeCalendar.get(Calendar.MINUTE)) + ":00";
        domain.setStartTime(startTime);
        domain.setEndTime(endTime);

        if (domainGps != null) {
            Iterator<IdoHealthGpsV3> iterator = domainGps.iterator();
            while (iterator.hasNext()) {
                // Both end values add the same activity duration, so the two tests together hold
                // only when the GPS start equals the activity start, e.g. GPS start 1000 and
                // activity start 1000.
                int sportTime = activity.getDurations();
                IdoHealthGpsV3 next = iterator.next();
                long startTimeGps = DateUtil.toDateTimeLong(next.getYear(),
                        next.getMonth(), next.getDay(), next.getHour(),
                        next.getMinute(), next.getSecond());
                long endTimeGps = sportTime + startTimeGps;
                long endTimeWatch = sportTime + sportActivityStartTime;
                LogUtil.debugAndSave("sport" + endTimeGps + endTimeWatch + startTimeGps + sportActivityStartTime, LogPath.sportDir);
                // the GPS record must cover the whole activity
                if (endTimeGps >= endTimeWatch && startTimeGps <= sportActivityStartTime) {

                    domain.setGps(buildGpsPathJson(next, activity));
                    domain.setIsLocus(1);
                    // Only the first matching record is used, and removing it keeps it from being
                    // matched to another activity that shares the same list.
                    iterator.remove();
                    break;
                }
            }
        }


        if (healthSwimmings != null) {
            for (HealthSwimming healthSwimming : healthSwimmings) {
                long swimStartTime = DateUtil.toDateTimeLong(healthSwimming.getYear(), healthSwimming.getMonth(), healthSwimming.getDay(), healthSwimming.getHour(), healthSwimming.getMinute(), healthSwimming.getSecond());
                LogUtil.debugAndSave("swimStartTime" + swimStartTime + "sportStartTime" + sportActivityStartTime, LogPath.sportDir);
                // Swimming data is matched on the exact start value; if several records match,
                // each overwrites the last.
                if (sportActivityStartTime == swimStartTime) {
                    domain.setSwimmingPosture(healthSwimming.swimmingPosture);
                    domain.setAverageSWOLF(healthSwimming.averageSWOLF);
                    domain.setTrips(healthSwimming.trips);
                }
            }
        }


        // Codes missing from the table become type 0.
        domain.setType(toSportTypeFromCode(activity.getType()));
        domain.setDayOfWeek(SportUtil.getWeek(domain.getDatetime()));
        String productTypeId = bleDevice.getName();
        // For this device name, zone seconds, stride and speed come straight from the device;
        // other devices get pace and speed from duration and distance here and zone seconds from
        // the heart-rate samples further down.
        if (WearGlobal.idoWatchPrimary.equals(productTypeId)){
            DongHaDao dongHaDao = DongHaDao.getInstance();
            int units = dongHaDao.loadUnits(bleDevice.getMac()).dist;
            domain.setAvgPace(activity.getHr_data_interval_minute() + "");
            int warmUpMins = activity.getWarmUpMins();
            int burn_fat_mins = activity.getBurn_fat_mins();
            int aerobic_mins = activity.getAerobic_mins();
            int anaerobicMins = activity.getAnaerobicMins();
            int limit_mins = activity.getLimit_mins();
            domain.setBurnFatSeconds(burn_fat_mins * 60);
            domain.setWarmupSeconds(warmUpMins * 60);
            domain.setAerobicSeconds(aerobic_mins * 60);
            domain.setAnaerobicSeconds(anaerobicMins * 60);
            domain.setExtremeSeconds(limit_mins * 60);
            domain.setStepRange(activity.getAvg_stride_length());
            domain.setStepRate(activity.getAvg_stride_frequency());
            int avg_speed = activity.getAvg_speed();
            // With distance unit 2, the speed is divided by the km-per-mile factor and truncated:
            // 1000 becomes 621.
            if (units == 2) {
                avg_speed = (int) (avg_speed / 1.609344);
            }
            // The speed is held in hundredths: 621 / 100 rounds to 6.21, then passes through a
            // String into a Double.
            domain.setAvgSpeed(Double.valueOf(String.valueOf((FloatUtil.round( (avg_speed/(100*1f)),2)))));
        }else {
            domain.setAvgPace(SportUtil.getBandAvgPace(activity.getDurations(), activity.getDistance()) + "");
            domain.setAvgSpeed(SportUtil.getBandAvgSpeed(activity.getDurations(), activity.getDistance()));
            // Whole minutes only, so an activity shorter than 60 s gets a step rate of 0.
            int avgStepsPerMin = calcStepsPerMinute(activity.getStep(), activity.getDurations());
            domain.setStepRate(avgStepsPerMin);
            domain.setStepRange(SportUtil.getStepStride(activity.getDistance(), activity.getStep()));
        }


        // Max and min heart rate are set for every device, but the computed zone seconds replace
        // the device values only for names other than idoWatchPrimary; the length check covers the
        // null returned for an empty sample list.
        if (activity.getHr_data_vlaue() != null) {
            List<Integer> listHr = new ArrayList<>();
            for (int i : activity.getHr_data_vlaue()) {
                listHr.add(i);
            }
            int[] hrBurstMax = computeHeartRateZones(listHr);
            if (hrBurstMax != null && hrBurstMax.length >= 7) {
                domain.setMaxHrValue(hrBurstMax[0]);
                domain.setMinHrValue(hrBurstMax[1]);
                if (!WearGlobal.idoWatchPrimary.equals(productTypeId)) {
                    domain.setExtremeSeconds(hrBurstMax[2]);
                    domain.setAnaerobicSeconds(hrBurstMax[3]);
                    domain.setAerobicSeconds(hrBurstMax[4]);
                    domain.setBurnFatSeconds(hrBurstMax[5]);
                    domain.setWarmupSeconds(hrBurstMax[6]);
                }
            }
        }
        domain.setAvgHrValue(activity.getAvg_hr_value());
        return domain;
    }

    /**
     * Returns null only for a null activity, and needs a non-null bleDevice. GPS matching is
     * delegated to GpsUti with the start time in milliseconds and the device address; its boolean
     * result alone decides isLocus.
     */
    public static SportHistoryDetailDomain toSportHistoryDetailV3(HealthActivityV3 activity, BleDevice bleDevice){
        if (activity == null)
            return null;
        String sourceMac = bleDevice.getMac();
        LogUtil.debugAndSave("sport" + activity.toString(), LogPath.sportDir);
        Date healthActivityStartTimeDate = TimeUtil.createDate(activity.year, activity.month, activity.day, activity.hour, activity.minute, activity.second);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datatime = format.format(healthActivityStartTimeDate);
        SportHistoryDetailDomain domain = new SportHistoryDetailDomain();
        boolean isLocus = GpsUti.consumeMatchingGpsEntry(healthActivityStartTimeDate.getTime(),domain, sourceMac);
        if (isLocus){
            domain.setIsLocus(1);
        }else {
            domain.setIsLocus(0);
        }
        domain.setSourceMac(sourceMac);
        domain.setSourceType(2);
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setNumCalories(activity.calories);
        domain.setDistance(activity.distance);
        domain.setSteps(activity.step);
        domain.setTotalSeconds(activity.durations);
        // vO2max arrives in hundredths and is rounded: 4550 gives 45.5, which rounds to 46.
        domain.setMaximalOxygenUptake((int) Math.round(activity.vO2max * 1.0f / 100));
        // Training effect arrives in tenths (32 gives 3.2); 0 leaves the field unset.
        if (activity.training_effect!=0)
            domain.setAerobicTrainingEffect(activity.training_effect * 1.0f / 10);
        // The recovery time is assembled from six separate date and time fields into one long
        // value.
        long recoveryTimeY = TimeUtil.getDateTimeMillis(activity.recovery_time_year , activity.recovery_time_mon , activity.recovery_time_day
                ,activity.recovery_time_hour,activity.recovery_time_min,activity.recovery_time_s);
        domain.setRecoveryTimeOfLong(recoveryTimeY);
        domain.setMaxHrValue(activity.max_hr_value);
        domain.setDatetime(datatime);
        domain.setDataId(datatime);
        domain.setHeartRates(GsonUtil.toJson(activity.hr_data_vlaue));

        String activityTime = DateUtil.formatYmd(activity.year, activity.month, activity.day);
        String startTime = activityTime + " " + String.format("%02d", activity.hour)
                + ":" + String.format("%02d", activity.minute) + ":00";

        long sportActivityStartTime = DateUtil.toDateTimeLong(activity.year, activity.month, activity.day, activity.hour, activity.minute, activity.second);
        Calendar finishTimeCalendar = DateUtil.addSecondsFromLong(sportActivityStartTime, activity.durations);

        String endTime = DateUtil.formatYmd(finishTimeCalendar.get(Calendar.YEAR), finishTimeCalendar.get(Calendar.MONTH) + 1,
                finishTimeCalendar.get(Calendar.DAY_OF_MONTH)) + " " + String.format("%02d", finishTimeCalendar.get(Calendar.HOUR_OF_DAY))
                + ":" + String.format("%02d", finishTimeCalendar.get(Calendar.MINUTE)) + ":00";
        domain.setStartTime(startTime);
        domain.setEndTime(endTime);
        String productTypeId = bleDevice.getName();
        int originalType = activity.type;
        // For idoWatchSecondary the raw type is kept apart from 3, which becomes 0; every other
        // device goes through the code table.
        if (WearGlobal.idoWatchSecondary.equals(productTypeId)){
            domain.setType(originalType==3 ? 0 : originalType);// type 3 is stored as 0
        }else {
            domain.setType(toSportTypeFromCode(originalType));
        }
        // fastKmSpeed ends as the smallest of 100 and every per-km value; minPerKm is their
        // integer mean.
        int fastKmSpeed = 100;
        int minPerKm = 0;
        int[] kmPaces = new int[0];
        int[] milePaces = new int[0];
        if (activity.items_km_speed !=null && activity.items_km_speed.size() >0){
            kmPaces = new int[activity.items_km_speed.size()];
            int totalValue = 0;
            for (int i=0;i<activity.items_km_speed.size();i++){
                kmPaces[i] = activity.items_km_speed.get(i).second;
                fastKmSpeed = Math.min(fastKmSpeed, activity.items_km_speed.get(i).second);
                totalValue += activity.items_km_speed.get(i).second;
            }
            // Integer division: per-km values 300, 320 and 331 sum to 951, and 951 / 3 gives 317.
            minPerKm = totalValue / activity.items_km_speed.size();
            SportHistoryDetailExtra extra = new SportHistoryDetailExtra();
            extra.setMaxPace(fastKmSpeed);
            String extraJson  = GsonUtil.toJson(extra);
            domain.setSportHistoryDetailExtra(extraJson);
            domain.setAvgPace(SportUtil.getBandAvgPace(minPerKm));
        }
        if (activity.items_mi_speed !=null && activity.items_mi_speed.size() >0){
            milePaces = new int[activity.items_mi_speed.size()];
            for (int j=0;j<activity.items_mi_speed.size();j++){
                milePaces[j] = activity.items_mi_speed.get(j);
            }
        }

        // Each key is present only when its list has entries; if both are empty, the pace field is
        // left unset and only a log line is written.
        Map<String,int[]> stringMap = new HashMap<>();
        if (kmPaces!=null && kmPaces.length>0)
            stringMap.put("kmPace",kmPaces);
        if (milePaces!=null && milePaces.length>0)
            stringMap.put("milePace",milePaces);
        if (stringMap.size()>0){
            String s = GsonUtil.toJson(stringMap);
            LogUtil.debugAndSave("perKmMi = " + s, LogPath.sportDir);
            domain.setPacesPerKm(s);
            stringMap.clear();
        }else {
            LogUtil.debugAndSave("perKmMi = 0! ",LogPath.sportDir);
        }
        // Max speed also arrives in hundredths, so 1250 becomes 12.5.
        domain.setMaxSpeed(activity.max_speed / 100.0f);
        domain.setDayOfWeek(SportUtil.getWeek(domain.getDatetime()));

        DongHaDao dongHaDao = DongHaDao.getInstance();
        int units = dongHaDao.loadUnits(bleDevice.getMac()).dist;
        // Average pace comes from total duration and distance through SportUtil.
        domain.setAvgPace(SportUtil.getBandAvgPace(activity.durations, activity.distance) + "");

        // Each zone joins its whole minutes and its extra seconds: 5 warm-up minutes plus 20 s
        // gives 320 s.
        int warmSeconds = activity.warmUpMins * 60 + activity.warm_up_time;
        int burnFatSeconds = activity.burn_fat_mins * 60 + activity.fat_burning_time;
        int aerobicSeconds = activity.aerobic_mins * 60 + activity.aerobic_exercise_time;
        int anaerobicSeconds = activity.anaerobicMins * 60 + activity.anaerobic_exercise_time;
        int extremeSeconds = activity.limit_mins * 60 + activity.extreme_exercise_time;
        domain.setBurnFatSeconds(burnFatSeconds);
        domain.setWarmupSeconds(warmSeconds);
        domain.setAerobicSeconds(aerobicSeconds);
        domain.setAnaerobicSeconds(anaerobicSeconds);
        domain.setIsUpload(0);
        domain.setExtremeSeconds(extremeSeconds);
        //set 舒缓放松字段
        int soothingSeconds = activity.durations - warmSeconds - burnFatSeconds - aerobicSeconds - anaerobicSeconds - extremeSeconds;
        // The relax time is whatever duration the five zones leave; if the zones add up to more,
        // say 1900 s of zones in an 1800 s activity, it is clamped to 0.
        if (soothingSeconds < 0)
            soothingSeconds = 0;
        domain.setSoothingAndRelaxSeconds(soothingSeconds);


        domain.setStepRange(activity.avg_step_stride);
        domain.setStepRate(activity.avg_step_frequency);
        // avg_speed is in hundredths and rounded to two decimals: 1234 gives 12.34.
        domain.setAvgSpeed(Double.valueOf(String.valueOf((FloatUtil.round( (activity.avg_speed/100f),2)))));
        domain.setAvgHrValue(activity.avg_hr_value);


        // The stored extra JSON carries the device-reported fast_km_speed as its max pace.
        SportHistoryDetailExtra extra = new SportHistoryDetailExtra();
        extra.setMaxPace(activity.fast_km_speed);
        String extraStr = GsonUtil.toJson(extra);
        LogUtil.debugAndSave("extraStr="+extraStr,LogPath.sportDir);
        domain.setSportHistoryDetailExtra(extraStr);

        return domain;
    }

    /**
     * Returns an empty string when mDomainGps is null; otherwise bandSport must be non-null,
     * because each point reads its pace from it.
     */
    public static String buildGpsPathJson(IdoHealthGpsV3 mDomainGps, HealthActivity bandSport) {
        String simpleGpsPath = new String();
        List<Double[]> doubles = new ArrayList<>();
        List<LatlngAndSpeedEntity> gpsList = new ArrayList<>();
        if (mDomainGps != null) {
            List<HealthGpsItemV3> healthGpsItems = mDomainGps.getItems();
            LogUtil.debugAndSave("getDomainGps"+healthGpsItems.size(),LogPath.sportDir);
            for (int j = 0; j < healthGpsItems.size(); j++) {
                LatlngAndSpeedEntity latlngAndSpeedEntity = new LatlngAndSpeedEntity();
                // Every point gets the same pace, derived from the activity's
                // getHr_data_interval_minute value, because the items carry only coordinates.
                latlngAndSpeedEntity.setAvgPaceSpeed(SportUtil.getAvgPace(bandSport.getHr_data_interval_minute()));
                latlngAndSpeedEntity.setLongitude(healthGpsItems.get(j).longitude);
                latlngAndSpeedEntity.setLatitude(healthGpsItems.get(j).latitude);
                gpsList.add(latlngAndSpeedEntity);
            }

            PathSmoothTool pathSmoothTool = new PathSmoothTool();
            pathSmoothTool.setSmoothLevel(4);
            // Smoothing at level 4 runs over the full list before serialising, so the number of
            // output points can differ from the raw item count.
            List<LatlngAndSpeedEntity> latlngAndSpeedEntities = pathSmoothTool.smoothPath(gpsList);
            for (LatlngAndSpeedEntity i : latlngAndSpeedEntities) {
                Double speed = Double.valueOf(String.valueOf(i.getAvgPaceSpeed()));
                // Each point is written as speed, latitude, longitude, speed, so the first and
                // last elements always hold the same value.
                Double[] d = new Double[]{speed, i.getLatitude(), i.getLongitude(), speed};
                doubles.add(d);
            }
            simpleGpsPath = GsonUtil.toJson(doubles);
        }
        return simpleGpsPath;
    }


    /**
     * Divides by whole minutes: 3000 steps over 1250 s gives 1250 / 60 = 20 and 3000 / 20 = 150.
     * Any duration under 60 s returns 0 instead of dividing by zero.
     */
    public static int calcStepsPerMinute(int stepCount, long durationSeconds) {
        if (durationSeconds == 0 || durationSeconds / 60 == 0) {
            return 0;
        } else {
            return (int) (stepCount / (durationSeconds / 60));
        }
    }

    /**
     * Returns null for a null or empty list, otherwise the seven values max, min, then seconds in
     * the extreme, anaerobic, aerobic, fat-burn and warm-up zones. minHr starts at -1 to mark that
     * no sample has been seen yet.
     */
    public static int[] computeHeartRateZones(List<Integer> heartRateSamples) {
        if (heartRateSamples == null || heartRateSamples.isEmpty()) {
            return null;
        }

        int maxHr = 0; //最大心率
        int minHr = -1; //最小心率
        int severalHr = 0; //极限区
        int anaerobicHr = 0; //无氧区
        int aerobicHr = 0; //有氧区
        int fatBurningHr = 0; //燃脂区
        int warmUpHr = 0; //热身区
        //心率区间按最大心率(220 - 年龄)的比例划分
//        热身区： 35%-50%
//        燃脂区： 50%-60%
//        有氧区：60%-75%
//        无氧区：75%-85%
//        极限区：85+
        int yearOfBirth = BraceletDeviceHelper.getUserInfoDomain().getYear();
        // Age is the current calendar year minus the user's birth year; a birth year of this year
        // or later gives age 1 and a max of 219.
        int age = Calendar.getInstance().get(Calendar.YEAR) - yearOfBirth;
        if (age <= 0) {
            age =  1;
        }
        int maxHrValue = 220 - age;

        for (Integer hrItem : heartRateSamples) {
            if (hrItem > maxHr) {
                maxHr = hrItem;
            }
            if (minHr == -1 || hrItem < minHr) {
                minHr = hrItem;
            }
            // Thresholds are floored shares of 220 - age. At age 30 (max 190), samples above 161,
            // 142, 114 and 95 fall into the extreme, anaerobic, aerobic and fat-burn zones, and 66
            // up to 95 counts as warm-up. Anything under 66 counts in no zone.
            if (hrItem > Math.floor(maxHrValue * 0.85f)) {
                severalHr++;
            } else if (hrItem > Math.floor(maxHrValue * 0.75f)) {
                anaerobicHr++;
            } else if (hrItem > Math.floor(maxHrValue * 0.6f)) {
                aerobicHr++;
            } else if (hrItem > Math.floor(maxHrValue * 0.5f)) {
                fatBurningHr++;
            } else if (hrItem >= Math.floor(maxHrValue * 0.35f)) {
                warmUpHr++;
            }
        }

        int severalSeconds = toZoneSeconds(severalHr);
        int anaerobicSeconds = toZoneSeconds(anaerobicHr);
        int aerobicSeconds = toZoneSeconds(aerobicHr);
        int fatBurningSeconds = toZoneSeconds(fatBurningHr);
        int warmUpSeconds = toZoneSeconds(warmUpHr);
        return new int[]{maxHr, minHr, severalSeconds, anaerobicSeconds, aerobicSeconds, fatBurningSeconds, warmUpSeconds};
    }

    /**
     * Converts a zone's sample count to seconds at 5 s per sample after the first: 13 samples give
     * 60 s, 1 sample gives 0.
     */
    private static int toZoneSeconds(int zoneSamples) {
        return zoneSamples == 0 ? 0 : (zoneSamples - 1) * 5;
    }




    /**
     * Hyphens in the device name become spaces before a case-insensitive comparison, so both
     * spellings match. Only that name with one of the listed device ids gets a fixed version
     * string; a null name and every other case return "1".
     */
    public static String getFirmwareVersion(BLEDevice bleDevice) {
        String name = bleDevice.mDeviceName;
        if (!StringUtil.isEmpty(name) && name.contains("-"))
            name = name.replace("-"," ");
        if (WearGlobal.idoBandPrimary.equalsIgnoreCase(name)) {
            switch (bleDevice.mDeviceId) {
                case 330:
                    return "1.2.0.1";
                case 333:
                    return "3.2.0.1";
                case 334:
                    return "2.2.0.1";
                case 343:
                    return "4.2.0.1";
                case 342:
                    return "5.2.0.1";
            }
        }
        return "1";
    }

    public static void querySportTypeList(IResultCallback.IResultData callback) {
        SupportFunctionInfo compatItem = LocalDataManager.getSupportFunctionInfo();
        // Without both support flags nothing is registered or sent, and the callback is never
        // called.
        if (compatItem !=null && compatItem.ex_table_main10_application_center && compatItem.ex_table_main7_v3_sports_type){
            // The listener is registered before the query is sent, so the reply cannot arrive
            // while no listener is in place.
            BLEManager.registerOperateCallBack(new BaseOperateCallback() {
                @Override
                public void onQueryResult(OperateCallBack.OperateType operateType,Object o) {
                    super.onQueryResult(operateType,o);
                    if (operateType!= OperateCallBack.OperateType.SPORT_100_TYPE_SORT)
                        return;
                    List<Integer> supportSports = new ArrayList<>();
                    // The listener removes itself on the first sport-order reply; replies of other
                    // types leave it registered.
                    BLEManager.unregisterOperateCallBack(this);
                    SportListConfig mSportListConfig = new SportListConfig();
                    mSportListConfig.setSelectIndex(supportSports);
                    if (o instanceof Sport100TypeSort){
                        Sport100TypeSort sport100TypeSort = (Sport100TypeSort) o;
                        if (sport100TypeSort!=null && sport100TypeSort.items!=null){
                            List<Sport100TypeItem> items = sport100TypeSort.items;
                            int now_user_location = sport100TypeSort.now_user_location;
                            // Only the first now_user_location entries are read, so items must
                            // hold at least that many; null entries are skipped.
                            for (int i=0;i<now_user_location;i++){
                                Sport100TypeItem sport100TypeItem = items.get(i);
                                if (sport100TypeItem!=null){
                                    int code = sport100TypeItem.type;
                                    int finalCode = code == 3 ? 0 : code;// type 3 is reported as 0
                                    supportSports.add(finalCode);
                                }
                            }
                            // If the reply object has another type, neither onResult nor onError
                            // is called.
                            if (callback!=null){
                                callback.onResult(mSportListConfig);
                            }
                        }else {
                            if (callback!=null){
                                callback.onError(mSportListConfig);
                            }
                        }
                    }
                }
            });
            BLEManager.querySport100TypeSort();
        }
    }

    /**
     * Collects the int value of each public field of NewMessageInfo whose name starts with TYPE_,
     * reading it statically with a null target; a field that cannot be accessed is logged and
     * skipped.
     */
    public static List<Integer> getSupportedSportTypes() {
        List<Integer> result = new ArrayList<>();
        Field[] fields = NewMessageInfo.class.getFields();
        for (Field field : fields) {
            if (field.getName().startsWith("TYPE_")) {
                try {
                    LogUtil.saveVerbose("support type " + field.getName() + "\t" + field.getInt(null));
                    result.add(field.getInt(null));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String trimAfterDot(String input){
        try {
            if (input.contains(".")) {
                int indexOf = input.indexOf(".");
                return input.substring(0, indexOf);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return input;
    }
    /**
     * Strips every non-digit and parses what is left: "V2.13a" gives 213 and "-5" gives 5. No
     * digits, or a number too large for an int, ends in the caught exception and returns -1.
     */
    public static int parseDigits(String str){
        int num = -1;
        try {
            Pattern pattern = Pattern.compile("[^0-9]"); //匹配所有非数字字符
            Matcher matcher = pattern.matcher(str);
            String s = matcher.replaceAll(""); //去掉所有非数字字符
            num = Integer.parseInt(s.trim());
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Returns the longest prefix of whole code points whose UTF-8 form fits maxBytes. With "ab中"
     * and a limit of 4, "ab" takes 2 bytes and "ab中" takes 5, so "ab" is returned. maxBytes of 0
     * or less returns the input unchanged, and an empty input returns "".
     */
    public static String truncateToByteLimit(int maxBytes, String fileName) {
        String result;
        if (maxBytes <= 0) {
            return fileName;
        }
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        byte[] fileNameBytes = toUtf8Bytes(fileName);
        if (fileNameBytes == null) {
            return "";
        }
        if (fileNameBytes.length <= maxBytes) {
            return fileName;
        }


        result = "";
        int i = 0;
        while (i < fileName.length()){
            // Advancing by code point keeps a surrogate pair together, so the result never ends in
            // half a character.
            int next = fileName.offsetByCodePoints(i, 1);
            result += fileName.substring(i, next);
            byte[] bytes = toUtf8Bytes(result);
            if (bytes == null) {
                break;
            }
            if (bytes.length > maxBytes) {
                // result always equals fileName's first next characters, so cutting at i drops
                // exactly the code point that went over the limit.
                result = result.substring(0, i);
                break;
            }
            i = next;
        }
        return result;
    }


    /**
     * null, empty and whitespace-only input give an empty array; any other string is encoded in
     * full, untrimmed, as UTF-8.
     */
    public static byte[] toUtf8Bytes(String fileNameBytes) {
        byte[] bytes = new byte[0];
        if (fileNameBytes != null && !fileNameBytes.trim().equals("")) {
            bytes = fileNameBytes.getBytes(StandardCharsets.UTF_8);
            return bytes;
        }
        return bytes;
    }

    /**
     * Maps a device sport type code to the app's sport type.
     */
    public static int toSportTypeFromCode(int type) {
        // Several device codes share one app type (1 and 52 give 2, 3 and 50 give 1, 6 and 12 give
        // 5); any unlisted code gives 0.
        switch (type) {
            case 1:
                return 2;
            case 3:
            case 50:
                return 1;
            case 4:
                return 6;
            case 6:
            case 12:
                return 5;
            case 8:
                return 22;
            case 9:
                return 3;
            case 10:
                return 7;
            case 18:
                return 8;
            case 21:
                return 13;
            case 49:
                return 4;
            case 51:
                return 10;
            case 52:
                return 2;
            case 53:
                return 17;
            case 54:
                return 20;
            case 55:
                return 21;
            case 56:
                return 11;
            case 57:
                return 18;
            case 58:
                return 19;
            case 75:
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Maps an app sport type to the device sport code.
     * @param type
     * @return
     */
    public static int toDeviceSportCode(int type) {
        // Unlisted app types, 4 among them, fall back to device code 1. This table is not the
        // reverse of toSportTypeFromCode: app type 1 gives 255 here, while device codes 3 and 50
        // map to 1 there.
        int deviceCode = 1;
        switch (type) {
            case 1:
                deviceCode = 255;
                break;
            case 2:
                deviceCode = 21;
                break;
            case 3:
                deviceCode = 4;
                break;
            case 5:
                deviceCode = 2;
                break;
            case 6:
                deviceCode = 17;
                break;
            case 7:
                deviceCode = 3;
                break;
            case 8:
                deviceCode = 5;
                break;
            case 9:
                deviceCode = 12;
                break;
            case 10:
                deviceCode = 6;
                break;
            case 11:
                deviceCode = 7;
                break;
            case 12:
                deviceCode = 19;
                break;
            case 13:
                deviceCode = 18;
                break;
            case 14:
                deviceCode = 24;
                break;
            case 15:
                deviceCode = 15;
                break;
        }
        return deviceCode;
    }

    /**
     * Maps a device sport code to the exercise category code.
     * @param deviceCode
     * @return
     */
    public static int toSportCategoryCode(int deviceCode) {
        // Unlisted device codes give category 0. Chained with toDeviceSportCode, app type 2 gives
        // 21 and then category 2, while app type 4 gives the fallback 1 and then category 4.
        int exerciseCategory = 0;
        switch (deviceCode) {
            case 255:
                exerciseCategory = 1;
                break;
            case 21:
                exerciseCategory = 2;
                break;
            case 1:
                exerciseCategory = 4;
                break;
            case 2:
                exerciseCategory = 5;
                break;
            case 3:
                exerciseCategory = 7;
                break;
            case 4:
                exerciseCategory = 3;
                break;
            case 5:
                exerciseCategory = 8;
                break;
            case 6:
                exerciseCategory = 10;
                break;
            case 7:
                exerciseCategory = 11;
                break;
            case 12:
                exerciseCategory = 9;
                break;
            case 15:
                exerciseCategory = 15;
                break;
            case 17:
                exerciseCategory = 6;
                break;
            case 18:
                exerciseCategory = 13;
                break;
            case 19:
                exerciseCategory = 12;
                break;
            case 24:
                exerciseCategory = 14;
                break;
        }
        return exerciseCategory;
    }


    /**
     * Maps a device sport code to the workout type code.
     * @param deviceCode
     * @return
     */
    public static int toWorkoutTypeCode(int deviceCode) {
        // Only device codes 2, 3, 6 and 10 have a workout type; every other code gives 0.
        int workoutType;
        switch (deviceCode) {
            case 2:
                workoutType = 2;
                break;
            case 3:
                workoutType = 1;
                break;
            case 6:
                workoutType = 4;
                break;
            case 10:
                workoutType = 3;
                break;
            default:
                workoutType = 0;
                break;
        }
        return workoutType;
    }

    /**
     * Maps a heart rate zone index to the heart rate zone type code.
     * @param zoneType
     * @return
     */
    public static int toHeartRateZoneCode(int zoneType) {
        // Only zone indexes 0 to 4 are mapped; any other index gives 0.
        int result;
        switch (zoneType) {
            case 0:
                result = 17;
                break;
            case 1:
                result = 3;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 10;
                break;
            case 4:
                result = 6;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }
}
