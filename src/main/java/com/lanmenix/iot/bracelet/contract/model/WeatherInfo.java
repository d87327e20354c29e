/*
 * Config type whose only state is a private, empty list of WeatherData, and WeatherData has no
 * fields.
 */
package com.lanmenix.iot.bracelet.contract.model;

import com.lanmenix.iot.common.config.IConfig;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfo implements IConfig {
    public static class WeatherData {

    }

    private List<WeatherData> mWeatherDataList = new ArrayList<>();
}
