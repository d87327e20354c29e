/*
 * Holds one device's sport session: a one-second timer and the detail entity the presenters fill
 * in. startSport resets any running timer and creates the entity and domain if needed. It stamps
 * the start time and type, then schedules a tick that counts elapsed seconds into the domain and
 * posts a time event on even seconds. destroy cancels the timer and drops the entity. The timer
 * fields and counter are guarded by the instance lock, which the timer thread also takes.
 */
package com.lanmenix.link.location.sport.presenter;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.entity.TimeEvents;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.security.auth.Destroyable;

public class WatchSportDetailCard extends BaseSportPresenter implements Destroyable {
    private Timer timer;
    private long elapsedSeconds;
    private SportDetailEntity detailEntity;
    private SportHistoryDetailDomain detailDomain;
    private TimeEvents timeEvents = new TimeEvents(4114);

    private Device cardDevice;

    public WatchSportDetailCard(Device cardDevice) {
        super();
        this.cardDevice = cardDevice;
        super.setDevice(cardDevice);
    }


    /**
     * A restart goes through destroy, which zeroes the count and drops the old entity, so each
     * start builds a fresh entity and domain.
     */
    public synchronized void startSport(int sportType, String logPath) {
        if (timer != null) {
            destroy();
        }
        if (detailEntity == null) {
            detailEntity = new SportDetailEntity();
            detailDomain = new SportHistoryDetailDomain();
        }
        detailEntity.setDetailDomain(detailDomain);
        detailDomain.setStartTime(DateUtil
                .formatMillis(System.currentTimeMillis(),
                        "yyyy-MM-dd HH:mm:ss"));
        detailDomain.setDatetime(detailDomain.getStartTime());
        LogUtil.d("startSport" + detailDomain.getStartTime(), LogPath.logDir);
        detailDomain.setType(sportType);
        timer = new Timer();
        // Each tick compares the card's current timer with the one it was scheduled on, so a tick
        // from a cancelled timer cannot touch the new session.
        final Timer taskTimer = timer;
        // Counts sport seconds and posts the elapsed time every two seconds
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                long seconds;
                synchronized (WatchSportDetailCard.this) {
                    // A tick that runs after destroy or a restart stops without counting.
                    if (timer != taskTimer || detailDomain == null) {
                        return;
                    }
                    // The count and the domain's total seconds are updated together under the
                    // lock, and the value is copied out so the event is posted without holding it.
                    elapsedSeconds++;
                    detailDomain.setTotalSeconds(elapsedSeconds);
                    seconds = elapsedSeconds;
                }

                // Events go out at 2, 4, 6 seconds and so on; odd seconds are only counted.
                if (seconds % 2 == 0) {
                    LogUtil.d("sporting" + seconds, LogPath.logDir);
                    EventBusHelper.post(timeEvents.setCountime(seconds));
                }
            }
        };
        // The first tick runs with no delay, so the count reads 1 almost as soon as the session
        // starts.
        timer.schedule(timerTask, 0, 1000);
    }


    public void pushSportInfo(double speed, int distance) {
        SportInfoForDevice sportInfo = new SportInfoForDevice();
        // The speed argument is passed on as the pace field of the device info.
        sportInfo.setPace(speed);
        sportInfo.setDistance(distance);
        super.sendSportInfo(sportInfo);
    }

    public synchronized long getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * Creates an empty entity and domain on demand, so callers get a non-null entity even before
     * startSport or after destroy.
     */
    public SportDetailEntity getDetailEntity() {
        if (detailEntity == null) {
            detailEntity = new SportDetailEntity();
            detailDomain = new SportHistoryDetailDomain();
            detailEntity.setDetailDomain(detailDomain);
        }
        return detailEntity;
    }

    public void updatePositions(List<LatlngAndSpeedEntity> entityList) {
        // Positions that arrive before a session exists, or after destroy, are discarded.
        if (detailEntity == null) {
            return;
        }
        detailEntity.setPositionSpeed(entityList);
    }

    @Override
    public synchronized void destroy() {
        // Elapsed time is reset only when a timer existed, but the entity and domain are cleared
        // on every call.
        if (timer != null) {
            timer.cancel();
            timer = null;
            elapsedSeconds = 0;
        }
        detailEntity = null;
        detailDomain = null;

    }
}
