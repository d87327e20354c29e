/*
 * Process-wide singleton that holds the current workout's detail record, a one-second timer and a
 * map of string-keyed extras shared between presenters. startRecording stamps the start time and
 * sport type, then on each tick, unless paused, raises elapsedSeconds, stores it as the record's
 * total seconds and posts a time event on the event bus. destroy clears the record and extra, and
 * when a timer is running it stops it and resets the count.
 */
package com.lanmenix.link.location.sport.presenter;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.entity.TimeEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.security.auth.Destroyable;

/**
 * 运动详情数据的单例持有者,负责运动计时和附加数据
 */
public class SportDetailPresenterCard implements Destroyable {

    private SportDetailEntity detailEntity;

    private SportHistoryDetailDomain detailDomain;

    private Timer timer;

    /**
     * startRecording never resets this count; only destroy does, and only when a timer exists.
     */
    private long elapsedSeconds;

    /**
     * Volatile because setPaused runs on caller threads while the timer thread reads the flag.
     */
    private volatile boolean paused;

    private Map<String, Object> extras;

    /**
     * setCountime is called on this same instance on every tick, and its return value is what gets
     * posted.
     */
    private TimeEvents timeEvents = new TimeEvents(4103);

    public static SportDetailPresenterCard getInstance() {
        return InstanceHolder.instance;
    }

    public void startRecording() {
        if (detailEntity == null) {
            detailEntity = new SportDetailEntity();
            detailDomain = new SportHistoryDetailDomain();
        }
        detailEntity.setDetailDomain(detailDomain);
        detailDomain.setStartTime(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        if (getExtra("SPORT_TYPE") != null) {
            detailDomain.setType(((SportType) getExtra("SPORT_TYPE")).getType());
        }
        // Cancelling an earlier timer keeps a single tick source, since two timers would each add
        // one second per second.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        paused = false;
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Locking on the card keeps a tick from running while destroy clears the domain
                // and count, and the null check stops ticks after destroy.
                synchronized (SportDetailPresenterCard.this) {
                    if (!paused && detailDomain != null) {
                        elapsedSeconds++;
                        detailDomain.setTotalSeconds(
                                elapsedSeconds);
                        EventBusHelper.post(timeEvents.setCountime(elapsedSeconds));
                    }
                }
            }
        };
        // The first tick runs with no delay, so a fresh count reaches 1 right at start.
        timer.schedule(timerTask, 0, 1000);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    public SportDetailEntity getDetailEntity() {
        // Lazily creates an empty entity and domain, so callers never receive null.
        if (detailEntity == null) {
            detailEntity = new SportDetailEntity();
            detailDomain = new SportHistoryDetailDomain();
            detailEntity.setDetailDomain(detailDomain);
        }
        return detailEntity;
    }

    @Override
    public synchronized void destroy() {
        detailEntity = null;
        detailDomain = null;
        removeExtra("SPORT_STATUS");
        if (timer != null) {
            timer.cancel();
            timer = null;
            elapsedSeconds = 0;
        }
        paused = false;
    }

    public Object getExtra(String key) {
        // Returns null for an invalid or absent key, or before any extra has been put.
        if (StringUtil.isValidString(key) && extras != null) {
            return extras.get(key);
        }
        return null;
    }

    public void removeExtra(String key) {
        if (extras == null) {
            return;
        }
        if (!StringUtil.isValidString(key)) {
            return;
        }
        extras.remove(key);
    }

    public void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        // Invalid keys and null values are ignored, so putting null does not clear an entry;
        // removeExtra does that.
        if (StringUtil.isValidString(key) && value != null) {
            extras.put(key, value);
        }
    }

    /**
     * The holder creates the instance on the first getInstance call, and class initialization
     * ensures there is only one.
     */
    private static class InstanceHolder {
        private static SportDetailPresenterCard instance = new SportDetailPresenterCard();
    }
}
