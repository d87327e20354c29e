/*
 * Converts the watch's workout list into a SportListConfig and reports it, or a failure, to every
 * listener under HealthDataSyncCmd.TYPE_GET_SPORT_LIST.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.sport.SportListConfig;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.bean.TGWorkoutMode;

import java.util.ArrayList;
import java.util.List;

class SportListCallback implements TGCallback {

    BleDevice device;
    /**
     * Raw list whose elements must be IDataResultCallback instances; a null or empty list means
     * nothing is reported.
     */
    List callbacks;

    @Override
    public void onSuccess(Object o) {
        onResult((TGWorkoutMode) o);
    }

    public void onResult(TGWorkoutMode result) {
        List<Integer> workouts = new ArrayList<>();
        // Uses the same conversion as PullDataUtils.pullSportList: device order is kept, and each
        // id goes through SportTypeUtils.toWatchSportType before becoming the select index.
        for (Integer integer : result.getWorkouts()) {
            workouts.add(SportTypeUtils.toWatchSportType(integer));
        }

        SportListConfig sportListConfig = new SportListConfig();
        sportListConfig.setSelectIndex(workouts);
        PullDataUtils.notifyDataSuccess(device, HealthDataSyncCmd.TYPE_GET_SPORT_LIST, sportListConfig, callbacks);
    }

    @Override
    public void onFailure(Throwable t) {
        PullDataUtils.notifyDataFailure(device, HealthDataSyncCmd.TYPE_GET_SPORT_LIST, t, callbacks);
    }
}
