/*
 * Parses JSON text into BaseBean subclasses with fastjson. Text starting with '[' becomes a new
 * instance whose setDataList receives elements of elementType(); anything else is bound directly
 * as an object of the class.
 */
package com.lanmenix.iot.smartscale.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class BaseBean implements Serializable {

    public Object rawData;

    public void setDataList(List<?> list) {

    }

    public Class<?> elementType() {
        return null;
    }

    /**
     * Returns null for empty text, a null class, or any exception, including a failed no-arg
     * construction. Only the first character is checked, so " [1]" with a leading space goes to
     * parseObject.
     */
    public static <T extends BaseBean> T parseData(String result, Class<T> cls) {
        if (TextUtils.isEmpty(result) || null == cls) {
            return null;
        }
        T t = null;
        try {
            if (result.startsWith("[")) {
                t = cls.newInstance();
                t.setDataList(JSON.parseArray(result, t.elementType()));
            } else {
                t = JSON.parseObject(result, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("parseData", "数据解析失败! Exception: " + e.getMessage());
            t = null;
        }
        return t;
    }


    /**
     * Returns null when jsonStr is null or when parsing throws.
     */
    public JSONObject parseObject(String jsonStr) {
        JSONObject obj = null;
        try {
            if (jsonStr != null) {
                obj = JSON.parseObject(jsonStr);
            }
        } catch (Exception e) {
        }
        return obj;
    }

}
