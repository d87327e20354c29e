/*
 * Draws a recorded sport track on a map and takes a screenshot of it, leaving each concrete map
 * type to supply the drawing primitives through the abstract methods. Track points come from
 * loadTrackPoints or addTrackPoint and are kept in trackPoints. drawTrack waits for mapLoaded and
 * then calls, in order, prepareDraw, the start marker, buildTrackSegments, createTrackMarker for
 * each point, finishDraw and the end marker. buildTrackSegments fills segmentColors from each
 * point's pace, fills interpolatedPoints with evenly spaced distance marks, and sets centerLatLng.
 * The distance unit comes from the current user's info once setMapView subscribes to it.
 */
package com.lanmenix.link.location.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.location.gofence.GeofenceConfig;
import com.lanmenix.link.location.utils.ColorUtils;
import com.lanmenix.link.location.widgets.TrackPointView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the concrete map view type; L is whatever createTrackMarker returns for one track point,
 * and those results are collected in trackMarkers.
 */
public abstract class BaseMap<T extends View, L> implements IProvider, GeofenceConfig, MapScreenShotCallback {

	/**
	 * 7 dp converted to pixels once, when the class loads, using the application context.
	 */
	protected static final int trackDotSize = ScreenUtil.dp2px(7.0f, LibApp.getContext());
	protected static int locationIntervalMs = 6000;
	/**
	 * Delay before notifyShotComplete delivers a null screenshot result.
	 */
	protected static int screenshotDelayMs = 5000;  // 5 seconds
	protected Activity activity;
	protected Location location;
	protected IBaseMapDelegate mapDelegate;
	protected T mapView;
	/**
	 * Volatile because the background task in drawTrack polls it off the main thread.
	 */
	protected volatile boolean mapLoaded = false; // 地图资源是否加载完成
	/**
	 * One colour per pair of consecutive track points, taken from the pace of the first point of
	 * the pair; filled by buildTrackSegments.
	 */
	protected List<Integer> segmentColors = new ArrayList<>();
	/**
	 * Distance-mark positions along the track, one per markInterval, computed in
	 * buildTrackSegments.
	 */
	protected List<LatLngBean> interpolatedPoints = new ArrayList<>();
	public boolean trackVisible = false;
	public List<LatLngBean> trackPoints = new ArrayList<>();
	protected int defaultDistance = 1000;// 设置轨迹的均分
	/**
	 * A value of 2 makes buildTrackSegments convert segment and recorded distances to miles.
	 */
	protected int distUnit; //跑步单位
	protected float defaultZoom = 14.0f;
	/**
	 * Index 0 holds longitude and index 1 latitude, as written by setSelectedGeofence.
	 */
	protected double[] centerCoords = new double[2];
	protected LatLngBean centerLatLng; // 存放当前显示的经纬度
	/**
	 * Colour resource ids, not resolved colour ints.
	 */
	protected int[] gradientColors = {
			R.color.color_FF7B54,
			R.color.color_FFA94F,
			R.color.color_FFD449,
			R.color.color_C6DC38,
			R.color.color_84DD26
	};
	protected Point screenPoint;
	protected LatLngBean lastPoint;
	protected LatLngBean selectedLatLng = null;
	protected boolean autoCenter = true;
	protected int[] mapPadding = new int[2];
	protected List<L> trackMarkers = new ArrayList<>();
	protected boolean drawing = false;
	protected int drawMode;
	protected long sportStartTime;//当前运动的开始时间
	/**
	 * Holds the delayed fallback posted by notifyShotComplete; cancelPendingCallbacks clears it.
	 */
	private Handler handler = new Handler();
	protected SportHistoryDetailDomain sportDetail; //当前运动详情
	protected IMapLoadFinishListener loadFinishListener;
	protected GeofenceInfoDomain geofenceInfo;//地图围栏
	protected GeofenceInfoDomain selectedGeofence;// 用户选中的围栏对象
	protected Consumer<GeofenceInfoDomain> geofenceCallback;//围栏回调更新
	
	public void setSportDetail(SportHistoryDetailDomain sportDetail) {
		this.sportDetail = sportDetail;
	}
	
	public GeofenceInfoDomain getGeofenceInfo() {
		return geofenceInfo;
	}
	
	public void setGeofenceInfo(GeofenceInfoDomain geofenceInfo) {
		this.geofenceInfo = geofenceInfo;
	}
	
	public void setSelectedGeofence(GeofenceInfoDomain selectedGeofence) {
		this.selectedGeofence = selectedGeofence;
		// A null geofence clears the selection but leaves centerCoords at their previous values.
		if (selectedGeofence != null) {
			centerCoords[0] = selectedGeofence.getCenterLo();
			centerCoords[1] = selectedGeofence.getCenterLa();
		}
	}
	
	
	/**
	 * Maps a pace onto a linear blend from the start colour to the end colour: paces at or below
	 * paceStart get the start colour, and paces at or above paceEnd get the end colour.
	 */
	private int paceToColor(double pace) {
		// 设置起始和结束颜色
		int startColor = LibApp.getContext().getResources().getColor(R.color.color_FF7B54);
		int endColor = LibApp.getContext().getResources().getColor(R.color.color_84DD26);
		
		// 默认配速范围值
		float paceStart = 4.7619047f;
		float paceEnd = 11.111111f;
		
		// 根据运动类型选择对应的配速范围
		if (sportDetail != null) {
			int sportType = sportDetail.getType();
			// Type 1 uses the range 1.6667 to 8.3333.
			if (sportType == 1) {
				paceStart = 100 / 60f;
				paceEnd = 500 / 60f;
			} else if (sportType == 0 || sportType == 31) {
				paceStart = 200 / 60f;
			}
		}
		
		// 判断pace是否超过范围，如果超过则直接返回endColor或startColor
		if (pace >= paceEnd) {
			return endColor;  // 超过了 paceEnd，则返回终点颜色
		} else if (pace <= paceStart) {
			return startColor;  // 低于 paceStart，则返回起始颜色
		}
		
		// 根据pace在paceStart和paceEnd之间的位置插值颜色
		float fraction = (float) ((pace - paceStart) / (paceEnd - paceStart)); // 计算插值比例
		return ColorUtils.Companion.blendColors(startColor, endColor, fraction); // 返回插值之后的颜色
	}
	
	/**
	 * 画起点及当前所在的位置
	 */
	public void addTrackPoint(LatLngBean latLngBean, boolean record) {
		// Each live point recentres the camera, is appended to the track, and moves the
		// current-position marker; only the first point also gets a start marker.
		moveCamera(latLngBean, defaultZoom);
		setCenter(latLngBean);
		trackPoints.add(latLngBean);
		if (trackPoints.size() == 1) {
			addMarker(latLngBean, com.lanmenix.link.location.R.mipmap.lx_sp_ic_start_point);
		}
		addEndMarker(latLngBean, com.lanmenix.link.location.R.mipmap.lx_sp_ic_location_blue);
	}
	
	/**
	 * 在地图上绘制指定位置标记
	 */
	public void moveToLocation(LatLngBean latLngBean) {
		addEndMarker(latLngBean, com.lanmenix.link.location.R.mipmap.lx_sp_dialog_location);
		moveCamera(latLngBean, defaultZoom);
	}
	
	public void moveToLastPoint(){
		// Does nothing when the track is empty.
		if(trackPoints == null || trackPoints.size() == 0){
			return;
		}
		LatLngBean latLngBean = trackPoints.get(trackPoints.size()-1);
		moveCamera(latLngBean, defaultZoom);
	}
	
	/**
	 * 画出运动轨迹
	 */
	public final void drawTrack(final long startTime, int mode, IDrawFinish listen) {
		if (getTrackPoints() == null || getTrackPoints().size() == 0) {
			return;
		}
		// The track is drawn only after the map reports it is loaded; otherwise the call is
		// retried from a background poll.
		if (!mapLoaded) {
			// 地图未加载完成时最多等待30秒后再绘制
			new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
				@Override
				public Object doInBackground(String... params) {
					long time = System.currentTimeMillis();
					// Polls every 200 ms for up to about 30 seconds; an interrupt is only logged
					// and polling continues.
					while (!mapLoaded) {
						try {
							Thread.sleep(200);
							if (System.currentTimeMillis() - time > 30 * 1000) {
								break;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					return null;
				}
				
				@Override
				public void onPostExecute(Object o) {
					// If the map is still not loaded after the timeout, the track is not drawn and
					// the listener is never called.
					if (mapLoaded) {
						drawTrack(startTime, mode, listen);
					}
				}
			}).execute("");
			return;
		}
		if (mapView == null) {
			return;
		}
		// The mode and start time are stored before any drawing so the subclass hooks can read
		// them.
		this.drawMode = mode;

		prepareDraw();

		trackMarkers.clear();

		this.sportStartTime = startTime;

		List<LatLngBean> tempPoints = getTrackPoints();
		
		addMarker(tempPoints.get(0), com.lanmenix.link.location.R.mipmap.lx_sp_ic_start_point);
		
		// Runs before createTrackMarker and finishDraw, so segmentColors, interpolatedPoints and
		// centerLatLng are already filled when those hooks run.
		buildTrackSegments(); // 构建轨迹分段和颜色信息
		
		// 为每个轨迹点生成轨迹对象
		for (int i = 0, len = tempPoints.size(); i < len; i++) {
			LatLngBean point = tempPoints.get(i);
			L trackMarker = createTrackMarker(point);
			trackMarkers.add(trackMarker);
		}
		
		finishDraw();
		
		// 添加终点标记
		addMarker(tempPoints.get(tempPoints.size() - 1), com.lanmenix.link.location.R.mipmap.lx_ic_end_point);
		
		// After a 500 ms delay on the main thread, notifyDrawFinish calls the listener and then
		// resetDrawState.
		ThreadUtil.runOnMainThreadDelayed(() -> notifyDrawFinish(listen), 500);
	}
	
	private void notifyDrawFinish(IDrawFinish listen) {
		if (listen != null) {
			listen.onDrawFinish();
		}
		resetDrawState();
	}
	
	
	// 构建轨迹分段和颜色信息
	private void buildTrackSegments() {
		// Both lists are cleared so that repeated draws do not accumulate entries.
		interpolatedPoints.clear();
		segmentColors.clear();
		
		// Number of segments; this is -1 for an empty track, in which case neither loop runs.
		int totalPoints = trackPoints.size() - 1;
		double totalDistance = 0;
		
		double maxLa = 0;
		double minLa = 0;
		double maxLo = 0;
		double minLo = 0;
		
		for (int index = 0; index < totalPoints; index++) {
			LatLngBean currentPoint = trackPoints.get(index);
			LatLngBean nextPoint = trackPoints.get(index + 1);
			// Distance comes from MapHelper.getDistance in its own units, made non-negative.
			double distance = Math.abs(MapHelper.getDistance(currentPoint, nextPoint));
			if(distUnit == 2){
				distance = UnitUtil.kilometerToMile((float) distance);
			}
			totalDistance += distance;
			// The segment takes the colour of its starting point, so segmentColors ends with one
			// entry fewer than trackPoints.
			segmentColors.add(getPaceColor(currentPoint));

			LogUtil.debug("computer dis=" + distance
					+ "_sumDis" + totalDistance
					+ "current=" + currentPoint
					+ "_nextlat=" + nextPoint, LogPath.sportDir);
			
			maxLa = Math.max(maxLa, currentPoint.getLatitude());
			maxLo = Math.max(maxLo, currentPoint.getLongitude());
			// A minLa of 0 means the bounds are not yet set, so the first point seeds all four
			// bounds.
			if (minLa == 0) {
				minLa = currentPoint.getLatitude();
				minLo = currentPoint.getLongitude();
				maxLa = currentPoint.getLatitude();
				maxLo = currentPoint.getLongitude();
			}
			minLa = Math.min(minLa, currentPoint.getLatitude());
			minLo = Math.min(minLo, currentPoint.getLongitude());
		}
		// The loop never visits the last point as currentPoint, so it is folded in here; for a
		// single-point track it seeds the bounds alone.
		if (totalPoints >= 0) {
			LatLngBean endPoint = trackPoints.get(totalPoints);
			if (minLa == 0) {
				minLa = maxLa = endPoint.getLatitude();
				minLo = maxLo = endPoint.getLongitude();
			}
			maxLa = Math.max(maxLa, endPoint.getLatitude());
			maxLo = Math.max(maxLo, endPoint.getLongitude());
			minLa = Math.min(minLa, endPoint.getLatitude());
			minLo = Math.min(minLo, endPoint.getLongitude());
		}

		// Track length that corresponds to one recorded unit of distance, so that marks line up
		// with the recorded total rather than with the raw GPS sum.
		int markInterval = 1000;
		if (sportDetail != null) {
			//默认单位为公里
			float dis = sportDetail.getDistance();
			//如果是需要显示英里，需要使用英里画轨迹
			markInterval = (int) (1000 * (totalDistance / (distUnit == 2 ? UnitUtil.kilometerToMile(dis) : dis)));
			LogUtil.debug("轨迹实际距离=" + totalDistance +"误差平均到公里时每 "+ markInterval + " 画一个公里数", LogPath.sportDir);
		}

		// 在计算完所有距离后，遍历生成插值点
		double remainDis = 0;
		for (int index = 0, len = trackPoints.size() - 1; index < len; index++) {
			LatLngBean currentPoint = trackPoints.get(index);
			LatLngBean nextPoint = trackPoints.get(index + 1);
			double distance = Math.abs(MapHelper.getDistance(currentPoint, nextPoint));
			if(distUnit == 2){
				distance = UnitUtil.kilometerToMile((float) distance);
			}
			remainDis += distance;
			// 如果距离超过每个公里，进行插值
			if (remainDis > markInterval) {
				remainDis -= markInterval; // 比较完之后溢出的距离继续循环
				if (remainDis != 0) {
					// Places the first mark where the carried total reached markInterval. For
					// example, with markInterval 1000, a carry of 800 and a 500-long segment,
					// remainDis becomes 300 and the ratio is (500 - 300) / 500 = 0.4 of the way
					// along the segment.
					double ratio = (distance - remainDis) / distance;
					double latDiff = (nextPoint.getLatitude() - currentPoint.getLatitude()) * ratio;
					double lonDiff = (nextPoint.getLongitude() - currentPoint.getLongitude()) * ratio;
					double latitude = currentPoint.getLatitude() + latDiff;
					double longitude = currentPoint.getLongitude() + lonDiff;
					LatLngBean point1 = new LatLngBean();
					point1.setLatitude(latitude);
					point1.setLongitude(longitude);
					interpolatedPoints.add(point1);

					// Further marks in the same long segment: with a 2500-long segment and no
					// carry, the first mark falls at 0.4. Then 1000/1500 of the remaining 0.6
					// places the second at 0.8, leaving 500 carried.
					while (remainDis >= markInterval) {
						double tmp = (markInterval / remainDis);
						double latDiff2 = (nextPoint.getLatitude() - latitude) * tmp;
						double lonDiff2 = (nextPoint.getLongitude() - longitude) * tmp;
						latitude = latitude + latDiff2;
						longitude = longitude + lonDiff2;
						LatLngBean point2 = new LatLngBean();
						point2.setLatitude(latitude);
						point2.setLongitude(longitude);
						interpolatedPoints.add(point2);
						remainDis -= markInterval; // 减去公里数进行下一个点的计算
					}
				} else {
					// 加上下一个点
					interpolatedPoints.add(nextPoint);
				}
			}
		}
		
		// The centre is the midpoint of the latitude and longitude bounding box of all points.
		centerLatLng = new LatLngBean((maxLa + minLa) / 2, (maxLo + minLo) / 2);
	}
	
	protected List<LatLngBean> getTrackPoints() {
		return trackPoints;
	}
	
	/**
	 * Replaces the track; each array is read as [pace, latitude, longitude], and points at exactly
	 * (0, 0) are dropped.
	 */
	public void loadTrackPoints(List<Double[]> gpsData) {
		trackPoints.clear();
		for (Double[] data : gpsData) {
			LatLngBean latLngBean = new LatLngBean();
			latLngBean.setPace(data[0]);
			latLngBean.setLatitude(data[1]);
			latLngBean.setLongitude(data[2]);
			if (latLngBean.getLatitude() == 0 && latLngBean.getLongitude() == 0) {
				continue;
			}
			trackPoints.add(latLngBean);
		}
	}
	
	public Location getLocation() {
		return location;
	}
	
	protected void onLocationUpdate(LatLngBean latLng) {
	
	}
	
	/**
	 * Overridable hook that logs the pace and turns it into a colour through paceToColor.
	 */
	protected int getPaceColor(LatLngBean current) {
		LogUtil.debug("运动轨迹颜色当前配速" + current.getPace(), LogPath.sportDir);
		return paceToColor(current.getPace());
	}
	
	@Override
	public void init(Context context) {
		// Looks up the map delegate through the ARouter route "/lbs/map_delegate" and casts it to
		// IBaseMapDelegate.
		mapDelegate = (IBaseMapDelegate) ARouter.getInstance().build("/lbs/map_delegate").navigation();
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void setLoadFinishListener(IMapLoadFinishListener listener) {
		this.loadFinishListener = listener;
		
		// If the map is already loaded, the listener is called at once, so it must not be null in
		// that case.
		if (mapLoaded) {
			listener.onLoadFinsh();
		}
	}
	
	public T getMapView() {
		return mapView;
	}
	
	public void destroy() {
		clearTrack();
	}
	
	public void setMapView(T mapView) {
		this.mapView = mapView;
		
		// Every emission of the current user updates distUnit, which affects the next
		// buildTrackSegments.
		UserInfoDataSourceHelper.observeCurrentUser().subscribe(userInfoDomain -> onUserInfoLoaded(userInfoDomain));
	}
	
	private void onUserInfoLoaded(UserInfoDomain userInfoDomain) throws Exception {
		this.distUnit = userInfoDomain.getDistUnit();
	}
	
	/**
	 * 画出终点后截图，完成后回调
	 */
	public void takeScreenshot(MapScreenShotCallback callback) {
		// With no track points, the callback receives null at once and no overlays are loaded.
		if (trackPoints != null && trackPoints.size() > 0) {
			// 设置终点
			addMarker(getTrackPoints().get(getTrackPoints().size() - 1), com.lanmenix.link.location.R.mipmap.lx_ic_end_point);
			
			// Invoked by loadMapOverlays; it captures the map one second later on the main thread.
			Consumer listener = new Consumer() {
				@Override
				public void accept(Object o) {
					LogUtil.debug(this.toString() +"开始截图了，，，", LogPath.sportDir);
					ThreadUtil.runOnMainThreadDelayed(new Runnable() {
						@Override
						public void run() {
							captureScreenshot(callback);
						}
					}, 1000);
					// Removes any null result still pending from notifyShotComplete, so it cannot
					// follow the real capture.
					cancelPendingCallbacks();
				}
			};
			loadMapOverlays(listener, true);
		} else {
			callback.shotComplet(null);
		}
	}
	
	protected void notifyShotComplete(MapScreenShotCallback screenshotCallback) {
		// Delivers a null result after screenshotDelayMs unless cancelPendingCallbacks runs first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (screenshotCallback != null) {
					screenshotCallback.shotComplet(null);
				}
			}
		}, screenshotDelayMs);
	}
	
	protected final void cancelPendingCallbacks() {
		// A null token removes every callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 加载地图标注
	 */
	public abstract void loadMapOverlays(Consumer callback, boolean isScreenShot);
	
	protected abstract void moveCamera(LatLngBean latLng, float zoom);
	
	public abstract void addMarker(LatLngBean latLngBean, int res);
	
	public abstract void setCompassEnabled(boolean enabled);
	
	public abstract void setMyLocationEnabled(boolean enabled);
	
	public abstract void setCenter(LatLngBean latLngBean);
	
	public abstract void clearMarkers();
	
	public abstract void clearTrack();
	
	public abstract void resetDrawState();
	
	public abstract void captureScreenshot(MapScreenShotCallback shotComplete);
	
	protected abstract void prepareDraw();
	
	protected abstract void finishDraw();
	
	protected abstract L createTrackMarker(LatLngBean latLngBean);
	
	public abstract void addEndMarker(LatLngBean latLngBean, int res);
	
	public void setMapPadding(int[] padding) {
		this.mapPadding = padding;
	}
	
	public void onMapReady() {
	}
	
	public abstract List<TrackPointView.PointInfo> buildPointInfos(List<LatLngBean> points);
	
	public void onStart() {
	}
	
	public void onResume() {
	}
	
	public void onPause() {
	}
	
	public void saveState(Bundle outState) {
	}
	
	public void restoreState(Bundle savedInstanceState) {
	}
	
	public void prepareTrackPoints(List<Double[]> gpsData) {
	}
	
	public abstract void attachToLayout(FrameLayout container);
	
	@Override
	public void shotComplet(Bitmap bitmap) {
	}
	
	public abstract void zoom(boolean zoomOut);
	
	public interface IShotBitmap {
	
	}
	
	public interface IMapLoadFinishListener {
		void onLoadFinsh();
	}
	
	public interface IDrawFinish {
		void onDrawFinish();
	}
}
