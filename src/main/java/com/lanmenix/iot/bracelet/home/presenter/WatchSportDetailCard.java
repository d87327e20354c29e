/*
 * Times a workout in progress and holds the detail record being built for it. startSport stamps
 * the start time and type and runs a one-second Timer that advances countTime and the detail's
 * totalSeconds, posting the count on the event bus every second tick; destroy cancels the timer
 * and drops the record. The timer thread and callers share countTime, timer and detailDomain, so
 * startSport, destroy, getCountTime and the tick body synchronize on the instance. Speed and type
 * can be pushed to the bracelet during the workout.
 */
package com.lanmenix.iot.bracelet.home.presenter;

import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.model.SportSyncInfo;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatlngAndSpeedEntity;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportDetailEntity;
import com.lanmenix.iot.bracelet.entity.TimeEvents;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.LocationUtil;
import com.lanmenix.iot.common.utils.DateUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 运动详情记录类
 */
public class WatchSportDetailCard implements CardLifecycle {

  /**
   * 运动详情对象
   */
  private SportHistoryDetailDomain detailDomain;

  /**
   * 运动详情Entity
   */
  private SportDetailEntity detailEntity;

  /**
   * 计时器
   */
  private Timer timer;

  /**
   * 运动时长
   */
  private long countTime;

  /**
   * 设备对象
   */
  private BleDevice device;
  /**
   * 时间事件对象
   */
  private TimeEvents timeEvent;

  /**
   * 构造方法
   */
  public WatchSportDetailCard() {
    this.timeEvent = new TimeEvents(4114);
  }

  /**
   * 开始运动
   *
   * @param type 运动类型
   */
  public synchronized void startSport(int type, String deviceId) {
    // Starting again while a timer runs first calls destroy, so the count goes back to 0 and a new
    // record is created. A record already made by getSportDetail with no timer running is reused.
    if (timer != null) {
      destroy();
    }
    if (detailEntity == null) {
      detailEntity = new SportDetailEntity();
      detailDomain = new SportHistoryDetailDomain();
    }
    device = DeviceContract.getDevice(deviceId);
    detailEntity.setDetailDomain(detailDomain);
    detailDomain.setStartTime(DateUtil.format(System.currentTimeMillis(),
        "yyyy-MM-dd HH:mm:ss"));
    detailDomain.setDatetime(detailDomain.getStartTime());
    Logger.debug("startSport" + detailDomain.getStartTime(), LogTag.SPORT);
    detailDomain.setType(type);
    timer = new Timer();
    // Each task keeps a reference to its own timer so the check below can tell whether it still
    // belongs to the current run.
    final Timer taskTimer = timer;
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        long count;
        synchronized (WatchSportDetailCard.this) {
          // A tick that fires after destroy or a restart does nothing.
          if (timer != taskTimer || detailDomain == null) {
            return;
          }
          ++countTime;
          detailDomain.setTotalSeconds(countTime);
          count = countTime;
        }
        // The event is posted only on even counts (2, 4, 6 and so on) and is sent outside the
        // lock.
        if (count % 2 == 0) {
          Logger.debug("sporting" + count, LogTag.SPORT);
          EventBusHelper.post(timeEvent.setCountime(count));
        }
      }
    };
    // A delay of 0 makes the first tick run at once, so countTime is 1 right after starting and
    // then grows by one each second.
    timer.schedule(timerTask, 0, 1000);
  }

  /**
   * 同步运动信息到设备
   *
   * @param speed
   * @param type
   */
  public void syncSportInfoToDevice(double speed, int type) {
    SportSyncInfo deviceConfig = new SportSyncInfo();
    deviceConfig.setSpeed(speed);
    deviceConfig.setType(type);
    boolean open = LocationUtil.isLocationEnabled(AppContext.getContext());
    // Nothing is sent unless startSport found a device and location services are on; otherwise
    // only the location flag is logged.
    if (device != null && open) {
      BraceLetDeviceManager.getInstance().sendSportInfo(device, deviceConfig, new DeviceConfigContract.ConfigCallback() {
        @Override
        public void onSuccess(Object object) {
          Logger.debug("send speed success", LogTag.SPORT);
        }

        @Override
        public void onFailed(Object errorCode) {
          Logger.debug("send speed failed", LogTag.SPORT);
        }
      });
    } else {
      Logger.debug(open + "", LogTag.SPORT);
    }
  }

  /**
   * 获取运动时长
   *
   * @return 运动时长
   */
  public synchronized long getCountTime() {
    return countTime;
  }

  /**
   * 获取运动detail对象
   *
   * @return 运动详情
   */
  public SportDetailEntity getSportDetail() {
    // Lazily creates an empty record so callers never get null, even before startSport or after
    // destroy.
    if (detailEntity == null) {
      detailEntity = new SportDetailEntity();
      detailDomain = new SportHistoryDetailDomain();
      detailEntity.setDetailDomain(detailDomain);
    }
    return detailEntity;
  }

  /**
   * 添加经纬度列表
   *
   * @param latlngAndSpeedEntityList 经纬度以及速度列表
   */
  public void addPoints(List<LatlngAndSpeedEntity> latlngAndSpeedEntityList) {
    // Points are dropped when no record exists, that is, before getSportDetail or startSport, or
    // after destroy.
    if (detailEntity == null) {
      return;
    }
    detailEntity.setPositionSpeed(latlngAndSpeedEntityList);
  }

  @Override
  public synchronized void destroy() {
    // The count is reset only when a timer was running, but the record is dropped in both cases,
    // and a late tick then sees the null and returns.
    if (timer != null) {
      timer.cancel();
      timer = null;
      countTime = 0;
    }
    detailEntity = null;
    detailDomain = null;
  }
}
