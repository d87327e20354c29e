/*
 * Fetches weather for a location saved in preferences and pushes it to the band over BLE. One
 * static Handler and Runnable are shared. send() cancels any pending run and schedules a single
 * sendWeather after TIME, and remove() cancels it. The task does not repost itself, so each send()
 * yields at most one run. The response is mapped to a WeatherInfo holding current values and two
 * future days.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import android.os.Handler;
import android.text.TextUtils;

import com.heytap.weather.vo.weather5.WeatherCitySummaryVO;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.weather.GetWeatherListener;
import com.lanmenix.link.sport.weather.WeatherManager;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.protocol.model.WeatherInfo;

public class WeatherPresenter {

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final int TIME = 60 * 60 * 1000;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler();
    private static Runnable task = new Runnable() {
        @Override
        public void run() {
            sendWeather();
        }
    };


    public static void send() {
        // Removing first keeps only one pending task, so repeated calls push the run to one hour
        // after the latest call.
        handler.removeCallbacks(task);
        handler.postDelayed(task, TIME);
    }

    public static void remove() {
        handler.removeCallbacks(task);
    }


    public static void sendWeather() {
        String location = (String) SPUtils.get("LOCATION_POINT_KEY", "");
        // The stored value must split on commas into exactly two parts. An empty value, or one
        // with three parts, sends nothing.
        if (!TextUtils.isEmpty(location)) {
            String[] split = location.split(",");
            if (split != null && split.length == 2) {
                WeatherManager.getWether(split[0], split[1], new GetWeatherListener() {
                    @Override
                    public void onGetWeatherSucc(WeatherCitySummaryVO data) {
                        LogUtil.d(" onGetWeatherSucc -- " + data);
                        if(data==null) return;
                        try {
                            WeatherInfo weatherInfo = new WeatherInfo();

                            // Any missing section in this chain throws, and the catch below
                            // handles it.
                            weatherInfo.temp = (int) data.getWeatherSummaryVO().getObw().getTemp();

                            // Today's minimum and maximum come from the daily forecast entry at
                            // index 1.
                            weatherInfo.min_temp = (int) data.getWeatherSummaryVO().getDfw().getData().get(1).getTempMin();
                            weatherInfo.max_temp = (int) data.getWeatherSummaryVO().getDfw().getData().get(1).getTempMax();
                            // The range is widened to include the current temperature. For
                            // example, temp 30 with min 18 and max 27 becomes max 30.
                            if(weatherInfo.temp < weatherInfo.min_temp){
                                weatherInfo.min_temp = weatherInfo.temp;
                            }
                            if(weatherInfo.temp > weatherInfo.max_temp){
                                weatherInfo.max_temp = weatherInfo.temp;
                            }

                            // AQI is set only when the air-quality section is present; otherwise
                            // the WeatherInfo default remains.
                            if(data.getWeatherSummaryVO().getAq() != null){
                                weatherInfo.aqi = data.getWeatherSummaryVO().getAq().getIndex();
                            }
                            weatherInfo.humidity = (int) data.getWeatherSummaryVO().getObw().getHumidity();
                            weatherInfo.type = WeatherManager.convertLXWeatherType(data.getWeatherSummaryVO().getObw().getWeatherCode());

                            weatherInfo.uv_intensity = data.getWeatherSummaryVO().getObw().getUvIndex();
                            WeatherInfo.WeatherFutureInfo[] futureInfos = new WeatherInfo.WeatherFutureInfo[2];
                            // Forecast entries 2 and 3 become future[0] and future[1], so the list
                            // needs at least four entries.
                            for (int i = 0; i < 2; i++) {
                                WeatherInfo.WeatherFutureInfo wfi = new WeatherInfo.WeatherFutureInfo();
                                wfi.min_temp = (int) data.getWeatherSummaryVO().getDfw().getData().get(i + 2).getTempMin();
                                wfi.max_temp = (int) data.getWeatherSummaryVO().getDfw().getData().get(i + 2).getTempMax();
                                wfi.type = WeatherManager.convertLXWeatherType(data.getWeatherSummaryVO().getDfw().getData().get(i + 2).getDayCode());
                                futureInfos[i] = wfi;
                            }
                            weatherInfo.future = futureInfos;
                            LogUtil.d(weatherInfo.toString());
                            BLEManager.setWeatherData(weatherInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onGetWeatherError(Throwable ex) {
                        // Errors are only logged; no retry is scheduled here.
                        LogUtil.d(" onGetWeatherError -- " +  ex);
                    }
                });
            }


        }
    }
}
