/*
 * Fetches a weather summary for a longitude and latitude through the weather SDK's
 * WeatherDataClient. fetchWeather moves the work onto an RxJava IO thread. There,
 * loadWeatherSummary first resolves the coordinates to a city through fetchCityByCoordinates, then
 * requests weather data for that city's location key, and the result goes to a GetWeatherListener
 * on the main thread. Each SDK call builds its own client from device details and from the region
 * stored in shared preferences, mapped to the SDK's region names. Failures are logged and end
 * either in a null result or in a rethrown exception.
 */
package com.lanmenix.link.location.weather;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heytap.weather.Hosts;
import com.heytap.weather.client.WeatherDataClient;
import com.heytap.weather.constant.BusinessConstants;
import com.heytap.weather.vo.WeatherVO;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.router.region.IRegionHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.link.location.weather.vo.CityVO;
import com.heytap.weather.vo.weather5.WeatherCitySummaryVO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherManager {

    /**
     * The seed 1 only starts the chain, and loadWeatherSummary ignores it. RxJava 2 does not allow
     * map to return null, so a null summary becomes a NullPointerException and reaches
     * onWeatherError; onWeatherLoaded therefore gets only non-null summaries.
     */
    public static void fetchWeather(final String longitude, final String latitude, final GetWeatherListener listener){

        //异步读取天气
        Observable.just(Integer.valueOf(1))
                .map(seed -> loadWeatherSummary(longitude , latitude , seed))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onWeatherLoaded,  e -> notifyError(listener , e));
    }

    /**
     * Blocking, and run on the IO thread. The city lookup always uses en-us, while the weather
     * request uses the device's default locale tag and Celsius. Returns null when the client or
     * the city is missing or the SDK reports a non-success code. Any exception, including a
     * parsing one, is logged and rethrown.
     */
    private static WeatherCitySummaryVO loadWeatherSummary(String longitude , String latitude  , Integer seed) throws Exception {
        try {
            WeatherDataClient weatherDataClient = createWeatherClient();
            // fetchCityByCoordinates creates a second client of its own, so the client made above
            // serves only the weather request.
            CityVO cityVO = fetchCityByCoordinates("en-us" , longitude , latitude);
            if (weatherDataClient != null && cityVO != null) {
                Map<String, String> paramsMap =  new HashMap<>();
                paramsMap.put("language", Locale.getDefault().toLanguageTag());
                paramsMap.put("unit", "c");
                paramsMap.put("locationKey", cityVO.getLocationKey());
                LogUtil.d("getWeather params = " + paramsMap , LogPath.WEATHER);
                WeatherVO weatherVO = weatherDataClient.request(BusinessConstants.RequestMethodEnum.WEATHERDATA.getValue() , paramsMap);
                if (null != weatherVO) {
                    if (BusinessConstants.SdkReturnCode.SUCCESS == weatherVO.getSdkReturnCode()) {
                        //SDK请求成功逻辑
                        List<WeatherCitySummaryVO> weatherCitySummaryVO = new Gson().fromJson(weatherVO.getObject().toString(), new TypeToken<List<WeatherCitySummaryVO>>() {
                        }.getType());
                        // The response object is parsed as a JSON list of summaries and only the
                        // first one is kept; an empty list makes get(0) throw, which the catch
                        // below logs and rethrows.
                        return weatherCitySummaryVO.get(0);
                    } else {
                        //SDK请求失败逻辑
                        LogUtil.d("Wether Error " + weatherVO.getException() , LogPath.WEATHER_SDK);
                        LogUtil.info(String.valueOf(paramsMap), LogPath.WEATHER_SDK);
                    }
                } else {
                    LogUtil.d("weatherVO=null " , LogPath.WEATHER_SDK);
                    LogUtil.error("getWeather return null !!! ");
                }
            }else{
                LogUtil.d("weatherDataClient == null || cityVO == null" , LogPath.WEATHER_SDK);
            }
        }catch (Exception e){
            LogUtil.error("getWether exception !!!");
            e.printStackTrace();
            // Rethrowing passes the original cause to the listener, instead of the null-value
            // error that RxJava would raise for a null return.
            throw e;
        }
        return null;
    }

    /**
     * Runs on the main thread as the subscriber's error handler: it prints the trace and forwards
     * the same throwable to the listener.
     */
    private static void notifyError(GetWeatherListener listener , Throwable e) throws Exception {
        e.printStackTrace();
        listener.onWeatherError(e);
    }

    //获取城市信息
    public static CityVO fetchCityByCoordinates(final String language , String longitude , String latitude) {
        // Runs synchronously on the caller's thread. Returns null when no client could be built,
        // when the request throws (that exception is logged and swallowed here), when the SDK
        // returns nothing, or when its return code is not success.
        LogUtil.d(" getWether longitude = " + longitude + " , latitude = " + latitude, LogPath.LOCATION);
        WeatherVO weatherVO = null;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("longitude" , longitude);
        paramsMap.put("latitude" , latitude);
        paramsMap.put("language" , language);
        LogUtil.info(String.valueOf(paramsMap), LogPath.WEATHER_SDK);
        WeatherDataClient weatherDataClient = createWeatherClient();
        if(weatherDataClient != null) {
            try {
                weatherVO =  weatherDataClient.request(BusinessConstants.RequestMethodEnum.LOCATION.getValue(), paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(e.getMessage());
            }
        }

        if (weatherVO != null) {
            // The parsed city is returned only after the return-code check below passes.
            CityVO cityVO = GsonUtil.fromJson(weatherVO.getObject().toString(), CityVO.class);
            // 请求失败
            if (BusinessConstants.SdkReturnCode.SUCCESS != weatherVO.getSdkReturnCode()) {
                LogUtil.error("getLocaton not succ !!!");
                LogUtil.error(String.valueOf(weatherVO.getException()));
                return null;
            }
            return cityVO;
        }else {
            LogUtil.error("getLocaton return null !!! ");
            return null;
        }
    }

    /**
     * Builds a fresh client on each call. The device map carries the Android release, the app
     * version name and code, a fixed osVersion, and the screen height and width as strings. The
     * region comes from the local_region preference, which is empty when unset. If construction
     * throws, the method returns null, and callers treat that as no client.
     */
    private static WeatherDataClient createWeatherClient() {
        WeatherDataClient weatherDataClient;
        Map<String, String> mobile = new HashMap<>();
        mobile.put("androidVersion", Build.VERSION.RELEASE);
        mobile.put("versionName", AppUtil.getVersionName(LibApp.getContext()));
        mobile.put("versionCode", AppUtil.getVersionCode(LibApp.getContext()) + "");
        mobile.put("osVersion", "V6.1");
        mobile.put("h", ScreenUtil.getScreenHeight(LibApp.getContext()) + "");
        mobile.put("w", ScreenUtil.getScreenWidth(LibApp.getContext()) + "");

        try {
            String rawRegion = SPUtils.get(LibApp.getContext(), "local_region", "");
            String convertRegion = toWeatherRegion(rawRegion);
            // Tested on the converted value, which is usually uppercased by now; for example, "cn"
            // becomes "CN" and still counts as CN.
            boolean isCNRegion = isCnRegion(convertRegion);
            LogUtil.info("getWeatherClient rawRegion " + rawRegion + " , convertRegion = " + convertRegion + " , isCNRegion = " + isCNRegion);
            weatherDataClient = new WeatherDataClient("YOUR_APP_ID",
                    "YOUR_APP_KEY", "000000000000000",
                    "com.lanmenix.link", convertRegion,
                    isCNRegion, mobile);
        } catch (Exception e) {
            e.printStackTrace();
            weatherDataClient = null;
        }
        LogUtil.info(String.valueOf(mobile), LogPath.WEATHER_SDK);
        return weatherDataClient;
    }

    /**
     * The order matters. An empty value maps to an empty region. Any value the region helper
     * reports as supported maps to the SDK's EU region, and this is checked before "ka". "ka" maps
     * to the Kazakhstan region. Anything else is uppercased, so "us" becomes "US".
     */
    private static String toWeatherRegion(String rawRegion) {
        if (TextUtils.isEmpty(rawRegion)) {
            LogUtil.error("getWeatherRegion empty !!");
            return "";
        }

        if (isEuRegion(rawRegion)) {
            return Hosts.EU.getRegion();
        }
        if (rawRegion.equals("ka")) {
            return Hosts.KAZAKHSTAN.getRegion();
        }
        return rawRegion.toUpperCase();
    }

    private static boolean isEuRegion(String rawRegion) {
        if (TextUtils.isEmpty(rawRegion)) {
            LogUtil.error("isEuRegion empty !!");
            return false;
        }
        // The helper is looked up by path through ARouter; if navigation returns null, the region
        // is treated as not EU.
        IRegionHelper helper = (IRegionHelper) ARouter.getInstance().build("/region/REGION_HELPER").navigation();
        if(helper != null){
            return helper.isRegionSupported(rawRegion);
        }
        return false;
    }

    private static boolean isCnRegion(String rawRegion) {
        if (TextUtils.isEmpty(rawRegion)) {
            LogUtil.error("isCNRegion empty !!");
            return false;
        }
        return rawRegion.equalsIgnoreCase("cn");
    }
}
