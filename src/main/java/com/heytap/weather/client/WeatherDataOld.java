/*
 * Retrieves location, weather and city-search data from remote hosts through
 * BusinessHttpRequest.getSdkData, passing each call's connect and read timeouts along. Location
 * and weather payloads arrive as gzip files that GZipUtil inflates to UTF-8 text, while search
 * results are read as plain text; fastjson then parses them into PO/VO classes. Each public method
 * copies the parsed fields into client-facing VO objects and serializes the result back to a JSON
 * string. locationFromServer5 hands its parsed file to computeLatLonCity, which picks one city
 * from the file using the last decimal digits of the coordinates.
 */
package com.heytap.weather.client;

import com.alibaba.fastjson.JSONObject;
import com.heytap.weather.utils.BusinessHttpRequest;
import com.heytap.weather.utils.GZipUtil;
import com.heytap.weather.utils.WeatherPhenomenon;
import com.heytap.weather.vo.weather5.AirQualityPO;
import com.heytap.weather.vo.weather5.AirqualityVO;
import com.heytap.weather.vo.weather5.CityInfo;
import com.heytap.weather.vo.weather5.CityInfoVO;
import com.heytap.weather.vo.weather5.CityVO;
import com.heytap.weather.vo.weather5.DailyForecastVO;
import com.heytap.weather.vo.weather5.ForecastDailyPO;
import com.heytap.weather.vo.weather5.ForecastDailySummaryVO;
import com.heytap.weather.vo.weather5.ForecastHourlyPO;
import com.heytap.weather.vo.weather5.ForecastsHourlySummaryVO;
import com.heytap.weather.vo.weather5.HourlyForecastVO;
import com.heytap.weather.vo.weather5.IDPosition;
import com.heytap.weather.vo.weather5.LocationJsonEntity;
import com.heytap.weather.vo.weather5.ObservePO;
import com.heytap.weather.vo.weather5.ObserveVO;
import com.heytap.weather.vo.weather5.WeatherSummary6;
import com.heytap.weather.vo.weather5.WeatherSummaryVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * 老的天气接口
 */
public class WeatherDataOld {

    /**
     * Charset passed to GZipUtil when turning inflated bytes into text.
     */
    private final static String GZIP_ENCODE_UTF_8 = "UTF-8";
    private final String I5_WEATHER_LOCATION_HOST = "https://location.weather-api.example";
    private final String I5_WEATHER_SEARCH_HOST = "https://search.weather-api.example";
    private final String I5_WEATHER_WEATHERDATA_HOST = "https://data.weather-api.example";

    private BusinessHttpRequest businessHttpRequest = BusinessHttpRequest.getInstance();

    /**
     * 获取城市数据文件（压缩包）
     *
     * @param params 参数
     */
    public Object locationFromServer5(Map<String, String> params, long connectTimeout, long readTimeout) throws Exception {
        String longitude = params.get("longitude");
        String latitude = params.get("latitude");
        String language = params.get("language");
        // Coordinates are truncated toward zero to two decimals to name the file: longitude
        // "116.397" becomes 116.39 and then "11639", latitude "39.908" becomes "3990"; a negative
        // value keeps its sign, so "-33.869" gives "-3386".
        BigDecimal longitudeDecimal = new BigDecimal(longitude).setScale(2, BigDecimal.ROUND_DOWN);
        BigDecimal latitudeDecimal = new BigDecimal(latitude).setScale(2, BigDecimal.ROUND_DOWN);
        String locationKey = longitudeDecimal.toString().replace(".", "");
        String latiKey = latitudeDecimal.toString().replace(".", "");
        // The language part of the file name is lower-cased, so "EN" and "en" request the same
        // file, e.g. 3990_11639_en.json.gz.
        language = language.toLowerCase();

        ResponseBody responseBody = businessHttpRequest.getSdkData(I5_WEATHER_LOCATION_HOST,
                "/xlocations/v1/" + latiKey + "_" + locationKey + "_" + language + ".json.gz", connectTimeout, readTimeout);
        // The whole body is read into memory and inflated; a null result skips parsing and the
        // method returns null.
        String ret = GZipUtil.ungzipToString(responseBody.bytes(), GZIP_ENCODE_UTF_8);
        if (ret != null) {
            LocationJsonEntity bean = JSONObject.parseObject(ret, LocationJsonEntity.class);
            if (bean != null) {
                // City selection uses the original, untruncated coordinates, so points sharing one
                // file can still map to different cities.
                double d_lat = Double.valueOf(latitude);
                double d_lon = Double.valueOf(longitude);
                CityInfo cityInfo = computeLatLonCity(d_lat, d_lon, 3, bean);
                // When no city matches, ret keeps the raw inflated JSON and that text is returned
                // instead of a CityVO.
                if (cityInfo != null) {
                CityVO cityVO = new CityVO();
                cityVO.setCityName(cityInfo.getLn());
                cityVO.setCountryEnName(cityInfo.getCy_en());
                cityVO.setEnName(cityInfo.getEn());
                cityVO.setLocationKey(cityInfo.getLk());
                cityVO.setParentLocationKey(cityInfo.getPlk());
                cityVO.setSecondaryEnName(cityInfo.getAdmin_en());
                cityVO.setTimezone(cityInfo.getTz_en());

                ret = JSONObject.toJSONString(cityVO);
                }
            }
        }
        responseBody.close();
        return ret;
    }

    /**
     * 获取天气数据
     *
     * @param params 参数
     */
    public Object getWeatherDataFromServer5(Map<String, String> params, long connectTimeout, long readTimeout) throws Exception {
        String locationKey = params.get("locationKey");
        // The current UTC time as yyyyMMddHHmm loses its last minute digit, giving an 11-character
        // prefix that stays the same for a ten-minute window: minutes 30 to 39 of one hour all
        // share the prefix ending in 3. The prefix names both the directory and the file for each
        // of the four requests.
        String dateStr = new DateTime(DateTimeZone.UTC).toString("yyyyMMddHHmm");
        String comparison = dateStr.substring(0, dateStr.length() - 1);

        ResponseBody observeBody = businessHttpRequest.getSdkData(I5_WEATHER_WEATHERDATA_HOST,
                "/currentconditions/" + comparison + "/" + comparison + "_" + locationKey + ".json.gz", connectTimeout, readTimeout);
        // A part whose parse result is null is left unset in the summary below, while the other
        // parts are still filled.
        ObservePO observePO = JSONObject.parseObject(GZipUtil.ungzipToString(observeBody.bytes(), GZIP_ENCODE_UTF_8), ObservePO.class);
        ResponseBody dailyBody = businessHttpRequest.getSdkData(I5_WEATHER_WEATHERDATA_HOST,
                "/forecast6d/" + comparison + "/" + comparison + "_" + locationKey + ".json.gz", connectTimeout, readTimeout);
        ForecastDailySummaryVO forecastDailyVO = JSONObject
                .parseObject(GZipUtil.ungzipToString(dailyBody.bytes(), GZIP_ENCODE_UTF_8), ForecastDailySummaryVO.class);
        ResponseBody hourlyBody = businessHttpRequest.getSdkData(I5_WEATHER_WEATHERDATA_HOST,
                "/forecast24h/" + comparison + "/" + comparison + "_" + locationKey + ".json.gz", connectTimeout, readTimeout);
        ForecastsHourlySummaryVO forecastHourlyVO = JSONObject
                .parseObject(GZipUtil.ungzipToString(hourlyBody.bytes(), GZIP_ENCODE_UTF_8), ForecastsHourlySummaryVO.class);
        ResponseBody airQualityBody = businessHttpRequest.getSdkData(I5_WEATHER_WEATHERDATA_HOST,
                "/airquality/" + comparison + "/" + comparison + "_" + locationKey + ".json.gz", connectTimeout, readTimeout);
        AirQualityPO airQualityPO = JSONObject
                .parseObject(GZipUtil.ungzipToString(airQualityBody.bytes(), GZIP_ENCODE_UTF_8), AirQualityPO.class);

        WeatherSummaryVO weatherSummaryVO = new WeatherSummaryVO();
        if (observePO != null) {
            ObserveVO observeVO = new ObserveVO();
            observeVO.setTemp(observePO.getTemp());
            // Weather codes from the payload are converted through WeatherPhenomenon and stored as
            // the converted object's value; the same conversion is applied to daily and hourly
            // codes.
            observeVO.setWeatherCode(WeatherPhenomenon.i5CodeToOppo(observePO.getWeather_code()).getValue());
            observeVO.setWindDegree(observePO.getWind_degree());
            observeVO.setWindSpeed(observePO.getWindSpeed());
            observeVO.setWindPower(observePO.getWind_power());
            observeVO.setHumidity((int) observePO.getHumidity());
            observeVO.setUvIndex(observePO.getUv_index());
            observeVO.setBodyTemp(observePO.getBody_temp());
            observeVO.setPressure(observePO.getPressure());
            observeVO.setVisibility(observePO.getVisibility());
            observeVO.setAdLink(observePO.getAd_link());
            weatherSummaryVO.setObw(observeVO);
        }
        if (forecastDailyVO != null) {
            DailyForecastVO daily = new DailyForecastVO();
            List<DailyForecastVO.ForecastData> datas = new ArrayList<DailyForecastVO.ForecastData>();

            List<ForecastDailyPO> forecastDailys = forecastDailyVO.getDaily_forcast();
            // A null or empty daily list still produces a DailyForecastVO, with an empty data list
            // but its expire time and links set.
            if (forecastDailys != null && !forecastDailys.isEmpty()) {
                for (ForecastDailyPO forecastDaily : forecastDailys) {
                    DailyForecastVO.ForecastData data = new DailyForecastVO.ForecastData();
                    // Epoch times arrive in seconds and are multiplied by 1000 to get
                    // milliseconds, so 1500 becomes 1500000; sunrise and sunset get the same
                    // scaling.
                    data.setTime(forecastDaily.getEpoch_time()*1000L);
                    data.setDayCode(WeatherPhenomenon.i5CodeToOppo(forecastDaily.getDay_weathercode()).getValue());
                    data.setNightCode(WeatherPhenomenon.i5CodeToOppo(forecastDaily.getNight_weathercode()).getValue());
                    data.setTempMin(forecastDaily.getTemp_min());
                    data.setTempMax(forecastDaily.getTemp_max());
                    data.setDayWindDegree(forecastDaily.getDayWindDegrees());
                    data.setNightWindDegree(forecastDaily.getNightWindDegrees());
                    data.setDayWindSpeed(forecastDaily.getDayWindSpeed());
                    data.setDayWindPower(forecastDaily.getDayWindPower());
                    data.setNightWindSpeed(forecastDaily.getNightWindSpeed());
                    data.setNightWindPower(forecastDaily.getNightWindPower());
                    data.setSunriseTime(forecastDaily.getSunrise_time()*1000L);
                    data.setSunsetTime(forecastDaily.getSunset_time()*1000L);

                    datas.add(data);
                }
            }
            daily.setData(datas);
            daily.setExpireTime(forecastDailyVO.getExpire_time());
            daily.setDailyAdLink(forecastDailyVO.getDaily_ad_link());
            daily.setSourceAdLink(forecastDailyVO.getSource_ad_link());
            weatherSummaryVO.setDfw(daily);
        }

        if (forecastHourlyVO != null) {
            List<ForecastHourlyPO> forecastHourlyPOs = forecastHourlyVO.getHourly_forcast();
            HourlyForecastVO hourly = new HourlyForecastVO();
            List<HourlyForecastVO.ForecastData> datas = new ArrayList<HourlyForecastVO.ForecastData>();

            if (forecastHourlyPOs != null && !forecastHourlyPOs.isEmpty()) {
                for (ForecastHourlyPO forecastHourly : forecastHourlyPOs) {
                    HourlyForecastVO.ForecastData data = new HourlyForecastVO.ForecastData();
                    data.setHourth(forecastHourly.getHourth());
                    // Hourly times are copied as received, without the seconds-to-milliseconds
                    // scaling used for daily entries.
                    data.setTime(forecastHourly.getEpoch_time());
                    data.setWeatherCode(WeatherPhenomenon.i5CodeToOppo(forecastHourly.getWeather_code()).getValue());
                    data.setTemp(forecastHourly.getTemp());

                    datas.add(data);
                }
            }
            hourly.setData(datas);
            hourly.setExpireTime(forecastHourlyVO.getExpire_time());
            weatherSummaryVO.setHfw(hourly);
        }

        if (airQualityPO != null) {
            AirqualityVO airQuality = new AirqualityVO();
            airQuality.setExpireTime(airQualityPO.getExpire_time());
            airQuality.setForecastTime(airQualityPO.getEpoch_time());
            airQuality.setIndex(airQualityPO.getIndex());
            airQuality.setPm25(airQualityPO.getPm_25());
            airQuality.setPm10(airQualityPO.getPm10());
            airQuality.setO3(airQualityPO.getO3());
            airQuality.setCo(airQualityPO.getCo());
            airQuality.setNo(airQualityPO.getNo());
            airQuality.setNo2(airQualityPO.getNo2());
            airQuality.setSo(airQualityPO.getSo());
            airQuality.setLead(airQualityPO.getLead());
            weatherSummaryVO.setAq(airQuality);
        }

        // The summary is wrapped in a one-element list, so callers receive a JSON array rather
        // than a single object.
        WeatherSummary6 weatherSummary6 = new WeatherSummary6();
        weatherSummary6.setWeatherSummaryVO(weatherSummaryVO);

        List<WeatherSummary6> list = new ArrayList<WeatherSummary6>(1);
        list.add(weatherSummary6);
        String ret = JSONObject.toJSONString(list);
        observeBody.close();
        dailyBody.close();
        hourlyBody.close();
        airQualityBody.close();
        return ret;
    }

    /**
     * 搜索
     *
     * @param params 参数
     */
    public Object searchFromServer5(Map<String, String> params, long connectTimeout, long readTimeout) throws Exception {
        String word = params.get("word");
        String language = params.get("language");
        // The search word and lower-cased language are placed directly into the request path as
        // two path segments.
        language = language.toLowerCase();

        ResponseBody body = businessHttpRequest.getSdkData(I5_WEATHER_SEARCH_HOST,
                "/search/" + word + "/" + language, connectTimeout, readTimeout);
        // Search responses are read as plain text, unlike the gzip files used by the other two
        // methods.
        List<CityInfoVO> cityInfos = JSONObject.parseArray(body.string(), CityInfoVO.class);
        List<CityVO> cityVOs = new ArrayList<CityVO>();

        // A null or empty result list serializes to an empty JSON array "[]".
        if (cityInfos != null && !cityInfos.isEmpty()) {
            for (CityInfoVO cityInfo : cityInfos) {
                CityVO cityVO = new CityVO();
                cityVO.setCityName(cityInfo.getLn());
                cityVO.setCountryEnName(cityInfo.getCt_en());
                cityVO.setCountryName(cityInfo.getCt_ln());
                cityVO.setEnName(cityInfo.getEn());
                cityVO.setLocationKey(cityInfo.getLk());
                cityVO.setRegionEnName(cityInfo.getRg_en());
                cityVO.setRegionName(cityInfo.getRg_ln());
                cityVO.setSecondaryEnName(cityInfo.getAt_en());
                cityVO.setSecondaryName(cityInfo.getAt_ln());
                cityVO.setTimezone(cityInfo.getTz());

                cityVOs.add(cityVO);
            }
        }
        body.close();
        return JSONObject.toJSONString(cityVOs);
    }

    /**
     * Chooses a city from the location file by mapping the coordinates to a two-digit key and
     * looking it up in the file's position table; the third argument sets how many decimal digits
     * are kept before rounding, and the caller passes 3.
     */
    private CityInfo computeLatLonCity(double lat, double lon, int tz, LocationJsonEntity bean) {
        // With 3 digits the precision is 1000, so longitude 116.397 rounds to 116397 and latitude
        // 39.908 to 39908; the key is then 7 * 10 + 8 = 78, a value from 0 to 99.
        double precision = Math.pow(10d, tz);
        long longitude = Math.round(lon * precision);
        long latitude = Math.round(lat * precision);
        // lookup key from the last digit of the rounded longitude and latitude
        int key = (int) (Math.abs(longitude) % 10L) * 10 + (int) (Math.abs(latitude) % 10L);

        // Any missing part of the parsed file yields null, which the caller treats as no match.
        if (bean == null) {
            return null;
        } else if (bean.getCities() == null) {
            return null;
        } else if (bean.getIps() == null) {
            return null;
        } else {
            int cityIdx = 0;
            IDPosition idPos = null;

            // The table is walked in order, keeping the previous entry: the first entry whose st
            // exceeds the key stops the walk and the previous entry's id is taken. With st values
            // 0, 50, 80 and key 78, the entry starting at 50 is chosen; if the first entry already
            // exceeds the key, its own id is used.
            for (IDPosition vo : bean.getIps()) {
                if (idPos == null) {
                    idPos = vo;
                }
                if (vo.getSt() > key) {
                    cityIdx = idPos.getId();
                    break;
                }
                idPos = vo;
            }
            // When no entry exceeds the key, the last entry's id is used.
            if (cityIdx == 0) {
                cityIdx = idPos.getId();
            }

            // Cities are matched by id with a linear scan; the first match wins and no match
            // returns null.
            for (CityInfo cityInfo : bean.getCities()) {
                if (cityInfo.getId() == cityIdx) {
                    return cityInfo;
                }
            }
            return null;
        }
    }
}
