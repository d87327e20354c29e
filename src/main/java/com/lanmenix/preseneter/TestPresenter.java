/*
 * Writes one set of randomly generated health records for the currently bound device and user. It
 * saves a step record, a sleep record and a heart-rate record through LibSDK, plus a sport history
 * detail through DongHaDao. All three daily records share one yyyyMMdd date taken from a single
 * Calendar, and each per-minute series is turned into JSON with GsonUtil before it is saved. The
 * sport detail moves that Calendar back a few minutes to get its start time, and the loop moves it
 * back a day at the end. The bound device MAC is returned to the caller.
 */
package com.lanmenix.preseneter;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.link.sport.util.BandUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TestPresenter {
    public static  String addTest() {
          String deviceId = BandUtil.getCurrentBindDeviceMac();
        Calendar calendar = Calendar.getInstance();
        // Three formats read the same Calendar: a compact day key for the health records, a full
        // timestamp for the sport start and end, and a plain day for the sport detail's datetime.
        SimpleDateFormat form = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        SimpleDateFormat form2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        SimpleDateFormat form3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        Random random = new Random();
        // The DAO's clearSport runs before anything is saved, so the sport detail inserted below
        // is written after that clearing.
        DongHaDao.getInstance().clearSport();
        // With a bound of 1 the body runs exactly once; a higher bound would write one set per
        // earlier day, because of the Calendar step at the end.
        for (int i = 0; i < 1; i++) {
            //计步
            HealthSportDomain sport = new HealthSportDomain();
            sport.setDeviceId(deviceId);
            // The day is formatted as eight digits (yyyyMMdd) and parsed to a long; the sleep and
            // heart-rate records reuse this value through getDate, so all three dates match.
            sport.setDate(Long.valueOf(form.format(calendar.getTime())));
            // Steps fall in 1000..1999.
            sport.setSteps(random.nextInt(1000) + 1000);
            sport.setUserId(BusImpl.getInstance().getUserId());
            // Twenty [index, value] pairs with values 100..199, serialized as a JSON array of
            // two-element arrays.
            int[][] ints = new int[20][2];
            for (int j = 0; j < 20; j++) {
                ints[j] = new int[]{j, random.nextInt(100) + 100};
            }
            sport.setItems(GsonUtil.toJson(ints));
            LibSDK.saveHealthSportDomain(sport);

            //睡眠
            List<HealthSleepItemBean> healthSleepItemBeans = new ArrayList<>();
            for (int j = 0; j < 20; j++) {
                HealthSleepItemBean b = new HealthSleepItemBean();
                b.offsetMinute = j;
                // Status is 0, 1 or 2, with one entry for each minute offset 0..19.
                b.setSleepStatus(random.nextInt(3));
                healthSleepItemBeans.add(b);
            }
            HealthSleepDomain healthSleepDomain = new HealthSleepDomain();
            healthSleepDomain.setDeviceId(deviceId);
            healthSleepDomain.setDate(sport.getDate());
            // Total minutes fall in 100..499; the end time below has hour 2..9 and minute 20..59.
            healthSleepDomain.setTotalMinutes(random.nextInt(400) + 100);
            healthSleepDomain.setUserId(BusImpl.getInstance().getUserId());
            healthSleepDomain.setItems(GsonUtil.toJson(healthSleepItemBeans));
            healthSleepDomain.setSleepEndedTimeH(random.nextInt(8) + 2);
            healthSleepDomain.setSleepEndedTimeM(random.nextInt(40) + 20);
            LibSDK.saveHealthSleepDomain(healthSleepDomain);

            //心率
            List<HealthHeartRateItemBean> healthHeartRateItemBeans = new ArrayList<>();
            for (int j = 0; j < 20; j++) {
                HealthHeartRateItemBean b = new HealthHeartRateItemBean();
                b.setOffsetMinute(j);
                // Per-minute heart rate falls in 80..119; the resting rate below falls in 40..119.
                b.setHeartRaveValue(random.nextInt(40) + 80);
                healthHeartRateItemBeans.add(b);
            }
            HealthHeartRateDomain healthHeartRateDomain = new HealthHeartRateDomain();
            healthHeartRateDomain.setDeviceId(deviceId);
            healthHeartRateDomain.setDate(sport.getDate());
            healthHeartRateDomain.setSilentHeartRate(random.nextInt(80) + 40);
            healthHeartRateDomain.setUserId(BusImpl.getInstance().getUserId());
            healthHeartRateDomain.setItems(GsonUtil.toJson(healthHeartRateItemBeans));
            LibSDK.saveHealthHeartRateDomain(healthHeartRateDomain);

            SportHistoryDetailDomain historyDetailDomain = new SportHistoryDetailDomain();
            historyDetailDomain.setUserId(BusImpl.getInstance().getUserId());
            // End time is read before the Calendar moves, then the Calendar goes back 0..4
            // minutes, so start is never after end; if nextInt gives 3, start is three minutes
            // before end, and the datetime below uses the moved Calendar.
            historyDetailDomain.setEndTime(form2.format(calendar.getTime()));
            calendar.add(Calendar.MINUTE, - random.nextInt(5));
            historyDetailDomain.setStartTime(form2.format(calendar.getTime()));
            // Type falls in 4..17.
            historyDetailDomain.setType(random.nextInt(14) + 4);
            historyDetailDomain.setSourceMac(deviceId);
            historyDetailDomain.setNumCalories(random.nextInt(100));
            historyDetailDomain.setDatetime(form3.format(calendar.getTime()));
            historyDetailDomain.setMaxHrValue(random.nextInt(40) + 80);

            List<Double[]> doubles = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                // Point j has both coordinates in [0, j), so the first point is always 0,0.
                doubles.add(new Double[]{random.nextDouble() * j, random.nextDouble() * j});
            }
            int[] sportHeartRateItems = new int[10];
            for (int j = 0; j < 10; j++) {
                sportHeartRateItems[j] = random.nextInt(40) + 80;
            }

            historyDetailDomain.setGps(GsonUtil.toJson(doubles));
            historyDetailDomain.setHeartRates(GsonUtil.toJson(sportHeartRateItems));
            historyDetailDomain.setSteps(random.nextInt(1000) + 1000);
            historyDetailDomain.setDistance(random.nextInt(2000) + 1000);
            // The start-time string is also the record's id, so two details starting in the same
            // second get the same id.
            historyDetailDomain.setDataId(historyDetailDomain.getStartTime());
            DongHaDao.getInstance().insertSportDetailItem(historyDetailDomain);
            // Steps back one day for the next iteration; with a single iteration nothing reads it
            // afterwards.
            calendar.add(Calendar.DATE, -1);
        }
        LogUtil.d("*************插入完成**************");
        return deviceId;
    }
}
