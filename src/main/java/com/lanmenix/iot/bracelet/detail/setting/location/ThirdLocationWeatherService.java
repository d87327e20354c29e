/*
 * Finds the device's position once per start request and, depending on the requested type, either
 * reports it alone or uses it to fetch a weather forecast. It reports the outcome as a
 * RemoteMessage with code 213. A start goes through startLocation, which uses either the Google
 * fused provider or the AMap client, as chosen by AppConfig.useGoogleLocation at creation. When
 * the primary source fails, times out or returns no usable address, the service falls back to
 * LocationPresenter, which answers through the OnLocationListener methods. Every path fills the
 * shared weatherMsg through one of the apply methods, then calls fetchWeather or postResult. Every
 * result or error stops the service.
 */
package com.lanmenix.iot.bracelet.detail.setting.location;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.heytap.weather.vo.weather5.WeatherCitySummaryVO;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatLngBean;
import com.lanmenix.iot.bracelet.detail.callback.WeatherCallback;
import com.lanmenix.iot.bracelet.detail.presenter.LocationPresenter;
import com.lanmenix.iot.bracelet.detail.sport.map.GeoDistance;
import com.lanmenix.iot.bracelet.detail.weather.WeatherApi;
import com.lanmenix.iot.bracelet.util.CoordinateConverter;
import com.lanmenix.iot.bracelet.util.PermissionUtil;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.GPSInfoConfig;
import com.lanmenix.iot.common.mvp.BaseService;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.LocationUtil;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.utils.StringUtil;

import java.io.IOException;
import java.util.List;

/**
 * 获取用户位置信息和天气信息服务
 */
public class ThirdLocationWeatherService extends BaseService
        implements LocationPresenter.OnLocationListener {

    /**
     * Background looper for Google location callbacks, reverse geocoding and the fallback timeout;
     * posting all of these to one thread keeps the geocodeHandled check-and-set serialized.
     */
    HandlerThread locationThread = new HandlerThread("WeatherLocation");
    /**
     * Handler on locationThread; valid only after onCreate has started the thread.
     */
    Handler thread;
    private AMapLocationClient aMapClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedClient;
    private GoogleApiClient googleClient;
    private AMapLocationClientOption aMapOption;
    /**
     * Result being built, written from the location, geocoding and weather callbacks, so it is
     * volatile; created lazily by whichever apply or error method runs first.
     */
    private volatile LocationWeatherMsgBean weatherMsg;
    /**
     * When true, location updates stop after the first fix; when false they keep arriving at
     * intervalMs until a geocode or result ends the service.
     */
    private boolean justOnce = true;
    //1 获取天气地址， 2：仅仅获取地址
    private int locateType = 1;
    /**
     * Update interval in milliseconds, read when the clients are configured; onCreate runs before
     * onStartCommand, so both inits see the 5000 default, and the extra's value is re-applied on
     * each request.
     */
    private long intervalMs = 5000L;
    /**
     * Wall-clock time of the last accepted startLocation, used only together with locating for the
     * 5-second guard.
     */
    private Long lastLocateTime;
    /**
     * True while a location or weather request is in flight; cleared by each callback that ends
     * that stage.
     */
    private boolean locating;
    private LocationPresenter presenter;
    /**
     * Timeout runnable of the most recent Google request, kept so the shared location callback can
     * cancel the current one.
     */
    private Runnable googleTimeout;
    /**
     * Reset per Google request so only the first fix from either getLastLocation or the update
     * stream gets geocoded.
     */
    private volatile boolean geocodeHandled;

    /**
     * Starts the worker thread before building its Handler, because getLooper needs a started
     * thread, then prepares exactly one provider and the system-location fallback presenter.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        locationThread.start();
        thread = new Handler(locationThread.getLooper());
        Logger.log("init 是否启用google定位 => " + AppConfig.useGoogleLocation);
        if (AppConfig.useGoogleLocation) {
            initGoogleClient();
        } else {
            initAMapClient();
        }
        presenter = new LocationPresenter(true);
    }


    /**
     * Each start replaces the mode, type and interval with the intent's extras, defaulting to a
     * single weather lookup every 5000 ms. A sticky restart with a null intent starts no location.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            justOnce = intent.getBooleanExtra("extra_just_once", true);
            locateType = intent.getIntExtra("extra_type", 1);
            intervalMs = intent.getLongExtra("extra_interval", 5000L);
            startLocation();
        }
        return START_STICKY;
    }

    /**
     * Detaches every provider that may be active. quitSafely drops messages still scheduled for
     * later, such as a pending 25-second timeout, so no fallback fires after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy", LogTag.WEATHER_LOCATION);
        if (locationCallback != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
        if (googleClient != null && (googleClient.isConnected() || googleClient.isConnecting())) {
            googleClient.disconnect();
        }
        if (aMapClient != null) {
            aMapClient.stopLocation();
            aMapClient.onDestroy();
        }
        locationThread.quitSafely();

    }

    /**
     * 初始化高德地图
     */
    private void initAMapClient() {
        // The option is only prepared here; startLocation adds the language and interval and hands
        // it to the client.
        aMapClient = new AMapLocationClient(AppContext.getContext());
        aMapOption = new AMapLocationClientOption();
        aMapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        aMapOption.setInterval(intervalMs);
        aMapClient.setLocationListener(this::onAMapLocation);
    }

    /**
     * Handles each AMap fix; a position of exactly 0,0 is treated as no fix and handed to the
     * system-location fallback, leaving locating set.
     */
    private void onAMapLocation(AMapLocation location) {
        if (justOnce) {
            aMapClient.stopLocation();
        }
        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
            presenter.requestLocation(this, this);
            return;
        }
        locating = false;
        applyAMapLocation(location);
        if (locateType == 1) {
            fetchWeather();
        } else {
            postResult(weatherMsg);
        }
    }


    /**
     * Low-power requests at intervalMs, with results batched for up to 20 s; the 25 s timeout in
     * requestGoogleUpdates is longer than this wait.
     */
    private void initGoogleClient() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(intervalMs);
        locationRequest.setFastestInterval(intervalMs);
        locationRequest.setMaxWaitTime(20000);

        googleClient = new GoogleApiClient.Builder(AppContext.getContext())
                .addOnConnectionFailedListener(this::onGoogleConnectionFailed)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    // Gets the fused client only after the API client connects; connectGoogle
                    // relies on fusedClient staying null until then.
                    @Override
                    public void onConnected(Bundle bundle) {
                        fusedClient = LocationServices
                                .getFusedLocationProviderClient(AppContext.getContext());
                        requestGoogleUpdates();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        presenter.requestLocation(ThirdLocationWeatherService.this,
                                ThirdLocationWeatherService.this);
                    }
                })
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * A failed connection, including missing Play services, goes straight to the system-location
     * fallback.
     */
    private void onGoogleConnectionFailed(ConnectionResult connectionResult) {
        locating = false;
        if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING) {
            Logger.e("google play is missing", LogTag.WEATHER_LOCATION);
        }
        presenter.requestLocation(this, this);
    }

    /**
     * The first request connects, and onConnected continues the flow. Later requests reuse the
     * fused client directly, even after reverseGeocode has disconnected googleClient.
     */
    private void connectGoogle() {
        if (fusedClient == null) {
            Logger.log("connect GoogleApiClient");
            googleClient.connect();
        } else {
            requestGoogleUpdates();
        }
    }

    /**
     * Starts the update stream and a getLastLocation query together, both on locationThread, plus
     * a 25 s timeout that falls back to system location. Whichever source yields a fix first is
     * geocoded.
     */
    private void requestGoogleUpdates() {
        Logger.log("requestLocationUpdates");
        if (fusedClient == null) {
            locating = false;
            return;
        }
        // Every request builds an identical timeout, so the callback below can safely keep running
        // the first one it captured.
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.log("time out run");
                presenter.requestLocation(ThirdLocationWeatherService.this, ThirdLocationWeatherService.this);
            }
        };

        // The callback is built once and reused, so removeLocationUpdates in onDestroy and
        // reverseGeocode removes the same instance that was registered.
        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    Logger.log(locationResult);
                    // Cancels the latest timeout through the field, because the captured
                    // timeoutRunnable may belong to an earlier request.
                    thread.removeCallbacks(googleTimeout);
                    // google地图定位相关
                    try {
                        locating = false;
                        if (locationResult == null
                                || locationResult.getLastLocation() == null) {
                            Logger.d("google requestLocationUpdates locationResult is: null",
                                    LogTag.WEATHER_LOCATION);
                            // An empty result skips waiting and goes to the fallback immediately;
                            // the timeout was already removed above, so the fallback runs only
                            // once.
                            timeoutRunnable.run();
                            return;
                        }
                        if (justOnce) {
                            fusedClient.removeLocationUpdates(this);
                        }
                        Location location = locationResult.getLastLocation();
                        Logger.d("onLocationResult : " + location, LogTag.WEATHER_LOCATION);
                        reverseGeocode(location);
                    } catch (Exception e) {
                        Logger.d("onLocationResult error : " + e.getMessage(),
                                LogTag.WEATHER_LOCATION);
                        timeoutRunnable.run();
                    }
                }

                @Override
                public void onLocationAvailability(LocationAvailability availability) {
                    super.onLocationAvailability(availability);
                    Logger.log(availability);
                }
            };
        }
        // Reset before the requests so a fix from this round is not ignored because of the
        // previous round's flag.
        googleTimeout = timeoutRunnable;
        geocodeHandled = false;
        locationRequest.setInterval(intervalMs);
        locationRequest.setFastestInterval(intervalMs);
        fusedClient
                .requestLocationUpdates(locationRequest, locationCallback, locationThread.getLooper());
        // Example: with no fix and no last-location outcome within 25000 ms, this runnable asks
        // LocationPresenter for a position.
        thread.postDelayed(timeoutRunnable, 25000L);
        fusedClient.getLastLocation()
                .addOnSuccessListener(location -> onLastLocation(timeoutRunnable, location))
                .addOnFailureListener(e -> onLastLocationError(timeoutRunnable, e));
    }

    /**
     * A null last location is turned into an exception so it shares the error path: the timeout is
     * cancelled and the fallback starts at once instead of waiting for the update stream.
     */
    private void onLastLocation(Runnable timeoutRunnable, Location location) {
        try {
            if (location == null) {
                throw new NullPointerException("location is null");
            }
            Logger.d("get last location : " + location, LogTag.WEATHER_LOCATION);
            reverseGeocode(location);
        } catch (Exception e) {
            Logger.d("getLastLocation error : " + e.getMessage(),
                    LogTag.WEATHER_LOCATION);
            thread.removeCallbacks(timeoutRunnable);
            timeoutRunnable.run();
        }
    }

    private void onLastLocationError(Runnable timeoutRunnable, Exception e) {
        Logger.d(e.getMessage(), LogTag.WEATHER_LOCATION);
        thread.removeCallbacks(timeoutRunnable);
        timeoutRunnable.run();
    }


    /**
     * Geocodes on locationThread because Geocoder.getFromLocation blocks. Since every call runs on
     * that single thread, the flag lets only the first fix of a request through.
     */
    private void reverseGeocode(Location location) {
        thread.post(new Runnable() {
            @Override
            public void run() {
                if (geocodeHandled) {
                    return;
                }
                geocodeHandled = true;
                List<Address> fromLocations = null;
                Geocoder geocoder = new Geocoder(ThirdLocationWeatherService.this);
                try {
                    // Asks for at most one address; an IOException leaves the list null and so
                    // takes the empty-address branch.
                    fromLocations = geocoder
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fromLocations != null && !fromLocations.isEmpty()) {
                    Address fromLocation = fromLocations.get(0);
                    // Once an address is found, further Google updates and the API client are no
                    // longer needed.
                    if (locationCallback != null) {
                        fusedClient.removeLocationUpdates(locationCallback);
                        googleClient.disconnect();
                    }
                    applyGeocodedLocation(location, fromLocation);
                    //统一逻辑，天气和定位服务一起处理
                    if (locateType == 1) {
                        fetchWeather();
                    } else {
                        postResult(weatherMsg);
                    }
                } else {
                    Logger.e("fromLocations is null", LogTag.WEATHER_LOCATION);
                    //google 地图获取地址为空，直接采用系统定位信息
                    if (locateType == 1) {
                        if (locationCallback != null) {
                            fusedClient.removeLocationUpdates(locationCallback);
                            googleClient.disconnect();
                        }
                        applyFallbackLocation(null, null,
                                new LatLngBean(location.getLatitude(), location.getLongitude()),
                                location);
                        fetchWeather();
                    } else {
                        presenter
                                .requestLocation(ThirdLocationWeatherService.this, ThirdLocationWeatherService.this);
                    }
                }
            }
        });
    }

    /**
     * 获取天气
     */
    public void startLocation() {
        // Without location permission the caller gets an error result at once and the service
        // stops.
        if (!LocationUtil.hasPermissions(PermissionUtil.getLocationPermissions())) {
            postError("startLocation needed LocationPermission ");
            return;
        }
        // Example: started at t=0 and still locating, a start at t=3000 is ignored, while one at
        // t=6000 begins a new attempt. The && keeps lastLocateTime from being read while nothing
        // is in flight.
        if (locating && (System.currentTimeMillis() - lastLocateTime < 5000L)) {
            Logger.e("正在定位中", LogTag.WEATHER_LOCATION);
            return;
        }
        Logger.e("location 是否启用google定位 => " + AppConfig.useGoogleLocation, LogTag.WEATHER_LOCATION);
        locating = true;
        lastLocateTime = System.currentTimeMillis();
        if (AppConfig.useGoogleLocation) {
            connectGoogle();
        } else {
            // AMap address text is requested in Chinese only for a "zh" locale and in English for
            // every other language.
            String language = AppContext.getContext().getResources().getConfiguration().locale
                    .getLanguage();
            aMapOption.setGeoLanguage(
                    language.equals("zh") ? AMapLocationClientOption.GeoLanguage.ZH
                            : AMapLocationClientOption.GeoLanguage.EN);
            aMapOption.setInterval(intervalMs);
            aMapClient.setLocationOption(aMapOption);
            aMapClient.startLocation();
        }
    }

    /**
     * Requires weatherMsg to hold coordinates from an apply method. Sends them as decimal strings,
     * longitude first, e.g. 116.4 becomes "116.4".
     */
    public void fetchWeather() {
        locating = true;
        double latitude = weatherMsg.getLatitude();
        double longitude = weatherMsg.getLongitude();
        String weatherLongitude = "" + longitude;
        String weatherLatitude = "" + latitude;
        WeatherApi.requestWeather(weatherLongitude, weatherLatitude, new WeatherCallback() {
            @Override
            public void onSuccess(WeatherCitySummaryVO vo) {
                Logger.log("onGetWeatherSucc");

                locating = false;

                if (vo == null) {
                    Logger.e("getWeather fail weatherCitySummaryVO is null", LogTag.WEATHER_LOCATION);
                    postError("getWeather fail weatherCitySummaryVO is null");
                    return;
                }
                // 优先使用城市名，其次三级、二级区域名
                String locality = pickLocality(vo.getCityVO().getSecondaryName(),
                        vo.getCityVO().getTertiaryName(),
                        vo.getCityVO().getCityName());

                // When the response has no name at any of the three levels, the country and
                // locality found by the location step are kept.
                if (!TextUtils.isEmpty(locality)) {
                    Logger.e("WeatherCitySummaryVO = " + vo.toString(), LogTag.WEATHER_LOCATION);
                    weatherMsg.setCountry(vo.getCityVO().getCountryName());
                    weatherMsg.setLocality(locality);
                }
                // Runs after the locality override so the stored city matches the reported
                // locality.
                buildWeatherDomain(vo);
                postResult(weatherMsg);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.e("onGetWeatherError = " + (throwable == null ? "throwable is null"
                        : throwable.getMessage()), LogTag.WEATHER_LOCATION);

                locating = false;
                // Only a cause whose message contains "timed out" is reported as a timeout; a null
                // throwable, a missing cause or an empty message all count as a plain failure.
                if (throwable == null || throwable.getCause() == null
                        || TextUtils.isEmpty(throwable.getCause().getMessage())
                        || !throwable.getCause().getMessage().contains("timed out")) {
                    Logger.e("getWeather fail", LogTag.WEATHER_LOCATION);
                    postError("getWeather fail");
                } else {
                    Logger.e("getWeather timeout", LogTag.WEATHER_LOCATION);
                    postError("getWeather timeout");
                }
            }
        });
    }

    /**
     * Fills the result from an AMap fix. The raw coordinates are saved for AGPS, while the
     * reported ones pass through CoordinateConverter, giving latitude at index 0 and longitude at
     * index 1.
     */
    private void applyAMapLocation(AMapLocation location) {
        if (weatherMsg == null) {
            weatherMsg = new LocationWeatherMsgBean();
        }
        String country = location.getCountry();
        saveLocationJson(location, null);
        Logger.d("agps 国家码" + country, LogTag.AGPS);
        weatherMsg.setSuccess(true);
        double[] values = CoordinateConverter.convert(location.getLatitude(), location.getLongitude());
        weatherMsg.setLatitude(values[0]);
        weatherMsg.setLongitude(values[1]);
        weatherMsg.setCountry(country);
        weatherMsg.setLocality(pickLocality(location.getProvince(), location.getCity(), location.getDistrict()));
    }

    /**
     * Returns the most specific non-empty name: district, then city, then province. Example: empty
     * district and city "A" give "A"; if all are empty, province is returned even when null.
     */
    private String pickLocality(String province, String city, String district) {
        if (!TextUtils.isEmpty(district)) {
            return district;
        } else {
            return !TextUtils.isEmpty(city) ? city : province;
        }
    }


    /**
     * Persists position, accuracy and altitude as JSON under AGPS_COUNTRY_KEY with flag 1 inside
     * China and 0 otherwise. The country comes from the given address, else a blocking geocode,
     * else GeoDistance when geocoding returns nothing or throws.
     */
    private void saveLocationJson(Location location, Address fromLocation) {
        boolean flag = false;
        GPSInfoConfig gpsInfoConfig = new GPSInfoConfig();
        gpsInfoConfig.setLatitude(location.getLatitude());
        gpsInfoConfig.setLongitude(location.getLongitude());
        gpsInfoConfig.setPosition(location.getAccuracy());
        gpsInfoConfig.setAltitude(location.getAltitude());
        if (fromLocation != null) {
            flag = isChinaCountry(fromLocation.getCountryCode());
        } else {
            Geocoder geocoder = new Geocoder(this);
            try {
                List<Address> fromLocations = geocoder
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (fromLocations != null && !fromLocations.isEmpty()) {
                    fromLocation = fromLocations.get(0);
                    flag = isChinaCountry(fromLocation.getCountryCode());
                } else {
                    flag = GeoDistance.isInChina(location);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.d("locationJson=" + e.getMessage(), LogTag.GPS_INFO);
                flag = GeoDistance.isInChina(location);
            }
        }

        gpsInfoConfig.setFlag(flag ? 1 : 0);
        String locationJson = GsonUtil.toJson(gpsInfoConfig);
        Logger.d("locationJson=" + locationJson, LogTag.GPS_INFO);
        SpUtil.put(this, "AGPS_COUNTRY_KEY", (Object) locationJson);
    }

    /**
     * Matches the code "CN" in any case, or any value containing "中国", "china" or "chinese".
     * Example: "cn" gives true, "US" false, and null or empty gives false.
     */
    private boolean isChinaCountry(String countryCode) {
        if (StringUtil.isEmpty(countryCode)) {
            return false;
        }
        return countryCode.contains("中国") || countryCode.toLowerCase().contains("china")
                || countryCode.toLowerCase().contains("chinese") || "cn"
                .equalsIgnoreCase(countryCode);
    }

    /**
     * The country and locality overwrite any earlier values even when null, so a caller without an
     * address clears them before fetchWeather. Coordinates change only when a LatLngBean is given.
     */
    private void applyFallbackLocation(String country, String locality, LatLngBean location,
            Location location1) {
        if (weatherMsg == null) {
            weatherMsg = new LocationWeatherMsgBean();
        }
        weatherMsg.setSuccess(true);
        if (location != null) {
            weatherMsg.setLatitude(location.getLatitude());
            weatherMsg.setLongitude(location.getLongitude());
        }
        weatherMsg.setCountry(country);
        weatherMsg.setLocality(locality);
        saveLocationJson(location1, null);
    }

    /**
     * The locality falls back from locality to sub-admin area to admin area. Unlike the AMap path,
     * coordinates are stored unconverted and the country code is also set.
     */
    private void applyGeocodedLocation(Location location, Address currentLocation) {
        if (weatherMsg == null) {
            weatherMsg = new LocationWeatherMsgBean();
        }
        String countryCode = currentLocation.getCountryCode();
        saveLocationJson(location, currentLocation);
        Logger.d("agps 国家码" + countryCode, LogTag.AGPS);
        String saadmin = currentLocation.getLocality();
        if (TextUtils.isEmpty(saadmin)) {
            saadmin = currentLocation.getSubAdminArea();
        }
        if (TextUtils.isEmpty(saadmin)) {
            saadmin = currentLocation.getAdminArea();
        }
        weatherMsg.setSuccess(true);
        weatherMsg.setLatitude(location.getLatitude());
        weatherMsg.setLongitude(location.getLongitude());
        weatherMsg.setCountry(currentLocation.getCountryName());
        weatherMsg.setLocality(saadmin);
        weatherMsg.setCountryCode(currentLocation.getCountryCode());
    }

    /**
     * Builds six day slots from the daily forecast list. If its first entry is not today, every
     * slot reads one entry later. Example: the first entry is yesterday, so slot 0 reads entry 1.
     * The list must therefore hold at least six entries, or seven when shifted, or get throws.
     */
    private void buildWeatherDomain(WeatherCitySummaryVO vo) {
        int[] weatherType = new int[6];
        int[] maxTemp = new int[6];
        int[] minTemp = new int[6];
        int[] nightTypes = new int[6];
        long[] sunriseTimes = new long[6];
        long[] sunsetTimes = new long[6];
        boolean[] isToday = new boolean[6];

        long sunriseTime = 0;
        long sunsetTime = 0;
        // Stays -100 when the response carries no air-quality block.
        int aqi = -100;
        boolean hasOBW = DateUtils.isToday(vo.getWeatherSummaryVO().getDfw().getData().get(0).getTime());
        for (int i = 0; i < 6; i++) {
            // 首条预报不是今天时跳过一条
            int dR = hasOBW ? i : i + 1;
            if (i == 0) {
                // Slot 0 takes the current observed condition rather than a forecast day code, and
                // is the only slot marked as today.
                weatherType[i] = vo.getWeatherSummaryVO().getObw().getWeatherCode();
                isToday[i] = true;
                if (vo.getWeatherSummaryVO().getAq() != null) {
                    aqi = vo.getWeatherSummaryVO().getAq().getIndex();
                }
                sunriseTime = vo.getWeatherSummaryVO().getDfw().getData().get(dR).getSunriseTime();
                sunsetTime = vo.getWeatherSummaryVO().getDfw().getData().get(dR).getSunsetTime();
            } else {
                weatherType[i] = vo.getWeatherSummaryVO().getDfw().getData().get(dR).getDayCode();
            }
            nightTypes[i] = vo.getWeatherSummaryVO().getDfw().getData().get(dR).getNightCode();
            sunriseTimes[i] = vo.getWeatherSummaryVO().getDfw().getData().get(dR).getSunriseTime();
            sunsetTimes[i] = vo.getWeatherSummaryVO().getDfw().getData().get(dR).getSunsetTime();

            // Casts truncate toward zero, e.g. 23.7 becomes 23 and -0.5 becomes 0.
            maxTemp[i] = (int) vo.getWeatherSummaryVO().getDfw().getData().get(dR).getTempMax();

            minTemp[i] = (int) vo.getWeatherSummaryVO().getDfw().getData().get(dR).getTempMin();
        }
        int temp = (int) vo.getWeatherSummaryVO().getObw().getTemp();
        int humidity = (int) vo.getWeatherSummaryVO().getObw().getHumidity();
        int uv = vo.getWeatherSummaryVO().getObw().getUvIndex();
        int windSpeed = vo.getWeatherSummaryVO().getObw().getWindSpeed();

        WeatherDomain weatherDomain = new WeatherDomain();
        weatherDomain.setApiIndex(aqi);
        weatherDomain.setWeatherType(weatherType);
        weatherDomain.setMaxTemps(maxTemp);
        weatherDomain.setMinTemps(minTemp);
        weatherDomain.setTemp(temp);
        weatherDomain.setHumidity(humidity);
        weatherDomain.setUvIndex(uv);
        weatherDomain.setIsToday(isToday);
        weatherDomain.setWindSpeed(windSpeed);
        weatherDomain.setSunriseTime(sunriseTime);
        weatherDomain.setSunsetTime(sunsetTime);
        weatherDomain.setWeatherTypeNights(nightTypes);
        weatherDomain.setSunriseTimes(sunriseTimes);
        weatherDomain.setSunsetTimes(sunsetTimes);
        weatherDomain.setCity(weatherMsg.getLocality());

        Logger.e(weatherDomain.toString(), LogTag.WEATHER_LOCATION);
        String weatherDomainStr = GsonUtil.toJson(weatherDomain);
        weatherMsg.setWeatherDomainStr(weatherDomainStr);
    }

    /**
     * Posts the result under code 213 and stops the service, so even in continuous mode one
     * delivered result ends the run. Synchronized with postError so two results are never posted
     * concurrently.
     */
    private synchronized void postResult(LocationWeatherMsgBean msg) {
        Logger.log(msg.toString());
        EventBusHelper.post(new RemoteMessage(213, msg));
        stopSelf();
    }

    /**
     * Reuses weatherMsg, so coordinates or names already gathered are still sent, now with success
     * false and the message.
     */
    private synchronized void postError(String errorMsg) {
        Logger.log(errorMsg);
        if (weatherMsg == null) {
            weatherMsg = new LocationWeatherMsgBean();
        }
        weatherMsg.setSuccess(false);
        weatherMsg.setMsg(errorMsg);
        EventBusHelper.post(new RemoteMessage(213, weatherMsg));
        stopSelf();
    }

    /**
     * System-location callback. The first string is stored as the country and the second as the
     * locality. Weather is fetched in weather mode or when the second string is null; otherwise
     * the system address is posted directly.
     */
    @Override
    public void onLocationSuccess(String locality, String subLocality, LatLngBean location, Location location1) {
        //定位成功
        locating = false;
        Logger.e("android_locationSuccess" + locality, LogTag.WEATHER_LOCATION);

        applyFallbackLocation(locality, subLocality, location, location1);

        if (locateType == 1 || subLocality == null) {
            //只要天气显示，或者没有获取到地址，尝试获取天气
            fetchWeather();
        } else {
            //采用系统定位返回的地址信息
            postResult(weatherMsg);
        }
    }

    /**
     * No address came back, so country and locality are cleared and the weather response has to
     * supply them.
     */
    @Override
    public void onLocationSuccessWithoutCity(LatLngBean location, Location location1) {
        locating = false;

        Logger.e("android_locationSuccess no city", LogTag.WEATHER_LOCATION);
        applyFallbackLocation(null, null, location, location1);
        fetchWeather();
    }

    /**
     * Ends the run with an error result; no other provider is tried.
     */
    @Override
    public void onLocationFail() {
        locating = false;
        Logger.e("android_locationFail", LogTag.WEATHER_LOCATION);
        //定位失败
        postError("system location failed ");
    }
}
