/*
 * Bridges the health module to SDK services found through PluginManager and answers questions
 * about the current user and devices. The home data manager, user and BLE manager lookups return
 * null when a plugin is absent, and the device helpers check for that before reading device beans.
 * Whether a device's data is handled locally combines the country and category lists that
 * LocalCategoryUtils caches in secure preferences with fixed defaults, and the DP helpers resolve
 * a DP code to its id, report time or property JSON through the product schema. The remaining
 * helpers round decimal strings, split long log text and read cached config.
 */
package com.tuya.smart.health.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.health.HealthDataBase;
import com.tuya.smart.health.atop.bean.LocalConfigBean;
import com.tuya.smart.health.bean.HealthDataCenterTypeEnum;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Utils {


    public static ITuyaBleManager getBleManager() {

        ITuyaBlePlugin bleServicePlugin = PluginManager.service(ITuyaBlePlugin.class);

        // Null when no BLE plugin is registered; the home and user lookups below follow the same
        // rule.
        return bleServicePlugin == null ? null : bleServicePlugin.getTuyaBleManager();
    }

    public static ITuyaHomeDataManager getDataInstance() {
        ITuyaHomePlugin homePlugin = PluginManager.service(ITuyaHomePlugin.class);
        return homePlugin == null ? null : homePlugin.getDataInstance();
    }

    public static ITuyaUser getUserInstance() {
        ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
        return userPlugin == null ? null : userPlugin.getUserInstance();
    }

    public static String getBindUser() {
        String uid = null;
        ITuyaUser userInstance = getUserInstance();
        // Stays null when there is no user instance or no logged-in user.
        if (null != userInstance && null != userInstance.getUser())
            uid = userInstance.getUser().getUid();

        return uid;
    }

    /**
     * 通过user 的 country code判断当前是否为本地国家
     *
     * @return 是否为本地国家
     */
    public static boolean isLocalCountry() {
        String localCountryCodeList = TYSecurityPreferenceGlobalUtil.
                getString(Constant.LOCAL_COUNTRY_CODE_LIST);
        List<String> locList = new ArrayList<>();

        // With nothing cached yet, only phone code "1" counts as local; once LocalCategoryUtils
        // has stored the cloud list, that list replaces the default entirely.
        if (!TextUtils.isEmpty(localCountryCodeList)) {
            locList = JSONArray.parseArray(localCountryCodeList, String.class);
        } else {
            // 如果本地列表没数据，默认区号 1
            locList.add("1");
        }

        ITuyaUser userInstance = getUserInstance();
        if (null != userInstance) {
            User user = userInstance.getUser();
            if (null != user && locList.contains(user.getPhoneCode())) {
                L.d(Constant.TAG, "is local country");
                return true;
            }
        }
        return false;
    }


    public static List<String> getCategoryList() {
        List<String> locList = new ArrayList<>();
        String localCountryCodeList = TYSecurityPreferenceGlobalUtil.
                getString(Constant.LOCAL_CATEGORY_INFO_LIST);

        // Falls back to the six default codes until the cloud list is cached.
        if (!TextUtils.isEmpty(localCountryCodeList)) {
            locList = JSONArray.parseArray(localCountryCodeList, String.class);
        } else {
            //接口成功后会存储 sp
            locList = defaultCategoryCodeList();
        }

        return locList;
    }

    /**
     * 如果本地列表没数据，默认 的六个品类
     *
     * @return
     */
    public static List<String> defaultCategoryCodeList() {
        List<String> list = new ArrayList<>();
        list.add(Constant.CATEGORY_NAME_TZC1);
        list.add(Constant.CATEGORY_NAME_TZC);
        list.add(Constant.CATEGORY_NAME_XYJ);
        list.add(Constant.CATEGORY_NAME_WATCH);
        list.add(Constant.CATEGORY_NAME_XYY);
        list.add(Constant.CATEGORY_NAME_TS);
        return list;
    }

    /**
     * 根据devId（productId） 和经下列表结合判断是否可在云端归档
     *
     * @param devId
     * @return
     */
    public static boolean isLocalDataDevice(String devId) {
        // Uses the FROM_LOCAL type, which checks only the fixed default categories.
        return isLocalDataDevice(devId, HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_LOCAL);
    }

    /**
     * 根据devId（productId） 和经下列表结合判断是否可在云端归档
     *
     * @param devId
     * @return
     */
    public static boolean isLocalDataDevice(String devId, HealthDataCenterTypeEnum dataType) {
        if (null == getDataInstance()) {
            L.w(Constant.TAG, "getDataInstance is null");
            return false;
        }

        DeviceBean deviceBean = getDataInstance().getDeviceBean(devId);
        if (null == deviceBean) {
            L.w(Constant.TAG, "isLocalDataDevice deviceBean is null");
            return false;
        }
        String category = deviceBean.getProductBean().getCategory();
        boolean result = false;

        // Cloud data needs both a local-country user and a category in the cached (or default)
        // list; any other data type ignores the country and accepts exactly the six fixed
        // categories. An unknown device or a missing data manager gives false.
        if (dataType ==  HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD) {
            if (!isLocalCountry()) {
                L.w(Constant.TAG, "user is not local country");
                return false;
            }
            result = getCategoryList().contains(category);
            L.i(Constant.TAG, "isLocalDataDevice: " + result + ", category:" + category);
        }else {
            if (defaultCategoryCodeList().contains(category))result = true;
        }

        return result;
    }

    public static int getApiVersion() {
        try {
            // Reads the version of the health database; any exception on the way, such as failing
            // to open it, gives 0.
            int version = HealthDataBase.getInstance().getOpenHelper().getWritableDatabase().getVersion();
            return version;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }


    /**
     * 均支持空字符串
     *
     * @param n1
     * @param n2
     * @return
     */
    public static String getDifference(String n1, String n2, int scale) {
        double a = 0, b = 0;
        // Empty or null strings count as 0, but non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(n1)) a = Double.parseDouble(n1);
        if (!TextUtils.isEmpty(n2)) b = Double.parseDouble(n2);

        // BigDecimal.valueOf uses the double's shortest decimal form, so "5.255" minus "" at scale
        // 2 gives 5.26 with HALF_UP.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).toString();
    }


    /**
     * 按 scale 保留小数位的浮点型，NaN 或无穷时返回 0
     *
     * @return
     */
    public static Float setFloatScale(float f, int scale) {
        // BigDecimal cannot hold NaN or infinity and its constructor would throw for them, hence
        // the early 0.
        if (Float.isNaN(f) || Float.isInfinite(f)) return 0f;
        // new BigDecimal(float) takes the exact binary value, so rounding follows that value
        // rather than the printed decimal; 0.125f is exact and rounds to 0.13 at scale 2.
        BigDecimal bg = new BigDecimal(f);
        return bg.setScale(scale, RoundingMode.HALF_UP).floatValue();
    }


    /**
     * 设备数据上报的时间
     *
     * @param devId
     * @param code
     * @return
     */
    public static long getDpTime(String devId, String code) {
        if (null == getDataInstance()) {
            L.w(Constant.TAG, "getDataInstance is null");
            return System.currentTimeMillis();
        }
        DeviceBean deviceBean = getDataInstance().getDeviceBean(devId);
        if (null != deviceBean) {
            ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
            if (null == schemaInfo) {
                L.w(Constant.TAG, "schemaInfo is null");
                return System.currentTimeMillis();
            }
            // Maps the DP code to its schema entry, whose id is the key into the device's dpsTime
            // table.
            SchemaBean schemaBean = (SchemaBean) schemaInfo.getDpCodeSchemaMap().get(code);
            if (null != schemaBean) {

                Map<String, Long> dpsTimeTable = deviceBean.getDpsTime();
                String dpId = schemaBean.getId();

                // Linear scan for the entry whose key equals the DP id; the first match's report
                // time is returned.
                for (Map.Entry<String, Long> dps : dpsTimeTable.entrySet()) {
                    if (dps.getKey().equals(dpId)) {
                        L.i(Constant.TAG, "getDpsTime:" + JSONObject.toJSONString(dps));
                        return dps.getValue();
                    }
                }

            }
        }
        // Any missing piece (device, schema entry for the code, or time entry) falls back to the
        // current time.
        return System.currentTimeMillis();
    }

    /**
     * 获得code 的dp里的 property 参数
     * @param devId
     * @param code
     * @return
     */
    public static JSONObject getDpProperty(String devId, String code) {
        if (null == getDataInstance()) {
            L.w(Constant.TAG, "getDataInstance is null");
            return new JSONObject();
        }
        DeviceBean deviceBean = getDataInstance().getDeviceBean(devId);
        if (null != deviceBean) {
            ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
            if (null == schemaInfo) {
                L.w(Constant.TAG, "schemaInfo is null");
                return new JSONObject();
            }
            SchemaBean schemaBean = (SchemaBean) schemaInfo.getDpCodeSchemaMap().get(code);
            if (null != schemaBean) {
                // The schema's property field is JSON text, parsed afresh on every call.
                JSONObject oj = JSONObject.parseObject(schemaBean.property);
                return oj;
            }
        }
        // An empty object, not null, is returned when the device, schema or code is unknown.
        return new JSONObject();

    }


    /**
     * 获得小数点 领位
     *
     * @param devId
     * @param code
     * @return
     */
    public static int getDpScale(String devId, String code) {
        JSONObject property = getDpProperty(devId, code);
        // No scale key, including the empty-object fallback of getDpProperty, means 0 decimal
        // places.
        if (null == property || !property.containsKey("scale")) return 0;
        return property.getIntValue("scale");
    }

    /**
     * dp的id换取其在code
     * @param devId
     * @param dpId
     * @return
     */
    public static String getDpToDpCode(String devId, String dpId) {
        if (null == getDataInstance()) {
            L.w(Constant.TAG, "getDataInstance is null");
            return null;
        }
        DeviceBean deviceBean = getDataInstance().getDeviceBean(devId);
        if (null != deviceBean) {
            ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
            if (null == schemaInfo) {
                L.w(Constant.TAG, "schemaInfo is null");
                return null;
            }
            Map<String, SchemaBean> schemaMap = schemaInfo.getSchemaMap();
            // Scans every schema entry for the one whose id equals dpId and returns its code; no
            // match gives null.
            for (Map.Entry<String, SchemaBean> item : schemaMap.entrySet()) {
                SchemaBean entry = item.getValue();
                if (entry.id.equals(dpId)) return entry.code;
            }

        }
        return null;
    }


    /**
     * 均支持空字符串
     *
     * @param scale 示保留位数，传2 则保留两位小数
     */
    public static String setScale(String data, int scale) {
        // Null or empty passes through unchanged; otherwise HALF_UP applies, e.g. "3.14159" at
        // scale 2 gives "3.14" and "2.5" at scale 0 gives "3".
        if (TextUtils.isEmpty(data)) return data;
        BigDecimal a = new BigDecimal(data);
        return a.setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 打印大段log过滤
     *
     * @param str
     */
    public static void log(String str) {
        // Text is split into 1983-character pieces, each logged separately: 4000 characters become
        // pieces of 1983, 1983 and 34.
        int maxLogSize = 1983;
        while (str.length() > maxLogSize) {
            L.d(Constant.TAG, str.substring(0, maxLogSize));
            str = str.substring(maxLogSize);
        }
        L.d(Constant.TAG, str);
    }

    /**
     * 获取本此健康引擎开启参数配置
     *
     * @param gwId
     */
    public static LocalConfigBean getLocalConfigBean(String gwId) {
        try {
            // Reads the config that LocalCategoryUtils.getCategoryConfig cached under the id plus
            // LOCAL_CONFIG; a parse exception gives an empty bean.
            String localConfig = TYSecurityPreferenceGlobalUtil.getString(gwId + LocalCategoryUtils.LOCAL_CONFIG);
            return JSONObject.parseObject(localConfig, LocalConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new LocalConfigBean();
        }

    }

    /**
     * 是否为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Every character must pass Character.isDigit, which also accepts non-ASCII digits; signs
        // and decimal points fail, so "-1" and "1.5" give false, while an empty string gives true.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getIMEIDeviceId() {
        // Returns Settings.Secure.ANDROID_ID read through the application's content resolver.
        return Settings.Secure.getString(MicroContext.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
