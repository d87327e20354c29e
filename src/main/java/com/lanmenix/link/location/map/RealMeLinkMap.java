/*
 * Wraps an AMap TextureMapView behind the BaseMap operations, covering three jobs: picking a
 * geofence, drawing a recorded track and fitting the camera to a track. For geofences, a location
 * fix becomes a start marker, the selected centre gets a titled marker, and each finished camera
 * move yields a centre and radius for geofenceCallback. Track input is converted into AMap
 * coordinates and drawn as pace-coloured gradient polylines, split into solid and dotted runs. The
 * AMap instance is captured once in initMap, and most methods do nothing until it exists. Location
 * updates start in clearMarkers and stop in clearTrack after the first good fix.
 */
package com.lanmenix.link.location.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.core.util.Consumer;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.location.ExtLocation;
import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.TrackPointView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class registers itself as the map's LocationSource in initMap, so AMap calls activate and
 * deactivate, which only log.
 */
public class RealMeLinkMap extends BaseMap<View, LatLng> implements LocationSource {

    /**
     * Camera update that fits the track extent; it is built by the first loadMapOverlays call and
     * reused afterwards.
     */
    private CameraUpdate boundsUpdate;
    /**
     * Camera position saved 100 ms after a non-flags fit has been shifted by mapPadding; once set,
     * later non-flags fits animate to it instead of the bounds.
     */
    private CameraUpdate cameraPositionUpdate;

    /**
     * Taken from the view on the first initMap call only; null until then, which is why most
     * methods return early.
     */
    private AMap aMap;

    /**
     * Created once so that startLocation and stopLocation receive the same instance, letting
     * clearTrack stop the updates that clearMarkers started.
     */
    private IBaseMapDelegate.LocationListener locationListener;

    @Override
    public void setMapView(View view) {
        // The cast requires the given view to be a TextureMapView.
        initMap((TextureMapView) view);
    }

    @Override
    protected LatLng createTrackMarker(LatLngBean point) {
        return toLatLng(point);
    }


    /**
     * Geofence centre drawn by drawMarkers; null means no target marker.
     */
    private LatLng targetLatLng;
    /**
     * Kept across addEndMarker calls and moved to each new position.
     */
    MarkerOptions dragMarkerOptions;
    Marker dragMarker;

    @Override
    public void setCenter(double latitude, double longitude) {
        // A zero latitude or longitude is treated as "no target": the target is dropped and only
        // the start marker is redrawn, with no camera move.
        if (latitude == 0 || longitude == 0) {
            targetLatLng = null;
            buildTrackSegments();
        } else {
            // The target is assigned right after the animation starts; the redraw in onFinish
            // reads targetLatLng when it runs and so picks up this value.
            setBounds(latitude, longitude);
            targetLatLng = new LatLng(latitude, longitude);
        }
    }

    @Override
    public void setSelectedGeofence(GeofenceInfoDomain info) {
        super.setSelectedGeofence(info);

        if (info != null) {
            // A null geofence leaves whatever adapter was installed before.
            aMap.setInfoWindowAdapter(new GaodeMapInfoWindowAdapterImpl(activity));
        }
    }

    @Override
    public void setBounds(double latitude, double longitude) {
        if (aMap != null) {
            // Always zooms to maxZoom, the same level that updateCenterAndRadius maps to a fixed
            // 100 radius.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), maxZoom);
            aMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // Markers are redrawn only when the animation completes; a cancelled animation
                    // leaves the old markers.
                    buildTrackSegments();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }


    private void buildTrackSegments() {
        // Hands the drawing to ThreadUtil.execute instead of drawing inline; drawMarkers reads
        // location and targetLatLng when it runs.
        ThreadUtil.execute(() -> drawMarkers());
    }

    /**
     * 在地图上绘制标记，包括起点和目标位置
     *
     */
    private void drawMarkers() {
        if (aMap == null) {
            return;
        }
        // Clearing removes every overlay, including polylines and the end marker, so the two
        // markers below are the only ones left.
        aMap.clear();
        if (location != null) {
            MarkerOptions startMarkerOptions = createMarkerOptions(new LatLng(location.getLatitude(), location.getLongitude()), R.mipmap.lx_sp_ic_start_point);
            aMap.addMarker(startMarkerOptions);
        }
        if (targetLatLng != null) {
            MarkerOptions targetMarkerOptions = createMarkerOptions(targetLatLng, R.mipmap.onepx);
            // The address becomes the info window title, rendered by the adapter set in
            // setSelectedGeofence; an empty string is used when no geofence is selected.
            targetMarkerOptions.title(selectedGeofence == null ? "" : selectedGeofence.getAddress());
            aMap.addMarker(targetMarkerOptions).showInfoWindow();
        }
    }

    @Override
    public void clearMarkers() {
        if (locationListener == null) {
            // Lazily bound to handleLocation and then reused, so repeated calls do not create
            // listeners that clearTrack could not stop.
            locationListener = this::handleLocation;
        }
        LogUtil.debugAndSave("startLocation3" + mapDelegate.hashCode(), LogPath.logDir);
        mapDelegate.startLocation(activity, locationListener);
    }

    private void handleLocation(ExtLocation mapLocation) {
        // Error code 0 is the only case handled as a fix; any other code is only logged and
        // updates keep running.
        if (mapLocation.getErrorCode() == 0) {
            // Stops updates before storing the fix, so one successful fix ends the request.
            clearTrack();
            location = mapLocation;
            LogUtil.debugAndSave("sport_startLocation" + location.getLatitude() + "-" + location.getLongitude(), LogPath.sportDir);
            if (selectedGeofence != null) {
                setCenter(selectedGeofence.getCenterLa(), selectedGeofence.getCenterLo());
            } else {
                // With no geofence, the camera jumps to the fix without animation and the markers
                // are redrawn at once.
                setCompassEnabled(false);
            }
        } else {
            LogUtil.debugAndSave("sport_startLocation" + mapLocation.getErrorCode(), LogPath.sportDir);
        }
    }

    @Override
    public void prepareTrackPoints(List data) {
        // The old points are kept when the input is empty, so an empty list does not wipe a loaded
        // track.
        if (data != null && data.size() > 0) {
            trackPoints.clear();
        }
        for (Object item : data) {
            // Each item is read as [pace, latitude, longitude].
            Double[] values = (Double[]) item;
            LatLngBean point = new LatLngBean();
            point.setPace(values[0]);
            // Points whose raw latitude and longitude are both 0 are dropped before conversion,
            // even though their pace was already read.
            if (values[1] == 0 && values[2] == 0) {
                continue;
            }
            // Every kept point is converted here, with no check on where it lies.
            double[] result = convertToGcj02(activity.getApplication(), values[1], values[2]);
            point.setLatitude(result[0]);
            point.setLongitude(result[1]);
            trackPoints.add(point);
        }
    }


    /**
     * 将WGS-84坐标系转换为GCJ-02坐标系
     *
     * @param context 上下文信息，用于坐标系转换
     * @param lat     WGS-84坐标系下的纬度
     * @param lon     WGS-84坐标系下的经度
     * @return 长度为2的数组，第一个元素为转换后的纬度，第二个元素为转换后的经度
     */
    public static double[] convertToGcj02(Context context, double lat, double lon) {
        // 创建坐标转换器，并设置源坐标系为GPS
        CoordinateConverter converter = new CoordinateConverter(context);
        // Declares the input as GPS coordinates; convert() returns the position in the map's own
        // coordinate system.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(lat, lon));
        LatLng convertedLatLng = converter.convert(); // 执行转换
        return new double[]{convertedLatLng.latitude, convertedLatLng.longitude}; // 返回转换后的坐标
    }

    /**
     * Builds non-draggable options centred on the icon; the caller adds them to the map.
     */
    public MarkerOptions createMarkerOptions(LatLng dragLatLng, int drawResIdStart) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(dragLatLng);
        markerOptions.draggable(false);//设置Marker不可拖动
        // 设置Marker定位在图片中心
        markerOptions.anchor(0.5f, 0.5f);
        // A resource id of 0 leaves the options without an icon.
        if (drawResIdStart != 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(drawResIdStart));
        }
        return markerOptions;
    }


    @Override
    public void clearTrack() {
        // Passes the same listener that clearMarkers registered.
        mapDelegate.stopLocation(locationListener);
    }


    @Override
    public void setCompassEnabled(boolean animate) {
        // Without a fix there is nothing to centre on, so the call does nothing.
        if (location == null || aMap == null) {
            return;
        }

        // Centres on the last fix at maxZoom; animate picks an animated move that redraws on
        // finish, or an instant move followed by an immediate redraw.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), maxZoom);
        if (animate) {
            aMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    buildTrackSegments();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            aMap.moveCamera(cameraUpdate);
            buildTrackSegments();
        }


    }

    @Override
    public void zoom(boolean zoomOut) {
        if (aMap != null) {
            // Each call steps one zoom level; true zooms out and false zooms in.
            if (zoomOut) {
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
            } else {
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        }
    }

    @Override
    public void setCenterPoint(Point screenPoint) {
        if (screenPoint == null) {
            return;
        }
        // Stored as the screen position of the geofence edge, which updateCenterAndRadius measures
        // against.
        this.screenPoint = screenPoint;
        if (super.geofenceCallback != null) {
            // Delivers geofenceInfo as it stands, without recomputing centre or radius for the new
            // point.
            super.geofenceCallback.accept(geofenceInfo);
        }
    }

    @Override
    public void setDomainListener(Consumer<GeofenceInfoDomain> callback) {
        this.geofenceCallback = callback;
    }

    /**
     * Derives the geofence from the camera: the centre is the camera target, and the radius is the
     * distance from it to the map point under screenPoint.
     */
    private void updateCenterAndRadius() {
        if (aMap == null) {
            return;
        }
        // Writing the centre into geofenceInfo before the radius means the callback sees both
        // values updated together.
        LatLng center = aMap.getCameraPosition().target;
        geofenceInfo.setCenterLa(center.latitude);
        geofenceInfo.setCenterLo(center.longitude);

        //根据屏幕点的坐标，使用地图投影对象，调用fromScreenLocation(Point)将屏幕坐标转换为地图经纬度点对象
        LatLng latLng = aMap.getProjection().fromScreenLocation(screenPoint);

        LatLngBean centerBean = new LatLngBean();
        centerBean.setLatitude(center.latitude);
        centerBean.setLongitude(center.longitude);

        LatLngBean edgeBean = new LatLngBean();
        edgeBean.setLatitude(latLng.latitude);
        edgeBean.setLongitude(latLng.longitude);

        // Computed before the zoom check; the fixed values below replace it at either zoom limit.
        float radius = MapHelper.calculateDistance(centerBean, edgeBean);

        float tempZoom = aMap.getCameraPosition().zoom;
        // Exact float comparison: with maxZoom 18.11, a camera at exactly 18.11 gives radius 100
        // whatever was measured, and one at exactly 14.83 gives 1000.
        if (tempZoom == maxZoom) {
            radius = 100F;
        } else if (tempZoom == minZoom) {
            radius = 1000F;
        }
        geofenceInfo.setRadius(radius);
    }


    /**
     * Used as the camera zoom for centring and fits, and applied as the map's zoom limits in
     * handleMapLoaded.
     */
    private float maxZoom = 18.11f;
    private float minZoom = 14.83f;

    @Override
    public void loadTrackPoints(List data) {
        // Unlike prepareTrackPoints, the list is cleared even when data is empty.
        getTrackPoints().clear();
        for (Object item : data) {
            Double[] values = (Double[]) item;
            LatLngBean point = new LatLngBean();
            point.setPace(values[0]);
            point.setLatitude(values[1]);
            point.setLongitude(values[2]);
            // Points at exactly 0,0 are skipped, judged on the raw values.
            if (point.getLatitude() == 0 && point.getLongitude() == 0) {
                continue;
            }
            // Converts only points flagged as GPS and only when MapHelper reports the saved
            // location is in China; others are kept as given.
            if (point.isGps && MapHelper.isSavedLocationInChina()) {
                // onLocationUpdate changes the point in place before it is added.
                onLocationUpdate(point);
            }
            getTrackPoints().add(point);
        }
    }

    @Override
    protected void onLocationUpdate(LatLngBean gpsPoint) {
        try {
            LatLng latLng = new LatLng(gpsPoint.getLatitude(), gpsPoint.getLongitude());
            // Uses the application context, so it works without an activity.
            CoordinateConverter converter = new CoordinateConverter(LibApp.getContext());
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(latLng);
            LatLng result = converter.convert();
            // When the conversion yields nothing or throws, the point keeps its original
            // coordinates.
            if (result != null) {
                gpsPoint.setLatitude(result.latitude);
                gpsPoint.setLongitude(result.longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将视图附加到指定的布局上
     * 此方法负责初始化视图，并将包含地图的视图添加到提供的布局中
     *
     * @param layout 需要添加视图的布局
     */
    @Override
    public void attachToLayout(FrameLayout layout) {
        // 更新隐私政策显示和同意状态
        AMapLocationClient.updatePrivacyShow(activity, true, true);
        // The privacy consent calls come before the layout is inflated and before initMap obtains
        // the map.
        AMapLocationClient.updatePrivacyAgree(activity, true);

        // 加载布局视图到指定的布局上
        View root = View.inflate(layout.getContext(), R.layout.layout_map, layout);

        // 获取布局中的ViewStub用于后续的视图初始化
        ViewStub viewStub = root.findViewById(R.id.vs_gaode);
        // The listener must be set before inflate() below, because it fires during that call and
        // is what sets mapView and runs initMap.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // 初始化地图视图
                mapView = root.findViewById(R.id.mapViewGaode);

                // 禁用地图的缩放控件
                ((TextureMapView) mapView).getMap().getUiSettings().setZoomControlsEnabled(false);

                // 禁用地图的旋转手势
                ((TextureMapView) mapView).getMap().getUiSettings().setRotateGesturesEnabled(false);

                // 初始化地图
                initMap((TextureMapView) mapView);
            }
        });

        // 显示ViewStub中的内容
        viewStub.inflate();
    }


    /**
     * 初始化地图视图
     *
     * @param textureMapView 地图视图对象
     */
    public void initMap(TextureMapView textureMapView) {
        // The view is passed to the base class on every call, but the AMap instance and its
        // listeners are set up only the first time.
        super.setMapView(textureMapView);
        if (aMap == null) {

            // The settings and listeners below are installed once for the life of this object.
            aMap = textureMapView.getMap();
            // 禁用地图缩放控制
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // 禁用地图旋转功能
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            // Makes the map call activate and deactivate on this class.
            aMap.setLocationSource(this);

            // 禁用我的位置按钮
            aMap.getUiSettings().setMyLocationButtonEnabled(false);

            LogUtil.saveVerbose("aMap.getMaxZoomLevel():" + aMap.getMaxZoomLevel() + ",getMinZoomLevel:" + aMap.getMinZoomLevel());
            // Camera movement is only handled when it ends, not during the gesture.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // The callback fires once with null when no screen point is set. Otherwise it
                    // fires with the new centre and radius, then the same info again once the
                    // address query returns.
                    if (geofenceCallback != null) {
                        if (screenPoint == null) {
                            geofenceCallback.accept(null);
                        } else {
                            updateCenterAndRadius();
                            geofenceCallback.accept(geofenceInfo);
                            // The address is filled in asynchronously, and the same geofenceInfo
                            // object is delivered again with it.
                            mapDelegate.queryGeofenceAddress(activity, geofenceInfo, address -> {
                                geofenceInfo.setAddress(address);
                                geofenceCallback.accept(geofenceInfo);
                            });
                        }
                    }
                    // Recorded after every finished camera move, whether or not a callback is set.
                    defaultZoom = cameraPosition.zoom;
                    LogUtil.saveVerbose("zoomLevel:" + defaultZoom + ",getScalePerPixel:" + aMap.getScalePerPixel());
                }
            });

            // Loading completion is delivered through handleMapLoaded.
            aMap.setOnMapLoadedListener(() -> handleMapLoaded());
        }
    }

    /**
     * 在地图加载完成后处理相关逻辑。
     * - 记录日志表示地图加载完成。
     * - 设置地图加载状态标志为true，用于指示地图已加载完毕。
     * - 如果存在加载完成的监听器，则调用其onLoadFinsh方法。
     * - 如果地理围栏信息不为空且ID不包含"homeFenceId"，则设置地图的最大和最小缩放级别。
     */
    private void handleMapLoaded() {
        LogUtil.saveVerbose("onMapLoaded");
        // Marks the map as loaded before the listener runs, so the listener already sees mapLoaded
        // as true.
        mapLoaded = true;
        if (loadFinishListener != null) {
            loadFinishListener.onLoadFinsh();
        }
        // The zoom limits are applied only for a geofence whose id does not contain "homeFenceId";
        // otherwise the map keeps its own limits.
        if (geofenceInfo != null && !geofenceInfo.getId().contains("homeFenceId")) {
            aMap.setMaxZoomLevel(maxZoom);
            aMap.setMinZoomLevel(minZoom);
        }
    }

    /**
     * The lifecycle methods below forward to the TextureMapView, so mapView must already be set by
     * attachToLayout or initMap.
     */
    @Override
    public void onResume() {
        ((TextureMapView) mapView).onResume();
    }

    @Override
    public void onPause() {
        ((TextureMapView) mapView).onPause();
    }

    /**
     * Destroys the map view, then releases the delegate if there is one.
     */
    @Override
    public void destroy() {
        ((TextureMapView) mapView).onDestroy();
        if (mapDelegate != null) {
            mapDelegate.release();
        }
    }

    /**
     * 调用地图视图的onCreate方法，传入保存的Bundle状态
     *
     * @param bundle 包含状态信息的Bundle对象，用于恢复视图
     */
    @Override
    public void restoreState(Bundle bundle) {
        ((TextureMapView) mapView).onCreate(bundle);
    }

    @Override
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        // true selects the normal map type and false the satellite type; this needs aMap to exist.
        aMap.setMapType(myLocationEnabled ? AMap.MAP_TYPE_NORMAL : AMap.MAP_TYPE_SATELLITE);
    }

    /**
     * 保存地图视图的状态到提供的Bundle对象中
     * 此方法通过调用地图视图的onSaveInstanceState方法来实现状态的保存
     *
     * @param bundle 用于存储地图视图状态的Bundle对象
     */
    @Override
    public void saveState(Bundle bundle) {
        ((TextureMapView) mapView).onSaveInstanceState(bundle);
    }

    /**
     * Adds a draggable marker centred on its icon; no reference to it is kept, so only a map clear
     * removes it.
     */
    @Override
    public void addMarker(LatLngBean pointBean, int drawResId) {
        if (aMap == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(toLatLng(pointBean));
        markerOptions.draggable(true);//设置Marker可拖动
        markerOptions.icon(BitmapDescriptorFactory.fromResource(drawResId));
        // 设置Marker定位在图片中心
        markerOptions.anchor(0.5f, 0.5f);

        aMap.addMarker(markerOptions);
    }


    /**
     * Uses aMap without a null check, so the map must be initialised first.
     */
    @Override
    public void addEndMarker(LatLngBean pointBean, int drawResId) {

        // The end marker options are created once; later calls replace the marker at the new
        // position, so it reappears after the map has been cleared.
        if (dragMarkerOptions == null) {
            dragMarkerOptions = new MarkerOptions().draggable(true).anchor(0.5f, 0.5f).position(toLatLng(pointBean)).icon(BitmapDescriptorFactory.fromResource(drawResId));
            dragMarker = aMap.addMarker(dragMarkerOptions);
        } else {
            dragMarker.remove();
            // The removed marker is replaced by one built from the same options with only the
            // position changed.
            dragMarker = aMap.addMarker(dragMarkerOptions.position(toLatLng(pointBean)));
        }
    }

    /**
     * 在地图上绘制带序号的标记点。
     */
    @Override
    public void resetDrawState() {
        // Draws numbered markers only when autoCenter is set; otherwise nothing is added.
        if (aMap == null) {
            return;
        }

        // Holds the label number, not a colour: the first interpolated point shows 1, the second
        // 2, and so on.
        int color = 1;
        if (autoCenter) {
            for (LatLngBean pointBean : interpolatedPoints) {
                LatLng latLng = toLatLng(pointBean);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.draggable(true);//设置Marker可拖动

                markerOptions.zIndex(100);
                Resources resources = LibApp.getContext().getResources();
                // A mutable copy is needed because a Canvas can only draw on a mutable bitmap.
                Bitmap image = BitmapFactory.decodeResource(resources, R.mipmap.lx_bg_sum_marker).copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(image);
                Paint p = new Paint();
                p.setColor(Color.WHITE);// 设置字体颜色
                // The text size scales with the icon width, so a 40 px wide icon gives 32 px text.
                p.setTextSize(image.getWidth() * .8F);
                String text = String.valueOf(color);
                Paint.FontMetrics fontMetrics = p.getFontMetrics();
                // Horizontal centring: a 40 px icon with text 18 px wide gives x = (40 - 18) / 2 =
                // 11.
                float t = image.getWidth() - p.measureText(text);
                float x = (int) (t / 2);
                // Ascent is negative, so subtracting descent and ascent then halving puts the
                // text's vertical middle at the icon centre.
                t = image.getHeight() - fontMetrics.descent - fontMetrics.ascent;
                float y = (int) (t / 2);
                canvas.drawText(text, x, y, p);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(image));
                markerOptions.anchor(0.5f, 0.5f);
                aMap.addMarker(markerOptions);
                color++;
            }
        }
    }

    @Override
    public List buildPointInfos(List data) {

        if (data == null) {
            return null;
        }
        List<TrackPointView.PointInfo> pointInfos = new ArrayList<>();
        for (Object item : data) {
            LatLngBean pointBean = (LatLngBean) item;
            TrackPointView.PointInfo pointInfo = new TrackPointView.PointInfo();
            pointInfo.setPoint(aMap.getProjection().toScreenLocation(toLatLng(pointBean)));
            // The colour comes from the point's pace through getPaceColor.
            pointInfo.setColor(getPaceColor(pointBean));
            pointInfos.add(pointInfo);
        }
        return pointInfos;
    }


    @Override
    public void setCenter(LatLngBean pointBean) {
        if (aMap == null) {
            return;
        }

        // The shared options are created on the first call and keep every point added since.
        initPolylineOptions();

        polylineOptions.add(toLatLng(pointBean));

        lastPoint = pointBean;

        // The first point has no predecessor, so no colour is added for it; from the second point
        // on, each call appends the new point's pace colour.
        if (selectedLatLng != null) {
            segmentColors.add(getPaceColor(lastPoint));
            polylineOptions.colorValues(segmentColors);
        }

        aMap.addPolyline(polylineOptions);

        // Remembers this point so that the next call knows a previous point exists.
        selectedLatLng = lastPoint;
    }

    @Override
    protected void prepareDraw() {
        // Removes all overlays before a redraw.
        aMap.clear();
    }

    /**
     * Copies latitude and longitude without coordinate conversion.
     */
    protected LatLng toLatLng(LatLngBean point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    @Override
    protected void finishDraw() {
        //----------------处理断行绘制-----------------------//
        List<Boolean> lineLabels = new ArrayList<>();
        // 0 means no run has started yet, 1 means the current run is solid and 2 means it is
        // dotted; a new run starts only when the kind changes.
        int labelFlag = 0;
        List<Set<Map<Integer, LatLng>>> lineSetList = new ArrayList<>();
        Set<Map<Integer, LatLng>> lightSet = null;
        for (int i = 0; i < trackMarkers.size(); i++) {
            int endIndex = i + 1;
            // Stops at the last point, which has no segment after it.
            if (endIndex >= trackMarkers.size()) {
                break;
            }
            LatLng latLng = trackMarkers.get(i);
            LatLng endLatLng = trackMarkers.get(endIndex);
            float distance = MapHelper.calculateDistanceByCoords(latLng.latitude, latLng.longitude, endLatLng.latitude, endLatLng.longitude);
            if (distance < 200) {
                if (labelFlag != 1) {
                    lightSet = new LinkedHashSet<>();
                    lineSetList.add(lightSet);
                    lineLabels.add(false);
                    labelFlag = 1;
                }
            } else {
                if (labelFlag != 2) {
                    lightSet = new LinkedHashSet<>();
                    lineSetList.add(lightSet);
                    lineLabels.add(true);
                    labelFlag = 2;
                }
            }
            // Each point is wrapped in a one-entry map of its index. A shared end point holds the
            // same index and the same LatLng object in both maps, so the maps are equal and the
            // LinkedHashSet keeps the point once, in order.
            Map<Integer, LatLng> map = new HashMap<>();
            map.put(i, latLng);
            lightSet.add(map);
            Map<Integer, LatLng> endMap = new HashMap<>();
            endMap.put(endIndex, endLatLng);
            lightSet.add(endMap);
        }
        //---------------处理断行绘制-------------------------//
        LogUtil.debugAndSave("lineSetList.size()" + lineSetList.size(), LogPath.sportDir);
        for (int j = 0; j < lineSetList.size(); j++) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.zIndex(100);
            polylineOptions.width(trackDotSize);
            // true marks a run of long segments and draws it dotted.
            boolean dottedLine = lineLabels.get(j);
            polylineOptions.setDottedLine(dottedLine);
            polylineOptions.useGradient(true);
            List<Integer> pointsColor = new ArrayList<>();
            Set<Map<Integer, LatLng>> thinSet = lineSetList.get(j);
            for (Map<Integer, LatLng> map : thinSet) {
                Iterator<Map.Entry<Integer, LatLng>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, LatLng> next = iterator.next();
                    int index = next.getKey();
                    // Indexes beyond the colour list reuse its last colour: with 3 colours, index
                    // 5 takes colour 2.
                    if (index >= segmentColors.size()) {
                        index = segmentColors.size() - 1;
                    }
                    pointsColor.add(segmentColors.get(index));
                    polylineOptions.add(next.getValue());
                }
            }
            polylineOptions.colorValues(pointsColor);
            aMap.addPolyline(polylineOptions);
        }
    }

    @Override
    public void captureScreenshot(MapScreenShotCallback callback) {
        // Calls notifyShotComplete with the callback before asking the map for a screenshot.
        notifyShotComplete(callback);
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                LogUtil.debugAndSave("onMapScreenShot" + bitmap + "i" + i, LogPath.sportDir);
                // Calls cancelPendingCallbacks before handing the bitmap to the callback.
                cancelPendingCallbacks();
                callback.shotComplet(bitmap);
            }
        });
    }

    /**
     * Accumulates every point passed to setCenter(LatLngBean); only created, never reset, in the
     * code here.
     */
    private PolylineOptions polylineOptions;


    /**
     * The zIndex and width match the runs drawn by finishDraw.
     */
    private void initPolylineOptions() {
        if (polylineOptions == null) {
            polylineOptions = new PolylineOptions();
            polylineOptions.useGradient(true);
            polylineOptions.zIndex(100);
            polylineOptions.width(trackDotSize);
        }
    }


    @Override
    public void moveCamera(LatLngBean state, float zoom) {
        if (aMap == null) {
            return;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(toLatLng(state), zoom);
        // Animates over 500 ms with no completion callback.
        aMap.animateCamera(cameraUpdate, 500, null);
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Location is supplied through mapDelegate, so the listener passed here is not stored.
        LogUtil.saveVerbose("activate");
    }


    @Override
    public void deactivate() {
        LogUtil.saveVerbose("deactivate");
    }

    /**
     * 获取两个边界点：东西方向跨度大于南北方向时返回最东和最西的点，否则返回最北和最南的点
     *
     * @param points 包含多个LatLng坐标点的列表
     * @return 返回两个边界点的数组
     * @throws IllegalArgumentException 如果输入的points列表为空或者其大小小于2
     */
    public LatLng[] getBoundsPoints(List<LatLng> points) {
        // 检查输入参数的有效性
        if (points == null || points.size() < 2) {
            LogUtil.debugCallerAndSave("points == null||points.size() < 2", LogPath.sportDir);
            throw new IllegalArgumentException("points == null||points.size() < 2");
        }
        // 查找最东，最西，最南，最北的极点
        BestLocation bestLocation = findExtremePoints(points);

        LatLng loMax = bestLocation.maxLng;
        LatLng loMin = bestLocation.minLng;

        // 计算两点间的距离
        LatLngBean baseLongitude = new LatLngBean(loMax.latitude, loMax.longitude);
        LatLngBean outLongitude = new LatLngBean(loMin.latitude, loMin.longitude);
        LogUtil.verbose("DBFF", "inTrackDPointMaxDis: loMax=" + loMax.toString());
        LogUtil.verbose("DBFF", "inTrackDPointMaxDis: loMin=" + loMin.toString());
        float ewDis = MapHelper.calculateDistance(baseLongitude, outLongitude);

        LogUtil.verbose("DBFF", "inTrackDPointMaxDis: ewDis=" + ewDis);
        LatLng laMax = bestLocation.maxLat;
        LatLng laMin = bestLocation.minLat;
        LogUtil.verbose("DBFF", "inTrackDPointMaxDis: laMax=" + laMax.toString());
        LogUtil.verbose("DBFF", "inTrackDPointMaxDis: laMin=" + laMin.toString());
        LatLngBean baseLatitude = new LatLngBean(laMax.latitude, laMax.longitude);
        LatLngBean outLatitude = new LatLngBean(laMin.latitude, laMin.longitude);
        float snDis = MapHelper.calculateDistance(baseLatitude, outLatitude);
        LogUtil.verbose("DBFF", "inTrackDPointMaxDis: snDis=" + snDis);

        LatLng[] bestBoundsPoint = new LatLng[2];

        // 根据东西和南北方向的距离差值，确定最佳的边界点
        if (ewDis - snDis > 0) {
            bestBoundsPoint[0] = loMax;
            bestBoundsPoint[1] = loMin;
        } else {
            bestBoundsPoint[0] = laMax;
            bestBoundsPoint[1] = laMin;
        }
        return bestBoundsPoint;
    }

    /**
     * 在给定的坐标列表中查找极值点
     *
     * @param points 坐标列表，包含多个LatLng对象
     * @return 返回一个BestLocation对象，包含所有极值点的位置
     */
    private BestLocation findExtremePoints(List<LatLng> points) {
        // 检查输入参数的有效性
        if (points == null || points.size() < 2) {
            LogUtil.debugCallerAndSave("points == null||points.size() < 2", LogPath.sportDir);
            throw new IllegalArgumentException("points == null||points.size() < 2");
        }
        // 初始化BestLocation对象，其成员变量分别包括经度和纬度的最大最小值
        BestLocation bestLocation = new BestLocation();
        // All four extremes start at point 0, so each later point only has to beat the current
        // value.
        bestLocation.maxLng = points.get(0);
        bestLocation.minLng = points.get(0);
        bestLocation.maxLat = points.get(0);
        bestLocation.minLat = points.get(0);

        // 遍历所有点，更新极值点信息
        for (int i = 1; i < points.size(); i++) {
            LatLng point = points.get(i);

            // 更新经度的最大最小值
            if (point.longitude > bestLocation.maxLng.longitude) {
                bestLocation.maxLng = point;
            } else if (point.longitude < bestLocation.minLng.longitude) {
                bestLocation.minLng = point;
            }

            // 更新纬度的最大最小值
            if (point.latitude > bestLocation.maxLat.latitude) {
                bestLocation.maxLat = point;
            } else if (point.latitude < bestLocation.minLat.latitude) {
                bestLocation.minLat = point;
            }
        }
        return bestLocation;
    }

    /**
     * Holds the four extreme points found by findExtremePoints.
     */
    private class BestLocation {
        /**
         * 东边的点坐标
         */
        LatLng maxLng;
        /**
         * 西边的点坐标
         */
        LatLng minLng;
        /**
         * Northernmost and southernmost points.
         */
        LatLng maxLat;
        LatLng minLat;
    }

    /**
     * Callbacks waiting for the current fit; all of them are notified and removed when it ends.
     */
    private ArrayList<Consumer> callbacks;

    @Override
    public void loadMapOverlays(Consumer callback, boolean flags) {

        // The callback is queued before the isFitting check, so a call made during a running fit
        // is answered when that fit ends.
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            callbacks.add(callback);
        } else {
            callbacks.add(callback);
        }

        // Only one camera fit runs at a time. isFitting is cleared in the animation's onFinish or
        // onCancel, or when the fit fails.
        if (isFitting) {
            return;
        }
        isFitting = true;

        try {
            // The bounds update is built from trackPoints on the first call only. Later calls
            // reuse it even if the track has changed. With fewer than two track points,
            // getBoundsPoints throws and the catch below logs the exception and fails the queued
            // callbacks.
            if (boundsUpdate == null) {
                List<LatLng> latLngList = new ArrayList<>();
                for (LatLngBean trackPoint : this.trackPoints) {
                    LatLng latLng = new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude());
                    latLngList.add(latLng);
                }
                LatLng[] bestBoundsPoint = getBoundsPoints(latLngList);

                // 创建一个新的LatLngBounds.Builder对象
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // 使用Builder对象构建一个新的LatLngBounds对象
                LatLngBounds boundsLatLng = builder
                        .include(bestBoundsPoint[0])
                        .include(bestBoundsPoint[1])
                        .build();
                // 从资源维度中获取内边距的值
                int padding = LibApp.getContext().getResources().getDimensionPixelOffset(R.dimen.sw_dp_50);
                // 计算屏幕宽度减去内边距的值
                int containValue = ScreenUtil.getScreenWidth(LibApp.getContext()) - padding;
                // 创建一个新的CameraUpdate对象，该对象用于将地图摄像头移动到指定的边界范围
                boundsUpdate = CameraUpdateFactory.newLatLngBounds(boundsLatLng, containValue, containValue, padding);
            }

            // flags true always animates to the track bounds; flags false uses the saved camera
            // position once one exists.
            CameraUpdate cameraUpdate = boundsUpdate;

            if (cameraPositionUpdate != null && !flags) {
                cameraUpdate = cameraPositionUpdate;
            }

            // On finish and on cancel the camera is also moved instantly to the target. The
            // mapPadding offset is applied only while no position has been saved, and the shifted
            // position is stored 100 ms later for later non-flags calls.
            aMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // 如果flags为true，则移动地图到预设的边界范围
                    if (flags) {
                        aMap.moveCamera(boundsUpdate);
                    } else {
                        // 如果cameraPositionUpdate不为null，则移动地图到预设的摄像机位置
                        if (cameraPositionUpdate != null) {
                            aMap.moveCamera(cameraPositionUpdate);
                        }
                    }

                    // 如果cameraPositionUpdate为null且flags为false且偏移量之和大于0，则按偏移量平移地图，并延迟保存摄像机位置
                    if (cameraPositionUpdate == null && !flags && (Math.abs(mapPadding[0]) + Math.abs(mapPadding[1]) > 0)) {
                        // 按偏移量平移地图
                        aMap.moveCamera(CameraUpdateFactory.scrollBy(mapPadding[0], mapPadding[1]));
                        // 使用Handler延迟保存摄像机位置
                        new Handler(Looper.getMainLooper()).postDelayed(() -> saveCameraPosition(), 100);
                    }

                    // Cleared before notifying, so a callback can start a new fit.
                    isFitting = false;
                    notifyCallbacks(true);
                }

                private void saveCameraPosition() {
                    // 保存地图的摄像机位置
                    cameraPositionUpdate = CameraUpdateFactory.newCameraPosition(aMap.getCameraPosition());
                }

                @Override
                public void onCancel() {
                    // 当用户取消地图动画时的回调
                    if (flags) {
                        aMap.moveCamera(boundsUpdate);
                    } else {
                        // 如果cameraPositionUpdate不为null，则移动地图到预设的摄像机位置
                        if (cameraPositionUpdate != null) {
                            aMap.moveCamera(cameraPositionUpdate);
                        }
                    }
                    // 如果cameraPositionUpdate为null且flags为false且偏移量之和大于0，则按偏移量平移地图，并延迟保存摄像机位置
                    if (cameraPositionUpdate == null && !flags && (Math.abs(mapPadding[0]) + Math.abs(mapPadding[1]) > 0)) {
                        // 按偏移量平移地图
                        aMap.moveCamera(CameraUpdateFactory.scrollBy(mapPadding[0], mapPadding[1]));
                        // 使用Handler延迟保存摄像机位置
                        new Handler(Looper.getMainLooper()).postDelayed(() -> saveCameraPosition(), 100);
                    }
                    isFitting = false;
                    notifyCallbacks(false);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isFitting = false;
            notifyCallbacks(false);
        }
    }

    /**
     * Needs callbacks to be non-null; loadMapOverlays creates the list before any notification can
     * happen.
     */
    private void notifyCallbacks(boolean isSuccess) {
        // Every queued callback receives the success flag once and is then dropped: true when the
        // animation finished, false when it was cancelled or the fit failed.
        Iterator<Consumer> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            Consumer next = iterator.next();
            next.accept(isSuccess);
            iterator.remove();
        }
    }

    /**
     * True while a fit animation runs; loadMapOverlays only queues callbacks during that time.
     */
    private boolean isFitting = false;

    /**
     * Accepts the callback without storing it, so no result is ever delivered.
     */
    @Override
    public void setResultCallback(Consumer callback) {

    }

    @Override
    public void onMapReady() {
        // Removes all overlays once the map exists; before initMap it does nothing.
        if (aMap != null)
            aMap.clear();
    }
}
