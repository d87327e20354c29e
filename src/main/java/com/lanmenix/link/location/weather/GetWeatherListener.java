/*
 * Receives the outcome of WeatherManager.fetchWeather on the main thread: either the loaded
 * summary or the error.
 */
package com.lanmenix.link.location.weather;

import com.heytap.weather.vo.weather5.WeatherCitySummaryVO;

public interface GetWeatherListener {
    void onWeatherLoaded(WeatherCitySummaryVO weatherVO);
    void onWeatherError(Throwable e);
}
