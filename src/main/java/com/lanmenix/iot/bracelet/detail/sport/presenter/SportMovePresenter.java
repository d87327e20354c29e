/*
 * Drives a live workout session: it reads and updates the shared sport session, decides whether a
 * workout is long enough to keep, and saves it through the repository, reporting the result to the
 * attached view. Phone workouts are saved at once. Device workouts first pull step, heart-rate and
 * location data from the bracelet. After the transfer ends, a delayed refresh on the main thread
 * copies that data into the session detail and saves it.
 */
package com.lanmenix.iot.bracelet.detail.sport.presenter;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.model.DeviceEvent;
import com.lanmenix.iot.bracelet.contract.model.HeartRateData;
import com.lanmenix.iot.bracelet.contract.model.LocationData;
import com.lanmenix.iot.bracelet.contract.model.SportModel;
import com.lanmenix.iot.bracelet.contract.model.StepData;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportDetailEntity;
import com.lanmenix.iot.bracelet.detail.support.SportSessionBase;
import com.lanmenix.iot.bracelet.detail.sport.view.SportMoveView;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.PaceFormatter;
import com.lanmenix.iot.bracelet.util.ToastUtils;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.DateUtil;

public class SportMovePresenter extends CommonCardPresenter<SportMoveView> {
  /**
   * Latest bracelet data of each kind, null until that kind arrives; cleared at the start of every
   * device sync and filled by dataListener.
   */
  StepData stepInfo;
  HeartRateData heartRateInfo;
  LocationData locationInfo;
  int minCountTime = 60;
  /**
   * Bound to the main looper, so refreshRunnable always runs on the main thread whichever thread
   * the device callback used.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  String tag = "WATCH_SPORT";
  /**
   * Keeps only the most recent model of each type, so a later StepData replaces the earlier one
   * rather than adding to it. Status, error and event callbacks are ignored.
   */
  private DeviceConfigContract.DataListener dataListener = new DeviceConfigContract.DataListener() {
    @Override public void onDataReceived(SportModel model) {
      if (model != null && model instanceof StepData) {
        stepInfo = (StepData) model;
        stepInfo.toString();
      } else if (model != null && model instanceof HeartRateData) {
        heartRateInfo = (HeartRateData) model;
        heartRateInfo.toString();
      } else if (model != null && model instanceof LocationData) {
        locationInfo = (LocationData) model;
        locationInfo.toString();
      }
    }

    @Override public void onStatusChanged(int args) {
    }

    @Override public void onError(int args) {
    }

    @Override public void onEvent(DeviceEvent event) {

    }

    @Override public void onEventFinished(DeviceEvent event) {

    }
  };

  Runnable refreshRunnable = () -> {
    onRefreshTick();
  };

  private void onRefreshTick() {
    updateSportDetail();
  }

  private SportSessionBase detailHolder = new SportSessionBase() {
  };

  /**
   * Step fields are written only if step data arrived: stride comes from the detail's existing
   * distance and the step count, and average pace from step duration and that distance, stored as
   * a string. Heart-rate fields need a zone array of at least 8 entries: 0 max, 1 min, 2 to 6
   * seconds in each zone from extreme down to warm-up, 7 the average. The save runs even when
   * nothing arrived.
   */
  private void updateSportDetail() {
    getSportSession().getSportDetail().getUpLoadItemsEntity();
    SportDetailEntity sportDetailEntity = getSportDetail2();

    if (stepInfo != null) {
      sportDetailEntity.getDetailDomain().setSteps(stepInfo.getSteps());//步数
      sportDetailEntity.getDetailDomain().setStepRate(stepInfo.getStepRate()); //步频
      sportDetailEntity.getDetailDomain()
          .setStepRange(PaceFormatter.calcStepRange(sportDetailEntity.getDetailDomain().getDistance(),
              stepInfo.getSteps()));   //步幅
      sportDetailEntity.getDetailDomain().setAvgPace(
          "" + PaceFormatter.calcPace(stepInfo.getDuration(), sportDetailEntity.getDetailDomain().getDistance()));//平均配速
      sportDetailEntity.getDetailDomain().setAvgSpeed(stepInfo.getAvgSpeed());//平均速度
    }
    if (heartRateInfo != null) {
      if (heartRateInfo.getHeartRates() != null && heartRateInfo.getHeartRates().size() > 0) {
        Logger.log("心率=====" + heartRateInfo.getHeartRates().toString());
        sportDetailEntity.getDetailDomain().setHeartRates(heartRateInfo.getHeartRates().toString());
      }
      int[] heartRateArry = PaceFormatter.calcHeartRateZones(heartRateInfo.getHeartRates(), heartRateInfo.getSampleInterval());
      if (heartRateArry != null && heartRateArry.length >= 8) {
        sportDetailEntity.getDetailDomain().setMaxHrValue(heartRateArry[0]);
        sportDetailEntity.getDetailDomain().setMinHrValue(heartRateArry[1]);
        sportDetailEntity.getDetailDomain().setExtremeSeconds(heartRateArry[2]);//极限
        sportDetailEntity.getDetailDomain().setAnaerobicSeconds(heartRateArry[3]);//无氧
        sportDetailEntity.getDetailDomain().setAerobicSeconds(heartRateArry[4]);//有氧
        sportDetailEntity.getDetailDomain().setBurnFatSeconds(heartRateArry[5]);//燃脂
        sportDetailEntity.getDetailDomain().setWarmupSeconds(heartRateArry[6]);//热身
        sportDetailEntity.getDetailDomain().setAvgHrValue(heartRateArry[7]);//平均心率
      }
    }
    saveSportHistory2();
  }

  /**
   * Falls back to RUN when the session holds no SPORT_TYPE value.
   */
  public SportType getSportType() {
    if (getSportSession().get("SPORT_TYPE") != null) {
      return (SportType) getSportSession().get("SPORT_TYPE");
    }
    return SportType.RUN;
  }

  public void startSport() {
    getSportSession().setStartSport();
  }

  public SportDetailEntity getSportDetail2() {
    return getSportSession().getSportDetail();
  }

  /**
   * Distance sports may be kept once distance reaches 100 or count time reaches minCountTime;
   * other sports need the count time alone. For example, a distance sport with distance 50 and
   * count time 45 returns false, and the same with count time 60 returns true.
   */
  public boolean canSave(SportType sportType) {
    Logger.log(getSportSession().getCountTime());
    if (sportType.isDistance() && (getSportSession().getSportDetail()
        .getDetailDomain()
        .getDistance() >= 100 || getSportSession().getCountTime() >= minCountTime)) {
      Logger.log("距离="
          + getSportSession().getSportDetail().getDetailDomain().getDistance()
          + "时间="
          + getSportSession().getCountTime());
      return true;
    }
    if (!sportType.isDistance() && getSportSession().getCountTime() >= minCountTime) {
      Logger.log(" 非轨迹运动，大于1分钟，可以保存");
      return true;
    }
    return false;
  }

  public void changeStatus(boolean isPause) {
    getSportSession().changeSportStatus(isPause);
  }

  public void setSportStatus(int sportStatus) {
    getSportSession().set("SPORT_STATUS", sportStatus);
  }

  /**
   * Does nothing without a detail. Otherwise it stamps end time, user, GPS flag and source MAC.
   * Phone workouts get source type 1 and are saved now. Device workouts get source type 2 and a
   * forced locus flag of 1, and are saved only by the delayed refresh.
   */
  public void saveSport() {
    if (getSportDetail2() == null) {
      return;
    }
    getSportSession().getSportDetail()
        .getDetailDomain()
        .setEndTime(
            DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
    getSportSession().getSportDetail().getDetailDomain().setUserId(AppConfig.getInstance().getUserId());
    int isGPS = getSportType().isDistance() ? 1 : 0;
    getSportSession().getSportDetail().getDetailDomain().setIsLocus(isGPS);
    getSportSession().getSportDetail().getDetailDomain().setSourceMac(DeviceContract.getMacAddress());
    if (isPhoneSport()) {
      getSportSession().getSportDetail().getDetailDomain().setSourceType(1);
      saveSportHistory2();
    } else {
      getSportSession().getSportDetail().getDetailDomain().setSourceType(2);
      getSportSession().getSportDetail().getDetailDomain().setIsLocus(1);
      startDeviceSync();
    }
  }

  // 从设备拉取运动数据，收到回调后延迟刷新并保存
  public void startDeviceSync() {
    if (isPhoneSport()) {
      return;
    }
    // Cleared so data from an earlier sync cannot be merged into this one.
    stepInfo = null;
    heartRateInfo = null;
    locationInfo = null;
    BraceLetDeviceManager.getInstance()
        .sendTransferCommand(DeviceContract.getDevice(),
            new DeviceConfigContract.ConfigCallback() {
              @Override public void onSuccess(Object args) {
                // Removing before posting restarts the 800 ms delay on each callback, so only one
                // refresh runs, 800 ms after the last callback. A failure still refreshes and
                // saves whatever data arrived.
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 800);
              }

              @Override public void onFailure(Object args) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 800);
              }
            }, dataListener);
  }

  /**
   * The detail is captured once, so both callbacks report the entity that was sent; the view is
   * told only if it is still attached.
   */
  public void saveSportHistory2() {

    SportDetailEntity detail = getSportDetail2();
    getRepository().saveSportHistory(detail, new DataCallback<String>() {
      @Override public void onSuccess(String data) {
        if (isAttachView()) {
          getView().onSaveSuccess(detail);
        }
      }

      @Override public void onFailure(AGException e) {
        if (isAttachView()) {
          getView().onSaveFailed(e, detail);
        }
      }
    });
  }

  /**
   * Removes the same dataListener instance that startDeviceSync passed to sendTransferCommand.
   */
  public void unregisterDeviceListener() {
    BraceLetDeviceManager.getInstance().removeDataListener(DeviceContract.getDevice(), dataListener);
  }

  /**
   * Counts warnings in the current burst, starting at 1; lastGpsWarnTime is the epoch milliseconds
   * of the last toast shown.
   */
  private int gpsWeakCount = 1;
  private long lastGpsWarnTime = 0;

  /**
   * At most three toasts are shown, each at least 3 s apart. After the third, gpsWeakCount is 4,
   * and calls do nothing until one comes more than 30 s after the last toast. That call only
   * resets the count to 1, and the next call shows a toast again.
   */
  public void showGpsWeakSignal() {
    long now = System.currentTimeMillis();
    if (now - lastGpsWarnTime > 1000 * 3 && gpsWeakCount <= 3) {//每3秒最多提示一次，连续最多3次
      ToastUtils.showToast(getView().getContext(), R.string.band_gps_weak_signal);
      lastGpsWarnTime = System.currentTimeMillis();
      gpsWeakCount++;
    } else if (gpsWeakCount > 3 && now - lastGpsWarnTime > 1000 * 30) {//超过30秒后重新允许提示
      gpsWeakCount = 1;
    }
  }
}
