/*
 * Shared string constants for the health module: the log tag, cloud API names, aggregation and
 * time-granularity codes, DP codes for body-fat scales and oximeters, category codes and
 * preference keys.
 */
package com.tuya.smart.health.utils;

public class Constant {

    /**
     * Tag passed to every L logging call in these utilities.
     */
    public static final String TAG = "health_data_center";
    /**
     * 智能硬件SDK：根据DP点时间戳进行查询
     */
    public static final String TUYA_DEVICE_DP_GET = "tuya.device.dp.get";
    public static final String API_NAME_VISITOR_MODE = "health_visitor_mode";
    // 计数
    public static final String STORE_TYPE_COUNT = "count";
    // 平均
    public static final String STORE_TYPE_AVG = "avg";
    // 最小
    public static final String STORE_TYPE_MIN = "min";
    // 最大
    public static final String STORE_TYPE_MAX = "max";
    // 总和
    public static final String STORE_TYPE_SUM = "sum";
    // 记录
    public static final String STORE_TYPE_REC = "rec";

    public static final String TIME_GRANULARITY_HOUR = "hour";
    public static final String TIME_GRANULARITY_DAY = "day";


    // 体脂秤
    public static final String SCALE_BODY_R = "body_r";
    public static final String SCALE_WEIGHT = "weight";
    public static final String SCALE_HEART_TATE = "heart_rate";

    // oxi 血氧
    public static final String OXI_DP_SPO2 = "spo2";
    public static final String OXI_DP_PLETHYSMOGRAM = "plethysmogram";
    public static final String OXI_DP_PR = "pr";
    public static final String OXI_DP_PI = "pi";
    public static final String OXI_DP_RR = "rr";

    // 归档devicedp index 存放的key
    public static final String DEVICE_DP_LOCAL = "device_dp_local_";


    // 分类code


    public static final String CATEGORY_NAME_TS = "ts";
    /**
     * Product category codes; Utils.defaultCategoryCodeList holds all six as the fallback list,
     * and Utils.isLocalDataDevice matches a device's ProductBean category against them.
     */
    public static final String CATEGORY_NAME_TZC = "tzc";
    public static final String CATEGORY_NAME_TZC1 = "tzc1";
    public static final String CATEGORY_NAME_XYJ = "xyj";
    public static final String CATEGORY_NAME_XYY = "xyy";
    public static final String CATEGORY_NAME_WATCH = "sb";

    /**
     * 本地国家和品类的 列表 sp存储key
     **/
    public static final String LOCAL_COUNTRY_CODE_LIST = "LocalCountryCodeList";
    /**
     * Both keys are written by LocalCategoryUtils.getLocalCategoryList; the country list holds
     * phone codes that Utils.isLocalCountry compares with the user's phone code, and the category
     * list is read by Utils.getCategoryList.
     */
    public static final String LOCAL_CATEGORY_INFO_LIST = "LocalCategoryCodeList";

}
