/*
 * Fetches current weather for a coordinate and maps numeric weather codes to the device protocol's
 * weather types. getWether makes two SDK requests: a location lookup that yields a location key,
 * then a weather-data lookup with that key. Both run on the RxJava io scheduler, and the first
 * summary is delivered to the listener on the Android main thread. convertLXWeatherType is
 * separate and depends only on its argument and the current hour.
 */
package com.lanmenix.link.sport.weather;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heytap.weather.client.WeatherDataClient;
import com.heytap.weather.constant.BusinessConstants;
import com.heytap.weather.vo.WeatherVO;
import com.heytap.weather.vo.weather5.CityVO;
import com.heytap.weather.vo.weather5.WeatherCitySummaryVO;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.cylalia.ble.protocol.model.WeatherInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherManager {
    /**
     * App credentials and package name passed to the weather client on every call.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String PACKAGE_NAME = "com.lanmenix.link";

    /**
     * The coordinates are strings put straight into the request map. Observable.just(1) only
     * starts the chain, and its value is ignored inside map.
     */
    public static void getWether(final String longtitude, final String latitude, final GetWeatherListener listener) {
        LogUtil.e((" getWether longtitude = " + longtitude + " , latitude = " + latitude));

        Observable.just(1).map(new Function<Integer, WeatherCitySummaryVO>() {
            @Override
            public WeatherCitySummaryVO apply(Integer commons) throws Exception {
                // Every failure in this block ends in return null: a null reply, an unsuccessful
                // reply, or an exception. RxJava 2 rejects a null result from map, so such a null
                // reaches the listener as a NullPointerException through the error consumer, not
                // as a success.
                try {
                    LogUtil.d("packageName = " + PACKAGE_NAME);
                    Map<String, String> extInfoMap = new HashMap<>();
                    extInfoMap.put("androidVersion", Build.VERSION.RELEASE);
                    extInfoMap.put("versionName", AppUtil.getVersionName(LibApp.getAppContext()));
                    extInfoMap.put("versionCode", "" + AppUtil.getVersionCode());
                    extInfoMap.put("osVersion", "V6.1");
                    extInfoMap.put("h", "" + ScreenUtil.getScreenHeight());
                    extInfoMap.put("w", "" + ScreenUtil.getScreenWidth());
                    String unionId = "000000000000000";
                    // A new client is built on every call, with the Android version, app version
                    // and screen size passed in the extra info map.
                    WeatherDataClient client = new WeatherDataClient(APP_ID, APP_SECRET, unionId, PACKAGE_NAME, extInfoMap);
                    Map<String, Object> params = new HashMap<>();
                    params.clear();
                    params.put("longitude", longtitude);
                    params.put("latitude", latitude);
                    params.put("language", Locale.getDefault().toLanguageTag());
                    LogUtil.d("getLocation params = " + params);
                    WeatherVO vo = client.getWeatherData(BusinessConstants.RequestMethodEnum.LOCATION.getValue(), params);
                    if (vo == null) {
                        LogUtil.e("getLocaton return null !!! ");
                        return null;
                    } else if (BusinessConstants.SdkReturnCode.SUCCESS != vo.getSdkReturnCode()) {
                        LogUtil.e("getLocaton not succ !!!");
                        LogUtil.e(vo.getException());
                        return null;
                    }
                    Gson gson = new Gson();
                    // The location reply object is turned into text with toString and parsed by
                    // Gson as CityVO; only its location key is used afterwards.
                    CityVO cityVO = gson.fromJson(vo.getObject().toString(), CityVO.class);
                    // Clearing the map drops the coordinates, so the weather request carries only
                    // language, the Celsius unit and the location key.
                    params.clear();
                    params.put("language", Locale.getDefault().toLanguageTag());
                    params.put("unit", "c");
                    params.put("locationKey", cityVO.getLocationKey());
                    LogUtil.d("getWeather params = " + params);
                    vo = client.getWeatherData(BusinessConstants.RequestMethodEnum.WEATHERDATA.getValue(), params);
                    if (vo == null) {
                        LogUtil.e("getWeather return null !!! ");
                        return null;
                    } else if (BusinessConstants.SdkReturnCode.SUCCESS != vo.getSdkReturnCode()) {
                        LogUtil.e("getWether not succ !!!");
                        LogUtil.e(vo.getException());
                        return null;
                    }
                    // The TypeToken keeps the generic List type, so Gson builds
                    // WeatherCitySummaryVO elements instead of plain maps.
                    Type type = new TypeToken<List<WeatherCitySummaryVO>>() {
                    }.getType();
                    List<WeatherCitySummaryVO> weatherVOS = gson.fromJson(vo.getObject().toString(), type);
                    // Only the first summary is returned. An empty list throws
                    // IndexOutOfBoundsException, which the catch below turns into a null result.
                    return weatherVOS.get(0);
                } catch (Exception e) {
                    LogUtil.e("getWether exception !!!");
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherCitySummaryVO>() {
                    @Override
                    public void accept(WeatherCitySummaryVO weatherData) throws Exception {
                        // Runs on the main thread because of observeOn.
                        listener.onGetWeatherSucc(weatherData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Receives SDK failures as well as the null-result case from map, prints
                        // the stack trace and forwards the error.
                        throwable.printStackTrace();
                        listener.onGetWeatherError(throwable);
                    }
                });
    }


    /**
     * Checks thresholds from highest to lowest and returns on the first one the code meets, so
     * each branch covers the range from its bound up to the next higher bound. For example, 61
     * fails >=63 and >=62, meets >=60 and yields WEATHER_TYPE_BREEZE. Any code below 8, including
     * negatives, falls through to WEATHER_TYPE_ZHENYU.
     */
    public static int convertLXWeatherType(int weatherCode) {

        // Date.getHours gives the device's local hour, from 0 to 23; only the cloudy and clear
        // ranges use it.
        int hour = new Date().getHours();
        if (weatherCode >= 63) {
            //颶風
            return WeatherInfo.WEATHER_TYPE_TYPHOON;
        } else if (weatherCode >= 62) {
            //狂風
            return WeatherInfo.WEATHER_TYPE_GALE;
        } else if (weatherCode >= 60) {
            //大風
            return WeatherInfo.WEATHER_TYPE_BREEZE;
        } else if (weatherCode >= 56) {
            //陰
            if (hour > 18) {
                // Only hours 19 to 23 select the night variant; every other hour, early morning
                // included, selects the day one. For example, code 57 gives CLOUDY_NIGHT at 20:00
                // and CLOUDY at 05:00.
                return WeatherInfo.WEATHER_TYPE_CLOUDY_NIGHT;
            } else {
                return WeatherInfo.WEATHER_TYPE_CLOUDY;
            }
        } else if (weatherCode >= 54) {
            //晴
            if (hour > 18) {
                return WeatherInfo.WEATHER_TYPE_CLEAR_NIGHT;
            } else {
                return WeatherInfo.WEATHER_TYPE_CLEAR;
            }
        } else if (weatherCode >= 50) {
            //雾
            return WeatherInfo.WEATHER_TYPE_HAZE;
        } else if (weatherCode >= 46) {
            //沙尘暴
            return WeatherInfo.WEATHER_TYPE_SANDSTORMS;
        } else if (weatherCode >= 38) {
            //雾
            return WeatherInfo.WEATHER_TYPE_HAZE;
        } else if (weatherCode >= 37) {
            //雨夹雪
            return WeatherInfo.WEATHER_TYPE_SLEET;
        } else if (weatherCode >= 26) {
            //雪
            return WeatherInfo.WEATHER_TYPE_SNOW;
        } else if (weatherCode >= 22) {
            //阵雨
            return WeatherInfo.WEATHER_TYPE_ZHENYU;
        } else if (weatherCode >= 18) {
            //雪
            return WeatherInfo.WEATHER_TYPE_SNOW;
        } else if (weatherCode >= 17) {
            //雨夹雪
            return WeatherInfo.WEATHER_TYPE_SLEET;
        } else if (weatherCode >= 10) {
            //大雨
            return WeatherInfo.WEATHER_TYPE_RAINSTORM;
        } else if (weatherCode >= 8) {
            //雨
            return WeatherInfo.WEATHER_TYPE_RAIN;
        }
        //阵雨
        return WeatherInfo.WEATHER_TYPE_ZHENYU;
    }
}
