/*
 * Drives an aircon through a Tuya device. Commands are published as JSON maps from dp id to value,
 * and state getters read dp values cached locally. Energy statistics come from named Tuya cloud
 * requests, and their JSON replies are turned into RlStatisticsBean lists. Getters for the main
 * device go through TuyaDeviceHelper, while fan speed, wind mode and swing mode read the linked
 * infrared sub-device through TuyaAirconDeviceHelper. Every device or network call reports only
 * through the callback passed in, and the class keeps no state besides its singleton instance.
 */
package com.lanmenix.aiot.vendor.tuya.accontrol;

import com.lanmenix.aiot.contract.accontroller.IAirconControlManager;
import com.lanmenix.aiot.contract.accontroller.bean.RlStatisticsBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TuyaAirconControlManager implements IAirconControlManager {

    /**
     * Lazily created single instance. It is volatile so that a thread which sees it non-null also
     * sees a fully constructed object.
     */
    private static volatile TuyaAirconControlManager instance;

    public static TuyaAirconControlManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two racing threads from each creating
        // one.
        if (instance == null) {
            synchronized (TuyaAirconControlManager.class) {
                if (instance == null) {
                    instance = new TuyaAirconControlManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void setMode(Device device, int mode, IResultCallback resultCallback) {
        // Builds a one-entry dp map with dp 2 set to the mode, so mode 3 is published as {"2":3}.
        Map<String, Object> dps = new HashMap<>();
        dps.put("2", mode);
        String data = new JSONObject(dps).toString();

        // Without a resolvable ITuyaDevice nothing is published, and the caller gets failure code
        // -1 with "device_bean_error".
        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        if (tuyaDevice == null) {
            LogUtil.errorAndSave("tuyaDevice deviceId == null , " + "device = " + GsonUtil.toJson(device) + ", tuyaDevice = " + tuyaDevice, LogPath.tuyaDir);
            resultCallback.onFailure("-1", "device_bean_error");
            return;
        }

        // publishDps answers asynchronously, and its success or error is forwarded unchanged to
        // resultCallback when one was given.
        tuyaDevice.publishDps(data, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.debugCallerAndSave("setCountDown fail " + errorCode + " error:" + errorMsg, LogPath.tuyaDir);
                if (resultCallback != null) {
                    resultCallback.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public boolean isFeatureSupported(Device device) {
        // Dp 12 counts as supported when it is nonzero, and a missing dp falls back to 0, so it
        // reports unsupported.
        return TuyaDeviceHelper.getDpValue(device, "12", 0) != 0;
    }

    @Override
    public void setPower(Device device, boolean power, IResultCallback resultCallback) {
        Map<String, Object> dps = new HashMap<>();
        // Power is published as a boolean on dp 102, giving {"102":true} or {"102":false}.
        dps.put("102", power);
        String data = new JSONObject(dps).toString();

        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        if (tuyaDevice == null) {
            LogUtil.errorAndSave("tuyaDevice deviceId == null , " + "device = " + GsonUtil.toJson(device) + ", tuyaDevice = " + tuyaDevice, LogPath.tuyaDir);
            if (resultCallback != null) {
                resultCallback.onFailure("-1", "device_bean_error");
            }
            return;
        }

        tuyaDevice.publishDps(data, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }


    @Override
    public boolean isLocked(Device device) {
        // Reads dp 102 as a boolean; this is the same dp that setPower publishes. An absent dp
        // gives false.
        return TuyaDeviceHelper.getDpValue(device, "102", false);
    }

    @Override
    public float getTemperature(Device device) {
        // The 10f divisor forces float division, so a raw 235 returns 23.5 rather than 23. A
        // missing dp returns 0.0.
        int temperature = TuyaDeviceHelper.getDpValue(device, "5", 0);
        return temperature / 10f;
    }

    @Override
    public int getFanSpeed(Device device) {
        // Reads the infrared sub-device's cached dp 102 and parses it as a decimal string. With
        // nothing cached, the default "0" yields 0, and a non-numeric string throws
        // NumberFormatException.
        return Integer.valueOf(TuyaAirconDeviceHelper.getDeviceValue(device, "102", "0"));

    }

    @Override
    public int getWindMode(Device device) {
        // Uses the same parsing as getFanSpeed, but on sub-device dp 104, and defaults to 1 when
        // the dp is absent.
        return Integer.valueOf(TuyaAirconDeviceHelper.getDeviceValue(device, "104", "1"));
    }

    @Override
    public int getCurrentMode(Device device) {
        // Reads dp 2 of the main device, which is the dp that setMode writes, and gives 0 when it
        // is absent.
        return TuyaDeviceHelper.getDpValue(device, "2", 0);
    }

    @Override
    public int getSwingMode(Device device) {
        // Returns the sub-device's dp 103 as stored, without parsing. With no cached value, the
        // default binary 11010 (decimal 26) is returned.
        return TuyaAirconDeviceHelper.getDeviceValue(device, "103", 0b11010);
    }

    @Override
    public void fetchRemoteKey(Device device, String power, final IRlResultCallback<String> callback) {
        // The Tuya device id comes from the DeviceBean. If there is none, the callback fails at
        // once with -1 and no request is sent.
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            callback.onFail("-1", "device_bean_error");
            return;
        }

        HashMap<String, Object> postData = new HashMap<>();
        postData.put("devId", deviceBean.getDevId());
        // Queries the daily sum of dp 3 over a single day, because startDay and endDay both take
        // the power argument.
        postData.put("dpId", Integer.valueOf("3"));
        postData.put("type", "sum");
        postData.put("startDay", power);
        postData.put("endDay", power);
        // The reply is requested as a String and cast back in onSuccess before parsing.
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.dp.stat.days.list", "1.0", postData, String.class, new ITuyaDataCallback() {

            @Override
            public void onSuccess(Object result) {
                parseResult((String) result);
            }

            // parseResult is a plain method of the anonymous callback and is called only from
            // onSuccess.
            public void parseResult(String result) {
                LogUtil.debugAndSave(" queryTodayEleStatistics  result " + result, LogPath.tuyaDir);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("values");
                    // Only the first element of the "values" array is returned. A reply with no
                    // "values" or with an empty array throws inside the try and is reported as
                    // "parse json error".
                    String s = jsonArray.getString(0);
                    callback.onResult(s);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail("-1", "parse json error");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.errorAndSave(" queryTodayEleStatistics   errorCode " + errorCode + "   errorMsg:" + errorMsg, LogPath.tuyaDir);
                // Request errors pass the SDK's code and message straight to the callback.
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void queryStatisticsList(Device device,String date, final IRlResultCallback<List<RlStatisticsBean>> callback) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            callback.onFail("-1", "device_bean_error");
            return;
        }

        HashMap<String, Object> postData = new HashMap<>();
        postData.put("devId", deviceBean.getDevId());
        // Requests the hourly sums of dp 3 for the given date from the hour-range statistics API.
        postData.put("dpId", Integer.valueOf("3"));
        postData.put("date", date);
        postData.put("auto", 1);
        postData.put("type", "sum");
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.dp.rang.stat.hour.list", "1.0", postData, String.class, new ITuyaDataCallback() {
            @Override
            public void onSuccess(Object result) {
                parseResult((String) result);
            }


            public void parseResult(String result) {
                LogUtil.debugAndSave(" queryEleStatisticsHourOfDay  result " + result, LogPath.tuyaDir);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<RlStatisticsBean> statisticsBeans = new ArrayList<>();
                    // Once the reply parses, this produces exactly 24 beans, one per hour in hour
                    // order, whatever keys the reply contains.
                    for (int i = 0; i < 24; i++) {
                        // Each key is the date string followed by a two-digit hour, so for date
                        // "D" the names run "D00", "D01" … "D23". Hours missing from the reply get
                        // the value "0".
                        String key = String.format("%s%02d", date, i);
                        RlStatisticsBean bean = new RlStatisticsBean();
                        bean.setName(key);

                        if (jsonObject.has(key)) {
                            bean.setValue(jsonObject.getString(key));
                        } else {
                            bean.setValue("0");
                        }
                        statisticsBeans.add(bean);
                    }
                    callback.onResult(statisticsBeans);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSONException is caught here, so a reply that is not a JSON object
                    // fails with "json parse error".
                    callback.onFail("-1", "json parse error");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.errorAndSave(" queryEleStatisticsHourOfDay   errorCode " + errorCode + "   errorMsg:" + errorMsg, LogPath.tuyaDir);
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void queryStatistics(Device device, String startDay, String endDay,
                                final IRlResultCallback<List<RlStatisticsBean>> callback) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            callback.onFail("-1", "device_bean_error");
            return;
        }

        HashMap<String, Object> postData = new HashMap<>();
        postData.put("devId", deviceBean.getDevId());
        postData.put("dpId", Integer.valueOf("3"));
        postData.put("type", "sum");
        postData.put("startDay", startDay);
        postData.put("endDay", endDay);
        // Sends the same daily statistics request as fetchRemoteKey, but over the full range from
        // startDay to endDay.
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.dp.stat.days.list", "1.0", postData, String.class, new ITuyaDataCallback() {

            @Override
            public void onSuccess(Object result) {
                parseResult((String) result);
            }

            public void parseResult(String result) {
                LogUtil.debugAndSave(" queryEleStatisticsDay  result " + result, LogPath.tuyaDir);
                Map<String, String> statMap = new HashMap<>();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray valueArray = jsonObject.getJSONArray("values");
                    // The "days" and "values" arrays are paired by index. If "values" is shorter
                    // than "days", getString throws and the whole request fails with "json parse
                    // error".
                    JSONArray keyArray = jsonObject.getJSONArray("days");
                    for (int i = 0; i < keyArray.length(); i++) {
                        statMap.put(keyArray.getString(i), valueArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail("-1", "json parse error");
                    return;
                }

                // One entry per day from startDay to endDay, days without data count as "0"
                List<RlStatisticsBean> statisticsBeans = new ArrayList<>();
                // startDay and endDay must be in yyyyMMdd form, and an unparsable one fails the
                // callback with the ParseException message. Each walked day is looked up under its
                // MM-dd form, so the map only matches when the reply's "days" use that form.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat displayFormat = new SimpleDateFormat("MM-dd");
                Calendar calendar = Calendar.getInstance();
                try {
                    boolean end = false;
                    calendar.setTime(dateFormat.parse(startDay));
                    while (!end) {
                        // These beans get a value but no name, so a bean's position in the list
                        // stands for its day.
                        RlStatisticsBean statisticsBean = new RlStatisticsBean();
                        String displayKey = displayFormat.format(calendar.getTime());
                        if (statMap.containsKey(displayKey)) {
                            statisticsBean.setValue(statMap.get(displayKey));
                        } else {
                            statisticsBean.setValue("0");
                        }
                        statisticsBeans.add(statisticsBean);
                        // end is checked before the calendar advances, so endDay itself gets an
                        // entry. When startDay equals endDay there is exactly one entry. The loop
                        // stops once the day reaches or passes endDay.
                        end = !calendar.getTime().before(dateFormat.parse(endDay));
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    callback.onResult(statisticsBeans);
                } catch (ParseException e) {
                    e.printStackTrace();
                    callback.onFail("-1", e.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.errorAndSave(" queryTodayEleStatistics   errorCode " + errorCode + "   errorMsg:" + errorMsg, LogPath.tuyaDir);
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void queryStatisticsRange(Device device, String startMonth, String endMonth,
                                final IRlResultCallback<List<RlStatisticsBean>> callback) {
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            callback.onFail("-1", "device_bean_error");
            return;
        }

        HashMap<String, Object> postData = new HashMap<>();
        postData.put("devId", deviceBean.getDevId());
        // Requests the monthly sums of dp 3 between startMonth and endMonth, passing both month
        // strings through as given.
        postData.put("dpId", Integer.valueOf("3"));
        postData.put("type", "sum");
        postData.put("startMonth", startMonth);
        postData.put("endMonth", endMonth);

        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.dp.rang.stat.month.list", "1.0", postData, String.class, new ITuyaDataCallback() {
            @Override
            public void onSuccess(Object result) {
                parseResult((String) result);
            }


            public void parseResult(String result) {
                LogUtil.debugAndSave(" queryEleStatisticsByMonth  result " + result, LogPath.tuyaDir);
                List<RlStatisticsBean> statisticsBeans = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The monthly figures sit under the nested "result" object. Each key becomes
                    // one bean name with its string value, and an empty object yields an empty
                    // list.
                    jsonObject = jsonObject.getJSONObject("result");
                    for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                        String key = it.next();
                        RlStatisticsBean bean = new RlStatisticsBean();
                        bean.setName(key);
                        bean.setValue(jsonObject.getString(key));
                        statisticsBeans.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail("-1", "json parse error");
                    return;
                }
                // onResult runs outside the try and only after every key has been read, so a parse
                // failure never delivers a partial list.
                callback.onResult(statisticsBeans);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.errorAndSave(" queryEleStatisticsByMonth   errorCode " + errorCode + "   errorMsg:" + errorMsg, LogPath.tuyaDir);
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void syncState(final Device device, final IResultCallback callback) {
        // If either the DeviceBean or the ITuyaDevice cannot be resolved, the method returns
        // without calling the callback at all.
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            return;
        }
        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        if (tuyaDevice == null) {
            return;
        }

        List<Integer> dps = new ArrayList<>();
        // Asks the device to actively report dps 4, 5 and 6. The callback receives no dp values,
        // only success or the error code and message.
        dps.add(Integer.valueOf("4"));
        dps.add(Integer.valueOf("5"));
        dps.add(Integer.valueOf("6"));
        tuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(dps, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.debugCallerAndSave("initativeQueryPower error " + errorMsg + device.getMac(), LogPath.tuyaDir);
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("initativeQueryPower succ", LogPath.tuyaDir);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

    }
}
