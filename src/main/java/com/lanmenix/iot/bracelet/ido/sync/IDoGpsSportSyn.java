/*
 * Turns a sport event code reported by the device into a sport state and starts the sport location
 * service with that state, the sport type and the device identifier as intent extras. Callers use
 * the lazily created singleton and call sendSportState. A code outside the five handled values
 * starts nothing.
 */
package com.lanmenix.iot.bracelet.ido.sync;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.link.location.SportStatus;

public class IDoGpsSportSyn {

    private static IDoGpsSportSyn instance;

    private IDoGpsSportSyn() {
    }

    public static IDoGpsSportSyn getInstance() {
        if (instance == null) {
            instance = new IDoGpsSportSyn();
        }
        return instance;
    }

    /**
     * Mapping of gpsDataType to the state sent: 29 gives 1, 30 gives 3, 38 gives 0, 39 gives 4 and
     * 40 gives SportStatus.STOP; sportType and deviceName pass through unchanged.
     */
    public void sendSportState(String deviceName, int gpsDataType, int sportType) {
        // 将设备上报的运动类型映射为运动状态
        switch (gpsDataType) {
            case 29:
                startSportService(1, sportType, deviceName);
                break;
            case 30:
                startSportService(3, sportType, deviceName);
                break;
            case 38:
                startSportService(0, sportType, deviceName);
                break;
            case 39:
                startSportService(4, sportType, deviceName);
                break;
            case 40:
                startSportService(SportStatus.STOP, sportType, deviceName);
                break;
            default:
                break;
        }
    }


    private void startSportService(int sportState, int sportType, String deviceName) {

        Intent intent = new Intent();
        // The service is addressed by class name inside the app's own package, so no compile-time
        // reference to it is needed; the deviceName argument is stored under the SPORT_DEVICE_MAC
        // key.
        intent.setComponent(new ComponentName(LibApp.getContext().getPackageName(), "com.lanmenix.link.location.service.SportLocationService"));
        intent.putExtra("SPORT_STATE_KEY", sportState);
        intent.putExtra("SPORT_TYPE_KEY", sportType);
        intent.putExtra("SPORT_DEVICE_MAC", deviceName);
        // From Android O on, the platform requires startForegroundService here, and the started
        // service must then call startForeground promptly; older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LibApp.getContext().startForegroundService(intent);
        } else {
            LibApp.getContext().startService(intent);
        }
    }

}
