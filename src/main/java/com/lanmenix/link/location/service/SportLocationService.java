/*
 * Runs as a started Android service that records GPS tracks for sports begun on one or more
 * wearable devices, keeping one SportWatchEntitiy per device MAC in sportWatchEntities. Start
 * intents carry a state, sport type and MAC; handleSportStatus turns them into ready, run, pause,
 * resume or end steps on that device's entity and its notification. Each fix accurate to under 25
 * m goes through processLocationUpdate for every unpaused entity, which filters drift, adds up
 * distance and appends track points to the entity's sport card. Timer events push pace and
 * distance to the cards and refresh notifications. Ending a sport saves it when it lasted over 90
 * seconds, and the service stops itself once no sport remains.
 */
package com.lanmenix.link.location.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NotificationUtils;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportCalculateUtil;
import com.lanmenix.link.location.SportStatus;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.GpsStateEvent;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.entity.SportWatchEntitiy;
import com.lanmenix.link.location.entity.TimeEvents;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.location.sport.SportHandler;
import com.lanmenix.link.location.sport.presenter.WatchSportDetailCard;
import com.lanmenix.link.location.utils.GpsUti;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 运动，定位service
 * 定位，记录轨迹点，计算速度与配速
 */
public class SportLocationService extends SportBaseService {
    /**
     * Coordinates used for the newest point; the starting values are always replaced in
     * processLocationUpdate before a LatLngBean is built from them.
     */
    double latitude = 22.67586;
    double longitude = 113.97072399999999;
    /**
     * Counts mock fixes; it is one field for the whole service, so with several devices running
     * every entity advances the same mock sequence.
     */
    int mockStep = 0;
    public static boolean isMockLocation;
    /**
     * One entity per device MAC with an active or starting sport; an entry is removed only by
     * stopSportByMac, and the map is nulled in onDestroy.
     */
    private Map<String, SportWatchEntitiy> sportWatchEntities;
    /**
     * MAC from the most recent start intent; it is overwritten by each command and only read again
     * for logging.
     */
    private String deviceMac;
    /**
     * Creation time, used by onLocation to stop the service if no sport has started within 60
     * seconds.
     */
    private long startTime;
    private BandSportBusiness bandSportBusiness;
    /**
     * Devices already loaded by MAC, filled by registerDevice, so later intents for the same MAC
     * skip the database lookup.
     */
    private Map<String, Device> deviceMap = new HashMap<>();
    /**
     * Set asynchronously by the current-user observer; null until the first value arrives, and
     * getDistanceUnit falls back to 1 meanwhile.
     */
    private UserInfoDomain userInfo;

    @Override
    public void onCreate() {
        LogUtil.debugAndSave("SportLocationService_onCreate", LogPath.sportDir);
        // The map is created before super.onCreate() so that it already exists while the base
        // class sets up.
        sportWatchEntities = new HashMap<>();
        super.onCreate();
        startTime = System.currentTimeMillis();
        bandSportBusiness = new BandSportBusiness(this);
        // Keeps userInfo in step with the current user for the notification's distance unit.
        UserInfoDataSourceHelper.observeCurrentUser().subscribe(this::setUserInfo);
    }

    private void setUserInfo(UserInfoDomain userInfo) throws Exception {
        this.userInfo = userInfo;
    }

    @Override
    protected void onProvidersChanged(boolean hasProvider) {
        // Reports location as unavailable when the location permissions are not all granted, even
        // if a provider is on.
        hasProvider = hasProvider && PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions());
        // bandSportBusiness is only assigned after super.onCreate(), so this guard covers calls
        // that arrive before it exists.
        if (bandSportBusiness != null) {
            // Only devices already in deviceMap are told about the change.
            for (Device device : deviceMap.values()) {
                bandSportBusiness.sendLocationFailure(device, hasProvider);
            }
        }
    }

    @Override
    public void onLocation(Location lastLocation) {
        super.onLocation(lastLocation);
        if (lastLocation == null) {
            return;
        }
        float accuracy = lastLocation.getAccuracy();
        // onDestroy sets the map to null, so a late fix returns here.
        if (sportWatchEntities == null) {
            return;
        }
        LogUtil.debugAndSave("accuracy " + accuracy + "mapSportDevice " + sportWatchEntities.size(),
                LogPath.sportDir);

        // Idle timeout: with no entity, the first fix that arrives more than 60 seconds after
        // onCreate stops the service.
        if (sportWatchEntities.size() <= 0) {
            if (System.currentTimeMillis() - startTime > 60 * 1000) {
                LogUtil.debugAndSave("超时没有运动停止服务", LogPath.sportDir);
                stopSelf();
            }
        }

        // Fixes with an accuracy of 25 m or worse are ignored for tracking and do not mark
        // location as ready.
        if (accuracy < 25) {
            bandSportBusiness.onLocationReady();
            if (sportWatchEntities.size() > 0) {
                for (SportWatchEntitiy sportWatchEntitiy : sportWatchEntities.values()) {
                    // Paused or ended entities keep their data but take no new points.
                    if (sportWatchEntitiy.isPauseLocation()) {
                        continue;
                    }
                    processLocationUpdate(lastLocation, sportWatchEntitiy);
                }
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY lets the system restart the service with a null intent, which this check
        // skips.
        if (intent != null && intent.getExtras() != null) {
            // Defaults are state 1 (run) and type 0 when the extras are missing.
            int sport_state = IntentUtils.getIntExtra(intent, "SPORT_STATE_KEY", 1);
            int sport_type = IntentUtils.getIntExtra(intent, "SPORT_TYPE_KEY", 0);
            deviceMac = IntentUtils.getStringExtra(intent, "SPORT_DEVICE_MAC");
            Device device = deviceMap.get(deviceMac);

            // An unknown MAC is loaded asynchronously and handled when it arrives; a known one is
            // handled at once.
            if (device == null) {
                DeviceDomainDataSourceHelper.getInstance()
                        .loadDeviceByMac(deviceMac)
                        .map(Util::toDevice)
                        .subscribe(device1 -> registerDevice(sport_state, sport_type, device1));
            } else {
                handleSportStatus(device, sport_state, sport_type);
            }
        }
        return START_STICKY;

    }

    /**
     * Caches the loaded device before handling the state so later commands for the same MAC find
     * it.
     */
    private void registerDevice(int sport_state, int sport_type, Device device) throws Exception {
        deviceMap.put(device.getMac(), device);

        handleSportStatus(device, sport_state, sport_type);

    }

    /**
     * Returns 2 after a ready, an unavailable entity or an end, and 1 after run, pause or resume.
     */
    private int handleSportStatus(Device device, int sport_state, int sport_type) {
        LogUtil.debugAndSave("location====> -2:service ready, 0:pause,1:run,3:end,4:restart"
                + "====status= " + sport_state
                + "deviceMac" + deviceMac
                + "mapSportDevice" + sportWatchEntities.hashCode(), LogPath.sportDir);

        // A ready command first ends any sport still open for this MAC, which saves it if long
        // enough, then hands the device to bandSportBusiness as pending.
        if (sport_state == SportStatus.READY) {
            SportWatchEntitiy sportWatchEntitiy = sportWatchEntities.get(device.getMac());
            if (sportWatchEntitiy != null) {
                LogUtil.debugAndSave("准备运动，如果之前的运动还有则先结束运动", LogPath.sportDir);
                stopSportByMac(device.getMac());
            }
            bandSportBusiness.addPendingDevice(device);
            return 2;
        }

        SportWatchEntitiy sportWatchEntitiy =
                SportHandler.getOrCreateWatchEntity(sportWatchEntities, device, sport_state);
        // No entity could be had for this state: the foreground notification is detached and
        // notifications are cancelled with a null MAC.
        if (sportWatchEntitiy == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_DETACH);
            }
            NotificationUtils.cancelNotification(this, null);
            return 2;
        }
        SportType sportType = SportType.getTypeByKey(sport_type);

        sportWatchEntitiy.setTypeByKey(sportType);

        WatchSportDetailCard watchSportDetailCard = sportWatchEntitiy.getSportCard();


        // State 1 starts the card's timer and unpauses tracking so fixes are stored again.
        if (sport_state == 1) {
            watchSportDetailCard.startSport(sport_type, sportWatchEntitiy.getDeviceMac());
            //这个控制停留开启了存储轨迹点
            sportWatchEntitiy.setPauseLocation(false);
            // For cycling a field of 0 means isValidDistance accepts every jump over 10 m at once,
            // as locationCount is never below 0.
            if (sportType == SportType.CYCLING) {
                sportWatchEntitiy.setLocationCountField(0);
            }
            LogUtil.debugAndSave(sportType + "", LogPath.sportDir);
            sportWatchEntitiy.setSportStatus(SportWatchEntitiy.SportStatus.RUN);
            updateNotification(device, sportWatchEntitiy);
        } else if (sport_state == 0) {//暂停
            sportWatchEntitiy.setPauseLocation(true);
            sportWatchEntitiy.setSportStatus(SportWatchEntitiy.SportStatus.PAUSE);
            updateNotification(device, sportWatchEntitiy);
        } else if (sport_state == 4) {//继续
            sportWatchEntitiy.setPauseLocation(false);
            sportWatchEntitiy.setSportStatus(SportWatchEntitiy.SportStatus.RUN);
            updateNotification(device, sportWatchEntitiy);
        } else if (sport_state == 3) {//结束运动
            sportWatchEntitiy.setPauseLocation(true);
            if (watchSportDetailCard != null) {
                watchSportDetailCard.updatePositions(MapHelper.smoothPath(sportWatchEntitiy.getLinePointEntitys()));
                watchSportDetailCard.getDetailEntity().getDetailDomain().setDistance(sportWatchEntitiy.getDistanceTotal());
            }
            sportWatchEntitiy.setSportStatus(SportWatchEntitiy.SportStatus.STOP);
            updateNotification(device, sportWatchEntitiy);
            // Called last because it destroys the card and removes the entity used just above.
            stopSportByMac(device.getMac());

            return 2;
        }
        return 1;

    }

    private void updateNotification(Device device, SportWatchEntitiy sportWatchEntitiy) {
        // The sport type's history drawable is used as the notification icon.
        int iconResource = sportWatchEntitiy.getTypeByKey().getDrawHistory();

        String title = buildNotificationTitle(device, sportWatchEntitiy);
        String content = buildNotificationContent(sportWatchEntitiy);

        // Android 12 and later require a PendingIntent to state its mutability, hence the added
        // immutable flag there.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        NotificationUtils.updateNotificationContent(this, title,content,iconResource,buildHomePageIntent(this, device),flags);

    }

    private String buildNotificationTitle(Device device, SportWatchEntitiy sportWatchEntitiy) {
        StringBuilder title = new StringBuilder();
        SportType sportType = sportWatchEntitiy.getTypeByKey();
        // Title is the sport type name, a space, then the status text; any other status leaves
        // only the name and space.
        title.append(getString(sportType.getStrRes()));
        title.append(" ");

        SportWatchEntitiy.SportStatus sportStatus = sportWatchEntitiy.getSportStatus();
        if (sportStatus == SportWatchEntitiy.SportStatus.RUN) {
            title.append(getString(R.string.band_sport_ongoing));
        } else if (sportStatus == SportWatchEntitiy.SportStatus.PAUSE) {
            title.append(getString(R.string.band_sport_pause));
        } else if (sportStatus == SportWatchEntitiy.SportStatus.STOP) {
            title.append(getString(R.string.band_sport_finish));
        }
        return title.toString();
    }

    private String buildNotificationContent(SportWatchEntitiy sportWatchEntitiy) {
        StringBuilder content = new StringBuilder();
        WatchSportDetailCard sportCard = sportWatchEntitiy.getSportCard();
        // Reads the distance in meters from the card's domain, which updateDetailDomain and the
        // end step keep current.
        int distance = sportCard.getDetailEntity().getDetailDomain().getDistance();
        if (distance == 0) {
            content.append("0.00");
        } else {
            // Meters become kilometers and, for unit 2, miles before rounding; e.g. 2345 m gives
            // 2.345 km, about 1.457 mi, shown as "1.46".
            float km = distance / 1000.0f;
            if (this.getDistanceUnit() == 2) {
                km = UnitUtil.kilometerToMile(km);
            }
            double rounded = NumUtil.roundToTwoDecimals(km);

            content.append(String.format(Locale.ENGLISH, "%.2f", rounded));
        }
        // The label is km only for unit 1 and the mile label for any other value; a trailing space
        // closes the text.
        content.append(" ")
                .append(getString(getDistanceUnit() == 1
                        ? R.string.realme_common_km
                        : R.string.link_unit_mile));
        content.append(" ");
        return content.toString();
    }

    /**
     * Builds the home page intent for the given device.
     *
     * @param context the application context
     * @param device  the device to open the home page for
     * @return the intent to launch the home page
     */
    private static Intent buildHomePageIntent(Context context, Device device) {
        // The action comes from the device type, and setPackage keeps the intent inside this app.
        Intent intent = new Intent(device.getDeviceType().getHomePageAction());
        intent.putExtra("KEY_MAC", device.getMac());
        // The same device is attached under two keys so either key finds it on the home page.
        intent.putExtra("KEY_DEVICE", device);
        intent.putExtra("com.lanmenix.iot.HOME_PAGE_DATA", device);
        intent.setPackage(context.getPackageName());
        // Needed because the activity is started from a service context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private int getDistanceUnit() {
        if (userInfo != null) {
            return userInfo.getDistUnit();
        }
        return 1;
    }

    /**
     * 计时事件：刷新运动卡片数据和通知
     *
     * @param timeEvents 计时事件
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void getTimeEventBus(TimeEvents timeEvents) {
        // Runs on the main thread; with location off or another event type it does nothing.
        if (isLocationEnabled()) {
            if (sportWatchEntities != null && timeEvents.getType() == 4114) {
                for (SportWatchEntitiy sportWatchEntitiy : sportWatchEntities.values()) {
                    LogUtil.debugAndSave("total times=" + timeEvents.getCountime()
                            + "totalDis=" + sportWatchEntitiy.getDistanceTotal() +
                            "pace" + sportWatchEntitiy.getPace(), LogPath.sportDir);
                    WatchSportDetailCard sportCard = sportWatchEntitiy.getSportCard();
                    // Sends the current pace and total distance to the card before the
                    // notification is rebuilt from it.
                    sportCard.pushSportInfo(sportWatchEntitiy.getPace(), sportWatchEntitiy.getDistanceTotal());

                    // deviceMap is keyed by MAC, the same key the entity holds.
                    Device device = this.deviceMap.get(sportWatchEntitiy.getDeviceMac());
                    this.updateNotification(device, sportWatchEntitiy);
                }
            }
        }
    }

    /**
     * GPS状态的广播【此方法仅用于更新notification的内容】
     *
     * @param event GPS开关状态
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onGpsStateEventBus(GpsStateEvent event) {
        LogUtil.debugAndSave("gpsStateEvent=" + event.getData().booleanValue(), LogPath.sportDir);
        // The notification is only recreated when bandSportBusiness reports location as ready.
        if (bandSportBusiness.checkLocationReady()) {
            createNotification();
        }
    }

    /**
     * 结束指定设备的运动，运动超过90秒时保存运动记录
     */
    protected void stopSportByMac(String mac) {

        // Guards calls made after onDestroy nulled the map.
        if (sportWatchEntities == null) {
            return;
        }
        SportWatchEntitiy sportWatchEntitiy = sportWatchEntities.get(mac);
        if (sportWatchEntitiy != null) {
            WatchSportDetailCard sportCard = sportWatchEntitiy.getSportCard();
            if (sportCard != null) {
                // Sports of 90 seconds or less are dropped; e.g. one of 60 s reaches destroy below
                // without being saved.
                if (sportCard.getElapsedSeconds() > 90) {
                    SportDetailEntity sportDetailEntity = sportCard.getDetailEntity();
                    sportDetailEntity.getDetailDomain().setEndTime(DateUtil.formatMillis(System.currentTimeMillis(),
                            "yyyy-MM-dd HH:mm:ss"));
                    sportDetailEntity.getDetailDomain().setUserId(BusImpl.getInstance().getUserId());
                    sportDetailEntity.getDetailDomain().setSourceMac(sportWatchEntitiy.getDeviceMac());
                    // Tags the record with source type 2 and marks it as having a track.
                    sportDetailEntity.getDetailDomain().setSourceType(2);
                    sportDetailEntity.getDetailDomain().setIsLocus(1);
                    List<SportDetailEntity> sportDetailEntities = GpsUti.loadSportDetailEntities(
                            sportWatchEntitiy.getDeviceMac());
                    boolean contained = false;
                    // A record already stored with the same start time and source MAC is not added
                    // twice; null entries in the stored list are skipped.
                    for (SportDetailEntity detailEntity : sportDetailEntities) {
                        if (detailEntity == null) {
                            continue;
                        }
                        SportHistoryDetailDomain detailDomain = detailEntity.getDetailDomain();
                        if (detailDomain.getStartTime().equals(sportDetailEntity.getDetailDomain().getStartTime())
                                && detailDomain.getSourceMac().equals(sportDetailEntity.getDetailDomain().getSourceMac())) {
                            contained = true;
                            break;
                        }
                    }
                    if (!contained) {
                        // The whole list for this MAC is saved back with the new record appended.
                        sportDetailEntities.add(sportCard.getDetailEntity());
                        GpsUti.saveSportDetailEntities(sportDetailEntities, sportWatchEntitiy.getDeviceMac());
                        LogUtil.debugAndSave("gps=" + sportDetailEntities + sportCard, LogPath.sportDir);
                    }
                }
                // The card is destroyed whether or not the record was saved.
                sportCard.destroy();
            }
        }

        LogUtil.debugAndSave("sport end", LogPath.sportDir);
        // Posts message 127 with the cached device, which is null if this MAC was never
        // registered.
        EventBusHelper.post(new BaseMessage(127, deviceMap.get(mac)));
        NotificationUtils.cancelNotification(this, mac);
        sportWatchEntities.remove(mac);
        // Stopping the last sport stops the whole service.
        if (sportWatchEntities.size() <= 0) {
            stopSelf();
        }
    }

    /**
     * 处理一次定位结果：过滤无效点，累计距离并记录轨迹点
     */
    private void processLocationUpdate(Location location, SportWatchEntitiy sportWatchEntitiy) {

        // Read before the new point is made; it stays null until the first three fixes pass
        // checkInitialPoints.
        LatLngBean lastLatlng = sportWatchEntitiy.getLastLatlng();

        if (location != null) {
            // In mock mode the first fix seeds the position, then even and odd steps add different
            // small random offsets, so the track moves without real movement.
            if (SportLocationService.isMockLocation) {
                if (mockStep == 0) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else if (mockStep % 2 == 0) {
                    latitude += (Math.random() * 0.0001 + 0.00005);
                    longitude += (Math.random() * 0.0002 + 0.000007);
                } else {
                    latitude += (Math.random() * 0.00001 + 0.000017);
                    longitude += (Math.random() * 0.00001 + 0.00007);
                }
                mockStep++;
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // A (0,0) fix is dropped before it can reach the track or the distance.
                if (latitude == 0 && longitude == 0) {
                    LogUtil.debugAndSave("GoogleLocationUtil连接错误时new了一个Location,所以出现0,0坐标", LogPath.sportDir);
                    return;
                }
            }
            LatLngBean latLng = new LatLngBean(latitude, longitude);

            float distance = 0;
            float distanceTotal = 0;
            int kmFlag = 0;

            float speedKmh = 0;

            // Pace is only derived while the sensor manager reports this entity as moving;
            // otherwise it stays 0.
            boolean isMoving = sensorManager.isMoving(sportWatchEntitiy);

            float paceTransform = 0;

            speedKmh = SportCalculateUtil.getSpeedKmh(location);
            if (isMoving) {
                paceTransform = SportCalculateUtil.speedToPace(speedKmh);
            }

            LogUtil.debugAndSave("当前速度" + speedKmh + "配速" + paceTransform, LogPath.sportDir);

            if (lastLatlng != null) {
                // Speeds of 0.5 km/h or less are treated as standing still, so nothing changes,
                // not even the pace.
                if (speedKmh <= 0.5) {
                    return;
                }
                // Measured from the last accepted point, since lastLatlng only moves forward when
                // a step is valid; rejected jumps therefore add up into the next accepted step.
                distance = MapHelper.calculateDistance(lastLatlng, latLng);
                //这边是有效距离才有效
                if (isValidDistance(distance, sportWatchEntitiy, location)) {
                    float curDistance = sportWatchEntitiy.getCurDistance();
                    distanceTotal = sportWatchEntitiy.getDistanceTotal();
                    curDistance += distance;
                    // The total is taken from curDistance, not from the value read just above.
                    distanceTotal = curDistance;
                    sportWatchEntitiy.setPace(paceTransform);
                    float kmDistance = sportWatchEntitiy.getKmDistance();
                    kmFlag = sportWatchEntitiy.getKmFlag();
                    // When a kilometer has built up, this step resets the counter to 0 and sets
                    // the flag instead of adding its distance; e.g. 998 m plus 5 m gives 1003 m,
                    // and the next valid step resets it.
                    if (kmDistance >= 1000) {//超过1千米
                        kmDistance = 0;
                        kmFlag = 1;
                    } else {
                        kmDistance += distance;
                        kmFlag = 0;
                    }

                    sportWatchEntitiy.setCurDistance(curDistance);
                    sportWatchEntitiy.setDistanceTotal((int) distanceTotal);
                    // recordPace reads the entity's kmFlag before setKmFlag below, so the stored
                    // point carries the previous flag.
                    recordPace(latLng, paceTransform, speedKmh, sportWatchEntitiy);
                    sportWatchEntitiy.setKmDistance(kmDistance);
                    sportWatchEntitiy.setKmFlag(kmFlag);
                    sportWatchEntitiy.setLastLatlng(latLng);
                    LogUtil.debugAndSave("location_speed saved" + latLng, LogPath.sportDir);

                } else if (paceTransform <= 0) {
                    sportWatchEntitiy.setPace(paceTransform);
                }
            } else {
                // No anchor yet: fixes go into the start filter until three in a row are close
                // together.
                if (checkInitialPoints(latLng, sportWatchEntitiy)) {
                    if (location.getAccuracy() < 25) {
                        List<LatLngBean> firstPointFliter = sportWatchEntitiy.getFirstPointFliter();
                        // The anchor becomes the last filtered point, which is the fix just added.
                        lastLatlng = firstPointFliter.get(firstPointFliter.size() - 1);
                        sportWatchEntitiy.setLastLatlng(lastLatlng);

                        recordPace(latLng, paceTransform, speedKmh, sportWatchEntitiy);
                        LogUtil.debugAndSave("location_speed first ok" + lastLatlng, LogPath.sportDir);
                        sportWatchEntitiy.setFirstLocation(false);
                    } else if (sportWatchEntitiy.isFirstLocation()) {
                        recordPace(latLng, paceTransform, speedKmh, sportWatchEntitiy);
                        sportWatchEntitiy.setFirstLocation(false);
                        LogUtil.debugAndSave("location_speed first doing" + lastLatlng, LogPath.sportDir);

                    }
                }
            }

        }
    }

    /**
     * 取前3条并且确保其中距离比较近
     *
     * @param latLng 新的定位点
     * @return 前3个点相邻距离都不超过50米时返回true
     */
    private boolean checkInitialPoints(LatLngBean latLng, SportWatchEntitiy sportWatchEntitiy) {

        List<LatLngBean> firstPointFliter = sportWatchEntitiy.getFirstPointFliter();
        // The list holds at most three points; once full, no more are added until it is cleared.
        if (firstPointFliter.size() < 3) {
            firstPointFliter.add(latLng);
        }
        if (firstPointFliter.size() == 3) {
            boolean flag = false;
            // Checks both adjacent pairs; any gap over 50 m clears the list so collection starts
            // over.
            for (int i = 0; i < firstPointFliter.size() - 1; i++) {
                if ((MapHelper.calculateDistance(firstPointFliter.get(i), firstPointFliter.get(i + 1))) > 50) {
                    flag = true;
                }
            }
            if (!flag) {
                return true;
            } else {
                firstPointFliter.clear();
            }
        }
        // Stores the list back on the entity, whether it was just cleared or is still filling.
        sportWatchEntitiy.setFirstPointFliter(firstPointFliter);

        return false;
    }

    /**
     * 检查是否有效的距离，避免GPS漂移引起的记步无效
     *
     * @return 不超过0.5米无效；超过10米时只有计数达到上限才有效；其余有效
     */
    private boolean isValidDistance(float distance, SportWatchEntitiy sportWatchEntitiy, Location location) {
        int locationCount = sportWatchEntitiy.getLocationCount();
        int locationCountField = sportWatchEntitiy.getLocationCountField();
        LogUtil.debugAndSave("isValidLatLng distance" + distance, LogPath.sportDir);
        // Steps of 0.5 m or less are treated as drift. Jumps over 10 m are rejected until
        // locationCount reaches locationCountField in a row, then one is accepted and the count
        // resets; a normal step also resets it. For
        // example, with a field of 3, three long jumps are dropped and the fourth counts.
        if (distance <= 0.5) {
            return false;
        } else if (distance > 10) {
            if (locationCount < locationCountField) {
                sportWatchEntitiy.setLocationCount(locationCount + 1);
                return false;
            } else {
                sportWatchEntitiy.setLocationCount(0);
                return true;
            }
        }
        sportWatchEntitiy.setLocationCount(0);
        return true;
    }

    /**
     * 记录配速
     *
     * @param latLng 定位点
     * @param pace   配速
     * @param speed  当前速度
     */
    private void recordPace(LatLngBean latLng, float pace, float speed, SportWatchEntitiy sportWatchEntitiy) {
        // Pace is divided by 60 before it is stored in the point and on latLng.
        pace = pace / 60;
        LatlngAndSpeedEntity createSpeedEntity = createSpeedEntity(latLng, pace, speed, sportWatchEntitiy.getKmFlag());
        // Appended to the track list that the end step smooths into the card.
        sportWatchEntitiy.getLinePointEntitys().add(createSpeedEntity);
        updateDetailDomain(createSpeedEntity, sportWatchEntitiy);
        latLng.setPace(pace);
    }

    /**
     * 记录一个点
     */
    private void updateDetailDomain(LatlngAndSpeedEntity createSpeedEntity, SportWatchEntitiy sportWatchEntitiy) {
        WatchSportDetailCard sportHistoryDetailDomain = sportWatchEntitiy.getSportCard();
        SportDetailEntity detailEntity = sportHistoryDetailDomain.getDetailEntity();
        detailEntity.addPointSpeed(createSpeedEntity);
        SportHistoryDetailDomain domain = detailEntity.getDetailDomain();
        // The domain distance is the entity's whole-meter total, not curDistance.
        int sportDistance = sportWatchEntitiy.getDistanceTotal();
        domain.setDistance(sportDistance);
        // Average, maximum and minimum speed come from the card's point list, the distance and the
        // elapsed seconds; a null or short result leaves the old values.
        float[] speedDataes = SportCalculateUtil.calcSpeedStats(detailEntity.getPositionSpeed(),
                sportDistance, sportHistoryDetailDomain.getElapsedSeconds());
        if (speedDataes != null && speedDataes.length >= 3) {
            domain.setAvgSpeed(speedDataes[0]);
            domain.setMaxSpeed(speedDataes[1]);
            domain.setMinSpeed(speedDataes[2]);
        }
        String[] paceDataes = SportCalculateUtil.calcPaceStats(detailEntity.getPositionSpeed());
        // Only the first pace value is used, as the average pace.
        if (paceDataes != null && paceDataes.length >= 3) {
            domain.setAvgPace(paceDataes[0]);
        }
    }

    /**
     * 创建list轨迹点记录
     *
     * @param latLng 定位点
     * @param pace   配速
     */
    private LatlngAndSpeedEntity createSpeedEntity(LatLngBean latLng, float pace, float speed, int kmFlag) {
        LatlngAndSpeedEntity avgPaceSpeed = new LatlngAndSpeedEntity();
        avgPaceSpeed.setLatitude(latLng.getLatitude());
        avgPaceSpeed.setLongitude(latLng.getLongitude());
        avgPaceSpeed.setKmFlag(kmFlag);
        avgPaceSpeed.setCurrentSpeed(speed);
        avgPaceSpeed.setAvgPaceSpeed(pace);
        return avgPaceSpeed;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is driven only through start intents.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.saveVerbose("onTaskRemoved -- SportLocationService");
        // Removing the app's task ends tracking for all devices.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugAndSave("onDestroy -- SportLocationService", LogPath.sportDir);
        bandSportBusiness.release();
        NotificationUtils.cancelNotification(this, null);
        // The map is nulled after clearing so the null checks in onLocation and stopSportByMac
        // stop later callbacks.
        sportWatchEntities.clear();
        sportWatchEntities = null;
    }

    public static void dispatchDeviceStatus(Device device, int commandNo) {
        // A broadcast to BandSportBusiness's receiver: 0 disconnected (ends the sport after a
        // timeout), 1 reconnected (cancels it).
        BandSportBusiness.Companion.sendConnectStateBroadcast(device, commandNo);
    }
}
