/*
 * Home status operations with fallback defaults, so an implementation overrides only what it
 * supports: setDeviceStatus emits an error, status and count return 0, and queryHomeStatusList
 * returns null rather than an Observable.
 */
package com.lanmenix.iot.common.homestatus;

import com.lanmenix.iot.common.devices.Device;

import io.reactivex.Observable;

import java.util.List;

public interface IHomeStatusManager {

    default Observable<Integer> setDeviceStatus(Device device, int mode){
        return Observable.error(new Exception("not implement"));
    }

    default int getHomeStatus(Device device) {
        return 0;
    }

    default Observable<List<HomeStatusBean>> queryHomeStatusList(Device device, long startTime, long endTime){
            return null;
        }

    default int getStatusCount(Device device){
            return 0;
        }


    interface CleanRobot {
    }
}
