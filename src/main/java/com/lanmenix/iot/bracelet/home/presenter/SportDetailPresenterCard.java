/*
 * Tracks one sport session for a card: a small key-value cache, the session entity and domain, and
 * a one-second Timer. setStartSport stamps the start time, takes the type from the SPORT_TYPE
 * cache entry and starts ticking. Each tick, unless paused, adds one to countTime, writes it as
 * total seconds and posts it in the shared TimeEvents object. destroy, synchronized with the
 * ticks, clears the session and stops the timer.
 */
package com.lanmenix.iot.bracelet.home.presenter;

import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatlngAndSpeedEntity;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportDetailEntity;
import com.lanmenix.iot.bracelet.entity.TimeEvents;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SportDetailPresenterCard implements CardLifecycle {


    public static final String SPORT_PAUSE = "SPORT_PAUSE";
    public static final String SPORT_STATUS = "SPORT_STATUS";
    public static final String SPORT_TYPE = "SPORT_TYPE";
    public static final String IS_APP_START = "IS_APP_START";
    private Map<String, Object> mCache;
    /**
     * One event instance is reused for every tick, each time carrying the new count.
     */
    private TimeEvents timeEvent = new TimeEvents(4103);
    private Timer timer;
    private long countTime;
    private SportDetailEntity detailEntity;
    private SportHistoryDetailDomain detailDomain;
    private volatile boolean isPauseCountTime;

    /**
     * 初始化数据 且计时开始
     */
    public void setStartSport() {
        // Reuses an existing session, so a restart keeps its entity and domain.
        if (detailEntity == null) {
            detailEntity = new SportDetailEntity();
            detailDomain = new SportHistoryDetailDomain();
        }

        detailEntity.setDetailDomain(detailDomain);
        //设置运动开始时间年月日时分秒
        detailDomain.setStartTime(DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));

        //设置运动类型
        if(get(SPORT_TYPE) != null){
            // SPORT_TYPE must be set as a SportType before this call, or the type is left
            // unchanged.
            detailDomain.setType(((SportType) get(SPORT_TYPE)).getType());
        }

        //初始化计时类
        if (timer != null) {
            // Any running timer is cancelled so only one ticks at a time; countTime is not reset
            // here, so a restart without destroy keeps counting from the old value.
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        isPauseCountTime = false;

        // The first tick runs at once, then every 1000 ms: starting from a count of 0 it reads 1
        // immediately and 4 after about three seconds.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Locking on the card keeps a tick from overlapping destroy; the domain is read
                // once and the tick is skipped if destroy already cleared it.
                synchronized (SportDetailPresenterCard.this) {
                    SportHistoryDetailDomain domain = detailDomain;
                    if (!isPauseCountTime && domain != null) {
                        countTime++;
                        domain.setTotalSeconds(countTime);
                        EventBusHelper.post(
                                timeEvent.setCountime(countTime));
                    }
                }
            }
        };
        //计时
        timer.schedule(task, 0, 1000);
    }

    /**
     * 改变运动状态
     */
    public void changeSportStatus(boolean isPauseCountTime) {
        // Only gates the ticks; the timer keeps running while paused.
        this.isPauseCountTime = isPauseCountTime;
    }


    public long getCountTime() {
        return countTime;
    }

    /**
     * 根据时间戳匹配时间
     */
    public String getTimeMatch(long time){
        // Formats as 24-hour HH:mm in the default time zone, so a timestamp at 14:05 local time
        // gives "14:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        return format.format(date);
    }

    public SportDetailEntity getSportDetail() {
        // Creates an empty session on demand, so callers always get an entity.
        if(detailEntity ==null) {
            detailEntity = new SportDetailEntity();
            detailDomain = new SportHistoryDetailDomain();
            detailEntity.setDetailDomain(detailDomain);
        }
        return detailEntity;
    }

    public void addPoints(List<LatlngAndSpeedEntity> entities) {
        // Points are dropped when no session exists.
        if(detailEntity == null ) return;
        detailEntity.setPositionSpeed(entities);
    }

    public synchronized void destroy() {
        detailEntity = null;
        detailDomain = null;
        // countTime is zeroed only when a timer existed.
        if (timer != null) {
            timer.cancel();
            timer=null;
            countTime = 0;
        }
        isPauseCountTime = false;
    }

    /**
     * 通过key获取object
     */
    public Object get(String key) {
        Object object = null;
        // An empty or null key, or no cache yet, gives null.
        if (StringUtil.isNotEmpty(key)) {
            if (mCache != null)
                object = mCache.get(key);
        }
        return object;
    }

    /**
     * 通过key清除map中对应的object
     */
    public void clearObj(String key) {
        if (mCache == null)
            return;
        if (!StringUtil.isNotEmpty(key))
            return;
        mCache.remove(key);
    }

    /**
     * 存储object
     */
    public void set(String key, Object o) {
        // The cache is created lazily; null values and empty keys are ignored, so clearObj is the
        // only way to remove an entry.
        if (mCache == null) {
            mCache = new HashMap<>();
        }
        if (StringUtil.isNotEmpty(key) && o != null) {
            mCache.put(key, o);
        }
    }
}
