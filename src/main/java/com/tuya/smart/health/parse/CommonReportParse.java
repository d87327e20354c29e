/*
 * Answers health-data queries that arrive as JSON request strings. It reads stored common records
 * and their day and hour aggregate rows from the database singleton and returns JSON text through
 * the callback's onSuccess. Each public entry parses a TrendRequest, picks a DAO query from its
 * fields, and shapes the rows into JSON arrays or objects. Deleting records by uuid loads them
 * first, removes them, reports success, and then rebuilds or removes the day and hour aggregate
 * rows they touched, so the aggregates keep following the remaining raw records. The class keeps
 * no state of its own.
 */
package com.tuya.smart.health.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.health.HealthDataBase;
import com.tuya.smart.health.api.HealthDataService;
import com.tuya.smart.health.bean.TrendRequest;
import com.tuya.smart.health.bean.common.CommonData;
import com.tuya.smart.health.bean.common.CommonDayData;
import com.tuya.smart.health.bean.common.CommonHourData;
import com.tuya.smart.health.parse.common.CommonResponse;
import com.tuya.smart.health.utils.TimeUtils;
import com.tuya.smart.health.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 通用设备二次解析
 */
public class CommonReportParse {


    /**
     * Granularity values are matched exactly and case-sensitively against
     * TrendRequest.granularity. Any other non-empty value keeps the default empty-array response.
     */
    private static final String GRANULARITY_DAYS = "day";
    private static final String GRANULARITY_HOUR = "hour";
    private static final String GRANULARITY_MONTH = "month";

    /**
     * Returns aggregate lists by granularity. hour goes to the hour list, and day and month both
     * go to the day list. An empty or null granularity goes to the day report instead.
     */
    public static void getCountList(String params, HealthDataService.HealthCallback callback) {
        TrendRequest request = JSONObject.parseObject(params, TrendRequest.class);
        // When both granularity and healthType are null after the first parse, the request is read
        // again from the nested "params" string, as in {"params":"{...}"}.
        if (request.granularity == null && request.healthType == null) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String paramsString = jsonObject.getString("params");
            request = JSONObject.parseObject(paramsString, TrendRequest.class);
        }
        // The default answer is the JSON text of an empty array, "[]". It is kept when granularity
        // is non-empty but matches none of the three values.
        String resp = JSON.toJSONString(new JSONArray());
        String granularity = request.granularity;
        if (!TextUtils.isEmpty(request.granularity)) {
            if (GRANULARITY_HOUR.equals(granularity)) {
                resp = CommonResponse.getHourDataList(request);
            } else if (GRANULARITY_DAYS.equals(granularity)
                    || GRANULARITY_MONTH.equals(granularity)) {
                resp = CommonResponse.getDayDataList(request);
            }
        } else {
            resp = CommonResponse.getDayReport(request);
        }
        if (callback != null) {
            callback.onSuccess(resp);
        }
    }

    /**
     * Unwraps the request the same way as getCountList, but calls the report queries. hour, day
     * and month each have their own report, and an empty granularity falls back to the day report.
     */
    public static void getCountReport(String params, HealthDataService.HealthCallback callback) {
        TrendRequest request = JSONObject.parseObject(params, TrendRequest.class);
        if (request.granularity == null && request.healthType == null) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String paramsString = jsonObject.getString("params");
            request = JSONObject.parseObject(paramsString, TrendRequest.class);
        }
        String resp = JSON.toJSONString(new JSONArray());

        String granularity = request.granularity;
        if (!TextUtils.isEmpty(request.granularity)) {
            if (GRANULARITY_HOUR.equals(granularity)) {
                resp = CommonResponse.getHourReport(request);
            } else if (GRANULARITY_DAYS.equals(granularity)) {
                resp = CommonResponse.getDayReport(request);
            } else if (GRANULARITY_MONTH.equals(granularity)) {
                resp = CommonResponse.getMonthReport(request);
            }
        } else {
            resp = CommonResponse.getDayReport(request);
        }
        if (callback != null) {
            callback.onSuccess(resp);
        }
    }

    /**
     * 查询数据都有
     *
     * @param params
     * @param callback
     */
    public static void getDataQuery(String params, HealthDataService.HealthCallback callback) {
        // Groups the raw records in the time range into one object per pair of healthType and
        // creation time. Each object holds a healthDetailVOList with every record of that pair.
        TrendRequest request = JSONObject.parseObject(params, TrendRequest.class);
        L.i("health_data_center", "endTime: " + TimeUtils.getDateHour(request.endTime) + ", start: " + TimeUtils.getDateHour(request.startTime));
        List<CommonData> list = null;

        // Without a healthTypeList, all types for the device are loaded. Otherwise the
        // comma-separated list, for example "a,b", becomes {"a","b"} for the filtered query.
        if (TextUtils.isEmpty(request.healthTypeList)) {
            list = HealthDataBase.getInstance().getCommonDao().loadData(request.devId, request.startTime, request.endTime);
        } else {
            String[] split = request.healthTypeList.split(",");
            list = HealthDataBase.getInstance().getCommonDao().loadData(request.devId, split, request.startTime, request.endTime);
        }

        List<JSONObject> objectList = new ArrayList<>();
        for (CommonData data : list) {
            boolean have = false;
            // Each record is compared by linear search against the groups built so far, so groups
            // keep first-seen order. Two records of type a at time 100 end up in one group with
            // two details.
            for (JSONObject object : objectList) {
                String healthType = object.getString("healthType");
                long time = object.getLongValue("time");
                if (healthType.equals(data.healthType) && time == data.gmt_create) {
                    have = true;
                    JSONArray healthDetailVOList = object.getJSONArray("healthDetailVOList");
                    JSONObject daily = new JSONObject();
                    daily.put("uuid", data.uuid);
                    daily.put("healthValue", data.healthValue);
                    daily.put("healthType", data.healthType);
                    daily.put("healthCode", data.healthCode);
                    daily.put("time", data.gmt_create);
                    healthDetailVOList.add(daily);
                    break;
                }
            }
            if (!have) {
                JSONObject object = new JSONObject();
                JSONArray healthDetail = new JSONArray();
                object.put("healthType", data.healthType);
                object.put("time", data.gmt_create);

                JSONObject daily = new JSONObject();
                daily.put("uuid", data.uuid);
                daily.put("healthValue", data.healthValue);
                daily.put("healthType", data.healthType);
                daily.put("healthCode", data.healthCode);
                daily.put("time", data.gmt_create);
                healthDetail.add(daily);
                object.put("healthDetailVOList", healthDetail);
                objectList.add(object);
            }
        }

        if (callback != null) {
            callback.onSuccess(JSONArray.toJSONString(objectList));
        }
    }


    /**
     * Returns the distinct days in range that have data, each converted back to a timestamp by
     * TimeUtils.getStampDay. The sleep_record type reads sleep times and formats them to days.
     * Other types read day strings from the common day table, filtered by healthType when one is
     * given.
     */
    public static void getDataDayHas(String params, HealthDataService.HealthCallback callback) {
        TrendRequest request = JSONObject.parseObject(params, TrendRequest.class);

        List<String> logDay = new ArrayList<>();
        if (!TextUtils.isEmpty(request.healthType) && request.healthType.equals("sleep_record")) {
            List<Long> list = HealthDataBase.getInstance().getSleepDao().loadTimeList(request.devId, request.startTime, request.endTime);
            for (Long aLong : list) {
                if (aLong != null) {
                    String dateDay = TimeUtils.getDateDay(aLong);
                    // contains drops repeats while keeping first-seen order, so two times on the
                    // same date yield one day string.
                    if (!logDay.contains(dateDay)) {
                        logDay.add(dateDay);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(request.healthType)) {
            logDay = HealthDataBase.getInstance().getCommonDayDao().loadDayData(request.devId, request.healthType, request.startTime, request.endTime);
            // Duplicates are removed through a HashSet, so the resulting order is not the order
            // the query returned.
            removeDuplicate(logDay);
        } else {
            logDay = HealthDataBase.getInstance().getCommonDayDao().loadDayData(request.devId, request.startTime, request.endTime);
            removeDuplicate(logDay);
        }
        L.d("health_data_center", "getDataDayHas: " + JSONArray.toJSONString(logDay));

        List<Long> has = new ArrayList<>();
        for (String s : logDay) {
            has.add(TimeUtils.getStampDay(s));
        }

        if (callback != null) {
            callback.onSuccess(JSONArray.toJSONString(has));
        }
    }


    /**
     * Deduplicates in place by copying into a HashSet, clearing and refilling the same list, then
     * reversing it. The final order is the reversed HashSet iteration order, not the input order.
     * The list must support clear and addAll.
     */
    private static void removeDuplicate(List<String> list) {
        HashSet<String> h = new HashSet<>(list);
        list.clear();
        list.addAll(h);
        Collections.reverse(list);
    }


    /**
     * Pivots records into one object per creation time, with each healthCode as a key holding its
     * value, plus gmt_create. Codes x=1 and y=2 at time 100 give
     * {"x":"1","y":"2","gmt_create":100}. healthCode is split on commas, so it must be present.
     */
    public static void getDetailList(String params, HealthDataService.HealthCallback callback) {
        TrendRequest request = JSONObject.parseObject(params, TrendRequest.class);
        String[] healthCode = request.healthCode.split(",");
        List<CommonData> list = HealthDataBase.getInstance().getCommonDao().loadListData(request.devId, request.healthType, healthCode, request.offset, request.limit);

        List<JSONObject> objects = new ArrayList<>();

        for (CommonData data : list) {
            boolean have = false;
            for (JSONObject daily : objects) {
                long gmt_create = daily.getLongValue("gmt_create");
                if (data.gmt_create == gmt_create) {
                    have = true;
                    // A later record with the same code at the same time overwrites the earlier
                    // value in that object.
                    daily.put(data.healthCode, data.healthValue);
                    break;
                }
            }
            if (!have) {

                JSONObject daily = new JSONObject();
                daily.put(data.healthCode, data.healthValue);
                daily.put("gmt_create", data.gmt_create);
                objects.add(daily);
            }
        }


        if (callback != null) {
            callback.onSuccess(JSONArray.toJSONString(objects));
        }
    }


    /**
     * 根据 uuid 批量删除
     *
     * @param params
     * @param callback
     */
    public static void delete(String params, HealthDataService.HealthCallback callback) {
        TrendRequest request = JSONObject.parseObject(params, TrendRequest.class);
        // recordId is a comma-separated list of uuids, for example "u1,u2" gives two deletions.
        String[] uuIds = request.recordId.split(",");

        List<CommonData> list = new ArrayList<>();
        // Each record is loaded before the delete so that its device, type, code, day and hour are
        // still available for recalculation afterwards.
        for (String uuId : uuIds) {
            CommonData uUidData = HealthDataBase.getInstance().getCommonDao().loadUUidData(uuId);
            list.add(uUidData);
        }

        HealthDataBase.getInstance().getCommonDao().deleteUUid(uuIds);
        // onSuccess runs right after the raw delete, before the aggregate rows below are
        // recalculated on the same thread.
        if (callback != null) {
            callback.onSuccess("true");
        }
        for (CommonData data : list) {
            recalculate(data);
        }

        list.clear();
    }

    /**
     * 删除 重新计算数据
     *
     * @param data
     */
    private static void recalculate(CommonData data) {
        // Reloads the raw records still left for the deleted record's day and for its hour. An
        // empty list means the matching aggregate row is deleted. A non-empty list means the row
        // is recomputed from what remains.
        List<CommonData> dayList = HealthDataBase.getInstance().getCommonDao().loadDayData(data.devId, data.healthType, data.healthCode, data.day);
        List<CommonData> hourList = HealthDataBase.getInstance().getCommonDao().loadHourData(data.devId, data.healthType, data.healthCode, data.hour);

        if (dayList.size() == 0) {
            HealthDataBase.getInstance().getCommonDayDao().deleteDay(data.devId, data.healthType, data.healthCode, data.day);
        }
        if (hourList.size() == 0) {
            HealthDataBase.getInstance().getCommonHourDao().deleteDay(data.devId, data.healthType, data.healthCode, data.day);
        }
        if (dayList.size() > 0) {
            recalculateDay(data, dayList);
        }
        if (hourList.size() > 0) {
            recalculateHour(data, hourList);
        }
    }

    /**
     * DAY 删除记录后，重新计算数据
     *
     * @param data
     */
    public static void recalculateDay(CommonData data, List<CommonData> dayList) {
        // 重新计算
        CommonDayData dayData = HealthDataBase.getInstance().getCommonDayDao().loadData(data.devId, data.healthType, data.healthCode, data.day);
        // The day row is loaded and its fields are set directly, so it must exist for this
        // record's day.
        dayData.gmt_modified = System.currentTimeMillis();


        // Zero marks "unset" for rec_time; max and min start at the float extremes, so a real
        // value of 0 is kept. Values 0, 5, 3 give max 5 and min 0.
        long rec_time = 0;
        float rec = 0;
        float sum = 0;
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (CommonData commonData : dayList) {
            // healthValue is stored as text. Float.parseFloat throws NumberFormatException on a
            // string that is not numeric.
            float healthValue = Float.parseFloat(commonData.healthValue);
            sum = sum + healthValue;
            // rec ends as the value of the record with the largest gmt_create. On a tie, the first
            // record seen stays, because the comparison is strict.
            if (rec_time < commonData.gmt_create || rec_time == 0) {
                rec_time = commonData.gmt_create;
                rec = healthValue;
            }

            if (max < healthValue) {
                max = healthValue;
            }

            if (min > healthValue) {
                min = healthValue;
            }
        }

        dayData.rec = rec;

        // dayList is non-empty here, because recalculate only calls this method when its size is
        // above 0. Values 1, 2 and 4 give sum 7, and the raw avg 2.333… is passed to
        // Utils.setFloatScale with scale 2.
        float avg = sum / dayList.size();
        avg = Utils.setFloatScale(avg, 2);
        dayData.avg = avg;
        dayData.max = max;
        dayData.min = min;
        dayData.sum = sum;
        // Writes back the same row object loaded above, with rec, avg, max, min and sum replaced
        // and gmt_modified refreshed.
        HealthDataBase.getInstance().getCommonDayDao().update(dayData);

    }


    /**
     * Hour 删除记录后，重新计算数据
     *
     * @param data
     */
    public static void recalculateHour(CommonData data, List<CommonData> dayList) {
        // 重新计算
        CommonHourData dayData = HealthDataBase.getInstance().getCommonHourDao().loadData(data.devId, data.healthType, data.healthCode, data.hour);
        // Hour counterpart of recalculateDay. It loads the hour aggregate row by the record's hour
        // and recomputes it from the remaining hour records, which arrive in the parameter named
        // dayList.
        dayData.gmt_modified = System.currentTimeMillis();


        // Same rules as recalculateDay: zero means unset for rec_time, and rec follows the latest
        // gmt_create.
        long rec_time = 0;
        float rec = 0;
        float sum = 0;
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (CommonData commonData : dayList) {
            float healthValue = Float.parseFloat(commonData.healthValue);
            sum = sum + healthValue;
            if (rec_time < commonData.gmt_create || rec_time == 0) {
                rec_time = commonData.gmt_create;
                rec = healthValue;
            }

            if (max < healthValue) {
                max = healthValue;
            }

            if (min > healthValue) {
                min = healthValue;
            }
        }

        dayData.rec = rec;

        // The list is non-empty here as well, since recalculate checks hourList.size() > 0 first.
        float avg = sum / dayList.size();
        avg = Utils.setFloatScale(avg, 2);
        dayData.avg = avg;
        dayData.max = max;
        dayData.min = min;
        dayData.sum = sum;
        // The updated hour row goes back through the hour DAO, not the day DAO.
        HealthDataBase.getInstance().getCommonHourDao().update(dayData);

    }
}
