/*
 * Tracks GPS workouts for one or more watches at the same time, each keyed by device MAC in a
 * static map of session entities. Start intents carry a state code that starts, pauses, resumes or
 * ends a session. Location fixes from the base class pass accuracy, first-point and jump filters
 * before they add distance and track points to each active session's card. A timer event pushes
 * pace and distance to the devices. When a session ends, its detail is cached if it ran long
 * enough, and the service stops itself once no sessions remain.
 */
package com.lanmenix.iot.bracelet.detail.sport;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatLngBean;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatlngAndSpeedEntity;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportDetailEntity;
import com.lanmenix.iot.bracelet.detail.sport.entity.SportWatchEntitiy;
import com.lanmenix.iot.bracelet.detail.sport.map.GeoDistance;
import com.lanmenix.iot.bracelet.entity.TimeEvents;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.home.presenter.WatchSportDetailCard;
import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.bracelet.util.PaceFormatter;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.DateUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportLocationService extends SportBaseService {
    /**
     * MAC from the most recent start intent; each command acts on that device's entry in the map.
     */
    private String deviceMac;
    /**
     * Wall-clock creation time; onLocationUpdate stops the service if no session exists more than
     * 60000 ms after it.
     */
    private long startTime;
    //模拟定位位置使用
    double latitude = 22.67586;
    /**
     * Current track coordinates. One pair is shared by all sessions: each real fix overwrites it,
     * and in simulation each step advances it from its previous value.
     */
    double longitude = 113.97072399999999;
    /**
     * Count of simulated fixes. At 0 the simulation seeds from the real fix; after that the step's
     * parity picks the offset pattern.
     */
    int mockStep = 0;
    /**
     * Static and shared by every instance, one entity per device MAC. It is created in onCreate
     * and set to null in onDestroy, which is why callers check it for null.
     */
    private static Map<String,SportWatchEntitiy> sportWatchMap;
    /** 模拟定位 */
    public static boolean simulateLocation;

    @Override
    public void onCreate() {
        // Built before super.onCreate(), so the map already exists during the base-class setup.
        sportWatchMap = new HashMap<>();
        super.onCreate();
        startTime = System.currentTimeMillis();
    }

    /**
     * 获取定位经纬度
     *
     * @param location 定位结果
     */
    @Override
    public void onLocationUpdate(final Location location) {
        if (location == null) {
            return;
        }
        //获取定位标准误差
        final float accuracy = location.getAccuracy();
        // Null once onDestroy has run, so late callbacks end here.
        if (sportWatchMap == null) {
            return;
        }
        Logger.d("accuracy " + accuracy + "mapSportDevice "+sportWatchMap.size(),LogTag.SPORT);
        // Idle timeout: with no session registered more than 60 s after creation, the service
        // stops, and the loop below then has nothing to visit.
        if (sportWatchMap.size()<=0&&System.currentTimeMillis()-startTime>60000){
            stopSelf();
        }
        Collection<SportWatchEntitiy> portWatchMap = sportWatchMap.values();
        if (portWatchMap==null) return;
        for (SportWatchEntitiy mEntitiy:portWatchMap){
            // A fix with an error of 25 m or more is used only by a session still waiting for its
            // first location. Paused sessions skip every fix.
            if (accuracy < 25.0F || mEntitiy.isFirstLocation()) {
                if (mEntitiy.isPauseLocation()) {
                    continue;
                }
                updateSportPoint(location,mEntitiy);
            }
        }

    }

    /**
     * Handles one state change per intent. A missing status defaults to 1 (start) and a missing
     * type key to 0. An intent that is null or has no extras changes nothing and still returns
     * START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);
        if (intent != null && intent.getExtras() != null) {
            int status = intent.getIntExtra("SPORT_STATE_KEY", 1);
            int sportTypeKey = intent.getIntExtra("SPORT_TYPE_KEY", 0);
            SportType sportType = SportType.getTypeByKey(sportTypeKey);
            deviceMac = intent.getStringExtra("CURRENT_LX_MAC");
            // Null means this status needs no tracking for the device. The service then detaches
            // its notification (API N and above only), calls TimeFormatter.cancel with no entity
            // and asks not to be restarted.
            SportWatchEntitiy mSportWatchEntitiy = SportSpeedCalculator.obtainSportEntity(sportWatchMap, deviceMac, status);
            if (mSportWatchEntitiy == null){
                //不需要定位服务
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(STOP_FOREGROUND_DETACH);
                }
                TimeFormatter.cancel(this,null);
                return Service.START_NOT_STICKY;
            }
            Logger.d("location====> -2,service ready, 0:pause,1:run,3:end,4:restart" + "====status= " + status + "deviceMac"+ deviceMac + "mapSportDevice"+ sportWatchMap.hashCode(),LogTag.SPORT);
            final WatchSportDetailCard card = mSportWatchEntitiy.getSportCard();
            //开始运动
            if (status == 1) {
                card.startSport(sportTypeKey, mSportWatchEntitiy.getDeviceMac());
                mSportWatchEntitiy.setPauseLocation(false);
                //骑行时重置定位计数
                if (sportType == SportType.CYCLING) {
                    mSportWatchEntitiy.setLocationCountField(0);
                }
                Logger.d(sportType + "",LogTag.SPORT);
                mSportWatchEntitiy.setSportStatus(SportWatchEntitiy.SportStatus.RUN);
                //暂停运动
            } else if (status == 0) {
                mSportWatchEntitiy.setPauseLocation(true);
                mSportWatchEntitiy.setSportStatus(SportWatchEntitiy.SportStatus.PAUSE);
                //继续运动
            } else if (status == 4) {
                mSportWatchEntitiy.setPauseLocation(false);
                mSportWatchEntitiy.setSportStatus(SportWatchEntitiy.SportStatus.RUN);
                //停止运动
            } else if (status == 3) {
                mSportWatchEntitiy.setPauseLocation(true);
                if (card != null) {
                    card.addPoints(GeoDistance.convertPoints(mSportWatchEntitiy.getLinePointEntitys()));
                    card.getSportDetail().getDetailDomain().setDistance(mSportWatchEntitiy.getDistanceTotal());
                }
                mSportWatchEntitiy.setSportStatus(SportWatchEntitiy.SportStatus.STOP);
                stopSportDevice(deviceMac);
                return Service.START_NOT_STICKY;
            }
            // Reached for statuses 1, 0 and 4 and for any unknown code; only status 3 returns
            // early.
            mSportWatchEntitiy.setSportType(sportType);
            TimeFormatter.update(this, mSportWatchEntitiy);
        }
        return Service.START_STICKY;
    }

    /**
     * Runs on the main thread. Type 4114 is the only event handled; for it, each session's current
     * pace and integer distance are sent to its device.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void getTimeEventBus(TimeEvents timeEvents) {
        if (sportWatchMap == null) {
            return;
        }
        if (timeEvents.getType() == 4114) {
            Collection<SportWatchEntitiy> portWatchMap = sportWatchMap.values();
            for (SportWatchEntitiy mEntitiy:portWatchMap){
                Logger.d("total times=" + timeEvents.getCountime() + "totalDis=" + mEntitiy.getDistanceTotal() + "pace" + mEntitiy.getPace(),LogTag.SPORT);
                mEntitiy.getSportCard().syncSportInfoToDevice(mEntitiy.getPace(), mEntitiy.getDistanceTotal());
            }
        }
    }

    //停止数据收集;
    private void stopSportDevice(String deviceMac){
        SportWatchEntitiy mEntitiy = sportWatchMap.get(deviceMac);
        if (mEntitiy!=null){
            WatchSportDetailCard card = mEntitiy.getSportCard();
            // Only sessions whose count time exceeds 90 are cached; shorter ones are dropped.
            if (card != null && card.getCountTime() > 90) {
                card.getSportDetail().getDetailDomain().setEndTime(DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                card.getSportDetail().getDetailDomain().setUserId(AppConfig.getInstance().getUserId());
                card.getSportDetail().getDetailDomain().setSourceMac(mEntitiy.getDeviceMac());
                card.getSportDetail().getDetailDomain().setSourceType(2);
                card.getSportDetail().getDetailDomain().setIsLocus(1);
                List<SportDetailEntity> list = CacheStore.getSportDetails(mEntitiy.getDeviceMac());
                // A cached record with the same start time and source MAC counts as this session,
                // so repeated stop commands do not store it twice.
                boolean isSportExsit = false;
                for (SportDetailEntity entity : list) {
                    SportHistoryDetailDomain detailDomain = entity.getDetailDomain();
                    if (detailDomain.getStartTime().equals(card.getSportDetail().getDetailDomain().getStartTime()) && detailDomain.getSourceMac().equals(card.getSportDetail().getDetailDomain().getSourceMac())) {
                        isSportExsit = true;
                        break;
                    }
                }
                if (!isSportExsit) {
                    list.add(card.getSportDetail());
                    CacheStore.saveSportDetails(list, mEntitiy.getDeviceMac());
                    Logger.d("gps=" + list + card,LogTag.SPORT);
                }
            }
            if (card!=null){
                card.destroy();
            }
        }
        Logger.d("sport end",LogTag.SPORT);
        // Runs even when no entity was found, in which case it passes null.
        TimeFormatter.cancel(this,mEntitiy);
        sportWatchMap.remove(deviceMac);
        if (sportWatchMap.size()<=0){
            stopSelf();
        }
    }

    /**
     * 更新信息到数据
     *
     * @param position
     * @param mEntitiy
     */
    private void updateSportPoint(Location position,SportWatchEntitiy mEntitiy) {
        // Turns one fix into a track update for one session. With no accepted point yet it goes
        // through the three-point start filter; otherwise it checks speed and jump distance, then
        // updates the totals, the km counter and the track.
        if (position != null) {
            if (simulateLocation) {
                // Simulation produces a fake walk: the first step copies the real fix, and every
                // later step adds a random offset to the previous fake position.
                if (mockStep == 0) {
                    latitude = position.getLatitude();
                    longitude = position.getLongitude();
                }else {
                    // Even steps add 0.00005 to 0.00015 degrees of latitude and 0.000007 to
                    // 0.000207 of longitude. Odd steps add 0.000017 to 0.000027 and 0.00007 to
                    // 0.00008, so the fake track moves north-east.
                    if (mockStep%2 ==0){
                        latitude += Math.random() * 0.0001 + 0.00005;
                        longitude += Math.random() * 0.0002 + 0.000007;
                    }else {
                        latitude += Math.random() * 0.00001 + 0.000017;
                        longitude += Math.random() * 0.00001 + 0.00007;
                    }
                }
                mockStep++;
            } else {
                latitude = position.getLatitude();
                longitude = position.getLongitude();
            }
            LatLngBean currentLatLng = new LatLngBean(latitude, longitude);
            LatLngBean lastLatLng = mEntitiy.getLastLatLng();
            // Pace is computed only for sport types the checker supports; other types record 0.
            boolean isSuport = SportPaceChecker.isPaceSupported(mEntitiy.getSportType());
            float speed = SportSpeedCalculator.getSpeed(position);
            float avgPaceSpeed = 0;
            if (isSuport) {
                avgPaceSpeed = SportSpeedCalculator.calculatePace(speed);
            }
            Logger.d("当前速度" + speed + "配速" + avgPaceSpeed,LogTag.SPORT);
            if (lastLatLng != null) {
                // At a speed of 0.5 or below, the fix is dropped without touching pace, distance
                // or the last point.
                if (speed<= 0.5f) {
                    return;
                }
                float distance = GeoDistance.distanceBetween(lastLatLng, currentLatLng);
                //判断两点之间是坐标点合法性和gps信号偏移
                if (isValidDistance(distance,mEntitiy,position)) {
                    float curDistance = mEntitiy.getCurDistance();
                    float distanceTotal = mEntitiy.getDistanceTotal();
                    // The total is the running float distance cut to whole meters; for example,
                    // 12.6 + 3.7 gives 16.
                    int totalSend = (int) (curDistance + distance);
                    mEntitiy.setPace((double) avgPaceSpeed);
                    float klDistance = mEntitiy.getKmDistance();
                    int klFlag = mEntitiy.getKmFlag();
                    // Once the counter has reached 1000 m, the next accepted fix resets it to 0
                    // and sets the flag, and that fix's distance is not counted. For example, 998
                    // + 5 gives 1003 with flag 0, then the next fix gives 0 with flag 1.
                    if (klDistance >= 1000) {
                        klDistance = 0;
                        klFlag = 1;
                    } else {
                        klDistance = klDistance + distance;
                        klFlag = 0;
                    }
                    curDistance += distance;
                    mEntitiy.setCurDistance(curDistance);
                    mEntitiy.setDistanceTotal(totalSend);
                    // Runs after setDistanceTotal, so updateSportDetail sees the new total. It
                    // runs before setKmFlag, so the point carries the flag left by the previous
                    // accepted fix.
                    addTrackPoint(currentLatLng, avgPaceSpeed,speed,mEntitiy);
                    mEntitiy.setKmDistance(klDistance);
                    mEntitiy.setKmFlag(klFlag);
                    mEntitiy.setLastLatLng(currentLatLng);
                    Logger.d("location_speed saved" + currentLatLng,LogTag.SPORT);
                }else if (avgPaceSpeed <= 0){
                    //配速需要更新一下
                    mEntitiy.setPace((double) avgPaceSpeed);
                }
            } else {
                //第一个点进来没有前一个定位点
                if (checkFirstPoints(currentLatLng,mEntitiy)){
                    // A fix better than 25 m anchors the track at the last filtered point and clears
                    // the first-location flag, so the block below does not add the same point again.
                    if (position.getAccuracy()<25.0F){
                        List<LatLngBean> latLngBeans = mEntitiy.getFirstPointFilter();
                        lastLatLng = latLngBeans.get(latLngBeans.size() - 1);
                        long lastTime = SystemClock.elapsedRealtime() / 1000;
                        mEntitiy.setLastLatLng(lastLatLng);
                        addTrackPoint(currentLatLng,avgPaceSpeed,speed,mEntitiy);
                        Logger.d("location_speed first ok" + lastLatLng,LogTag.SPORT);
                        mEntitiy.setFirstLocation(false);
                    }
                    // Reached when the error is 25 m or more. The point is recorded but no last
                    // point is set, so later accurate fixes return to this branch until one of
                    // them sets it.
                    if (mEntitiy.isFirstLocation()){
                        addTrackPoint(currentLatLng,avgPaceSpeed,speed,mEntitiy);
                        mEntitiy.setFirstLocation(false);
                        Logger.d("location_speed first doing" + lastLatLng,LogTag.SPORT);
                    }
                }

            }
        }
    }

    /**
     * Collects up to three fixes in the entity's filter list and returns true once all three exist
     * and both gaps are 50 m or less. If a gap is over 50 m, for example 20 m then 60 m, the list
     * is cleared, newest fix included, and three fresh fixes are needed. After success the list
     * stays at three, so later calls return true without adding.
     */
    private boolean checkFirstPoints(LatLngBean currentLatLng, SportWatchEntitiy mEntitiy) {
        List<LatLngBean> latLngList = mEntitiy.getFirstPointFilter();
        if (latLngList.size() < 3) {
            latLngList.add(currentLatLng);
        }
        // 判断三个相邻点之间是否都满足 小于 50米，过滤手机累计的偏离
        if (latLngList.size() == 3) {
            boolean isSatisfied = true;
            for (int i = 0; i < latLngList.size() - 1; i++) {
                double distance = GeoDistance.distanceBetween(latLngList.get(i), latLngList.get(i + 1));
                if (distance > 50) {
                    isSatisfied = false;
                }
            }
            if (isSatisfied) {
                return true;
            } else {
                latLngList.clear();
            }
        }
        // Stores the list back, also after a clear.
        mEntitiy.setFirstPointFilter(latLngList);
        return false;
    }

    /**
     * 运动校正：过滤过短的距离，超过 10 米的跳点需连续出现多次才接受
     */
    private boolean isValidDistance(float distance,SportWatchEntitiy mEntitiy, Location location){
        int locationCount = mEntitiy.getLocationCount();
        int maxLocationCount = mEntitiy.getLocationCountField();
        Logger.d("isValidLatLng distance"+distance,LogTag.SPORT);
        // Moves of 0.5 m or less never count. A jump over 10 m is rejected until it has been seen
        // more than the count field's number of times in a row. The counter resets when a jump is
        // accepted or a normal move arrives. For example, with a limit of 3, jumps 1 to 3 are
        // dropped and the 4th is accepted.
        if (distance <= 0.5){
            return false;
        }
        if (distance > 10) {
            // The count is kept on the entity, so each device tracks its own run of jumps.
            if (locationCount <  maxLocationCount) {
                locationCount++;
                mEntitiy.setLocationCount(locationCount);
                return false;
            }else {
                locationCount = 0;
                mEntitiy.setLocationCount(locationCount);
            }
        } else {
            mEntitiy.setLocationCount(0);
        }
        return true;

    }
    /**
     * 添加一份运动轨迹，添加到服务里集合对象
     *
     * @param latLng
     * @param pace
     * @param speed
     * @param mEntitiy
     */
    private void addTrackPoint(LatLngBean latLng, float pace,float speed,SportWatchEntitiy mEntitiy) {
        // Divides by 60 before storing; for example, 360 becomes 6. The same scaled value goes on
        // the track point and on latLng.
        pace /= 60;
        LatlngAndSpeedEntity mLatlngAndSpeedEntity = createSpeedEntity(latLng, pace,speed,mEntitiy.getKmFlag());
        mEntitiy.getLinePointEntitys().add(mLatlngAndSpeedEntity);
        updateSportDetail(mLatlngAndSpeedEntity,mEntitiy);
        // In the normal path latLng then becomes the entity's last point and carries this pace
        // with it.
        latLng.setPace(pace);
    }

    /**
     * Appends the point to the card's speed list, then works out distance and speed stats from the
     * whole list and the card's count time. Stats are written only when the formatter returns at
     * least three values, and from the pace strings only the first, the average, is used.
     */
    private void updateSportDetail(LatlngAndSpeedEntity linePointEntity, SportWatchEntitiy mEntitiy) {
        WatchSportDetailCard card = mEntitiy.getSportCard();
        card.getSportDetail().addPointSpeed(linePointEntity);
        SportHistoryDetailDomain detailDomain = card.getSportDetail().getDetailDomain();
        int distanceSend = mEntitiy.getDistanceTotal();
        detailDomain.setDistance(distanceSend);
        float[] speeds = PaceFormatter.calculateSpeeds(card.getSportDetail().getPositionSpeed(), distanceSend, card.getCountTime());
        if (speeds != null && speeds.length >= 3) {
            detailDomain.setAvgSpeed(speeds[0]);
            detailDomain.setMaxSpeed(speeds[1]);
            detailDomain.setMinSpeed(speeds[2]);
        }
        String[] paceStrs = PaceFormatter.calculatePaces(card.getSportDetail().getPositionSpeed());
        if (paceStrs != null && paceStrs.length >= 3) {
            detailDomain.setAvgPace(paceStrs[0]);
        }
    }

    /**
     * Builds the stored point from the copied coordinates, the km flag, the raw speed and the
     * already scaled pace.
     */
    private LatlngAndSpeedEntity createSpeedEntity(LatLngBean latLng, float pace,float speed,int kmFlag) {
        LatlngAndSpeedEntity mLatlngAndSpeedEntity = new LatlngAndSpeedEntity();
        mLatlngAndSpeedEntity.setLatitude(latLng.getLatitude());
        mLatlngAndSpeedEntity.setLongitude(latLng.getLongitude());
        mLatlngAndSpeedEntity.setKmFlag(kmFlag);
        mLatlngAndSpeedEntity.setCurrentSpeed(speed);
        mLatlngAndSpeedEntity.setAvgPaceSpeed(pace);
        return mLatlngAndSpeedEntity;
    }
    @Override
    public void onDestroy() {
        // After the static map is set to null, late location callbacks and timer events return
        // early; the next onCreate builds a new map.
        super.onDestroy();
        Logger.d("sport onDestory",LogTag.SPORT);
        TimeFormatter.cancel(this,null);
        sportWatchMap.clear();
        sportWatchMap = null;
    }
    /**
     * Returns null: the service is used only through start commands, not by binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
