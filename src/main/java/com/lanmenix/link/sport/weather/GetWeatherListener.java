/*
 * Callbacks for an asynchronous weather lookup: one receives the parsed summary, the other
 * receives any failure.
 */
package com.lanmenix.link.sport.weather;

import com.heytap.weather.vo.weather5.WeatherCitySummaryVO;

public interface GetWeatherListener {

    void onGetWeatherSucc(WeatherCitySummaryVO weatherData);

    void onGetWeatherError(Throwable throwable);
}
