/*
 * Converts between Bluetooth scan results, a locally stored device list and several health and
 * sport record models, mostly by copying fields one by one into newly built objects. The health
 * conversions for heart rate, sleep and steps take the user id from the BusImpl singleton and set
 * upload to 1. The heart rate and sleep conversions also parse JSON arrays of [offset, value]
 * pairs with Gson and write them back out as JSON lists of item beans. The sport converters move
 * the same record between detail, list and bean shapes. A static name-to-icon map backs the image
 * lookups and the fallback in getDevice.
 */
package com.prinono.app.comm.lib.utils;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prinono.app.comm.lib.BusImpl;
import com.prinono.app.comm.lib.R;
import com.prinono.app.comm.lib.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.model.BleDevice;
import com.prinono.app.comm.lib.model.Device;
import com.prinono.app.comm.lib.model.DeviceBean;
import com.lanmenix.iot.common.model.Gps;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.model.HealthSportItemBean;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.lanmenix.iot.common.model.Hr;
import com.prinono.app.comm.lib.model.SleepBean;
import com.lanmenix.iot.common.model.SportBean;
import com.lanmenix.iot.common.model.SportDetailBean;
import com.lanmenix.iot.common.model.StepBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Util {
    /**
     * Keyed by the exact Bluetooth name, so lookups are case-sensitive full-string matches. It is
     * filled once in the static block below and only read after that, by the getDeviceImg
     * overloads.
     */
    private static Map<String, Integer> iconMap = new HashMap<>();

    static {
        // Several distinct names share one resource. A new model needs its exact advertised name
        // added here; a near match, such as a name with an extra suffix, gets the default icon.
        iconMap.put("realme-band", R.mipmap.libband);
        iconMap.put("realme Buds Air-GFP", R.mipmap.libair);
        iconMap.put("realme Buds Air", R.mipmap.libair);
        iconMap.put("realme Buds Wireless Pro", R.mipmap.libair);
        iconMap.put("realme Buds Q", R.mipmap.realme_buds_q);
        iconMap.put("realme Buds Air Neo", R.mipmap.libair_green);
    }

    /**
     * Copies only the name and address from the platform device. getName can return null on
     * Android, so mDeviceName may be null.
     */
    public static BleDevice from(BluetoothDevice device) {
        BleDevice bleDevice = new BleDevice();
        bleDevice.mDeviceName = device.getName();
        bleDevice.mDeviceAddress = device.getAddress();
        // The signal strength is not read from the device. nextInt(10) yields 0..9, so mRssi is
        // always between 30 and 39, for example 0 gives 30 and 9 gives 39.
        bleDevice.mRssi = new Random().nextInt(10) + 30;
        return bleDevice;
    }

    /**
     * Always builds exactly 95 beans when parsing succeeds. Rows past index 94 are ignored, and
     * missing rows are padded with default beans. For example, 3 parsed rows give 3 filled beans
     * followed by 92 defaults. Each row that is present must hold at least four ints, because
     * indices 0 to 3 are read.
     */
    public static List<HealthSportItemBean> resolve(String data) {

        int[][] items = GsonUtil.fromJson(data, int[][].class);

        List<HealthSportItemBean> healthSportItemBeanList = new ArrayList<>();

        // A null parse result returns an empty list rather than 95 padded entries, so callers can
        // see a size of 0 or of 95.
        if (items == null) {
            return healthSportItemBeanList;
        }
        for (int i = 0; i < 95; i++) {
            if (i < items.length) {
                int[] ints = items[i];

                HealthSportItemBean healthSportItemBean = new HealthSportItemBean();
                healthSportItemBean.stepCount = ints[0];

                healthSportItemBean.stepCount = ints[1];
                healthSportItemBean.stepCount = ints[2];
                healthSportItemBean.stepCount = ints[3];
                healthSportItemBeanList.add(healthSportItemBean);
            } else {
                HealthSportItemBean healthSportItemBean = new HealthSportItemBean();
                healthSportItemBeanList.add(healthSportItemBean);
            }

        }

        return healthSportItemBeanList;
    }

    /**
     * The first stored entry whose bluetoothName equals the given name wins, and the method never
     * returns null. Each stored entry needs a non-null bluetoothName because equals is called on
     * it. A null name matches nothing, and HashMap.get(null) then falls through to the default
     * icon.
     */
    public static Device getDevice(String name) {
        Device device = null;
        List<Device> items = getWhiteListFromLocal();
        for (Device item : items) {
            if (item.bluetoothName.equals(name)) {
                device = item;
                break;
            }
        }
        if (device == null) {
            //设备缺省图片
            device = new Device();
            int deviceImg = getDeviceImg(name);
            device.imageRes = deviceImg;
        }
        return device;
    }

    /**
     * Reads the JSON saved under "DEVICE_LIST", with an empty string as the default. getDevice
     * iterates the result directly, so it depends on getting a list back here, not null, even when
     * nothing has been stored.
     */
    private static List<Device> getWhiteListFromLocal() {
        return GsonUtil.jsonArrayToList((String) SPUtils.get("DEVICE_LIST", ""),
                Device[].class);
    }

    /**
     * Only "zh" is rewritten, to "cn"; any other code passes through unchanged, so "en" stays
     * "en".
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();

        if (language.equals("zh")) {
            language = "cn";
        }
        return language;
    }

    /**
     * Unknown or null names fall back to the band icon.
     */
    public static int getDeviceImg(String name) {
        Integer integer = iconMap.get(name);

        if (integer == null) {
            return R.mipmap.libband;
        }

        return integer;
    }

    /**
     * The flag only picks the fallback: an unknown name with true gives libair and with false
     * gives libband. A name found in the map ignores the flag.
     */
    public static int getDeviceImg(String name, boolean useAirAsDefault) {
        Integer integer = iconMap.get(name);

        if (integer == null) {

            return useAirAsDefault ? R.mipmap.libair : R.mipmap.libband;
        }

        return integer;
    }

    /**
     * appId comes from the static BusImpl.appId. Concatenating with "" turns values into text, so
     * firmware version 12 becomes "12" and a null show name becomes "null" in sId, while name
     * keeps the raw value, which may be null.
     */
    public static DeviceBean from(DeviceDomain device) {

        DeviceBean deviceBean = new DeviceBean();
        deviceBean.appId = BusImpl.appId;
        deviceBean.mac = device.getMacAddress();
        deviceBean.otaVersion = "" + device.getFirmwareVersion();
        deviceBean.sId = "" + device.getShowName();
        deviceBean.name = device.getShowName();

        return deviceBean;
    }

    public static DeviceDomain from(DeviceBean device) {


        return null;
    }


    /**
     * User id, device id and upload are set before the null check, so a null bean still yields a
     * record carrying those three fields. The start time is copied only when it is non-null, which
     * keeps the domain's default otherwise.
     */
    public static HealthHeartRateDomain from(String deviceId, HeartRateBean heartRateBean) {
        HealthHeartRateDomain healthHeartRateDomain = new HealthHeartRateDomain();
        healthHeartRateDomain.setUserId(BusImpl.getInstance().getUserId());
        healthHeartRateDomain.setDeviceId(deviceId);
        healthHeartRateDomain.setUpload(1);

        if (heartRateBean == null) {
            return healthHeartRateDomain;
        }
        healthHeartRateDomain.setLimitMinutes(heartRateBean.getLimitMinutes());
        healthHeartRateDomain.setLimitThreshold(heartRateBean.getLimitThreshold());
        healthHeartRateDomain.setAerobicMinutes(heartRateBean.getAerobicMinutes());
        healthHeartRateDomain.setAerobicThreshold(heartRateBean.getAerobicThreshold());
        healthHeartRateDomain.setAnaerobicMins(heartRateBean.getAnaerobicMinutes());
        healthHeartRateDomain.setAnaerobicThreshold(heartRateBean.getAnaerobicThreshold());
        healthHeartRateDomain.setBurnFatMinutes(heartRateBean.getBurnFatMinutes());
        healthHeartRateDomain.setBurnFatThreshold(heartRateBean.getBurnFatThreshold());
        healthHeartRateDomain.setWarmUpMins(heartRateBean.getWarmUpMinutes());
        healthHeartRateDomain.setWarmUpThreshold(heartRateBean.getWarmUpThreshold());
        healthHeartRateDomain.setSilentHeartRate(heartRateBean.getSilentValue());
        healthHeartRateDomain.setDate(DateUtil.formatDateToLong(heartRateBean.getDate()));
        if (heartRateBean.getStartTimeValue() != null) {
            healthHeartRateDomain.setStartTimeValue(heartRateBean.getStartTimeValue());
        }

        List<HealthHeartRateItemBean> healthHeartRateItems = new ArrayList<>();

        // Items are a JSON array of [offset minute, heart rate] pairs. For example,
        // "[[0,72],[5,80]]" gives two beans (offset 0 with 72, offset 5 with 80). Any exception is
        // caught, which covers null items (Gson returns null, and the loop then throws), malformed
        // JSON and rows that are too short. Beans built before a failure are kept.
        Gson gson = new Gson();
        try {
            Integer[][] items = gson.fromJson(heartRateBean.getItems(), Integer[][].class);
            for (Integer[] item : items) {
                HealthHeartRateItemBean healthHeartRateItemBean = new HealthHeartRateItemBean();
                healthHeartRateItemBean.setOffsetMinute(item[0]);
                healthHeartRateItemBean.setHeartRaveValue(item[1]);

                healthHeartRateItems.add(healthHeartRateItemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialization always runs, so the domain's items are at least "[]" when nothing parsed.
        String healthHeartRateItemsStr = gson.toJson(healthHeartRateItems);
        healthHeartRateDomain.setItems(healthHeartRateItemsStr);

        return healthHeartRateDomain;
    }

    /**
     * Same user id, upload and device id stamping as the heart rate conversion; a null bean
     * returns only those. startTime and endTime must be non-null, because only ParseException is
     * caught around the parsing.
     */
    public static HealthSleepDomain from(String deviceId, SleepBean sleepBean) {
        HealthSleepDomain healthSleepDomain = new HealthSleepDomain();

        healthSleepDomain.setUserId(BusImpl.getInstance().getUserId());
        healthSleepDomain.setUpload(1);
        healthSleepDomain.setDeviceId(deviceId);

        if (sleepBean == null) {
            return healthSleepDomain;
        }

        // Copied here, before the parsing below rewrites the bean's total, so the domain's total
        // keeps the bean's original value.
        healthSleepDomain.setTotalMinutes(sleepBean.getTotalMinutes());

        Calendar c = Calendar.getInstance();
        int sleepEndedTimeH = 0;
        int sleepEndedTimeM = 0;
        // Parses in the default time zone and locale. If endTime fails to parse, the end hour and
        // minute stay 0 and the total is not recomputed. If only startTime fails, the end hour and
        // minute are already set.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parse = simpleDateFormat.parse(sleepBean.endTime);
            c.setTime(parse);
            sleepEndedTimeH = c.get(Calendar.HOUR_OF_DAY);
            sleepEndedTimeM = c.get(Calendar.MINUTE);

            Calendar cStart = Calendar.getInstance();
            Date parseStart = simpleDateFormat.parse(sleepBean.startTime);
            cStart.setTime(parseStart);
            // Milliseconds are converted to whole minutes, truncating. A start of 23:10:00 and an
            // end of 07:40:00 the next day give 510. The result is negative when end is before
            // start, and it is written back into the caller's bean as a short.
            int mins = (int) ((c.getTimeInMillis() - cStart.getTimeInMillis()) / 1000 / 60);
            LogUtil.d(mins);
            sleepBean.setTotalMinutes((short) mins);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        healthSleepDomain.setSleepEndedTimeH(sleepEndedTimeH);
        healthSleepDomain.setSleepEndedTimeM(sleepEndedTimeM);

        healthSleepDomain.setAwakeSleepMinutes(sleepBean.getTotalMinutes());
        healthSleepDomain.setDeepSleepMinutes(sleepBean.getDeeplySeconds());
        healthSleepDomain.setLightSleepMinutes(sleepBean.getLightlySeconds());
        healthSleepDomain.setDate(DateUtil.formatDateToLong(sleepBean.getDate()));


        // Items are [offset minute, sleep status] pairs, handled with the same
        // catch-and-keep-partial pattern as heart rate, and serialized even when empty.
        Gson gson = new Gson();

        List<HealthSleepItemBean> healthSleepItemBeans = new ArrayList<>();
        try {
            Integer[][] items = gson.fromJson(sleepBean.getItems(), Integer[][].class);
            for (Integer[] item : items) {
                HealthSleepItemBean healthSleepItemBean = new HealthSleepItemBean();
                healthSleepItemBean.setOffsetMinute(item[0]);
                healthSleepItemBean.setSleepStatus(item[1]);
                healthSleepItemBeans.add(healthSleepItemBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String items = gson.toJson(healthSleepItemBeans);

        healthSleepDomain.setItems(items);
        return healthSleepDomain;
    }

    /**
     * A null domain returns a bean holding only the source mac. The Gps and Hr holders are always
     * created, even when the domain's lists are null, so the bean's holders are never null after a
     * non-null domain.
     */
    public static SportBean sportHistoryDetailDomainToSportBean(String mac, SportHistoryDetailDomain domain) {
        SportBean sportBean = new SportBean();
        sportBean.setSourceMac(mac);
        if (domain == null) {
            return sportBean;
        }
        sportBean.setSid(domain.getSid());
        sportBean.setDatetime(domain.getDatetime());
        sportBean.setAerobicSeconds(domain.getAerobicSeconds());
        sportBean.setAnaerobicSeconds(domain.getAnaerobicSeconds());
        sportBean.setExtremeSeconds(domain.getExtremeSeconds());
        sportBean.setBurnFatSeconds(domain.getBurnFatSeconds());
        sportBean.setWarmupSeconds(domain.getWarmupSeconds());
        sportBean.setAvgPace(domain.getAvgPace());
        sportBean.setDeviceSID(domain.getDeviceSID());
        sportBean.setDistance(domain.getDistance());
        sportBean.setEndTime(domain.getEndTime());
        sportBean.setStartTime(domain.getStartTime());
        Gps gps = new Gps();
        gps.items = domain.getGps();
        sportBean.setGps(gps);

        Hr heartRate = new Hr();
        heartRate.items = domain.getHeartRates();
        sportBean.setHeartRate(heartRate);
        sportBean.setIsLocus(domain.getIsLocus());
        sportBean.setMaxHrValue(domain.getMaxHrValue());
        sportBean.setMinHrValue(domain.getMinHrValue());
        sportBean.setAvgHrValue(domain.getAvgHrValue());

        sportBean.setNumCalories(domain.getNumCalories());
        sportBean.setPaces(domain.getPaces());
        sportBean.setSourceType(domain.getSourceType());
        sportBean.setType(domain.getType());
        sportBean.setNumSteps(domain.getSteps());
        sportBean.setStepRange(domain.getStepRange());
        sportBean.setStepRate(domain.getStepRate());
        sportBean.setTotalSeconds(domain.getTotalSeconds());


        return sportBean;
    }

    /**
     * Builds the list summary form, which carries a subset of the detail: no zone seconds, GPS,
     * heart rate series, paces or step range. The user id is copied from the domain.
     */
    public static SportHistoryListDomain toSportHistoryListDomain(String mac, SportHistoryDetailDomain domain) {
        SportHistoryListDomain sportBean = new SportHistoryListDomain();
        sportBean.setSourceMac(mac);
        if (domain == null) {
            return sportBean;
        }
        sportBean.setSid(domain.getSid());

        sportBean.setUserId(domain.getUserId());
        sportBean.setDatetime(domain.getDatetime());

        sportBean.setAvgPace(domain.getAvgPace());
        sportBean.setAvgSpeed(domain.getAvgSpeed());

        sportBean.setDistance(domain.getDistance());
        sportBean.setEndTime(domain.getEndTime());
        sportBean.setStartTime(domain.getStartTime());

        sportBean.setIsLocus(domain.getIsLocus());
        sportBean.setMaxHrValue(domain.getMaxHrValue());

        sportBean.setAvgHrValue(domain.getAvgHrValue());
        sportBean.setNumCalories(domain.getNumCalories());

        sportBean.setSourceType(domain.getSourceType());
        sportBean.setType(domain.getType());
        sportBean.setSteps(domain.getSteps());

        sportBean.setTotalSeconds(domain.getTotalSeconds());

        return sportBean;
    }

    /**
     * Same summary shape as the overload above, but read through this bean's own getter names
     * (distances, max heart rate, total calories, step count). No user id is set.
     */
    public static SportHistoryListDomain toSportHistoryListDomain(String mac, SportDetailBean domainSportDetail) {
        SportHistoryListDomain sportBean = new SportHistoryListDomain();
        sportBean.setSourceMac(mac);
        if (domainSportDetail == null) {
            return sportBean;
        }
        sportBean.setSid(domainSportDetail.getSid());

        sportBean.setDatetime(domainSportDetail.getDatetime());

        sportBean.setAvgPace(domainSportDetail.getAvgPace());
        sportBean.setAvgSpeed(domainSportDetail.getAvgSpeed());

        sportBean.setDistance(domainSportDetail.getDistances());
        sportBean.setEndTime(domainSportDetail.getEndTime());
        sportBean.setStartTime(domainSportDetail.getStartTime());

        sportBean.setIsLocus(domainSportDetail.getIsLocus());
        sportBean.setMaxHrValue(domainSportDetail.getMaxHeartrateValue());

        sportBean.setAvgHrValue(domainSportDetail.getAvgHrValue());
        sportBean.setNumCalories(domainSportDetail.getTotalCalories());

        sportBean.setSourceType(domainSportDetail.getSourceType());
        sportBean.setType(domainSportDetail.getType());
        sportBean.setSteps(domainSportDetail.getNumSteps());

        sportBean.setTotalSeconds(domainSportDetail.getTotalSeconds());


        return sportBean;
    }


    /**
     * The GPS and heart rate lists are unwrapped from their holders only when the holder is
     * non-null; otherwise the domain's default is left in place.
     */
    public static SportHistoryDetailDomain from(String mac, SportDetailBean domainSportDetail) {
        SportHistoryDetailDomain sportBean = new SportHistoryDetailDomain();
        sportBean.setSourceMac(mac);
        if (domainSportDetail == null) {
            return sportBean;
        }
        sportBean.setSid(domainSportDetail.getSid());
        sportBean.setDatetime(domainSportDetail.getDatetime());
        sportBean.setAerobicSeconds(domainSportDetail.getAerobicSeconds());
        sportBean.setAnaerobicSeconds(domainSportDetail.getAnaerobicSeconds());
        sportBean.setExtremeSeconds(domainSportDetail.getExtremeSeconds());
        sportBean.setBurnFatSeconds(domainSportDetail.getBurnFatSeconds());
        sportBean.setWarmupSeconds(domainSportDetail.getWarmupSeconds());
        sportBean.setAvgPace(domainSportDetail.getAvgPace());
        sportBean.setAvgSpeed(domainSportDetail.getAvgSpeed());
        sportBean.setDistance(domainSportDetail.getDistances());
        sportBean.setEndTime(domainSportDetail.getEndTime());
        sportBean.setStartTime(domainSportDetail.getStartTime());
        if (domainSportDetail.getGps() != null) {
            sportBean.setGps(domainSportDetail.getGps().items);
        }
        if (domainSportDetail.getHeartrate() != null) {
            sportBean.setHeartRates(domainSportDetail.getHeartrate().items);
        }

        sportBean.setIsLocus(domainSportDetail.getIsLocus());
        sportBean.setMaxHrValue(domainSportDetail.getMaxHeartrateValue());
        sportBean.setMinHrValue(domainSportDetail.getMinHrValue());
        sportBean.setAvgHrValue(domainSportDetail.getAvgHrValue());

        sportBean.setNumCalories(domainSportDetail.getTotalCalories());
        sportBean.setPaces(domainSportDetail.getPaces());
        sportBean.setSourceType(domainSportDetail.getSourceType());
        sportBean.setType(domainSportDetail.getType());
        sportBean.setSteps(domainSportDetail.getSteps());
        sportBean.setStepRange(domainSportDetail.getStepRange());
        sportBean.setStepRate(domainSportDetail.getStepRate());
        sportBean.setTotalSeconds(domainSportDetail.getTotalSeconds());


        return sportBean;
    }

    /**
     * The reverse of sportHistoryDetailDomainToSportBean: it unwraps the Gps and Hr holders back
     * into plain lists. Null holders are skipped, as in the overload above.
     */
    public static SportHistoryDetailDomain from(String mac, SportBean domainSportDetail) {
        SportHistoryDetailDomain sportBean = new SportHistoryDetailDomain();
        sportBean.setSourceMac(mac);
        if (domainSportDetail == null) {
            return sportBean;
        }
        sportBean.setSid(domainSportDetail.getSid());
        sportBean.setDatetime(domainSportDetail.getDatetime());
        sportBean.setAerobicSeconds(domainSportDetail.getAerobicSeconds());
        sportBean.setAnaerobicSeconds(domainSportDetail.getAnaerobicSeconds());
        sportBean.setExtremeSeconds(domainSportDetail.getExtremeSeconds());
        sportBean.setBurnFatSeconds(domainSportDetail.getBurnFatSeconds());
        sportBean.setWarmupSeconds(domainSportDetail.getWarmupSeconds());
        sportBean.setAvgPace(domainSportDetail.getAvgPace());
        sportBean.setAvgSpeed(domainSportDetail.getAvgSpeed());
        sportBean.setDeviceSID(domainSportDetail.getDeviceSID());
        sportBean.setDistance(domainSportDetail.getDistance());
        sportBean.setEndTime(domainSportDetail.getEndTime());
        sportBean.setStartTime(domainSportDetail.getStartTime());
        if (domainSportDetail.getGps() != null) {
            sportBean.setGps(domainSportDetail.getGps().items);
        }
        if (domainSportDetail.getHeartrate() != null) {
            sportBean.setHeartRates(domainSportDetail.getHeartrate().items);
        }

        sportBean.setIsLocus(domainSportDetail.getIsLocus());
        sportBean.setMaxHrValue(domainSportDetail.getMaxHrValue());
        sportBean.setMinHrValue(domainSportDetail.getMinHrValue());
        sportBean.setAvgHrValue(domainSportDetail.getAvgHrValue());

        sportBean.setNumCalories(domainSportDetail.getNumCalories());
        sportBean.setPaces(domainSportDetail.getPaces());
        sportBean.setSourceType(domainSportDetail.getSourceType());
        sportBean.setType(domainSportDetail.getType());
        sportBean.setSteps(domainSportDetail.getNumSteps());
        sportBean.setStepRange(domainSportDetail.getStepRange());
        sportBean.setStepRate(domainSportDetail.getStepRate());
        sportBean.setTotalSeconds(domainSportDetail.getTotalSeconds());


        return sportBean;
    }

    //运动记录
    public static HealthSportDomain from(String deviceId, StepBean bean) {

        // Unlike the heart rate and sleep conversions, deviceId is set only after the null check,
        // so a null bean gives a record with user id and upload only.
        HealthSportDomain healthSport = new HealthSportDomain();
        healthSport.setUserId(BusImpl.getInstance().getUserId());
        healthSport.setUpload(1);

        if (bean == null) {
            return healthSport;
        }
        healthSport.setSteps(bean.getNumSteps());
        healthSport.setDistances(bean.getDistances());
        healthSport.setCalories(bean.getCalories());
        healthSport.setTotalTime(bean.getTimeOfSeconds());
        healthSport.setEffectiveSteps(bean.getEffectiveSteps());
        Map<String, Integer> itemsMap = new HashMap<>();

        // Null or empty items are replaced with the JSON of an empty map, and the replacement is
        // written back into the caller's bean, so the input bean is changed as well.
        if (TextUtils.isEmpty(bean.getItems())) {
            String itemsStr = GsonUtil.toJson(itemsMap);
            bean.setItems(itemsStr);
        }
        healthSport.setItems(bean.getItems());
        healthSport.setDeviceId(deviceId);
        healthSport.setDate(DateUtil.formatDateToLong(bean.getDate()));

        return healthSport;
    }

    /**
     * Null-safe: null and empty both count as empty.
     */
    public static boolean isEmpty(Collection collection) {

        if (collection == null) {
            return true;
        }
        return collection.isEmpty();
    }

    /**
     * Same null-safe check for maps: null or zero entries return true.
     */
    public static boolean isEmpty(Map map) {

        if (map == null) {
            return true;
        }
        return map.isEmpty();
    }

}
