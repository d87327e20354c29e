/*
 * Base presenter that builds firmware update log records and keeps a retry cache of records as
 * JSON strings. The cache is three lists stored through SPUtils, one for each of upload steps 2 to
 * 4, and the urlMode path picks which list is used. uploadDfuLogCacheAll re-sends every cached
 * entry. Each success reloads that step's list, drops the first entry whose mac matches the
 * uploaded record, and stores the list again. Subclasses supply the two limit-check callbacks, and
 * recordDeviceDomain holds the device details for a record, either set by the caller or filled
 * lazily from the current device.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.prinono.app.comm.lib.model.RecordDfuLogReq;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.GsonUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.odmframework.util.NetWorkUtil;
import com.lanmenix.link.sport.util.BandUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpDateDfuLogStatePresenter<V> extends CommonCardPresenter<V> {
    /**
     * Gson instance that getLocalList uses to parse the stored lists.
     */
    private com.google.gson.Gson gson;
    /**
     * Device details for building a record. When null, uploadRecordStepDfuLog fills it once from
     * the current device and keeps it.
     */
    public DfuFirmwareBeanReq recordDeviceDomain;

    public void setRecordDeviceDomain(DfuFirmwareBeanReq recardFirmwarebean) {
        this.recordDeviceDomain = recardFirmwarebean;
    }

    public UpDateDfuLogStatePresenter() {
        this.gson = new Gson();
    }

    /**
     * Builds a RecordDfuLogReq from recordDeviceDomain and serializes it with GsonUtil. If
     * recordDeviceDomain is unset it is created here. When there is no current device its fields
     * stay unset, yet the new object is kept, so later calls do not repeat the lookup.
     */
    public void uploadRecordStepDfuLog(String urlMode) {
        if (recordDeviceDomain == null) {
            recordDeviceDomain = new DfuFirmwareBeanReq();
            DeviceDomain deviceDomain = BandUtil.getDeviceDomain();
            if (deviceDomain != null) {
                recordDeviceDomain.setName(deviceDomain.getName());
                recordDeviceDomain.setMac(deviceDomain.getMacAddress());
                recordDeviceDomain.setOtaVersion(deviceDomain.getFirmwareVersion());
                recordDeviceDomain.setOsVersion(AppUtil.getSystemVersionString());
                recordDeviceDomain.setPhoneModel(AppUtil.getPhoneModel());
                recordDeviceDomain.setAppVersion("" + AppUtil.getVersionName(LibApp.getAppContext()));
                // Age is the current year minus the user's year, so a 30-year gap gives 30.
                // getDefaultOTADevice takes the absolute difference instead.
                recordDeviceDomain.setAge(DateUtil.getCurrentYear() - BandUtil.getCurUserInfo().getYear());
                recordDeviceDomain.setDeviceSID(deviceDomain.getDeviceId());
            }
        }
        GsonUtil.toJson(getRecordDfuLogReq(recordDeviceDomain));
    }

    /**
     * Copies name, MAC and OTA version from the bean, and adds phone brand, model, OS version,
     * network type, app version, country and the update version stored under DFU_UPDATE_VERSION.
     * The OTA version is appended to an empty string, so a null version becomes the text "null".
     */
    private RecordDfuLogReq getRecordDfuLogReq(DfuFirmwareBeanReq deviceDomain) {
        RecordDfuLogReq recardFirmwarebean = new RecordDfuLogReq();
        String country = (String) SPUtils.get("COUNTRY_KEY", "");
        // A missing or empty stored country falls back to a fixed default country string.
        recardFirmwarebean.setCountry(country == null || country.equals("") ? "中国" : country);
        recardFirmwarebean.setDeviceName(deviceDomain.getName());
        recardFirmwarebean.setMac(deviceDomain.getMac());
        recardFirmwarebean.setFirmwareVersion(deviceDomain.getOtaVersion() + "");
        recardFirmwarebean.setUpdateVersion((String) SPUtils.get("DFU_UPDATE_VERSION", ""));
        recardFirmwarebean.setMobileBrand(AppUtil.getMobileBrand());
        recardFirmwarebean.setPhoneModel(AppUtil.getPhoneModel());
        recardFirmwarebean.setOsVersion(AppUtil.getSystemVersionString());
        recardFirmwarebean.setNetwork(NetWorkUtil.getNetworkType());
        recardFirmwarebean.setVersionName(AppUtil.getVersionNameByThree(LibApp.getAppContext()));
        return recardFirmwarebean;
    }

    /**
     * Builds a bean from explicit device id, MAC, name and version instead of reading the current
     * device. Age uses Math.abs, so it comes out non-negative whichever order the years are
     * subtracted in.
     */
    public DfuFirmwareBeanReq getDefaultOTADevice(String deviceId, String otaMacAddress, String name, String version) {
        DfuFirmwareBeanReq deviceDomain = new DfuFirmwareBeanReq();
        deviceDomain.setName(name);
        deviceDomain.setOsVersion(AppUtil.getSystemVersionString());
        deviceDomain.setOtaVersion(version);
        deviceDomain.setMac(otaMacAddress);
        deviceDomain.setPhoneModel(AppUtil.getPhoneModel());
        deviceDomain.setAge(Math.abs(BandUtil.getCurUserInfo().getYear() - DateUtil.getCurrentYear()));
        deviceDomain.setAppVersion("" + AppUtil.getVersionName(LibApp.getAppContext()));
        deviceDomain.setDeviceSID(deviceId);
        return deviceDomain;
    }

    protected abstract void checkDfuLimitSuccess();

    protected abstract void checkDfuLimitFailed(AGException throwable);

    /**
     * Runs after a cached entry uploads, and returns at once when success is false. For steps 2 to
     * 4 it reloads that step's list, removes the entry whose mac equals curMac, and saves the list
     * back; any other urlMode changes nothing. When updateList returns true, the stored value is
     * left untouched.
     */
    protected void uploadCachaLogSuccess(boolean success, String urlMode, String curMac) {
        if (!success) return;
        ArrayList<String> reqList = new ArrayList<>();
        switch (urlMode) {
            case "firmware/recordStep2":
                reqList = getLocalList("update_prepare_ota_failed_list");
                if (updateList(success, curMac, reqList)) return;
                SPUtils.put("update_prepare_ota_failed_list", GsonUtil.toJson(reqList));
                break;
            case "firmware/recordStep3":
                reqList = getLocalList("update_have_progress_failed_list");
                if (updateList(success, curMac, reqList)) return;
                SPUtils.put("update_have_progress_failed_list", GsonUtil.toJson(reqList));
                break;
            case "firmware/recordStep4":
                reqList = getLocalList("update_ota_success_failed_list");
                if (updateList(success, curMac, reqList)) return;
                SPUtils.put("update_ota_success_failed_list", GsonUtil.toJson(reqList));

                break;

        }
    }

    private void uploadLogFailed(boolean success, String urlMode, String json) {
        switch (urlMode) {
            case "firmware/recordStep2":
                SPUtils.put("update_prepare_ota_failed_list", addJsonToList(success, json, getLocalList("update_prepare_ota_failed_list"), urlMode));
                break;
            case "firmware/recordStep3":
                SPUtils.put("update_have_progress_failed_list", addJsonToList(success, json, getLocalList("update_have_progress_failed_list"), urlMode));
                break;
            case "firmware/recordStep4":
                SPUtils.put("update_ota_success_failed_list", addJsonToList(success, json, getLocalList("update_ota_success_failed_list"), urlMode));
                break;

        }
    }

    /**
     * Parses the JSON stored under key into a list of record strings. When nothing is stored the
     * empty default is parsed, and Gson returns null for that, so every caller checks for null.
     */
    protected ArrayList<String> getLocalList(String key) {
        String localValue = (String) SPUtils.get(key, "");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> reqList = gson.fromJson(localValue, type);
        return reqList;
    }

    /**
     * Adds json to the cache list and returns the list as JSON for storing. With success true it
     * always appends, even a duplicate. With success false it appends only when the exact string
     * is absent, so ["a"] plus "a" stays ["a"] and ["a"] plus "b" becomes ["a","b"]. A null list
     * starts out empty.
     */
    private String addJsonToList(boolean success, String json, ArrayList<String> cacheStr, String urlMode) {
        if (cacheStr == null) cacheStr = new ArrayList<>();
        // 失败时不重复添加已缓存的日志
        if (success || !cacheStr.contains(json)) {
            cacheStr.add(json);
        }
        String result = GsonUtil.toJson(cacheStr);
        LogUtil.d("dfuUpdate--->添加缓存固件升级的日志,urlMode:" + urlMode + " json:" + ((result == null) ? "null" : result));
        return result;
    }


    /**
     * @param json    当前需要从缓存中移除的mac
     */
    private boolean updateList(boolean success, String json, ArrayList<String> reqList) {
        // Returning true tells the caller to skip the write-back, because a missing or empty list
        // has nothing to remove.
        if (reqList == null || reqList.size() == 0) {
            return true;
        }
        if (!success) return true;
        synchronized (this) {
            // Only the first entry whose mac field equals json is removed, and then the loop
            // stops. With two entries for the same MAC, one successful upload removes only one of
            // them.
            for (int i = 0; i < reqList.size(); i++) {
                String mac = null;
                try {
                    JSONObject jsonObject = new JSONObject(reqList.get(i));
                    mac = jsonObject.getString("mac");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mac == null || !mac.equals(json)) {
                    continue;
                }
                reqList.remove(i);
                break;
            }
        }
        // False tells the caller to store the list, even when no entry matched.
        return false;
    }

    /**
     * 上传缓存里面固件日志记录
     */
    public void uploadDfuLogCacheAll() {
        //URL_MODE_PREPARE
        ArrayList<String> list = getLocalList("update_prepare_ota_failed_list");
        // Each step's list is read and re-sent entry by entry, and a missing or empty list is
        // skipped. An entry is removed only when its own upload succeeds, through a fresh read of
        // the stored list.
        if (list == null || list.size() == 0) {

        } else {
            LogUtil.d("dfuUpdate--->recordStep2(prepare) cache size：" + list.size());
            for (String json : list) {
                reUploadRecordStepDfuLog(json, "firmware/recordStep2");
            }
        }

        //URL_MODE_PROGRESS
        ArrayList<String> list1 = getLocalList("update_have_progress_failed_list");
        if (list1 == null || list1.size() == 0) {

        } else {
            LogUtil.d("dfuUpdate--->recordStep3(progress > 0) cache size：" + list1.size());
            for (String json : list1) {
                reUploadRecordStepDfuLog(json, "firmware/recordStep3");
            }
        }

        //URL_MODE_END
        ArrayList<String> list2 = getLocalList("update_ota_success_failed_list");
        if (list2 == null || list2.size() == 0) {

        } else {
            LogUtil.d("dfuUpdate--->recordStep4(success) cache size：" + list2.size());
            for (String json : list2) {
                reUploadRecordStepDfuLog(json, "firmware/recordStep4");
            }
        }

    }

    /**
     * Rebuilds the request from its cached JSON and uploads it to the given step. On success the
     * matching cache entry is removed by MAC. On error the entry stays for the next pass. Both
     * outcomes are logged and written to the DFU log file.
     */
    private void reUploadRecordStepDfuLog(String json, String urlMode) {
        RecordDfuLogReq deviceDomain = GsonUtil.fromJson(json, RecordDfuLogReq.class);
        AngleFitSdk.getInstance().uploadDfuRecordStep(deviceDomain, urlMode, new AngleFitCallback<String>() {
            @Override
            public void success(String s) {
                // Step-1 modes have no cache list, so a success there has nothing to remove.
                if (urlMode.equals("firmware/recordStep1") || urlMode.equals("firmware/recordStep1WithoutLimit")) {
                    return;
                }
                uploadCachaLogSuccess(true, urlMode, deviceDomain.getMac());
                LogUtil.d("dfuUpdate--->上传日志缓存成功，urlMode:" + urlMode + " json:" + json);
                LogWriteUtil.writeDfuLogInfotoFile("[uploadCacheRecordStepDfuLog] [CacheLocalLog] [Success] [" + urlMode + "] logStr:" + json);

            }

            @Override
            public void error(AGException throwable) {
                LogUtil.d("dfuUpdate--->上传日志缓存失败，urlMode:" + urlMode + " error:" + throwable.toString() + " json:" + json);
                LogWriteUtil.writeDfuLogInfotoFile("[uploadCacheRecordStepDfuLog] [CacheLocalLog] [Failed] [" + urlMode + "] logStr:" + json);
            }
        });
    }

}
