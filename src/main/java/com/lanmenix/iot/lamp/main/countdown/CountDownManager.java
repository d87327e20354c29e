/*
 * Keeps one shared store for the countdown config. It saves the config as JSON in shared
 * preferences under "lamp_count_down" and reads it back. A default config is returned when nothing
 * is stored. The seconds value is held only in memory.
 */
package com.lanmenix.iot.lamp.main.countdown;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.lamp.bean.CountDownConfig;

public class CountDownManager {
    private int timeSeconds = 0;

    private CountDownManager() {
    }

    public static CountDownManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class creates the instance on first use of getInstance, with the class loader
     * making that creation thread-safe.
     */
    private static class SingletonHolder {
        private static CountDownManager INSTANCE = new CountDownManager();
    }

    public void saveConfig(CountDownConfig config) {
        SPUtils.put("lamp_count_down", JSONObject.toJSONString(config));
    }

    public CountDownConfig getConfig(){
        String value = SPUtils.get("lamp_count_down", "");
        if(TextUtils.isEmpty(value)){
            return new CountDownConfig();
        }else{
            return JSON.parseObject(value, CountDownConfig.class);
        }
    }

    /**
     * Stored only in this instance's field; it is not part of the saved config.
     */
    public void setTimeSeconds(int countDown) {
        this.timeSeconds = countDown;
    }

}
