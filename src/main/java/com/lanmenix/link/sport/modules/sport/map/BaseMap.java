/*
 * Abstract base for a map view that collects a sport track, draws it point by point or all at once
 * with speed colouring, and captures a screenshot; subclasses supply the provider-specific
 * drawing. Live tracking goes through addPolylineAndMove, which appends each point to
 * latLngBeanList while moving the camera and markers. drawAllAndShot redraws the whole list: it
 * waits for onMapLoaded, fills colorList, mileMarkList and centerLatlng from the points, converts
 * them into latLngList with fromLatLngBean, and then calls the abstract drawing hooks. endAndShot
 * adds the end marker, asks for a screenshot after one second and posts a timeout that reports a
 * null bitmap.
 */
package com.lanmenix.link.sport.modules.sport.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.link.sport.LSConstant;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.odmframework.util.ThreadUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMap<T extends View, L> implements MapScreenShotCallback {


    protected static final int HID_MAP_INDEX = 50;//隐藏地图的操作
    public boolean isHideMapView = false;
    protected Activity activity;
    protected static final int LINE_INDEX = 10;
    protected static final int MARKET_INDEX  = 200;
    /**
     * Computed once when the class loads, so LibApp's application context must already exist by
     * then.
     */
    protected static final int LINE_WIDTH = ScreenUtil.dpToPx(LibApp.getAppContext(), 3);//地图划线的粗细
    protected T mapView;
    protected long startTime;
    protected boolean isBaidu;//百度地图true,高德地图false
    protected LatLngBean centerLatlng;
    protected static int UPDATE_INTERVAL = 6000;
    protected static int MAP_SHOT_TIME_OUT = 5000;//截屏超时的时间
    protected IMapLoadFinishListener iMapLoadFinishListener;
    protected SportType sportType;
    protected int mapLoadDelay = 1000;
    protected float zoomLevel = 15.0f;

    /**
     * Track points in capture order; addPolylineAndMove and setLatLngList only append, nothing
     * here clears it.
     */
    public List<LatLngBean> latLngBeanList = new ArrayList<>();

    protected int distanceUnit;//距离单位

    protected LatLngBean lastLatLng = null;

    protected boolean isMarker = true;//是否绘制里程点

    /**
     * Provider-specific copies of latLngBeanList, built by fromLatLngBean and cleared on every
     * drawAllAndShot call.
     */
    protected List<L> latLngList = new ArrayList<>();

    /**
     * Ordered from the fastest band at index 0 to the slowest at index 4.
     */
    protected int[] colorArray = {R.color.color_9dfe25, R.color.color_d4ed10, R.color.color_ffce00, R.color.color_ff9c00, R.color.color_ff4800};

    protected int sporType;

    /**
     * Volatile because the background task in drawAllAndShot polls it on another thread.
     */
    protected volatile boolean onMapLoaded = false;

    /**
     * One resolved colour per segment, so after comleteColorAndMileMark it holds one entry fewer
     * than latLngBeanList.
     */
    protected List<Integer> colorList = new ArrayList<>();

    /**
     * Indices of the points where the running distance crossed another 1000 units.
     */
    protected List<Integer> mileMarkList = new ArrayList<>();


    /**
     * Bound to the looper of the thread that builds this object; the timeout runnables run there.
     */
    private Handler mapShotTimeOutHanlder = new Handler();

    protected LatLngBean currentLatLng;

    /**
     * Picks a colour resource from the value getColorList passes (the point's pace): cycling uses
     * three bands at 6 and 2, other sports five bands at 10, 8, 7 and 6. For example 7.5 outside
     * cycling gives colorArray[2], while 7.5 in cycling gives colorArray[0].
     */
    private int getColorBySpeed(double speed) {
        if (sportType != null && sportType == SportType.CYCLING) {
            if (speed >= 6) {
                return colorArray[0];
            } else if (speed >= 2) {
                return colorArray[2];
            } else {
                return colorArray[4];
            }
        }
        if (speed >= 10) {
            return colorArray[0];
        } else if (speed >= 8) {
            return colorArray[1];
        } else if (speed >= 7) {
            return colorArray[2];
        } else if (speed >= 6) {
            return colorArray[3];
        } else {
            return colorArray[4];
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public interface IMapLoadFinishListener {
        void onLoadFinsh();
    }

    /**
     * If the map has already loaded, the listener fires at once so a late registration still hears
     * of it.
     */
    public void setiMapLoadFinishListener(IMapLoadFinishListener iMapLoadFinishListener) {
        this.iMapLoadFinishListener = iMapLoadFinishListener;
        if (onMapLoaded) {
            iMapLoadFinishListener.onLoadFinsh();
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public T getMapView() {
        return mapView;
    }

    /**
     * Replaces the bean's coordinates in place with the library's conversion of GPS coordinates;
     * on any exception the trace is printed and the bean keeps its old values.
     */
    protected void convert(LatLngBean latLngBean) {
        try {
            DPoint sourceLatLng = new DPoint(latLngBean.getLatitude(), latLngBean.getLongitude());
            CoordinateConverter converter = new CoordinateConverter(LibApp.getAppContext());
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(sourceLatLng);
            DPoint desLatLng = converter.convert();
            latLngBean.setLatitude(desLatLng.getLatitude());
            latLngBean.setLongitude(desLatLng.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any full redraw, because comleteColorAndMileMark reads distanceUnit.
     */
    public void initMapView(T mapView) {
        this.mapView = mapView;
        distanceUnit = DongHaDao.getInstance().getUnits(BandUtil.getCurrentBindDeviceMac()).dist;
    }

    public void addPolylineAndMove(LatLngBean bean, boolean nomode) {
        // addPolyline runs before the bean is appended, so an override that reads latLngBeanList
        // still sees the previous point as the last one.
        animateCamera(bean);
        addPolyline(bean);
        latLngBeanList.add(bean);
        // Only the very first point gets the start marker; every point moves the location marker.
        if (latLngBeanList.size() == 1) {//绘制起始位置marker
            addMarker(bean, R.mipmap.sp_ic_start_point);
        }
        addLocationMarker(bean, R.mipmap.sp_ic_location_blue);
    }

    public void location(LatLngBean bean) {
        addLocationMarker(bean, R.mipmap.sp_dialog_location);
        animateCamera(bean);
    }


    public void move2CurrentLocation() {
        // With no points yet the camera is left where it is.
        if (latLngBeanList == null || latLngBeanList.size() == 0) {
            return;
        }
        animateCamera(latLngBeanList.get(latLngBeanList.size() - 1));
    }

    public interface IDrawFinish {
        void onDrawFinish();
    }


    /**
     * Does nothing for an empty track. If the map is not loaded yet, a background task polls every
     * 200 ms for up to 30 s, then calls this method again only if loading finished; otherwise
     * nothing is drawn and iDrawFinish is never called.
     */
    public final void drawAllAndShot(long startTime, int sporType, IDrawFinish iDrawFinish) {
        if (getLatLngBeanList() == null || getLatLngBeanList().size() == 0) {
            return;
        }
        if (!onMapLoaded) {
            new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public Object doInBackground(String... params) {
                    long time = System.currentTimeMillis();
                    // 等待地图加载完成，最多等待30秒
                    while (!onMapLoaded) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // After an interrupt the loop goes straight back to the flag check,
                            // skipping the timeout test for that pass.
                            continue;
                        }
                        // 3 * 10 * 1000 = 30000 ms.
                        if (System.currentTimeMillis() - time > 3 * 10 * 1000) {
                            break;
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object object) {
                    if (onMapLoaded) {
                        drawAllAndShot(startTime, sporType, iDrawFinish);
                    }
                }
            }).execute("");
            return;
        }
        if (mapView == null) {
            return;
        }
        this.sporType = sporType;
        preDrawAllAndShot();
        latLngList.clear();
        this.startTime = startTime;
        List<LatLngBean> list = getLatLngBeanList();
        addMarker(list.get(0), R.mipmap.sp_ic_start_point);
        // Fills colorList, mileMarkList and centerLatlng before drawPolyline and ajustMapView are
        // called.
        comleteColorAndMileMark();
        for (int i = 0, size = list.size(); i < size; i++) {
            LatLngBean bean = list.get(i);
            latLngList.add(fromLatLngBean(bean));
        }
        drawPolyline();
        addMarker(list.get(list.size() - 1), R.mipmap.ic_end_point);
        ajustMapView();
        // iDrawFinish fires 500 ms after the drawing calls, followed by addMileMark.
        ThreadUtil.delayTask(() -> {
            if (iDrawFinish != null) {
                iDrawFinish.onDrawFinish();
            }
            addMileMark();
        }, 500);
    }

    /**
     * Walks each consecutive pair of points, adding one colour per segment and summing the segment
     * distances, converted to miles when distanceUnit is 2. Example: segments of 400, 400 and 300
     * reach 1100 at i = 2, so index 2 is recorded and 100 carries over. It also tracks the
     * bounding box and stores its midpoint in centerLatlng; an empty list leaves the centre at (0,
     * 0).
     */
    private void comleteColorAndMileMark() {
        mileMarkList.clear();
        colorList.clear();
        double maxLat = 0;
        double minLat = 0;
        double maxLon = 0;
        double minLon = 0;
        double distance = 0f;
        // Stops one short of the end so get(i + 1) stays in range; with zero or one point the loop
        // does not run.
        for (int i = 0, size = latLngBeanList.size() - 1; i < size; i++) {
            LatLngBean latLngBean = latLngBeanList.get(i);
            double distanceTmp = Math.abs(MapHelper.getDistance(latLngBean, latLngBeanList.get(i + 1)));
            if (distanceUnit == 2) {
                distanceTmp = UnitUtil.kilometerToMile((float) distanceTmp);
            }
            distance += distanceTmp;
            colorList.add(getColorList(latLngBean));
            // At most one mark per segment: a 2500 segment records one index and carries 1500, so
            // the next segment records another.
            if (distance > 1000) {
                distance -= 1000;
                mileMarkList.add(i);
            }

            // Seeds the box from the first point so the initial zeros do not widen it.
            if (i == 0) {
                maxLat = latLngBean.getLatitude();
                maxLon = latLngBean.getLongitude();
                minLat = latLngBean.getLatitude();
                minLon = latLngBean.getLongitude();
            }
            maxLat = Math.max(maxLat, latLngBean.getLatitude());
            maxLon = Math.max(maxLon, latLngBean.getLongitude());
            minLat = Math.min(minLat, latLngBean.getLatitude());
            minLon = Math.min(minLon, latLngBean.getLongitude());
        }
        // The loop never reaches the last point, so it is folded into the box here.
        if (latLngBeanList.size() > 0) {
            LatLngBean endPoint = latLngBeanList.get(latLngBeanList.size() - 1);
            // With a single point the loop never seeded the box, so both corners become that
            // point.
            if (latLngBeanList.size() == 1) {
                maxLat = minLat = endPoint.getLatitude();
                maxLon = minLon = endPoint.getLongitude();
            }
            maxLat = Math.max(maxLat, endPoint.getLatitude());
            maxLon = Math.max(maxLon, endPoint.getLongitude());
            minLat = Math.min(minLat, endPoint.getLatitude());
            minLon = Math.min(minLon, endPoint.getLongitude());
        }
        centerLatlng = new LatLngBean((maxLat + minLat) / 2, (maxLon + minLon) / 2);
    }


    //添加点
    public abstract void addMarker(LatLngBean bean, int iconRes);

    //添加地图路线
    public abstract void addPolyline(LatLngBean bean);

    //添加定位点
    public abstract void addLocationMarker(LatLngBean bean, int iconRes);

    //移动地图到指定位置
    protected abstract void animateCamera(LatLngBean latLngBean);

    //地图截屏
    public abstract void onMapScreenShot(MapScreenShotCallback callback);

    //设置地图
    public abstract void setMapType(boolean bMap);

    //切换地图
    protected abstract void showOrHideMap(LatLngBean bestCurrent);

    protected abstract void preDrawAllAndShot();

    protected abstract void drawPolyline();

    public abstract void ajustMapView();

    public abstract void addMileMark();

    protected abstract L fromLatLngBean(LatLngBean bean);

    public abstract List<Point> toScreenLocation(List<LatLngBean> latLngList);

    //返回经纬度的列表
    protected List<LatLngBean> getLatLngBeanList() {
        return latLngBeanList;
    }

    /**
     * Each array is read as [pace, latitude, longitude]; the points are appended to any already
     * present.
     */
    public void setLatLngList(List<Double[]> latLngList) {
        for (Double[] arrays : latLngList) {
            LatLngBean latLngBean = new LatLngBean();
            latLngBean.setPace(arrays[0]);
            latLngBean.setLatitude(arrays[1]);
            latLngBean.setLongitude(arrays[2]);
            latLngBeanList.add(latLngBean);
        }
    }

    /**
     * Creates the share directory if needed; the file name depends only on startTime, so shots of
     * the same start time overwrite each other.
     */
    protected String getShotFilePath() {
        File file = new File(LSConstant.SHARE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return LSConstant.SHARE_PATH + "/" + startTime + ".png";
    }

    @Override
    public void shotComplet(Bitmap bitmap) {

    }

    /**
     * Redraws the whole track with the stored startTime and sporType and no draw callback.
     */
    public void setIsMarker(boolean marker) {
        isMarker = marker;
        drawAllAndShot(startTime, sporType, null);
    }


    protected int getColorList(LatLngBean bean) {
        // Resolves the resource id to a colour int through the application resources.
        return LibApp.getAppContext().getResources().getColor(getColorBySpeed(bean.getPace()));
    }

    /**
     * Needs at least one point, since an empty list makes get(-1) throw. The screenshot is
     * requested after 1000 ms; any pending timeout is cleared and a new one reports null to the
     * callback after MAP_SHOT_TIME_OUT unless removeTimeOut runs first.
     */
    public void endAndShot(final MapScreenShotCallback callback) {
        addMarker(getLatLngBeanList().get(getLatLngBeanList().size() - 1), R.mipmap.ic_end_point);
        ajustMapView();
        ThreadUtil.delayTask(new Runnable() {
            @Override
            public void run() {
                onMapScreenShot(callback);
            }
        }, 1000);
        removeTimeOut();
        mapShotTimeOutHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.shotComplet(null);
                }
            }
        }, MAP_SHOT_TIME_OUT);
    }

    /**
     * Unlike endAndShot, this posts the timeout without clearing earlier ones.
     */
    protected void setTimeOut(final MapScreenShotCallback callback) {
        mapShotTimeOutHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.shotComplet(null);
                }
            }
        }, MAP_SHOT_TIME_OUT);
    }

    protected final void removeTimeOut() {
        // A null token removes every pending runnable on this handler, so all posted timeouts are
        // dropped.
        mapShotTimeOutHanlder.removeCallbacksAndMessages(null);
    }

    /**
     * Lifecycle hooks default to doing nothing; subclasses forward them to their map view as
     * needed.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onDestroy() {

    }

    public void endLocaiton() {

    }


}
