package com.lanmenix.link.location.weather;

import com.lanmenix.link.location.weather.vo.WeatherCitySummaryVO;

/**
 * When used through fetchWeather, both callbacks run on the main thread.
 */
public interface GetWeatherListener {
    void onWeatherLoaded(WeatherCitySummaryVO weatherVO);
    void onWeatherError(Throwable e);
}
