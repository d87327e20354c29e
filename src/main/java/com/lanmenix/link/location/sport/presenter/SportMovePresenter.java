/*
 * Builds the saved record of a watch-tracked sport session from the detail card owned by the base
 * presenter. A sync callback caches the latest exercise summary, heart-rate and speed packets.
 * updateDetail copies the cached summary and heart-rate packets into the card's detail domain and
 * then uploads it. saveSport stamps end time, user and device, decides whether the session can be
 * saved or must be started, and builds the km/mile split lists. The presenter also stores a target
 * setting in the device config, and it rate-limits the weak-signal warning with a counter and
 * timestamp shared across calls.
 */
package com.lanmenix.link.location.sport.presenter;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.health.ExerciseData;
import com.lanmenix.iot.common.model.health.ExerciseHeartRate;
import com.lanmenix.iot.common.model.health.ExerciseSpeed;
import com.lanmenix.iot.common.model.sport.SportSettingBean;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportCalculateUtil;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.sport.view.ISportMoveView;
import com.lanmenix.link.location.utils.SportDataInteractionHelper;
import com.lanmenix.link.sport.modules.sport.other.ISportStartCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SportMovePresenter extends BaseSportPresenter<ISportMoveView> {

    /**
     * Shortest elapsed time, in seconds, that canSave accepts for any sport type.
     */
    int minDurationSeconds = 60;
    /**
     * Warning counter for notifyWeakSignal, starting at 1; values above 3 silence the toast until
     * the reset window passes.
     */
    private int weakSignalCount = 1;
    private long lastWarnTime;
    /**
     * Set by syncCallback and read by updateDetail; startSport clears it so one session never
     * reuses another's values.
     */
    ExerciseData exerciseData;
    ExerciseHeartRate exerciseHeartRate;
    ExerciseSpeed exerciseSpeed;

    Handler handler = new Handler(Looper.getMainLooper());

    String logTag = "WATCH_SPORT";


    // Keeps the latest exercise data reported by the watch
    private ISyncDataCallback syncCallback = new ISyncDataCallback() {

        @Override
        public void onDataSynced(IData data) {
            // Each packet type overwrites only its own field, so the last packet of a type wins;
            // null and other IData types are ignored.
            if (data != null && data instanceof ExerciseData) {
                exerciseData = (ExerciseData) data;
                exerciseData.toString();
            } else if (data != null && data instanceof ExerciseHeartRate) {
                exerciseHeartRate = (ExerciseHeartRate) data;
                exerciseHeartRate.toString();
            } else if (data != null && data instanceof ExerciseSpeed) {
                exerciseSpeed = (ExerciseSpeed) data;
                exerciseSpeed.toString();
            }
        }
    };


    @Override

    public void startSport() {
        // Only a session not started from the app resets the cached watch data before the base
        // start runs.
        if (!isAppStarted()) {
            this.exerciseData = null;
            this.exerciseHeartRate = null;
            this.exerciseSpeed = null;
            super.startSport();
        }
    }

    Runnable refreshRunnable = () -> refresh();
    private ISportStartCallBack startCallback = new ISportStartCallBack() {
        @Override
        public void sportStartSuccess() {
        }

        @Override
        public void sportStartFaild() {
        }

        @Override
        public void sportStartFaildByLowPower() {
        }
    };


    private void refresh() {
        updateDetail();
    }


    private void updateDetail() {

        getSportDetailCard().getDetailEntity().getUpLoadItemsEntity();

        SportDetailEntity entity = getDetailEntity();

        // Summary values are applied only once a summary packet has arrived; step range and
        // average pace combine it with the distance already held in the domain.
        if (this.exerciseData != null) {
            entity.getDetailDomain().setSteps(exerciseData.getStep());
            entity.getDetailDomain().setStepRate(exerciseData.getAvgStepFrequency());

            entity.getDetailDomain()
                    .setStepRange(SportCalculateUtil.percent(entity
                            .getDetailDomain().getDistance(), exerciseData.getStep()));

            entity.getDetailDomain().setAvgPace(""
                    + SportCalculateUtil.formatPace(exerciseData.getTime(), entity
                    .getDetailDomain().getDistance()));
            entity.getDetailDomain().setAvgSpeed(exerciseData.getAvgSpeed());
        }

        if (this.exerciseHeartRate != null) {
            if (this.exerciseHeartRate.getHeartRates() != null
                    && this.exerciseHeartRate.getHeartRates().size() > 0) {
                LogUtil.log("心率=====" + this.exerciseHeartRate.getHeartRates().toString());
                entity.getDetailDomain().setHeartRates(
                        this.exerciseHeartRate.getHeartRates().toString());
            }
            // The zone array is read only when it has at least 8 entries: max, min, five zone
            // durations in seconds, then average; a shorter or null array leaves these fields
            // unchanged.
            int[] hrZones =
                    SportCalculateUtil.calcHrZones(this.exerciseHeartRate.getHeartRates(),
                            this.exerciseHeartRate.getOffset());
            if (null != hrZones && hrZones.length >= 8) {
                entity.getDetailDomain().setMaxHrValue(hrZones[0]);
                entity.getDetailDomain().setMinHrValue(hrZones[1]);
                entity.getDetailDomain().setExtremeSeconds(hrZones[2]);
                entity.getDetailDomain().setAnaerobicSeconds(hrZones[3]);
                entity.getDetailDomain().setAerobicSeconds(hrZones[4]);
                entity.getDetailDomain().setBurnFatSeconds(hrZones[5]);
                entity.getDetailDomain().setWarmupSeconds(hrZones[6]);
                entity.getDetailDomain().setAvgHrValue(hrZones[7]);
            }
        }
        // Every refresh ends in an upload, so the view receives a detail or failure callback each
        // time.
        this.uploadSport();
    }

    public SportType getSportType() {
        // Falls back to RUN when the card has no SPORT_TYPE extra.
        if (getSportDetailCard().getExtra("SPORT_TYPE") != null) {
            return (SportType) getSportDetailCard().getExtra("SPORT_TYPE");
        }
        return SportType.RUN;
    }

    public void stopSport() {
        // Destroying the card cancels its timer, zeroes elapsed time and drops the detail entity.
        getSportDetailCard().destroy();
    }


    public SportDetailEntity getDetailEntity() {
        return getSportDetailCard().getDetailEntity();
    }

    /**
     * Distance sports pass on either 100 metres or the minimum duration, so 120 m in 10 s or 80 m
     * in 70 s both save, while 80 m in 45 s does not; other sports pass on duration alone.
     */
    public boolean canSave(SportType sportType) {
        LogUtil.saveDebugObject(getSportDetailCard().getElapsedSeconds());

        if (sportType.isDistance()) {
            if (getSportDetailCard().getDetailEntity().getDetailDomain().getDistance() >= 100
                    || getSportDetailCard().getElapsedSeconds() >= minDurationSeconds) {
                LogUtil.log("距离=" + getSportDetailCard().getDetailEntity().getDetailDomain().getDistance()
                        + "时间=" + getSportDetailCard().getElapsedSeconds());
                return true;
            }

        } else {
            if (getSportDetailCard().getElapsedSeconds() >= minDurationSeconds) {
                LogUtil.log(" 非轨迹运动，大于1分钟，可以保存");
                return true;
            }
        }
        return false;
    }


    public void setPaused(boolean isPaused) {
        getSportDetailCard().setPaused(isPaused);
    }

    public void setSportStatus(int status) {
        // The status is kept only as a card extra under SPORT_STATUS.
        getSportDetailCard().putExtra("SPORT_STATUS", status);
    }

    public void saveSport() {
        SportDetailEntity entity = getDetailEntity();
        if (entity == null) {
            LogUtil.d("entity is empty return", LogPath.logDir);
            return;
        }
        SportHistoryDetailDomain detailDomain = entity.getDetailDomain();
        if (detailDomain != null) {
            detailDomain.setEndTime(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            detailDomain.setUserId(BusImpl.getInstance().getUserId());
            SportType sportType = getSportType();
            if (sportType != null) {
                detailDomain.setIsLocus(sportType.isDistance() ? 1 : 0);
            }
            detailDomain.setSourceMac(device.getMac());
            // App-started sessions are saved with source type 1 and uploaded; other sessions are
            // marked source type 2 and treated as track sports, then started instead of uploaded.
            if (isAppStarted()) {
                JSONObject pacesObject = new JSONObject();
                try {
                    // A JSON failure here leaves the missing keys out of the object, and the rest
                    // of the save still goes ahead.
                    pacesObject.put("milePace", GsonUtil.toJsonString(buildPaces(entity, false)));
                    pacesObject.put("kmPace", GsonUtil.toJsonString(buildPaces(entity, true)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String paces = pacesObject.toString();
                LogUtil.d("公里英里配速列表=" + paces, LogPath.logDir);
                detailDomain.setPacesPerKm(paces);
                detailDomain.setSourceType(1);
                uploadSport();
            } else {
                detailDomain.setSourceType(2);
                detailDomain.setIsLocus(1);
                // Since isAppStarted is false in this branch, the overridden startSport clears the
                // cached watch data and runs the base start.
                startSport();
            }
        }
    }

    /**
     * Treats the km or mile list as cumulative times and turns each entry into a split time by
     * subtracting the previous entry; any leftover elapsed time becomes one more split scaled to a
     * full unit.
     */
    private List<Long> buildPaces(SportDetailEntity entity, boolean isPerKm) {
        List<Long> timePaces = new ArrayList<>();
        List<Long> paces = entity.getPerKmTime();
        if (!isPerKm) {
            paces = entity.getPerMiTime();
        }
        long pos = 0L;
        for (int i = 0; i < paces.size(); i++) {
            long pace;
            if (i - 1 < 0) {
                pace = paces.get(i);
            } else {
                pace = paces.get(i) - paces.get(i - 1);
            }
            timePaces.add(pace);
            pos += pace;
        }

        // The sum of the splits equals the last cumulative time, so this is the time spent since
        // the last completed unit.
        long duration = getSportDetailCard().getElapsedSeconds() - pos;

        if (duration > 0) {
            int distance = 0;
            if (isPerKm) {
                distance = 1000;
            } else {
                distance = 1609;
            }
            // Metres covered past the last full unit; a mile is taken as 1609 metres.
            int leftDistance = entity.getDetailDomain().getDistance()
                    - paces.size() * distance;

            // 按照最后的公里数所用的平均速度来计算
            long arr = leftDistance == 0 ? duration : (long) (duration / (leftDistance / (distance * 1f)));
            timePaces.add(arr);
        }
        return timePaces;
    }

    public void uploadSport() {
        SportDetailEntity entity = getDetailEntity();
        SportDataInteractionHelper.getInstance().uploadSportDetail(entity,
                new BaseCallback() {
                    @Override
                    public void onSuccess2(Object obj) {
                        String result = (String) obj;
                        // Both callbacks reach the view only while it is still attached.
                        if (isAttachView()) {
                            getView().showSportDetail(entity);
                        }
                    }

                    @Override
                    public void onError2(AGException exception) {

                        if (isAttachView()) {
                            getView().showDetailFailure(exception, entity);
                        }
                    }
                });


    }

    // Shows the weak GPS toast at most three times, then resets after 30 seconds of quiet
    public void notifyWeakSignal() {
        // Example: three calls spaced more than 3 s apart each show the toast and raise the count
        // to 4. Later calls stay silent, and the first call over 30 s after the last toast only
        // resets the count to 1; the call after that shows the toast again.
        long current = System.currentTimeMillis();
        if (current - lastWarnTime > 3000 && weakSignalCount <= 3) {
            ToastUtil.showResource(getView().getContext(),
                    R.string.band_gps_weak_signal);
            lastWarnTime = System.currentTimeMillis();
            weakSignalCount++;

        } else {
            if (weakSignalCount > 3 && current - lastWarnTime > 30 * 1000) {
                weakSignalCount = 1;
            }
        }

    }

    @Override
    public void setTarget(int type, int value) {
        // Without a device there is no MAC to key the config by, so the target is dropped.
        if (super.device == null) {
            return;
        }
        // Loads or creates the config for this device, with the subscription tied to the view's
        // lifecycle owner.
        DeviceConfigDataSourceHelper.getOrCreate(super.device.getMac())
                .as(AutoDisposeUtils.autoDispose(this.getView().getLifecycleOwner()))
                .subscribe(deviceConfigDomain -> {
                    saveTargetSetting(type, value, deviceConfigDomain);
                });
    }

    /**
     * Both an unparsable stored setting and a null one are replaced by the RUN default before the
     * target is applied. The row is then saved with upload set to 0 and a fresh update time. The
     * insert runs without waiting on its result.
     */
    private static void saveTargetSetting(int type, int value, DeviceConfigDomain deviceConfigDomain) throws Exception {
        SportSettingBean sportSettingBean = new SportSettingBean();
        try {
            sportSettingBean = GsonUtil.fromJson(deviceConfigDomain.getSportSetting(),
                    SportSettingBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            sportSettingBean = defaultSportSetting();
        }
        if (sportSettingBean == null) {
            sportSettingBean = defaultSportSetting();
        }
        sportSettingBean.setTargetType(type);
        sportSettingBean.setTargetValue(value);
        deviceConfigDomain.setSportSetting(GsonUtil.toJson(sportSettingBean));
        deviceConfigDomain.setUpload(0);
        deviceConfigDomain.setUpdateTime(DateUtil.getCurrentDateTime());
        DeviceConfigDataSourceHelper.insertOrReplace(deviceConfigDomain).subscribe();
    }

    /**
     * The default setting is a RUN sport with target type 0 and no target value set.
     */
    public static SportSettingBean defaultSportSetting() {
        SportSettingBean sportSettingBean = new SportSettingBean();
        sportSettingBean.setSportType(SportType.RUN.getType());
        sportSettingBean.setTargetType(0);
        return sportSettingBean;
    }
}
