/*
 * Supplies a list of LsDeviceBean entries for the current locale. The data is a JSON map saved in
 * shared preferences under deviceList, or the bundled deviceConfig.json asset when nothing is
 * saved. Gson parses it into lists keyed by the integer from LanguageUtil.getLangauageType. The
 * list for the current locale is returned with one fixed entry added at the end, and loadList
 * delivers it synchronously through the callback.
 */
package com.lanmenix.link.sport.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.modules.devicebind.mvp.LsDeviceBean;
import com.lanmenix.iot.common.log.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadDeviceListUtil {
    private static LoadDeviceListUtil instance;


    private LoadDeviceListUtil() {
    }

    /**
     * Created on first call, without locking; the instance holds only the Gson parser.
     */
    public static LoadDeviceListUtil getInstance() {
        if (instance == null) {
            instance = new LoadDeviceListUtil();
        }
        return instance;
    }

    public void loadList(Context context, AngleFitCallback<List<LsDeviceBean>> callback) {
        if (callback != null) {
            callback.success(getDeviceListFormLocal(context));
        }
    }

    Gson gson = new Gson();

    private HashMap<Integer, List<LsDeviceBean>> getCache(Context context) {
        // The asset is read on every call, because the default argument is evaluated before
        // SPUtils.get runs, even when a saved value exists. An empty string gives an empty map; a
        // parse exception leaves the result null.
        String value = SPUtils.get("deviceList", defaultDeviceTypeJson(context));
        HashMap<Integer, List<LsDeviceBean>> deviceTypes = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                Type type = new TypeToken<Map<Integer, List<LsDeviceBean>>>() {
                }.getType();
                deviceTypes = gson.fromJson(value, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            deviceTypes = new HashMap<>();
        }
        return deviceTypes;
    }

    private String defaultDeviceTypeJson(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("deviceConfig.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing asset gives an empty string, which getCache turns into an empty map.
        if (inputStream == null) return "";
        StringBuffer buffer = new StringBuffer();
        try {
            try {
                InputStreamReader inputStreamReader = null;
                inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            // Returning from finally gives back whatever lines were read, joined without newlines,
            // even if reading stopped partway.
            return buffer.toString();
        }
    }

    //获取本地手环列表
    public List<LsDeviceBean> getDeviceListFormLocal(Context context) {
        HashMap<Integer, List<LsDeviceBean>> deviceTypes = getCache(context);
        // Keys are integers because the TypeToken asks Gson for Map<Integer, ...>. If the JSON has
        // no entry for the locale's type, the list starts empty.
        List<LsDeviceBean> dataList = deviceTypes.get(LanguageUtil.getLangauageType());
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        LogUtil.d("获取缓存设备列表：" + dataList.toString());
        // The map is parsed again on each call, so this entry is added once per result and does
        // not pile up. Every result holds at least this entry.
        LsDeviceBean deviceBean = new LsDeviceBean();
        deviceBean.setBluetoothName("realme Band");
        deviceBean.setDeviceName("realme Band");
        dataList.add(deviceBean);
        return dataList;
    }
}
