/*
 * Runs as a foreground service that finds the device's position, fetches weather for it, and hands
 * the result or an error to ThirdLocationWeatherManager, then stops itself three seconds later. A
 * position comes from one of three sources: a fix from the map delegate that is under five minutes
 * old, a fresh fix from the map delegate, or the system location presenter whose callbacks this
 * class implements. The presenter is used when the fix has zero coordinates, and a fix without a
 * city is reverse-geocoded first. Location results and the cached copy from shared preferences
 * fill the shared weatherMsg bean, whose coordinates fetchWeather reads, so the bean must be
 * populated before that call. The syncing flag and lastLocateTime prevent overlapping runs, while
 * blocking Geocoder work and AGPS country saving run on a private HandlerThread.
 */
package com.lanmenix.link.location.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.location.ExtLocation;
import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.GPSInfoConfig;
import com.lanmenix.iot.common.mvp.BaseService;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.location.location.LocationPersenter;
import com.lanmenix.link.location.map.IBaseMapDelegate;
import com.lanmenix.link.location.map.IBaseMapDelegateImpl;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.location.utils.GpsCoordinateUtils;
import com.lanmenix.link.location.weather.GetWeatherListener;
import com.lanmenix.link.location.weather.WeatherManager;
import com.heytap.weather.vo.weather5.WeatherCitySummaryVO;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * Implements LocationResultCallBack so that locationPresenter can report the system-location
 * fallback through onAddressResolved, onLocationOnly and onFailure.
 */
public class ThirdLocationWeatherService extends BaseService implements LocationPersenter.LocationResultCallBack {

    /**
     * Created in onCreate; supplies the last known fix and live location updates, and is released
     * in onDestroy.
     */
    private IBaseMapDelegate mapDelegate;
    /**
     * Replaced on every startLocation run; kept so that handleLocation and onDestroy stop the same
     * listener that was registered.
     */
    private IBaseMapDelegate.LocationListener locationListener;
    private LocationPersenter locationPresenter;

    /**
     * Set by startLocation and fetchWeather, cleared by the location and weather callbacks;
     * onStartCommand posts no new run while it is set.
     */
    private boolean syncing;
    /**
     * Boot-relative time of the last startLocation, so wall-clock changes do not affect the
     * 10-second guard; 0 before the first run.
     */
    private Long lastLocateTime = 0L;
    /**
     * Read from the start intent; when true and the cached bean has coordinates, weather for the
     * cached position is fetched before locating.
     */
    private boolean weatherOnly;
    /**
     * Null until loaded from preferences or created by an apply method; fetchWeather dereferences
     * it without a check.
     */
    private LocationWeatherMsgBean weatherMsg;
    private final BackgroundThread backgroundThread = new BackgroundThread("WeatherLocation");
    /**
     * Lets the thread's init callback, which may fire after onDestroy, skip starting location.
     */
    private boolean destroyed = false;


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.saveVerbose("init 是否启用google定位 => " + AppConfig.useGoogleLocation);
        mapDelegate = new IBaseMapDelegateImpl();
        mapDelegate.startForeground(this, null);
        locationPresenter = new LocationPersenter(true);

        // Assigned before start() so it is in place when onLooperPrepared runs; it executes on the
        // background thread, so the first startLocation happens there.
        backgroundThread.initCallback = () -> startLocationIfAlive();
        backgroundThread.start();
    }

    private void startLocationIfAlive() {
        if (destroyed) {
            return;
        }
        startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, in which case weatherOnly keeps its previous
        // value and nothing is posted.
        if (intent != null) {
            weatherOnly = IntentUtils.getBooleanExtra(intent, "extra_get_weather_only", false);
            // The handler is null until the looper is prepared; in that case the init callback
            // starts location itself.
            if (backgroundThread.getHandler() != null && !syncing) {
                backgroundThread.getHandler().post(this::startLocation);
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        LogUtil.debug("onDestroy", LogPath.locationDir);
        // quitSafely lets messages that are already due finish and then ends the looper, so later
        // posts to its handler are not run.
        backgroundThread.quitSafely();
        if (mapDelegate != null) {
            if (locationListener != null) {
                mapDelegate.stopLocation(locationListener);
            }
            mapDelegate.release();
        }
        super.onDestroy();
    }

    private void postGeocode(ExtLocation location) {
        backgroundThread.getHandler().post(() -> geocodeLocation(location));
    }

    /**
     * Runs on the background thread because getFromLocation blocks. Both branches end in
     * fetchWeather; with no address, the raw coordinates are kept and country and locality are set
     * to null.
     */
    private void geocodeLocation(ExtLocation location) {
        Geocoder geocoder = new Geocoder(this);
        List<Address> fromLocations = null;
        try {
            fromLocations = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            // An IOException leaves fromLocations null, which sends control into the no-address
            // branch below.
            e.printStackTrace();
        }
        if (fromLocations == null || fromLocations.isEmpty()) {
            LogUtil.debug("fromLocations is null", LogPath.locationDir);
            applyLocationResult(null, null, new LatLngBean(location.getLatitude(), location.getLongitude()), location);
            fetchWeather();
            return;
        }
        applyAddress(location, fromLocations.get(0));
        fetchWeather();
    }

    public synchronized void startLocation() {
        // The cache is read only once per service instance, on the first run.
        if (weatherMsg == null) {
            String weatherStr = SPUtils.get("WEATHER_INFO_SP_KEY", "");
            if (!TextUtils.isEmpty(weatherStr)) {
                weatherMsg = GsonUtil.fromJson(weatherStr, LocationWeatherMsgBean.class);
                if (weatherMsg != null) {
                    double lat = weatherMsg.getLatitude();
                    double lon = weatherMsg.getLongitude();
                    // 上次缓存有经纬度时 先取上次位置的天气
                    if (weatherOnly && lat != 0 && lon != 0) {
                        fetchWeather();
                    }
                }
            }
        }

        // True while less than 10 s have passed since the last start. For example, a start at
        // 100000 ms and a call at 105000 ms gives 5000 < 10000, so a syncing call returns; at
        // 111000 ms a stalled run is abandoned and restarted.
        boolean isTimeOut = SystemClock.elapsedRealtime() - lastLocateTime < 10 * 1000;
        LogUtil.debug("isSync:" + syncing + ",isTimeOut:" + isTimeOut, LogPath.locationDir);
        if (syncing && isTimeOut) {
            LogUtil.debug("正在定位中", LogPath.locationDir);
            return;
        }

        LogUtil.debug("location 是否启用google定位 => " + AppConfig.useGoogleLocation, LogPath.locationDir);
        // A fresh listener is built on each run.
        locationListener = this::handleLocation;
        syncing = true;
        lastLocateTime = SystemClock.elapsedRealtime();
        LogUtil.debug("startLocation ", LogPath.locationDir);
        ExtLocation lastLocation = mapDelegate.getLastLocation();
        // Math.abs also treats a fix stamped in the future by its distance from now. A fix 4
        // minutes old gives 240000 < 300000, so it is handled synchronously on this thread.
        if (lastLocation != null && Math.abs(System.currentTimeMillis() - lastLocation.getTime()) < 5 * 60 * 1000) {
            LogUtil.debug("天气定位使用5分钟内有效定位", LogPath.locationDir);
            // The listener is invoked directly, so handleLocation's stopLocation call targets a
            // listener that was never registered with the delegate.
            locationListener.onLocationChanged(lastLocation);
        } else {
            // 走正常定位
            mapDelegate.startLocation(this, locationListener);
        }
    }

    private void handleLocation(ExtLocation location) {
        LogUtil.debug("location result ", LogPath.locationDir);
        // Stopping first makes the run handle one fix only; later updates do not re-enter.
        mapDelegate.stopLocation(locationListener);

        // Both coordinates being exactly zero counts as "no fix", handing off to the presenter,
        // whose callbacks clear syncing.
        boolean noLatLon = location.getLatitude() == 0 && location.getLongitude() == 0;
        if (noLatLon) {
            // 没有经纬度时走系统定位
            locationPresenter.requestLocation(this, this);
            return;
        }

        boolean noCity = TextUtils.isEmpty(location.getCity());
        if (noCity) {
            postGeocode(location);
            return;
        }

        // Cleared here, but fetchWeather sets it again until the weather callback returns.
        syncing = false;
        applyLocation(location);
        fetchWeather();
    }

    /**
     * Precondition: weatherMsg is non-null and holds the coordinates to query.
     */
    public void fetchWeather() {
        syncing = true;
        String latitudeStr = weatherMsg.getLatitude() + "";
        String longitudeStr = weatherMsg.getLongitude() + "";
        LogUtil.debug("start fetching weather ", LogPath.locationDir);
        // Longitude is passed before latitude, as decimal strings built from the doubles.
        WeatherManager.fetchWeather(longitudeStr, latitudeStr, new GetWeatherListener() {
            @Override
            public void onWeatherLoaded(WeatherCitySummaryVO weatherCitySummaryVO) {
                syncing = false;
                if (weatherCitySummaryVO == null) {
                    LogUtil.debug("getWeather fail weatherCitySummaryVO is null", LogPath.locationDir);
                    deliverError("getWeather fail weatherCitySummaryVO is null");
                    return;
                }
                // With pickLocality's order, the city name wins over the tertiary name, which wins
                // over the secondary name.
                String locality = pickLocality(weatherCitySummaryVO.getCityVO().getSecondaryName(), weatherCitySummaryVO.getCityVO().getTertiaryName(), weatherCitySummaryVO.getCityVO().getCityName());
                // An empty result keeps the country and locality derived from the location.
                if (!TextUtils.isEmpty(locality)) {
                    weatherMsg.setCountry(weatherCitySummaryVO.getCityVO().getCountryName());
                    weatherMsg.setLocality(locality);
                }
                LogUtil.debug("onGetWeatherSucc weatherCitySummaryVO=" + weatherCitySummaryVO, LogPath.locationDir);
                // Runs before setTime and the save, so the stored JSON includes the forecast that
                // startLocation reads on the next run.
                buildWeatherDomain(weatherCitySummaryVO);
                weatherMsg.setTime(System.currentTimeMillis());
                SPUtils.put("WEATHER_INFO_SP_KEY", GsonUtil.toJson(weatherMsg));
                deliverWeather(weatherMsg);
            }

            @Override
            public void onWeatherError(Throwable throwable) {
                LogUtil.debug("onGetWeatherError = " + (throwable == null ? "throwable is null" : throwable.getMessage()), LogPath.locationDir);
                syncing = false;
                // A timeout is recognised only by a cause message containing "timed out"; a null
                // throwable or cause reports the generic failure.
                if (throwable != null && throwable.getCause() != null && !TextUtils.isEmpty(throwable.getCause().getMessage()) && throwable.getCause().getMessage().contains("timed out")) {
                    LogUtil.debug("getWeather timeout", LogPath.locationDir);
                    deliverError("getWeather timeout");
                } else {
                    LogUtil.debug("getWeather fail", LogPath.locationDir);
                    deliverError("getWeather fail");
                }
            }
        });
    }


    private void applyLocation(ExtLocation defaultLocation) {
        if (weatherMsg == null) {
            weatherMsg = new LocationWeatherMsgBean();
        }
        String country = defaultLocation.getCountry();
        // Posted to the background thread because saveAgpsConfig may call the blocking Geocoder;
        // it receives the unconverted fix.
        backgroundThread.getHandler().post(() -> saveAgpsExtLocation(defaultLocation));
        LogUtil.debug("agps 国家码" + country, LogPath.agpsDir);
        weatherMsg.setSuccess(true);
        // Index 0 is used as latitude and index 1 as longitude; only the weather bean gets the
        // converted values.
        double[] convert = GpsCoordinateUtils.convert(defaultLocation.getLatitude(), defaultLocation.getLongitude());
        weatherMsg.setLatitude(convert[0]);
        weatherMsg.setLongitude(convert[1]);
        weatherMsg.setCountry(country);
        weatherMsg.setLocality(pickLocality(defaultLocation.getProvince(), defaultLocation.getCity(), defaultLocation.getDistrict()));
    }

    private void saveAgpsExtLocation(ExtLocation ext) {
        saveAgpsConfig(ext, null);
    }

    /**
     * Returns the most specific non-empty name; if all three are empty, province is returned as
     * is, which can be empty or null.
     */
    private String pickLocality(String province, String city, String district) {
        if (!TextUtils.isEmpty(district)) {
            return district;
        } else if (!TextUtils.isEmpty(city)) {
            return city;
        } else {
            return province;
        }
    }

    /**
     * Stores the fix and a China flag (1 or 0) as JSON under AGPS_COUNTRY_KEY; must run off the
     * main thread when address is null.
     */
    private void saveAgpsConfig(Location location, Address address) {
        GPSInfoConfig config = new GPSInfoConfig();
        config.setLatitude(location.getLatitude());
        config.setLongitude(location.getLongitude());
        config.setPosition(location.getAccuracy());
        config.setAltitude(location.getAltitude());
        int flag;
        // The flag is decided in order: the given address, then a geocoded address, then
        // MapHelper.isInChina when geocoding returns nothing or throws.
        if (address != null) {
            flag = isChinaCountry(address.getCountryCode()) ? 1 : 0;
        } else {
            Geocoder geocoder = new Geocoder(this);
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses == null || addresses.isEmpty()) {
                    flag = MapHelper.isInChina(location) ? 1 : 0;
                } else {
                    flag = isChinaCountry(addresses.get(0).getCountryCode()) ? 1 : 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.debug("locationJson=" + e.getMessage(), LogPath.sportDir);
                flag = MapHelper.isInChina(location) ? 1 : 0;
            }
        }
        config.setFlag(flag);
        final String locationJson = GsonUtil.toJson(config);
        LogUtil.debug("locationJson=" + locationJson, LogPath.sportDir);
        SPUtils.put(this, "AGPS_COUNTRY_KEY", locationJson);
    }

    /**
     * Matching is by substring or by exact code. For example, "CN" is true via equalsIgnoreCase,
     * "CHN" is false, and null or empty is false.
     */
    private boolean isChinaCountry(String countryCode) {
        if (StringUtil.isEmpty(countryCode)) {
            return false;
        }
        return countryCode.contains("中国") || countryCode.toLowerCase().contains("china") || countryCode.toLowerCase().contains("chinese") || "cn".equalsIgnoreCase(countryCode);
    }

    /**
     * Country and locality are overwritten even when null; the coordinates are replaced only when
     * latLngBean is non-null, otherwise the earlier or cached ones stay.
     */
    private void applyLocationResult(String country, String locality, LatLngBean latLngBean, Location location) {
        if (weatherMsg == null) {
            weatherMsg = new LocationWeatherMsgBean();
        }
        weatherMsg.setSuccess(true);
        if (latLngBean != null) {
            weatherMsg.setLatitude(latLngBean.getLatitude());
            weatherMsg.setLongitude(latLngBean.getLongitude());
        }
        weatherMsg.setCountry(country);
        weatherMsg.setLocality(locality);
        backgroundThread.getHandler().post(() -> saveAgpsLocation(location));
    }

    private void saveAgpsLocation(Location location) {
        saveAgpsConfig(location, null);
    }

    /**
     * Locality falls back from locality to sub-admin area to admin area. Unlike applyLocation, the
     * coordinates are stored without GpsCoordinateUtils.convert.
     */
    private void applyAddress(Location location, Address address) {
        if (weatherMsg == null) {
            weatherMsg = new LocationWeatherMsgBean();
        }
        String countryCode = address.getCountryCode();
        backgroundThread.getHandler().post(() -> saveAgpsWithAddress(location, address));
        LogUtil.debug("agps 国家码" + countryCode, LogPath.agpsDir);
        String localityName = address.getLocality();
        if (TextUtils.isEmpty(localityName)) {
            localityName = address.getSubAdminArea();
        }
        if (TextUtils.isEmpty(localityName)) {
            localityName = address.getAdminArea();
        }
        weatherMsg.setSuccess(true);
        weatherMsg.setLatitude(location.getLatitude());
        weatherMsg.setLongitude(location.getLongitude());
        weatherMsg.setCountry(address.getCountryName());
        weatherMsg.setLocality(localityName);
        weatherMsg.setCountryCode(address.getCountryCode());
    }

    private void saveAgpsWithAddress(Location location, Address address) {
        saveAgpsConfig(location, address);
    }


    /**
     * Fills six-slot forecast arrays and serialises a WeatherDomain into weatherMsg. The daily
     * list needs at least six entries, or seven when its first entry is not today.
     */
    private void buildWeatherDomain(WeatherCitySummaryVO weatherCitySummaryVO) {

        int[] weatherCodes = new int[6];
        int[] maxTemps = new int[6];
        int[] minTemps = new int[6];
        int[] weatherCodeNights = new int[6];
        long[] sunriseTimes = new long[6];
        long[] sunsetTimes = new long[6];
        boolean[] isTodays = new boolean[6];

        // Checks whether the first daily entry is today's; if not, every slot reads one entry
        // later.
        boolean offsetDay = DateUtils.isToday(
                weatherCitySummaryVO.getWeatherSummaryVO().getDfw().getData().get(0).getTime());
        // Stays -100 when the summary has no air-quality block.
        int airQuality = -100;
        long sunriseTime = 0;
        long sunsetTime = 0;
        // For example, when offsetDay is true, i runs 1..6 and reads entries 0..5; when it is
        // false, it reads entries 1..6, so slot 0 always describes today.
        for (int i = 1; i <= 6; i++) {
            // 如果第一天数据已经过期 那么从明天开始取数据
            int dfwIndex = i;
            if (offsetDay) {
                dfwIndex--;
            }
            // Slot 0 takes its day code from the current observation rather than the daily
            // forecast, and is the only slot marked as today.
            if (i == 1) {
                weatherCodes[i - 1] = weatherCitySummaryVO.getWeatherSummaryVO().getObw().getWeatherCode();
                isTodays[i - 1] = true;
                if (weatherCitySummaryVO.getWeatherSummaryVO().getAq() != null) {
                    airQuality = weatherCitySummaryVO.getWeatherSummaryVO().getAq().getIndex();
                }
                sunriseTime = weatherCitySummaryVO.getWeatherSummaryVO().getDfw().getData().get(dfwIndex).getSunriseTime();
                sunsetTime = weatherCitySummaryVO.getWeatherSummaryVO().getDfw().getData().get(dfwIndex).getSunsetTime();
            } else {
                weatherCodes[i - 1] = weatherCitySummaryVO.getWeatherSummaryVO().getDfw().getData().get(dfwIndex).getDayCode();
            }
            weatherCodeNights[i - 1] = weatherCitySummaryVO.getWeatherSummaryVO().getDfw().getData().get(dfwIndex).getNightCode();
            sunriseTimes[i - 1] = weatherCitySummaryVO.getWeatherSummaryVO().getDfw().getData().get(dfwIndex).getSunriseTime();
            sunsetTimes[i - 1] = weatherCitySummaryVO.getWeatherSummaryVO().getDfw().getData().get(dfwIndex).getSunsetTime();
            maxTemps[i - 1] = weatherCitySummaryVO.getWeatherSummaryVO().getDfw().getData().get(dfwIndex).getTempMax();
            minTemps[i - 1] = weatherCitySummaryVO.getWeatherSummaryVO().getDfw().getData().get(dfwIndex).getTempMin();
        }

        // The cast drops the fractional part, e.g. 23.7 becomes 23.
        int temp = (int) weatherCitySummaryVO.getWeatherSummaryVO().getObw().getTemp();
        int humidity = weatherCitySummaryVO.getWeatherSummaryVO().getObw().getHumidity();
        int uv_index = weatherCitySummaryVO.getWeatherSummaryVO().getObw().getUvIndex();
        int windSpeed = weatherCitySummaryVO.getWeatherSummaryVO().getObw().getWindSpeed();


        WeatherDomain weatherDomain = new WeatherDomain();

        weatherDomain.setApiIndex(airQuality);
        weatherDomain.setWeatherType(weatherCodes);
        weatherDomain.setMaxTemps(maxTemps);
        weatherDomain.setMinTemps(minTemps);
        weatherDomain.setTemp(temp);
        weatherDomain.setHumidity(humidity);
        weatherDomain.setUvIndex(uv_index);
        weatherDomain.setIsToday(isTodays);
        weatherDomain.setWindSpeed(windSpeed);
        weatherDomain.setSunriseTime(sunriseTime);
        weatherDomain.setSunsetTime(sunsetTime);
        weatherDomain.setWeatherTypeNights(weatherCodeNights);
        weatherDomain.setSunriseTimes(sunriseTimes);
        weatherDomain.setSunsetTimes(sunsetTimes);
        // Uses weatherMsg's locality after fetchWeather may have replaced it with the provider's
        // city name.
        weatherDomain.setCity(weatherMsg.getLocality());
        LogUtil.debug(weatherDomain.toString(), LogPath.locationDir);

        String weatherDomainStr = GsonUtil.toJson(weatherDomain);
        weatherMsg.setWeatherDomainStr(weatherDomainStr);

    }

    /**
     * Notifies the manager and schedules the stop; both delivery methods share the instance lock.
     */
    private synchronized void deliverWeather(LocationWeatherMsgBean weatherMsgBean) {
        ThirdLocationWeatherManager.notifySuccess(weatherMsgBean);
        stopSelfDelayed();
    }

    private synchronized void deliverError(String message) {
        ThirdLocationWeatherManager.notifyFail(message);
        stopSelfDelayed();
    }

    /**
     * stopSelf without a start id ends the service even if another start arrived during the
     * 3-second delay, and each delivery schedules its own stop.
     */
    private void stopSelfDelayed() {
        ThreadUtil.runOnMainThreadDelayed(this::stopSelf, 3 * 1000);
    }

    @Override
    public void onAddressResolved(String country, String locality, LatLngBean latLngBean, Location location) {
        syncing = false;
        LogUtil.debug("android_locationSuccess" + country, LogPath.locationDir);
        applyLocationResult(country, locality, latLngBean, location);
        // The weather request runs whether or not a locality is known; its result is delivered
        // when it completes.
        fetchWeather();
    }

    @Override
    public void onLocationOnly(LatLngBean latLngBean, Location location) {
        syncing = false;
        LogUtil.debug("android_locationSuccess no city", LogPath.locationDir);
        applyLocationResult(null, null, latLngBean, location);
        fetchWeather();
    }

    @Override
    public void onFailure() {
        syncing = false;
        LogUtil.debug("android_locationFail", LogPath.locationDir);
        deliverError("system location failed ");
    }


    /**
     * A HandlerThread that exposes its Handler once the looper exists and reports that moment
     * through initCallback.
     */
    private static class BackgroundThread extends HandlerThread {

        private Handler handler;
        private OnHandlerInitCallback initCallback;

        public BackgroundThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Inside onLooperPrepared, myLooper is this thread's own looper, so posts to the
            // handler run on this thread.
            handler = new Handler(Objects.requireNonNull(Looper.myLooper()));
            if (initCallback != null) {
                initCallback.onHandlerInit();
            }
        }

        /**
         * Returns null until onLooperPrepared has run, which callers in onStartCommand check for.
         */
        public Handler getHandler() {
            return handler;
        }

        interface OnHandlerInitCallback {
            void onHandlerInit();
        }
    }
}
