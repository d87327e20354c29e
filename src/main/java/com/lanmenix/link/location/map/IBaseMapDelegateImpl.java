/*
 * Wraps the AMap location and search library behind IBaseMapDelegate. startLocation adds a
 * listener to a static set, and startForeground lazily builds one location listener, one option
 * and one client, then applies them. Each fix goes through dispatchLocation, which saves it as
 * JSON under LAST_LOCATION_INFO for getLastLocation and then hands it to every registered
 * listener. stopLocation removes a listener, and when none remain release destroys the client, so
 * the next start builds a fresh one. queryGeofenceAddress turns a geofence centre into one place
 * name through a lazily created GeocodeSearch, and searchPlaces turns keyword tips into PlaceBean
 * results; both answer asynchronously through callbacks.
 */
package com.lanmenix.link.location.map;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Consumer;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.road.Crossroad;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.location.ExtLocation;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.location.gofence.PlaceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IBaseMapDelegateImpl implements IBaseMapDelegate {
    /**
     * Static, so every instance feeds and is fed by the same set; a HashSet holds a listener once,
     * however often it is added.
     */
    private static final Set<LocationListener> listeners = new HashSet<>();
    /**
     * Null until startForeground builds it, and null again after release; it also stays null when
     * construction failed, and then starts are skipped.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Created once and kept across release, so release unregisters the same object that
     * startForeground registered.
     */
    private AMapLocationListener locationListener = null;
    private GeocodeSearch geocodeSearch;
    /**
     * Read by the geocode listener when a reply arrives, so a reply answers whichever callback the
     * latest query stored.
     */
    private Consumer<String> addressCallback;

    @Override
    public void init(Context context) {
    }

    @Override
    public void startLocation(Context context, LocationListener listener) {
        startLocation(context, listener, null);
    }

    /**
     * 开始定位，notification不为空时使用通知栏开启后台定位
     */
    public void startLocation(Context context, LocationListener listener, Notification notification) {
        // A null listener returns before any setup, so no client is built or started.
        if (listener == null) {
            return;
        }

        listeners.add(listener);

        // Builds or reuses the client and applies the option, the listener and the optional
        // notification before the start below.
        startForeground(context, notification);
        if (locationClient != null) {
            // Stopping first restarts a client that is already running; if the client could not be
            // built, nothing starts, though the listener stays registered.
            locationClient.stopLocation();
            locationClient.startLocation();
        }
        // Writes the caller's stack trace to the location log, so each start can be traced to
        // where it was called.
        LogUtil.d(Log.getStackTraceString(new Exception("开始调用定位的地方")), LogPath.locationDir);
    }

    @Override
    public void stopLocation(LocationListener listener) {
        LogUtil.d("GaoDeMapHelper_stopLocation", LogPath.logDir);
        // Removing a listener that is not registered, or null, leaves the set unchanged.
        listeners.remove(listener);
        if (locationClient != null) {
            locationClient.stopLocation();
        }

        // When the last listener leaves, release also destroys the client.
        if (listeners.size() == 0) {
            release();
        }
    }

    /**
     * @return 最后一次定位回调的坐标点
     */
    @Override
    public ExtLocation getLastLocation() {
        // Reads the JSON that dispatchLocation stores on each fix, with null as the default when
        // no fix was ever saved.
        String locInfo = SPUtils.getString("LAST_LOCATION_INFO", null);
        ExtLocation loc = GsonUtil.fromJson(locInfo, ExtLocation.class);
        return loc;
    }

    /**
     * 停止前台定位,释放内存
     */
    @Override
    public void release() {
        if (null != locationClient) {
            locationClient.disableBackgroundLocation(true);
            // The listener is unregistered before stop and destroy; the listener and option
            // objects are kept for reuse.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Clearing the field makes the next startForeground build a fresh client.
        locationClient = null;
    }

    @Override
    public void startForeground(Context context, Notification notification) {
        /**
         * 设置是否隐私政策弹框,开启定位和地图时先设置高德map隐私政策和定位隐私政策
         */
        AMapLocationClient.updatePrivacyShow(context, true, true);
        /**
         * 设置是否隐私政策弹框是否同意
         */
        AMapLocationClient.updatePrivacyAgree(context, true);
        // Made once, so every client built later shares it and release can unregister it.
        if (locationListener == null) {
            locationListener = (AMapLocationListener) loc -> {
                dispatchLocation(loc);
            };
        }
        // Built once per instance; later calls reuse it unchanged, so a change to these settings
        // only takes effect on a new instance.
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置 数据采集场景，AMapLocationClientOption.AMapLocationPurpose.Sport 高德运动场景
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
            //设置是否返回最近精度最高的一次定位结果
            locationOption.setOnceLocationLatest(true);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(2000);
//            设置是否打开GPS,用于获取定位
            locationOption.setGpsFirst(true);
//            设置是否使用传感器
            locationOption.setSensorEnable(true);
            // Mock locations are turned off for this client.
            locationOption.setMockEnable(false);
        }

        if (locationClient == null) {
            // The constructor can throw; the field then stays null, the block below is skipped,
            // and the next call tries again.
            try {
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                /*
                 * 初始化失败时，定位功能将无法使用
                 */
                e.printStackTrace();
                LogUtil.d("GaodeMap_AMapException: " + e.getMessage(), LogPath.sportDir);
            }
        }

        // Option and listener are applied again on every call, including to a client that already
        // exists.
        if (locationClient != null) {
            locationClient.setLocationOption(locationOption);//给定位客户端对象设置定位参数
            locationClient.setLocationListener(locationListener);//设置定位监听
            if (notification != null) {
                //回传通知栏对象,通知栏ID为1
                locationClient.enableBackgroundLocation(1, notification);
            }
        }
    }

    /**
     * Static because it serves the static listener set; it runs for each fix the client reports,
     * and the error code is copied rather than checked.
     */
    private static void dispatchLocation(AMapLocation loc) {
        ExtLocation location = new ExtLocation(loc);
        location.setLatitude(loc.getLatitude());
        location.setLongitude(loc.getLongitude());
        location.setAccuracy(loc.getAccuracy());
        location.setCountry(loc.getCountry());
        location.setProvince(loc.getProvince());
        location.setCity(loc.getCity());
        location.setDistrict(loc.getDistrict());
        location.setErrorCode(loc.getErrorCode());
        location.setTime(loc.getTime());
        LogUtil.d("GaoDeMapHelper_startLocation" + location.toString() + location.getLatitude() + "-" + location.getLongitude() +
                "-" + loc.getErrorInfo(), LogPath.locationDir);
        String locationStr = GsonUtil.toJson(location);
        LogUtil.d("保存的位置信息=" + locationStr, LogPath.locationDir);
        // Saved before the listeners run, so a listener that calls getLastLocation already sees
        // this fix.
        SPUtils.putString("LAST_LOCATION_INFO", locationStr);
        // 分发位置 (over a copy: a listener may remove itself when it gets its fix)
        for (LocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void queryGeofenceAddress(Context context, GeofenceInfoDomain geofenceInfo, Consumer<String> callback) {
        // Stored on every call, even when the search object already exists, so the shared listener
        // finds the newest callback.
        this.addressCallback = callback;
        // The search object and its listener are created once; later calls only send a new query.
        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(context);
            } catch (AMapException e) {
                e.printStackTrace();
                LogUtil.d("GaodeMap_AMapException: " + e.getErrorMessage(), LogPath.sportDir);
            }

            // On failure the method returns without querying or calling back; the field stays
            // null, so the next call tries again.
            if (null == geocodeSearch) {
                LogUtil.d("GaodeMap_AMapException: " + "geocoderSearch==null", LogPath.sportDir);
                return;
            }
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    if (addressCallback == null) {
                        return;
                    }

                    // Only code 1000 reads the address; any other code answers with an empty
                    // string.
                    if (1000 == i) {
                        // Sources are tried in a fixed order: POI title, AOI, business area,
                        // crossroad, road, neighbourhood, township. The first non-empty name is
                        // sent once; e.g. with no POIs and an AOI named A, the answer is A.
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        List<PoiItem> poiItems = address.getPois();
                        for (PoiItem poiItem : poiItems) {
                            String title = poiItem.getTitle();
                            LogUtil.d("GaodeMap_poiItem.getTitle(): " + title, LogPath.sportDir);
                            if (null != title && !TextUtils.isEmpty(title)) {
                                addressCallback.accept(title);
                                return;
                            }
                        }

                        //获取aoi信息
                        List<AoiItem> aois = address.getAois();
                        for (AoiItem aoiItem : aois) {
                            String aoiName = aoiItem.getAoiName();
                            LogUtil.d("GaodeMap_iItem.getAoiName(): " + aoiItem.getAoiName(), LogPath.sportDir);
                            if (null != aoiName && !TextUtils.isEmpty(aoiName)) {
                                addressCallback.accept(aoiName);
                                return;
                            }
                        }

//                获取 商圈 信息
                        List<BusinessArea> businessAreas = address.getBusinessAreas();
                        for (BusinessArea businessArea : businessAreas) {
                            String name = businessArea.getName();
                            LogUtil.d("GaodeMap_businessArea.getName(): " + name, LogPath.sportDir);
                            if (null != name && !TextUtils.isEmpty(name)) {
                                addressCallback.accept(name);
                                return;
                            }
                        }

//                获取 路口 信息
                        List<Crossroad> crossroads = address.getCrossroads();
                        for (Crossroad crossroad : crossroads) {
                            String name = crossroad.getName();
                            LogUtil.d("GaodeMap_crossroad.getName(): " + name, LogPath.sportDir);
                            if (null != name && !TextUtils.isEmpty(name)) {
                                addressCallback.accept(name);
                                return;
                            }
                        }

                        //获取 道路信息
                        List<RegeocodeRoad> roads = address.getRoads();
                        for (RegeocodeRoad regeocodeRoad : roads) {
                            String name = regeocodeRoad.getName();
                            LogUtil.d("GaodeMap_regeocodeRoad.getName(): " + name, LogPath.sportDir);
                            if (null != name && !TextUtils.isEmpty(name)) {
                                addressCallback.accept(name);
                                return;
                            }
                        }

                        //获取 社区信息
                        String neighborhood = address.getNeighborhood();
                        LogUtil.d("address.getNeighborhood(): " + neighborhood, LogPath.sportDir);
                        if (!TextUtils.isEmpty(neighborhood)) {
                            addressCallback.accept(neighborhood);
                            return;
                        }

                        //获取 乡镇街道信息
                        String township = address.getTownship();
                        LogUtil.d("address.getTownship(): " + township, LogPath.sportDir);
                        if (!TextUtils.isEmpty(township)) {
                            addressCallback.accept(township);
                            return;
                        }

                    } else {
                        addressCallback.accept("");
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }
            });
        }

        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(geofenceInfo.getCenterLa(), geofenceInfo.getCenterLo())
                , geofenceInfo.getRadius(), "autonavi");// 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        // Asynchronous: the reply arrives later through the listener set above.
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void searchPlaces(Context context, String keyWord, Consumer<List<PlaceBean>> callback) {
        // Each search builds its own query and Inputtips object, so searches share no state.
        InputtipsQuery query = new InputtipsQuery(keyWord, null);
        query.setCityLimit(true);
        Inputtips inputTips = new Inputtips(context, query);
        inputTips.setInputtipsListener((list, i) -> {
            LogUtil.d("setInputtipsListener_i=" + i, LogPath.sportDir);
            // Only code 1000 produces a result; other codes never call back.
            if (i == 1000) {
                List<PlaceBean> result = new ArrayList<>();
                for (Tip tip : list) {
                    // Keeps only tips that have a coordinate and an empty address; all others are
                    // dropped, so the list may be empty.
                    if (TextUtils.isEmpty(tip.getAddress()) && tip.getPoint() != null) {
                        // 接受一个输入提示
                        LogUtil.d("Tip.getAddress()=" + tip.getAddress() + "\n-tip.getDistrict()" + tip.getDistrict() +
                                "\n-tip.getName()" + tip.getName() + "\n-tip.getPoint().toString()" + tip.getPoint().toString(), LogPath.sportDir);
                        result.add(new PlaceBean(tip.getName(), tip.getDistrict(), tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                    }
                }
                // A null callback is allowed; the result is then discarded.
                if (callback != null) {
                    callback.accept(result);
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }
}
